/*
 * Lets the user pick a NavigationSoundMode from all of its entries in a segmented row.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun NavigationSoundModeSetting(
    navigationSoundMode: NavigationSoundMode,
    onNavigationSoundModeSelected: (NavigationSoundMode) -> Unit
) {
    SettingsSegmentedRow(
        options = NavigationSoundMode.entries,
        selected = navigationSoundMode,
        label = { mode ->
            if (mode == NavigationSoundMode.Enabled) "Włączony" else "Wyłączony"
        },
        onSelected = onNavigationSoundModeSelected
    )
}
