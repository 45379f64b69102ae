/*
 * Tests the progress and parser rules directly, without an activity. The progress tests run
 * BuildNavigationProgressUseCase on a synthetic straight road, and the parser test checks
 * RouteSnapshotParser on inline JSON.
 */
package com.welmevex.lubusnavigator

import com.welmevex.lubusnavigator.data.remote.RouteSnapshotParser
import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.GpsStatus
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteStop
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import com.welmevex.lubusnavigator.domain.usecase.BuildNavigationProgressUseCase
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules that navigation progress and the snapshot import rest on. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    // A straight road north, a point every 0.0005° (about 56 m), stops at points 0, 4 and 8.
    private val road = (0..8).map { GeoPoint(longitude = 22.5, latitude = 51.2 + it * 0.0005) }
    /**
     * Each stop's routePointIndex equals its index in road, so its distance along the route is
     * just the count of segments times about 55.7 m.
     */
    private val route = NavigationRoute(
        line = BusLine("1", "Bus"),
        variant = RouteVariant("1", "Koniec", "A", "1"),
        geometry = road,
        stops = listOf(0, 4, 8).map { RouteStop("s$it", null, "Stop $it", road[it], it) }
    )
    private val progress = BuildNavigationProgressUseCase()

    /**
     * Builds progress for a driver at point. Accuracy defaults to null, meaning the fix reports no
     * accuracy.
     */
    private fun at(point: GeoPoint, accuracy: Float? = null) = progress(route, DriverPosition(point, accuracyMeters = accuracy))

    @Test
    fun progressFindsTheNextStopAndItsDistanceAlongTheRoute() {
        assertEquals(GpsStatus.Searching, progress(route, null).gpsStatus)
        assertEquals("Stop 0", progress(route, null).nextStop?.name)

        val onTheWay = at(road[2])
        assertEquals("Stop 4", onTheWay.nextStop?.name)
        // From road[2] to Stop 4 at road[4] is two segments of about 55.66 m, which truncates to
        // 111.
        assertEquals(111, onTheWay.distanceToNextStopMeters)
        assertEquals(GpsStatus.Ok, onTheWay.gpsStatus)

        // Within 25 m of a stop it counts as passed; the last stop stays next.
        assertEquals("Stop 8", at(road[4]).nextStop?.name)
        assertEquals("Stop 8", at(road[8]).nextStop?.name)
    }

    @Test
    fun offRouteComesBeforeAWeakSignal() {
        // 0.002° of longitude at 51.2° is about 140 m east of the road.
        val beside = GeoPoint(longitude = 22.5 + 0.002, latitude = road[2].latitude)
        // A 60 m accuracy would count as weak, but being off the route wins.
        val offRoute = at(beside, accuracy = 60f)
        assertTrue(offRoute.isOffRoute)
        assertEquals(GpsStatus.OffRoute, offRoute.gpsStatus)

        // Accuracy of 50 m counts as weak and 40 m as OK, so the limit lies between them.
        assertEquals(GpsStatus.Weak, at(road[2], accuracy = 50f).gpsStatus)
        assertEquals(GpsStatus.Ok, at(road[2], accuracy = 40f).gpsStatus)
    }

    @Test
    fun theSnapshotParserCountsWhatTheSnapshotDoesNotDeclare() {
        val snapshot = """
            {"generatedAtMillis":1000,
             "lines":[{"number":"1","transportType":"Bus","description":null}],
             "variants":[{"routeKey":"k","lineNumber":"1","destination":"D","type":"A"}],
             "routes":[{"routeKey":"k","geometry":[{"longitude":1.0,"latitude":2.0}],
                        "stops":[{"id":"s","number":"07","name":"S","location":{"longitude":1.0,"latitude":2.0},"routePointIndex":0}]}],
             "counts":{"lines":3}}
        """
        val parsed = RouteSnapshotParser().parse(snapshot)

        assertNull(parsed.lines.single().description)
        assertNull(parsed.variants.single().vehicleCount)
        assertEquals("07", parsed.stops.single().number)
        assertEquals(1000L, parsed.metadata.lastUpdatedMillis)
        // The declared line count of 3 is used as given. The variant and route counts are not
        // declared, so they are counted from their lists, 1 each.
        assertEquals(listOf(3, 1, 1), listOf(parsed.metadata.lineCount, parsed.metadata.variantCount, parsed.metadata.routeCount))
        // Removing a stop's required name makes parsing throw instead of defaulting.
        assertThrows(JSONException::class.java) { RouteSnapshotParser().parse(snapshot.replace("\"name\":\"S\",", "")) }
    }
}
