/*
 * Copies each progress item of the initial route data download into state, marking the download
 * active and taking the percent and message from the item.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class LoadInitialRouteDataProgressCollector(
    private val viewModel: DriverNavigatorViewModel
) : FlowCollector<LocalRouteDataDownloadProgress> {
    override suspend fun emit(progress: LocalRouteDataDownloadProgress) {
        // Each emission overwrites the previous values; the active flag stays set until other code
        // clears it.
        viewModel._uiState.update {
            it.copy(
                isLocalDataDownloadActive = true,
                localDataDownloadPercent = progress.percent,
                localDataDownloadMessage = progress.message
            )
        }
    }
}
