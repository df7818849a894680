package widgets

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.ads.ColorSettings

object Widgets {
    /**
     * The boards' dialog: a surface in the board's background colour, widthFraction of the screen
     * wide, closed by onDismiss (back or a tap outside).
     */
    @Composable
    fun ScoreDialog(widthFraction: Float, onDismiss: () -> Unit, content: @Composable () -> Unit) {
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(
                modifier = Modifier.fillMaxWidth(widthFraction),
                shape = RectangleShape,
                color = ColorSettings.backgroundColor.value,
                contentColor = ColorSettings.text1Color.value,
                content = content
            )
        }
    }
}
