/*
 * Wraps one of four click handlers as a zero-argument function, with kind choosing the branch and
 * target, state and second cast to whatever that branch needs. The class keeps no state of its
 * own. It acts on the Compose state holders, view model, Context or callbacks it was given when it
 * was built.
 */
package app.actions

import app.ads.FirebaseSync

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.actions.TimerHostViewModel

class CounterAction(
    val target: Any?,
    val state: Any?,
    val second: Any?,
    val kind: Int,
) : () -> Unit {
    /**
     * Puts onStepTwo in state and onStepThree in second under kind 3, so the else branch can
     * choose between them by the current step.
     */
    constructor(step: MutableIntState, firstCallback: Any?, secondCallback: Any?, onStepTwo: () -> Unit, onStepThree: () -> Unit) : this(
        step,
        onStepTwo,
        onStepThree,
        3,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (target as (String, Int) -> Unit)(state as String, (second as MutableIntState).intValue)
            1 -> {
                val step = target as MutableIntState
                // Starting from step 1, two calls advance to 3 and the third call hides the guide,
                // resets the step to 1 and saves the flag so the guide is not shown again.
                if (step.intValue <= 2) {
                    step.intValue = step.intValue + 1
                } else {
                    (state as MutableState<Boolean>).value = false
                    step.intValue = 1
                    (second as Context).getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("shouldShowGridHowToUse", false).apply()
                }
            }
            // Does nothing while FirebaseSync.started is true; otherwise it stops the timer,
            // clears the flag, makes the countdown visible and sends the SendDataToLive broadcast.
            2 -> if (!FirebaseSync.started) {
                val countdown = (target as TimerHostViewModel)
                countdown.timer.stop()
                (state as MutableState<Boolean>).value = false
                countdown.visible.value = true
                LocalBroadcastManager.getInstance(second as Context).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> when ((target as MutableIntState).intValue) {
                // Steps 0 and 1, and any step above 3, trigger nothing.
                0, 1 -> {}
                2 -> (state as () -> Unit).invoke()
                3 -> (second as () -> Unit).invoke()
            }
        }
    }
}
