/*
 * Suspends while SipRepository deletes the local route data, adding no logic of its own.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject

class DeleteLocalRouteDataUseCase @Inject constructor(
    private val repository: SipRepository
) {
    suspend operator fun invoke() = repository.deleteLocalRouteData()
}
