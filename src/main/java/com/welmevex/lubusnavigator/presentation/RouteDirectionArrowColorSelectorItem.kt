/*
 * Stores one route direction arrow colour and its selection callback. Invoking the instance as a
 * composable draws RouteDirectionArrowColorSelector with both passed straight through.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class RouteDirectionArrowColorSelectorItem(
    private val routeDirectionArrowColor: RouteDirectionArrowColor,
    private val onRouteDirectionArrowColorSelected: (RouteDirectionArrowColor) -> Unit
) {
    @Composable
    operator fun invoke() {
        RouteDirectionArrowColorSelector(
            selected = routeDirectionArrowColor,
            onSelected = onRouteDirectionArrowColorSelected
        )
    }
}
