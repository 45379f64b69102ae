/*
 * Maps three settings enums to fixed Compose colours and builds one segmented picker per enum.
 * Each picker hands SettingsSegmentedRow every constant in declaration order, a Polish label and a
 * swatch from the same color() mapping. A row therefore shows the colour it will apply.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Each value is an ARGB long whose leading 0xFF means full opacity. The when has no else branch,
 * so adding a constant to the enum stops compiling until it gets a colour here and a label in its
 * selector.
 */
internal fun ArrowColor.color(): Color = when (this) {
    ArrowColor.Blue -> Color(0xFF1E63D6)
    ArrowColor.Red -> Color(0xFFD32F2F)
    ArrowColor.Green -> Color(0xFF2E7D32)
    ArrowColor.Yellow -> Color(0xFFFBC02D)
}

internal fun RouteLineColor.color(): Color = when (this) {
    RouteLineColor.Green -> Color(0xFF43A047)
    RouteLineColor.Blue -> Color(0xFF1E88E5)
    RouteLineColor.Red -> Color(0xFFE53935)
    RouteLineColor.Purple -> Color(0xFF8E24AA)
}

internal fun RouteDirectionArrowColor.color(): Color = when (this) {
    RouteDirectionArrowColor.White -> Color.White
    RouteDirectionArrowColor.Black -> Color.Black
    RouteDirectionArrowColor.Gray -> Color(0xFF9E9E9E)
    RouteDirectionArrowColor.Orange -> Color(0xFFFB8C00)
}

/**
 * selected marks the current choice, and onSelected receives the tapped constant. Nothing is
 * stored here, so the caller must feed the new value back as selected for the row to change.
 */
@Composable
internal fun ArrowColorSelector(selected: ArrowColor, onSelected: (ArrowColor) -> Unit) {
    SettingsSegmentedRow(
        options = ArrowColor.entries,
        selected = selected,
        label = { color ->
            when (color) {
                ArrowColor.Blue -> "Niebieska"
                ArrowColor.Red -> "Czerwona"
                ArrowColor.Green -> "Zielona"
                ArrowColor.Yellow -> "Żółta"
            }
        },
        onSelected = onSelected,
        swatch = { it.color() }
    )
}

@Composable
internal fun RouteLineColorSelector(selected: RouteLineColor, onSelected: (RouteLineColor) -> Unit) {
    SettingsSegmentedRow(
        options = RouteLineColor.entries,
        selected = selected,
        label = { color ->
            when (color) {
                RouteLineColor.Green -> "Zielona"
                RouteLineColor.Blue -> "Niebieska"
                RouteLineColor.Red -> "Czerwona"
                RouteLineColor.Purple -> "Fioletowa"
            }
        },
        onSelected = onSelected,
        swatch = { it.color() }
    )
}

@Composable
internal fun RouteDirectionArrowColorSelector(
    selected: RouteDirectionArrowColor,
    onSelected: (RouteDirectionArrowColor) -> Unit
) {
    SettingsSegmentedRow(
        options = RouteDirectionArrowColor.entries,
        selected = selected,
        label = { color ->
            when (color) {
                RouteDirectionArrowColor.White -> "Białe"
                RouteDirectionArrowColor.Black -> "Czarne"
                RouteDirectionArrowColor.Gray -> "Szare"
                RouteDirectionArrowColor.Orange -> "Pomarańczowe"
            }
        },
        onSelected = onSelected,
        swatch = { it.color() }
    )
}
