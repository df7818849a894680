package com.lanvobex.virtualscoreboard

import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.JudoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KarateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Boxing (rounds, round clock, rest before the next round), judo and karate (scores, penalties,
 * the match clock and its extra time on a tie).
 */
@RunWith(RobolectricTestRunner::class)
class CombatBoardsTest {

    private var board: ScoreboardActivity? = null

    private fun <T : ScoreboardActivity> launch(c: Class<T>): T =
        Robolectric.buildActivity(c).setup().get().also { board = it }

    @After
    fun stopClock() {
        board?.timer?.stop()
        // a frame asked for by the running clock is drawn before the next test
        BoardUi.settle()
    }

    @Test
    fun boxingRoundClockAndNextRoundAfterTheRest() {
        val a = launch(BoxingActivity::class.java)
        // 3-minute rounds, in tenths of a second
        assertEquals(1800, a.timer.elapsedSeconds.intValue)
        assertEquals("Round 1", BoardUi.textOf(a, "round"))

        // start the round with the clock icon, stop it again
        a.timer.start()
        BoardUi.waitFor(2000) { a.timer.elapsedSeconds.intValue < 1800 }
        a.timer.stop()

        // the round clock runs out: 3 s of rest, then round 2 with a full clock
        a.timer.elapsedSeconds.intValue = 0
        a.timer.onTick(a.timer)
        assertFalse(a.timer.isRunning())
        BoardUi.waitFor(6000) { a.buttonState.rounds.intValue == 2 }
        assertEquals(1800, a.timer.elapsedSeconds.intValue)
        assertEquals("Round 2", BoardUi.textOf(a, "round"))

        // Reset: round 1, full clock
        a.handleAction(ButtonType.Reset)
        assertEquals(1, a.buttonState.rounds.intValue)
        assertEquals("Round 1", BoardUi.textOf(a, "round"))
    }

    @Test
    fun boxingRoundsCanBeSetByHandInEditMode() {
        val a = launch(BoxingActivity::class.java)
        BoardUi.clickDesc(a, "Edit")
        BoardUi.clickText(a, "+")
        assertEquals(2, a.buttonState.rounds.intValue)
        BoardUi.clickDesc(a, "Done")
        assertEquals("Round 2", BoardUi.textOf(a, "round"))
        // a bout past round 1 is saved with its round
        assertTrue(a.shouldSaveState())
        assertEquals(2, (a.buildState()["rounds"] as Number).toInt())
    }

    @Test
    fun judoScoresPenaltiesAndIppon() {
        val a = launch(JudoActivity::class.java)
        assertEquals(5 * 600, a.timer.elapsedSeconds.intValue)
        BoardUi.clickTag(a, "leftAdd1")
        BoardUi.clickTag(a, "rightAdd10")
        assertEquals(1, a.leftPlayer.score.intValue)
        assertEquals(10, a.rightPlayer.score.intValue)
        // a penalty for the left competitor
        BoardUi.clickTag(a, "homeValue")
        assertEquals(1, a.leftPlayer.fouls.intValue)
        assertFalse(a.matchOver.value)

        // ippon ends the match
        BoardUi.clickTag(a, "leftAdd100")
        assertTrue(a.matchOver.value)
        assertFalse(a.shouldSaveState() && !a.matchOver.value)
    }

    @Test
    fun judoTieAtTheEndGoesToExtraTime() {
        val a = launch(JudoActivity::class.java)
        a.timer.elapsedSeconds.intValue = 0
        a.timer.onTick(a.timer)
        assertEquals(3 * 600, a.timer.elapsedSeconds.intValue)

        // with a lead the clock stays at zero
        a.leftPlayer.score.intValue = 1
        a.timer.elapsedSeconds.intValue = 0
        a.timer.onTick(a.timer)
        assertEquals(0, a.timer.elapsedSeconds.intValue)
    }

    @Test
    fun karateScoresAndExtraTimeOnATie() {
        val a = launch(KarateActivity::class.java)
        assertEquals(3 * 600, a.timer.elapsedSeconds.intValue)
        BoardUi.clickTag(a, "leftAdd3")
        BoardUi.clickTag(a, "rightAdd2")
        BoardUi.clickTag(a, "rightAdd1")
        assertEquals(3, a.teams.leftPlayer.score.intValue)
        assertEquals(3, a.teams.rightPlayer.score.intValue)
        assertTrue(a.shouldSaveState())

        // tied when the clock runs out: the extra period is loaded after 3 s
        a.timer.elapsedSeconds.intValue = 0
        a.timer.onTick(a.timer)
        BoardUi.waitFor(6000) { a.timer.elapsedSeconds.intValue == 2 * 600 }

        // Reset clears the scores and gives the full match time back
        a.handleAction(ButtonType.Reset)
        assertEquals(0, a.teams.leftPlayer.score.intValue)
        assertEquals(3 * 600, a.timer.elapsedSeconds.intValue)
    }
}
