package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class OrientationModeSegment(
    private val orientationMode: OrientationMode,
    private val onOrientationModeSelected: (OrientationMode) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsSegmentedRow(
            items = OrientationMode.entries,
            selected = orientationMode,
            label = { item ->
                when (item) {
                    OrientationMode.Auto -> "Auto"
                    OrientationMode.Portrait -> "Pionowy"
                    OrientationMode.Landscape -> "Poziomy"
                }
            },
            onSelected = onOrientationModeSelected
        )
    }
}
