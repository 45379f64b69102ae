package com.welmevex.lubusnavigator.presentation

/**
 * Declared thinnest to thickest.
 */
internal enum class RouteLineWidth {
    Thin,
    Normal,
    Thick
}
