/*
 * Maps an index to a key by applying the given key function to the route variant at that list
 * position.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.RouteVariant

private class VariantsKeyLambda(
    private val key: (RouteVariant) -> Any,
    private val items: List<RouteVariant>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
