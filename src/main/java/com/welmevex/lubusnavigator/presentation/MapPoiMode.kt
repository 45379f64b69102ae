/*
 * Two-state Enabled/Disabled switch for the map POI mode; it carries no other data.
 */
package com.welmevex.lubusnavigator.presentation

enum class MapPoiMode {
    Enabled,
    Disabled
}
