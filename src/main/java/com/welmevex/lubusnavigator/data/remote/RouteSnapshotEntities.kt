package com.welmevex.lubusnavigator.data.remote

import com.welmevex.lubusnavigator.data.local.RouteDataMetadataEntity
import com.welmevex.lubusnavigator.data.local.RouteGeometryPointEntity
import com.welmevex.lubusnavigator.data.local.RouteLineEntity
import com.welmevex.lubusnavigator.data.local.RouteStopEntity
import com.welmevex.lubusnavigator.data.local.RouteVariantEntity

/**
 * One parsed route snapshot, ready to replace the local tables.
 */
data class RouteSnapshotEntities(
    val lines: List<RouteLineEntity>,
    val variants: List<RouteVariantEntity>,
    val geometry: List<RouteGeometryPointEntity>,
    val stops: List<RouteStopEntity>,
    val metadata: RouteDataMetadataEntity
)
