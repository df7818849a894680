/*
 * Acts as a one-argument callback for the handball activity: kind 0 deals with a finished timer,
 * and any other kind forwards a ButtonType to handleAction.
 */
package app.scoreboard.ui

import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import app.util.runOnceAfter
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.ending.onGameEnded

class HandballEventHandler(
		@JvmField val activity: HandballActivity,
		@JvmField val kind: Int,
): Function1<Any?, Unit> {

	override fun invoke(p: Any?) {
		when (kind) {
			0 -> {
				val timerViewModel = p as TimerViewModel

				if (timerViewModel == activity.timer) {
					activity.timer.stop()

					// Play continues while the period is below 2 or the scores are equal; for
					// example, period 2 at 20–20 schedules ScoreTimerTask, while period 2 at 21–20
					// ends the game.
					if (activity.clock.period.intValue < 2 || activity.teams.leftPlayer.score.intValue == activity.teams.rightPlayer.score.intValue) {
						ScoreTimerTask(activity, 5).runOnceAfter(3_000L)
					} else {
						activity.matchOver.value = true
						onGameEnded(activity)
					}
				}

				// This broadcast runs for every kind 0 call, including calls where p is not the
				// activity's timer.
				LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
			}

			else -> {
				val type = p as ButtonType
				activity.handleAction(type)
			}
		}
	}
}
