package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.NavigationProgress
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteVariant

/**
 * Immutable snapshot of the driver navigator screen. As a data class it compares by value and each
 * change produces a new copy(). The defaults form the starting state: the Lines screen, nothing
 * loading, no line, mode, variant or route selected, simulation stopped, and no error or message.
 * A null localDataLastUpdatedMillis and zero counts hold until local data figures are set.
 */
data class DriverNavigatorUiState(
    val screen: DriverScreen = DriverScreen.Lines,
    val loading: Boolean = false,
    val error: String? = null,
    val lines: List<BusLine> = emptyList(),
    val variants: List<RouteVariant> = emptyList(),
    val selectedLine: BusLine? = null,
    val selectedTransportMode: TransportMode? = null,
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
    val localDataLineCount: Int = 0,
    val localDataVariantCount: Int = 0,
    val localDataRouteCount: Int = 0,
    val localDataDownloadInProgress: Boolean = false,
    val localDataDownloadProgressPercent: Int = 0,
    val localDataStatusMessage: String? = null,
    val showLocalDataUpdateReminder: Boolean = false,
    val appMessage: String? = null
)
