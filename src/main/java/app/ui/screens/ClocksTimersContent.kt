package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.ui.callbacks.ActivityCallback

import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity

/**
 * Variant 0 draws the icon button. Any other value renders the activity's own content.
 */
class ClocksTimersContent(val activity: ClocksTimersActivity, val variant: Int) {

    @Composable
    operator fun invoke() {
        when (variant) {
            0 -> {
                    // The callback is rebuilt only when the activity changes. Otherwise the
                    // stored instance is reused.
                    val onClick = remember(activity) { ActivityCallback(activity, 3) }
                    // Clicking runs ActivityCallback code 3 on this activity, with the icon from
                    // BackIconCache.
                    IconButton(onClick = onClick, content = BackIconCache.icon)
            }
            else -> activity.content()
        }
    }
}
