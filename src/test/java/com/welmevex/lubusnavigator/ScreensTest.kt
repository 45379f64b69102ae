/*
 * Walks the screen flow from lines to variants to navigation and back, using only clicks and the
 * back key on launched sample data. It checks what the screen shows, the screen and mode held in
 * state, and the keep-screen-on window flag.
 */
package com.welmevex.lubusnavigator

import android.view.WindowManager
import com.welmevex.lubusnavigator.presentation.DriverScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ScreensTest : AppTestBase() {
    @Test
    fun aTransportModeShowsOnlyItsLines() {
        launchWithData()
        click("Trolejbusy")

        waitForText("156")
        assertTrue(shows("150"))
        // Checks the exact text "8" among the texts, since the trolleybus numbers themselves
        // contain an 8.
        assertFalse(texts().contains("8"))
    }

    @Test
    fun backOnLinesClearsTheMode() {
        launchWithData()
        click("Autobusy")
        waitForText("57")

        pressBack()
        waitForText("Trolejbusy")
        // Going back from the lines list clears the transport mode, which shows the mode picker
        // again.
        assertNull(state.transportMode)
        assertFalse(texts().contains("57"))
    }

    @Test
    fun aLineListsItsVariantsAndBackReturnsToLines() {
        launchWithData()
        click("Autobusy")
        click("18")

        waitForText("Wariant A · pojazdy: 3")
        assertTrue(texts().containsAll(listOf("Linia 18", "Czechów", "Pl. Litewski")))
        pressBack()
        waitForText("57")
        assertEquals(DriverScreen.Lines, state.screen)
    }

    @Test
    fun aVariantOpensNavigationWithItsFirstStopAndBackReturnsToVariants() {
        launchWithData()
        click("Autobusy")
        click("18")
        click("Czechów")

        waitForText("Następny przystanek: Pl. Litewski")
        assertTrue(shows("Linia 18 → Czechów"))
        // The screen is kept on only while navigating; the check after back shows the flag is
        // cleared.
        assertTrue(keepsScreenOn())
        pressBack()
        waitForText("Wariant A · pojazdy: 3")
        assertEquals(DriverScreen.Variants, state.screen)
        assertFalse(keepsScreenOn())
    }

    @Test
    fun aVariantWithoutRouteDataShowsAnErrorWhichCanBeDismissed() {
        // Gives the Czechów route the other variant's key, so variant A has no route data left to
        // open.
        launchWithData(dataFolder { it.replace("\"routeKey\":\"18|A|1|Czechów\",\"geometry\"", "\"routeKey\":\"18|B|2|Pl. Litewski\",\"geometry\"") })
        click("Autobusy")
        click("18")
        click("Czechów")

        waitForText("Brak lokalnych danych tras. Pobierz dane w ustawieniach.")
        click("Zamknij")
        waitForNoText("Brak lokalnych danych tras")
    }

    /**
     * The infix and binds tighter than !=, so this tests the masked bit.
     */
    private fun keepsScreenOn() =
        activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
}
