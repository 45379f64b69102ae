package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.NavigationRoute

internal data class RouteGeometryPoint(val point: GeoPoint)

internal data class DashboardGeometry(val geometry: List<RouteGeometryPoint>)

/**
 * The part of the route the driver serves: from the first stop's route point to the last one's.
 * Empty when the route has fewer than two stops.
 */
internal fun NavigationRoute.dashboardGeometry(): DashboardGeometry {
    if (stops.size < 2 || geometry.isEmpty()) return DashboardGeometry(emptyList())
    val first = stops.minOf { it.routePointIndex }.coerceIn(geometry.indices)
    val last = stops.maxOf { it.routePointIndex }.coerceIn(geometry.indices)
    if (last <= first) return DashboardGeometry(emptyList())
    return DashboardGeometry(geometry.subList(first, last + 1).map(::RouteGeometryPoint))
}

/**
 * The whole route geometry, in driving order.
 */
internal fun NavigationRoute.toFollowGeometry(): List<RouteGeometryPoint> = geometry.map(::RouteGeometryPoint)
