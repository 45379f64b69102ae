/*
 * Renders a segmented row offering every ArrowSize entry, marks the held size as selected and
 * hands any tapped option to the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class ArrowSizeSegment(
    private val arrowSize: ArrowSize,
    private val onArrowSizeSelected: (ArrowSize) -> Unit
) {
    @Composable
    operator fun invoke() {
        SettingsSegmentedRow(
            options = ArrowSize.entries,
            selected = arrowSize,
            label = { item ->
                when (item) {
                    ArrowSize.Small -> "Mała"
                    ArrowSize.Medium -> "Średnia"
                    ArrowSize.Large -> "Duża"
                }
            },
            onSelected = onArrowSizeSelected
        )
    }
}
