/*
 * Renders a segmented row listing every RouteDirectionArrowSize entry in declaration order. It
 * highlights the held size, takes each option's text from label() and hands the picked entry to
 * the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class RouteDirectionArrowSizeSegment(
    private val routeDirectionArrowSize: RouteDirectionArrowSize,
    private val onRouteDirectionArrowSizeSelected: (RouteDirectionArrowSize) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsSegmentedRow(
            options = RouteDirectionArrowSize.entries,
            selected = routeDirectionArrowSize,
            label = { item -> item.label() },
            onSelected = onRouteDirectionArrowSizeSelected
        )
    }
}
