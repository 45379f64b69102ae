/*
 * Carries the counts and last update time of cached route data.
 */
package com.welmevex.lubusnavigator.domain.model

/**
 * Metadata describing locally cached route data.
 */
data class LocalRouteDataInfo(
    val lastUpdatedMillis: Long?,
    val lineCount: Int = 0,
    val variantCount: Int = 0,
    val routeCount: Int = 0,
) {
    /**
     * True only with an update time and a routeCount above zero.
     */
    val hasData: Boolean = lastUpdatedMillis != null && routeCount > 0
}
