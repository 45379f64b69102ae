/*
 * Holds one arrow colour and its selection callback, and renders ArrowColorSelector with both,
 * unchanged, whenever the instance is invoked as a composable.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

private class ArrowColorSelectorItem(
    private val arrowColor: ArrowColor,
    private val onArrowColorSelected: (ArrowColor) -> Unit
) {
    @Composable
    operator fun invoke() {
        ArrowColorSelector(
            selected = arrowColor,
            onSelected = onArrowColorSelected
        )
    }
}
