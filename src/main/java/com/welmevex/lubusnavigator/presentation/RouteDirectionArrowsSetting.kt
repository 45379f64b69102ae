/*
 * Shows all RouteDirectionArrows values as segmented options labeled by label() and reports the
 * chosen value through onRouteDirectionArrowsSelected.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun RouteDirectionArrowsSetting(
    routeDirectionArrows: RouteDirectionArrows,
    onRouteDirectionArrowsSelected: (RouteDirectionArrows) -> Unit
) {
    SettingsSegmentedRow(
        options = RouteDirectionArrows.entries,
        selected = routeDirectionArrows,
        label = { it.label() },
        onSelected = onRouteDirectionArrowsSelected
    )
}
