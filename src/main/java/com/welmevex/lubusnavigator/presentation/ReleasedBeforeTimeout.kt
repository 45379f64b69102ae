/*
 * Reads pointer events until one arrives where no pointer is still pressed, then returns true.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.ui.input.pointer.AwaitPointerEventScope

private suspend fun AwaitPointerEventScope.releasedBeforeTimeout(): Boolean {
    var event = awaitPointerEvent()
    // An event with an empty change list ends the loop, and the function also returns true.
    while (event.changes.isNotEmpty()) {
        if (event.changes.none { it.pressed }) {
            return true
        }
        event = awaitPointerEvent()
    }

    return true
}
