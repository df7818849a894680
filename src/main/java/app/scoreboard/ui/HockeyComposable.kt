package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.HockeyActivity
import playergrid.PlayerGridEditor
import teams.TeamsSection
import app.ads.ColorSettings
import timer.TimerSection

/**
 * Hockey board, laid out as the handball and goalball ones: the button grid over a column with the
 * timer and period on top and both teams' scores below, on the background colour.
 */
@Composable
fun HockeyComposable(activity: HockeyActivity) {
    Surface(modifier = Modifier.fillMaxSize(), color = ColorSettings.backgroundColor.value) {
        // Grid presses go to handleAction through the callback's kind 1.
        val handler = remember(activity) { HockeyCallback(activity, 1) }
        @Suppress("UNCHECKED_CAST")
        PlayerGridEditor(activity.eventLists, handler as (ButtonType) -> Unit)
        Column {
            TimerSection(activity.timer, activity.clock)
            Spacer(Modifier.weight(1.0f))
            TeamsSection(activity.teams)
            Spacer(Modifier.weight(2.5f))
        }
    }
}
