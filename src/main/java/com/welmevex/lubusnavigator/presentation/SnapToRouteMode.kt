/*
 * Snap-to-route switch; Disabled is declared first, so its ordinal is 0, unlike MapPoiMode.
 */
package com.welmevex.lubusnavigator.presentation

enum class SnapToRouteMode {
    Disabled,
    Enabled
}
