package app.encoding

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.scoreboard.actions.LabelRenderer

/**
 * Yes/no question. Either answer or a tap outside closes it by clearing mutableState; "yes" runs
 * onConfirm and "no" runs onDismiss.
 */
@Composable
fun ConfirmationDialog(
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    mutableState: MutableState<Boolean>,
) {
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = { mutableState.value = false },
        text = { Text(message, color = Color.White) },
        // Dark like the screens' bars, so the white labels stay readable.
        containerColor = Color(0xFF222222),
        confirmButton = {
            TextButton(onClick = {
                mutableState.value = false
                onConfirm()
            }) { LabelRenderer(context, 10)() }
        },
        dismissButton = {
            TextButton(onClick = {
                mutableState.value = false
                onDismiss()
            }) { LabelRenderer(context, 11)() }
        },
    )
}
