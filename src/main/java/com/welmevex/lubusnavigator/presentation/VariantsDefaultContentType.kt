/*
 * Content-type function that returns null for every route variant, whatever its contents.
 */
package com.welmevex.lubusnavigator.presentation

import com.welmevex.lubusnavigator.domain.model.RouteVariant

private object VariantsDefaultContentType : (RouteVariant) -> Any? {
    override fun invoke(item: RouteVariant): Any? = null
}
