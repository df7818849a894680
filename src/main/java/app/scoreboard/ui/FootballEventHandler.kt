package app.scoreboard.ui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity
import app.util.runOnceAfter
import app.scoreboard.ending.onGameEnded

/**
 * kind 0 handles a finished period clock; any other kind casts the argument to ButtonType and
 * forwards it to handleAction.
 */
class FootballEventHandler(
    private val activity: FootballActivity,
    private val kind: Int = 0
) : (Any) -> Unit {
    override fun invoke(value: Any) {
        when (kind) {
            0 -> {
                val viewModel = value as TimerViewModel
                if (viewModel == activity.timer) {
                    activity.timer.stop()
                    val teams = activity.teams
                    // The game ends from the fourth period on when the scores differ; otherwise the
                    // next period's clock is loaded 3 seconds later.
                    if (activity.clock.period.intValue >= 4 && teams.leftPlayer.score.intValue != teams.rightPlayer.score.intValue) {
                        activity.matchOver.value = true
                        onGameEnded(activity)
                    } else {
                        ScoreTimerTask(activity, 2).runOnceAfter(3000L)
                    }
                }
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> {
                activity.handleAction(value as ButtonType)
            }
        }
    }
}
