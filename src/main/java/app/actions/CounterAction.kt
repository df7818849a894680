package app.actions

import P.e0_2
import P.h0_2
import android.content.Context
import choices.ChoiceCallback
import kotlin.jvm.internal.l_2
import live.LiveSession
import models.Countdown
import models.StepAction

class CounterAction(
    val target: Any?,
    val state: Any?,
    val second: Any?,
    val kind: Int,
) : () -> Unit {
    /**
     * Builds kind 3 from step and the two step actions.
     */
    constructor(step: e0_2, firstCallback: ChoiceCallback, secondCallback: ChoiceCallback, onStepTwo: StepAction, onStepThree: StepAction) : this(
        step,
        onStepTwo,
        onStepThree,
        3,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> (target as (String, Int) -> Unit)(state as String, (second as e0_2).f())
            1 -> {
                val step = target as e0_2
                // Steps run 1, 2, 3. Past step 3, the flag is cleared, step returns to 1 and
                // shouldShowGridHowToUse is saved as false.
                if (step.f() <= 2) {
                    step.g(step.f() + 1)
                } else {
                    (state as h0_2).setValue(false)
                    step.g(1)
                    (second as Context).getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putBoolean("shouldShowGridHowToUse", false).apply()
                }
            }
            2 -> if (!LiveSession.isViewer) {
                val countdown = (target as Countdown)
                // Viewers are skipped. Otherwise the timer stops before the stopped flag is raised
                // and the state is broadcast.
                countdown.timer.stop()
                (state as h0_2).setValue(false)
                countdown.stopped.setValue(true)
                l_2.w("SendDataToLive", W1.c_2.a(second as Context))
            }
            else -> when ((target as e0_2).f()) {
                0, 1 -> {}
                2 -> (state as StepAction).invoke()
                3 -> (second as StepAction).invoke()
            }
        }
    }
}
