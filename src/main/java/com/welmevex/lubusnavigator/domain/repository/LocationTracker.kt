/*
 * Declares one source of driver positions, delivered as a Flow for callers to collect.
 */
package com.welmevex.lubusnavigator.domain.repository

import com.welmevex.lubusnavigator.domain.model.DriverPosition
import kotlinx.coroutines.flow.Flow

interface LocationTracker {
    fun observeDriverPosition(): Flow<DriverPosition>
}
