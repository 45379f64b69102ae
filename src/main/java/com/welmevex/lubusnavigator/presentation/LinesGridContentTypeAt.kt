/*
 * Adapts a per-item content-type function to the grid's index-based form by looking up
 * items[index] first.
 */
package com.welmevex.lubusnavigator.presentation

internal class LinesGridContentTypeAt(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
