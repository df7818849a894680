/*
 * Turns scoreboard events into actions for an Australian football activity. Kind 0 expects a
 * TimerViewModel: if it is the activity's own timer, the timer stops and then the match either
 * ends or a ScoreTimerTask is scheduled. A live-data broadcast follows in every kind-0 case. Other
 * kinds cast the argument to ButtonType for handleAction, so a wrong type throws
 * ClassCastException.
 */
package app.scoreboard.ui

import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.ending.onGameEnded
import com.lanvobex.virtualscoreboard.controllers.sports.AustralianFootballActivity
import app.util.runOnceAfter

class AustralianFootballEventHandler(
    val activity: AustralianFootballActivity,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(argument: Any) {
        when (kind) {
            0 -> {
                val viewModel = argument as TimerViewModel
                val timer = activity.timer
                // Compared with ==, so any other TimerViewModel skips straight to the broadcast.
                if (viewModel == timer) {
                    timer.stop()
                    // The game ends once enough periods are played and the score is not tied.
                    if (activity.clock.period.intValue >= 4 &&
                        activity.teams.leftPlayer.score.intValue != activity.teams.rightPlayer.score.intValue
                    ) {
                        // Example: period 4 at 52–47 reaches here; 47–47, or period 3, goes to the
                        // delayed task instead.
                        activity.matchOver.value = true
                        onGameEnded(activity)
                    } else {
                        ScoreTimerTask(activity, 0).runOnceAfter(3000L)
                    }
                }
                // Sent last, after the timer and match state above have been updated.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> activity.handleAction(argument as ButtonType)
        }
    }
}
