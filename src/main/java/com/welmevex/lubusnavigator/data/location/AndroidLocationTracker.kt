/*
 * Turns GPS callbacks into a cold flow of DriverPosition values. Each collection checks the
 * permission and the provider, registers its own listener on the main looper, and unregisters it
 * once the flow closes or the collector cancels.
 */
package com.welmevex.lubusnavigator.data.location

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.welmevex.lubusnavigator.domain.model.DriverPosition
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.repository.LocationTracker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Fixes from the device's GPS provider. Without the fine-location permission the flow fails at
 * once; with the provider off, or switched off while tracking, it fails with "GPS disabled".
 */
class AndroidLocationTracker @Inject constructor(
    @param:ApplicationContext private val context: Context
) : LocationTracker {
    @SuppressLint("MissingPermission")
    override fun observeDriverPosition(): Flow<DriverPosition> = callbackFlow {
        // Both checks throw before any listener is registered, so a failed start leaves nothing to
        // remove.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw SecurityException("Location permission is required for GPS navigation")
        }
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            throw IllegalStateException("GPS disabled")
        }
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                // trySend never blocks the main-thread callback, so a fix that cannot be buffered
                // is dropped.
                trySend(location.toDriverPosition())
            }

            override fun onProviderDisabled(provider: String) {
                // Closing with the exception ends the flow with that error for the collector, and
                // then awaitClose removes the listener.
                close(IllegalStateException("GPS disabled"))
            }

            // Before API 30 the framework calls these two, which have no default body there.
            override fun onProviderEnabled(provider: String) {}

            @Deprecated("Not called from API 29 on")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        }
        // At most one fix per second. The minimum distance of 0 keeps fixes arriving while the
        // vehicle stands still.
        locationManager.requestLocationUpdates(
            LocationManager.GPS_PROVIDER,
            UPDATE_INTERVAL_MS,
            0f,
            listener,
            Looper.getMainLooper()
        )
        awaitClose { locationManager.removeUpdates(listener) }
    }

    /**
     * Location getters report 0 for missing values, so each optional reading becomes null unless
     * its has-flag is set. A speed of 0 then means standing, not unknown.
     */
    private fun Location.toDriverPosition(): DriverPosition = DriverPosition(
        location = GeoPoint(longitude = longitude, latitude = latitude),
        speedMetersPerSecond = if (hasSpeed()) speed else null,
        bearing = if (hasBearing()) bearing else null,
        accuracyMeters = if (hasAccuracy()) accuracy else null,
        timestampMillis = time
    )

    companion object {
        private const val UPDATE_INTERVAL_MS = 1_000L
    }
}
