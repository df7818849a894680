package app.ui.input

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/**
 * One-line centred text field for a code or a number. keyboardType 3 asks for the number keyboard
 * and imeAction 2 for the "go" key; both that key and "done" run onDone (with the keyboard action
 * scope as argument).
 */
@Composable
fun ScoreTextField(
    value: String,
    readOnly: Boolean,
    keyboardType: Int,
    imeAction: Int,
    fontSize: TextUnit,
    modifier: Modifier = Modifier,
    onValueChange: (String) -> Any?,
    onDone: (Any?) -> Any?,
) {
    TextField(
        value = value,
        onValueChange = { onValueChange(it) },
        modifier = modifier,
        readOnly = readOnly,
        textStyle = TextStyle(fontSize = fontSize, textAlign = TextAlign.Center),
        singleLine = true,
        keyboardOptions = KeyboardOptions(
            keyboardType = if (keyboardType == 3) KeyboardType.Number else KeyboardType.Text,
            imeAction = if (imeAction == 2) ImeAction.Go else ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(onDone = { onDone(this) }, onGo = { onDone(this) }),
    )
}
