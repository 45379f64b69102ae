/*
 * Builds a NavigationProgress snapshot from a route and an optional driver position. It matches
 * the position to the closest route point and measures the distance from the route, using
 * RouteMath. It then picks the next stop, skipping a stop the driver is standing at, and measures
 * the distance to it along the route. Finally it grades the GPS status. The use case keeps no
 * state, so each call is independent.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.GpsStatus
import com.welmevex.lubusnavigator.domain.model.NavigationProgress
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.navigation.RouteMath
import javax.inject.Inject

class BuildNavigationProgressUseCase @Inject constructor() {
    operator fun invoke(route: NavigationRoute, position: DriverPosition?): NavigationProgress {
        // With no fix or no geometry there is nothing to match, so the next stop is the first stop
        // (null if there are no stops) and all distances stay null.
        if (position == null || route.geometry.isEmpty()) {
            return NavigationProgress(
                driverPosition = position,
                closestRoutePointIndex = 0,
                nextStop = route.stops.firstOrNull(),
                distanceToNextStopMeters = null,
                distanceToRouteMeters = null,
                isOffRoute = false,
                gpsStatus = GpsStatus.Searching
            )
        }

        val driverLocation = position.location
        val closestPointIndex = RouteMath.closestRoutePointIndex(driverLocation, route.geometry)
        val distanceFromRoute = RouteMath.distanceToRouteMeters(driverLocation, route.geometry)
        // Only a distance strictly greater than 100 m counts as off route.
        val isOffRoute = distanceFromRoute > OFF_ROUTE_DISTANCE_METERS
        // Takes the first stop in list order whose index is not behind the closest point. For
        // example, stops at indices 3, 8 and 15 with a closest index of 8 give the stop at 8.
        val stopAtOrAfterRoute = route.stops.firstOrNull { it.routePointIndex >= closestPointIndex }
        // A stop at the closest route point counts as passed once the driver is within its radius
        val stopPassed = stopAtOrAfterRoute != null &&
            stopAtOrAfterRoute.routePointIndex == closestPointIndex &&
            RouteMath.distanceMeters(driverLocation, stopAtOrAfterRoute.location) <= PASSED_STOP_RADIUS_METERS
        // A passed stop gives way to the first stop beyond it, and the last stop is kept if
        // nothing follows. Continuing the example, a driver 10 m from stop 8 gets stop 15.
        val nextStop = if (stopPassed) {
            route.stops.firstOrNull { it.routePointIndex > closestPointIndex } ?: stopAtOrAfterRoute
        } else {
            stopAtOrAfterRoute
        }
        // Measured along the geometry from the closest point and truncated by toInt. It is null
        // only when no stop lies at or ahead of the driver.
        val distanceToNextStop = nextStop?.let {
            RouteMath.routeDistanceMeters(route.geometry, closestPointIndex, it.routePointIndex).toInt()
        }
        // Off route outranks weak accuracy. Missing accuracy counts as 0, so it never reads as
        // weak, while 45 m on route gives Weak.
        val gpsStatus = when {
            isOffRoute -> GpsStatus.OffRoute
            (position.accuracyMeters ?: 0f) > WEAK_GPS_ACCURACY_METERS -> GpsStatus.Weak
            else -> GpsStatus.Ok
        }

        return NavigationProgress(
            driverPosition = position,
            closestRoutePointIndex = closestPointIndex,
            nextStop = nextStop,
            distanceToNextStopMeters = distanceToNextStop,
            distanceToRouteMeters = distanceFromRoute.toInt(),
            isOffRoute = isOffRoute,
            gpsStatus = gpsStatus
        )
    }

    companion object {
        private const val OFF_ROUTE_DISTANCE_METERS = 100.0
        private const val PASSED_STOP_RADIUS_METERS = 25.0
        private const val WEAK_GPS_ACCURACY_METERS = 40f
    }
}
