package app.scoreboard.ui

import R5.e_2
import app.score.ScoreboardActivity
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

/**
 * Loads the next period's clock for one sport when the task fires, on the java.util.Timer's own
 * thread. variant picks the sport, and activity must be that sport's subclass or the cast throws
 * ClassCastException.
 */
class ScoreTimerTask(
    val activity: ScoreboardActivity,
    val variant: Int,
) : TimerTask() {

    override fun run() {
        // Branches that test clock.period read it after the e_2.s call, so the limit chosen
        // depends on the value that call leaves. Times are in tenths of a second: minutes × 600,
        // so a 20-minute period loads as 12000.
        when (variant) {
            0 -> {
                val af = activity as AustralianFootballActivity
                val clock = af.clock
                e_2.s(clock.period, 1)
                // Periods 1 to 4 get periodTime, and every later period gets overtime.
                af.timer.time.g((if (clock.period.f() <= 4) af.periodTime else af.overtime) * 600)
            }
            1 -> {
                val boxing = activity as BoxingActivity
                e_2.s(boxing.clock.period, 1)
                // Round scores are cleared each time a new round is loaded.
                boxing.resetRoundScores()
                boxing.timer.time.g(boxing.boxingTime * 600)
            }
            2 -> {
                val football = activity as FootballActivity
                e_2.s(football.clock.period, 1)
                football.timer.time.g(football.periodTime * 600)
            }
            3 -> {
                val futsal = activity as FutsalActivity
                val clock = futsal.clock
                e_2.s(clock.period, 1)
                futsal.timer.time.g((if (clock.period.f() <= 2) futsal.halfTime else futsal.overtime) * 600)
                // Team fouls go back to 0 at every period change.
                futsal.leftPlayer.fouls.g(0)
                futsal.rightPlayer.fouls.g(0)
            }
            4 -> {
                val goalball = activity as GoalballActivity
                val clock = goalball.clock
                e_2.s(clock.period, 1)
                goalball.timer.time.g((if (clock.period.f() <= 2) goalball.time else goalball.overtime) * 600)
            }
            5 -> {
                val handball = activity as HandballActivity
                val clock = handball.clock
                e_2.s(clock.period, 1)
                val timer = handball.timer
                // The displayed time restarts at 0 here, and the period length goes to nextTime
                // instead of time.
                timer.time.g(0)
                timer.nextTime = (if (clock.period.f() <= 2) handball.halfTimeMinutes else handball.overtimeMinutes) * 600
            }
            6 -> {
                val hk = activity as HockeyActivity
                val clock = hk.clock
                e_2.s(clock.period, 1)
                hk.timer.time.g((if (clock.period.f() <= 3) hk.periodMinutes else hk.overtimeMinutes) * 600)
            }
            7 -> {
                val judo = activity as JudoActivity
                // Judo and karate leave the period as it is and load only the overtime length.
                judo.timer.time.g(judo.overtime * 600)
            }
            8 -> {
                val kabaddi = activity as KabaddiActivity
                e_2.s(kabaddi.clock.period, 1)
                kabaddi.timer.time.g(kabaddi.periodTime * 600)
            }
            9 -> {
                val kar = activity as KarateActivity
                kar.timer.time.g(kar.overtimeTime * 600)
            }
            10 -> {
                val lacrosse = activity as LacrosseActivity
                val clock = lacrosse.clock
                e_2.s(clock.period, 1)
                lacrosse.timer.time.g((if (clock.period.f() <= 4) lacrosse.periodTime else lacrosse.overtimeTime) * 600)
            }
            11 -> {
                val netball = activity as NetballActivity
                val clock = netball.clock
                e_2.s(clock.period, 1)
                netball.timer.time.g((if (clock.period.f() <= 4) netball.quarterTime else netball.overtime) * 600)
            }
            12 -> {
                val rinkHockey = activity as RinkHockeyActivity
                val clock = rinkHockey.clock
                e_2.s(clock.period, 1)
                rinkHockey.timer.time.g((if (clock.period.f() <= 2) rinkHockey.periodTime else rinkHockey.overtime) * 600)
            }
            13 -> {
                val rugby = activity as RugbyActivity
                val clock = rugby.clock
                e_2.s(clock.period, 1)
                rugby.timer.time.g((if (clock.period.f() <= 2) rugby.periodMinutes else rugby.overtimeMinutes) * 600)
            }
            14 -> {
                val soccer = activity as SoccerActivity
                val clock = soccer.clock
                e_2.s(clock.period, 1)
                val timer = soccer.timer
                timer.time.g(0)
                // time stays 0 for period 1 or any period above 4, and periods 2 to 4 overwrite it
                // below.
                timer.nextTime = (if (clock.period.f() <= 2) soccer.halfTime else soccer.overtime) * 600
                soccer.leftPlayer.fouls.g(0)
                soccer.rightPlayer.fouls.g(0)
                // the running time starts from the time already played in earlier periods
                when (clock.period.f()) {
                    2 -> timer.time.g(soccer.halfTime * 600)
                    3 -> timer.time.g(soccer.halfTime * 1200)
                    4 -> {
                        val elapsed = soccer.halfTime * 1200
                        // With 45-minute halves and 15-minute overtime, period 2 starts at 27000,
                        // period 3 at 54000, and period 4 at 9000 + 54000 = 63000.
                        timer.time.g(soccer.overtime * 600 + elapsed)
                    }
                }
                // Called last, once time, nextTime and both foul counts already hold the new
                // period's values.
                soccer.onPeriodChanged()
            }
            15 -> {
                val wp = activity as WaterPoloActivity
                val clock = wp.clock
                e_2.s(clock.period, 1)
                wp.timer.time.g((if (clock.period.f() <= 4) wp.periodTime else wp.overtime) * 600)
            }
            else -> {
                val wrestling = activity as WrestlingActivity
                e_2.s(wrestling.clock.period, 1)
                wrestling.timer.time.g(wrestling.duration * 600)
            }
        }
    }
}
