/*
 * Passes the line, variant and source mode straight to SipRepository.getNavigationRoute and
 * returns its NavigationRoute. Any exception the repository throws reaches the caller unchanged.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject

class GetNavigationRouteUseCase @Inject constructor(
    private val repository: SipRepository
) {
    suspend operator fun invoke(line: BusLine, variant: RouteVariant, mode: RouteDataSourceMode): NavigationRoute {
        return repository.getNavigationRoute(line, variant, mode)
    }
}
