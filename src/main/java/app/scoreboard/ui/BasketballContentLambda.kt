/*
 * Renders the basketball scoreboard, and variant picks the layout. Variant 0 shows the shot clock
 * controls only when the activity reports the shot clock enabled, then the player grid editor and
 * a column of timer, teams and period. Variant 1 puts variant 0 on a full-screen Surface in the
 * background colour. Any other value defers to the activity's Content().
 */
package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import playergrid.PlayerGridEditor
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import period.PeriodSection
import teams.TeamsSection
import app.ads.ColorSettings
import timer.TimerSection

class BasketballContentLambda(
    val activity: BasketballActivity,
    val variant: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (variant) {
            0 -> {
                if (activity.isShotClockEnabled()) {
                    activity.ShotClockControls()
                }
                // Variant 6 of BasketballViewModelCallback falls to its else branch, which casts
                // each argument to ButtonType for handleAction; remember keeps the callback until
                // the activity changes.
                val onAction = remember(activity) { BasketballViewModelCallback(activity, 6) }
                PlayerGridEditor(activity.eventLists, onAction)
                val modifier = Modifier
                Column {
                val clock = activity.clock
                TimerSection(activity.timer, clock)
                // Weights 2 and 1 give the gap above the teams section twice the free height of
                // the gap below it.
                Spacer(modifier.weight(2.0f))
                TeamsSection(activity.teams)
                Spacer(modifier.weight(1.0f))
                PeriodSection(activity.periodState)
                }
            }
            1 -> {
                val background = ColorSettings.backgroundColor.value
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = background,
                ) {
                        BasketballContentLambda(activity, 0)()
                }
            }
            else -> {
                activity.Content()
            }
        }
    }
}
