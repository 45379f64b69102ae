/*
 * Offers every ArrowSize, in declaration order, as a segmented option and reports the chosen one
 * through the callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun ArrowSizeSetting(
    arrowSize: ArrowSize,
    onArrowSizeSelected: (ArrowSize) -> Unit
) {
    SettingsSegmentedRow(
        options = ArrowSize.entries,
        selected = arrowSize,
        label = { size ->
            when (size) {
                ArrowSize.Small -> "Mała"
                ArrowSize.Medium -> "Średnia"
                ArrowSize.Large -> "Duża"
            }
        },
        onSelected = onArrowSizeSelected
    )
}
