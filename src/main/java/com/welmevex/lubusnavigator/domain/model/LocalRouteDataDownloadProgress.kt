package com.welmevex.lubusnavigator.domain.model

/**
 * Represents the state of a local route data download.
 */
data class LocalRouteDataDownloadProgress(
    val processedRoutes: Int,
    val totalRoutes: Int,
    val message: String,
    val completed: Boolean = false,
    val operationId: String? = null,
) {
    /**
     * Zero totals give 0; otherwise integer percent clamped to 0..100, e.g. 3 of 8 gives 37.
     */
    val percent: Int = if (totalRoutes > 0) (processedRoutes * 100 / totalRoutes).coerceIn(0, 100) else 0
}
