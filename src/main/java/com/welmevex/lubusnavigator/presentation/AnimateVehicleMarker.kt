/*
 * Starts the latitude and longitude animations toward one target in two child coroutines of the
 * receiver scope, so both axes move together and this call returns without waiting.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.animateVehicleMarker(
    latitude: Animatable<Float, AnimationVector1D>,
    targetLocation: GeoPoint,
    longitude: Animatable<Float, AnimationVector1D>,
) {
    // Cancelling the receiver scope stops both animations.
    launch { animateLatitude(latitude, targetLocation) }
    launch { animateLongitude(longitude, targetLocation) }
}
