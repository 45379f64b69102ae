/*
 * Map theme setting, persisted by constant name, with Auto as the default.
 */
package com.welmevex.lubusnavigator.presentation

internal enum class MapThemeMode {
    Auto,
    Day,
    Night
}
