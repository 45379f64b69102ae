/*
 * Checks that driver settings are saved and applied: stop marker style in shared preferences,
 * screen orientation on the activity, and route line colour in the rendered map. The persistence
 * test destroys the activity and launches a fresh one, so the value must come back from storage
 * rather than from memory.
 */
package com.welmevex.lubusnavigator

import android.content.Context
import android.content.pm.ActivityInfo
import com.welmevex.lubusnavigator.presentation.RouteLineColor
import com.welmevex.lubusnavigator.presentation.StopMarkerStyle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

class SettingsTest : AppTestBase() {
    /**
     * A getter, so each read fetches the preferences afresh after earlier writes.
     */
    private val preferences
        get() = RuntimeEnvironment.getApplication().getSharedPreferences("driver_navigator_settings", Context.MODE_PRIVATE)

    @Test
    fun aPickedValueShowsSelectedIsStoredAndIsRestoredByANewActivityAndViewModel() {
        launchWithData()
        click("Ustawienia")
        click("Kwadrat")

        waitUntil("Kwadrat selected") { isSelected("Kwadrat") }
        // The style is stored under its enum name, "Square" for Kwadrat.
        assertEquals("Square", preferences.getString("stop_marker_style", null))
        // Tears the activity down fully so that launch builds a new activity and view model, which
        // must read the stored value.
        controller.pause().stop().destroy()
        launch()
        assertEquals(StopMarkerStyle.Square, state.stopMarkerStyle)
        click("Ustawienia")
        waitUntil("Kwadrat selected again") { isSelected("Kwadrat") }
    }

    @Test
    fun anUnknownStoredNameFallsBackToTheDefault() {
        // commit writes synchronously, so the value is stored before the app launches.
        preferences.edit().putString("stop_marker_style", "Hexagon").commit()
        launchWithData()

        assertEquals(StopMarkerStyle.Dot, state.stopMarkerStyle)
    }

    @Test
    fun theOrientationSettingSetsTheRequestedOrientation() {
        launchWithData()
        click("Ustawienia")
        click("Poziomy")

        waitUntil("landscape") { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE }
        click("Pionowy")
        waitUntil("portrait") { activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
    }

    /**
     * Native graphics mode makes Robolectric render real pixels, which the colour counts need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theRouteLineColourSettingChangesWhatTheMapDraws() {
        openRoute()
        val green = 0xFF43A047.toInt()
        val purple = 0xFF8E24AA.toInt()
        assertTrue(pixels(green) > 0 && pixels(purple) == 0)

        viewModel.setRouteLineColor(RouteLineColor.Purple)
        repeat(5) { idle() }
        assertTrue(pixels(purple) > 0 && pixels(green) == 0)
    }

    private fun pixels(color: Int): Int {
        val bitmap = drawScreen()
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Counts exact ARGB matches only, so pixels blended at the line's edges do not count.
        return pixels.count { it == color }
    }
}
