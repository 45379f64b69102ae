/*
 * Adapts a per-item content-type function to an index-based one by looking up that index in a
 * fixed list.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.RouteVariant

private class VariantsContentTypeLambda(
    private val contentType: (RouteVariant) -> Any?,
    private val items: List<RouteVariant>,
) : (Int) -> Any? {
    /**
     * An index outside the list throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
