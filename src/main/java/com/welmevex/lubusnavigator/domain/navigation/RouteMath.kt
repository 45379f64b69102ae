/*
 * Measures distances over a route stored as ordered points. Haversine point-to-point distance
 * underlies everything: nearest-vertex search picks route indices, along-route lengths add up
 * consecutive segment lengths from a clamped start, and distance to the whole route projects the
 * position onto each segment on a flat local plane.
 */
package com.welmevex.lubusnavigator.domain.navigation

import com.welmevex.lubusnavigator.domain.model.GeoPoint
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object RouteMath {
    // Great-circle distance (haversine formula).
    fun distanceMeters(first: GeoPoint, second: GeoPoint): Double {
        val earthRadiusMeters = 6_371_000.0
        val firstLat = first.latitude.toRadians()
        val secondLat = second.latitude.toRadians()
        val deltaLat = (second.latitude - first.latitude).toRadians()
        val deltaLon = (second.longitude - first.longitude).toRadians()
        // a ranges from 0 to 1; identical points give a = 0 and a distance of 0.
        val a = sin(deltaLat / 2).pow(2) + cos(firstLat) * cos(secondLat) * sin(deltaLon / 2).pow(2)
        return earthRadiusMeters * 2 * atan2(sqrt(a), sqrt(1 - a))
    }

    fun closestRoutePointIndex(position: GeoPoint, route: List<GeoPoint>): Int {
        // Scans every vertex; on ties minByOrNull keeps the earliest index, and an empty route
        // returns 0.
        return route.indices.minByOrNull { index ->
            distanceMeters(position, route[index])
        } ?: 0
    }

    fun distanceToRouteMeters(position: GeoPoint, route: List<GeoPoint>): Double {
        // MAX_VALUE marks an empty route, so it compares as farther than any threshold.
        if (route.isEmpty()) return Double.MAX_VALUE
        if (route.size == 1) return distanceMeters(position, route.first())
        return route.zipWithNext().minOf { (start, end) ->
            distanceToSegmentMeters(position, start, end)
        }
    }

    fun routeDistanceMeters(route: List<GeoPoint>, fromIndex: Int, targetIndex: Int): Double {
        if (route.isEmpty()) return 0.0
        // Both indices are clamped: on 10 points, fromIndex -3 becomes 0 and targetIndex 99
        // becomes 9; a target at or behind the start then yields 0.
        val start = fromIndex.coerceIn(route.indices)
        val end = targetIndex.coerceIn(route.indices)
        if (end <= start) return 0.0
        var distance = 0.0
        for (index in start until end) {
            distance += distanceMeters(route[index], route[index + 1])
        }
        return distance
    }

    fun routeDistanceMeters(route: List<GeoPoint>, fromIndex: Int, target: GeoPoint): Double {
        if (route.isEmpty()) return 0.0
        val start = fromIndex.coerceIn(route.indices)
        // The target's nearest vertex may not lie behind start: nearest at 2 with start 5 uses 5,
        // so only the straight hop remains.
        val closestForward = closestRoutePointIndex(target, route).coerceAtLeast(start)
        var distance = 0.0
        for (index in start until closestForward) {
            distance += distanceMeters(route[index], route[index + 1])
        }
        return distance + distanceMeters(route[closestForward], target)
    }

    // Projects the point onto the segment on a local flat (equirectangular) plane.
    private fun distanceToSegmentMeters(point: GeoPoint, start: GeoPoint, end: GeoPoint): Double {
        // Longitude degrees shrink with cos(latitude): at an average of 60 degrees, one degree
        // spans 55,660 m.
        val avgLatitude = (start.latitude + end.latitude + point.latitude) / 3.0
        val metersPerDegreeLon = 111_320.0 * cos(avgLatitude.toRadians())
        val metersPerDegreeLat = 111_320.0
        val px = point.longitude * metersPerDegreeLon
        val py = point.latitude * metersPerDegreeLat
        val sx = start.longitude * metersPerDegreeLon
        val sy = start.latitude * metersPerDegreeLat
        val ex = end.longitude * metersPerDegreeLon
        val ey = end.latitude * metersPerDegreeLat

        val dx = ex - sx
        val dy = ey - sy
        val denominator = dx * dx + dy * dy
        // A zero-length segment falls back to the distance to its single point.
        if (denominator == 0.0) return distanceMeters(point, start)
        // t is the fraction along the segment of the perpendicular foot, clamped so points beyond
        // an end measure to that end.
        val t = (((px - sx) * dx + (py - sy) * dy) / denominator).coerceIn(0.0, 1.0)
        val projection = GeoPoint(
            (sx + t * dx) / metersPerDegreeLon,
            (sy + t * dy) / metersPerDegreeLat,
        )
        // The planar step only picks the nearest point; the distance itself is haversine.
        return distanceMeters(point, projection)
    }

    private fun Double.toRadians(): Double = Math.toRadians(this)
}
