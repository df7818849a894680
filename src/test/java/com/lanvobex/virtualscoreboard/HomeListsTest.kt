/*
 * Launches the home, sports and clocks screens under Robolectric and drives them through their
 * Compose semantics rather than through touches: a node is found in the tree from ComposeTree, one
 * of its semantics actions (OnClick, ScrollToIndex, SetText) is invoked directly, and
 * Screenshots.settle runs before anything is read, so the new composition is what the asserts see.
 * Where a click should open a screen, the intent the activity started is taken from Robolectric's
 * shadow and checked. Two stores outlive a single screen: the application's "prefs"
 * SharedPreferences and the process-wide SportsConfig lists, which two tests change and one puts
 * back.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ads.SportsConfig
import app.compose.MainListItems
import app.models.Sport
import app.ui.screens.MenuItem
import com.lanvobex.virtualscoreboard.controllers.ClocksTimersActivity
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.InfoActivity
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import com.lanvobex.virtualscoreboard.controllers.SportsActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.ShotClockActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TennisActivity
import com.lanvobex.virtualscoreboard.testing.ComposeDispatcher
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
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
import org.robolectric.Shadows.shadowOf

/** The home menu, the sports list with its search, the clocks list and the resume of a saved board. */
@RunWith(RobolectricTestRunner::class)
class HomeListsTest {

    /**
     * Runs before each test, ahead of any activity the test builds.
     */
    @Before
    fun unstick() = ComposeDispatcher.unstick()

    /**
     * Each test ends with a settle, so work it queued runs now and not while the next test is
     * running.
     */
    @After
    fun settle() = Screenshots.settle()

    /**
     * The application's "prefs" file, read without an activity, so a test can see what a screen
     * stored ("removeAds", "sportsArray") or seed a value ("previousState2") before the screen
     * starts.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /**
     * The shadow hands out each started intent once, so every call takes the next unchecked one;
     * the result is null when nothing was started or when the intent has no component, as with the
     * chooser and link intents, which are therefore read from the shadow directly.
     */
    private fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    /** clicks the first clickable node whose content description is [label] */
    private fun clickIcon(activity: Activity, label: String) {
        // Fails at once if the window has no Compose root or no node matches, because `!!` and
        // `first` throw instead of returning null.
        val root = ComposeTree.root(activity.window.decorView)!!
        val node = ComposeTree.nodes(root).first {
            // ContentDescription is a list of strings, so `contains(label)` asks for an entry
            // equal to the label, not a substring.
            it.config.contains(SemanticsActions.OnClick) &&
                it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true
        }
        // Calls the click handler itself, so the node's place on screen and its size play no part.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Screenshots.settle()
    }

    /**
     * Uses the item count of MainListItems.list as the index, so the menu's last rows are brought
     * into view.
     */
    private fun scrollToEnd(activity: Activity) = scrollTo(activity, MainListItems.list.size)

    private fun scrollTo(activity: Activity, index: Int) {
        val root = ComposeTree.root(activity.window.decorView)!!
        // Takes the first list that supports scrolling to an index; on these screens that is the
        // menu list.
        val list = ComposeTree.nodes(root).first { it.config.contains(SemanticsActions.ScrollToIndex) }
        list.config[SemanticsActions.ScrollToIndex].action!!.invoke(index)
        // Rows that come into view are composed only after this settle, so their texts and clicks
        // can then be found.
        Screenshots.settle()
    }

    private fun typeInto(activity: Activity, text: String) {
        val root = ComposeTree.root(activity.window.decorView)!!
        // SetText replaces the whole content of the first editable field, so typing "ball" leaves
        // exactly "ball" there.
        val node = ComposeTree.nodes(root).first { it.config.contains(SemanticsActions.SetText) }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        Screenshots.settle()
    }

    @Test
    fun homeMenuOpensEachScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "Virtual Scoreboard" in texts)
        for (entry in listOf("Remove Ads", "Sports", "Grid Scoreboard", "Clocks & Timers", "Live Scores")) {
            assertTrue("$entry in $texts", entry in texts)
        }
        // Each click is checked right after it, since nextStarted consumes one intent and a later
        // check would otherwise read an earlier screen.
        ComposeTree.click(activity, "Sports")
        assertEquals(SportsActivity::class.java.name, nextStarted(activity))
        ComposeTree.click(activity, "Clocks & Timers")
        assertEquals(ClocksTimersActivity::class.java.name, nextStarted(activity))
        ComposeTree.click(activity, "Grid Scoreboard")
        // The class is asked from SportsConfig rather than named, so this holds whichever
        // controller Grid Scoreboard maps to.
        assertEquals(SportsConfig.createSportController(Sport.GridScoreboard).javaClass.name, nextStarted(activity))
        ComposeTree.click(activity, "Live Scores")
        assertEquals(LiveScoresActivity::class.java.name, nextStarted(activity))
        // The enum ordinal of MenuItem.CustomizeSports is used as the list index, so this relies
        // on the rows being in the enum's order.
        scrollTo(activity, MenuItem.CustomizeSports.ordinal)
        ComposeTree.click(activity, "Customize Sports")
        assertEquals(CustomizeSportsActivity::class.java.name, nextStarted(activity))
        // the last rows come into view once the list is scrolled to its end
        scrollToEnd(activity)
        ComposeTree.click(activity, "Info")
        assertEquals(InfoActivity::class.java.name, nextStarted(activity))
        ComposeTree.click(activity, "Settings")
        assertEquals(SettingsActivity::class.java.name, nextStarted(activity))
        // the outside links start their intents as written
        ComposeTree.click(activity, "Feedback & Suggestions")
        // A chooser wraps the mail intent; the real intent is its EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        ComposeTree.click(activity, "Rate the App")
        assertEquals("market", shadowOf(activity).nextStartedActivity.data!!.scheme)
        ComposeTree.click(activity, "Follow on Instagram")
        assertEquals("instagram.com", shadowOf(activity).nextStartedActivity.data!!.host)
    }

    @Test
    fun removeAdsOpensThePaywallWhichAnswersUnpaid() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(activity.dialogVisible.value)
        ComposeTree.click(activity, "Remove Ads")
        assertTrue(activity.dialogVisible.value)
        // the dismiss request of the paywall closes it again; nothing was bought
        activity.dialogVisible.value = false
        Screenshots.settle()
        // The default is false, so a missing key passes as well as a stored false.
        assertFalse(prefs().getBoolean("removeAds", false))
    }

    @Test
    fun sportsListOpensTheTappedSportAndMovesItToTheTop() {
        val activity = Robolectric.buildActivity(SportsActivity::class.java).setup().get()
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "Sports" in texts)
        assertTrue(texts.toString(), activity.getString(SportsConfig.sports[0].nameRes) in texts)
        // SportsConfig is process-wide, so take the order as this test finds it
        val first = SportsConfig.sports[0]
        val second = SportsConfig.sports[1]
        // Found by the sport's localized name, so it matches in whatever language the resources
        // give.
        ComposeTree.click(activity, activity.getString(second.nameRes))
        assertEquals(SportsConfig.createSportController(second).javaClass.name, nextStarted(activity))
        // The tapped sport moves to the front and the former first becomes second.
        assertEquals(listOf(second, first), SportsConfig.sports.take(2))
        // The move must not leave the sport listed twice.
        assertEquals(SportsConfig.sports.size, SportsConfig.sports.toSet().size)
        // The new order is stored as a JSON array of sport names; only its first two entries are
        // checked.
        assertTrue(prefs().getString("sportsArray", "")!!.startsWith("[\"${second.name}\",\"${first.name}\""))
    }

    @Test
    fun searchFieldFiltersTheSports() {
        val activity = Robolectric.buildActivity(SportsActivity::class.java).setup().get()
        // typeInto takes the first node with SetText, so a text field must be on screen after this
        // click.
        clickIcon(activity, "Done")
        typeInto(activity, "ball")
        val texts = ComposeTree.texts(activity)
        // `in texts` compares whole texts, so the rows must read exactly "Basketball" and
        // "Tennis".
        assertTrue(texts.toString(), "Basketball" in texts)
        assertFalse(texts.toString(), "Tennis" in texts)
    }

    @Test
    fun aSavedMatchIsListedFirstAndReopensWithItsState() {
        // the date as saved: seconds since 1970, read back from JSON as a Double
        val saved = mutableMapOf<String, Any>("sport" to "Tennis", "date" to 1765912345.0, "id" to 5.0)
        // changed in place, without a state write: a state write outside a composition here would
        // leave a frame pending on the next test's main looper
        SportsConfig.savedStates.value.add(0, saved)
        try {
            val activity = Robolectric.buildActivity(SportsActivity::class.java).setup().get()
            // The first non-empty text on the screen is taken as the saved match's row.
            val label = ComposeTree.texts(activity).first { it.isNotEmpty() }
            // shown as a date and time in the phone's format (here en-US: 12/16/25 7:12 PM in UTC)
            assertTrue(label, Regex("Tennis  12/1[67]/25 \\d{1,2}:\\d\\d.[AP]M").matches(label))
            ComposeTree.click(activity, label)
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(TennisActivity::class.java.name, started.component!!.className)
            // The whole map goes through the "saveState" extra and must come back equal, its
            // Double values included.
            assertEquals(saved, started.getSerializableExtra("saveState"))
        } finally {
            // Removes the map by equality even when an assertion failed, so the shared list is
            // left as the test found it.
            SportsConfig.savedStates.value.remove(saved)
        }
    }

    @Test
    fun clocksListOpensTheTappedClock() {
        val activity = Robolectric.buildActivity(ClocksTimersActivity::class.java).setup().get()
        val texts = ComposeTree.texts(activity)
        for (clock in listOf("Shot Clock", "Play Clock", "Pitch Clock", "Action Clock")) {
            assertTrue("$clock in $texts", texts.any { it.contains(clock) })
        }
        val root = ComposeTree.root(activity.window.decorView)!!
        val node = ComposeTree.nodes(root).first {
            // The text from ComposeTree.text is matched as a substring, so a clickable row whose
            // text merely includes "Shot Clock" is enough.
            it.config.contains(SemanticsActions.OnClick) && ComposeTree.text(it).contains("Shot Clock")
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(ShotClockActivity::class.java.name, nextStarted(activity))
    }

    @Test
    fun sportsListReopensTheSavedBoard() {
        // commit writes synchronously, so the value is there before the activity's setup reads it.
        prefs().edit().putString("previousState2", """{"sport":"Basketball","id":7}""").commit()
        val activity = Robolectric.buildActivity(SportsActivity::class.java).setup().get()
        // No click here: setting up the sports list alone starts the saved sport's board.
        assertEquals(BasketballActivity::class.java.name, nextStarted(activity))
    }

    @Test
    fun noSavedBoardOpensNothing() {
        // Robolectric gives each test a fresh application, so the value written by the previous
        // test is gone.
        val activity = Robolectric.buildActivity(SportsActivity::class.java).setup().get()
        assertNull(nextStarted(activity))
    }
}
