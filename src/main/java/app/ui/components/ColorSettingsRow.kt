/*
 * Draws one tappable settings row for a colour: the title fills the spare width and a round swatch
 * shows the colour state's current value, so a change to that state elsewhere recolours the
 * swatch.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Settings row of one colour: the title and a swatch of the colour's current value.
 */
@Composable
fun ColorSettingsRow(title: String, color: MutableState<Color>, onClick: () -> Unit) {
    // clickable comes before padding, so the padded margins also react to taps.
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 24.dp, vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, color = Color.White, fontSize = 20.sp, modifier = Modifier.weight(1f))
        // The 1dp grey border keeps the swatch's outline visible when its colour matches the
        // background.
        Box(Modifier.size(32.dp).background(color.value, CircleShape).border(1.dp, Color.Gray, CircleShape))
    }
}
