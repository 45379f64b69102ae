package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

internal suspend fun AwaitPointerEventScope.handlePress(
    longPressEnabled: Boolean,
    onLongPress: () -> Unit,
    onClick: () -> Unit,
) {
    awaitFirstDown()
    // null when the pointer is still held after the timeout, i.e. a long press
    val releasedEarly = if (!longPressEnabled) {
        true
    } else {
        // Any event with every pointer up within 1500 ms yields true and counts as a click.
        withTimeoutOrNull(1500L) {
            while (true) {
                val event = awaitPointerEvent()
                if (event.changes.isEmpty() || event.changes.none { it.pressed }) {
                    return@withTimeoutOrNull true
                }
            }
        }
    }
    if (releasedEarly != null || !longPressEnabled) {
        onClick()
        return
    }
    // This runs while the pointer is still held down.
    onLongPress()
    // Wait until every pointer has been lifted
    var event = awaitPointerEvent()
    while (event.changes.isNotEmpty() && event.changes.any { it.pressed }) {
        event = awaitPointerEvent()
    }
}
