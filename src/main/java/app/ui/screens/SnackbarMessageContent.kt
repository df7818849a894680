/*
 * Shows a screen title as one bold 30sp line, picking a string resource by type.
 */
package app.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import android.content.Context

class SnackbarMessageContent(
    val context: Context,
    val type: Int
) {

    @Composable
    operator fun invoke() {
            // Title string resource for each screen
            val textId = when (type) {
                // Types 0 to 5 each have their own resource; any other value, negative included,
                // uses the else resource.
                0 -> 2131689544
                1 -> 2131689580
                2 -> 2131689627
                3 -> 2131689640
                4 -> 2131689835
                5 -> 2131689784
                else -> 2131689800
            }
            val titleSize = 30.sp
            val titleWeight = FontWeight.Bold
            // Limited to one line with an ellipsis, so a long title is cut off instead of wrapping
            // in the app bar.
            Text(
                context.getString(textId),
                overflow = TextOverflow.Ellipsis, maxLines = 1,
                style = TextStyle(fontSize = titleSize, fontWeight = titleWeight)
            )
    }
}
