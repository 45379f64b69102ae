/*
 * One row per point of a variant's path, keyed by (routeKey, pointIndex) so points stay unique and
 * ordered per variant, and deleted with their variant through the cascade rule.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "route_geometry_points",
    primaryKeys = ["routeKey", "pointIndex"],
    foreignKeys = [
        ForeignKey(
            entity = RouteVariantEntity::class,
            parentColumns = ["routeKey"],
            childColumns = ["routeKey"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [
        Index(value = ["routeKey"])
    ]
)
data class RouteGeometryPointEntity(
    val routeKey: String,
    val pointIndex: Int,
    val longitude: Double,
    val latitude: Double
)
