package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.ui.callbacks.ActivityCallback

import com.lanvobex.virtualscoreboard.controllers.InfoActivity

/**
 * Variant 0 draws the icon button. Any other value renders the activity's own content.
 */
class InfoContent(val activity: InfoActivity, val variant: Int) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // The callback is rebuilt only when the activity changes. Otherwise the stored
                // one is reused.
                val onClick = remember(activity) { ActivityCallback(activity, 4) }
                // Clicking runs ActivityCallback code 4. The icon is ActionIconCache, which
                // draws the "Back" icon of variant 3.
                IconButton(onClick = onClick, content = ActionIconCache.icon)
            }
            else -> {
                activity.content()
            }
        }
    }
}
