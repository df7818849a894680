/*
 * Prepares the next period for many sports' scoreboards when a java.util.TimerTask fires. Variant
 * picks the sport and casts activity to that sport's class, so a variant paired with another
 * activity type throws ClassCastException. Most branches call increment on the period counter and
 * load the game timer with the next period's length, switching to overtime once the period passes
 * the sport's regular count. The judo and karate branches only reload the timer with overtime,
 * boxing advances rounds, and handball and soccer also set tickCount. Any variant outside 0 to 15
 * reaches the wrestling branch.
 */
package app.scoreboard.ui

import app.score.ScoreboardActivity
import app.util.increment
import com.lanvobex.virtualscoreboard.controllers.sports.AustralianFootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FutsalActivity
import com.lanvobex.virtualscoreboard.controllers.sports.GoalballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.JudoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KabaddiActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KarateActivity
import com.lanvobex.virtualscoreboard.controllers.sports.LacrosseActivity
import com.lanvobex.virtualscoreboard.controllers.sports.NetballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RinkHockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RugbyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SoccerActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WaterPoloActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WrestlingActivity
import java.util.TimerTask

class ScoreTimerTask(
    val activity: ScoreboardActivity,
    val variant: Int,
) : TimerTask() {

    override fun run() {
        // Branches that test clock.period read it after the increment call, so the limit chosen
        // depends on the value that call leaves. Times are in tenths of a second: minutes × 600,
        // so a 20-minute period loads as 12000.
        when (variant) {
            0 -> {
                val af = activity as AustralianFootballActivity
                val clock = af.clock
                increment(clock.period, 1)
                // Four regular periods, so period 5 and later load overtime; periodTime 25 in
                // period 3 gives 15000.
                af.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 4) af.periodTime else af.overtime) * 600
            }
            1 -> {
                val boxing = activity as BoxingActivity
                // Boxing counts rounds in buttonState.rounds rather than clock.period and has no
                // overtime case, so boxingTime 3 loads 1800 every round.
                increment(boxing.buttonState.rounds, 1)
                // The round title follows each new round.
                boxing.updateTitle()
                boxing.timer.elapsedSeconds.intValue = boxing.boxingTime * 600
            }
            2 -> {
                val football = activity as FootballActivity
                increment(football.clock.period, 1)
                // Football has no overtime switch: every period reloads periodTime, whatever the
                // count.
                football.timer.elapsedSeconds.intValue = football.periodTime * 600
            }
            3 -> {
                val futsal = activity as FutsalActivity
                val clock = futsal.clock
                increment(clock.period, 1)
                // Two halves, then overtime; both sides' fouls reset at each new period, as in
                // BasketballTimerTask.
                futsal.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 2) futsal.halfTime else futsal.overtime) * 600
                futsal.leftPlayer.fouls.intValue = 0
                futsal.rightPlayer.fouls.intValue = 0
            }
            4 -> {
                val goalball = activity as GoalballActivity
                val clock = goalball.clock
                increment(clock.period, 1)
                // Goalball uses time for periods 1 and 2, and overtime afterwards.
                goalball.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 2) goalball.time else goalball.overtime) * 600
            }
            5 -> {
                val handball = activity as HandballActivity
                val clock = handball.clock
                increment(clock.period, 1)
                val timer = handball.timer
                // The displayed time restarts at 0 here, and the period length goes to tickCount
                // instead of time.
                timer.elapsedSeconds.intValue = 0
                // With halfTimeMinutes 30, the second half gets tickCount 18000; period 3 onward
                // uses overtimeMinutes.
                timer.tickCount = (if (clock.period.intValue <= 2) handball.halfTimeMinutes else handball.overtimeMinutes) * 600
            }
            6 -> {
                val hk = activity as HockeyActivity
                val clock = hk.clock
                increment(clock.period, 1)
                // Hockey has three regular periods, so period 4 and later take overtimeMinutes.
                hk.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 3) hk.periodMinutes else hk.overtimeMinutes) * 600
            }
            7 -> {
                val judo = activity as JudoActivity
                // The period is left unchanged and only the timer reloads, so overtimeTime 3 gives
                // 1800.
                judo.timer.elapsedSeconds.intValue = judo.overtimeTime * 600
            }
            8 -> {
                val kabaddi = activity as KabaddiActivity
                increment(kabaddi.clock.period, 1)
                // Kabaddi reloads periodTime for every period and has no overtime case.
                kabaddi.timer.elapsedSeconds.intValue = kabaddi.periodTime * 600
            }
            9 -> {
                val kar = activity as KarateActivity
                // Same as judo: the period is untouched and overtimeTime is loaded.
                kar.timer.elapsedSeconds.intValue = kar.overtimeTime * 600
            }
            10 -> {
                val lacrosse = activity as LacrosseActivity
                val clock = lacrosse.clock
                increment(clock.period, 1)
                // Lacrosse uses periodTime for periods 1 to 4, then overtimeTime.
                lacrosse.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 4) lacrosse.periodTime else lacrosse.overtimeTime) * 600
            }
            11 -> {
                val netball = activity as NetballActivity
                val clock = netball.clock
                increment(clock.period, 1)
                // Netball uses quarterTime for periods 1 to 4, then overtime.
                netball.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 4) netball.quarterTime else netball.overtime) * 600
            }
            12 -> {
                val rinkHockey = activity as RinkHockeyActivity
                val clock = rinkHockey.clock
                increment(clock.period, 1)
                // Rink hockey has two regular periods; period 3 onward takes overtime.
                rinkHockey.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 2) rinkHockey.periodTime else rinkHockey.overtime) * 600
            }
            13 -> {
                val rugby = activity as RugbyActivity
                val clock = rugby.clock
                increment(clock.period, 1)
                // Rugby has two halves, then overtime.
                rugby.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 2) rugby.periodTime else rugby.overtime) * 600
            }
            14 -> {
                val soccer = activity as SoccerActivity
                val clock = soccer.clock
                increment(clock.period, 1)
                val timer = soccer.timer
                // Zeroed first, so any period the when below does not match starts the running
                // time at 0.
                timer.elapsedSeconds.intValue = 0
                // With halfTime 45 and overtime 15, period 2 gets tickCount 27000, and period 3
                // and later get 9000.
                timer.tickCount = (if (clock.period.intValue <= 2) soccer.halfTime else soccer.overtime) * 600
                soccer.leftPlayer.fouls.intValue = 0
                soccer.rightPlayer.fouls.intValue = 0
                // the running time starts from the time already played in earlier periods
                when (clock.period.intValue) {
                    // With halfTime 45 and overtime 15, period 2 starts at 27000 and period 3 at
                    // 54000; period 4 starts at 9000 + 54000 = 63000. Period 1, or 5 and above,
                    // keeps the 0 set earlier.
                    2 -> timer.elapsedSeconds.intValue = soccer.halfTime * 600
                    3 -> timer.elapsedSeconds.intValue = soccer.halfTime * 1200
                    4 -> {
                        val elapsed = soccer.halfTime * 1200
                        timer.elapsedSeconds.intValue = soccer.overtime * 600 + elapsed
                    }
                }
                // Called last, once time, tickCount and both foul counts already hold the new
                // period's values.
                soccer.updateDuration()
            }
            15 -> {
                val wp = activity as WaterPoloActivity
                val clock = wp.clock
                increment(clock.period, 1)
                // Water polo has four regular periods, then overtime.
                wp.timer.elapsedSeconds.intValue = (if (clock.period.intValue <= 4) wp.periodTime else wp.overtime) * 600
            }
            else -> {
                val wrestling = activity as WrestlingActivity
                increment(wrestling.clock.period, 1)
                // Wrestling reloads wrestlingTime for every period and has no overtime case.
                wrestling.timer.elapsedSeconds.intValue = wrestling.wrestlingTime * 600
            }
        }
    }
}
