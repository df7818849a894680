/*
 * Handles a boxing timer callback (variant 0) or a button press (any other variant) for a
 * BoxingActivity.
 */
package app.scoreboard.ui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import app.util.runOnceAfter
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel

class BoxingViewModelCallback(
    val activity: BoxingActivity,
    val variant: Int,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (variant) {
            0 -> {
                val timerVm = o as TimerViewModel
                val timer = activity.timer
                // When the timer passed in is the round timer, it is stopped and ScoreTimerTask
                // variant 1 is scheduled; that task advances the round and reloads boxingTime.
                if (timerVm == timer) {
                    timer.stop()
                    // the next round starts after a three-second pause
                    ScoreTimerTask(activity, 1).runOnceAfter(3000L)
                }
                // Sent on every variant-0 call, whether or not the timer matched.
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
                return Unit
            }
            else -> {
                activity.handleAction(o as ButtonType)
                return Unit
            }
        }
    }
}
