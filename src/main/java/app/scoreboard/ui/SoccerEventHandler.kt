/*
 * Handles soccer scoreboard events by kind. In kind 0, the activity's own timer finishing stops
 * the clock, hides the buttons and clears the timeout. It then ends the match or schedules a
 * ScoreTimerTask, and a live-data broadcast always follows. Kind 1 shows the buttons again, and
 * other kinds forward a ButtonType to handleAction.
 */
package app.scoreboard.ui

import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.ending.onGameEnded
import com.lanvobex.virtualscoreboard.controllers.sports.SoccerActivity
import app.util.runOnceAfter

class SoccerEventHandler(
    val activity: SoccerActivity,
    val kind: Int,
) : (Any) -> Unit {
    override fun invoke(argument: Any) {
        when (kind) {
            0 -> {
                val viewModel = argument as TimerViewModel
                val timer = activity.timer
                // Only the activity's own timer triggers the stop; any other TimerViewModel just
                // causes the broadcast.
                if (viewModel == timer) {
                    timer.stop()
                    // The buttons are hidden and the timeout zeroed before the end check, so both
                    // happen whether or not the match ends.
                    activity.showButtons.value = false
                    activity.timeout.value.intValue = 0
                    // The game ends once enough periods are played and the score is not tied.
                    if (activity.clock.period.intValue >= 2 &&
                        activity.teams.leftPlayer.score.intValue != activity.teams.rightPlayer.score.intValue
                    ) {
                        // Example: period 2 at 2–1 ends here; 1–1, or period 1, goes to the
                        // delayed ScoreTimerTask instead.
                        activity.matchOver.value = true
                        onGameEnded(activity)
                    } else {
                        ScoreTimerTask(activity, 14).runOnceAfter(3000L)
                    }
                }
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
            }
            1 -> {
                // The cast result is unused, but a non-TimerViewModel argument still throws
                // ClassCastException here.
                argument as TimerViewModel
                activity.showButtons.value = true
            }
            else -> activity.handleAction(argument as ButtonType)
        }
    }
}
