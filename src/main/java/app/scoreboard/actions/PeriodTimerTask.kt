package app.scoreboard.actions

import android.os.Build
import android.os.Vibrator
import app.ads.PeriodEvent
import app.ads.SoundSettings
import app.util.managerVibrator
import app.util.systemService
import app.util.vibrate
import model.Direction
import java.util.TimerTask

class PeriodTimerTask(val state: TimerViewModel, val vm: TimerViewModel) : TimerTask() {
    override fun run() {
        // A paused timer (edit mode) keeps its time until it is resumed.
        if (state.paused.value) return
        // One tick: count up or down by a tenth of a second
        when (state.mode.ordinal) {
            0 -> state.elapsedSeconds.intValue += 1
            1 -> state.elapsedSeconds.intValue = state.elapsedSeconds.intValue - 1
            else -> throw NoWhenBranchMatchedException()
        }
        // Clamps to zero so an overshooting tick never leaves a negative time. The timer stops
        // before the event and callback fire.
        if (state.mode == Direction.Down && state.elapsedSeconds.intValue <= 0) {
            state.elapsedSeconds.intValue = 0
            state.stop()
            SoundSettings.playSoundOfType(PeriodEvent.EndPeriod)
            state.onTick.invoke(vm)
            val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                managerVibrator(
                    "vibrator_manager",
                    "null cannot be cast to non-null type android.os.VibratorManager"
                )
            } else {
                systemService(
                    "vibrator",
                    "null cannot be cast to non-null type android.os.Vibrator"
                ) as Vibrator
            }
            vibrate(vibrator, 50L, -1)
        } else if (state.mode == Direction.Up) {
            val current = state.elapsedSeconds.intValue
            val limit = state.tickCount
            // Counting up is clamped to tickCount (the period length), then ends the same way as
            // counting down.
            if (current >= limit) {
                state.elapsedSeconds.intValue = limit
                state.stop()
                SoundSettings.playSoundOfType(PeriodEvent.EndPeriod)
                state.onTick.invoke(vm)
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    managerVibrator(
                        "vibrator_manager",
                        "null cannot be cast to non-null type android.os.VibratorManager"
                    )
                } else {
                    systemService(
                        "vibrator",
                        "null cannot be cast to non-null type android.os.Vibrator"
                    ) as Vibrator
                }
                vibrate(vibrator, 50L, -1)
            }
        }
        // Fire the warning callback when a configured minute mark is reached
        for (number in state.laps) {
            // Matching is exact equality, so it relies on every tick moving by one tenth. A mark
            // of 2 fires at 1200 when counting down. Counting up with periodLength 12000, it fires
            // at 10800. A mark of 0 fires on the same tick the period ends. laps holds the marks
            // and onReset is the warning callback.
            val minuteMark = number.toInt()
            if (state.mode == Direction.Up) {
                if (state.elapsedSeconds.intValue == state.tickCount - minuteMark * 600) {
                    state.onReset.invoke(state)
                }
                continue
            }
            if (state.elapsedSeconds.intValue == minuteMark * 600) {
                state.onReset.invoke(state)
            }
        }
    }
}
