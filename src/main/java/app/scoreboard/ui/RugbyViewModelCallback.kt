package app.scoreboard.ui

import com.lanvobex.virtualscoreboard.controllers.sports.RugbyActivity
import java.util.Timer
import matchend.MatchEndHandler
import messaging.MessageChannel
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel

class RugbyViewModelCallback(
    private val activity: RugbyActivity,
    private val mode: Int
) : (Any) -> Unit {
    /**
     * Mode 0 expects a TimerViewModel and other modes a ButtonType; a value of the wrong type
     * throws ClassCastException.
     */
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                val viewModel = value as TimerViewModel
                if (viewModel == activity.timer) {
                    activity.timer.stop()
                    val teams = activity.teams
                    // The match ends only from period 2 onward with unequal scores; a tie or an
                    // earlier period schedules the task to run 3 seconds later.
                    if (activity.clock.period.current() >= 2 && teams.home().score.current() != teams.away().score.current()) {
                        activity.isPlaying.value = true
                        MatchEndHandler.onMatchEnd(activity)
                    } else {
                        Timer().schedule(ScoreTimerTask(activity, 13), 3000L)
                    }
                }
                // This is sent for every timer event, not only those from activity.timer.
                kotlin.jvm.internal.l_2.w("SendDataToLive", MessageChannel.of(activity))
            }
            else -> {
                activity.handleAction(value as ButtonType)
            }
        }
    }
}
