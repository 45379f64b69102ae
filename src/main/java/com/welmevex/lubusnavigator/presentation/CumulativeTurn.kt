/*
 * File-private pairing of a turn delta with the index where it ends.
 */
package com.welmevex.lubusnavigator.presentation

private data class CumulativeTurn(
    val delta: Float,
    val endIndex: Int
)
