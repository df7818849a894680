/*
 * Drives the Settings, Select sound, Info and Customize sports screens under Robolectric through
 * their Compose semantics trees, and checks both the intents they start and the shared settings
 * objects they write. Every lookup goes through nodes, which first settles pending Compose work
 * and then merges the activity window's tree with the tree of any dialog still showing, so clicks
 * can reach dialog buttons such as OK, Yes and No. ColorSettings, SoundSettings and SportsConfig
 * outlive each test, so tests that change a colour or a sport setting write the old value back
 * before they end.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import android.content.Intent
import android.content.ContextWrapper
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ads.ColorSettings
import app.ads.SoundSettings
import app.ads.SportsConfig
import app.models.Sport
import app.scoreboard.actions.InputHandler
import app.ui.screens.ItemListSelect
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.InfoActivity
import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import com.lanvobex.virtualscoreboard.testing.ComposeDispatcher
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/** Settings (sound and colour rows), Select sound, Info and Customize sports. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreensTest {

    /**
     * State written outside composition (clicks, the rule tests) has Compose post work to the main
     * looper; it must run before the test ends, or Robolectric drops it between tests and later
     * tests' screens stop recomposing.
     */
    @After
    fun settle() = Screenshots.settle()

    /**
     * Runs before each test: it revives the Compose dispatcher, then describes every MediaPlayer
     * data source as 500 ms long with no preparation delay, so a tapped sound can play without a
     * real file.
     */
    @Before
    fun mediaPlays() {
        // Must come before any activity is built, or a dispatch lost in an earlier test would
        // leave this test's screens without recomposition.
        ComposeDispatcher.unstick()
        // Robolectric's MediaPlayer needs to be told what a data source holds before it plays it.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(500, 0) }
    }

    /** the semantics nodes of the activity's window and of the dialog shown over it, if any */
    private fun nodes(activity: Activity): List<SemanticsNode> {
        // Settling first makes the tree reflect the last click or state write, not the frame
        // before it.
        Screenshots.settle()
        // getShownDialogs keeps dismissed dialogs, so only those still showing are searched; a
        // closed picker's stale OK button would otherwise still be found.
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
        // The activity root comes first, so firstOrNull lookups prefer activity nodes over dialog
        // nodes; a window without a Compose root adds nothing.
        val roots = listOfNotNull(ComposeTree.root(activity.window.decorView)) + dialogs.mapNotNull { it.window?.decorView?.let(ComposeTree::root) }
        return roots.flatMap(ComposeTree::nodes)
    }

    /**
     * Texts from the activity and any open dialog, in the same order as nodes.
     */
    private fun texts(activity: Activity) = nodes(activity).map(ComposeTree::text)

    /**
     * Matches the node's whole text exactly, so "Beep 2" does not match "Beep 20".
     */
    private fun click(activity: Activity, label: String) = clickWhere(activity) { ComposeTree.text(it) == label }

    /**
     * Clicks the first clickable node that passes test, in activity-then-dialog order, then
     * settles so the next lookup sees the result.
     */
    private fun clickWhere(activity: Activity, test: (SemanticsNode) -> Boolean) {
        val all = nodes(activity)
        // Only nodes with an OnClick action count; a matching label with no click handler is
        // skipped.
        val node = all.firstOrNull { it.config.contains(SemanticsActions.OnClick) && test(it) }
            ?: throw AssertionError("not found in " + all.map { ComposeTree.text(it) + "/" + description(it) })
        // Invokes the click handler directly instead of a touch event, so hit-testing and layout
        // size play no part.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        Screenshots.settle()
    }

    /**
     * Content descriptions are a list; they are joined with spaces, and a node without one gives
     * "", which no test compares with.
     */
    private fun description(n: SemanticsNode) = n.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ") ?: ""

    /**
     * Robolectric removes the intent it returns, so each call yields the next activity started
     * since the last call, or null when none was.
     */
    private fun nextStarted(activity: Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun soundRowsOpenSelectSoundForTheirType() {
        // setup() runs create, start and resume, so the Compose content is in place before the
        // first lookup.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "Settings" in texts)
        // Each row label is paired with the "type" extra its Select sound screen must receive.
        val rows = listOf("End of period sound" to "soundEndPeriod", "Buzzer" to "soundBuzzer", "Whistle" to "soundWhistle")
        for ((label, type) in rows) {
            ComposeTree.click(activity, label)
            // Taking the intent inside the loop leaves the queue empty for the next row, so each
            // row's check sees only its own intent.
            val intent = nextStarted(activity)!!
            assertEquals(SelectSoundActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getStringExtra("type"))
        }
    }

    @Test
    fun colourRowOpensThePickerAndTheChosenColourIsSaved() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        ComposeTree.click(activity, "Background colour")
        // The red channel slider is the node described "red" that also takes SetProgress; the
        // description alone could match other nodes.
        val red = nodes(activity).first { description(it) == "red" && it.config.contains(SemanticsActions.SetProgress) }
        // Setting progress to 1f drives red to its maximum; the next line asserts 1.0 within 0.01.
        red.config[SemanticsActions.SetProgress].action!!.invoke(1f)
        Screenshots.settle()
        // The live colour state changes while the picker is open, before anything is saved.
        assertEquals(1f, ColorSettings.backgroundColor.value.red, 0.01f)
        click(activity, "OK")
        // closing the picker saves the six colours
        assertEquals(1f, Color(android.graphics.Color.parseColor(ColorSettings.prefs.getString("colorBackground", "#000000"))).red, 0.01f)
        // OK also closes the dialog, so no "OK" text remains in either tree.
        assertFalse(texts(activity).contains("OK"))
        // Black is written back and saved because ColorSettings and its preferences are shared
        // with later tests.
        ColorSettings.backgroundColor.value = Color.Black
        ColorSettings.saveColors()
    }

    /**
     * Opens Select sound the way the Settings rows do, with the "type" extra naming the setting to
     * change.
     */
    private fun selectSound(type: String): SelectSoundActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectSoundActivity::class.java).putExtra("type", type)
        return Robolectric.buildActivity(SelectSoundActivity::class.java, intent).setup().get()
    }

    @Test
    fun selectSoundListsTheSoundsAndKeepsTheTappedOne() {
        val activity = selectSound("soundBuzzer")
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "Buzzer" in texts)
        // Six rows, Beep 0 to Beep 5, are expected for the buzzer list.
        for (i in 0 until 6) assertTrue(texts.toString(), "Beep $i" in texts)
        ComposeTree.click(activity, "Beep 2")
        // The tapped row's value is the entry at the same index of the activity's buzzerSounds,
        // both in the live state and under the "soundBuzzer" preference.
        assertEquals(activity.buzzerSounds[2], SoundSettings.buzzerSound.intValue)
        assertEquals(activity.buzzerSounds[2], SoundSettings.prefs.getInt("soundBuzzer", 0))
        // the check mark is on the chosen row only
        val checked = nodes(activity).filter { description(it).contains("selected") }.map { ComposeTree.text(it) }
        assertEquals(listOf("Beep 2"), checked)
    }

    @Test
    fun endOfPeriodListShowsBothKindsUnderHeaders() {
        // The end-of-period list mixes kinds under headers such as "BUZZER"; a buzzer row tapped
        // here must land in endPeriodSound, not buzzerSound.
        val activity = selectSound("soundEndPeriod")
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "End of period sound" in texts)
        assertTrue(texts.toString(), "BUZZER" in texts)
        assertTrue(texts.toString(), "Beep 0" in texts)
        ComposeTree.click(activity, "Beep 1")
        assertEquals(activity.buzzerSounds[1], SoundSettings.endPeriodSound.intValue)
    }

    @Test
    fun soundChoiceGoesToItsOwnSetting() {
        // The second argument selects the target setting, as the asserts show: 1 writes the
        // whistle, 0 the buzzer and 3 the end-of-period sound.
        ItemListSelect(2131623946, 1)()
        assertEquals(2131623946, SoundSettings.whistleSound.intValue)
        ItemListSelect(2131623937, 0)()
        assertEquals(2131623937, SoundSettings.buzzerSound.intValue)
        ItemListSelect(2131623947, 3)()
        assertEquals(2131623947, SoundSettings.endPeriodSound.intValue)
        // The end-of-period choice is also written to preferences under "soundEndPeriod"; 0 is
        // only the fallback for a missing key.
        assertEquals(2131623947, SoundSettings.prefs.getInt("soundEndPeriod", 0))
    }

    @Test
    fun infoShowsNameVersionAndLinks() {
        val activity = Robolectric.buildActivity(InfoActivity::class.java).setup().get()
        val texts = ComposeTree.texts(activity)
        // Each expected label is checked on its own, so a failure names the label that was
        // missing.
        for (t in listOf("Info", "Virtual Scoreboard", "Version 1.0", "Contact us", "Privacy policy")) {
            assertTrue("$t in $texts", t in texts)
        }
        ComposeTree.click(activity, "Privacy policy")
        val view = nextStarted(activity)!!
        // Privacy policy opens a web page through a VIEW intent whose data must be an https
        // address.
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertTrue(view.dataString!!.startsWith("https://"))
        ComposeTree.click(activity, "Contact us")
        val chooser = nextStarted(activity)!!
        // Contact us wraps its mail intent in a chooser, so the SENDTO intent is read from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The String-only getParcelableExtra is deprecated on newer API levels but still returns
        // the wrapped intent.
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The back arrow is found by its content description because it has no text.
        clickWhere(activity) { description(it) == "Back" }
        assertTrue(activity.isFinishing)
    }

    /**
     * Reads the activity's working copy, which is separate from SportsConfig.sportProperties until
     * the changes are saved.
     */
    private fun quarterTime(activity: CustomizeSportsActivity) = activity.properties["basketball"]!!["basketball_quarterTime"]

    /**
     * Opens the setting's edit dialog by tapping the row described by its key, types value into
     * the dialog's field and confirms with OK.
     */
    private fun editQuarterTime(activity: CustomizeSportsActivity, value: String) {
        clickWhere(activity) { description(it) == "basketball_quarterTime" }
        val all = nodes(activity)
        // The first node that accepts SetText is taken as the field; the dialog's tree comes after
        // the activity's, so this relies on the screen itself having no text field.
        val field = all.firstOrNull { it.config.contains(SemanticsActions.SetText) }
            ?: throw AssertionError("no field: " + ShadowDialog.getShownDialogs().map { it.javaClass.name + ":" + it.isShowing } + all.map { ComposeTree.text(it) + "/" + description(it) })
        // SetText replaces the whole field content with value, so earlier digits do not remain.
        field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        Screenshots.settle()
        click(activity, "OK")
    }

    /** Basketball first, so its settings are on screen. */
    private fun openCustomize(): CustomizeSportsActivity {
        // Removing first stops Basketball from being listed twice; putting it at index 0 puts its
        // settings on screen without scrolling.
        SportsConfig.sports.remove(Sport.Basketball)
        SportsConfig.sports.add(0, Sport.Basketball)
        // The shared sports list is left with Basketball first after the test.
        return Robolectric.buildActivity(CustomizeSportsActivity::class.java).setup().get()
    }

    @Test
    fun customizeEditsASettingAndSavesIt() {
        // The saved value is kept so the test can compare with it and write it back at the end.
        val before = SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"]!!
        val activity = openCustomize()
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "Customize Sports" in texts || texts.any { it.startsWith("Customize") })
        assertTrue(texts.toString(), "Basketball" in texts)
        editQuarterTime(activity, "12")
        // The first edit sets modified, which later decides whether Back asks before leaving.
        assertTrue(activity.modified)
        // "12" typed into the field is stored as the number 12, not as text.
        assertEquals(12, quarterTime(activity))
        // only the working copy changed so far
        assertEquals(before, SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"])
        // Done copies the working values into SportsConfig, saves them and finishes the activity.
        clickWhere(activity) { description(it) == "Done" }
        assertTrue(activity.isFinishing)
        assertEquals(12, SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"])
        // Saved settings are stored as JSON under "sportsProperties" in the "prefs" file; the key
        // and number are checked as they appear in that JSON.
        val json = activity.getSharedPreferences("prefs", 0).getString("sportsProperties", "")!!
        assertTrue(json, json.contains("\"basketball_quarterTime\":12"))
        // Only the in-memory value is put back; the JSON written above stays in preferences.
        SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"] = before
    }

    @Test
    fun leavingWithUnsavedChangesAsksFirst() {
        val activity = openCustomize()
        editQuarterTime(activity, "11")
        clickWhere(activity) { description(it) == "Back" }
        // With unsaved changes, Back does not finish the activity; it sets showDialog instead.
        assertFalse(activity.isFinishing)
        assertTrue(activity.showDialog.value)
        val texts = texts(activity)
        assertTrue(texts.toString(), "You have unsaved changes. Leave without saving them?" in texts)
        // "Yes": leave without saving
        click(activity, "Yes")
        assertTrue(activity.isFinishing)
        // Yes drops the working copy, so the shared value never becomes 11.
        assertNotEquals(11, SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"])
    }

    @Test
    fun answeringNoSavesBeforeLeaving() {
        val before = SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"]!!
        val activity = openCustomize()
        editQuarterTime(activity, "9")
        clickWhere(activity) { description(it) == "Back" }
        // No commits the working copy before leaving, so 9 reaches SportsConfig.
        click(activity, "No")
        assertTrue(activity.isFinishing)
        assertEquals(9, SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"])
        // The shared value is put back because later tests read the same SportsConfig.
        SportsConfig.sportProperties["basketball"]!!["basketball_quarterTime"] = before
    }

    @Test
    fun backWithoutChangesLeavesAtOnce() {
        val activity = openCustomize()
        clickWhere(activity) { description(it) == "Back" }
        assertTrue(activity.isFinishing)
        // With modified still false, Back finishes at once and never raises the dialog.
        assertFalse(activity.showDialog.value)
    }

    @Test
    fun liveCodeInputKeepsOnlyShortDigitStrings() {
        val state = mutableStateOf("")
        // The filter writes what it accepts into state; the second argument's role is not shown by
        // these checks.
        val filter = InputHandler(state, 5)
        // Non-digits are dropped from the input: "12a3" becomes "123".
        filter("12a3")
        assertEquals("123", state.value)
        // ten digits, the longest live code, are kept; more are ignored
        filter("1097747064")
        assertEquals("1097747064", state.value)
        // Eleven digits are rejected as a whole, not cut to ten: the state keeps the earlier
        // ten-digit value.
        filter("12345678901")
        assertEquals("1097747064", state.value)
    }
}
