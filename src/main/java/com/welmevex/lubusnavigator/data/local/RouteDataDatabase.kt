/*
 * Room database that holds the five route tables at schema version 1 and exposes the single DAO
 * for them.
 */
package com.welmevex.lubusnavigator.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * exportSchema is false, so no schema file is written at build time.
 */
@Database(
    entities = [
        RouteLineEntity::class,
        RouteVariantEntity::class,
        RouteGeometryPointEntity::class,
        RouteStopEntity::class,
        RouteDataMetadataEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class RouteDataDatabase : RoomDatabase() {
    abstract fun routeDataDao(): RouteDataDao
}
