/*
 * Two-state Enabled/Disabled switch for the nearest stop name mode, with no extra data.
 */
package com.welmevex.lubusnavigator.presentation

enum class NearestStopNameMode {
    Enabled,
    Disabled
}
