/*
 * Gathers the driver navigator's presentation state into one immutable snapshot: the chosen line,
 * transport mode, variant, route and progress, the map, arrow and sound display choices, and facts
 * about local data and its download. Each field has a default, so a bare constructor call gives a
 * starting state on the lines screen with nothing selected, loaded or downloading.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.NavigationProgress
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteVariant

/**
 * As a data class of val fields, it changes only through copy, which keeps the unnamed fields; for
 * example, copy(loading = true) leaves the selected line and variant intact. Null means nothing
 * chosen or no message, and this class does not limit downloadProgress or the counts to any range.
 */
internal data class DriverNavigatorUiState(
    val screen: DriverScreen = DriverScreen.Lines,
    val loading: Boolean = false,
    val errorMessage: String? = null,
    val lines: List<BusLine> = emptyList(),
    val variants: List<RouteVariant> = emptyList(),
    val selectedLine: BusLine? = null,
    val transportMode: TransportMode? = null,
    val selectedVariant: RouteVariant? = null,
    val navigationRoute: NavigationRoute? = null,
    val navigationProgress: NavigationProgress? = null,
    val simulationRunning: Boolean = false,
    val mapCameraMode: MapCameraMode = MapCameraMode.Navigation,
    val stopMarkerStyle: StopMarkerStyle = StopMarkerStyle.Dot,
    val arrowColor: ArrowColor = ArrowColor.Blue,
    val arrowSize: ArrowSize = ArrowSize.Medium,
    val orientationMode: OrientationMode = OrientationMode.Auto,
    val routeLineColor: RouteLineColor = RouteLineColor.Green,
    val routeLineWidth: RouteLineWidth = RouteLineWidth.Normal,
    val routeDirectionArrows: RouteDirectionArrows = RouteDirectionArrows.Off,
    val routeDirectionArrowColor: RouteDirectionArrowColor = RouteDirectionArrowColor.White,
    val routeDirectionArrowSize: RouteDirectionArrowSize = RouteDirectionArrowSize.Medium,
    val mapThemeMode: MapThemeMode = MapThemeMode.Auto,
    val navigationSoundMode: NavigationSoundMode = NavigationSoundMode.Enabled,
    val localDataLastUpdatedMillis: Long? = null,
    val lineCount: Int = 0,
    val variantCount: Int = 0,
    val routeCount: Int = 0,
    val localDataDownloadInProgress: Boolean = false,
    val downloadProgress: Int = 0,
    val statusMessage: String? = null,
    val localDataOutdated: Boolean = false,
    val appMessage: String? = null
)
