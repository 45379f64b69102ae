/*
 * Holds one driver location fix; every reading besides the location is optional.
 */
package com.welmevex.lubusnavigator.domain.model

data class DriverPosition(
    val location: GeoPoint,
    val speedMetersPerSecond: Float? = null,
    val bearing: Float? = null,
    val accuracyMeters: Float? = null,
    val timestampMillis: Long? = null,
)
