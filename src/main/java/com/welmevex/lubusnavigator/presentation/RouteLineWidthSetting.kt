/*
 * Offers each RouteLineWidth, in declaration order, as a segmented option with a fixed display
 * label and forwards the pick.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun RouteLineWidthSetting(
    routeLineWidth: RouteLineWidth,
    onRouteLineWidthSelected: (RouteLineWidth) -> Unit
) {
    SettingsSegmentedRow(
        options = RouteLineWidth.entries,
        selected = routeLineWidth,
        label = { width ->
            when (width) {
                RouteLineWidth.Thin -> "Cienka"
                RouteLineWidth.Normal -> "Średnia"
                RouteLineWidth.Thick -> "Gruba"
            }
        },
        onSelected = onRouteLineWidthSelected
    )
}
