/*
 * Renders a segmented row of all OrientationMode entries, with the held mode selected, and
 * forwards the chosen entry to onSelected. Because the class implements a composable function
 * type, an instance can be passed wherever a composable lambda is expected.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

internal class OrientationModeSegment(
    private val mode: OrientationMode,
    private val onSelected: (OrientationMode) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsSegmentedRow(
            options = OrientationMode.entries,
            selected = mode,
            label = { item ->
                when (item) {
                    OrientationMode.Auto -> "Auto"
                    OrientationMode.Portrait -> "Pionowy"
                    OrientationMode.Landscape -> "Poziomy"
                }
            },
            onSelected = onSelected
        )
    }
}
