/*
 * Route direction arrow colors, persisted by constant name, with White as the default.
 */
package com.welmevex.lubusnavigator.presentation

internal enum class RouteDirectionArrowColor {
    White,
    Black,
    Gray,
    Orange
}
