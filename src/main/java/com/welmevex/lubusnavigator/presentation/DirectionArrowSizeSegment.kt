/*
 * Wraps a composable that shows every RouteDirectionArrowSize entry in a segmented settings row,
 * marks the given size as selected and passes the tapped entry to onSelected.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable

internal class DirectionArrowSizeSegment(
    private val size: RouteDirectionArrowSize,
    private val onSelected: (RouteDirectionArrowSize) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        SettingsSegmentedRow(
            options = RouteDirectionArrowSize.entries,
            selected = size,
            label = { item -> item.label() },
            onSelected = onSelected
        )
    }
}
