/*
 * Runs the second group of timed team boards plus baseball and cricket under Robolectric, driving
 * them through test tags, button labels and ButtonType descriptions on the action bar. Boards
 * launched through launch, or added to boards by hand, are kept so that after each test both of
 * their timers are stopped, before any of their thread writes can reach the next test. Before
 * reading the semantics tree, nodes pushes snapshot changes made off the UI path and settles the
 * Compose dispatcher. Period ends are forced by zeroing the clock and calling onTick, and
 * Thread.sleep waits for the next period to load about three seconds later.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import app.scoreboard.ui.ScoreTimerTask
import com.lanvobex.virtualscoreboard.controllers.sports.AustralianFootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BaseballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CricketActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KabaddiActivity
import com.lanvobex.virtualscoreboard.controllers.sports.LacrosseActivity
import com.lanvobex.virtualscoreboard.controllers.sports.NetballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RugbyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WrestlingActivity
import com.lanvobex.virtualscoreboard.testing.ComposeDispatcher
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import java.io.Serializable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * The timed team boards of the second group (lacrosse, netball, rugby, football, australian
 * football, kabaddi, wrestling) and baseball and cricket: scoring through the board, undo in edit
 * mode, the end of a period and of the match, and save/restore.
 */
@RunWith(RobolectricTestRunner::class)
class TimedSports2Test {

    /**
     * Every board launched in the test; each has its timer and controller timer stopped
     * afterwards.
     */
    private val boards = mutableListOf<ScoreboardActivity>()

    /**
     * A non-null state is passed as the "saveState" extra, so the new board starts from that saved
     * match.
     */
    private fun <T : Activity> launch(type: Class<T>, state: Map<String, Any?>? = null): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), type)
        // The map is copied into a HashMap because the extra needs a Serializable; null values are
        // kept.
        if (state != null) intent.putExtra("saveState", HashMap(state) as Serializable)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        (activity as? ScoreboardActivity)?.let { boards.add(it) }
        Screenshots.settle()
        return activity
    }

    /** see ComposeDispatcher: a dispatch dropped between two tests would stop every recomposition */
    @Before
    fun reviveUiDispatcher() {
        // Runs before each test so a dispatch lost at the end of the last test cannot stop this
        // test's recompositions.
        ComposeDispatcher.unstick()
        Screenshots.settle()
    }

    /** no clock thread may outlive its test: its state writes would land in the next one */
    @After
    fun stopClocks() {
        // Each board has two timers, the board's own and its controller's; both are stopped.
        for (b in boards) {
            b.timer.stop()
            b.controller.timer.stop()
        }
        // 150 ms lets a tick already running on a clock thread finish before its writes are
        // applied.
        Thread.sleep(150)
        // Pushes state writes made outside a composition to the snapshot system so the settle
        // below can recompose with them.
        Snapshot.sendApplyNotifications()
        Screenshots.settle()
    }

    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Board state written directly from the test, or by a clock thread, reaches the tree only
        // after the apply notifications are sent.
        Snapshot.sendApplyNotifications()
        Screenshots.settle()
        // Only the activity window is searched; this class never opens dialogs through nodes.
        return ComposeTree.nodes(ComposeTree.root(activity.window.decorView)!!)
    }

    /**
     * first throws NoSuchElementException when no node has the tag.
     */
    private fun tagged(activity: Activity, tag: String): SemanticsNode =
        nodes(activity).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    private fun clickTag(activity: Activity, tag: String) {
        tagged(activity, tag).config[SemanticsActions.OnClick].action!!.invoke()
        Screenshots.settle()
    }

    /** the action bar buttons carry their ButtonType name as content description */
    private fun clickButton(activity: Activity, type: ButtonType) {
        // Content descriptions are a list, and contains needs an entry equal to type.name; a node
        // with no description gives null, which is not true, and is skipped.
        val node = nodes(activity).first {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(type.name) == true &&
                it.config.contains(SemanticsActions.OnClick)
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Screenshots.settle()
    }

    private fun textOf(activity: Activity, tag: String) = ComposeTree.text(tagged(activity, tag))

    /** runs the board's period-end callback the way PeriodTimerTask does when the clock hits 0 */
    private fun endPeriod(activity: ScoreboardActivity) {
        // Zeroing the clock first makes onTick see a clock that has run out, whatever it held
        // before.
        activity.timer.elapsedSeconds.intValue = 0
        // onTick is invoked on the test thread, so the period-end logic runs at once rather than
        // on the clock's schedule.
        activity.timer.onTick.invoke(activity.timer)
    }

    // ---- clocks

    @Test
    fun eachBoardStartsAFullPeriodFromItsSettingsAndTheClockCountsDown() {
        // The expected display is each sport's default period length: lacrosse's 20 minutes show
        // as "20:00", wrestling's 2 minutes as "2:00".
        val expected = listOf(
            LacrosseActivity::class.java to "20:00", NetballActivity::class.java to "15:00",
            RugbyActivity::class.java to "40:00", FootballActivity::class.java to "15:00",
            AustralianFootballActivity::class.java to "20:00", KabaddiActivity::class.java to "20:00",
            WrestlingActivity::class.java to "2:00",
        )
        // Seven boards are launched here and all are stopped after the test through boards.
        for ((type, clock) in expected) {
            val a = launch(type)
            assertEquals(type.simpleName, clock, textOf(a, "timer"))
            assertEquals(type.simpleName, "P1", textOf(a, "period"))
        }
        val a = launch(WrestlingActivity::class.java)
        a.timer.start()
        // About 450 ms of counting down from 1200 tenths should leave roughly 1195.
        Thread.sleep(450)
        a.timer.stop()
        // The range 1190 to 1198 allows 2 to 10 ticks, for a slow or delayed timer thread.
        assertTrue(a.timer.elapsedSeconds.intValue in 1190..1198)
    }

    // ---- lacrosse

    @Test
    fun lacrosseGoalsCountOneAndEditModeTakesThemBack() {
        val a = launch(LacrosseActivity::class.java)
        clickTag(a, "leftScore")
        clickTag(a, "leftScore")
        clickTag(a, "rightScore")
        assertEquals("2", textOf(a, "leftScore"))
        assertEquals("1", textOf(a, "rightScore"))
        clickButton(a, ButtonType.Edit)
        clickTag(a, "leftScore")
        // In edit mode a tap takes a goal back: 2 becomes 1.
        assertEquals("1", textOf(a, "leftScore"))
        clickButton(a, ButtonType.Done)
        clickTag(a, "leftScore")
        assertEquals("2", textOf(a, "leftScore"))
    }

    @Test
    fun lacrosseLoadsTheNextQuarterAfterThreeSecondsAndEndsAfterTheFourth() {
        val a = launch(LacrosseActivity::class.java)
        assertEquals(a.periodTime * 600, a.timer.elapsedSeconds.intValue)
        endPeriod(a)
        // The period-end path stops the clock before the next quarter loads.
        assertFalse(a.timer.isRunning())
        // 3500 ms covers the three-second delay before the next quarter is loaded.
        Thread.sleep(3500)
        assertEquals(2, a.clock.period.intValue)
        assertEquals(a.periodTime * 600, a.timer.elapsedSeconds.intValue)
        // fourth quarter over with a lead: the match is decided
        a.clock.period.intValue = 4
        // 3 to 0 after the fourth quarter decides the match.
        a.teams.leftPlayer.score.intValue = 3
        endPeriod(a)
        assertTrue(a.matchOver.value)
        // a tie after the fourth quarter goes to overtime instead
        val b = launch(LacrosseActivity::class.java)
        b.clock.period.intValue = 4
        endPeriod(b)
        assertFalse(b.matchOver.value)
        Thread.sleep(3500)
        assertEquals(5, b.clock.period.intValue)
        // Overtime loads its clock from overtimeTime, not periodTime.
        assertEquals(b.overtimeTime * 600, b.timer.elapsedSeconds.intValue)
    }

    @Test
    fun lacrosseSavesAndRestoresTheMatch() {
        val a = launch(LacrosseActivity::class.java)
        // A fresh board with nothing changed is not worth saving.
        assertFalse(a.shouldSaveState())
        clickTag(a, "rightScore")
        a.clock.period.intValue = 3
        assertTrue(a.shouldSaveState())
        // The new board gets the first board's state through the intent extra.
        val b = launch(LacrosseActivity::class.java, a.buildState())
        assertEquals(1, b.teams.rightPlayer.score.intValue)
        assertEquals(3, b.clock.period.intValue)
        // The state names its sport, here "Lacrosse".
        assertEquals("Lacrosse", b.buildState()["sport"])
        // Reset (in the More dialog) clears scores, clock and period
        b.handleAction(ButtonType.Reset)
        assertEquals(0, b.teams.rightPlayer.score.intValue)
        // Reset puts the board back to period 1.
        assertEquals(1, b.clock.period.intValue)
    }

    // ---- netball

    @Test
    fun netballScoresAndEndsAfterTheFourthQuarter() {
        val a = launch(NetballActivity::class.java)
        clickTag(a, "leftScore")
        assertEquals("1", textOf(a, "leftScore"))
        // Running the task on the test thread moves the board to period 2 with a full quarter on
        // the clock, without the three-second wait.
        ScoreTimerTask(a, 11).run()
        assertEquals(2, a.clock.period.intValue)
        assertEquals(a.quarterTime * 600, a.timer.elapsedSeconds.intValue)
        a.clock.period.intValue = 4
        // Netball's fourth quarter is its last, so ending it with 1 to 0 ends the match.
        endPeriod(a)
        assertTrue(a.matchOver.value)
        val b = launch(NetballActivity::class.java, a.buildState())
        assertEquals(1, b.teams.leftPlayer.score.intValue)
        // A finished match still carries its score and period in the state.
        assertEquals(4, b.clock.period.intValue)
    }

    // ---- rugby

    @Test
    fun rugbyScoresTriesConversionsAndPenaltiesOverTwoHalvesAndEndsTheMatch() {
        // The controller is kept so the activity can be paused later, which triggers the save on
        // leaving.
        val controller = Robolectric.buildActivity(RugbyActivity::class.java).setup()
        // Added to boards by hand because this board is not built through launch.
        val a = controller.get().also { boards.add(it) }
        // The +5, +2 and +3 buttons add their values to the left score: 5 + 2 + 3 = 10.
        ComposeTree.click(a, "+5")
        ComposeTree.click(a, "+2")
        ComposeTree.click(a, "+3")
        assertEquals("10", textOf(a, "leftScore"))
        clickButton(a, ButtonType.Edit)
        // In edit mode the button reads -3 and takes 3 off: 10 becomes 7.
        ComposeTree.click(a, "-3")
        assertEquals("7", textOf(a, "leftScore"))
        clickButton(a, ButtonType.Done)
        // first half over: the second half is loaded three seconds later with a full clock
        endPeriod(a)
        assertFalse(a.matchOver.value)
        Thread.sleep(3500)
        assertEquals(2, a.clock.period.intValue)
        assertEquals(a.periodTime * 600, a.timer.elapsedSeconds.intValue)
        // second half over with the scores apart: the match is over and not kept as unfinished
        endPeriod(a)
        assertMatchEnded(a)
        controller.pause()
        // Pausing a finished board writes no "previousState2" entry, so it is not offered as an
        // unfinished match.
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("previousState2", null))
    }

    /** the board marked its match finished and logged its end (onGameEnded) */
    private fun assertMatchEnded(a: ScoreboardActivity) {
        assertTrue(a.matchOver.value)
        // The end of the game is checked through the FirebaseAnalytics log tag that Robolectric
        // records, by a message containing "game_ended".
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.contains("game_ended") })
    }

    // ---- american football

    @Test
    fun footballScoresTouchdownsFieldGoalsAndSafetiesAndEndsAfterTheFourthQuarter() {
        val a = launch(FootballActivity::class.java)
        // Football scoring buttons: 6 + 1 + 3 + 2 = 12.
        ComposeTree.click(a, "+6")
        ComposeTree.click(a, "+1")
        ComposeTree.click(a, "+3")
        ComposeTree.click(a, "+2")
        assertEquals("12", textOf(a, "leftScore"))
        assertEquals("Football", a.buildState()["sport"])
        // Running the task on the test thread moves the board straight to period 2.
        ScoreTimerTask(a, 2).run()
        assertEquals(2, a.clock.period.intValue)
        a.clock.period.intValue = 4
        endPeriod(a)
        assertTrue(a.matchOver.value)
        val b = launch(FootballActivity::class.java, a.buildState())
        // A finished football match still restores its score into a new board.
        assertEquals(12, b.teams.leftPlayer.score.intValue)
    }

    // ---- australian football

    @Test
    fun australianFootballGoalsAreSixAndBehindsOne() {
        val a = launch(AustralianFootballActivity::class.java)
        // Goals are 6 and behinds 1: 6 + 1 = 7.
        ComposeTree.click(a, "+6")
        ComposeTree.click(a, "+1")
        assertEquals("7", textOf(a, "leftScore"))
        assertEquals(a.periodTime * 600, a.timer.elapsedSeconds.intValue)
        // Running the task directly moves to period 2 without waiting for the delay.
        ScoreTimerTask(a, 0).run()
        assertEquals(2, a.clock.period.intValue)
        a.clock.period.intValue = 4
        endPeriod(a)
        assertTrue(a.matchOver.value)
        val b = launch(AustralianFootballActivity::class.java, a.buildState())
        assertEquals(7, b.teams.leftPlayer.score.intValue)
        assertEquals(4, b.clock.period.intValue)
    }

    // ---- kabaddi

    @Test
    fun kabaddiRaidPointsAndTheEndOfTheMatch() {
        val a = launch(KabaddiActivity::class.java)
        // Each tap on the score adds one raid point.
        clickTag(a, "rightScore")
        clickTag(a, "rightScore")
        assertEquals("2", textOf(a, "rightScore"))
        // b starts from a's saved state; the checks below drive b only.
        val b = launch(KabaddiActivity::class.java, a.buildState())
        assertEquals(2, b.teams.rightPlayer.score.intValue)
        // a level second half: the next period is loaded three seconds later with a full clock
        b.clock.period.intValue = 2
        // 2 to 2 after the second half is a tie, so the match goes on to a third period.
        b.teams.leftPlayer.score.intValue = 2
        endPeriod(b)
        assertFalse(b.matchOver.value)
        Thread.sleep(3500)
        assertEquals(3, b.clock.period.intValue)
        // The extra period is loaded with a full periodTime clock.
        assertEquals(b.periodTime * 600, b.timer.elapsedSeconds.intValue)
        // with the scores apart the match is over
        clickTag(b, "leftScore")
        endPeriod(b)
        assertMatchEnded(b)
    }

    // ---- wrestling

    @Test
    fun wrestlingPointsAndPeriods() {
        val a = launch(WrestlingActivity::class.java)
        clickTag(a, "leftScore")
        assertEquals("1", textOf(a, "leftScore"))
        // Running the task directly moves the board to period 2 with a full wrestlingTime clock.
        ScoreTimerTask(a, 16).run()
        assertEquals(2, a.clock.period.intValue)
        assertEquals(a.wrestlingTime * 600, a.timer.elapsedSeconds.intValue)
        // Wrestling has three periods, so ending the third ends the match.
        a.clock.period.intValue = 3
        endPeriod(a)
        assertTrue(a.matchOver.value)
        val b = launch(WrestlingActivity::class.java, a.buildState())
        assertEquals(1, b.teams.leftPlayer.score.intValue)
    }

    // ---- cricket

    @Test
    fun cricketRunsOutsAndOvers() {
        val a = launch(CricketActivity::class.java)
        // Runs buttons: 4 + 6 + 1 = 11.
        ComposeTree.click(a, "+4")
        ComposeTree.click(a, "+6")
        ComposeTree.click(a, "+1")
        assertEquals("11", textOf(a, "leftScore"))
        // The overs button's text shows the count, so after one tap the same button reads "Overs
        // 0.1"; two taps make the count 2.
        ComposeTree.click(a, "Overs 0.0")
        ComposeTree.click(a, "Overs 0.1")
        assertEquals(2, a.overs.count.intValue)
        clickButton(a, ButtonType.Edit)
        // In edit mode a tap on the overs button takes one ball off: 2 becomes 1.
        ComposeTree.click(a, "Overs 0.2")
        assertEquals(1, a.overs.count.intValue)
        clickButton(a, ButtonType.Done)
        // The home score of the period state is written directly to check that it survives a
        // restore.
        a.periodState.homeScore.intValue = 3
        val b = launch(CricketActivity::class.java, a.buildState())
        assertEquals(11, b.teams.leftPlayer.score.intValue)
        assertEquals(1, b.overs.count.intValue)
        assertEquals(3, b.periodState.homeScore.intValue)
    }

    // ---- baseball

    @Test
    fun baseballRunsBasesAndHalfInnings() {
        val a = launch(BaseballActivity::class.java)
        clickTag(a, "leftScore")
        assertEquals("1", textOf(a, "leftScore"))
        clickTag(a, "base1")
        clickTag(a, "base3")
        // Occupied bases are saved as a comma-separated list: tapping 1 then 3 gives "1,3".
        assertEquals("1,3", a.buildState()["basesArray"])
        // Tapping an occupied base clears it, leaving "3".
        clickTag(a, "base1")
        assertEquals("3", a.buildState()["basesArray"])
        clickTag(a, "topBottom")
        // Tapping topBottom switches the half inning; the saved value becomes 1.
        assertEquals(1, a.buildState()["topBottomInning"])
        val b = launch(BaseballActivity::class.java, a.buildState())
        assertEquals(1, b.teams.leftPlayer.score.intValue)
        assertEquals("3", b.buildState()["basesArray"])
        assertEquals(1, b.buildState()["topBottomInning"])
    }

    @Test
    fun aCounterTakesOneOffInEditModeAndAddsAgainAfterDone() {
        val a = launch(BaseballActivity::class.java)
        clickTag(a, "BallsButton")
        clickTag(a, "BallsButton")
        assertEquals("2", textOf(a, "BallsValue"))
        clickButton(a, ButtonType.Edit)
        // In edit mode the counter's button reads "-" and takes one off; after Done it reads "+"
        // again.
        assertEquals("-", textOf(a, "BallsButton"))
        clickTag(a, "BallsButton")
        assertEquals("1", textOf(a, "BallsValue"))
        clickButton(a, ButtonType.Done)
        assertEquals("+", textOf(a, "BallsButton"))
        clickTag(a, "BallsButton")
        assertEquals("2", textOf(a, "BallsValue"))
    }

    @Test
    fun aBoardLeftMidMatchIsRestoredFromPreviousState2() {
        // The controller is kept so the test can pause the activity, which saves the unfinished
        // match.
        val controller = Robolectric.buildActivity(LacrosseActivity::class.java).setup()
        val a = controller.get()
        a.teams.leftPlayer.score.intValue = 4
        // Pausing with the match unfinished writes the board's state under "previousState2", which
        // holds the sport name.
        controller.pause()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("previousState2", null)!!.contains("Lacrosse"))
        // A new board launched without a saveState extra restores the left score of 4 from
        // "previousState2"; it is not added to boards.
        val b = Robolectric.buildActivity(LacrosseActivity::class.java).setup().get()
        assertEquals(4, b.teams.leftPlayer.score.intValue)
    }
}
