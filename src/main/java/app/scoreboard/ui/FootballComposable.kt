/*
 * Renders the football screen as a composable function object whose integer kind picks the layout.
 * The surface case nests a new kind-0 instance, which reads the event lists, timer, clock and
 * teams from the shared activity.
 */
package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ads.ColorSettings
import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity
import playergrid.PlayerGridEditor
import teams.TeamsSection
import timer.TimerSection

// kind 0 draws the screen column, kind 1 wraps it in a surface, any other kind draws the activity content
class FootballComposable(
    val activity: FootballActivity,
    val kind: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = this.activity
                val headerState = activity.eventLists
                // Keyed on the activity, so one handler survives recompositions and is rebuilt
                // only when a different activity is passed.
                val onAction = remember(activity) { FootballEventHandler(activity, 1) }
                PlayerGridEditor(headerState, onAction)
                Column {
                    TimerSection(activity.timer, activity.clock)
                    Spacer(Modifier.weight(1.0f))
                    TeamsSection(activity.teams)
                    // Spare height splits 1:10 between the two spacers; with 110 dp free, 10 dp
                    // sits above the teams and 100 dp below.
                    Spacer(Modifier.weight(10.0f))
                }
            }
            1 -> {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = ColorSettings.backgroundColor.value,
                ) {
                    // Kind 0 keeps the nesting one level deep rather than wrapping another
                    // surface.
                    FootballComposable(activity, 0)()
                }
            }
            else -> {
                activity.Content()
            }
        }
    }
}
