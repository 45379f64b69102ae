/*
 * Keeps one route line colour and its callback, and draws RouteLineColorSelector with them when
 * the instance is invoked as a composable.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class RouteLineColorSelectorItem(
    private val routeLineColor: RouteLineColor,
    private val onRouteLineColorSelected: (RouteLineColor) -> Unit
) {
    @Composable
    operator fun invoke() {
        RouteLineColorSelector(
            selected = routeLineColor,
            onSelected = onRouteLineColorSelected
        )
    }
}
