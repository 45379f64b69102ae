/*
 * Room row for summary counts and the last update time of the stored route data, and id defaults
 * to METADATA_ID so writes that keep the default all target one row.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "route_data_metadata")
data class RouteDataMetadataEntity(
    @PrimaryKey
    val id: Int = METADATA_ID,
    val lastUpdatedMillis: Long,
    val lineCount: Int,
    val variantCount: Int,
    val routeCount: Int
) {
    companion object {
        const val METADATA_ID = 1
    }
}
