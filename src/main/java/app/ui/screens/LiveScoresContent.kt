package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.ui.callbacks.ActivityCallback

import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity

/**
 * Variant 0 draws the icon button. Any other value renders the activity's own content.
 */
class LiveScoresContent(val activity: LiveScoresActivity, val variant: Int) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                // The callback is rebuilt only when the activity changes. Otherwise the stored
                // instance is reused.
                val onClick = remember(activity) { ActivityCallback(activity, 5) }
                // Clicking runs ActivityCallback code 5. The icon is MenuIconCache, which
                // draws the "Back" icon of variant 4.
                IconButton(onClick = onClick, content = MenuIconCache.icon)
            }
            else -> {
                activity.content()
            }
        }
    }
}
