/*
 * Wraps a composable that shows every NavigationSoundMode entry in a segmented settings row, marks
 * the given mode as selected and forwards the tapped entry to onSelected.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

internal class NavigationSoundModeSegment(
    private val mode: NavigationSoundMode,
    private val onSelected: (NavigationSoundMode) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsSegmentedRow(
            options = NavigationSoundMode.entries,
            selected = mode,
            label = { item ->
                if (item == NavigationSoundMode.Enabled) {
                    "Włączony"
                } else {
                    "Wyłączony"
                }
            },
            onSelected = onSelected
        )
    }
}
