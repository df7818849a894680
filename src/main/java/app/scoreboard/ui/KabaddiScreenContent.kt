package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ads.ColorSettings
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.KabaddiActivity
import playergrid.PlayerGridEditor
import teams.TeamsSection
import timer.TimerSection

/**
 * The kabaddi board, laid out like its siblings: mode 0 draws the button bar, the clock with the
 * period and both scores, mode 1 wraps mode 0 in a full-size Surface, and any other value uses the
 * activity's own Content.
 */
class KabaddiScreenContent(
    private val activity: KabaddiActivity,
    private val mode: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (mode) {
            0 -> {
                val onAction = remember(activity) { { type: ButtonType -> activity.handleAction(type) } }
                PlayerGridEditor(activity.eventLists, onAction)
                Column {
                    TimerSection(activity.timer, activity.clock)
                    Spacer(modifier = Modifier.weight(1f))
                    TeamsSection(activity.teams)
                    Spacer(modifier = Modifier.weight(2.5f))
                }
            }
            1 -> {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = ColorSettings.backgroundColor.value,
                ) {
                    KabaddiScreenContent(activity, 0)()
                }
            }
            else -> {
                activity.Content()
            }
        }
    }
}
