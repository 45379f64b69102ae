/*
 * Builds the settings dialog as one scrolling column: a titled control for each display and sound
 * preference, then the route-data section. Nothing is held locally; each control shows the current
 * DriverNavigatorUiState value, so the dialog redraws from the new state after a setter runs. The
 * localDataDownloadInProgress flag disables both data buttons and brings in the progress bar.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every setting is handed to its view-model setter, which stores it at once; then the local route
 * data with its counts, date, download or update, progress and delete.
 */
@Composable
internal fun SettingsDialog(
    state: DriverNavigatorUiState,
    viewModel: DriverNavigatorViewModel,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(16.dp)) {
            // verticalScroll keeps the long list of settings reachable on short or landscape
            // screens.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                Text("Ustawienia", style = MaterialTheme.typography.titleLarge)
                SettingTitle("Styl przystanków")
                StopMarkerStyleSetting(state.stopMarkerStyle, viewModel::setStopMarkerStyle)
                SettingTitle("Kolor strzałki pojazdu")
                ArrowColorSetting(state.arrowColor, viewModel::setArrowColor)
                SettingTitle("Rozmiar strzałki pojazdu")
                ArrowSizeSetting(state.arrowSize, viewModel::setArrowSize)
                SettingTitle("Orientacja ekranu")
                // Unlike the other settings, OrientationModeSegment and DirectionArrowSizeSegment
                // are called first and what they return is then invoked with the trailing ().
                OrientationModeSegment(state.orientationMode, viewModel::setOrientationMode)()
                SettingTitle("Kolor trasy")
                RouteLineColorSetting(state.routeLineColor, viewModel::setRouteLineColor)
                SettingTitle("Grubość trasy")
                RouteLineWidthSetting(state.routeLineWidth, viewModel::setRouteLineWidth)
                SettingTitle("Strzałki kierunku")
                RouteDirectionArrowsSetting(state.routeDirectionArrows, viewModel::setRouteDirectionArrows)
                SettingTitle("Kolor strzałek kierunku")
                RouteDirectionArrowColorSetting(state.routeDirectionArrowColor, viewModel::setRouteDirectionArrowColor)
                SettingTitle("Rozmiar strzałek kierunku")
                DirectionArrowSizeSegment(state.routeDirectionArrowSize, viewModel::setRouteDirectionArrowSize)()
                SettingTitle("Motyw mapy")
                MapThemeModeSetting(state.mapThemeMode, viewModel::setMapThemeMode)
                SettingTitle("Dźwięk nawigacji")
                NavigationSoundModeSetting(state.navigationSoundMode, viewModel::setNavigationSoundMode)

                SettingTitle("Dane tras")
                Text("Linie: ${state.lineCount}, warianty: ${state.variantCount}, trasy: ${state.routeCount}")
                // A missing timestamp shows brak danych; otherwise the millis are formatted as
                // day.month.year hours:minutes in the device's default time zone with a Polish
                // locale.
                Text(
                    "Ostatnia aktualizacja: " + (state.localDataLastUpdatedMillis?.let { millis ->
                        SimpleDateFormat("dd.MM.yyyy HH:mm", Locale("pl", "PL")).format(Date(millis))
                    } ?: "brak danych")
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Both buttons are disabled while a download runs, so neither a second
                    // download nor a delete can be started from here until it ends.
                    Button(
                        onClick = viewModel::downloadLocalRouteData,
                        enabled = !state.localDataDownloadInProgress
                    ) {
                        // RouteDataButtonLabel is given the last-update time, and its result is
                        // invoked with the button's RowScope receiver.
                        RouteDataButtonLabel(state.localDataLastUpdatedMillis)(this)
                    }
                    OutlinedButton(
                        onClick = viewModel::deleteLocalRouteData,
                        enabled = !state.localDataDownloadInProgress
                    ) {
                        Text("Usuń dane")
                    }
                }
                if (state.localDataDownloadInProgress) {
                    // downloadProgress is read as a percent, so 45 fills 0.45 of the bar; the
                    // lambda form lets the bar read the value when it draws.
                    LinearProgressIndicator(progress = { state.downloadProgress / 100f }, modifier = Modifier.fillMaxWidth())
                }
                // Shown only while the view model holds a status message.
                state.statusMessage?.let { Text(it) }
                TextButton(onClick = onDismiss) { Text("Zamknij") }
            }
        }
    }
}

/**
 * The 8 dp top padding separates each setting group from the one above.
 */
@Composable
private fun SettingTitle(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(top = 8.dp))
}
