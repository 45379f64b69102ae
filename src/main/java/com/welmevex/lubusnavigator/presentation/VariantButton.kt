/*
 * Renders one route variant as a full-width outlined button whose tap goes straight to onClick,
 * with its two texts stacked in a Column that fills the button.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevex.lubusnavigator.domain.model.RouteVariant

/**
 * Destination, variant type and vehicle count; an unknown count shows as a dash.
 */
@Composable
internal fun VariantButton(variant: RouteVariant, onClick: () -> Unit) {
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
    ) {
        Column(Modifier.fillMaxWidth()) {
            Text(variant.destination, style = MaterialTheme.typography.titleMedium)
            // The type is interpolated as it stands, so whatever its toString gives appears after
            // Wariant.
            Text("Wariant ${variant.type} · pojazdy: ${variant.vehicleCount ?: "—"}")
        }
    }
}
