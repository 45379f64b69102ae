/*
 * Shows the arrow color choice by handing the current value and the selection callback straight to
 * ArrowColorSelector.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

@Composable
internal fun ArrowColorSetting(
    arrowColor: ArrowColor,
    onArrowColorSelected: (ArrowColor) -> Unit
) {
    ArrowColorSelector(
        selected = arrowColor,
        onSelected = onArrowColorSelected
    )
}
