/*
 * Lists all MapThemeMode values in a segmented row, labels each with its label() text and passes
 * the picked mode to the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun MapThemeModeSetting(
    mapThemeMode: MapThemeMode,
    onMapThemeModeSelected: (MapThemeMode) -> Unit
) {
    SettingsSegmentedRow(
        options = MapThemeMode.entries,
        selected = mapThemeMode,
        label = { mode -> mode.label() },
        onSelected = onMapThemeModeSelected
    )
}
