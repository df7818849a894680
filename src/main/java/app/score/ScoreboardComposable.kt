/*
 * Composes the scoreboard screen from a GameScoreActivity's view models. Grid button presses go
 * through a remembered ActionCallback to handleAction, the sets history sits in a padded box, and
 * a full-size column stacks the score row, the teams section and the side indicator.
 */
package app.score

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads.ColorSettings
import app.scoreboard.actions.ButtonType
import history.History
import indicators.Indicators
import layouts.Layouts
import playergrid.PlayerGridEditor
import teams.TeamsSection

class ScoreboardComposable(
    val activity: GameScoreActivity,
    val kind: Int,
) {

    @Composable
    operator fun invoke() {
        // Kind 0 lays out the scoreboard. Any other kind wraps kind 0 in a surface colored from
        // ColorSettings.
        when (kind) {
            0 -> {
                val model = activity
                // Kind 1 makes the callback cast each press to ButtonType and call handleAction,
                // and remember keeps one instance for each model.
                val onAction = remember(model) { ActionCallback(model, 1) }
                PlayerGridEditor(model.eventLists) { onAction(it) }
                val modifier = Modifier
                Box(modifier = modifier.padding(16.dp)) {
                    History.SetsRow(model.setsHistory)
                }
                Column(modifier = modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                    val gameScore = model.periodState
                    Layouts.ScoreRow(model.clock, gameScore)
                    // Weights 2 and 1 split the column's free height 2:1 above and below the teams
                    // section.
                    Spacer(modifier.weight(2.0f))
                    TeamsSection(model.teams)
                    Spacer(modifier.weight(1.0f))
                    val pending = model.resetPending
                    // The indicator gets alpha 0 while the timer runs and 1 when it is stopped.
                    val indicatorModifier = Layouts.alpha(
                        modifier,
                        if (model.timerRunning.value) 0.0f else 1.0f
                    )
                    Indicators.SideIndicator(model.periodState, pending, indicatorModifier)
                }
            }
            else -> {
                val color = ColorSettings.backgroundColor.value
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = color,
                ) {
                    // The inner kind-0 instance builds the actual layout inside the colored
                    // surface.
                    Column { ScoreboardComposable(activity, 0)() }
                }
            }
        }
    }
}
