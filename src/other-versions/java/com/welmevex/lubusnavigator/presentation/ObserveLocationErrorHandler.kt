/*
 * Handles a failed location stream for one route. A GPS-disabled error marks the status Disabled,
 * sets the shared retry flag and waits one second. Any other error becomes a user-facing error
 * message instead.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.GpsStatus
import com.welmevex.lubusnavigator.domain.model.NavigationRoute

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ObserveLocationErrorHandler(
    private val viewModel: DriverNavigatorViewModel,
    private val route: NavigationRoute,
    private val shouldRetry: Ref.BooleanRef
) {
    suspend operator fun invoke(collector: FlowCollector<DriverPosition>, throwable: Throwable) {
        if (viewModel.isGpsDisabled(throwable)) {
            viewModel.setGpsStatus(route, GpsStatus.Disabled)
            // shouldRetry is a shared Ref, so whoever created this handler sees the flag once the
            // stream ends.
            shouldRetry.element = true
            kotlinx.coroutines.delay(1_000)
        } else {
            viewModel._uiState.update {
                it.copy(error = throwable.toUserFriendlyMessage("Brak dostępu do GPS"))
            }
        }
    }
}
