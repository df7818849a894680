package app.scoreboard.ui

import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import app.scoreboard.ending.onGameEnded
import app.scoreboard.live.LiveSync
import com.lanvobex.virtualscoreboard.controllers.sports.SoccerActivity
import java.util.Timer
import kotlin.jvm.internal.l_2

/**
 * kind picks the behaviour: 0 handles a finished timer, 1 marks the timer running, any other value
 * forwards a ButtonType.
 */
class SoccerEventHandler(
    val activity: SoccerActivity,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(argument: Any) {
        when (kind) {
            0 -> {
                val viewModel = argument as TimerViewModel
                val timer = activity.timerViewModel
                // Only the activity's own timer ends a period; other timers go straight to the
                // live update.
                if (viewModel == timer) {
                    timer.stop()
                    activity.timerRunning.value = false
                    activity.addedTimeViewModel.minutes.intValue = 0
                    // The game ends once enough periods are played and the score is not tied.
                    if (activity.periodViewModel.period.intValue >= 2 &&
                        activity.scoreViewModel.homeTeam.score.intValue != activity.scoreViewModel.awayTeam.score.intValue
                    ) {
                        activity.gameOver.value = true
                        onGameEnded(activity)
                    } else {
                        // Before period 2, or while tied, a task runs after 3000 ms instead of
                        // ending the game.
                        Timer().schedule(DelayedActivityTask(activity, 14), 3000L)
                    }
                }
                l_2.w("SendDataToLive", LiveSync.getInstance(activity))
            }
            1 -> {
                argument as TimerViewModel
                activity.timerRunning.value = true
            }
            else -> activity.onButtonClick(argument as ButtonType)
        }
    }
}
