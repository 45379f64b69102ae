/*
 * File-private pairing of a route point index with a TurnDirection.
 */
package com.welmevex.lubusnavigator.presentation

private data class RouteTurnHint(
    val routePointIndex: Int,
    val direction: TurnDirection
)
