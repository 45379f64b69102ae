/*
 * Renders a segmented row of all RouteLineWidth entries with the held width selected, and passes
 * the tapped width to the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class RouteLineWidthSegment(
    private val routeLineWidth: RouteLineWidth,
    private val onRouteLineWidthSelected: (RouteLineWidth) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsSegmentedRow(
            options = RouteLineWidth.entries,
            selected = routeLineWidth,
            label = { item ->
                when (item) {
                    RouteLineWidth.Thin -> "Cienka"
                    RouteLineWidth.Normal -> "Średnia"
                    RouteLineWidth.Thick -> "Gruba"
                }
            },
            onSelected = onRouteLineWidthSelected
        )
    }
}
