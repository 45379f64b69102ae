/*
 * One variant of a line: destination, type, direction, optional vehicle count.
 */
package com.welmevex.lubusnavigator.domain.model

data class RouteVariant(
    val lineNumber: String,
    val destination: String,
    val type: String,
    val technicalDirection: String,
    val vehicleCount: Int? = null,
)
