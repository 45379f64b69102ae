/*
 * Immutable hint record holding an id, a kind, title and subtitle texts, a nullable distance in
 * meters, an optional turn direction defaulting to null, spoken text and an integer priority.
 */
package com.welmevex.lubusnavigator.presentation

data class NavigationHint(
    val id: String,
    val type: NavigationHintType,
    val title: String,
    val subtitle: String,
    val distanceMeters: Int?,
    val turnDirection: TurnDirection? = null,
    val speakText: String,
    val priority: Int
)
