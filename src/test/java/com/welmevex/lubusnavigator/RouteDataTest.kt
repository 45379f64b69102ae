/*
 * Checks how route data reaches the app's local database, either from the local HTTP route server
 * or from the import and restore use cases. Most tests serve a data folder, launch the activity
 * and read the counts and messages back from the screen and state. Some tests rewrite
 * route-snapshot.json in the served folder after launch, so the next update fetches the changed
 * file. The last two tests build the repository by hand on the app's own database and collect each
 * use case's progress flow with runBlocking.
 */
package com.welmevex.lubusnavigator

import android.net.Uri
import com.welmevex.lubusnavigator.data.local.RouteDataDao
import com.welmevex.lubusnavigator.data.remote.RouteServerConfig
import com.welmevex.lubusnavigator.data.remote.RouteSnapshotClient
import com.welmevex.lubusnavigator.data.remote.RouteSnapshotParser
import com.welmevex.lubusnavigator.data.remote.SipServiceConfig
import com.welmevex.lubusnavigator.data.remote.SipSoapClient
import com.welmevex.lubusnavigator.data.remote.SipWebAuthProvider
import com.welmevex.lubusnavigator.data.remote.SipXmlParser
import com.welmevex.lubusnavigator.data.remote.SoapEnvelopeFactory
import com.welmevex.lubusnavigator.data.remote.ZdtmTimetableClient
import com.welmevex.lubusnavigator.data.repository.SipRepositoryImpl
import com.welmevex.lubusnavigator.di.AppModule
import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.usecase.ImportCustomRouteDataUseCase
import com.welmevex.lubusnavigator.domain.usecase.RestoreDefaultRouteDataUseCase
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class RouteDataTest : AppTestBase() {
    @Test
    fun firstStartDownloadsTheSnapshotAndListsTheLines() {
        launchWithData()
        click("Autobusy")

        waitForText("57")
        assertTrue(texts().containsAll(listOf("8", "18")))
        // The sample snapshot holds 5 lines and 10 routes, the baseline the update tests count
        // from.
        assertEquals(5, state.lineCount)
        assertEquals(10, state.routeCount)
        waitForText("Uwaga: w weekend objazd")
    }

    @Test
    fun serverDownGivesTheFriendlyErrorWhichCanBeDismissed() {
        startServer()
        // Starting and then stopping the server leaves nothing listening, so the first download
        // fails with a connection error.
        stopServer()
        launch()
        waitForText("Błąd połączenia z serwerem aktualizacji tras")
        // The connection error is shown, yet the driver message stays null.
        assertNull(state.appMessage)

        click("Zamknij")
        waitForNoText("Błąd połączenia")
    }

    @Test
    fun updateFromTheSettingsShowsProgressAndTheNewCounts() {
        val folder = dataFolder()
        launchWithData(folder)
        click("Ustawienia")
        waitForText("Linie: 5, warianty: 10, trasy: 10")
        Files.writeString(folder.resolve("route-snapshot.json"), extraLineSnapshot())

        click("Aktualizuj dane")
        // Checked right after the click, before idling, while the download flag is still set.
        assertTrue(state.localDataDownloadInProgress)
        waitForText("Dane tras zaktualizowane")
        waitForText("Linie: 6, warianty: 11, trasy: 11")
    }

    @Test
    fun aSnapshotThatCannotBeStoredLeavesTheDataAsItWas() {
        val folder = dataFolder()
        launchWithData(folder)
        Files.writeString(folder.resolve("route-snapshot.json"), extraLineSnapshot().replaceFirst("\"lineNumber\":\"99\"", "\"lineNumber\":\"404\""))
        click("Ustawienia")

        click("Aktualizuj dane")
        // The update must finish with the database error in the status. The counts and the 5 lines
        // that follow show that the old data survived the failure.
        waitUntil("the update to fail") { !state.localDataDownloadInProgress && state.statusMessage?.contains("FOREIGN KEY") == true }
        assertTrue(shows("Linie: 5, warianty: 10, trasy: 10"))
        assertEquals(5, state.lines.size)
    }

    @Test
    fun deleteEmptiesTheLinesAndTheCounts() {
        launchWithData()
        click("Ustawienia")
        click("Usuń dane")

        waitForText("Dane tras usunięte")
        assertTrue(shows("Linie: 0, warianty: 0, trasy: 0"))
        assertTrue(shows("Pobierz dane"))
        assertTrue(state.lines.isEmpty())
    }

    @Test
    fun dataOlderThanSevenDaysShowsTheReminderUntilDismissed() {
        // 10 × 24 × 60 × 60 × 1000 = 864,000,000 ms, well past the seven-day limit.
        val tenDaysAgo = System.currentTimeMillis() - 10L * 24 * 60 * 60 * 1000
        // Puts generatedAtMillis as the first key of the top-level object by replacing its opening
        // brace.
        startServer(dataFolder { it.replaceFirst("{", "{\"generatedAtMillis\":$tenDaysAgo,") })
        launch()
        waitForText("Dane tras są starsze niż 7 dni")

        click("Ukryj")
        waitForNoText("starsze niż 7 dni")
    }

    @Test
    fun noAppMessageWhenTheServerHasNone() {
        launchWithData(dataFolder())

        assertNull(state.appMessage)
        assertFalse(shows("Uwaga"))
    }

    @Test
    fun importFromAFileUriReplacesTheData() {
        startServer()
        val repository = repository()
        val file = File.createTempFile("custom", ".json").apply { writeText(customSnapshot()) }

        val progress = runBlocking { ImportCustomRouteDataUseCase(repository)(Uri.fromFile(file)).toList() }

        assertTrue(progress.last().completed)
        assertEquals(listOf("99"), runBlocking { repository.getRoutes(RouteDataSourceMode.Local) }.map { it.number })
    }

    @Test
    fun restoreBringsTheServerDataBack() {
        startServer()
        val repository = repository()
        val file = File.createTempFile("custom", ".json").apply { writeText(customSnapshot()) }
        runBlocking { ImportCustomRouteDataUseCase(repository)(Uri.fromFile(file)).toList() }

        val progress = runBlocking { RestoreDefaultRouteDataUseCase(repository)().toList() }

        // Restoring downloads the server snapshot again and reports these fixed steps before the
        // five server routes return.
        assertEquals(listOf(0, 35, 75, 100), progress.map { it.percent })
        assertEquals(5, runBlocking { repository.getRoutes(RouteDataSourceMode.Local) }.size)
    }

    /** The repository as the app's Hilt graph builds it, on the app's own database. */
    private fun repository(): SipRepositoryImpl {
        val context = RuntimeEnvironment.getApplication()
        val okHttpClient = AppModule.provideOkHttpClient()
        val sipConfig = SipServiceConfig()
        // Built from the AppModule providers, so it opens the same database the launched app uses.
        val dao: RouteDataDao = AppModule.provideRouteDataDao(AppModule.provideRouteDataDatabase(context))
        return SipRepositoryImpl(
            context,
            SipSoapClient(okHttpClient, SoapEnvelopeFactory(sipConfig), sipConfig, SipWebAuthProvider(okHttpClient, sipConfig)),
            ZdtmTimetableClient(okHttpClient, sipConfig),
            SipXmlParser(),
            sipConfig,
            dao,
            RouteSnapshotClient(okHttpClient, RouteServerConfig()),
            RouteSnapshotParser()
        )
    }

    /**
     * A minimal snapshot: one line, one variant, and one route of two points whose single stop
     * sits at point 1.
     */
    private fun customSnapshot() = """
        {"lines":[{"number":"99","transportType":"Bus"}],
         "variants":[{"routeKey":"99|A|1|Zajezdnia","lineNumber":"99","destination":"Zajezdnia","type":"A","technicalDirection":"1"}],
         "routes":[{"routeKey":"99|A|1|Zajezdnia","geometry":[{"longitude":22.56,"latitude":51.24},{"longitude":22.57,"latitude":51.25}],
                    "stops":[{"id":"z1","name":"Zajezdnia","location":{"longitude":22.57,"latitude":51.25},"routePointIndex":1}]}]}
    """.trimIndent()

    /** The sample snapshot with line 99 and its one route added. */
    private fun extraLineSnapshot(): String {
        val sample = Files.readString(SAMPLE_DATA.resolve("route-snapshot.json"))
        // Each replaceFirst puts a new entry right after an array's opening bracket. Its trailing
        // comma joins that entry to the existing first one, so every one of the sample's three
        // arrays must be non-empty. The added route has one point and no stops.
        return sample
            .replaceFirst("\"lines\":[", "\"lines\":[{\"number\":\"99\",\"transportType\":\"Bus\"},")
            .replaceFirst("\"variants\":[", "\"variants\":[{\"routeKey\":\"99|A|1|Zajezdnia\",\"lineNumber\":\"99\",\"destination\":\"Zajezdnia\",\"type\":\"A\",\"technicalDirection\":\"1\"},")
            .replaceFirst("\"routes\":[", "\"routes\":[{\"routeKey\":\"99|A|1|Zajezdnia\",\"geometry\":[{\"longitude\":22.56,\"latitude\":51.24}],\"stops\":[]},")
    }
}
