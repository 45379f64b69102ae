/*
 * Supplies the objects Hilt injects across the app: one shared HTTP client and one Room database,
 * plus a DAO and two configs built per request. Room's builder locates RouteDataDatabase_Impl by
 * its name.
 */
package com.welmevex.lubusnavigator.di

import android.content.Context
import androidx.room.Room
import com.welmevex.lubusnavigator.data.local.RouteDataDao
import com.welmevex.lubusnavigator.data.local.RouteDataDatabase
import com.welmevex.lubusnavigator.data.remote.RouteServerConfig
import com.welmevex.lubusnavigator.data.remote.SipServiceConfig
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient()

    /**
     * One database for the whole app.
     */
    @Provides
    @Singleton
    fun provideRouteDataDatabase(@ApplicationContext context: Context): RouteDataDatabase =
        Room.databaseBuilder(context, RouteDataDatabase::class.java, "route_data.db").build()

    /**
     * Unscoped, but routeDataDao() caches its DAO, so every injection still gets the one instance
     * this database built.
     */
    @Provides
    fun provideRouteDataDao(database: RouteDataDatabase): RouteDataDao = database.routeDataDao()

    /**
     * Unscoped, so each injection builds a new config and reads the base-URL system property at
     * that moment.
     */
    @Provides
    fun provideRouteServerConfig(): RouteServerConfig = RouteServerConfig()

    @Provides
    fun provideSipServiceConfig(): SipServiceConfig = SipServiceConfig()
}
