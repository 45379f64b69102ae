/*
 * Bundles one bus line's chosen variant with its path points and stops.
 */
package com.welmevex.lubusnavigator.domain.model

data class NavigationRoute(
    val line: BusLine,
    val variant: RouteVariant,
    val geometry: List<GeoPoint>,
    val stops: List<RouteStop>,
)
