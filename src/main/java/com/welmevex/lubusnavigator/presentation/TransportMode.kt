package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.BusLine

/**
 * A line belongs to the mode its transportType names, in any letter case.
 */
internal enum class TransportMode(val label: String) {
    Bus("Autobusy"),
    Trolleybus("Trolejbusy");

    fun includes(line: BusLine): Boolean = line.transportType.equals(name, ignoreCase = true)
}
