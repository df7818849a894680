package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.ui.graphics.vector.ImageVector
import com.lanvobex.virtualscoreboard.R

/**
 * The home menu entries. NavigationAction (type 1) picks each entry's screen by its ordinal, so the
 * order must stay as it is. RemoveAds (ordinal 0) is drawn as the list header
 * (ScreenComposables mode 2), not as a row, so it is left out of MainListItems.list.
 */
enum class MenuItem(val titleRes: Int, val icon: ImageVector) {
    RemoveAds(R.string.menu_remove_ads, Icons.Filled.ShoppingCart),
    Sports(R.string.menu_sports, Icons.Filled.Star),
    GridScoreboard(R.string.menu_grid_scoreboard, Icons.AutoMirrored.Filled.List),
    ClocksTimers(R.string.menu_clocks_timers, Icons.Filled.DateRange),
    LiveScores(R.string.menu_live_scores, Icons.Filled.PlayArrow),
    CustomizeSports(R.string.menu_customize_sports, Icons.Filled.Build),
    Settings(R.string.menu_settings, Icons.Filled.Settings),
    Feedback(R.string.menu_feedback, Icons.Filled.Email),
    Rate(R.string.menu_rate, Icons.Filled.ThumbUp),
    Info(R.string.menu_info, Icons.Filled.Info),
    Instagram(R.string.menu_instagram, Icons.Filled.Favorite),
}
