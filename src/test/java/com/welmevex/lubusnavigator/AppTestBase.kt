package com.welmevex.lubusnavigator

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.LocationManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import com.sun.net.httpserver.HttpServer
import com.welmevex.lubusnavigator.data.remote.RouteServerConfig
import com.welmevex.lubusnavigator.presentation.DriverNavigatorUiState
import com.welmevex.lubusnavigator.presentation.DriverNavigatorViewModel
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowTextToSpeech
import routeserver.RouteServer

/**
 * Runs the real MainActivity in the real DriverNavigatorApplication against the route server
 * stand-in, and reads and drives its Compose screens through their semantics.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase {
    private val composeRoots = mutableListOf<ViewRootForTest>()
    private var server: HttpServer? = null
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()
    internal val viewModel: DriverNavigatorViewModel
        get() = ViewModelProvider(activity)[DriverNavigatorViewModel::class.java]
    internal val state: DriverNavigatorUiState get() = viewModel.uiState.value

    @Before
    fun recordComposeRoots() {
        ViewRootForTest.onViewCreatedCallback = { composeRoots += it }
        renewComposeMainDispatcher()
        // Frames come only as the test moves the clock on, not by moving the clock themselves, so
        // that animations cannot run time forward unasked.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /**
     * Compose keeps its main-thread dispatcher, bound to the Choreographer of the JVM's first test,
     * for good; Robolectric gives every test a new Choreographer. A dispatcher on the new one takes
     * its place, so that frames reach the compositions of every test.
     */
    private fun renewComposeMainDispatcher() {
        val dispatcherClass = AndroidUiDispatcher::class.java
        val currentThread = dispatcherClass.getDeclaredField("currentThread").apply { isAccessible = true }.get(null) as ThreadLocal<*>
        currentThread.remove()
        val main = dispatcherClass.getDeclaredField("Main\$delegate").apply { isAccessible = true }.get(null)
        if (main.javaClass.declaredFields.none { it.name == "_value" }) return
        main.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(main, currentThread.get())
    }

    @After
    fun tearDown() {
        ViewRootForTest.onViewCreatedCallback = null
        stopServer()
        System.clearProperty(RouteServerConfig.BASE_URL_PROPERTY)
    }

    fun stopServer() {
        server?.stop(0)
        server = null
    }

    /** Serves [dataFolder] (by default the stand-in's sample data) and points the app at it. */
    fun startServer(dataFolder: Path = SAMPLE_DATA) {
        val started = RouteServer.start(0, dataFolder)
        server = started
        System.setProperty(RouteServerConfig.BASE_URL_PROPERTY, "http://127.0.0.1:${started.address.port}/")
    }

    /** A data folder with the sample snapshot changed by [edit] and no app message. */
    fun dataFolder(edit: (String) -> String = { it }): Path {
        val folder = Files.createTempDirectory("route-data")
        Files.writeString(folder.resolve("route-snapshot.json"), edit(Files.readString(SAMPLE_DATA.resolve("route-snapshot.json"))))
        return folder
    }

    fun launch(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return activity
    }

    fun idle(millis: Long = 50) {
        // Compose sends state changes on a dispatcher it keeps from the JVM's first test.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    fun waitUntil(what: String, timeoutMillis: Long = 20_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what; the screen shows ${texts()}; $state" }
            idle()
            Thread.sleep(10)
        }
    }

    @OptIn(ExperimentalComposeUiApi::class)
    fun nodes(): List<SemanticsNode> = composeRoots
        .filter { it.view.isAttachedToWindow }
        .onEach { it.measureAndLayoutForTest() }
        .flatMap { root -> root.semanticsOwner.rootSemanticsNode.let { listOf(it) + it.descendants() } }

    private fun SemanticsNode.descendants(): List<SemanticsNode> = children.flatMap { listOf(it) + it.descendants() }

    private fun SemanticsNode.texts(): List<String> =
        config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun shows(text: String): Boolean = texts().any { it.contains(text) }

    fun waitForText(text: String) = waitUntil("\"$text\"") { shows(text) }

    fun waitForNoText(text: String) = waitUntil("no \"$text\"") { !shows(text) }

    private fun clickable(text: String): SemanticsNode? =
        nodes().firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null && it.texts().any { t -> t == text } }

    fun click(text: String) {
        waitUntil("a button \"$text\"") { clickable(text) != null }
        clickable(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun isSelected(text: String): Boolean =
        clickable(text)?.config?.getOrNull(SemanticsProperties.Selected) == true

    fun pressBack() {
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
    }

    val locationManager get() = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Opens line 18 towards Czechów with the GPS on and the speech engine ready. */
    fun openRoute(permission: Boolean = true) {
        if (permission) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        launchWithData()
        // The speech engine of the device reports that it is ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(TextToSpeech.SUCCESS)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        click("Autobusy")
        click("18")
        click("Czechów")
        waitForText("Następny przystanek: Pl. Litewski")
    }

    /** The activity's window, drawn as it shows now. */
    fun drawScreen(): Bitmap {
        val view = activity.window.decorView
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** Starts the app on the route data of [dataFolder] and waits until it has listed the lines. */
    fun launchWithData(dataFolder: Path = SAMPLE_DATA) {
        startServer(dataFolder)
        launch()
        waitUntil("the lines") { !state.loading && state.lines.isNotEmpty() }
    }

    companion object {
        val SAMPLE_DATA: Path = Path.of("stubs/route-server/data").toAbsolutePath()
    }
}
