package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The search field under the sports list top bar: one line of text, and a clear button that
 * runs onDismiss.
 */
@Composable
fun TextEntryDialog(text: String, onValueChange: (String) -> Any?, onDismiss: () -> Unit, modifier: Modifier) {
    TextField(
        value = text,
        onValueChange = { onValueChange(it) },
        modifier = modifier,
        singleLine = true,
        trailingIcon = { IconButton(onClick = onDismiss) { Icon(Icons.Filled.Close, "Clear") } },
    )
}
