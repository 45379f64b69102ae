/*
 * Registers the app's Application subclass so Hilt can generate and host its dependency container.
 */
package com.welmevex.lubusnavigator

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class DriverNavigatorApplication : Hilt_DriverNavigatorApplication()
