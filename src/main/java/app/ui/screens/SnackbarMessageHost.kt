package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.scoreboard.actions.InputHandler

/**
 * The settings' colour picker: a swatch of the colour in state and one slider for each of red,
 * green and blue. Each move stores the new colour in state at once (InputHandler kind 2), so the
 * boards and the settings row follow it; closing the dialog runs onDismiss, which saves the
 * colours (StateToggleAction kind 7).
 */
@Composable
fun SnackbarMessageHost(state: MutableState<*>, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val color = state.value as Color
    val onColorChanged = remember(state) { InputHandler(state, 2) }
    AlertDialog(
        onDismissRequest = onDismiss,
        containerColor = Color(0xFF222222),
        text = {
            Column {
                Box(
                    Modifier.fillMaxWidth().height(64.dp).background(color, RoundedCornerShape(8.dp))
                        .border(1.dp, Color.Gray, RoundedCornerShape(8.dp))
                )
                ColorChannelSlider("red", color.red, Color.Red) { onColorChanged(color.copy(red = it)) }
                ColorChannelSlider("green", color.green, Color.Green) { onColorChanged(color.copy(green = it)) }
                ColorChannelSlider("blue", color.blue, Color.Blue) { onColorChanged(color.copy(blue = it)) }
            }
        },
        confirmButton = {
            TextButton(onClick = onDismiss) { Text(context.getString(android.R.string.ok), color = Color.White) }
        },
    )
}

@Composable
private fun ColorChannelSlider(name: String, value: Float, tint: Color, onChange: (Float) -> Unit) {
    Slider(
        value = value,
        onValueChange = onChange,
        modifier = Modifier.semantics { contentDescription = name },
        colors = SliderDefaults.colors(thumbColor = tint, activeTrackColor = tint),
    )
}
