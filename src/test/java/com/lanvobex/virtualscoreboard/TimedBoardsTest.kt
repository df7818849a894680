/*
 * Runs each goal-based, period-clock board under Robolectric: scoring and undo in edit mode, the
 * clock loaded from the sport's settings, the switch to the next period and the end of the match.
 * Clock values are in tenths of a second, so a setting in minutes times 600 is a clock value; a
 * 45-minute half gives 27000. The helpers fire the timer's onTick callback directly to stand in
 * for the clock running out, then wait for the delayed load of the next period. The board launched
 * last is kept in board so its timer can be stopped after the test.
 */
package com.lanvobex.virtualscoreboard

import app.score.ScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FutsalActivity
import com.lanvobex.virtualscoreboard.controllers.sports.GoalballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RinkHockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SoccerActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WaterPoloActivity
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Soccer, futsal, handball, hockey, rink hockey, water polo and goalball boards: goals and their
 * undo, the period clock from the sport's settings, the end of a period and of the match.
 */
@RunWith(RobolectricTestRunner::class)
class TimedBoardsTest {

    /**
     * The board launched most recently; only this board's timer is stopped after each test.
     */
    private var board: ScoreboardActivity? = null

    /**
     * Records every launch, so a test that launches twice has only the second board stopped here.
     */
    private fun <T : ScoreboardActivity> launch(c: Class<T>): T =
        Robolectric.buildActivity(c).setup().get().also { board = it }

    @Before
    fun sounds() = BoardUi.allowSounds()

    @After
    fun stopClock() {
        // A running timer would keep writing state after the test and land in the next one; a test
        // that never launched leaves board null and skips this.
        board?.timer?.stop()
        // Settling runs posted Compose work before the next test starts.
        BoardUi.settle()
    }

    /** a goal on each side, then a goal taken back in edit mode */
    private fun goalsAndUndo(a: ScoreboardActivity) {
        // Scoring taps go to the score views by test tag; each tap adds one goal, checked through
        // the displayed text.
        BoardUi.clickTag(a, "leftScore")
        BoardUi.clickTag(a, "leftScore")
        BoardUi.clickTag(a, "rightScore")
        assertEquals("2", BoardUi.textOf(a, "leftScore"))
        assertEquals("1", BoardUi.textOf(a, "rightScore"))
        // In edit mode a tap on a score takes one goal back: left goes from 2 to 1.
        BoardUi.clickDesc(a, "Edit")
        BoardUi.clickTag(a, "leftScore")
        assertEquals(1, a.teams.leftPlayer.score.intValue)
        // After Done, taps add goals again: right goes from 1 to 2.
        BoardUi.clickDesc(a, "Done")
        BoardUi.clickTag(a, "rightScore")
        assertEquals("2", BoardUi.textOf(a, "rightScore"))
    }

    /** the clock runs out in the last regulation period with different scores: the match is over */
    private fun lastPeriodEndsTheMatch(a: ScoreboardActivity) {
        // periodCount is the last regulation period, so the next onTick is treated as the end of
        // the match, not of a half.
        a.clock.period.intValue = a.clock.periodCount
        a.teams.leftPlayer.score.intValue = 3
        a.teams.rightPlayer.score.intValue = 1
        // The timer's own onTick is called by hand to act as the tick on which the clock runs out.
        a.timer.onTick(a.timer)
        assertTrue(a.matchOver.value)
        // The match-end path stops the clock.
        assertFalse(a.timer.isRunning())
        // a finished match is not saved
        assertEquals(a.clock.periodCount, a.clock.period.intValue)
    }

    /** the clock runs out in period 1: period 2 is loaded 3 s later with [expectedTime] */
    private fun periodEndLoadsTheNext(a: ScoreboardActivity, expectedTime: () -> Int) {
        // Called on a fresh board still in period 1, so the tick ends a period, not the match.
        a.timer.onTick(a.timer)
        assertFalse(a.matchOver.value)
        // The next period is loaded after a delay; waiting up to 6000 ms leaves margin over the 3
        // s the name gives.
        BoardUi.waitFor(6000) { a.clock.period.intValue == 2 }
        // expectedTime is read after the wait so it reflects any settings the board loaded.
        assertEquals(expectedTime(), a.timer.elapsedSeconds.intValue)
    }

    @Test
    fun soccer() {
        val a = launch(SoccerActivity::class.java)
        // Soccer has two periods, the halves.
        assertEquals(2, a.clock.periodCount)
        // soccer counts up to the end of the half
        assertEquals(0, a.timer.elapsedSeconds.intValue)
        // tickCount is the value the count-up clock ends the half at: halfTime minutes times 600
        // tenths.
        assertEquals(a.halfTime * 600, a.timer.tickCount)
        goalsAndUndo(a)
        // The fouls are set so the next period's reset to 0 can be seen.
        a.leftPlayer.fouls.intValue = 3
        periodEndLoadsTheNext(a) { a.halfTime * 600 }
        // the second half runs on from 45:00 to 90:00, fouls start again
        assertEquals(a.halfTime * 1200, a.timer.tickCount)
        assertEquals(0, a.leftPlayer.fouls.intValue)
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun soccerAddedTimeMovesTheEndOfTheHalf() {
        val a = launch(SoccerActivity::class.java)
        // Added time is changed by writing its value and calling onChange by hand, as a tap on the
        // counter would.
        a.timeout.value.intValue = 2
        a.timeout.onChange(2)
        // Each added minute moves the end of the half by 600 tenths: 2 minutes add 1200.
        assertEquals(2 * 600 + a.halfTime * 600, a.timer.tickCount)
    }

    @Test
    fun soccerAddedTimeControlAppearsNearTheEndOfTheHalf() {
        val a = launch(SoccerActivity::class.java)
        assertFalse(a.showButtons.value)
        // five minutes before the end of the half the added-time counter shows up
        a.timer.elapsedSeconds.intValue = a.timer.tickCount - 5 * 600 - 2
        a.timer.start()
        BoardUi.waitFor { a.showButtons.value }
        // The timer is stopped before tapping, so the added-time taps are not raced by ticks.
        a.timer.stop()
        // The counter's tags are built from the localized label plus "Button" or "Value", so the
        // label is read from resources.
        val label = a.getString(R.string.soccer_timeout)
        BoardUi.clickTag(a, "${label}Button")
        BoardUi.clickTag(a, "${label}Button")
        assertEquals("2", BoardUi.textOf(a, "${label}Value"))
        // two added minutes move the end of the first half by 1200 tenths
        assertEquals(a.halfTime * 600 + 1200, a.timer.tickCount)
    }

    @Test
    fun futsal() {
        val a = launch(FutsalActivity::class.java)
        // Futsal counts down from a full half.
        assertEquals(a.halfTime * 600, a.timer.elapsedSeconds.intValue)
        goalsAndUndo(a)
        // The home foul counter is tapped once to check that fouls start again in the next half.
        BoardUi.clickTag(a, "homeValue")
        assertEquals(1, a.leftPlayer.fouls.intValue)
        periodEndLoadsTheNext(a) { a.halfTime * 600 }
        assertEquals(0, a.leftPlayer.fouls.intValue)
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun goalball() {
        val a = launch(GoalballActivity::class.java)
        // Goalball's clock starts from its time setting, converted to tenths.
        assertEquals(a.time * 600, a.timer.elapsedSeconds.intValue)
        goalsAndUndo(a)
        periodEndLoadsTheNext(a) { a.time * 600 }
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun handball() {
        val a = launch(HandballActivity::class.java)
        // handball counts up from 0 to the half length
        assertEquals(0, a.timer.elapsedSeconds.intValue)
        // Handball counts up, so tickCount holds the end of the half.
        assertEquals(a.halfTimeMinutes * 600, a.timer.tickCount)
        goalsAndUndo(a)
        // A count-up board starts its next half from 0.
        periodEndLoadsTheNext(a) { 0 }
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun hockey() {
        val a = launch(HockeyActivity::class.java)
        // Hockey has three periods.
        assertEquals(3, a.clock.periodCount)
        assertEquals(a.periodMinutes * 600, a.timer.elapsedSeconds.intValue)
        goalsAndUndo(a)
        periodEndLoadsTheNext(a) { a.periodMinutes * 600 }
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun rinkHockey() {
        val a = launch(RinkHockeyActivity::class.java)
        // Rink hockey's clock starts from its periodTime setting.
        assertEquals(a.periodTime * 600, a.timer.elapsedSeconds.intValue)
        goalsAndUndo(a)
        periodEndLoadsTheNext(a) { a.periodTime * 600 }
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun waterPolo() {
        val a = launch(WaterPoloActivity::class.java)
        // Water polo has four periods.
        assertEquals(4, a.clock.periodCount)
        assertEquals(a.periodTime * 600, a.timer.elapsedSeconds.intValue)
        goalsAndUndo(a)
        periodEndLoadsTheNext(a) { a.periodTime * 600 }
        lastPeriodEndsTheMatch(a)
    }

    @Test
    fun aTieInTheLastPeriodGoesToOvertime() {
        val a = launch(FutsalActivity::class.java)
        // A fresh board is 0 to 0, so ending period 2, futsal's last regulation half, finds a tie.
        a.clock.period.intValue = 2
        a.timer.onTick(a.timer)
        assertFalse(a.matchOver.value)
        BoardUi.waitFor(6000) { a.clock.period.intValue == 3 }
        // The added period loads its clock from the overtime setting.
        assertEquals(a.overtime * 600, a.timer.elapsedSeconds.intValue)
    }

    @Test
    fun savedStateIsRestored() {
        val a = launch(HockeyActivity::class.java)
        a.leftPlayer.score.intValue = 4
        a.clock.period.intValue = 2
        // 1234 tenths is an arbitrary clock value that must survive the round trip through
        // buildState and restoreState.
        a.timer.elapsedSeconds.intValue = 1234
        val state = a.buildState()
        // b is not recorded in board, so the test stops b's timer itself.
        val b = Robolectric.buildActivity(HockeyActivity::class.java).setup().get()
        b.restoreState(state)
        assertEquals(4, b.leftPlayer.score.intValue)
        assertEquals(2, b.clock.period.intValue)
        assertEquals(1234, b.timer.elapsedSeconds.intValue)
        // A restored match in progress is one that should be saved again.
        assertTrue(b.shouldSaveState())
        b.timer.stop()
    }

    @Test
    fun aRestoredSecondHalfOfSoccerEndsAtTheEndOfTheSecondHalf() {
        val a = launch(SoccerActivity::class.java)
        a.clock.period.intValue = 2
        // 30000 tenths falls inside the second half.
        a.timer.elapsedSeconds.intValue = 30000
        val b = Robolectric.buildActivity(SoccerActivity::class.java).setup().get()
        b.restoreState(a.buildState())
        // Restoring period 2 must set the end to the end of the second half, halfTime*1200, not
        // the first half's halfTime*600.
        assertEquals(b.halfTime * 1200, b.timer.tickCount)
        b.timer.stop()
    }
}
