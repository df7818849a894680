package com.lanvobex.virtualscoreboard

import android.content.Context
import android.os.SystemClock
import android.view.InputDevice
import android.view.MotionEvent
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import app.score.HandsInteractionCollector
import app.score.handsTimeText
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The hands timer (sport stacking, Rubik's cube): lifting both hands from their pads starts the
 * timer, putting both down stops it and the time stays shown. The grid scoreboard: players in cells, a tap
 * scores, the how-to-use card is shown until read.
 */
@RunWith(RobolectricTestRunner::class)
class HandsGridTest {

    /** state written by a test reaches the screen before the next test starts */
    @After
    fun settle() = BoardUi.settle()

    @Test
    fun handPadsStartAndStopTheTimer() {
        val a = Robolectric.buildActivity(HandsScoreboardActivity::class.java).setup().get()
        try {
            assertTrue(ComposeTree.texts(a).contains("0.00"))
            val left = HandsInteractionCollector(a, 0)
            val right = HandsInteractionCollector(a, 1)
            val press = PressInteraction.Press(Offset.Zero)
            runBlocking {
                // both hands on the pads, the pad images shrink
                left.emit(press)
                right.emit(PressInteraction.Press(Offset.Zero))
                assertEquals(0.9f, a.leftHandScale.floatValue)
                assertFalse(a.timer.isRunning())
                // one hand leaves its pad: the other is still down, nothing runs yet
                left.emit(PressInteraction.Release(press))
                assertEquals(1.0f, a.leftHandScale.floatValue)
                assertFalse(a.timer.isRunning())
                // both hands up: the timer runs
                right.emit(PressInteraction.Release(press))
                assertTrue(a.timer.isRunning())
            }
            BoardUi.waitFor(3000) { a.timer.elapsedSeconds.intValue > 20 }
            // one hand back down does not stop it, both do
            runBlocking { left.emit(PressInteraction.Press(Offset.Zero)) }
            assertTrue(a.timer.isRunning())
            runBlocking { right.emit(PressInteraction.Press(Offset.Zero)) }
            assertFalse(a.timer.isRunning())
            val kept = a.timer.elapsedSeconds.intValue
            // the time stays on screen and lifted hands do not restart a kept time
            runBlocking { left.emit(PressInteraction.Release(press)); right.emit(PressInteraction.Release(press)) }
            assertFalse(a.timer.isRunning())
            assertTrue(ComposeTree.texts(a).contains(handsTimeText(kept)))

            // Reset from the action bar clears the time
            BoardUi.clickDesc(a, "Reset")
            assertEquals(0, a.timer.elapsedSeconds.intValue)
        } finally {
            a.timer.stop()
            BoardUi.settle()
        }
    }

    @Test
    fun handsTimeIsShownInHundredths() {
        assertEquals("12.34", handsTimeText(1234))
        assertEquals("1:05.43", handsTimeText(6543))
        assertEquals("0.00", handsTimeText(0))
    }

    /** a finger down and up at (x, y) of the compose view */
    private fun tap(a: GridScoreboardActivity, x: Float, y: Float) {
        val view = ComposeTree.root(a.window.decorView) as android.view.View
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0)
        down.source = InputDevice.SOURCE_TOUCHSCREEN
        view.dispatchTouchEvent(down)
        Screenshots.settle()
        val up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0)
        up.source = InputDevice.SOURCE_TOUCHSCREEN
        view.dispatchTouchEvent(up)
        BoardUi.settle()
    }

    @Test
    fun gridHowToUseThenScoring() {
        val a = Robolectric.buildActivity(GridScoreboardActivity::class.java).setup().get()
        // first visit: the three-step card
        assertTrue(a.showHowToUse.value)
        assertTrue(ComposeTree.texts(a).toString(), ComposeTree.texts(a).any { it.contains("How to use") })
        BoardUi.clickText(a, "Next")
        assertEquals(2, a.howToUseStep.intValue)
        BoardUi.clickText(a, "Next")
        BoardUi.clickText(a, "Got it")
        assertFalse(a.showHowToUse.value)
        assertFalse(a.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("shouldShowGridHowToUse", true))

        // two players; Add brings a third
        assertEquals(2, a.players.size)
        BoardUi.clickDesc(a, "Add")
        assertEquals(3, a.players.size)
        assertTrue(ComposeTree.texts(a).any { it.contains("Player 3") })

        // a tap on the first player's cell (top left, under the action bar) scores for them
        tap(a, 20f, 100f)
        assertEquals(1, a.players[0].score.intValue)

        // Reset clears the scores, the players stay
        a.handleAction(ButtonType.Reset)
        assertEquals(0, a.players[0].score.intValue)
        assertEquals(3, a.players.size)
    }
}
