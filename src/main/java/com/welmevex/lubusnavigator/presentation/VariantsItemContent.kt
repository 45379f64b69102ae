/*
 * Renders the route variant at a given index as a VariantButton whose click passes that variant to
 * the selection callback.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.welmevex.lubusnavigator.domain.model.RouteVariant

internal class VariantsItemContent(
    private val items: List<RouteVariant>,
    private val onVariantSelected: (RouteVariant) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val variant = items[index]
        // The click lambda is rebuilt only when the callback or the variant changes. Otherwise
        // VariantButton receives the same instance on each recomposition.
        val onClick = remember(onVariantSelected, variant) { { onVariantSelected(variant) } }
        VariantButton(variant, onClick)
    }
}
