/*
 * Four arrow colors; each ordinal follows the declaration order.
 */
package com.welmevex.lubusnavigator.presentation

enum class ArrowColor { Blue, Red, Green, Yellow }
