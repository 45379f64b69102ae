/*
 * Checks the plain launch: the Hilt application class is used, the lines screen opens with its
 * labels, and the status bar is hidden.
 */
package com.welmevex.lubusnavigator

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.welmevex.lubusnavigator.presentation.DriverScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StartTest : AppTestBase() {
    @Test
    fun startShowsTheLinesScreenThroughHilt() {
        launchWithData()

        assertTrue(activity.application is DriverNavigatorApplication)
        assertEquals(DriverScreen.Lines, state.screen)
        assertTrue(texts().containsAll(listOf("Linie", "Ustawienia", "Autobusy", "Trolejbusy")))
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView)!!
        // The status bar inset is not visible, so the activity hides the status bar.
        assertFalse(insets.isVisible(WindowInsetsCompat.Type.statusBars()))
    }
}
