/*
 * One stop on a route; routePointIndex defaults to 0 when not given.
 */
package com.welmevex.lubusnavigator.domain.model

data class RouteStop(
    val id: String,
    val number: String?,
    val name: String,
    val location: GeoPoint,
    val routePointIndex: Int = 0,
)
