/*
 * Kinds of navigation hint (Stop, Turn or Warning), used as NavigationHint.type.
 */
package com.welmevex.lubusnavigator.presentation

enum class NavigationHintType {
    Stop,
    Turn,
    Warning
}
