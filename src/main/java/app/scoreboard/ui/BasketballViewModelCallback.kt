/*
 * Adapts one BasketballActivity to the Function1 callbacks that timers and the button grid expect,
 * and variant picks the action. Variants 0 and 3 report a timer start, 1 and 4 stop the shot
 * clock, 2 and 5 report a timer finish, and any other value passes a ButtonType to handleAction.
 * Each branch casts its argument, so an argument of the wrong type throws ClassCastException, and
 * every branch returns Unit.
 */
package app.scoreboard.ui

import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel

class BasketballViewModelCallback(
    val activity: BasketballActivity,
    val variant: Int,
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        when (variant) {
            0 -> {
                activity.onTimerStarted(o as TimerViewModel)
                return Unit
            }
            1 -> {
                val timerVm = o as TimerViewModel
                // Only the main game timer, compared with ==, stops the shot clock; any other
                // TimerViewModel passed here is ignored.
                if (timerVm == activity.timer) activity.shotClockTimer.stop()
                return Unit
            }
            2 -> {
                activity.onTimerFinished(o as TimerViewModel)
                return Unit
            }
            3 -> {
                activity.onTimerStarted(o as TimerViewModel)
                return Unit
            }
            4 -> {
                val timerVm = o as TimerViewModel
                if (timerVm == activity.timer) activity.shotClockTimer.stop()
                return Unit
            }
            5 -> {
                activity.onTimerFinished(o as TimerViewModel)
                return Unit
            }
            else -> {
                activity.handleAction(o as ButtonType)
                return Unit
            }
        }
    }
}
