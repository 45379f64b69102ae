/*
 * Delegates the route line color picker to RouteLineColorSelector with the current color and the
 * selection callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun RouteLineColorSetting(
    routeLineColor: RouteLineColor,
    onRouteLineColorSelected: (RouteLineColor) -> Unit
) {
    RouteLineColorSelector(
        selected = routeLineColor,
        onSelected = onRouteLineColorSelected
    )
}
