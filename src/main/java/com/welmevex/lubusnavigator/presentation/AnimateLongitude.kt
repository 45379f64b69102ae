/*
 * Animates a longitude value toward the target point's longitude over the same fixed 850 ms linear
 * tween, suspending until that animation finishes or is cancelled.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import com.welmevex.lubusnavigator.domain.model.GeoPoint

internal suspend fun animateLongitude(
    longitude: Animatable<Float, AnimationVector1D>,
    targetLocation: GeoPoint,
) {
    // The longitude is narrowed to Float, so digits beyond about seven significant figures are
    // lost before animating.
    longitude.animateTo(
        targetValue = targetLocation.longitude.toFloat(),
        animationSpec = tween(
            durationMillis = 850,
            easing = LinearEasing,
        ),
    )
}
