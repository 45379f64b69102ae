/*
 * File-private triple of line, direction and code strings.
 */
package com.welmevex.lubusnavigator.presentation

private data class VetraEntry(
    val line: String,
    val direction: String,
    val code: String
)
