/*
 * Three arrow sizes, declared in ascending order, so the ordinal rises with size.
 */
package com.welmevex.lubusnavigator.presentation

enum class ArrowSize { Small, Medium, Large }
