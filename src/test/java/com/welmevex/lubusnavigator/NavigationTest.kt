/*
 * Drives navigation on an opened route by feeding GPS fixes through the Robolectric location
 * manager shadow. Each test then checks three things: the screen text, the view-model state and
 * what the text-to-speech shadow recorded. Tests take the route from state and pick positions from
 * its own geometry and stop indexes. Fixes go through the fix helper, which advances the clock
 * before each location and idles afterwards.
 */
package com.welmevex.lubusnavigator

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.navigation.RouteMath
import com.welmevex.lubusnavigator.presentation.NavigationSoundMode
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/** Drives line 18 towards Czechów; its second stop, Ogród Saski, is the one approached. */
class NavigationTest : AppTestBase() {
    @Test
    fun gpsFixesMoveTheNextStopAndItsDistance() {
        openRoute()
        val route = state.navigationRoute!!
        val stop = route.stops[1]

        fix(route.geometry[stop.routePointIndex - 2])
        waitForText("Następny przystanek: Ogród Saski")
        // The expected label truncates with toInt, so 111.9 m along the route must read
        // "Odległość: 111 m".
        val distance = RouteMath.routeDistanceMeters(route.geometry, stop.routePointIndex - 2, stop.routePointIndex).toInt()
        waitForText("Odległość: $distance m")
        assertTrue(shows("GPS: dobry sygnał"))
    }

    @Test
    fun eachStopMessageIsSpokenOnceAtItsDistance() {
        openRoute()
        val route = state.navigationRoute!!
        val stop = route.stops[1]
        // Picks the last point before the stop whose distance along the route lies in the range,
        // which is the point nearest the stop in that band. last throws if no point qualifies, so
        // the geometry needs a point in every band used.
        val indexBefore = { range: ClosedFloatingPointRange<Double> ->
            (0 until stop.routePointIndex).last { RouteMath.routeDistanceMeters(route.geometry, it, stop.routePointIndex) in range }
        }

        // Fifteen fixes per band check that each message is spoken once rather than once per fix.
        // The bands do not overlap, so each batch reaches only its own announcement.
        repeat(15) { fix(route.geometry[indexBefore(100.5..300.0)]) }
        repeat(15) { fix(route.geometry[indexBefore(25.5..100.0)]) }
        repeat(15) { fix(besideStop(route.geometry[stop.routePointIndex - 1], stop.location)) }

        assertEquals(
            listOf("Za 300 metrów przystanek Ogród Saski", "Za 100 metrów przystanek Ogród Saski", "Przystanek Ogród Saski"),
            spoken()
        )
    }

    @Test
    fun nothingIsSpokenWithTheSoundOff() {
        openRoute()
        viewModel.setNavigationSoundMode(NavigationSoundMode.Disabled)
        val route = state.navigationRoute!!

        (1..route.stops[1].routePointIndex).forEach { fix(route.geometry[it]) }

        assertTrue(spoken().isEmpty())
    }

    @Test
    fun gpsSwitchedOffShowsDisabledAndTrackingResumesWhenItComesBack() {
        openRoute()
        val route = state.navigationRoute!!
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        waitForText("GPS: wyłączony")

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // Idles before the fix so the provider change is picked up first.
        repeat(30) { idle() }
        fix(route.geometry[3])
        waitForText("GPS: dobry sygnał")
    }

    @Test
    fun aMissingPermissionIsReported() {
        openRoute(permission = false)

        waitForText("Aplikacja nie posiada uprawnień do GPS")
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked)
    }

    @Test
    fun theSimulationMovesTheVehicleAndASecondPressStopsIt() {
        openRoute()
        click("Symulacja")
        waitForText("Zatrzymaj symulację")
        repeat(5) { idle() }
        val first = state.navigationProgress!!.driverPosition!!.location
        repeat(10) { idle() }
        assertNotEquals(first, state.navigationProgress!!.driverPosition!!.location)

        click("Zatrzymaj symulację")
        waitForText("Symulacja")
        assertFalse(state.simulationRunning)
    }

    @Test
    fun theCameraModeButtonCyclesTheThreeModes() {
        openRoute()
        // Each click targets the label shown now: navigation, then map, then rotating map, then
        // back to navigation.
        click("Widok: nawigacja")
        click("Widok: mapa")
        click("Widok: mapa obracana")
        waitForText("Widok: nawigacja")
    }

    /** A GPS fix, a second after the last one: the tracker asks for no more than one a second. */
    private fun fix(point: GeoPoint) {
        idle(1_000)
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = point.latitude
            longitude = point.longitude
            // 5 m is well under the 40 m that RulesTest still treats as a good signal.
            accuracy = 5f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        repeat(3) { idle() }
    }

    /** A point 30 m to the side of the stop, square to the road that leads to it. */
    private fun besideStop(previous: GeoPoint, stop: GeoPoint): GeoPoint {
        // 111,320 m per degree of latitude, scaled by cos(latitude) for longitude, gives about
        // 69,750 m per degree at 51.2°.
        val metersPerDegreeLongitude = 111_320.0 * cos(Math.toRadians(stop.latitude))
        val heading = atan2((stop.longitude - previous.longitude) * metersPerDegreeLongitude, (stop.latitude - previous.latitude) * 111_320.0)
        // atan2(east, north) measures the heading clockwise from north. Adding π/2 turns it right,
        // so on a northbound road the point lands 30 m east of the stop.
        return GeoPoint(
            longitude = stop.longitude + 30 * sin(heading + Math.PI / 2) / metersPerDegreeLongitude,
            latitude = stop.latitude + 30 * cos(heading + Math.PI / 2) / 111_320.0
        )
    }

    /**
     * Sees only the most recently created TextToSpeech engine, in speaking order.
     */
    private fun spoken(): List<String> = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList
}
