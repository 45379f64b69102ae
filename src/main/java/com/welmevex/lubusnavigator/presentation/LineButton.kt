/*
 * Draws one bus line as a full-width button labelled with its number and hands the tap straight to
 * the caller's onClick.
 */
package com.welmevex.lubusnavigator.presentation

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.welmevex.lubusnavigator.domain.model.BusLine

@Composable
internal fun LineButton(line: BusLine, onClick: () -> Unit) {
    // The fixed 64 dp height gives every line button the same height, and fillMaxWidth lets the
    // parent's cell set the width.
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(4.dp)
            .height(64.dp)
    ) {
        Text(line.number, style = MaterialTheme.typography.titleLarge)
    }
}
