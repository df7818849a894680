package com.lanvobex.virtualscoreboard

import app.actions.DispatchAction
import app.score.BaseScoreboardState
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.clocks.ActionClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.PitchClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.PlayClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.ShotClockActivity
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Shot, play, pitch and action clocks: they start counting down from the sport's second preset,
 * start and stop, go back to either preset, and the action clock's time-bank cards add time.
 */
@RunWith(RobolectricTestRunner::class)
class GameClocksTest {

    private var clock: BaseScoreboardState? = null

    private fun <T : BaseScoreboardState> launch(c: Class<T>): T {
        BoardUi.allowSounds()
        return Robolectric.buildActivity(c).setup().get().also { clock = it }
    }

    @After
    fun stop() {
        clock?.timer?.stop()
        // a frame asked for by the running clock is drawn before the next test
        BoardUi.settle()
    }

    /** the clock starts running at preset 2; start/stop toggles; each preset resets the time */
    private fun presetsAndStartStop(a: BaseScoreboardState, preset1: Int, preset2: Int) {
        assertEquals(preset1, a.tempo)
        assertEquals(preset2, a.pendingTempo)
        val first = a.timer.elapsedSeconds.intValue
        assertTrue(first <= preset2 * 10)
        // running since launch (on a slow machine it may have run out already)
        assertTrue(a.timer.isRunning() || first == 0)
        // the start/stop icon of the clock: a clock at zero starts again from the preset
        if (!a.timer.isRunning()) DispatchAction(7, a, a)()
        assertTrue(a.timer.isRunning())
        DispatchAction(7, a, a)()
        assertFalse(a.timer.isRunning())
        val stopped = a.timer.elapsedSeconds.intValue
        BoardUi.waitFor(400) { true }
        assertEquals(stopped, a.timer.elapsedSeconds.intValue)

        // the two preset buttons show the settings and reset the clock
        val texts = ComposeTree.texts(a)
        assertTrue(texts.toString(), texts.any { it.contains(preset1.toString()) })
        BoardUi.clickText(a, preset1.toString())
        assertEquals(preset1 * 10, a.timer.elapsedSeconds.intValue)
        BoardUi.clickText(a, preset2.toString())
        assertEquals(preset2 * 10, a.timer.elapsedSeconds.intValue)

        // started again, it counts down
        DispatchAction(7, a, a)()
        assertTrue(a.timer.isRunning())
        BoardUi.waitFor(3000) { a.timer.elapsedSeconds.intValue < preset2 * 10 }
    }

    @Test
    fun shotClock() = presetsAndStartStop(launch(ShotClockActivity::class.java), 14, 24)

    @Test
    fun playClock() = presetsAndStartStop(launch(PlayClockActivity::class.java), 20, 40)

    @Test
    fun pitchClock() = presetsAndStartStop(launch(PitchClockActivity::class.java), 15, 20)

    @Test
    fun aStoppedClockAtZeroRestartsFromThePreset() {
        val a = launch(ShotClockActivity::class.java)
        a.timer.stop()
        a.timer.elapsedSeconds.intValue = 0
        DispatchAction(7, a, a)()
        assertTrue(a.timer.isRunning())
        assertTrue(a.timer.elapsedSeconds.intValue > 200)
    }

    @Test
    fun actionClockTimeBankCards() {
        val a = launch(ActionClockActivity::class.java)
        assertTrue(a.timer.isRunning() || a.timer.elapsedSeconds.intValue == 0)
        a.timer.stop()
        assertTrue(a.timer.elapsedSeconds.intValue in 0..300)
        val before = a.timer.elapsedSeconds.intValue

        // the Add button of the action bar plays a time-bank card: 60 s more
        BoardUi.clickDesc(a, "Add")
        assertEquals(before + 600, a.timer.elapsedSeconds.intValue)
        assertEquals(1, a.cardCount.intValue)
        val texts = ComposeTree.texts(a)
        assertTrue(texts.toString(), texts.any { it.contains("TIME") })

        // Reset goes back to the poker time and clears the cards
        a.handleAction(ButtonType.Reset)
        assertEquals(300, a.timer.elapsedSeconds.intValue)
        assertEquals(0, a.cardCount.intValue)
    }
}
