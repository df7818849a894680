package app.ui.components

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.screens.InfoIconCache
import app.ui.screens.LiveScoresContent
import app.ui.screens.SnackbarMessageContent
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity

/**
 * Top bars of the screens that ScreenContent types 0 and 1 don't cover, chosen by kind: 3 the live
 * scores screen (first a Context, second the LiveScoresActivity), 4 the home screen (first its
 * TopAppBarScrollBehavior, second a Context), 5 the settings screen (Context, SettingsActivity).
 */
@OptIn(ExperimentalMaterial3Api::class)
class TopBarContent(val kind: Int, val first: Any, val second: Any) {
    @Composable
    operator fun invoke() {
        // The same dark grey as the other top bars, scrolled or not.
        val colors = TopAppBarDefaults.topAppBarColors(Color(0xFF222222), Color(0xFF222222), titleContentColor = Color.White, navigationIconContentColor = Color.White, actionIconContentColor = Color.White)
        when (kind) {
            3 -> TopAppBar(
                title = { SnackbarMessageContent(first as Context, 3)() },
                navigationIcon = { LiveScoresContent(second as LiveScoresActivity, 0)() },
                colors = colors,
            )
            4 -> LargeTopAppBar(
                title = { SnackbarMessageContent(second as Context, 4)() },
                colors = colors,
                scrollBehavior = first as TopAppBarScrollBehavior,
            )
            else -> {
                val activity = second as SettingsActivity
                TopAppBar(
                    title = { SnackbarMessageContent(first as Context, 5)() },
                    navigationIcon = { IconButton(onClick = { activity.finish() }, content = InfoIconCache.icon) },
                    colors = colors,
                )
            }
        }
    }
}
