/*
 * Wraps a composable segmented settings row over the options returned by stopMarkerStyleOptions(),
 * marks the given style as selected and sends the tapped option to onSelected.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

internal class StopMarkerStyleSegment(
    private val style: StopMarkerStyle,
    private val onSelected: (StopMarkerStyle) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsSegmentedRow(
            options = stopMarkerStyleOptions(),
            selected = style,
            label = { item -> item.label() },
            onSelected = onSelected
        )
    }
}
