/*
 * One row per route variant, keyed by the composite string from routeKey(), and linked to its line
 * by lineNumber. Deleting a line cascades to its variants, and from them to their geometry points
 * and stops.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "route_variants",
    foreignKeys = [
        ForeignKey(
            entity = RouteLineEntity::class,
            parentColumns = ["number"],
            childColumns = ["lineNumber"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["lineNumber"])
    ]
)
data class RouteVariantEntity(
    @PrimaryKey
    val routeKey: String,
    val lineNumber: String,
    val destination: String,
    val type: String,
    val technicalDirection: String,
    val vehicleCount: Int?
)
