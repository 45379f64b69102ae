/*
 * Draws the driver app's screens from a single DriverNavigatorUiState flow. The root collects the
 * state, shows any error above the current screen, and picks the line list, variant list or
 * navigation screen by state.screen. User actions go straight to view-model methods such as
 * selectTransportMode, selectLine, selectVariant and goBack, which change the state that
 * recomposes these functions. The settings dialog flag is the one piece of UI state kept here
 * rather than in the view model. Orientation and back handling act on the hosting activity, found
 * by unwrapping the composition's context.
 */
package com.welmevex.lubusnavigator.presentation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.welmevex.lubusnavigator.domain.model.BusLine

/**
 * The app's one screen host: shows the screen the view model names, sends the system back key to
 * goBack() and applies the orientation setting to the activity.
 */
@Composable
internal fun DriverNavigatorRoot(viewModel: DriverNavigatorViewModel = viewModel()) {
    // Recomposes whenever the view model emits a new state, and every branch below reads from this
    // one snapshot.
    val state by viewModel.uiState.collectAsState()
    val activity = LocalContext.current.findActivity()
    // rememberSaveable keeps the dialog open across activity recreation, for example after the
    // orientation change below.
    var settingsOpen by rememberSaveable { mutableStateOf(false) }

    // Keyed on the mode, so the requested orientation is set on first composition and again only
    // when the setting changes. Auto hands the choice back to the system.
    LaunchedEffect(state.orientationMode) {
        activity.requestedOrientation = when (state.orientationMode) {
            OrientationMode.Auto -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            OrientationMode.Landscape -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            OrientationMode.Portrait -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }
    // Back is intercepted everywhere except on the line list with no transport mode chosen, where
    // the key falls through to the activity's default handling. On the line list with a mode
    // chosen, goBack still runs, so the view model decides what back means there.
    BackHandler(enabled = state.screen != DriverScreen.Lines || state.transportMode != null) {
        viewModel.goBack()
    }

    MaterialTheme {
        Surface(Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The error card shows above whichever screen is active and is cleared through
                // dismissError.
                state.errorMessage?.let { message ->
                    Notice(message, MaterialTheme.colorScheme.errorContainer, "Zamknij", viewModel::dismissError)
                }
                when (state.screen) {
                    // Only the line list can open settings, and the flag it sets lives in this
                    // root.
                    DriverScreen.Lines -> LinesScreen(state, viewModel, onOpenSettings = { settingsOpen = true })
                    DriverScreen.Variants -> VariantsScreen(state, viewModel)
                    DriverScreen.Navigation -> NavigationScreen(state, viewModel)
                }
            }
        }
        // The dialog sits outside the Surface column, so it overlays any screen. It closes when
        // its onDismiss resets the flag.
        if (settingsOpen) {
            SettingsDialog(state, viewModel, onDismiss = { settingsOpen = false })
        }
    }
}

@Composable
private fun ColumnScope.LinesScreen(
    state: DriverNavigatorUiState,
    viewModel: DriverNavigatorViewModel,
    onOpenSettings: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = state.transportMode?.label ?: "Linie",
            style = MaterialTheme.typography.headlineSmall,
            modifier = Modifier.weight(1f)
        )
        Button(onClick = onOpenSettings) { Text("Ustawienia") }
    }
    state.appMessage?.let { message ->
        Notice(message, MaterialTheme.colorScheme.secondaryContainer)
    }
    if (state.localDataOutdated) {
        Notice(
            "Dane tras są starsze niż 7 dni. Zaktualizuj je w ustawieniach.",
            MaterialTheme.colorScheme.tertiaryContainer,
            "Ukryj",
            viewModel::dismissLocalDataUpdateReminder
        )
    }
    // The download bar takes precedence over the generic spinner, so the two never show at once.
    // The progress lambda expects 0 to 1, so a downloadProgress of 45 draws 0.45 of the bar.
    if (state.localDataDownloadInProgress) {
        LinearProgressIndicator(progress = { state.downloadProgress / 100f }, modifier = Modifier.fillMaxWidth())
        state.statusMessage?.let { Text(it) }
    } else if (state.loading) {
        CircularProgressIndicator()
    }

    val mode = state.transportMode
    // Until a transport mode is chosen, the screen offers one button per TransportMode entry in
    // declaration order, and the early return leaves the grid out.
    if (mode == null) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TransportMode.entries.forEach { transportMode ->
                Button(onClick = { viewModel.selectTransportMode(transportMode) }, modifier = Modifier.weight(1f)) {
                    Text(transportMode.label)
                }
            }
        }
        return
    }
    // Only lines that the chosen mode includes are listed. Every grid helper below receives this
    // same filtered list, so its indexes match count.
    val lines: List<BusLine> = state.lines.filter(mode::includes)
    val itemContent = LinesGridItemContent(lines, viewModel::selectLine)
    // Adaptive columns fit as many cells of at least 88 dp as the width allows, and weight(1f)
    // gives the grid the height left in the column.
    LazyVerticalGrid(columns = GridCells.Adaptive(88.dp), modifier = Modifier.weight(1f)) {
        // The key lambda receives an untyped item and casts it back to BusLine, keying each cell
        // by its line number so item state follows the line when filtering shifts positions.
        // Lazy-layout keys must be unique within the grid.
        items(
            count = lines.size,
            key = LinesGridKeyAt({ line -> (line as BusLine).number }, lines),
            span = LinesGridSpanAt({ _, _ -> GridItemSpan(1) }, lines),
            contentType = LinesGridContentTypeAt(LinesGridNoContentType, lines)
        ) { index ->
            itemContent.content(this, index)
        }
    }
}

@Composable
private fun ColumnScope.VariantsScreen(state: DriverNavigatorUiState, viewModel: DriverNavigatorViewModel) {
    // With no selected line the title still shows, ending in an empty number, and the description
    // is skipped.
    val line = state.selectedLine
    Text(
        text = "Linia ${line?.number.orEmpty()}",
        style = MaterialTheme.typography.headlineSmall
    )
    line?.description?.let { Text(it) }
    if (state.loading) {
        CircularProgressIndicator()
    }
    // The row builder is made from the current variants and is called with each index the list
    // asks for.
    val itemContent = VariantsItemContent(state.variants, viewModel::selectVariant)
    LazyColumn(modifier = Modifier.weight(1f)) {
        items(state.variants.size) { index -> itemContent(this, index) }
    }
    // The same goBack as the system back key, which is enabled on this screen.
    OutlinedButton(onClick = viewModel::goBack) { Text("Wstecz") }
}

/**
 * A message in a coloured card, with a button when it can be dismissed.
 */
@Composable
internal fun Notice(
    text: String,
    color: Color,
    actionLabel: String? = null,
    onAction: () -> Unit = {}
) {
    Card(
        colors = CardDefaults.cardColors(containerColor = color),
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(text, modifier = Modifier.weight(1f))
            // With no label no button is drawn, so the default no-op action is only reached when a
            // label is given.
            actionLabel?.let { label -> TextButton(onClick = onAction) { Text(label) } }
        }
    }
}

/**
 * tailrec turns the walk into a loop that unwraps each ContextWrapper through baseContext until an
 * Activity appears. A chain that ends elsewhere, such as the application context, fails with an
 * error.
 */
internal tailrec fun Context.findActivity(): Activity = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> error("No activity for $this")
}
