/*
 * Serves as the cleanup result of a DisposableEffect. When the effect is disposed, it clears
 * FLAG_KEEP_SCREEN_ON from the activity's window.
 */
package com.welmevex.lubusnavigator.presentation

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

internal class ScreenOnDisposable(
    private val activity: Activity
) : DisposableEffectResult {
    override fun dispose() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
