/*
 * Chooses how the Lacrosse board is drawn from mode: 0 emits the player grid editor beside a
 * column with the timer and teams sections, 1 places that mode-0 content in a full-size surface
 * colored from ColorSettings, and any other value falls back to the activity's Content.
 */
package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanvobex.virtualscoreboard.controllers.sports.LacrosseActivity
import playergrid.PlayerGridEditor
import teams.TeamsSection
import app.ads.ColorSettings
import timer.TimerSection

class LacrosseScreenContent(
    private val activity: LacrosseActivity,
    private val mode: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (mode) {
            0 -> {
                val eventLists = activity.eventLists
                // The remembered callback uses mode 1, so taps in the grid reach the activity's
                // handleAction; keying on activity rebuilds it only for another activity.
                val onNumberClick = remember(activity) { LacrosseViewModelCallback(activity, 1) }

                PlayerGridEditor(eventLists, onNumberClick)

                // Score Section
                val teams = activity.teams
                val clock = activity.clock
                val timer = activity.timer

                Column {
                    TimerSection(timer, clock)

                    // Spare column height splits 1 to 2.5 between the gap above the teams and the
                    // gap below, e.g. 35 px becomes 10 and 25.
                    Spacer(modifier = Modifier.weight(1f))

                    TeamsSection(teams)

                    Spacer(modifier = Modifier.weight(2.5f))
                }
            }
            1 -> {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = ColorSettings.backgroundColor.value,
                ) {
                    // A new mode-0 instance is built on each pass here; it keeps no state itself,
                    // and only the callback remembered inside it persists.
                    LacrosseScreenContent(activity, 0)()
                }
            }
            else -> {
                activity.Content()
            }
        }
    }
}
