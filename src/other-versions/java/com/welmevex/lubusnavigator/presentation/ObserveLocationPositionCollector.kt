/*
 * Turns each raw position into navigation progress for one route. It smooths the fix, stores the
 * result as the base for the next fix, builds and publishes the progress, and only then announces.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.NavigationRoute

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class ObserveLocationPositionCollector(
    private val viewModel: DriverNavigatorViewModel,
    private val route: NavigationRoute
) : FlowCollector<DriverPosition> {
    override suspend fun emit(position: DriverPosition) {
        val smoothedPosition = viewModel.smoothGpsPosition(position)
        // Storing before the next emission lets smoothing compare against the last output rather
        // than the last raw reading.
        viewModel.smoothedDriverPosition = smoothedPosition
        val progress = viewModel.buildNavigationProgress(
            route = route,
            position = smoothedPosition
        )

        viewModel._uiState.update {
            it.copy(
                navigationProgress = progress
            )
        }

        viewModel.announceIfNeeded(progress)
    }
}
