/*
 * Draws a round preset button whose ring and number share one colour, chosen by whether it is
 * selected. The caller owns the selected and enabled states and passes in the tap and long-press
 * callbacks.
 */
package app.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings

/**
 * A round preset button showing value (seconds), such as the 14 and 24 of a shot clock, size
 * across. A long press runs onLongClick (nothing by default).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FeatureToggle(
    value: Int,
    selected: Boolean,
    enabled: Boolean,
    modifier: Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    size: Dp = 96.dp,
) {
    // This reads the ColorSettings states during composition, so a change to either colour redraws
    // the button. A selected button uses text1Color; any other uses text2Color.
    val color = if (selected) ColorSettings.text1Color.value else ColorSettings.text2Color.value
    // The clip comes before combinedClickable, so the press ripple is drawn inside the circle.
    // When enabled is false, neither a tap nor a long press fires.
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .border(2.dp, color, CircleShape)
            .combinedClickable(enabled = enabled, onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(value.toString(), color = color, fontSize = 32.sp)
    }
}
