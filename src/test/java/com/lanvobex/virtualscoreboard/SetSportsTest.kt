/*
 * Checks the scoring rules of the set-based boards by launching each activity under Robolectric.
 * Points are fed through teams.addToLeft and addToRight, with a few taps through BoardUi to cover
 * the screen path. left and right make one call per point, using the board's first point value
 * unless a step is given, and sets turns setsHistory into home-to-away pairs for comparison.
 * notLive clears the FirebaseSync flags before each test. stopClocks stops both timers of every
 * launched board, waits briefly and flushes snapshot changes, so nothing from one test lands in
 * the next.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import androidx.compose.runtime.snapshots.Snapshot
import app.ads.FirebaseSync
import app.score.GameScoreActivity
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.BadmintonActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BeachTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BocceActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CornholeActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CurlingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootvolleyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.PadelActivity
import com.lanvobex.virtualscoreboard.controllers.sports.PickleballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SquashActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TableTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TrucoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.VolleyballActivity
import com.lanvobex.virtualscoreboard.testing.Screenshots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Set sports: each board scores points, wins games, sets and the match by its
 * rules. Points go in the way the score buttons put them in (teams.addToLeft / addToRight).
 */
@RunWith(RobolectricTestRunner::class)
class SetSportsTest {

    /**
     * Only boards that are ScoreboardActivity are kept, since stopClocks needs their timer and
     * controller.timer.
     */
    private val boards = mutableListOf<ScoreboardActivity>()

    /**
     * The safe cast lets launch take any Activity class while recording only scoreboards.
     */
    private fun <T : Activity> launch(cls: Class<T>): T =
        Robolectric.buildActivity(cls).setup().get().also { (it as? ScoreboardActivity)?.let(boards::add) }

    /** the boards here are the scoring device, not a live viewer or streamer */
    @Before
    fun notLive() {
        FirebaseSync.started = false
        FirebaseSync.ready = false
        FirebaseSync.pathId = null
    }

    /** the boards' timer threads must not outlive the test: their state writes would land in the next one */
    @After
    fun stopClocks() {
        for (b in boards) {
            b.timer.stop()
            b.controller.timer.stop()
        }
        // The pause gives a timer thread that was mid-tick time to finish. sendApplyNotifications
        // then delivers snapshot writes made off the main thread, and settle runs the resulting
        // recompositions here rather than in the next test.
        Thread.sleep(150)
        Snapshot.sendApplyNotifications()
        Screenshots.settle()
    }

    /**
     * Each repetition adds one step. For Truco, with points 1, 3 and 6, left(2, step = 6) adds 12,
     * while left() adds 1.
     */
    private fun GameScoreActivity.left(points: Int = 1, step: Int = teams.points.first()) = repeat(points) { teams.addToLeft(step) }
    private fun GameScoreActivity.right(points: Int = 1, step: Int = teams.points.first()) = repeat(points) { teams.addToRight(step) }

    /**
     * Each finished set or game is a home-to-away pair, for example 7 to 6 for a tie-break set.
     */
    private fun GameScoreActivity.sets() = setsHistory.sets.map { it.homeScore to it.awayScore }

    // --- the job through the screen ---------------------------------------------------------

    @Test
    fun tennisBoardCountsPointsAndGamesFromTheScoreTaps() {
        val tennis = launch(TennisActivity::class.java)
        // One tap shows "15"; three more win the game, so the score reads "0" and gamesWon is 1.
        BoardUi.clickTag(tennis, "leftScore")
        assertEquals("15", BoardUi.textOf(tennis, "leftScore"))
        repeat(3) { BoardUi.clickTag(tennis, "leftScore") }
        assertEquals("0", BoardUi.textOf(tennis, "leftScore"))
        assertEquals(1, tennis.leftPlayer.gamesWon.intValue)
        // deuce, then advantage shows under the score
        repeat(3) { BoardUi.clickTag(tennis, "leftScore"); BoardUi.clickTag(tennis, "rightScore") }
        BoardUi.clickTag(tennis, "rightScore")
        assertEquals("AD", BoardUi.textOf(tennis, "rightLabel"))
        assertEquals("-", BoardUi.textOf(tennis, "leftLabel"))
    }

    // --- tennis and padel: deuce, advantage, tie-break, sets, match -------------------------

    @Test
    fun tennisDeuceGivesAdvantageThenGame() {
        val tennis = launch(TennisActivity::class.java)
        // Three points each give 40-40. The next left point is stored as 50, meaning advantage. A
        // right point returns both to 40 and clears the label, and two more left points take
        // advantage and then the game.
        tennis.left(3); tennis.right(3)
        assertEquals(40, tennis.leftPlayer.score.intValue)
        tennis.left()
        assertEquals(50, tennis.leftPlayer.score.intValue)
        assertEquals("AD", tennis.teams.firstText.value)
        assertEquals("-", tennis.teams.secondText.value)
        tennis.right()
        assertEquals(40, tennis.leftPlayer.score.intValue)
        assertEquals(40, tennis.rightPlayer.score.intValue)
        assertEquals("", tennis.teams.firstText.value)
        tennis.left(2)
        assertEquals(1, tennis.leftPlayer.gamesWon.intValue)
        assertEquals(0, tennis.leftPlayer.score.intValue)
    }

    @Test
    fun tennisTieBreakAtSixAllWinsTheSetThenTheMatch() {
        val tennis = launch(TennisActivity::class.java)
        // Left wins five games of four points, then right wins five, and one more game each
        // reaches 6-6, which starts the tie-break.
        repeat(5) { tennis.left(4) }
        repeat(5) { tennis.right(4) }
        tennis.left(4); tennis.right(4)
        assertTrue(tennis.isTiebreak)
        // 6-5 in tie-break points is not enough; the next point makes 7-5, and the set is recorded
        // in games as 7 to 6.
        tennis.right(5); tennis.left(6)
        assertEquals(0, tennis.leftPlayer.setsWon.intValue)
        tennis.left()
        assertEquals(1, tennis.leftPlayer.setsWon.intValue)
        assertEquals(listOf(7 to 6), tennis.sets())
        assertFalse(tennis.isTiebreak)
        assertEquals(2, tennis.clock.period.intValue)
        // A six-love second set gives left two sets, which ends the match.
        repeat(6) { tennis.left(4) }
        assertEquals(2, tennis.leftPlayer.setsWon.intValue)
        assertEquals(listOf(7 to 6, 6 to 0), tennis.sets())
        assertTrue(tennis.matchOver.value)
    }

    @Test
    fun tennisEditModeTakesAPointBack() {
        val tennis = launch(TennisActivity::class.java)
        // After two points the score is 30. In edit mode a point comes off (15), and after Done
        // the next point adds again (30).
        tennis.left(2)
        tennis.handleAction(ButtonType.Edit)
        tennis.left()
        assertEquals(15, tennis.leftPlayer.score.intValue)
        tennis.handleAction(ButtonType.Done)
        tennis.left()
        assertEquals(30, tennis.leftPlayer.score.intValue)
    }

    @Test
    fun tennisSavedStateRestoresGamesAndAdvantage() {
        val tennis = launch(TennisActivity::class.java)
        // Left's first four points win a game, then 3-3 and one right point leave the right side
        // on advantage.
        tennis.left(4); tennis.left(3); tennis.right(3); tennis.right()
        val state = tennis.buildState()
        val again = launch(TennisActivity::class.java)
        again.restoreState(state)
        assertEquals(1, again.leftPlayer.gamesWon.intValue)
        assertEquals(50, again.rightPlayer.score.intValue)
        assertEquals("AD", again.teams.secondText.value)
        // Besides games and the advantage, the restored board has a tie-break target of 7.
        assertEquals(7, again.tiebreakPoints)
    }

    @Test
    fun padelSetNeedsTwoGamesLead() {
        val padel = launch(PadelActivity::class.java)
        padel.left(3); padel.right(3); padel.left()
        assertEquals("AD", padel.teams.firstText.value)
        padel.left()
        assertEquals(1, padel.leftPlayer.gamesWon.intValue)
        // Starting from 1-0, four more left games and five right games give 5-5. 6-5 does not win
        // the set, and 7-5 does.
        repeat(4) { padel.left(4) }
        repeat(5) { padel.right(4) }
        padel.left(4)
        assertEquals(0, padel.leftPlayer.setsWon.intValue)
        padel.left(4)
        assertEquals(1, padel.leftPlayer.setsWon.intValue)
        assertEquals(listOf(7 to 5), padel.sets())
        // A six-love second set ends the match at two sets to none.
        repeat(6) { padel.left(4) }
        assertEquals(listOf(7 to 5, 6 to 0), padel.sets())
        assertTrue(padel.matchOver.value)
    }

    // --- beach tennis: no advantage, super tie-break --------------------------------------------

    @Test
    fun beachTennisPlaysNoAdAndASuperTieBreakDecidesTheMatch() {
        val beach = launch(BeachTennisActivity::class.java)
        // No advantage here: from 3-3 the next point wins the game outright.
        beach.left(3); beach.right(3); beach.left()
        assertEquals(1, beach.leftPlayer.gamesWon.intValue)
        // Five more games make 6-0 and win the set. Right then wins a set 6-0, and at one set each
        // the match goes to a tie-break.
        repeat(5) { beach.left(4) }
        assertEquals(1, beach.leftPlayer.setsWon.intValue)
        repeat(6) { beach.right(4) }
        assertEquals(1, beach.rightPlayer.setsWon.intValue)
        assertTrue(beach.isMatchTiebreak)
        // 9-8 does not end the match; 10-8 does, and is recorded as its own pair after the two set
        // scores.
        beach.right(8); beach.left(9)
        assertFalse(beach.matchOver.value)
        beach.left()
        assertEquals(2, beach.leftPlayer.setsWon.intValue)
        assertEquals(listOf(6 to 0, 0 to 6, 10 to 8), beach.sets())
        assertTrue(beach.matchOver.value)
    }

    // --- rally point sports: target with a two-point lead ----------------------------------

    private fun rallyTwoPointLead(board: GameScoreActivity, target: Int) {
        // With target 11: 10-10, then 11-10 is not a game, and 12-10 is recorded as target + 1 to
        // target - 1 with the score reset to 0.
        board.left(target - 1); board.right(target - 1)
        board.left()
        assertEquals(0, board.leftPlayer.setsWon.intValue)
        board.left()
        assertEquals(1, board.leftPlayer.setsWon.intValue)
        assertEquals(listOf(target + 1 to target - 1), board.sets())
        assertEquals(0, board.leftPlayer.score.intValue)
        // Right takes the next one to target, and left the one after, winning the match two to
        // one.
        board.right(target)
        assertEquals(1, board.rightPlayer.setsWon.intValue)
        assertFalse(board.matchOver.value)
        board.left(target)
        assertEquals(2, board.leftPlayer.setsWon.intValue)
        assertTrue(board.matchOver.value)
    }

    @Test
    fun squashGameNeedsTwoPointLead() = rallyTwoPointLead(launch(SquashActivity::class.java), 11)

    @Test
    fun tableTennisGameNeedsTwoPointLead() = rallyTwoPointLead(launch(TableTennisActivity::class.java), 11)

    @Test
    fun pickleballGameNeedsTwoPointLead() = rallyTwoPointLead(launch(PickleballActivity::class.java), 11)

    @Test
    fun badmintonSetNeedsTwoPointLead() = rallyTwoPointLead(launch(BadmintonActivity::class.java), 21)

    @Test
    fun footvolleySetNeedsTwoPointLead() = rallyTwoPointLead(launch(FootvolleyActivity::class.java), 18)

    @Test
    fun volleyballDecidingSetIsPlayedToFifteen() {
        val volley = launch(VolleyballActivity::class.java)
        // The match length is set to 5. After the sets go 2-2, the deciding set counts as a
        // tie-break and needs 15 with a two-point lead: 15-14 is not enough, 16-14 wins.
        volley.matchSettings.count.intValue = 5
        volley.left(25)
        assertEquals(1, volley.leftPlayer.setsWon.intValue)
        volley.right(25); volley.left(25); volley.right(25)
        assertTrue(volley.isTiebreak)
        volley.left(14); volley.right(14)
        volley.left()
        assertFalse(volley.matchOver.value)
        volley.left()
        assertEquals(3, volley.leftPlayer.setsWon.intValue)
        assertEquals(16 to 14, volley.sets().last())
        assertTrue(volley.matchOver.value)
    }

    // --- target scores without a lead: Truco, Bocce, Cornhole ------------------------------

    @Test
    fun trucoGameEndsAtItsTargetAndRecordsItCapped() {
        val truco = launch(TrucoActivity::class.java)
        assertEquals(listOf(1, 3, 6), truco.teams.points.toList())
        // 6 + 3 gives 9 against 1, and another 6 makes 15. The game is recorded as 12 to 1, capped
        // at 12.
        truco.left(step = 6); truco.left(step = 3); truco.right(step = 1)
        truco.left(step = 6)
        assertEquals(1, truco.leftPlayer.setsWon.intValue)
        assertEquals(listOf(12 to 1), truco.sets())
        // Two steps of 6 reach 12 in the next game and end the match.
        truco.left(2, step = 6)
        assertTrue(truco.matchOver.value)
    }

    @Test
    fun bocceSetEndsAtPointsPerMatch() {
        val bocce = launch(BocceActivity::class.java)
        // 12-10 is not a set, and 13 wins it with no lead needed. A second 13 ends the match.
        bocce.left(12); bocce.right(10)
        assertEquals(0, bocce.leftPlayer.setsWon.intValue)
        bocce.left()
        assertEquals(1, bocce.leftPlayer.setsWon.intValue)
        assertEquals(listOf(13 to 10), bocce.sets())
        bocce.left(13)
        assertTrue(bocce.matchOver.value)
    }

    @Test
    fun cornholeRecordsTheGameCappedAtTheTarget() {
        val cornhole = launch(CornholeActivity::class.java)
        assertEquals(listOf(1, 3), cornhole.teams.points.toList())
        // Left reaches 23 against 15 after 20 ones and a 3, and the game is recorded as 21 to 15.
        // Seven threes make 21 again and end the match.
        cornhole.right(15)
        cornhole.left(20)
        cornhole.left(step = 3)
        assertEquals(1, cornhole.leftPlayer.setsWon.intValue)
        assertEquals(listOf(21 to 15), cornhole.sets())
        cornhole.left(7, step = 3)
        assertTrue(cornhole.matchOver.value)
    }

    @Test
    fun aWonMatchTakesNoMorePointsFromTheScoreOrItsButtonsUntilReset() {
        val cornhole = launch(CornholeActivity::class.java)
        // Two games of 21 straight points end the match, after which score taps and the add-3
        // button must change nothing.
        cornhole.left(21)
        cornhole.left(21)
        assertTrue(cornhole.matchOver.value)
        val sets = cornhole.sets()
        val left = cornhole.leftPlayer.score.intValue
        BoardUi.clickTag(cornhole, "leftScore")
        BoardUi.clickTag(cornhole, "rightAdd3")
        assertEquals(left, cornhole.leftPlayer.score.intValue)
        assertEquals(0, cornhole.rightPlayer.score.intValue)
        assertEquals(sets, cornhole.sets())
        // Reset reopens the board, so the same add-3 tap now gives right 3.
        cornhole.handleAction(ButtonType.Reset)
        BoardUi.clickTag(cornhole, "rightAdd3")
        assertEquals(3, cornhole.rightPlayer.score.intValue)
    }

    // --- curling: ends and points per end, saved and restored -------------------------------

    @Test
    fun curlingCountsEndsAndPointsAndRestoresThem() {
        val curling = launch(CurlingActivity::class.java)
        assertEquals(1, curling.game.value.intValue)
        // These add points directly, so left holds 3 and right 2. The end counter is set by hand
        // to 2.
        curling.teams.addToLeft(3)
        curling.teams.addToRight(2)
        curling.game.value.intValue = 2
        // the ends counter takes an end back only in edit mode
        curling.handleAction(ButtonType.Edit)
        // The end counter is enabled only in edit mode and disabled again by Done.
        assertTrue(curling.game.enabled)
        curling.handleAction(ButtonType.Done)
        assertFalse(curling.game.enabled)
        assertTrue(curling.shouldSaveState())
        val state = curling.buildState()
        val again = launch(CurlingActivity::class.java)
        // The restored board keeps both scores and the current end, and has 10 ends.
        again.restoreState(state)
        assertEquals(3, again.leftPlayer.score.intValue)
        assertEquals(2, again.rightPlayer.score.intValue)
        assertEquals(2, again.game.value.intValue)
        assertEquals(10, again.numberOfEnds)
    }
}
