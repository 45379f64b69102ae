package com.welmevex.lubusnavigator.presentation

/**
 * Returning null for every item gives every item the same content type.
 */
internal object LinesGridNoContentType : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
