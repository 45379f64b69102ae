/*
 * One row per stop of a variant, keyed by (routeKey, stopId), so a stop id appears at most once
 * within a variant but may repeat across variants, and rows cascade-delete with their variant.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

@Entity(
    tableName = "route_stops",
    primaryKeys = ["routeKey", "stopId"],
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
data class RouteStopEntity(
    val routeKey: String,
    val stopId: String,
    val number: String?,
    val name: String,
    val longitude: Double,
    val latitude: Double,
    val routePointIndex: Int
)
