/*
 * Three marker styles, offered in declared order through stopMarkerStyleOptions.
 */
package com.welmevex.lubusnavigator.presentation

internal enum class StopMarkerStyle {
    Dot,
    Ring,
    Square
}

/**
 * Any constant added to the enum also appears in this list.
 */
internal fun stopMarkerStyleOptions(): List<StopMarkerStyle> = StopMarkerStyle.entries
