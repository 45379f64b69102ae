/*
 * Converts route data between domain models and Room rows, and builds the string key that ties a
 * variant row to its geometry points and stops. Writing goes through toLocalEntities, which turns
 * a NavigationRoute into one variant row plus one row per path point and per stop, each carrying
 * the same key. The key comes from the variant's fields after its line number has been replaced by
 * the route line's number. Reading maps each row back field by field, and the key columns are
 * dropped.
 */
package com.welmevex.lubusnavigator.data.local

import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.LocalRouteDataInfo
import com.welmevex.lubusnavigator.domain.model.NavigationRoute
import com.welmevex.lubusnavigator.domain.model.RouteStop
import com.welmevex.lubusnavigator.domain.model.RouteVariant

/**
 * Joins the four fields in a fixed order with "|" and first swaps any "|" inside a field for "/",
 * so a field cannot add an extra separator. For example, line "7", type "A", direction "1" and
 * destination "Centrum" give "7|A|1|Centrum".
 */
internal fun RouteVariant.routeKey(): String {
    return listOf(lineNumber, type, technicalDirection, destination)
        .joinToString(separator = "|") { it.replace("|", "/") }
}

internal fun routeKey(
    line: BusLine,
    variant: RouteVariant
): String {
    // The line's number replaces the variant's own lineNumber, so the key matches the parent row
    // in route_lines.
    return variant.copy(lineNumber = line.number).routeKey()
}

internal fun BusLine.toEntity(): RouteLineEntity {
    return RouteLineEntity(
        number = number,
        transportType = transportType,
        description = description
    )
}

internal fun RouteLineEntity.toDomain(): BusLine {
    return BusLine(
        number = number,
        transportType = transportType,
        description = description
    )
}

internal fun RouteVariant.toEntity(): RouteVariantEntity {
    return RouteVariantEntity(
        routeKey = routeKey(),
        lineNumber = lineNumber,
        destination = destination,
        type = type,
        technicalDirection = technicalDirection,
        vehicleCount = vehicleCount
    )
}

internal fun RouteVariantEntity.toDomain(): RouteVariant {
    return RouteVariant(
        lineNumber = lineNumber,
        destination = destination,
        type = type,
        technicalDirection = technicalDirection,
        vehicleCount = vehicleCount
    )
}

/**
 * The list position becomes pointIndex, which is part of the primary key, so path order survives
 * the round trip.
 */
internal fun GeoPoint.toEntity(
    routeKey: String,
    index: Int
): RouteGeometryPointEntity {
    return RouteGeometryPointEntity(
        routeKey = routeKey,
        pointIndex = index,
        longitude = longitude,
        latitude = latitude
    )
}

internal fun RouteGeometryPointEntity.toDomain(): GeoPoint {
    return GeoPoint(
        longitude = longitude,
        latitude = latitude
    )
}

internal fun RouteStop.toEntity(routeKey: String): RouteStopEntity {
    return RouteStopEntity(
        routeKey = routeKey,
        stopId = id,
        number = number,
        name = name,
        longitude = location.longitude,
        latitude = location.latitude,
        routePointIndex = routePointIndex
    )
}

internal fun RouteStopEntity.toDomain(): RouteStop {
    return RouteStop(
        id = stopId,
        number = number,
        name = name,
        location = GeoPoint(longitude, latitude),
        routePointIndex = routePointIndex
    )
}

internal fun RouteDataMetadataEntity.toDomain(): LocalRouteDataInfo {
    return LocalRouteDataInfo(
        lastUpdatedMillis = lastUpdatedMillis,
        lineCount = lineCount,
        variantCount = variantCount,
        routeCount = routeCount
    )
}

internal fun NavigationRoute.toLocalEntities(): LocalRouteEntities {
    // The key is computed once and shared by the geometry and stop rows, and the variant row is
    // built from the same copied variant, so its routeKey equals this key.
    val key = routeKey(line = line, variant = variant)

    return LocalRouteEntities(
        variant = variant.copy(lineNumber = line.number).toEntity(),
        geometry = geometry.mapIndexed { index, point ->
            point.toEntity(
                routeKey = key,
                index = index
            )
        },
        stops = stops.map { stop ->
            stop.toEntity(
                routeKey = key
            )
        }
    )
}
