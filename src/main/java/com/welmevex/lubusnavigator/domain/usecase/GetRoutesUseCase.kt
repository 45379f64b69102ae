/*
 * Forwards the chosen RouteDataSourceMode to the repository and returns its BusLine list
 * unchanged.
 */
package com.welmevex.lubusnavigator.domain.usecase

import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.RouteDataSourceMode
import com.welmevex.lubusnavigator.domain.repository.SipRepository
import javax.inject.Inject

class GetRoutesUseCase @Inject constructor(
    private val repository: SipRepository
) {
    suspend operator fun invoke(mode: RouteDataSourceMode): List<BusLine> = repository.getRoutes(mode)
}
