package app.scoreboard.ui

import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import app.scoreboard.ending.onGameEnded
import app.scoreboard.live.LiveSync
import com.lanvobex.virtualscoreboard.controllers.sports.WaterPoloActivity
import java.util.Timer
import kotlin.jvm.internal.l_2

/**
 * kind 0 handles a finished timer; any other kind casts the argument to ButtonType and forwards
 * it.
 */
class WaterPoloEventHandler(
    val activity: WaterPoloActivity,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(argument: Any) {
        when (kind) {
            0 -> {
                val viewModel = argument as TimerViewModel
                val timer = activity.timerViewModel
                // Only the activity's own timer ends a period; other timers only reach the live
                // update.
                if (viewModel == timer) {
                    timer.stop()
                    // The game ends once enough periods are played and the score is not tied.
                    if (activity.periodViewModel.period.intValue >= 4 &&
                        activity.scoreViewModel.homeTeam.score.intValue != activity.scoreViewModel.awayTeam.score.intValue
                    ) {
                        activity.gameOver.value = true
                        onGameEnded(activity)
                    } else {
                        // Before period 4, or while tied, a task runs after 3000 ms instead of
                        // ending the game.
                        Timer().schedule(DelayedActivityTask(activity, 15), 3000L)
                    }
                }
                l_2.w("SendDataToLive", LiveSync.getInstance(activity))
            }
            else -> activity.onButtonClick(argument as ButtonType)
        }
    }
}
