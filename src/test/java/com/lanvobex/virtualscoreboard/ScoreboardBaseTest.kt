/*
 * Tests the shared scoreboard behaviour through the handball board under Robolectric, reading and
 * clicking its Compose semantics tree instead of views. launch builds and sets up a board and
 * records it in boards, so stopClocks can stop both of its timers after each test. cleanPrefs
 * first clears the "previousState2" and "saveState" entries, the saved-states list and the
 * FirebaseSync flags, because all of these live for the whole process and would carry over between
 * tests. The helpers settle the UI before reading nodes, find clickable nodes by content
 * description, exact text or test tag, and invoke their OnClick action directly. The last group of
 * tests pins down rules the actions depend on: ButtonType ordinals, a restored timeout, rotation,
 * sounds and interstitials.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.ads.FirebaseSync
import app.ads.SportsConfig
import app.ads.AdManager
import app.ads.PurchaseState
import app.scoreboard.actions.ButtonType
import com.google.gson.Gson
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CurlingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.JudoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KarateActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TennisActivity
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.Serializable

/**
 * The scoreboard base (ScoreboardActivity) through a board that uses it as it is (handball): the
 * shared bar actions, the More dialog, the timeout overlay, the live dialog, and saving and
 * restoring an unfinished match.
 */
@RunWith(RobolectricTestRunner::class)
class ScoreboardBaseTest {

    /**
     * Holds every board started through launch, plus the instance left after a recreate, so
     * stopClocks can stop its timers. Boards built directly with Robolectric are stopped inside
     * their own test instead.
     */
    private val boards = mutableListOf<HandballActivity>()

    /**
     * This is the same "prefs" file the boards write their pending and saved matches to, as the
     * pause and destroy tests below show.
     */
    private fun prefs() = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    private fun launch(intent: Intent? = null): ActivityController<HandballActivity> {
        // An intent is passed on only when one is given; a plain launch uses Robolectric's default
        // intent.
        val controller = if (intent == null) Robolectric.buildActivity(HandballActivity::class.java)
        else Robolectric.buildActivity(HandballActivity::class.java, intent)
        // setup runs create, start and resume, so anything a board restores on resume has already
        // happened by the time launch returns.
        controller.setup()
        boards.add(controller.get())
        Screenshots.settle()
        return controller
    }

    @Before
    fun cleanPrefs() {
        // commit writes synchronously, unlike apply, so the entries are gone before the next board
        // reads them.
        prefs().edit().remove("previousState2").remove("saveState").commit()
        // Starts each test from an empty saved list, which the destroy test relies on to find the
        // new entry at index 0.
        SportsConfig.savedStates.value = mutableListOf()
        // Every test starts as a local board that is neither watching nor streaming; the live and
        // exit tests set these flags themselves.
        FirebaseSync.started = false
        FirebaseSync.ready = false
        FirebaseSync.pathId = null
    }

    @After
    fun stopClocks() {
        // Pending recompositions run inside the test that caused them.
        Screenshots.settle()
        // Each board has two timers, timer and controller.timer, and the timeout test shows the
        // second one counts the timeout. Both are stopped so they stop writing state once the test
        // ends.
        boards.forEach {
            it.timer.stop()
            it.controller.timer.stop()
        }
        FirebaseSync.ready = false
        FirebaseSync.pathId = null
    }

    // --- semantics helpers -------------------------------------------------------------------

    private fun boardNodes(a: Activity): List<SemanticsNode> {
        // Settling first makes the nodes reflect the last state change, such as a click or a
        // direct field write.
        Screenshots.settle()
        return ComposeTree.nodes(ComposeTree.root(a.window.decorView)!!)
    }

    private fun dialogNodes(): List<SemanticsNode> {
        Screenshots.settle()
        // Returns an empty list when no dialog exists, the latest one is closed, or it has no
        // Compose root, so callers can check for absence instead of failing on null.
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: return emptyList()
        if (!dialog.isShowing) return emptyList()
        val root: RootForTest = ComposeTree.root(dialog.window!!.decorView) ?: return emptyList()
        return ComposeTree.nodes(root)
    }

    private fun click(n: SemanticsNode) {
        // Invokes the node's OnClick action directly instead of dispatching a touch; the !! fails
        // the test if the action key is present but holds no lambda.
        n.config[SemanticsActions.OnClick].action!!.invoke()
        Screenshots.settle()
    }

    /**
     * Matches on a content description that contains the type's name, not one equal to it. first
     * throws when nothing matches, which fails the test.
     */
    private fun clickButton(a: Activity, type: ButtonType) = click(boardNodes(a).first {
        it.config.contains(SemanticsActions.OnClick) &&
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(type.name) == true
    })

    /**
     * Unlike clickButton, this needs the node's text to equal the label exactly, so "Close" does
     * not match a longer label.
     */
    private fun clickText(nodes: List<SemanticsNode>, label: String) = click(nodes.first {
        it.config.contains(SemanticsActions.OnClick) && ComposeTree.text(it) == label
    })

    private fun texts(nodes: List<SemanticsNode>) = nodes.map(ComposeTree::text)

    /**
     * No OnClick check here; a tagged node without the action makes click fail on the missing key.
     */
    private fun clickTag(a: Activity, tag: String) = click(boardNodes(a).first {
        it.config.getOrNull(SemanticsProperties.TestTag) == tag
    })

    private fun textOf(a: Activity, tag: String) =
        ComposeTree.text(boardNodes(a).first { it.config.getOrNull(SemanticsProperties.TestTag) == tag })

    // --- jobs --------------------------------------------------------------------------------

    @Test
    fun editPausesTheBoardAndDoneResumesIt() {
        val a = launch().get()
        // Outside edit mode the away list holds Edit then More; Edit replaces it with a single
        // Done.
        assertEquals(listOf(ButtonType.Edit, ButtonType.More), a.eventLists.awayList.toList())

        clickButton(a, ButtonType.Edit)
        assertEquals(listOf(ButtonType.Done), a.eventLists.awayList.toList())
        assertTrue(a.timer.paused.value)
        assertTrue(a.teams.subtractMode.value)
        // in edit mode a tap on a score takes a point off
        a.leftPlayer.score.intValue = 2
        clickTag(a, "leftScore")
        assertEquals(1, a.leftPlayer.score.intValue)

        clickButton(a, ButtonType.Done)
        assertEquals(listOf(ButtonType.Edit, ButtonType.More), a.eventLists.awayList.toList())
        assertFalse(a.timer.paused.value)
        // After Done the same tap adds again, taking the score from 1 back to "2".
        clickTag(a, "leftScore")
        assertEquals("2", textOf(a, "leftScore"))
    }

    @Test
    fun editThenDoneGivesEveryBoardItsBarBack() {
        // These boards are built without launch, so they are not in boards; each one's timers are
        // stopped at the end of its own iteration.
        for (type in listOf(TennisActivity::class.java, BoxingActivity::class.java, JudoActivity::class.java, CurlingActivity::class.java, KarateActivity::class.java)) {
            val board = Robolectric.buildActivity(type).setup().get()
            // the bar's buttons, left to right, by the ButtonType each one names
            val bar = { boardNodes(board).mapNotNull { n -> ButtonType.entries.firstOrNull { n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(it.name) == true } } }
            val before = bar()
            assertTrue("${type.simpleName} $before", before.containsAll(listOf(ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Edit)))
            clickButton(board, ButtonType.Edit)
            assertEquals(1, bar().count { it == ButtonType.Done })
            clickButton(board, ButtonType.Done)
            // Comparing lists checks both the set of buttons and their order after Edit then Done.
            assertEquals(type.simpleName, before, bar())
            board.timer.stop()
            board.controller.timer.stop()
        }
    }

    @Test
    fun moreListsTheBoardActionsAndSwitchSidesSwapsTheTeams() {
        val a = launch().get()
        a.leftPlayer.name.value = "Lions"
        a.rightPlayer.name.value = "Bears"
        a.leftPlayer.score.intValue = 7
        a.rightPlayer.score.intValue = 3

        clickButton(a, ButtonType.More)
        val menu = texts(dialogNodes())
        assertTrue(menu.toString(), menu.containsAll(listOf("Edit", "Live", "Timeout", "Switch sides", "Buzzer", "Whistle", "Reset")))

        // Switching must swap names and scores together: Lions 7 against Bears 3 becomes Bears 3
        // against Lions 7.
        clickText(dialogNodes(), "Switch sides")
        assertFalse(a.showResults.value)
        assertEquals("Bears", a.leftPlayer.name.value)
        assertEquals("Lions", a.rightPlayer.name.value)
        assertEquals("3", textOf(a, "leftScore"))
        assertEquals("7", textOf(a, "rightScore"))
    }

    @Test
    fun timeoutOverlayCountsDownAndCloses() {
        val a = launch().get()
        clickButton(a, ButtonType.More)
        clickText(dialogNodes(), "Timeout")
        assertTrue(a.showOverlay.value)
        assertTrue(texts(boardNodes(a)).contains("Timeout"))
        // the countdown starts full and runs down
        waitFor { a.controller.timer.elapsedSeconds.intValue in 1..597 }
        assertTrue(a.controller.timer.isRunning())

        // The timeout overlay is part of the board, not a dialog, so its Close button is found
        // among the board's nodes.
        clickText(boardNodes(a), "Close")
        assertFalse(a.showOverlay.value)
        assertFalse(a.controller.timer.isRunning())
    }

    @Test
    fun liveOpensTheLiveDialogWithACode() {
        val a = launch().get()
        clickButton(a, ButtonType.More)
        clickText(dialogNodes(), "Live")
        // Choosing Live marks FirebaseSync ready and sets a numeric pathId of at least 65536,
        // which the dialog shows as "Live code: <id>".
        assertTrue(FirebaseSync.ready)
        assertTrue(a.showDialog.value)
        val code = FirebaseSync.pathId
        assertNotNull(code)
        assertTrue(code!! >= 65536)
        assertTrue(texts(dialogNodes()).toString(), texts(dialogNodes()).contains("Live code: $code"))
        clickText(dialogNodes(), "Close")
        assertFalse(a.showDialog.value)
    }

    @Test
    fun pauseSavesTheMatchAndResumeBringsItBack() {
        val first = launch()
        val a = first.get()
        a.leftPlayer.score.intValue = 5
        a.rightPlayer.score.intValue = 4
        a.clock.period.intValue = 2
        // Pausing writes the match as JSON under "previousState2". Gson reads untyped numbers back
        // as Double, so score 5 comes back as 5.0.
        first.pause()
        val saved = prefs().getString("previousState2", null)
        assertNotNull(saved)
        @Suppress("UNCHECKED_CAST")
        val map = Gson().fromJson(saved, Map::class.java) as Map<String, Any?>
        assertEquals("Handball", map["sport"])
        assertEquals(5.0, map["score1"])

        // a new board restores it once on resume and drops the pending entry
        val b = launch().get()
        assertEquals(5, b.leftPlayer.score.intValue)
        assertEquals(4, b.rightPlayer.score.intValue)
        assertEquals(2, b.clock.period.intValue)
        assertNull(prefs().getString("previousState2", null))
    }

    @Test
    fun destroyAddsTheUnfinishedMatchToTheSavedList() {
        val first = launch()
        val a = first.get()
        a.leftPlayer.score.intValue = 9
        val before = SportsConfig.savedStates.value.size
        // The full pause, stop and destroy sequence adds the match to savedStates and also writes
        // a "saveState" entry.
        first.pause().stop().destroy()
        val list = SportsConfig.savedStates.value
        assertEquals(before + 1, list.size)
        // The new entry sits at index 0, since the list was emptied in cleanPrefs. Its id is read
        // through Number because the stored type is not fixed to Int.
        assertEquals(a.matchId, ((list[0] as Map<*, *>)["id"] as Number).toInt())
        assertNotNull(prefs().getString("saveState", null))
    }

    @Test
    fun aSavedStateFromTheIntentIsRestored() {
        val a = launch().get()
        a.leftPlayer.score.intValue = 11
        a.rightPlayer.name.value = "Guests"
        // Copied into a HashMap so it can go into the intent as a Serializable extra.
        val state = HashMap(a.buildState())
        val intent = Intent(MyApplication.context, HandballActivity::class.java)
            .putExtra("saveState", state as Serializable)
        val b = launch(intent).get()
        assertEquals(11, b.leftPlayer.score.intValue)
        assertEquals("Guests", b.rightPlayer.name.value)
    }

    @Test
    fun resetClearsThePendingMatch() {
        val a = launch().get()
        a.leftPlayer.score.intValue = 3
        // Puts a pending match in place so the test can check that Reset removes it as well as
        // zeroing the score.
        prefs().edit().putString("previousState2", Gson().toJson(a.buildState())).commit()
        clickButton(a, ButtonType.More)
        clickText(dialogNodes(), "Reset")
        assertNull(prefs().getString("previousState2", null))
        assertEquals(0, a.leftPlayer.score.intValue)
    }

    @Test
    fun exitLeavesTheWatchedBoard() {
        val a = launch().get()
        FirebaseSync.started = true
        // Calls handleAction directly; Exit finishes the board without going through the bar.
        a.handleAction(ButtonType.Exit)
        assertTrue(a.isFinishing)
        // the viewer flag is cleared a second later
        waitFor(3000) { !FirebaseSync.started }
    }

    // --- rules the jobs rest on ----------------------------------------------------------------

    @Test
    fun buttonTypeOrdinalsMatchTheBaseActions() {
        // Fixes each action's position in the enum; adding or reordering ButtonType entries moves
        // these ordinals and fails here.
        assertEquals(2, ButtonType.Buzzer.ordinal)
        assertEquals(4, ButtonType.Done.ordinal)
        assertEquals(5, ButtonType.Edit.ordinal)
        assertEquals(6, ButtonType.Exit.ordinal)
        assertEquals(8, ButtonType.Live.ordinal)
        assertEquals(9, ButtonType.More.ordinal)
        assertEquals(10, ButtonType.Reset.ordinal)
        assertEquals(11, ButtonType.ShotClock.ordinal)
        assertEquals(12, ButtonType.SwitchSides.ordinal)
        assertEquals(13, ButtonType.Timeout.ordinal)
        assertEquals(14, ButtonType.Whistle.ordinal)
    }

    @Test
    fun aSavedTimeoutIsRestoredStopped() {
        val a = launch().get()
        val state = HashMap(a.buildState())
        // Injects a timeout into an otherwise ordinary state: the overlay open with 250 on the
        // countdown.
        state["isTimeout"] = true
        state["timeTimeout"] = 250
        val b = launch().get()
        // Restored into a board that is already running, not through an intent.
        b.restoreState(state)
        assertTrue(b.showOverlay.value)
        // The countdown holds exactly 250 and is not running, so a restored timeout waits instead
        // of ticking on.
        assertEquals(250, b.controller.timer.elapsedSeconds.intValue)
        assertFalse(b.controller.timer.isRunning())
        assertEquals(true, b.buildState()["isTimeout"])
    }

    @Test
    fun aRotationKeepsTheBoard() {
        val controller = launch()
        controller.get().teams.leftPlayer.score.intValue = 7
        controller.get().clock.period.intValue = 2
        // recreate destroys the activity and builds a new instance, so the one read below is
        // different and is added to boards to have its timers stopped.
        controller.recreate()
        Screenshots.settle()
        val rotated = controller.get()
        boards.add(rotated)
        assertEquals(7, rotated.teams.leftPlayer.score.intValue)
        assertEquals(2, rotated.clock.period.intValue)
    }

    @Test
    fun buzzerAndWhistlePlayASound() {
        val started = mutableListOf<ShadowMediaPlayer>()
        // Gives every data source a 500 ms duration and no preparation delay so the shadow players
        // can start. The create listener records each player as it is made.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
        ShadowMediaPlayer.setCreateListener { _, shadow -> started.add(shadow) }
        val a = launch().get()
        clickButton(a, ButtonType.Buzzer)
        assertEquals(1, started.size)
        assertEquals(ShadowMediaPlayer.State.STARTED, started[0].state)
        clickButton(a, ButtonType.Whistle)
        assertEquals(2, started.size)
        assertEquals(ShadowMediaPlayer.State.STARTED, started[1].state)
        // Removed so later tests do not keep adding players to this test's list.
        ShadowMediaPlayer.setCreateListener(null)
    }

    @Test
    fun aBoardShowsTheInterstitialWhileUnpaidAndNotOncePaid() {
        // Starts unpaid with an interstitial loaded, so the first board has an ad to show.
        PurchaseState.removeAds = false
        AdManager.loadInterstitial(MyApplication.context)
        Screenshots.settle()
        val ad = AdManager.interstitialAd
        assertNotNull(ad)
        launch()
        // shown, then dismissed: the dismissal asks for the next interstitial
        assertNotNull(AdManager.interstitialAd)
        // A different object shows that the shown ad was replaced by a newly requested one.
        assertNotSame(ad, AdManager.interstitialAd)

        // paid (set by the test alone): the board opens without showing the ad it has
        PurchaseState.removeAds = true
        // With removeAds set, the board must leave the loaded ad untouched, so the same object is
        // still there afterwards.
        val kept = AdManager.interstitialAd
        launch()
        assertSame(kept, AdManager.interstitialAd)
        PurchaseState.removeAds = false
    }

    /**
     * Busy-polls every 20 ms and throws AssertionError once the deadline passes; after success it
     * settles so callers see the UI after the change.
     */
    private fun waitFor(timeoutMs: Long = 3000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
            Thread.sleep(20)
        }
        Screenshots.settle()
    }
}
