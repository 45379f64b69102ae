package com.welmevex.lubusnavigator

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class DriverNavigatorApplication : Application()
