/*
 * Groups one route variant with its geometry points and its stops into a single value.
 */
package com.welmevex.lubusnavigator.data.local

data class LocalRouteEntities(
    val variant: RouteVariantEntity,
    val geometry: List<RouteGeometryPointEntity>,
    val stops: List<RouteStopEntity>
)
