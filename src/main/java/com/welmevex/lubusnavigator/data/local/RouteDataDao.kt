/*
 * Room access to the stored route data: lines, their variants, each variant's geometry points and
 * stops keyed by routeKey, and one metadata row. Reads are sorted, so lines come in lineNumber
 * order and points and stops come in sequence order. Inserts overwrite rows that have the same
 * key. replaceAll swaps the whole data set in one transaction, and clearAll empties it.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface RouteDataDao {
    @Query("SELECT * FROM route_lines ORDER BY lineNumber")
    suspend fun getLines(): List<RouteLineEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLines(lines: List<RouteLineEntity>)

    /**
     * Results are sorted by direction and then by variantId, so the variants for each direction
     * are listed together.
     */
    @Query("SELECT * FROM route_variants WHERE lineNumber = :lineNumber ORDER BY direction, variantId")
    suspend fun getVariants(lineNumber: String): List<RouteVariantEntity>

    /**
     * LIMIT 1 with a nullable return type gives null when no variant has this key.
     */
    @Query("SELECT * FROM route_variants WHERE routeKey = :routeKey LIMIT 1")
    suspend fun getVariant(routeKey: String): RouteVariantEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertVariants(variants: List<RouteVariantEntity>)

    @Query("SELECT * FROM route_geometry_points WHERE routeKey = :routeKey ORDER BY sequence")
    suspend fun getGeometry(routeKey: String): List<RouteGeometryPointEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertGeometry(points: List<RouteGeometryPointEntity>)

    @Query("SELECT * FROM route_stops WHERE routeKey = :routeKey ORDER BY sequence")
    suspend fun getStops(routeKey: String): List<RouteStopEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStops(stops: List<RouteStopEntity>)

    /**
     * Metadata is kept as a single row with id 0, and the result is null when that row does not
     * exist.
     */
    @Query("SELECT * FROM route_data_metadata WHERE id = 0")
    suspend fun getMetadata(): RouteDataMetadataEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMetadata(metadata: RouteDataMetadataEntity)

    @Query("DELETE FROM route_stops")
    suspend fun clearStops()

    @Query("DELETE FROM route_geometry_points")
    suspend fun clearGeometry()

    @Query("DELETE FROM route_variants")
    suspend fun clearVariants()

    @Query("DELETE FROM route_lines")
    suspend fun clearLines()

    @Query("DELETE FROM route_data_metadata")
    suspend fun clearMetadata()

    /**
     * All five deletes run in one transaction, so a failure partway through leaves every table
     * unchanged.
     */
    @Transaction
    suspend fun clearAll() {
        clearStops()
        clearGeometry()
        clearVariants()
        clearLines()
        clearMetadata()
    }

    /**
     * Clearing first means rows missing from the new lists do not survive. Because this is one
     * transaction, a failing delete or insert rolls everything back and the previous data stays in
     * place.
     */
    @Transaction
    suspend fun replaceAll(
        lines: List<RouteLineEntity>,
        variants: List<RouteVariantEntity>,
        geometry: List<RouteGeometryPointEntity>,
        stops: List<RouteStopEntity>,
        metadata: RouteDataMetadataEntity
    ) {
        clearStops()
        clearGeometry()
        clearVariants()
        clearLines()
        clearMetadata()
        insertLines(lines)
        insertVariants(variants)
        insertGeometry(geometry)
        insertStops(stops)
        insertMetadata(metadata)
    }
}
