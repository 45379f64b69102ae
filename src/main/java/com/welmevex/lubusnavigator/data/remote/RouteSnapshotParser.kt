/*
 * Turns a JSON snapshot string into local entities for lines, variants, route geometry points and
 * stops, plus one metadata record. Lines and variants map one-to-one from their top-level arrays,
 * while each entry of "routes" fans out into geometry points and stops tagged with that route's
 * routeKey. Metadata counts come from an optional "counts" object and fall back to the parsed list
 * sizes. A missing required key or a wrong type throws JSONException, so a malformed snapshot
 * gives no partial result.
 */
package com.welmevex.lubusnavigator.data.remote

import com.welmevex.lubusnavigator.data.local.RouteDataMetadataEntity
import com.welmevex.lubusnavigator.data.local.RouteGeometryPointEntity
import com.welmevex.lubusnavigator.data.local.RouteLineEntity
import com.welmevex.lubusnavigator.data.local.RouteStopEntity
import com.welmevex.lubusnavigator.data.local.RouteVariantEntity
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds no state, so one instance can parse any number of snapshots.
 */
class RouteSnapshotParser @Inject constructor() {
    fun parse(json: String): RouteSnapshotEntities {
        val root = JSONObject(json)
        // Without generatedAtMillis, the time of parsing becomes the last-update time.
        val generatedAtMillis = root.optLong("generatedAtMillis", System.currentTimeMillis())

        val lines = root.getJSONArray("lines").mapObjects { line ->
            RouteLineEntity(
                number = line.getString("number"),
                transportType = line.optString("transportType"),
                description = line.optNullableString("description")
            )
        }

        val variants = root.getJSONArray("variants").mapObjects { variant ->
            RouteVariantEntity(
                routeKey = variant.getString("routeKey"),
                lineNumber = variant.getString("lineNumber"),
                destination = variant.getString("destination"),
                type = variant.getString("type"),
                technicalDirection = variant.optString("technicalDirection"),
                vehicleCount = variant.optNullableInt("vehicleCount")
            )
        }

        val geometry = mutableListOf<RouteGeometryPointEntity>()
        val stops = mutableListOf<RouteStopEntity>()
        val routes = root.getJSONArray("routes")
        routes.forEachObject { route ->
            val routeKey = route.getString("routeKey")
            // pointIndex is the position in this route's own geometry array and restarts at 0 for
            // each route, so point order is kept per routeKey.
            route.getJSONArray("geometry").forEachObjectIndexed { index, point ->
                geometry += RouteGeometryPointEntity(
                    routeKey = routeKey,
                    pointIndex = index,
                    longitude = point.getDouble("longitude"),
                    latitude = point.getDouble("latitude")
                )
            }
            // The array index is ignored here, and stop order is kept only by list order.
            route.getJSONArray("stops").forEachObjectIndexed { _, stop ->
                val location = stop.getJSONObject("location")
                stops += RouteStopEntity(
                    routeKey = routeKey,
                    stopId = stop.getString("id"),
                    number = stop.optNullableString("number"),
                    name = stop.getString("name"),
                    longitude = location.getDouble("longitude"),
                    latitude = location.getDouble("latitude"),
                    routePointIndex = stop.getInt("routePointIndex")
                )
            }
        }

        val counts = root.optJSONObject("counts")
        // A missing counts object or key falls back to list sizes, and routeCount falls back to
        // the variant count: with 3 variants and no counts, routeCount is 3.
        val metadata = RouteDataMetadataEntity(
            lastUpdatedMillis = generatedAtMillis,
            lineCount = counts?.optInt("lines", lines.size) ?: lines.size,
            variantCount = counts?.optInt("variants", variants.size) ?: variants.size,
            routeCount = counts?.optInt("routes", variants.size) ?: variants.size
        )

        return RouteSnapshotEntities(
            lines = lines,
            variants = variants,
            geometry = geometry,
            stops = stops,
            metadata = metadata
        )
    }

    /**
     * Keeps array order and throws if any element is not a JSON object.
     */
    private fun <T> JSONArray.mapObjects(transform: (JSONObject) -> T): List<T> =
        buildList {
            for (index in 0 until length()) {
                add(transform(getJSONObject(index)))
            }
        }

    private fun JSONArray.forEachObject(block: (JSONObject) -> Unit) {
        for (index in 0 until length()) {
            block(getJSONObject(index))
        }
    }

    private fun JSONArray.forEachObjectIndexed(block: (Int, JSONObject) -> Unit) {
        for (index in 0 until length()) {
            block(index, getJSONObject(index))
        }
    }

    /**
     * Checking has and isNull first makes an absent key or JSON null give Kotlin null rather than
     * optString's fallback text.
     */
    private fun JSONObject.optNullableString(name: String): String? =
        if (has(name) && !isNull(name)) optString(name) else null

    /**
     * A present non-numeric value still yields optInt's default of 0, not null.
     */
    private fun JSONObject.optNullableInt(name: String): Int? =
        if (has(name) && !isNull(name)) optInt(name) else null
}
