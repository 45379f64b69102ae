/*
 * Copies each download progress item into the view model state, marking the download active and
 * taking the percent and message from the item.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

private class DownloadLocalRouteDataProgressCollector(
    private val viewModel: DriverNavigatorViewModel
) : FlowCollector<LocalRouteDataDownloadProgress> {
    override suspend fun emit(progress: LocalRouteDataDownloadProgress) {
        // Each emission overwrites the percent and message; nothing here clears the active flag
        // when the flow ends.
        viewModel._uiState.update {
            it.copy(
                isLocalDataDownloadActive = true,
                localDataDownloadPercent = progress.percent,
                localDataDownloadMessage = progress.message
            )
        }
    }
}
