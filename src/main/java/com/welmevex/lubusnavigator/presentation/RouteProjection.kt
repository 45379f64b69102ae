/*
 * File-private value holding a GeoPoint, a bearing, and two distances in meters, one of them
 * measured from the start.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.GeoPoint

private data class RouteProjection(
    val location: GeoPoint,
    val bearing: Float,
    val distanceMeters: Double,
    val distanceFromStartMeters: Double
)
