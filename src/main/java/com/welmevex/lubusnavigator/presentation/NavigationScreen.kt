/*
 * Shows the driver's navigation view: a header with the line, destination and back button, then
 * the route map with next-stop, distance, on-route and GPS texts, and a row that toggles
 * simulation and cycles the camera mode. All data comes from the DriverNavigatorUiState passed in,
 * and every button calls a DriverNavigatorViewModel method, so the screen keeps no state of its
 * own. The permission callback reads the view model's current state rather than the state
 * parameter, so it sees the variant selected when the result arrives.
 */
package com.welmevex.lubusnavigator.presentation

import android.Manifest
import android.content.pm.PackageManager
import android.view.WindowManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.welmevex.lubusnavigator.domain.model.GpsStatus

/**
 * The map stand-in and the driver's panel. The screen stays on while it shows, and the location
 * permissions are asked for when it opens; once fine location is granted, the route is loaded again
 * so tracking starts.
 */
@Composable
internal fun ColumnScope.NavigationScreen(state: DriverNavigatorUiState, viewModel: DriverNavigatorViewModel) {
    val activity = LocalContext.current.findActivity()
    // Keyed on the activity, so the flag is added again if the activity changes;
    // ScreenOnDisposable is returned as this effect's disposal.
    DisposableEffect(activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        ScreenOnDisposable(activity)
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        if (granted[Manifest.permission.ACCESS_FINE_LOCATION] == true) viewModel.uiState.value.selectedVariant?.let(viewModel::selectVariant)
    }
    // Runs once when the screen enters the composition; coarse location is requested together with
    // fine, and nothing is asked when fine is already granted.
    LaunchedEffect(Unit) {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    val line = state.selectedLine
    val variant = state.selectedVariant
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = "Linia ${line?.number.orEmpty()} → ${variant?.destination.orEmpty()}",
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.weight(1f)
        )
        OutlinedButton(onClick = viewModel::goBack) { Text("Wstecz") }
    }
    val route = state.navigationRoute
    // With no route yet, a spinner shows only while loading; otherwise the area stays empty.
    if (route == null) {
        if (state.loading) CircularProgressIndicator()
    } else {
        // weight(1f) in the ColumnScope gives the map all the height the texts and button rows
        // leave over.
        RouteMap(state, route, Modifier.fillMaxWidth().weight(1f))
        val progress = state.navigationProgress
        Text(
            text = progress?.nextStop?.let { "Następny przystanek: ${it.name}" } ?: "Brak kolejnych przystanków",
            style = MaterialTheme.typography.titleMedium
        )
        // A null progress or distance shows a dash instead of metres.
        Text("Odległość: ${progress?.distanceToNextStopMeters?.let { "$it m" } ?: "—"}")
        Text(
            if (progress?.isOffRoute == true) {
                "Poza trasą (${progress.distanceToRouteMeters} m od trasy)"
            } else {
                "Na trasie"
            }
        )
        // Before any progress exists the GPS line reads as Searching.
        Text("GPS: ${(progress?.gpsStatus ?: GpsStatus.Searching).label()}")
    }
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Simulation can only be toggled once a route is loaded.
        Button(onClick = viewModel::toggleSimulation, enabled = route != null) {
            Text(if (state.simulationRunning) "Zatrzymaj symulację" else "Symulacja")
        }
        // Cycles MapCameraMode entries in declaration order and wraps: with three modes, ordinal 2
        // gives (2 + 1) % 3 = 0, back to Map.
        Button(onClick = {
            val modes = MapCameraMode.entries
            viewModel.setMapCameraMode(modes[(state.mapCameraMode.ordinal + 1) % modes.size])
        }) {
            Text("Widok: ${state.mapCameraMode.label()}")
        }
    }
}

/**
 * The when has no else branch, so a new GpsStatus constant fails to compile until it gets a label.
 */
private fun GpsStatus.label(): String = when (this) {
    GpsStatus.Disabled -> "wyłączony"
    GpsStatus.Searching -> "szukanie sygnału"
    GpsStatus.Weak -> "słaby sygnał"
    GpsStatus.Ok -> "dobry sygnał"
    GpsStatus.OffRoute -> "poza trasą"
}

private fun MapCameraMode.label(): String = when (this) {
    MapCameraMode.Map -> "mapa"
    MapCameraMode.RotatingMap -> "mapa obracana"
    MapCameraMode.Navigation -> "nawigacja"
}
