/*
 * Animates a latitude value toward the target point's latitude over a fixed 850 ms linear tween,
 * suspending until that animation finishes or is cancelled.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import com.welmevex.lubusnavigator.domain.model.GeoPoint

internal suspend fun animateLatitude(
    latitude: Animatable<Float, AnimationVector1D>,
    targetLocation: GeoPoint,
) {
    // The latitude is narrowed to Float, so digits beyond about seven significant figures are lost
    // before animating.
    latitude.animateTo(
        targetValue = targetLocation.latitude.toFloat(),
        animationSpec = tween(
            durationMillis = 850,
            easing = LinearEasing,
        ),
    )
}
