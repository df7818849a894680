package app.ui.customize

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.asInt

/**
 * One setting of a sport in the customize list: its label and value. A tap opens a dialog with
 * the number; OK hands (sportName, new value) to onCheckedChange, which stores it in the working
 * copy and marks it modified.
 *
 * sportName is the "<sport>_<setting>" key. The label is the string resource named
 * "customize_<setting>" (e.g. customize_quarterTime), or the setting name when there is none.
 */
@Composable
fun PropertiesDialog(sportName: String, sportValue: Any, onCheckedChange: (String, Int) -> Unit) {
    val context = LocalContext.current
    val setting = sportName.substringAfter("_")
    val labelId = context.resources.getIdentifier("customize_$setting", "string", context.packageName)
    val label = if (labelId != 0) context.getString(labelId) else setting
    // Shown value: the edit is kept here too, so the row shows it before anything is saved.
    var value by remember(sportName) { mutableStateOf(asInt(sportValue)) }
    var editing by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().clickable { editing = true }.padding(horizontal = 24.dp, vertical = 12.dp)
            .semantics { contentDescription = sportName },
    ) {
        Text(label, color = Color.White, fontSize = 18.sp, modifier = Modifier.weight(1f))
        Text(value.toString(), color = Color.White, fontSize = 18.sp)
    }
    if (editing) {
        var text by remember { mutableStateOf(value.toString()) }
        AlertDialog(
            onDismissRequest = { editing = false },
            title = { Text(label) },
            text = {
                OutlinedTextField(
                    value = text,
                    // Digits only, at most 4 of them.
                    onValueChange = { if (it.length <= 4) text = it.filter(Char::isDigit) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    editing = false
                    // An empty field keeps the old value.
                    val newValue = text.toIntOrNull()
                    if (newValue != null) {
                        value = newValue
                        onCheckedChange(sportName, newValue)
                    }
                }) { Text(context.getString(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { editing = false }) { Text(context.getString(android.R.string.cancel)) }
            },
        )
    }
}
