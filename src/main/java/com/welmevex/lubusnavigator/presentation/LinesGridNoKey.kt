package com.welmevex.lubusnavigator.presentation

/**
 * Returning null for every item makes the grid key items by their position.
 */
internal object LinesGridNoKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
