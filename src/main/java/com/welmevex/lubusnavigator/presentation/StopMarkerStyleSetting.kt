/*
 * Shows the stop marker styles returned by stopMarkerStyleOptions(), which need not be every enum
 * entry, as segmented options and forwards the selection.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun StopMarkerStyleSetting(
    stopMarkerStyle: StopMarkerStyle,
    onStopMarkerStyleSelected: (StopMarkerStyle) -> Unit
) {
    SettingsSegmentedRow(
        options = stopMarkerStyleOptions(),
        selected = stopMarkerStyle,
        label = { it.label() },
        onSelected = onStopMarkerStyleSelected
    )
}
