/*
 * Provides two building blocks for the grid's settings cards: a text field and a full-width
 * button. Neither holds state of its own. The caller owns the text through value and
 * onValueChange.
 */
package app.scoreboard.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The text field of the grid's settings cards: an optional label over a one-line field. A
 * read-only field only reacts to onClick.
 */
@Composable
fun SettingsTextField(
    value: String,
    modifier: Modifier,
    onValueChange: (String) -> Unit,
    label: String? = null,
    readOnly: Boolean = false,
    textColor: Color = Color.Black,
    interactionSource: MutableInteractionSource? = null,
    onClick: (() -> Unit)? = null,
) {
    // The label is emitted as a sibling before the field, so whether it sits above the field
    // depends on the caller's layout.
    if (label != null) Text(label, color = Color.Black, fontSize = 16.sp)
    // A caller-supplied source lets the caller observe presses. Otherwise one is remembered so
    // that it survives recomposition.
    val source = interactionSource ?: remember { MutableInteractionSource() }
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        readOnly = readOnly,
        singleLine = true,
        textStyle = TextStyle(color = textColor, fontSize = 20.sp),
        cursorBrush = SolidColor(textColor),
        interactionSource = source,
        modifier = if (onClick != null) {
            // The field and the clickable share one source, and indication is null, so no ripple
            // shows. Padding comes after clickable, so the tap area includes the padding.
            modifier.clickable(interactionSource = source, indication = null, onClick = onClick).padding(12.dp)
        } else {
            modifier.padding(12.dp)
        }
    )
}

/**
 * A full-width button of the grid's settings cards in the given colour.
 */
@Composable
fun SettingsButton(text: String, color: Color, onClick: () -> Unit) {
    // The content colour is fixed to white whatever container colour is passed.
    Button(
        onClick = onClick,
        colors = ButtonDefaults.buttonColors(containerColor = color, contentColor = Color.White),
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(text)
    }
}
