package com.welmevex.lubusnavigator.domain.model

/**
 * Domain model representing a bus line.
 */
data class BusLine(
    val number: String,
    val transportType: String,
    val description: String? = null,
)
