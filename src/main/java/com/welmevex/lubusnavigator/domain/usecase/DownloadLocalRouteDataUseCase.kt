/*
 * Returns the repository's download progress Flow unchanged, so what collecting it does is decided
 * entirely by that Flow.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class DownloadLocalRouteDataUseCase @Inject constructor(
    private val repository: SipRepository
) {
    operator fun invoke(): Flow<LocalRouteDataDownloadProgress> = repository.downloadLocalRouteData()
}
