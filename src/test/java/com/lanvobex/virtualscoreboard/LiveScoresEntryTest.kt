/*
 * Writes a board under "live/<code>" in FirebaseDatabase, starts the live scores screen, puts a
 * code into its only editable field and fires the keyboard action, then checks which activity was
 * started and the static fields of FirebaseSync. Those fields stay set for the whole process, so
 * every test's end clears them. The field is looked up again after each settle, since a change to
 * its text gives a new composition.
 */
package com.lanvobex.virtualscoreboard

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import app.ads.FirebaseSync
import com.google.firebase.database.FirebaseDatabase
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.ShotClockActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import com.lanvobex.virtualscoreboard.testing.ComposeDispatcher
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The live scores entry screen: a code opens the board shared under it as a viewer. */
@RunWith(RobolectricTestRunner::class)
class LiveScoresEntryTest {

    @Before
    fun composeRecomposes() = ComposeDispatcher.unstick()

    @After
    fun clearLiveFlags() {
        // Settles before clearing, so work the test left queued runs now and not after the flags
        // are reset.
        Screenshots.settle()
        FirebaseSync.started = false
        FirebaseSync.pathId = null
        FirebaseSync.reference = null
    }

    private fun field(activity: Activity): SemanticsNode {
        Screenshots.settle()
        // A SemanticsNode shows the composition as it was when it was taken, so a fresh one is
        // fetched after every settle.
        return ComposeTree.nodes(ComposeTree.root(activity.window.decorView)!!).first { it.config.contains(SemanticsActions.SetText) }
    }

    /** types [code] and presses the keyboard's action key */
    private fun enterCode(activity: Activity, code: String) {
        field(activity).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(code))
        Screenshots.settle()
        // The code is sent through the field's own keyboard action, not through a button.
        field(activity).config[SemanticsActions.OnImeAction].action!!.invoke()
        Screenshots.settle()
    }

    private fun nextStarted(activity: Activity): String? = shadowOf(activity).nextStartedActivity?.component?.className

    @Test
    fun aSharedBoardsCodeOpensItAsViewer() {
        // a ten-digit code, as about half the codes the app hands out
        FirebaseDatabase.getInstance().getReference("live").child("1097747064").setValue(mapOf("sport" to "Basketball", "score1" to 3L))
        val activity = Robolectric.buildActivity(LiveScoresActivity::class.java).setup().get()
        val texts = ComposeTree.texts(activity)
        assertTrue(texts.toString(), "Live Scores" in texts)
        assertTrue(texts.toString(), "Code:" in texts)
        enterCode(activity, "1097747064")
        assertEquals(BasketballActivity::class.java.name, nextStarted(activity))
        assertTrue(FirebaseSync.started)
        // 1097747064 is below 2147483647, so the expected value fits in an Int.
        assertEquals(1097747064, FirebaseSync.pathId)
    }

    @Test
    fun aSharedClockOpensTheClock() {
        FirebaseDatabase.getInstance().getReference("live").child("77").setValue(mapOf("sport" to "Shot Clock"))
        val activity = Robolectric.buildActivity(LiveScoresActivity::class.java).setup().get()
        enterCode(activity, "77")
        assertEquals(ShotClockActivity::class.java.name, nextStarted(activity))
        assertTrue(FirebaseSync.started)
    }

    @Test
    fun anUnknownCodeOpensNothingAndSaysSo() {
        val activity = Robolectric.buildActivity(LiveScoresActivity::class.java).setup().get()
        enterCode(activity, "99999")
        assertNull(nextStarted(activity))
        assertFalse(FirebaseSync.started)
        // The message comes from the string resource, so the check holds in any language.
        assertEquals(activity.getString(R.string.live_code_not_found), ShadowToast.getTextOfLatestToast())
        // ten digits above the largest code: the field keeps what it had, and Done answers as before
        enterCode(activity, "9999999999")
        // 9999999999 is above 2147483647, the largest Int; the field still holds the code typed
        // before.
        assertEquals("99999", field(activity).config[SemanticsProperties.EditableText].text)
        assertNull(nextStarted(activity))
    }

    @Test
    fun backClosesTheScreen() {
        val activity = Robolectric.buildActivity(LiveScoresActivity::class.java).setup().get()
        val root = ComposeTree.root(activity.window.decorView)!!
        val back = ComposeTree.nodes(root).first {
            it.config.contains(SemanticsActions.OnClick) &&
                it.config.getOrNull(androidx.compose.ui.semantics.SemanticsProperties.ContentDescription)?.contains("Back") == true
        }
        back.config[SemanticsActions.OnClick].action!!.invoke()
        // isFinishing turns true once the activity has asked to finish.
        assertTrue(activity.isFinishing)
    }
}
