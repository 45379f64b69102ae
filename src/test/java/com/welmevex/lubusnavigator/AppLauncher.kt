package com.welmevex.lubusnavigator

import android.Manifest
import android.graphics.Bitmap
import java.io.File
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Not a test: start.sh runs it to start the app as a driver would, against the route server that
 * lubus.routeServerUrl names. It taps the buttons lubus.taps lists, prints each screen's texts and
 * saves the last screen as a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppLauncher : AppTestBase() {
    @Test
    fun start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        launch()
        settle()
        printScreen("start")
        System.getProperty("lubus.taps").orEmpty().split(',').map(String::trim).filter(String::isNotEmpty).forEach { text ->
            click(text)
            settle()
            printScreen("after tapping \"$text\"")
        }
        val bitmap = drawScreen()
        val file = File(System.getProperty("lubus.screenshot") ?: "target/screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: $file")
    }

    /** Waits until the lines are listed or an error is shown, and then until the screen shows it. */
    private fun settle() {
        waitUntil("the app to settle", 60_000) {
            !state.loading && !state.localDataDownloadInProgress && (state.lines.isNotEmpty() || state.errorMessage != null)
        }
        repeat(20) { idle() }
        var shown: List<String>? = null
        waitUntil("the screen to hold still") { texts().let { (it == shown).also { _ -> shown = it } } }
    }

    private fun printScreen(title: String) {
        println("== Screen ($title) ==")
        texts().forEach { println("  $it") }
    }
}
