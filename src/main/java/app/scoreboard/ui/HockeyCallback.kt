package app.scoreboard.ui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import app.scoreboard.ending.onGameEnded
import com.lanvobex.virtualscoreboard.controllers.sports.HockeyActivity
import app.util.runOnceAfter

/**
 * Hockey twin of HandballEventHandler: kind 0 is the clock's period-end callback, any other kind
 * forwards a grid press (a ButtonType) to handleAction.
 */
class HockeyCallback(
    @JvmField val activity: HockeyActivity,
    @JvmField val kind: Int = 0,
) : Function1<Any?, Unit> {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val timerViewModel = p as TimerViewModel
                if (timerViewModel == activity.timer) {
                    activity.timer.stop()
                    // Hockey plays three periods: before the third ends, or on a tied score, the
                    // next period is loaded after 3 s; otherwise the match is over.
                    if (activity.clock.period.intValue < 3 || activity.teams.leftPlayer.score.intValue == activity.teams.rightPlayer.score.intValue) {
                        ScoreTimerTask(activity, 6).runOnceAfter(3_000L)
                    } else {
                        activity.matchOver.value = true
                        onGameEnded(activity)
                    }
                }
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> activity.handleAction(p as ButtonType)
        }
    }
}
