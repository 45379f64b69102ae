/*
 * Polish display labels for four setting enums; each when has no else branch, so adding a constant
 * fails to compile until it gets a label here.
 */
package com.welmevex.lubusnavigator.presentation

internal fun MapThemeMode.label(): String = when (this) {
    MapThemeMode.Auto -> "Auto"
    MapThemeMode.Day -> "Dzień"
    MapThemeMode.Night -> "Noc"
}

internal fun RouteDirectionArrowSize.label(): String = when (this) {
    RouteDirectionArrowSize.Small -> "Małe"
    RouteDirectionArrowSize.Medium -> "Średnie"
    RouteDirectionArrowSize.Large -> "Duże"
}

internal fun RouteDirectionArrows.label(): String = when (this) {
    RouteDirectionArrows.Off -> "Wyłączone"
    RouteDirectionArrows.On -> "Włączone"
}

internal fun StopMarkerStyle.label(): String = when (this) {
    StopMarkerStyle.Dot -> "Kropka"
    StopMarkerStyle.Ring -> "Okrąg"
    StopMarkerStyle.Square -> "Kwadrat"
}
