/*
 * Forwards a line number and source mode to the repository and returns its variants list as given,
 * without filtering or sorting.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject

class GetRouteVariantsUseCase @Inject constructor(
    private val repository: SipRepository
) {
    suspend operator fun invoke(lineNumber: String, mode: RouteDataSourceMode): List<RouteVariant> {
        return repository.getRouteVariants(lineNumber, mode)
    }
}
