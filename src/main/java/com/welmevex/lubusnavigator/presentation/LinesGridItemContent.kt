/*
 * Draws one grid cell by index as a LineButton for the BusLine stored at that position.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.welmevex.lubusnavigator.domain.model.BusLine

internal class LinesGridItemContent(
    private val items: List<Any>,
    private val onLineSelected: (BusLine) -> Unit
) {
    @Composable
    fun content(scope: LazyGridItemScope, index: Int) {
        // The cast throws if the item at this index is not a BusLine.
        val line = items[index] as BusLine
        // Keyed on both the callback and the line, so the same action object is reused across
        // recompositions until either one changes.
        val onLineSelectedAction = remember(onLineSelected, line) {
            LineSelectAction(onLineSelected, line)
        }
        LineButton(line, onLineSelectedAction)
    }

}
