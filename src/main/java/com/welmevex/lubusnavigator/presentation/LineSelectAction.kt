/*
 * Binds one BusLine to a selection callback, so the pair can be handed on as a no-argument click
 * action.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.BusLine

internal class LineSelectAction(
    private val onLineSelected: (BusLine) -> Unit,
    private val line: BusLine
) : () -> Unit {
    override fun invoke() {
        onLineSelected(line)
    }
}
