/*
 * Drives the driver navigator screens through one state flow: a line list, then route variants,
 * then live navigation on a chosen route. Route data is read from the local store. On first start,
 * when that store has no data, it is downloaded with progress, and it can later be re-downloaded
 * or deleted. Display settings are restored from shared preferences and written back on each
 * change. During navigation a single job, locationJob, feeds positions either from the location
 * tracker, smoothed first, or from a simulated drive along the route geometry; starting either one
 * cancels the other. Each position becomes navigation progress that is published to the UI and may
 * trigger a spoken stop announcement.
 */
package com.welmevex.lubusnavigator.presentation

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welmevex.lubusnavigator.data.remote.AppMessageClient
import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.GpsStatus
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataInfo
import com.welmevex.lubusnavigator.domain.model.NavigationProgress
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import com.welmevex.lubusnavigator.domain.navigation.RouteMath
import com.welmevex.lubusnavigator.domain.repository.LocationTracker
import com.welmevex.lubusnavigator.domain.repository.VoiceAnnouncer
import com.welmevex.lubusnavigator.domain.usecase.BuildNavigationProgressUseCase
import com.welmevex.lubusnavigator.domain.usecase.DeleteLocalRouteDataUseCase
import com.welmevex.lubusnavigator.domain.usecase.DownloadLocalRouteDataUseCase
import com.welmevex.lubusnavigator.domain.usecase.GetLocalRouteDataInfoUseCase
import com.welmevex.lubusnavigator.domain.usecase.GetNavigationRouteUseCase
import com.welmevex.lubusnavigator.domain.usecase.GetRouteVariantsUseCase
import com.welmevex.lubusnavigator.domain.usecase.GetRoutesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.UnknownHostException
import javax.inject.Inject
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.update

/**
 * Long-running work is launched in viewModelScope and ends when it does. The UI sees everything
 * through uiState, a read-only view of _uiState.
 */
@HiltViewModel
internal class DriverNavigatorViewModel @Inject constructor(
    @param:ApplicationContext context: Context,
    private val getRoutes: GetRoutesUseCase,
    private val getRouteVariants: GetRouteVariantsUseCase,
    private val getNavigationRoute: GetNavigationRouteUseCase,
    private val getLocalRouteDataInfo: GetLocalRouteDataInfoUseCase,
    private val downloadLocalRouteDataUseCase: DownloadLocalRouteDataUseCase,
    private val deleteLocalRouteDataUseCase: DeleteLocalRouteDataUseCase,
    private val appMessageClient: AppMessageClient,
    private val buildNavigationProgress: BuildNavigationProgressUseCase,
    private val locationTracker: LocationTracker,
    private val voiceAnnouncer: VoiceAnnouncer
) : ViewModel() {
    /**
     * Settings are stored as enum constant names, so renaming a constant drops a saved choice back
     * to its default on the next start.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    private val _uiState = MutableStateFlow(DriverNavigatorUiState())
    val uiState: StateFlow<DriverNavigatorUiState> = _uiState.asStateFlow()

    /**
     * The one coroutine producing positions, GPS or simulated. It is cancelled before either
     * starts, on goBack from Navigation, before deletion and in onCleared.
     */
    private var locationJob: Job? = null
    /**
     * Thresholds already spoken for announcedStopId. The set is cleared whenever the next stop
     * changes, so each stop gets its own set.
     */
    private val announcedThresholds = mutableSetOf<Int>()
    private var announcedStopId: String? = null
    /**
     * Last smoothed GPS fix, used as the base for smoothing the next one. It is reset to null when
     * observation restarts, so the first new fix is taken raw.
     */
    private var smoothedDriverPosition: DriverPosition? = null

    /**
     * Settings load synchronously, so the first state the UI collects already carries them. The
     * other two calls launch coroutines that run concurrently with each other.
     */
    init {
        loadSavedSettings()
        loadAppMessage()
        loadInitialRouteData()
    }

    private fun loadSavedSettings() {
        // For each setting, a missing key or a stored name with no matching constant falls back to
        // the default after ?:. For example, a stored "Purple" for ArrowColor gives Blue, because
        // valueOf throws and runCatching turns that into null.
        _uiState.update { current ->
            current.copy(
                stopMarkerStyle = preferences.getString(PREF_STOP_MARKER_STYLE, null)
                    ?.let { value -> runCatching { StopMarkerStyle.valueOf(value) }.getOrNull() }
                    ?: StopMarkerStyle.Dot,
                arrowColor = preferences.getString(PREF_ARROW_COLOR, null)
                    ?.let { value -> runCatching { ArrowColor.valueOf(value) }.getOrNull() }
                    ?: ArrowColor.Blue,
                arrowSize = preferences.getString(PREF_ARROW_SIZE, null)
                    ?.let { value -> runCatching { ArrowSize.valueOf(value) }.getOrNull() }
                    ?: ArrowSize.Medium,
                orientationMode = preferences.getString(PREF_ORIENTATION_MODE, null)
                    ?.let { value -> runCatching { OrientationMode.valueOf(value) }.getOrNull() }
                    ?: OrientationMode.Auto,
                routeLineColor = preferences.getString(PREF_ROUTE_LINE_COLOR, null)
                    ?.let { value -> runCatching { RouteLineColor.valueOf(value) }.getOrNull() }
                    ?: RouteLineColor.Green,
                routeLineWidth = preferences.getString(PREF_ROUTE_LINE_WIDTH, null)
                    ?.let { value -> runCatching { RouteLineWidth.valueOf(value) }.getOrNull() }
                    ?: RouteLineWidth.Normal,
                routeDirectionArrows = preferences.getString(PREF_ROUTE_DIRECTION_ARROWS, null)
                    ?.let { value -> runCatching { RouteDirectionArrows.valueOf(value) }.getOrNull() }
                    ?: RouteDirectionArrows.Off,
                routeDirectionArrowColor = preferences.getString(PREF_ROUTE_DIRECTION_ARROW_COLOR, null)
                    ?.let { value -> runCatching { RouteDirectionArrowColor.valueOf(value) }.getOrNull() }
                    ?: RouteDirectionArrowColor.White,
                routeDirectionArrowSize = preferences.getString(PREF_ROUTE_DIRECTION_ARROW_SIZE, null)
                    ?.let { value -> runCatching { RouteDirectionArrowSize.valueOf(value) }.getOrNull() }
                    ?: RouteDirectionArrowSize.Medium,
                mapThemeMode = preferences.getString(PREF_MAP_THEME_MODE, null)
                    ?.let { value -> runCatching { MapThemeMode.valueOf(value) }.getOrNull() }
                    ?: MapThemeMode.Auto,
                navigationSoundMode = preferences.getString(PREF_NAVIGATION_SOUND_MODE, null)
                    ?.let { value -> runCatching { NavigationSoundMode.valueOf(value) }.getOrNull() }
                    ?: NavigationSoundMode.Enabled
            )
        }
    }

    private fun loadAppMessage() {
        viewModelScope.launch {
            // Any failure yields null, so the state simply carries no app message.
            val appMessage = runCatching {
                appMessageClient.getMessage()
            }.getOrNull()

            _uiState.update { state -> state.copy(appMessage = appMessage) }
        }
    }

    /**
     * Always reads lines from local data and moves the screen to Lines with a loading flag.
     * Failures become a user message through toUserFriendlyMessage, with the given text as
     * fallback.
     */
    fun loadRoutes() {
        viewModelScope.launch {
            _uiState.update { current ->
                current.copy(
                    screen = DriverScreen.Lines,
                    loading = true,
                    errorMessage = null
                )
            }
            runCatching {
                getRoutes(RouteDataSourceMode.Local)
            }.onSuccess { lines ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        lines = lines
                    )
                }
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        errorMessage = throwable.toUserFriendlyMessage("Nie udało się pobrać linii")
                    )
                }
            }
        }
    }

    /**
     * Decides at start whether to download. When local data exists, the app goes straight to the
     * line list. Otherwise a full download runs with visible progress before the lines are loaded.
     */
    private fun loadInitialRouteData() {
        viewModelScope.launch {
            // This call also fills the counts and the outdated flag in state, whatever the branch
            // taken.
            if (loadLocalRouteDataInfo().hasData) {
                _uiState.update { current -> current.copy(localDataDownloadInProgress = false) }
                refreshLocalRouteDataInfo()
                loadRoutes()
                return@launch
            }

            // First start without data: the Lines screen shows a 0% download while the flow runs.
            _uiState.update { current ->
                current.copy(
                    screen = DriverScreen.Lines,
                    loading = true,
                    errorMessage = null,
                    localDataDownloadInProgress = true,
                    downloadProgress = 0,
                    statusMessage = "Pobieranie pierwszego pakietu danych tras"
                )
            }

            val result = runCatching {
                // Each progress item overwrites the percent and message. When operationId is
                // present, it is appended on its own line below the message.
                downloadLocalRouteDataUseCase().collect { progress ->
                    val operationSummary = progress.operationId?.let { operationId ->
                        "\nNumer operacji: $operationId"
                    }.orEmpty()

                    _uiState.update { current ->
                        current.copy(
                            downloadProgress = progress.percent,
                            statusMessage = progress.message + operationSummary
                        )
                    }
                }
            }

            // The flag is cleared and lines are loaded only after the flow completes normally. The
            // refresh runs in its own coroutine, so it may finish after loadRoutes starts. On
            // failure, both errorMessage and statusMessage get the same text.
            result.onSuccess {
                _uiState.update { current -> current.copy(localDataDownloadInProgress = false) }
                refreshLocalRouteDataInfo()
                loadRoutes()
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        localDataDownloadInProgress = false,
                        errorMessage = throwable.toUserFriendlyMessage("Nie udało się pobrać danych tras"),
                        statusMessage = throwable.toUserFriendlyMessage("Nie udało się pobrać danych tras")
                    )
                }
            }
        }
    }

    /**
     * Clears variants, route and progress before loading, so the Variants screen never shows data
     * left from a previously selected line.
     */
    fun selectLine(line: BusLine) {
        viewModelScope.launch {
            _uiState.update { current ->
                current.copy(
                    screen = DriverScreen.Variants,
                    loading = true,
                    errorMessage = null,
                    selectedLine = line,
                    variants = emptyList(),
                    selectedVariant = null,
                    navigationRoute = null,
                    navigationProgress = null
                )
            }
            runCatching {
                getRouteVariants(line.number, RouteDataSourceMode.Local)
            }.onSuccess { variants ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        variants = variants
                    )
                }
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        errorMessage = throwable.toUserFriendlyMessage("Nie udało się pobrać wariantów")
                    )
                }
            }
        }
    }

    fun selectTransportMode(mode: TransportMode) {
        _uiState.update { current -> current.copy(transportMode = mode) }
    }

    fun selectVariant(variant: RouteVariant) {
        // The line is read before launching. With no selected line, the call does nothing and the
        // screen does not change.
        val line = uiState.value.selectedLine ?: return
        viewModelScope.launch {
            _uiState.update { current ->
                current.copy(
                    screen = DriverScreen.Navigation,
                    loading = true,
                    errorMessage = null,
                    selectedVariant = variant,
                    navigationRoute = null,
                    navigationProgress = null,
                    simulationRunning = false
                )
            }
            runCatching {
                getNavigationRoute(line, variant, RouteDataSourceMode.Local)
            }.onSuccess { route ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        navigationRoute = route,
                        navigationProgress = buildNavigationProgress(route, null)
                    )
                }
                // Progress is first built without a position so the screen has something to draw.
                // GPS observation starts only after the route has loaded successfully.
                observeLocation(route)
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(
                        loading = false,
                        errorMessage = throwable.toUserFriendlyMessage("Nie udało się pobrać trasy")
                    )
                }
            }
        }
    }

    fun goBack() {
        // Navigation back to Variants keeps selectedLine and variants, so the list reappears
        // without a reload. Variants back to Lines clears them. On Lines, only transportMode is
        // cleared.
        when (uiState.value.screen) {
            DriverScreen.Navigation -> {
                // Cancelling the job stops whichever source is running, GPS observation or the
                // simulation.
                locationJob?.cancel()
                _uiState.update { current ->
                    current.copy(
                        screen = DriverScreen.Variants,
                        navigationRoute = null,
                        navigationProgress = null,
                        simulationRunning = false
                    )
                }
            }
            DriverScreen.Variants -> {
                _uiState.update { current ->
                    current.copy(
                        screen = DriverScreen.Lines,
                        selectedLine = null,
                        variants = emptyList()
                    )
                }
            }
            DriverScreen.Lines -> {
                _uiState.update { current -> current.copy(transportMode = null) }
            }
        }
    }

    /**
     * Acts as a switch. While simulating, it returns to GPS observation; otherwise it starts the
     * simulation. Both paths cancel the current job first. Without a loaded route it does nothing.
     */
    fun toggleSimulation() {
        val state = uiState.value
        val route = state.navigationRoute ?: return
        if (state.simulationRunning) {
            observeLocation(route)
        } else {
            startSimulation(route)
        }
    }

    /**
     * Camera mode is held in state only. Unlike the setters below, it is not written to
     * preferences.
     */
    fun setMapCameraMode(mode: MapCameraMode) {
        _uiState.update { current -> current.copy(mapCameraMode = mode) }
    }

    /**
     * Each setter below follows the same pattern: store the enum name under its key with apply(),
     * which writes asynchronously, then update the state at once.
     */
    fun setStopMarkerStyle(style: StopMarkerStyle) {
        preferences.edit()
            .putString(PREF_STOP_MARKER_STYLE, style.name)
            .apply()
        _uiState.update { current -> current.copy(stopMarkerStyle = style) }
    }

    fun setArrowColor(color: ArrowColor) {
        preferences.edit()
            .putString(PREF_ARROW_COLOR, color.name)
            .apply()
        _uiState.update { current -> current.copy(arrowColor = color) }
    }

    fun setArrowSize(size: ArrowSize) {
        preferences.edit()
            .putString(PREF_ARROW_SIZE, size.name)
            .apply()
        _uiState.update { current -> current.copy(arrowSize = size) }
    }

    fun setOrientationMode(mode: OrientationMode) {
        preferences.edit()
            .putString(PREF_ORIENTATION_MODE, mode.name)
            .apply()
        _uiState.update { current -> current.copy(orientationMode = mode) }
    }

    fun setRouteLineColor(color: RouteLineColor) {
        preferences.edit()
            .putString(PREF_ROUTE_LINE_COLOR, color.name)
            .apply()
        _uiState.update { current -> current.copy(routeLineColor = color) }
    }

    fun setRouteLineWidth(width: RouteLineWidth) {
        preferences.edit()
            .putString(PREF_ROUTE_LINE_WIDTH, width.name)
            .apply()
        _uiState.update { current -> current.copy(routeLineWidth = width) }
    }

    fun setRouteDirectionArrows(arrows: RouteDirectionArrows) {
        preferences.edit()
            .putString(PREF_ROUTE_DIRECTION_ARROWS, arrows.name)
            .apply()
        _uiState.update { current -> current.copy(routeDirectionArrows = arrows) }
    }

    fun setRouteDirectionArrowColor(color: RouteDirectionArrowColor) {
        preferences.edit()
            .putString(PREF_ROUTE_DIRECTION_ARROW_COLOR, color.name)
            .apply()
        _uiState.update { current -> current.copy(routeDirectionArrowColor = color) }
    }

    fun setRouteDirectionArrowSize(size: RouteDirectionArrowSize) {
        preferences.edit()
            .putString(PREF_ROUTE_DIRECTION_ARROW_SIZE, size.name)
            .apply()
        _uiState.update { current -> current.copy(routeDirectionArrowSize = size) }
    }

    fun setMapThemeMode(mode: MapThemeMode) {
        preferences.edit()
            .putString(PREF_MAP_THEME_MODE, mode.name)
            .apply()
        _uiState.update { current -> current.copy(mapThemeMode = mode) }
    }

    fun setNavigationSoundMode(mode: NavigationSoundMode) {
        preferences.edit()
            .putString(PREF_NAVIGATION_SOUND_MODE, mode.name)
            .apply()
        _uiState.update { current -> current.copy(navigationSoundMode = mode) }
    }

    /**
     * Returns early while a download is running, so a second request does not start a parallel
     * flow.
     */
    fun downloadLocalRouteData() {
        if (uiState.value.localDataDownloadInProgress) return

        viewModelScope.launch {
            _uiState.update { current ->
                current.copy(
                    errorMessage = null,
                    localDataDownloadInProgress = true,
                    downloadProgress = 0,
                    statusMessage = "Rozpoczynam pobieranie danych tras"
                )
            }

            // Failures here set only statusMessage and leave errorMessage and the current screen
            // untouched, unlike the first-start path.
            runCatching {
                downloadLocalRouteDataUseCase().collect { progress ->
                    val operationSummary = progress.operationId?.let { operationId ->
                        "\nNumer operacji: $operationId"
                    }.orEmpty()

                    _uiState.update { current ->
                        current.copy(
                            downloadProgress = progress.percent,
                            statusMessage = progress.message + operationSummary
                        )
                    }
                }
            }.onSuccess {
                // The in-progress flag stays set for 650 ms after the flow finishes, keeping the
                // last progress message on screen before the counts refresh and lines reload.
                delay(650)
                _uiState.update { current ->
                    current.copy(localDataDownloadInProgress = false)
                }
                refreshLocalRouteDataInfo()
                loadRoutes()
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(
                        localDataDownloadInProgress = false,
                        statusMessage = throwable.toUserFriendlyMessage("Nie udało się pobrać danych tras")
                    )
                }
            }
        }
    }

    fun deleteLocalRouteData() {
        viewModelScope.launch {
            // Location updates stop before deletion, so no further progress is built from a route
            // whose data is being removed.
            locationJob?.cancel()
            runCatching {
                deleteLocalRouteDataUseCase()
            }.onSuccess {
                // Success resets the whole flow to an empty Lines screen with zero counts, and
                // clears the outdated reminder.
                _uiState.update { current ->
                    current.copy(
                        screen = DriverScreen.Lines,
                        loading = false,
                        errorMessage = null,
                        lines = emptyList(),
                        variants = emptyList(),
                        selectedLine = null,
                        transportMode = null,
                        selectedVariant = null,
                        navigationRoute = null,
                        navigationProgress = null,
                        simulationRunning = false,
                        localDataLastUpdatedMillis = null,
                        lineCount = 0,
                        variantCount = 0,
                        routeCount = 0,
                        statusMessage = "Dane tras usunięte",
                        localDataOutdated = false
                    )
                }
            }.onFailure { throwable ->
                _uiState.update { current ->
                    current.copy(
                        statusMessage = throwable.toUserFriendlyMessage("Nie udało się usunąć danych tras")
                    )
                }
            }
        }
    }

    fun dismissLocalDataUpdateReminder() {
        _uiState.update { current -> current.copy(localDataOutdated = false) }
    }

    fun dismissError() {
        _uiState.update { current -> current.copy(errorMessage = null) }
    }

    /**
     * Fire-and-forget wrapper: the caller does not wait for the counts to reach the state.
     */
    private fun refreshLocalRouteDataInfo() {
        viewModelScope.launch {
            loadLocalRouteDataInfo()
        }
    }

    /**
     * A failure is treated as no data, with lastUpdatedMillis null; with no timestamp,
     * localDataOutdated is false. The info is returned so loadInitialRouteData can branch on
     * hasData.
     */
    private suspend fun loadLocalRouteDataInfo(): LocalRouteDataInfo {
        val info = runCatching { getLocalRouteDataInfo() }
            .getOrDefault(LocalRouteDataInfo(lastUpdatedMillis = null))
        _uiState.update { current ->
            current.copy(
                localDataLastUpdatedMillis = info.lastUpdatedMillis,
                lineCount = info.lineCount,
                variantCount = info.variantCount,
                routeCount = info.routeCount,
                localDataOutdated = info.lastUpdatedMillis?.let { lastUpdated ->
                    isLocalDataOlderThanSevenDays(lastUpdated)
                } ?: false
            )
        }
        return info
    }

    /**
     * Resets announcement and smoothing state so the new stream starts fresh, clears
     * simulationRunning, then replaces locationJob.
     */
    private fun observeLocation(route: NavigationRoute) {
        locationJob?.cancel()
        announcedStopId = null
        smoothedDriverPosition = null
        announcedThresholds.clear()
        _uiState.update { current -> current.copy(simulationRunning = false) }
        locationJob = viewModelScope.launch {
            // Resubscribe while the location stream ends because GPS is switched off
            while (isActive) {
                // Set only by the GPS-disabled branch. Any other end of the stream, normal or by
                // error, leaves it false and breaks the loop.
                var gpsDisabled = false
                locationTracker.observeDriverPosition()
                    .catch { throwable ->
                        if (throwable.isGpsDisabled()) {
                            gpsDisabled = true
                            setGpsStatus(route, GpsStatus.Disabled)
                            // Waiting inside catch delays the resubscription by one second, so a
                            // switched-off GPS is polled once per second rather than in a tight
                            // loop.
                            delay(GPS_DISABLED_RETRY_DELAY_MS)
                        } else {
                            // Any other error ends observation for this route. It sets status Weak
                            // and shows a user message, and the loop then exits.
                            setGpsStatus(route, GpsStatus.Weak)
                            _uiState.update { current ->
                                current.copy(errorMessage = throwable.toUserFriendlyMessage("Brak dostępu do GPS"))
                            }
                        }
                    }
                    .collect { driverPosition ->
                        val smoothedPosition = smoothGpsPosition(driverPosition)
                        // Stored before progress is built, so the next fix is smoothed against
                        // this output rather than against the raw reading.
                        smoothedDriverPosition = smoothedPosition
                        val progress = buildNavigationProgress(route, smoothedPosition)
                        // The announcement runs before the state update; it reads only
                        // navigationSoundMode from the state.
                        announceIfNeeded(progress)
                        // Each good fix clears any earlier error message.
                        _uiState.update { current ->
                            current.copy(
                                errorMessage = null,
                                navigationProgress = progress
                            )
                        }
                    }

                if (!gpsDisabled) break
            }
        }
    }

    /**
     * Changes only gpsStatus on the existing progress, building position-less progress if none
     * exists yet. It also clears errorMessage so a status change replaces an error banner.
     */
    private fun setGpsStatus(
        route: NavigationRoute,
        status: GpsStatus
    ) {
        _uiState.update { current ->
            val progress = current.navigationProgress
                ?: buildNavigationProgress(route, null)
            current.copy(
                errorMessage = null,
                navigationProgress = progress.copy(gpsStatus = status)
            )
        }
    }

    /**
     * Matches the phrase case-insensitively on the exception and its direct cause only; deeper
     * causes are not inspected.
     */
    private fun Throwable.isGpsDisabled(): Boolean {
        return message?.contains("GPS disabled", ignoreCase = true) == true ||
            cause?.message?.contains("GPS disabled", ignoreCase = true) == true
    }

    /**
     * Does not clear smoothedDriverPosition; observeLocation resets it when GPS resumes.
     */
    private fun startSimulation(route: NavigationRoute) {
        locationJob?.cancel()
        announcedStopId = null
        announcedThresholds.clear()
        _uiState.update { current -> current.copy(errorMessage = null, simulationRunning = true) }
        locationJob = viewModelScope.launch {
            // Prefers the dashboard geometry and falls back to the follow geometry only when the
            // first is empty.
            val points = route.dashboardGeometry().geometry.ifEmpty { route.toFollowGeometry() }.map { it.point }
            // At least two points are needed to form a segment to move along.
            if (points.size < 2) return@launch

            // Distance covered between two simulated position updates
            val stepDistance = SIMULATION_SPEED_METERS_PER_SECOND * SIMULATION_STEP_DELAY_MS / 1000.0
            for (segmentIndex in 0 until points.lastIndex) {
                val from = points[segmentIndex]
                val to = points[segmentIndex + 1]
                val distance = RouteMath.distanceMeters(from, to)
                // Truncated, with a floor of one step. A 10 m segment gives (10 / 0.996).toInt() =
                // 10 steps, while a 0.5 m segment gives 0, raised to 1 step that jumps straight to
                // its end.
                val steps = (distance / stepDistance)
                    .toInt()
                    .coerceAtLeast(1)
                repeat(steps) { step ->
                    val ratio = (step + 1).toDouble() / steps.toDouble()
                    // The ratio runs from 1/steps up to exactly 1. Every segment therefore ends on
                    // its end point, and the next segment starts there without repeating it.
                    val point = interpolate(from, to, ratio)
                    // The bearing is the segment's own direction, constant for all its steps.
                    // Simulated fixes bypass GPS smoothing.
                    val position = DriverPosition(
                        location = point,
                        timestampMillis = System.currentTimeMillis(),
                        speedMetersPerSecond = SIMULATION_SPEED_METERS_PER_SECOND,
                        bearing = bearingBetween(from, to)
                    )
                    val progress = buildNavigationProgress(route, position)
                    announceIfNeeded(progress)
                    _uiState.update { current ->
                        current.copy(navigationProgress = progress)
                    }
                    // With 10 steps, a 10 m segment takes 1.2 s, about 8.33 m/s. Truncating the
                    // step count makes segments run slightly faster than the nominal speed; for
                    // example, 10.9 m in 10 steps is about 9.1 m/s.
                    delay(SIMULATION_STEP_DELAY_MS)
                }
            }

            // Reached only when every segment has played through.
            _uiState.update { current -> current.copy(simulationRunning = false) }
        }
    }

    /**
     * Linear in degrees: ratio 0 returns from, 1 returns to, and 0.5 the midpoint of the latitude
     * and longitude values.
     */
    private fun interpolate(from: GeoPoint, to: GeoPoint, ratio: Double): GeoPoint = GeoPoint(
        longitude = from.longitude + (to.longitude - from.longitude) * ratio,
        latitude = from.latitude + (to.latitude - from.latitude) * ratio
    )

    /**
     * The first fix passes through unchanged. Jumps of 80 m or more are taken raw. Moves under 3 m
     * keep the previous point. Otherwise the point moves 35% of the way, so a fix 10 m away yields
     * a point about 3.5 m from the previous one.
     */
    private fun smoothGpsPosition(rawPosition: DriverPosition): DriverPosition {
        val previous = smoothedDriverPosition ?: return rawPosition
        val distanceMeters = RouteMath.distanceMeters(previous.location, rawPosition.location)
        if (distanceMeters >= GPS_SNAP_DISTANCE_METERS) {
            return rawPosition
        }

        val nextLocation = if (distanceMeters < GPS_NOISE_DISTANCE_METERS) {
            previous.location
        } else {
            interpolate(
                from = previous.location,
                to = rawPosition.location,
                ratio = GPS_POSITION_SMOOTHING_ALPHA
            )
        }

        // Speed and timestamp always come from the raw fix; only location and bearing are
        // smoothed. The bearing is smoothed even when the location is held.
        return rawPosition.copy(
            location = nextLocation,
            bearing = smoothBearing(previous.bearing, rawPosition.bearing)
        )
    }

    /**
     * Blends unit vectors instead of angles so that wrap-around works. Previous 350 and current 10
     * give x ≈ 0.985 and y ≈ −0.076, about 355.6°, where a plain weighted mean would give 254.8°.
     * When either value is missing, the other is returned.
     */
    private fun smoothBearing(previous: Float?, current: Float?): Float? {
        if (previous == null) return current
        if (current == null) return previous

        val previousRadians = Math.toRadians(previous.toDouble())
        val currentRadians = Math.toRadians(current.toDouble())
        val x = cos(previousRadians) * (1 - GPS_BEARING_SMOOTHING_ALPHA) +
            cos(currentRadians) * GPS_BEARING_SMOOTHING_ALPHA
        val y = sin(previousRadians) * (1 - GPS_BEARING_SMOOTHING_ALPHA) +
            sin(currentRadians) * GPS_BEARING_SMOOTHING_ALPHA

        // Adding 360 and taking % 360 maps the −180..180 result of atan2 into 0..360.
        return ((Math.toDegrees(atan2(y, x)) + 360) % 360).toFloat()
    }

    /**
     * Initial great-circle bearing, clockwise from north. From (0, 0) to latitude 0, longitude 1
     * gives x = sin 1° and y = 0, so 90°, due east.
     */
    private fun bearingBetween(from: GeoPoint, to: GeoPoint): Float {
        val fromLat = Math.toRadians(from.latitude)
        val toLat = Math.toRadians(to.latitude)
        val delta = Math.toRadians(to.longitude - from.longitude)
        val x = sin(delta) * cos(toLat)
        val y = cos(fromLat) * sin(toLat) - sin(fromLat) * cos(toLat) * cos(delta)
        return ((Math.toDegrees(atan2(x, y)) + 360) % 360).toFloat()
    }

    /**
     * Each threshold is spoken at most once per stop. Approaching from 400 m gives the 300, 100
     * and arrival messages in that order. If the stop is first seen at 50 m, only the 100 and
     * arrival messages are spoken. Jitter back across a band boundary repeats nothing.
     */
    private fun announceIfNeeded(progress: NavigationProgress) {
        if (uiState.value.navigationSoundMode == NavigationSoundMode.Disabled) return
        val stop = progress.nextStop ?: return
        val distance = progress.distanceToNextStopMeters ?: return
        // A new next stop restarts the threshold set.
        if (announcedStopId != stop.id) {
            announcedStopId = stop.id
            announcedThresholds.clear()
        }

        // Bands: up to 25 m is arrival (0), up to 100 m gives the 100 message, up to 300 m gives
        // the 300 message, and beyond that nothing is said.
        val threshold = when {
            distance <= 25 -> 0
            distance <= 100 -> 100
            distance <= 300 -> 300
            else -> null
        } ?: return

        // add returns false for a threshold already in the set, which is what suppresses repeats.
        if (!announcedThresholds.add(threshold)) return

        val message = if (threshold == 0) {
            "Przystanek ${stop.name}"
        } else {
            "Za $threshold metrów przystanek ${stop.name}"
        }
        voiceAnnouncer.announce(message)
    }

    /**
     * Cancels position work and releases the voice announcer together with the view model.
     */
    override fun onCleared() {
        locationJob?.cancel()
        voiceAnnouncer.shutdown()
        super.onCleared()
    }

    companion object {
        private const val SIMULATION_STEP_DELAY_MS = 120L
        /**
         * 8.3 m/s is about 30 km/h; with 120 ms ticks, that is 0.996 m per step.
         */
        private const val SIMULATION_SPEED_METERS_PER_SECOND = 8.3f
        private const val GPS_DISABLED_RETRY_DELAY_MS = 1_000L
        /**
         * A fix at least this far from the previous smoothed one is taken as-is instead of being
         * blended.
         */
        private const val GPS_SNAP_DISTANCE_METERS = 80.0
        /**
         * Movement below this is treated as jitter, and the location is held.
         */
        private const val GPS_NOISE_DISTANCE_METERS = 3.0
        /**
         * Fraction of the gap to the raw fix covered per update.
         */
        private const val GPS_POSITION_SMOOTHING_ALPHA = 0.35
        /**
         * Weight of the new bearing; the previous bearing keeps 0.72.
         */
        private const val GPS_BEARING_SMOOTHING_ALPHA = 0.28
        private const val PREFERENCES_NAME = "driver_navigator_settings"
        private const val PREF_STOP_MARKER_STYLE = "stop_marker_style"
        private const val PREF_ARROW_COLOR = "arrow_color"
        private const val PREF_ARROW_SIZE = "arrow_size"
        private const val PREF_ORIENTATION_MODE = "orientation_mode"
        private const val PREF_ROUTE_LINE_COLOR = "route_line_color"
        private const val PREF_ROUTE_LINE_WIDTH = "route_line_width"
        private const val PREF_ROUTE_DIRECTION_ARROWS = "route_direction_arrows"
        private const val PREF_ROUTE_DIRECTION_ARROW_COLOR = "route_direction_arrow_color"
        private const val PREF_ROUTE_DIRECTION_ARROW_SIZE = "route_direction_arrow_size"
        private const val PREF_MAP_THEME_MODE = "map_theme_mode"
        private const val PREF_NAVIGATION_SOUND_MODE = "navigation_sound_mode"
    }
}

/**
 * True only for strictly more than 604,800,000 ms (7 × 24 × 60 × 60 × 1000). Data exactly seven
 * days old is not outdated, and a timestamp in the future gives false.
 */
internal fun isLocalDataOlderThanSevenDays(lastUpdatedMillis: Long): Boolean =
    System.currentTimeMillis() - lastUpdatedMillis > 7 * 24 * 60 * 60 * 1000L

/**
 * Generic form of the parse in loadSavedSettings: a missing key or a name with no matching
 * constant returns default.
 */
private inline fun <reified T : Enum<T>> SharedPreferences.getEnum(
    key: String,
    default: T
): T {
    val value = getString(key, null) ?: return default
    return runCatching {
        enumValueOf<T>(value)
    }.getOrDefault(default)
}

/**
 * Searches the exception's message and its cause's message, joined by a space, so a phrase in
 * either one matches. The first matching case wins, and host-resolution failures are checked
 * first.
 */
internal fun Throwable.toUserFriendlyMessage(defaultMessage: String): String {
    val text = ((message ?: "") + " " + (cause?.message ?: ""))
    return when {
        this is UnknownHostException ||
            text.contains("Unable to resolve host", ignoreCase = true) ||
            text.contains("No address associated with hostname", ignoreCase = true) ->
            "Błąd połączenia z serwerem aktualizacji tras ~ Sprawdź swoje połączenie z internetem"
        // The remaining known phrases map to fixed texts for connection or permission problems.
        text.contains("Route snapshot download failed", ignoreCase = true) -> "Błąd połączenia z serwerem aktualizacji tras"
        text.contains("Location permission is required", ignoreCase = true) -> "Aplikacja nie posiada uprawnień do GPS"
        text.contains("SIP nie zwrócił geometrii trasy", ignoreCase = true) -> "Błąd połączenia z ZDTM"
        text.contains("SIP SOAP", ignoreCase = true) ||
            text.contains("SIP session initialization failed", ignoreCase = true) ||
            text.contains("SIP token script failed", ignoreCase = true) ||
            text.contains("ZDTM timetable failed", ignoreCase = true) ||
            text.contains("ZDTM line timetable failed", ignoreCase = true) ||
            text.contains("ZDTM stop map failed", ignoreCase = true) -> "Błąd połączenia z ZDTM"
        // When no phrase matched, a null or blank own message falls back to defaultMessage;
        // otherwise the raw message is shown. The cause's text on its own is never returned.
        message.isNullOrBlank() -> defaultMessage
        else -> message.orEmpty()
    }
}
