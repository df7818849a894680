/*
 * Handles Rink Hockey board events by mode: mode 0 receives a timer, and any other mode forwards a
 * ButtonType to the activity's handleAction. When the activity's own timer is passed in mode 0, it
 * is stopped and the match either ends or a ScoreTimerTask built with 12 runs after 3000 ms.
 */
package app.scoreboard.ui

import com.lanvobex.virtualscoreboard.controllers.sports.RinkHockeyActivity
import app.util.runOnceAfter
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.ending.onGameEnded
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel

class RinkHockeyViewModelCallback(
    private val activity: RinkHockeyActivity,
    private val mode: Int
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (mode) {
            0 -> {
                val viewModel = value as TimerViewModel
                if (viewModel == activity.timer) {
                    activity.timer.stop()
                    val teams = activity.teams
                    // The threshold here is period 2, not 4: at period 2 with 4 to 2 the match
                    // ends, while 4 to 4 schedules the task.
                    if (activity.clock.period.intValue >= 2 && teams.leftPlayer.score.intValue != teams.rightPlayer.score.intValue) {
                        activity.matchOver.value = true
                        onGameEnded(activity)
                    } else {
                        ScoreTimerTask(activity, 12).runOnceAfter(3000L)
                    }
                }
                // Sent on every mode-0 call, including calls with another timer.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> {
                activity.handleAction(value as ButtonType)
            }
        }
    }
}
