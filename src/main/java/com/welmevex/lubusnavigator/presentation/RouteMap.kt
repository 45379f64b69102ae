/*
 * Each frame builds a MapProjection from the camera mode, the route's bounding box, the animated
 * vehicle position and its bearing, then passes every route point and stop through toScreen before
 * drawing. The vehicle's latitude and longitude live in two Animatable values remembered per
 * route, which a LaunchedEffect moves toward each new fix so the marker glides instead of jumping.
 * drawArrow serves both the direction arrows on the line and the vehicle marker, taking a centre,
 * a heading in degrees clockwise from screen-up and a size.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * The map stand-in: no map library is part of the app, so the route, its direction arrows, the
 * stops and the vehicle are drawn on a plain Canvas in the colours and sizes the settings give.
 * Map shows the whole route north up, RotatingMap turns it against the vehicle's bearing, and
 * Navigation follows the vehicle with its heading up.
 */
@Composable
internal fun RouteMap(state: DriverNavigatorUiState, route: NavigationRoute, modifier: Modifier) {
    val night = when (state.mapThemeMode) {
        MapThemeMode.Auto -> isSystemInDarkTheme()
        MapThemeMode.Day -> false
        MapThemeMode.Night -> true
    }
    val position = state.navigationProgress?.driverPosition
    // Before any fix the marker starts at the first route point, so the geometry must not be
    // empty: first() throws on an empty list.
    val start = position?.location ?: route.geometry.first()
    // Remembered per route, so a new route recreates both values at its own start rather than
    // gliding over from the previous route.
    val latitude = remember(route) { Animatable(start.latitude.toFloat()) }
    val longitude = remember(route) { Animatable(start.longitude.toFloat()) }
    // Keyed on the location: each new fix cancels the running effect and starts a fresh one toward
    // it, and a null location does nothing.
    LaunchedEffect(position?.location) {
        val target = position?.location ?: return@LaunchedEffect
        animateVehicleMarker(latitude, target, longitude)
    }
    Canvas(modifier.clipToBounds().semantics { contentDescription = "Mapa trasy" }) {
        drawRect(if (night) Color(0xFF1C2230) else Color(0xFFEDEFE6))
        // The animated values, not the raw fix, place the vehicle and centre the Navigation view.
        val vehicle = GeoPoint(longitude.value.toDouble(), latitude.value.toDouble())
        // Without a position the map is drawn with bearing 0, so north stays up in every mode.
        val bearing = position?.bearing ?: 0f
        val projection = MapProjection.of(state.mapCameraMode, route.geometry, vehicle, bearing, size)
        val points = route.geometry.map(projection::toScreen)

        val routePath = Path().apply {
            moveTo(points.first().x, points.first().y)
            points.drop(1).forEach { lineTo(it.x, it.y) }
        }
        val lineWidth = when (state.routeLineWidth) {
            RouteLineWidth.Thin -> 4.dp
            RouteLineWidth.Normal -> 7.dp
            RouteLineWidth.Thick -> 11.dp
        }
        drawPath(
            routePath,
            state.routeLineColor.color(),
            style = Stroke(lineWidth.toPx(), cap = StrokeCap.Round, join = StrokeJoin.Round)
        )
        if (state.routeDirectionArrows == RouteDirectionArrows.On) {
            val arrowSize = when (state.routeDirectionArrowSize) {
                RouteDirectionArrowSize.Small -> 8.dp
                RouteDirectionArrowSize.Medium -> 12.dp
                RouteDirectionArrowSize.Large -> 16.dp
            }.toPx()
            // Screen distance accumulates over the segments; when it reaches six arrow sizes an
            // arrow goes at that segment's midpoint and counting restarts. With 30 px arrows,
            // segments of 100 and 90 px reach 190 ≥ 180, so the arrow sits on the second one.
            var sinceLastArrow = 0f
            points.zipWithNext().forEach { (from, to) ->
                sinceLastArrow += (to - from).getDistance()
                if (sinceLastArrow >= arrowSize * 6) {
                    sinceLastArrow = 0f
                    // Screen y grows downward, so atan2(dx, -dy) is the clockwise angle from up: a
                    // rightward segment gives 90°, an upward one 0°.
                    val angle = Math.toDegrees(atan2((to - from).x, -(to - from).y).toDouble()).toFloat()
                    drawArrow((from + to) / 2f, angle, arrowSize, state.routeDirectionArrowColor.color())
                }
            }
        }
        val stopColor = if (night) Color(0xFFECEFF1) else Color(0xFF37474F)
        val stopRadius = 6.dp.toPx()
        route.stops.forEach { stop ->
            val center = projection.toScreen(stop.location)
            when (state.stopMarkerStyle) {
                StopMarkerStyle.Dot -> drawCircle(stopColor, stopRadius, center)
                StopMarkerStyle.Ring -> drawCircle(stopColor, stopRadius, center, style = Stroke(2.dp.toPx()))
                StopMarkerStyle.Square -> drawRect(
                    stopColor,
                    topLeft = center - Offset(stopRadius, stopRadius),
                    size = Size(stopRadius * 2, stopRadius * 2)
                )
            }
        }
        if (position != null) {
            val arrowSize = when (state.arrowSize) {
                ArrowSize.Small -> 18.dp
                ArrowSize.Medium -> 26.dp
                ArrowSize.Large -> 34.dp
            }.toPx()
            // Adding the projection's rotation turns the marker with the map; in RotatingMap and
            // Navigation the rotation is -bearing, so the arrow points straight up.
            drawArrow(projection.toScreen(vehicle), bearing + projection.rotationDegrees, arrowSize, state.arrowColor.color())
        }
    }
}

/**
 * forward runs along the heading and side across it, in pixels from center; the tip sits size/2
 * ahead, the back corners size/2 behind and size/2.5 to each side, and the point size/4 behind
 * gives the arrow its notched back.
 */
private fun DrawScope.drawArrow(center: Offset, headingDegrees: Float, size: Float, color: Color) {
    val radians = Math.toRadians(headingDegrees.toDouble())
    fun corner(forward: Float, side: Float) = Offset(
        center.x + (forward * sin(radians) + side * cos(radians)).toFloat(),
        center.y + (-forward * cos(radians) + side * sin(radians)).toFloat()
    )
    val path = Path().apply {
        val tip = corner(size / 2, 0f)
        moveTo(tip.x, tip.y)
        corner(-size / 2, size / 2.5f).let { lineTo(it.x, it.y) }
        corner(-size / 4, 0f).let { lineTo(it.x, it.y) }
        corner(-size / 2, -size / 2.5f).let { lineTo(it.x, it.y) }
        close()
    }
    drawPath(path, color)
}

/**
 * Flat projection around [center]: metres east and north, scaled to pixels and turned by
 * [rotationDegrees] about the middle of the canvas.
 */
private class MapProjection(
    private val center: GeoPoint,
    private val pixelsPerMeter: Double,
    val rotationDegrees: Float,
    private val size: Size
) {
    /**
     * Degrees of longitude shrink with latitude: at 60° cos is 0.5, so one degree east is about
     * 55,660 m.
     */
    private val metersPerDegreeLongitude = METERS_PER_DEGREE_LATITUDE * cos(Math.toRadians(center.latitude))
    private val rotationCos = cos(Math.toRadians(rotationDegrees.toDouble()))
    private val rotationSin = sin(Math.toRadians(rotationDegrees.toDouble()))

    fun toScreen(point: GeoPoint): Offset {
        val x = (point.longitude - center.longitude) * metersPerDegreeLongitude * pixelsPerMeter
        val y = -(point.latitude - center.latitude) * METERS_PER_DEGREE_LATITUDE * pixelsPerMeter
        // Rotates (x, y) about the canvas middle; with y pointing down, a positive rotationDegrees
        // turns the picture clockwise on screen.
        return Offset(
            (size.width / 2 + x * rotationCos - y * rotationSin).toFloat(),
            (size.height / 2 + x * rotationSin + y * rotationCos).toFloat()
        )
    }

    companion object {
        private const val NAVIGATION_VIEW_METERS = 600.0
        private const val METERS_PER_DEGREE_LATITUDE = 111_320.0

        /**
         * The bounding box centres Map and RotatingMap; geometry must be non-empty or minOf
         * throws.
         */
        fun of(mode: MapCameraMode, geometry: List<GeoPoint>, vehicle: GeoPoint, bearing: Float, size: Size): MapProjection {
            val west = geometry.minOf { it.longitude }
            val east = geometry.maxOf { it.longitude }
            val south = geometry.minOf { it.latitude }
            val north = geometry.maxOf { it.latitude }
            val center = GeoPoint(longitude = (west + east) / 2, latitude = (south + north) / 2)
            val widthMeters = (east - west) * METERS_PER_DEGREE_LATITUDE * cos(Math.toRadians(center.latitude))
            val heightMeters = (north - south) * METERS_PER_DEGREE_LATITUDE
            return when (mode) {
                // Fits the box at 90% of the tighter axis scale; extents floored at 1 m avoid
                // dividing by zero for a single point. A 4,000 × 2,000 m box on 1000 × 2000 px
                // gives 0.9 × min(0.25, 1.0) = 0.225 px/m.
                MapCameraMode.Map -> MapProjection(
                    center,
                    0.9 * min(size.width / widthMeters.coerceAtLeast(1.0), size.height / heightMeters.coerceAtLeast(1.0)),
                    0f,
                    size
                )
                // Scaling by the box's diagonal keeps the whole route inside the canvas at any
                // rotation.
                MapCameraMode.RotatingMap -> MapProjection(
                    center,
                    0.9 * min(size.width, size.height) / hypot(widthMeters, heightMeters).coerceAtLeast(1.0),
                    -bearing,
                    size
                )
                // A fixed 600 m across the canvas's shorter side, whatever the route's extent.
                MapCameraMode.Navigation -> MapProjection(
                    vehicle,
                    min(size.width, size.height) / NAVIGATION_VIEW_METERS,
                    -bearing,
                    size
                )
            }
        }
    }
}
