/*
 * Suspends and returns the repository's LocalRouteDataInfo as given, with no added processing or
 * caching.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.LocalRouteDataInfo
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject

class GetLocalRouteDataInfoUseCase @Inject constructor(
    private val repository: SipRepository
) {
    suspend operator fun invoke(): LocalRouteDataInfo = repository.getLocalRouteDataInfo()
}
