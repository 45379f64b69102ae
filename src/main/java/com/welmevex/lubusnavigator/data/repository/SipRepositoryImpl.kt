/*
 * Serves bus lines, route variants and navigation routes either from the local DAO or from the
 * SOAP service, choosing by RouteDataSourceMode on each call. The online line list falls back to
 * the timetable HTML page. Online variant and geometry lookups go through retrySip, which repeats
 * the SOAP block with delays and refreshes auth between tries. The local store is replaced as a
 * whole by a progress flow that reads snapshot JSON from a download or a content Uri, parses it
 * and then writes it through the DAO. Stops on an online route are kept only if they lie near a
 * point of its geometry.
 */
package com.welmevex.lubusnavigator.data.repository

import android.content.Context
import android.net.Uri
import android.util.Log
import com.welmevex.lubusnavigator.data.local.RouteDataDao
import com.welmevex.lubusnavigator.data.local.RouteGeometryPointEntity
import com.welmevex.lubusnavigator.data.local.RouteLineEntity
import com.welmevex.lubusnavigator.data.local.RouteStopEntity
import com.welmevex.lubusnavigator.data.local.RouteVariantEntity
import com.welmevex.lubusnavigator.data.local.routeKey
import com.welmevex.lubusnavigator.data.local.toDomain
import com.welmevex.lubusnavigator.data.remote.RouteSnapshotClient
import com.welmevex.lubusnavigator.data.remote.RouteSnapshotParser
import com.welmevex.lubusnavigator.data.remote.SipServiceConfig
import com.welmevex.lubusnavigator.data.remote.SipSoapClient
import com.welmevex.lubusnavigator.data.remote.SipXmlParser
import com.welmevex.lubusnavigator.data.remote.ZdtmTimetableClient
import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataInfo
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.model.RouteStop
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import com.welmevex.lubusnavigator.domain.navigation.RouteMath
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

/**
 * Every property is a constructor val, so each call reads afresh from the DAO or the network.
 */
class SipRepositoryImpl @Inject constructor(
    @param:ApplicationContext private val context: Context,
    private val soapClient: SipSoapClient,
    private val timetableClient: ZdtmTimetableClient,
    private val parser: SipXmlParser,
    private val config: SipServiceConfig,
    private val routeDataDao: RouteDataDao,
    private val routeSnapshotClient: RouteSnapshotClient,
    private val routeSnapshotParser: RouteSnapshotParser
) : SipRepository {
    /**
     * Local modes read only the DAO and Online modes only the network, so a missing local store is
     * never filled from the server here.
     */
    override suspend fun getRoutes(mode: RouteDataSourceMode): List<BusLine> = when (mode) {
        RouteDataSourceMode.Local -> getRoutesLocal()
        RouteDataSourceMode.Online -> getRoutesRemote()
    }

    override suspend fun getRouteVariants(lineNumber: String, mode: RouteDataSourceMode): List<RouteVariant> = when (mode) {
        RouteDataSourceMode.Local -> getRouteVariantsLocal(lineNumber)
        RouteDataSourceMode.Online -> getRouteVariantsRemote(lineNumber)
    }

    override suspend fun getNavigationRoute(line: BusLine, variant: RouteVariant, mode: RouteDataSourceMode): NavigationRoute = when (mode) {
        RouteDataSourceMode.Local -> getNavigationRouteLocal(line, variant)
        RouteDataSourceMode.Online -> getNavigationRouteRemote(line, variant)
    }

    /**
     * With no stored metadata, a LocalRouteDataInfo(null) is returned, so callers always get an
     * object.
     */
    override suspend fun getLocalRouteDataInfo(): LocalRouteDataInfo = routeDataDao.getMetadata()?.toDomain() ?: LocalRouteDataInfo(null)

    override suspend fun deleteLocalRouteData() {
        routeDataDao.clearAll()
    }

    /**
     * The flow is cold, so nothing is downloaded until it is collected.
     */
    override fun downloadLocalRouteData(): Flow<LocalRouteDataDownloadProgress> =
        replaceLocalRouteData("Pobieranie danych z serwera aktualizacji") { routeSnapshotClient.downloadSnapshotJson() }

    override fun importCustomRouteData(uri: Uri): Flow<LocalRouteDataDownloadProgress> =
        replaceLocalRouteData("Wczytywanie pliku danych tras") {
            // The whole file is read into memory and decoded as UTF-8. A null stream raises
            // IllegalStateException, which reaches the collector before any stored data is
            // touched.
            withContext(Dispatchers.IO) {
                context.contentResolver.openInputStream(uri)?.use { it.readBytes().decodeToString() }
                    ?: error("Nie można otworzyć pliku danych tras")
            }
        }

    /**
     * Restoring defaults is a fresh download from the snapshot client.
     */
    override fun restoreDefaultRouteData(): Flow<LocalRouteDataDownloadProgress> = downloadLocalRouteData()

    private fun replaceLocalRouteData(
        firstMessage: String,
        readSnapshotJson: suspend () -> String
    ): Flow<LocalRouteDataDownloadProgress> = flow {
        // Progress runs 0, 35, 75 and 100 out of 100 as the data moves from read to parse to
        // store, and only the last step is marked done.
        emit(LocalRouteDataDownloadProgress(0, 100, firstMessage))
        val json = readSnapshotJson()
        emit(LocalRouteDataDownloadProgress(35, 100, "Importowanie danych tras"))
        val payload = routeSnapshotParser.parse(json)
        emit(LocalRouteDataDownloadProgress(75, 100, "Zapisywanie lokalnej bazy tras"))
        // The local data is only replaced after the read and parse have both succeeded. An
        // exception in either step reaches the collector and leaves the stored data as it was.
        routeDataDao.replaceAll(payload.lines, payload.variants, payload.geometry, payload.stops, payload.metadata)
        emit(LocalRouteDataDownloadProgress(100, 100, "Dane tras zaktualizowane", true))
    }

    private suspend fun getRoutesRemote(): List<BusLine> {
        // A thrown SOAP call and an empty parse both lead to the timetable page. Only that
        // fallback path can throw to the caller.
        val soapRoutes = runCatching { parser.parseRoutes(soapClient.call("GetRoutes", mapOf("tp" to "", "s" to config.token))) }.getOrElse { emptyList() }
        if (soapRoutes.isNotEmpty()) return soapRoutes
        val html = timetableClient.getRoutesPage()
        return parser.parseRoutesFromTimetableHtml(html)
    }

    private suspend fun getRouteVariantsRemote(lineNumber: String): List<RouteVariant> {
        // An empty list counts as retryable. After all attempts, an empty answer comes back as an
        // empty list rather than as an error.
        return retrySip(
            operationName = "route variants line=$lineNumber",
            isRetryableResult = { it.isEmpty() },
            fallback = emptyList()
        ) {
            loadRouteVariantsFromSoap(lineNumber)
        }
    }

    private suspend fun getNavigationRouteRemote(line: BusLine, variant: RouteVariant): NavigationRoute {
        val route = retrySip(
            operationName = "route geometry line=${line.number} type=${variant.type}",
            isRetryableResult = { it == null || it.geometry.isEmpty() },
            fallback = null
        ) {
            // Stops are requested only after geometry succeeds. An exception in either call fails
            // the whole attempt.
            val geometry = loadRouteGeometry(line, variant)
            val stops = loadStopsForRoute(geometry)
            NavigationRoute(line, variant, geometry, stops)
        }
        // Exhausted retries give the null fallback, which becomes an IllegalStateException here.
        check(route != null && route.geometry.isNotEmpty()) { "Błąd połączenia z ZDTM" }
        return route
    }

    private suspend fun getRoutesLocal(): List<BusLine> {
        val lines = routeDataDao.getLines().map(RouteLineEntity::toDomain)
        // An empty local store is an error here, while an empty variant list below is returned as
        // is.
        if (lines.isEmpty()) error("Brak lokalnych danych tras. Pobierz dane w ustawieniach.")
        return lines
    }

    private suspend fun getRouteVariantsLocal(lineNumber: String): List<RouteVariant> {
        return routeDataDao.getVariants(lineNumber).map(RouteVariantEntity::toDomain)
    }

    private suspend fun getNavigationRouteLocal(line: BusLine, variant: RouteVariant): NavigationRoute {
        val key = routeKey(line, variant)
        // The stored variant replaces the passed one in the result, while the passed line is kept
        // unchanged.
        val foundVariant = routeDataDao.getVariant(key)?.toDomain()
            ?: error("Brak lokalnych danych tras. Pobierz dane w ustawieniach.")
        val geometry = routeDataDao.getGeometry(key).map(RouteGeometryPointEntity::toDomain)
        // Missing geometry for a known variant is reported like missing data.
        if (geometry.isEmpty()) error("Brak lokalnych danych tras. Pobierz dane w ustawieniach.")
        val stops = routeDataDao.getStops(key).map(RouteStopEntity::toDomain)
        return NavigationRoute(line = line, variant = foundVariant, geometry = geometry, stops = stops)
    }

    // Retries the SOAP block with growing delays, refreshing auth between attempts;
    // falls back when every attempt fails or yields a retryable result.
    private suspend fun <T> retrySip(
        operationName: String,
        isRetryableResult: (T) -> Boolean,
        fallback: T,
        block: suspend () -> T
    ): T {
        var lastError: Throwable? = null
        // With delays 500, 1200 and 2200, three looped attempts are each followed by refreshAuth
        // and a wait, up to 3900 ms in total, before the final fourth attempt.
        for ((index, delayMs) in SIP_RETRY_DELAYS_MS.withIndex()) {
            runCatching { block() }
                .onSuccess { result ->
                    if (!isRetryableResult(result)) return result
                    Log.w(TAG, "SIP $operationName returned retryable result attempt=${index + 1}")
                }
                .onFailure { error ->
                    lastError = error
                    Log.w(TAG, "SIP $operationName failed attempt=${index + 1}", error)
                }
            // This runs after every looped attempt that did not return, whether it threw or gave a
            // retryable result.
            soapClient.refreshAuth()
            delay(delayMs)
        }
        val finalResult = runCatching { block() }
        finalResult.exceptionOrNull()?.let { error ->
            lastError = error
            Log.w(TAG, "SIP $operationName final attempt failed", error)
        }
        // A null result is skipped by getOrNull just as a failure is, so it ends in the fallback.
        finalResult.getOrNull()?.takeUnless { isRetryableResult(it) }?.let { return it }
        // This logs only if some attempt threw. Runs that only gave retryable results end silently
        // with the fallback.
        lastError?.let { Log.w(TAG, "SIP $operationName exhausted retries", it) }
        return fallback
    }

    private suspend fun loadRouteGeometry(line: BusLine, variant: RouteVariant): List<GeoPoint> {
        Log.d(TAG, "Loading geometry line=${line.number} type=${variant.type} destination=${variant.destination}")
        // Every SOAP request carries config.token under the "s" key.
        val geometryXml = soapClient.call(
            "DajGrafyGoogleKlient",
            mapOf("numer_lini" to line.number, "war_trasy" to variant.type, "s" to config.token)
        )
        return parser.parseGeometry(geometryXml).also { geometry ->
            Log.d(TAG, "Geometry parsed points=${geometry.size}")
        }
    }

    private suspend fun loadRouteVariantsFromSoap(lineNumber: String): List<RouteVariant> {
        val xml = soapClient.call("CNR_RouteVariants", mapOf("n" to lineNumber, "vt" to "", "s" to config.token))
        return parser.parseRouteVariants(xml)
    }

    private suspend fun loadStopsForRoute(geometry: List<GeoPoint>): List<RouteStop> {
        // An empty geometry skips the stops request, because there would be no route point to
        // index.
        if (geometry.isEmpty()) return emptyList()
        val stopsXml = soapClient.call("GetGoogleStops", mapOf("s" to config.token))
        return parser.parseStops(stopsXml)
            .mapNotNull { stop ->
                val nearestIndex = RouteMath.closestRoutePointIndex(stop.location, geometry)
                val distance = RouteMath.distanceMeters(stop.location, geometry[nearestIndex])
                if (distance <= ROUTE_STOP_MATCH_METERS) stop.copy(routePointIndex = nearestIndex) else null
            }
            .sortedBy { it.routePointIndex }
            .distinctBy { it.id }
    }

    companion object {
        private const val TAG = "SipRepository"
        private const val ROUTE_STOP_MATCH_METERS = 45.0
        /**
         * This array also sets the attempt count: one attempt per delay plus the final one, four
         * in all.
         */
        private val SIP_RETRY_DELAYS_MS = longArrayOf(500, 1200, 2200)
    }
}
