/*
 * Wraps RouteDirectionArrowColorSelector, passing it the current route direction arrow color and
 * the callback that receives a new selection.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun RouteDirectionArrowColorSetting(
    routeDirectionArrowColor: RouteDirectionArrowColor,
    onRouteDirectionArrowColorSelected: (RouteDirectionArrowColor) -> Unit
) {
    RouteDirectionArrowColorSelector(
        selected = routeDirectionArrowColor,
        onSelected = onRouteDirectionArrowColorSelected
    )
}
