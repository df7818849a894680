package com.lanvobex.virtualscoreboard

import app.ads.ColorSettings
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Chess clock: two clocks, a tap on your half ends your move, pause, and a flag falling. */
@RunWith(RobolectricTestRunner::class)
class ChessClockTest {

    private lateinit var board: ChessActivity

    private fun launch(): ChessActivity {
        BoardUi.allowSounds()
        return Robolectric.buildActivity(ChessActivity::class.java).setup().get().also { board = it }
    }

    @After
    fun stopClocks() {
        if (::board.isInitialized) {
            board.topTimer.stop()
            board.bottomTimer.stop()
            // a frame asked for by the running clocks is drawn before the next test
            BoardUi.settle()
        }
    }

    @Test
    fun movesSwitchTheRunningClock() {
        val a = launch()
        // 5 minutes each
        assertEquals(3000, a.topTimer.elapsedSeconds.intValue)
        assertTrue(BoardUi.textOf(a, "topClock").startsWith("5:00"))

        // the top player moves first: their clock stops, the bottom one runs
        BoardUi.clickTag(a, "topClock")
        assertEquals(2, a.currentTeam.intValue)
        assertTrue(a.bottomTimer.isRunning())
        assertFalse(a.topTimer.isRunning())
        assertEquals(1, a.topPlayer.score.intValue)
        assertTrue(a.timer.isRunning())

        // a tap on the side that is not to move does nothing
        BoardUi.clickTag(a, "topClock")
        assertEquals(2, a.currentTeam.intValue)

        BoardUi.waitFor(2000) { a.bottomTimer.elapsedSeconds.intValue < 3000 }
        BoardUi.clickTag(a, "bottomClock")
        assertEquals(1, a.currentTeam.intValue)
        assertTrue(a.topTimer.isRunning())
        assertFalse(a.bottomTimer.isRunning())
        assertEquals(1, a.bottomPlayer.score.intValue)

        // pause stops the running clock, play starts the side to move again
        BoardUi.clickTag(a, "chessPlayPause")
        assertFalse(a.topTimer.isRunning())
        assertFalse(a.timer.isRunning())
        BoardUi.clickTag(a, "chessPlayPause")
        assertTrue(a.topTimer.isRunning())

        // a game under way is saved with both clocks and the side to move
        a.topTimer.stop()
        val state = a.buildState()
        assertEquals(1, (state["currentTeam"] as Number).toInt())
        assertEquals(1, (state["played1"] as Number).toInt())
        assertTrue(a.shouldSaveState())
    }

    @Test
    fun aClockRunningOutEndsTheGame() {
        val a = launch()
        BoardUi.clickTag(a, "bottomClock")
        assertTrue(a.topTimer.isRunning())
        a.topTimer.elapsedSeconds.intValue = 3
        BoardUi.waitFor(3000) { a.matchOver.value }
        assertFalse(a.topTimer.isRunning())
        assertEquals(0, a.topTimer.elapsedSeconds.intValue)
        assertEquals(ColorSettings.text3Color.value, a.topStatus.value)
    }

    @Test
    fun editModeResetsAndAddsTime() {
        val a = launch()
        BoardUi.clickTag(a, "topClock")
        a.bottomTimer.stop()
        a.bottomTimer.elapsedSeconds.intValue = 1200
        a.handleAction(ButtonType.Edit)
        assertTrue(a.isLocked.value)
        // locked: turn taps are ignored
        BoardUi.clickTag(a, "bottomClock")
        assertEquals(2, a.currentTeam.intValue)
        BoardUi.clickText(a, "+1:00")
        assertTrue(a.topTimer.elapsedSeconds.intValue == 3600 || a.bottomTimer.elapsedSeconds.intValue == 1800)
        a.handleAction(ButtonType.Done)
        assertFalse(a.isLocked.value)

        // Reset puts both clocks back to the full time and nobody to move
        a.handleAction(ButtonType.Reset)
        assertEquals(0, a.currentTeam.intValue)
        assertEquals(3000, a.topTimer.elapsedSeconds.intValue)
        assertEquals(3000, a.bottomTimer.elapsedSeconds.intValue)
    }
}
