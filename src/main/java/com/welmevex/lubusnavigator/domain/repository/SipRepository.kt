package com.welmevex.lubusnavigator.domain.repository

import android.net.Uri
import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataInfo
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import kotlinx.coroutines.flow.Flow

/**
 * Every read takes a RouteDataSourceMode, so the caller picks the source on each call. The last
 * five methods manage a local copy of the route data.
 */
interface SipRepository {
    suspend fun getRoutes(mode: RouteDataSourceMode): List<BusLine>
    suspend fun getRouteVariants(lineNumber: String, mode: RouteDataSourceMode): List<RouteVariant>
    suspend fun getNavigationRoute(
        line: BusLine,
        variant: RouteVariant,
        mode: RouteDataSourceMode
    ): NavigationRoute
    suspend fun getLocalRouteDataInfo(): LocalRouteDataInfo
    /**
     * This returns a progress flow instead of suspending, so download progress can be watched
     * while it runs.
     */
    fun downloadLocalRouteData(): Flow<LocalRouteDataDownloadProgress>
    suspend fun deleteLocalRouteData()
    fun importCustomRouteData(uri: Uri): Flow<LocalRouteDataDownloadProgress>
    fun restoreDefaultRouteData(): Flow<LocalRouteDataDownloadProgress>
}
