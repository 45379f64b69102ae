/*
 * Injectable use case whose operator invoke takes a Uri, hands it to
 * SipRepository.importCustomRouteData and returns that repository's LocalRouteDataDownloadProgress
 * Flow unchanged, adding no logic of its own.
 */
package com.welmevex.lubusnavigator.domain.usecase

import android.net.Uri
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataDownloadProgress
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ImportCustomRouteDataUseCase @Inject constructor(
    private val repository: SipRepository
) {
    operator fun invoke(uri: Uri): Flow<LocalRouteDataDownloadProgress> {
        return repository.importCustomRouteData(uri)
    }
}
