package com.welmevex.lubusnavigator.presentation

/**
 * Whether arrows along the route line show its direction.
 */
internal enum class RouteDirectionArrows {
    Off,
    On
}
