package com.welmevex.lubusnavigator.domain.model

/**
 * Immutable geographic coordinates.
 */
data class GeoPoint(
    val longitude: Double,
    val latitude: Double,
)
