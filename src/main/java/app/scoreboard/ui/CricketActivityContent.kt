/*
 * Draws the cricket board from CricketActivity state: grid presses go through a remembered
 * handler, and the teams and period sections sit below. The overs text is both display and editor,
 * backed by a single ball count from which overs and balls are derived.
 */
package app.scoreboard.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.MultiActionHandler
import com.lanvobex.virtualscoreboard.controllers.sports.CricketActivity
import playergrid.PlayerGridEditor
import teams.TeamsSection
import period.PeriodSection

/**
 * The cricket board: the button grid, both teams' runs, the outs row and the overs counter. A tap
 * on the overs adds a ball (takes one off while editing); a live viewer cannot change it.
 */
@Composable
fun CricketActivityContent(activity: CricketActivity) {
    Surface(modifier = Modifier.fillMaxSize(), color = ColorSettings.backgroundColor.value) {
        // Grid taps reach handleAction through MultiActionHandler kind 11.
        val onAction = remember(activity) { MultiActionHandler(activity, 11) }
        PlayerGridEditor(activity.eventLists, { type: ButtonType -> onAction(type) })
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // With weights 1 and 2.5, the content sits above centre: 1/3.5 of the spare height
            // goes above it and 2.5/3.5 below it.
            Spacer(Modifier.weight(1f))
            TeamsSection(activity.teams)
            PeriodSection(activity.periodState)
            val overs = activity.overs
            // balls is the total ball count. For example, 20 balls shows "Overs 3.2" (20 / 6 = 3,
            // 20 % 6 = 2).
            val balls = overs.count.intValue
            Text(
                text = "Overs ${balls / 6}.${balls % 6}",
                color = ColorSettings.text1Color.value,
                fontSize = 35.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().clickable(enabled = !FirebaseSync.started) {
                    // In editing mode a tap takes one ball off and stops at zero, so the count
                    // never goes negative. Otherwise a tap adds a ball with no upper limit.
                    if (overs.editing.value) {
                        if (overs.count.intValue > 0) overs.count.intValue -= 1
                    } else {
                        overs.count.intValue += 1
                    }
                },
            )
            Spacer(Modifier.weight(2.5f))
        }
    }
}
