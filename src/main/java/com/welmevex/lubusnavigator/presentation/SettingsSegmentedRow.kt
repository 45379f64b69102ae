/*
 * Lays out a horizontally scrolling row of buttons, one per option; tapping any of them reports
 * that option through onSelected. The caller owns the selection and must pass the new value back
 * as selected for the highlight to move. Options are compared with ==, so enums and data classes
 * match by value.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

/**
 * One choice per option, in the given order; the selected one is filled.
 */
@Composable
internal fun <T> SettingsSegmentedRow(
    options: List<T>,
    selected: T,
    label: (T) -> String,
    onSelected: (T) -> Unit,
    swatch: ((T) -> Color)? = null
) {
    // Horizontal scroll keeps long option lists reachable on narrow screens instead of squeezing
    // the buttons.
    Row(
        modifier = Modifier.horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        options.forEach { option ->
            val isSelected = option == selected
            // One content block serves both button kinds; with a swatch, a 16 dp grey-bordered
            // circle in the option's colour comes before the label.
            val content: @Composable () -> Unit = {
                swatch?.let { color ->
                    Box(
                        Modifier
                            .size(16.dp)
                            .background(color(option), CircleShape)
                            .border(1.dp, Color.Gray, CircleShape)
                    )
                    Spacer(Modifier.width(6.dp))
                }
                Text(label(option))
            }
            // Exposes the selection through semantics, which the tests read via
            // SemanticsProperties.Selected.
            val modifier = Modifier.semantics { this.selected = isSelected }
            // Tapping the option that is already selected still calls onSelected.
            if (isSelected) {
                Button(onClick = { onSelected(option) }, modifier = modifier) { content() }
            } else {
                OutlinedButton(onClick = { onSelected(option) }, modifier = modifier) { content() }
            }
        }
    }
}
