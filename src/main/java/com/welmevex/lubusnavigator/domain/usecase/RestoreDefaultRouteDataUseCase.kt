/*
 * Injectable use case whose operator invoke takes no arguments and returns
 * SipRepository.restoreDefaultRouteData's progress Flow unchanged, so callers write
 * restoreDefaultRouteData().
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class RestoreDefaultRouteDataUseCase @Inject constructor(
    private val repository: SipRepository
) {
    operator fun invoke(): Flow<LocalRouteDataDownloadProgress> {
        return repository.restoreDefaultRouteData()
    }
}
