package app.scoreboard.actions

import android.os.Build
import android.os.Vibrator
import app.scoreboard.model.Direction
import app.scoreboard.settings.AppPreferences
import app.scoreboard.settings.ScoreboardEvent
import java.util.TimerTask

class PeriodTimerTask(val state: TimerViewModel, val vm: TimerViewModel) : TimerTask() {
    override fun run() {
        // One tick: count up or down by a tenth of a second
        when (state.direction.ordinal) {
            0 -> R5.e_2.s(state.time, 1)
            1 -> state.time.g(state.time.f() - 1)
            else -> throw NoWhenBranchMatchedException()
        }
        // Clamps to zero so an overshooting tick never leaves a negative time. The timer stops
        // before the event and callback fire.
        if (state.direction == Direction.Down && state.time.f() <= 0) {
            state.time.g(0)
            state.stop()
            AppPreferences.handleEvent(ScoreboardEvent.EndPeriod)
            state.onPeriodEnd.invoke(vm)
            val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                kotlin.jvm.internal.l_2.e(
                    "vibrator_manager",
                    "null cannot be cast to non-null type android.os.VibratorManager"
                )
            } else {
                kotlin.jvm.internal.l_2.f(
                    "vibrator",
                    "null cannot be cast to non-null type android.os.Vibrator"
                ) as Vibrator
            }
            kotlin.jvm.internal.l_2.u(vibrator, 50L, -1)
        } else if (state.direction == Direction.Up) {
            val current = state.time.f()
            val limit = state.periodLength
            // Counting up is clamped to periodLength, then ends the same way as counting down.
            if (current >= limit) {
                state.time.g(limit)
                state.stop()
                AppPreferences.handleEvent(ScoreboardEvent.EndPeriod)
                state.onPeriodEnd.invoke(vm)
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    kotlin.jvm.internal.l_2.e(
                        "vibrator_manager",
                        "null cannot be cast to non-null type android.os.VibratorManager"
                    )
                } else {
                    kotlin.jvm.internal.l_2.f(
                        "vibrator",
                        "null cannot be cast to non-null type android.os.Vibrator"
                    ) as Vibrator
                }
                kotlin.jvm.internal.l_2.u(vibrator, 50L, -1)
            }
        }
        // Fire the warning callback when a configured minute mark is reached
        for (number in state.warningMinutes) {
            // Matching is exact equality, so it relies on every tick moving by one tenth. A mark
            // of 2 fires at 1200 when counting down. Counting up with periodLength 12000, it fires
            // at 10800. A mark of 0 fires on the same tick the period ends.
            val minuteMark = number.toInt()
            if (state.direction == Direction.Up) {
                if (state.time.f() == state.periodLength - minuteMark * 600) {
                    state.onWarning.invoke(state)
                }
                continue
            }
            if (state.time.f() == minuteMark * 600) {
                state.onWarning.invoke(state)
            }
        }
    }
}
