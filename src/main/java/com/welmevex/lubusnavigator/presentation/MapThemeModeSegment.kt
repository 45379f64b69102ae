/*
 * Renders a segmented row of all MapThemeMode entries with the held mode selected, takes each
 * option's text from its label() and forwards the chosen entry to the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class MapThemeModeSegment(
    private val mapThemeMode: MapThemeMode,
    private val onMapThemeModeSelected: (MapThemeMode) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsSegmentedRow(
            options = MapThemeMode.entries,
            selected = mapThemeMode,
            label = { item -> item.label() },
            onSelected = onMapThemeModeSelected
        )
    }
}
