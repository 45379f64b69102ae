package com.welmevex.lubusnavigator.presentation

/**
 * Declared smallest to largest.
 */
internal enum class RouteDirectionArrowSize {
    Small,
    Medium,
    Large
}
