/*
 * Bundles the driver's progress along a route with the GPS and off-route state.
 */
package com.welmevex.lubusnavigator.domain.model

data class NavigationProgress(
    val driverPosition: DriverPosition?,
    val closestRoutePointIndex: Int,
    val nextStop: RouteStop?,
    val distanceToNextStopMeters: Int?,
    val distanceToRouteMeters: Int?,
    val isOffRoute: Boolean,
    val gpsStatus: GpsStatus,
)
