package com.welmevex.lubusnavigator.data.remote

/**
 * A stop named on a timetable page, before its location is known.
 */
data class TimetableStopCandidate(
    val id: String,
    val name: String
)
