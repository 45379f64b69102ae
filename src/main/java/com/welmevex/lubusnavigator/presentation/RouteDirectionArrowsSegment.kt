/*
 * Shows each RouteDirectionArrows entry, in declaration order, as an option in a segmented row.
 * The held value is marked as selected, each option is labelled via label(), and any pick goes to
 * the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class RouteDirectionArrowsSegment(
    private val routeDirectionArrows: RouteDirectionArrows,
    private val onRouteDirectionArrowsSelected: (RouteDirectionArrows) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsSegmentedRow(
            options = RouteDirectionArrows.entries,
            selected = routeDirectionArrows,
            label = { item -> item.label() },
            onSelected = onRouteDirectionArrowsSelected
        )
    }
}
