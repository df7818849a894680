package app.scoreboard.ui

import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import java.util.TimerTask
import R5.e_2

class BasketballTimerTask(
    val activity: BasketballActivity,
    val variant: Int,
) : TimerTask() {

    override fun run() {
        when (variant) {
            0 -> {
                val basketball = activity
                e_2.s(basketball.clock.period, 1)
                // Periods up to numPeriods get quarterTime and later ones get overtime, in minutes
                // × 600. A 12-minute quarter loads as 7200.
                basketball.timer.time.g((if ((basketball.clock.period.f() <= basketball.numPeriods)) basketball.quarterTime else basketball.overtime) * 600)
                // Seconds × 10, so a 24-second shot clock loads as 240. Both teams' fouls are then
                // cleared.
                basketball.shotClockTimer.time.g(basketball.shotClockButton2Seconds * 10)
                basketball.leftPlayer.fouls.g(0)
                basketball.rightPlayer.fouls.g(0)
            }
            else -> {
                val basketball = activity
                // Only the shot clock is refilled here, and period, game time and fouls stay as
                // they are.
                basketball.shotClockTimer.time.g(basketball.shotClockButton2Seconds * 10)
            }
        }
    }
}
