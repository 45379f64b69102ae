/*
 * Four constants; entries and ordinal follow the declared order, Green first.
 */
package com.welmevex.lubusnavigator.presentation

internal enum class RouteLineColor {
    Green,
    Blue,
    Red,
    Purple
}
