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
import com.lanvobex.virtualscoreboard.controllers.sports.JudoActivity
import period.PeriodSection
import playergrid.PlayerGridEditor
import teams.TeamsSection
import timer.TimerSection

/**
 * The judo board, laid out like its karate sibling: the action bar, the match clock, both
 * competitors with their score steps, and the penalty (foul) row under them.
 */
@Composable
fun JudoScreen(activity: JudoActivity) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ColorSettings.backgroundColor.value,
    ) {
        val onAction = remember(activity) { { type: ButtonType -> activity.handleAction(type) } }
        Column {
            PlayerGridEditor(activity.eventLists, onAction)
            TimerSection(activity.timer, activity.clock)
            Spacer(modifier = Modifier.weight(1f))
            TeamsSection(activity.teams)
            PeriodSection(activity.periodState)
            Spacer(modifier = Modifier.weight(2.5f))
        }
    }
}
