/*
 * Chooses the wrestling screen by kind. Kind 0 draws the player grid editor and a column of timer,
 * teams and banner ad. Kind 1 places that layout on a full-screen surface in the configured
 * background colour. Any other kind defers to the activity's Content.
 */
package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ads.BannerAd
import app.ads.ColorSettings
import playergrid.PlayerGridEditor
import teams.TeamsSection
import timer.TimerSection
import com.lanvobex.virtualscoreboard.controllers.sports.WrestlingActivity

class WrestlingContentComposable(
    val activity: WrestlingActivity,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Remembered per activity; the handler's kind 1 sends grid callbacks to
                // handleAction as a ButtonType.
                PlayerGridEditor(activity.eventLists, remember(activity) { WrestlingEventHandler(activity, 1) })
                Column {
                    TimerSection(activity.timer, activity.clock)
                    // Weights 2 and 1 put two thirds of the spare height above the teams and one
                    // third below, with the banner under that.
                    Spacer(Modifier.weight(2.0f))
                    TeamsSection(activity.teams)
                    Spacer(Modifier.weight(1.0f))
                    BannerAd()
                }
            }
            1 -> Surface(modifier = Modifier.fillMaxSize(), color = ColorSettings.backgroundColor.value) {
                WrestlingContentComposable(activity, 0)()
            }
            else -> activity.Content()
        }
    }
}
