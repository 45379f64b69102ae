/*
 * One row per transit line, keyed by its number, which variant rows reference as lineNumber.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "route_lines")
data class RouteLineEntity(
    @PrimaryKey
    val number: String,
    val transportType: String,
    val description: String?
)
