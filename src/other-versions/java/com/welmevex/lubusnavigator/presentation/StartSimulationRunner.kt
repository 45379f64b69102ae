/*
 * Plays a simulated drive along the route geometry, one position per 120 ms tick, publishing
 * progress and announcing after each update. Segments are walked in order, each in equal steps
 * from its start. A final fix is placed exactly on the last point with speed zero, and then the
 * running flag is cleared.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.navigation.RouteMath

import kotlin.math.ceil

import kotlinx.coroutines.flow.update

private class StartSimulationRunner(
    private val route: NavigationRoute,
    private val viewModel: DriverNavigatorViewModel
) {
    suspend operator fun invoke(): Unit {
        val geometry = route.geometry

        // Empty geometry ends the simulation at once, clearing the running flag without publishing
        // any progress.
        if (geometry.isEmpty()) {
            viewModel._uiState.update {
                it.copy(
                    isSimulationRunning = false
                )
            }
            return
        }

        // Distance covered per 120 ms tick at 8.3 m/s.
        val speedMetersPerTick = 0.996f

        for (index in 0 until geometry.lastIndex) {
            val from = geometry[index]
            val to = geometry[index + 1]

            val segmentDistance = RouteMath.distanceMeters(from, to)
            // Segments of 0.1 m or less are skipped, which avoids dividing by a near-zero length
            // when computing the fraction.
            if (segmentDistance <= 0.1) continue

            val bearing = viewModel.bearingBetween(from, to)
            // Rounded up, so for a 10 m segment ceil(10.04) = 11 ticks, at fractions 0, 0.0996 …
            // 0.996. The first tick sits on the segment start and no tick reaches its end.
            val ticks = ceil(segmentDistance / speedMetersPerTick).toInt().coerceAtLeast(1)

            for (tick in 0 until ticks) {
                val traveled = tick * speedMetersPerTick.toDouble()
                val fraction = (traveled / segmentDistance).coerceIn(0.0, 1.0)

                val simulatedPosition = DriverPosition(
                    latLng = viewModel.interpolate(from, to, fraction),
                    speedMetersPerSecond = 83f / 10f,
                    bearing = bearing
                )

                val progress = viewModel.buildNavigationProgress(
                    route = route,
                    position = simulatedPosition
                )

                viewModel._uiState.update {
                    it.copy(
                        navigationProgress = progress
                    )
                }

                viewModel.announceIfNeeded(progress)
                kotlinx.coroutines.delay(120)
            }
        }

        // No tick lands on the last point, so it is added here. The bearing is that of the final
        // segment, or null when the geometry holds a single point.
        val finalPosition = DriverPosition(
            latLng = geometry.last(),
            speedMetersPerSecond = 0f,
            bearing = geometry.getOrNull(geometry.lastIndex - 1)
                ?.let { viewModel.bearingBetween(it, geometry.last()) }
        )

        val finalProgress = viewModel.buildNavigationProgress(route, finalPosition)

        viewModel._uiState.update {
            it.copy(
                navigationProgress = finalProgress,
                isSimulationRunning = false
            )
        }

        viewModel.announceIfNeeded(finalProgress)
    }
}
