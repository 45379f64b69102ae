/*
 * Supplies the text for a button row, with the wording chosen by whether an update time is known.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class RouteDataButtonLabel(
    private val lastUpdatedMillis: Long?
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // A null lastUpdatedMillis gives "Pobierz dane"; any value, including 0, gives "Aktualizuj
        // dane".
        Text(
            text = if (lastUpdatedMillis == null) {
                "Pobierz dane"
            } else {
                "Aktualizuj dane"
            }
        )
    }
}
