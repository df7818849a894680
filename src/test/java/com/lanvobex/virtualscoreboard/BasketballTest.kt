/*
 * Robolectric tests drive the basketball board through its Compose semantics tree and its view
 * models. They cover scoring and undo, team fouls, the game clock counting in tenths, period
 * changes, overtime, results, the shot clock and saved state. BoardUi is the helper the other
 * board tests share. Each lookup first flushes snapshot writes, and waitFor polls while the clock
 * threads run. @After leaves the clocks stopped and the UI settled for the next test.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.runtime.snapshots.Snapshot
import app.ads.FirebaseSync
import app.ads.SportsConfig
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer

/** Basketball board: points 1/2/3 and their undo, team fouls, the game clock, periods, the shot clock. */
@RunWith(RobolectricTestRunner::class)
class BasketballTest {

    private lateinit var board: BasketballActivity

    private fun launch(): BasketballActivity =
        Robolectric.buildActivity(BasketballActivity::class.java).setup().get().also { board = it }

    @Before
    fun sounds() = BoardUi.allowSounds()

    @After
    fun stopClocks() {
        // The guard covers a test that fails before any board is assigned.
        if (::board.isInitialized) {
            // The timers keep counting on their clock threads after the test body ends, so both
            // are stopped here.
            board.timer.stop()
            board.shotClockTimer.stop()
        }
        // Compose's main dispatcher must run what the last state writes scheduled before the
        // looper is reset, or later tests in this JVM stop recomposing.
        BoardUi.settle()
    }

    @Test
    fun pointsOneTwoThreeAndUndoInEditMode() {
        val a = launch()
        // 2 + 3 = 5 for the left side, and 1 for the right.
        BoardUi.clickTag(a, "leftAdd2")
        BoardUi.clickTag(a, "leftAdd3")
        BoardUi.clickTag(a, "rightAdd1")
        assertEquals("5", BoardUi.textOf(a, "leftScore"))
        assertEquals("1", BoardUi.textOf(a, "rightScore"))

        // edit mode turns the buttons into undo buttons
        BoardUi.clickDesc(a, "Edit")
        // In edit mode leftAdd3 takes 3 back, so 5 − 3 = 2; after Done, leftAdd1 gives 3.
        BoardUi.clickTag(a, "leftAdd3")
        assertEquals(2, a.leftPlayer.score.intValue)
        BoardUi.clickDesc(a, "Done")
        BoardUi.clickTag(a, "leftAdd1")
        assertEquals("3", BoardUi.textOf(a, "leftScore"))
    }

    @Test
    fun teamFoulsAreCountedInThePeriodRow() {
        val a = launch()
        BoardUi.clickTag(a, "homeValue")
        BoardUi.clickTag(a, "homeValue")
        BoardUi.clickTag(a, "guestValue")
        assertEquals(2, a.leftPlayer.fouls.intValue)
        assertEquals(1, a.rightPlayer.fouls.intValue)
        assertEquals("2", BoardUi.textOf(a, "homeValue"))
        // in edit mode a tap takes a foul back
        BoardUi.clickDesc(a, "Edit")
        BoardUi.clickTag(a, "homeValue")
        assertEquals(1, a.leftPlayer.fouls.intValue)
    }

    @Test
    fun gameClockCountsDownInTenthsFromTheQuarterLength() {
        val a = launch()
        // The quarter length comes from the sport's config in minutes, while the clock holds
        // tenths: 10 minutes would be 6000 and show 10:00.
        val quarter = (SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"] as Number).toInt()
        assertEquals(quarter * 600, a.timer.elapsedSeconds.intValue)
        assertEquals("$quarter:00", BoardUi.textOf(a, "timer"))
        a.timer.start()
        // Waits until at least 3 tenths have been counted down.
        BoardUi.waitFor { a.timer.elapsedSeconds.intValue <= quarter * 600 - 3 }
        a.timer.stop()
        val stoppedAt = a.timer.elapsedSeconds.intValue
        // Any tick still due after stop would change the value within these 300 ms.
        Thread.sleep(300)
        assertEquals(stoppedAt, a.timer.elapsedSeconds.intValue)
        assertFalse(a.timer.isRunning())
    }

    @Test
    fun endOfAQuarterLoadsTheNextOne() {
        val a = launch()
        a.leftPlayer.fouls.intValue = 4
        // With two tenths left the clock expires almost at once. The 8 s wait covers that and the
        // 3 s delay before the next quarter.
        a.timer.elapsedSeconds.intValue = 2
        a.timer.start()
        // the clock runs out, then the next quarter is loaded 3 s later, with the team fouls cleared
        BoardUi.waitFor(8000) { a.clock.period.intValue == 2 }
        assertEquals(a.quarterTime * 600, a.timer.elapsedSeconds.intValue)
        assertEquals(0, a.leftPlayer.fouls.intValue)
        assertFalse(a.showResults.value)
    }

    @Test
    fun aTieAfterRegulationGoesToOvertime() {
        val a = launch()
        a.clock.period.intValue = a.numPeriods
        // Calling onTick directly in the last period, with the scores still 0–0, makes the board
        // load overtime at overtime × 600 tenths.
        a.timer.onTick(a.timer)
        BoardUi.waitFor(6000) { a.clock.period.intValue == a.numPeriods + 1 }
        assertEquals(a.overtime * 600, a.timer.elapsedSeconds.intValue)
    }

    @Test
    fun theLastPeriodWithDifferentScoresEndsTheGame() {
        val a = launch()
        a.clock.period.intValue = a.numPeriods
        a.leftPlayer.score.intValue = 80
        a.rightPlayer.score.intValue = 78
        // With 80–78 in the last period, onTick ends the game and no period is added.
        a.timer.onTick(a.timer)
        // A settle is enough here instead of waitFor, because the results are expected without the
        // delay used between periods.
        BoardUi.settle()
        assertTrue(a.showResults.value)
        assertEquals(a.numPeriods, a.clock.period.intValue)
    }

    @Test
    fun shotClockWithItsTwoPresets() {
        val a = launch()
        // the ShotClock button shows the shot clock and its two preset buttons
        BoardUi.clickDesc(a, "ShotClock")
        assertTrue(a.isShotClockEnabled())
        val b1 = (SportsConfig.sportProperties["basketball"]!!["basketball_shotclock_button1"] as Number).toInt()
        val b2 = (SportsConfig.sportProperties["basketball"]!!["basketball_shotclock_button2"] as Number).toInt()
        // Each preset button is found by its label, which is the preset's seconds, and loads
        // seconds × 10 tenths; for example, 24 gives 240.
        BoardUi.clickText(a, "$b1")
        assertEquals(b1 * 10, a.shotClockTimer.elapsedSeconds.intValue)
        BoardUi.clickText(a, "$b2")
        assertEquals(b2 * 10, a.shotClockTimer.elapsedSeconds.intValue)
        // starting the game clock starts the shot clock; stopping it stops both
        a.timer.start()
        assertTrue(a.shotClockTimer.isRunning())
        a.timer.stop()
        assertFalse(a.shotClockTimer.isRunning())
    }

    @Test
    fun aWatchingDeviceCannotReloadTheShotClockThroughTheHiddenPresets() {
        // FirebaseSync.started is a global flag, so finally resets it whatever the outcome, and
        // later tests do not run as a watching device.
        FirebaseSync.started = true
        try {
            val a = launch()
            // the stream turns the shot clock on; its presets are drawn invisible
            a.shotClockEnabled.value = true
            a.shotClockTimer.elapsedSeconds.intValue = 55
            val b1 = (SportsConfig.sportProperties["basketball"]!!["basketball_shotclock_button1"] as Number).toInt()
            // The invisible preset is still in the semantics tree, so clickText can reach it; the
            // value staying at 55 shows the tap had no effect.
            BoardUi.clickText(a, "$b1")
            assertEquals(55, a.shotClockTimer.elapsedSeconds.intValue)
        } finally {
            FirebaseSync.started = false
        }
    }

    @Test
    fun anExpiredShotClockStopsTheGameClockAndIsReloaded() {
        val a = launch()
        BoardUi.clickDesc(a, "ShotClock")
        // Two tenths on the shot clock, so it expires soon after the game clock starts.
        a.shotClockTimer.elapsedSeconds.intValue = 2
        a.timer.start()
        BoardUi.waitFor { !a.timer.isRunning() }
        assertFalse(a.shotClockTimer.isRunning())
        // After expiry the shot clock reloads to the second preset, in tenths, within the 6 s
        // allowed.
        BoardUi.waitFor(6000) { a.shotClockTimer.elapsedSeconds.intValue == a.shotClockButton2Seconds * 10 }
    }

    @Test
    fun anUnfinishedGameIsSavedOnPauseAndRestoredWhenTheBoardOpensAgain() {
        val controller = Robolectric.buildActivity(BasketballActivity::class.java).setup()
        val a = controller.get().also { board = it }
        BoardUi.clickTag(a, "leftAdd3")
        BoardUi.clickTag(a, "guestValue")
        a.clock.period.intValue = 2
        // Pausing the activity writes the unfinished game under previousState2.
        controller.pause()
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)
        assertTrue(prefs.getString("previousState2", null)!!.contains("Basketball"))

        // the saved JSON comes back with numbers as Double
        val b = Robolectric.buildActivity(BasketballActivity::class.java).setup().get()
        // The restored board shows the saved values: 3 points, 1 guest foul and period 2.
        assertEquals(3, b.leftPlayer.score.intValue)
        assertEquals(1, b.rightPlayer.fouls.intValue)
        assertEquals(2, b.clock.period.intValue)
        assertEquals("3", BoardUi.textOf(b, "leftScore"))
        // The saved entry is removed once it has been restored.
        assertEquals(null, prefs.getString("previousState2", null))
        // b is not stored in board, so its clocks are stopped here rather than in @After.
        b.timer.stop()
        b.shotClockTimer.stop()
    }

    @Test
    fun savedStateIsRestored() {
        val a = launch()
        a.leftPlayer.score.intValue = 12
        a.rightPlayer.fouls.intValue = 3
        a.clock.period.intValue = 3
        // buildState and restoreState are exercised directly, without prefs or a pause.
        val state = a.buildState()
        val b = Robolectric.buildActivity(BasketballActivity::class.java).setup().get()
        b.restoreState(state)
        assertEquals(12, b.leftPlayer.score.intValue)
        assertEquals(3, b.rightPlayer.fouls.intValue)
        assertEquals(3, b.clock.period.intValue)
        b.timer.stop()
        b.shotClockTimer.stop()
    }
}

/** Semantics helpers for the boards: nodes by test tag, by content description and by text. */
object BoardUi {
    /** Robolectric's MediaPlayer must be told what a sound holds before the end-of-period sound plays */
    fun allowSounds() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }

    /** state written outside a composition (clicks, clock threads) reaches the screen */
    fun settle() {
        // Hands snapshot writes made outside a composition to their observers, so recomposition is
        // scheduled before the screen is settled.
        Snapshot.sendApplyNotifications()
        Screenshots.settle()
    }

    private fun nodes(a: Activity): List<SemanticsNode> {
        // Settling first means every lookup reads the tree after the latest state writes.
        settle()
        return ComposeTree.nodes(ComposeTree.root(a.window.decorView)!!)
    }

    /**
     * first throws NoSuchElementException when no node carries the tag, which fails the test.
     */
    fun node(a: Activity, tag: String): SemanticsNode =
        nodes(a).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    fun textOf(a: Activity, tag: String): String = ComposeTree.text(node(a, tag))

    /** a finger's tap: a disabled control keeps its click action in the tree but takes no tap */
    private fun click(n: SemanticsNode) {
        // Returns silently, so a test can assert that a disabled control left the state unchanged.
        if (SemanticsProperties.Disabled in n.config) return
        n.config[SemanticsActions.OnClick].action!!.invoke()
        settle()
    }

    fun clickTag(a: Activity, tag: String) = click(node(a, tag))

    /**
     * The description only has to contain desc, and the first clickable match in tree order wins.
     */
    fun clickDesc(a: Activity, desc: String) = click(nodes(a).first {
        it.config.contains(SemanticsActions.OnClick) &&
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(desc) == true
    })

    /**
     * Unlike clickDesc, the text must match exactly, so "24" does not match "240".
     */
    fun clickText(a: Activity, label: String) = click(nodes(a).first {
        it.config.contains(SemanticsActions.OnClick) && ComposeTree.text(it) == label
    })

    /** waits (on the clock threads) until [done] holds */
    fun waitFor(timeoutMs: Long = 3000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        // The condition is checked before the deadline, so it always gets at least one try.
        // Polling every 20 ms lets the clock threads advance.
        while (!done()) {
            // An AssertionError makes a timeout fail like any other assertion, naming the time
            // allowed.
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
            Thread.sleep(20)
        }
        // Settles once the condition holds, so the screen reflects it before the caller asserts.
        settle()
    }
}
