/*
 * Runs as a java.util.TimerTask on a BasketballActivity. Variant 0 moves to the next period,
 * reloads the game clock and shot clock and clears both teams' fouls; any other variant only
 * reloads the shot clock.
 */
package app.scoreboard.ui

import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import java.util.TimerTask
import app.util.increment

class BasketballTimerTask(
    val activity: BasketballActivity,
    val variant: Int,
) : TimerTask() {

    override fun run() {
        when (variant) {
            0 -> {
                val basketball = activity
                increment(basketball.clock.period, 1)
                // Periods up to numPeriods load quarterTime, later ones overtime; quarterTime 10
                // loads 10 × 600 = 6000.
                basketball.timer.elapsedSeconds.intValue = (if ((basketball.clock.period.intValue <= basketball.numPeriods)) basketball.quarterTime else basketball.overtime) * 600
                // Seconds times 10, so a value of 24 loads 240.
                basketball.shotClockTimer.elapsedSeconds.intValue = basketball.shotClockButton2Seconds * 10
                basketball.leftPlayer.fouls.intValue = 0
                basketball.rightPlayer.fouls.intValue = 0
            }
            else -> {
                val basketball = activity
                basketball.shotClockTimer.elapsedSeconds.intValue = basketball.shotClockButton2Seconds * 10
            }
        }
    }
}
