/*
 * Robolectric tests of app start. Launching MainActivity checks the application singleton, the
 * first-launch preferences, consent and the interstitial ad. They also check whether a saved match
 * sends the user straight to SportsActivity, and the value of the large-screen resource flag.
 */
package com.lanvobex.virtualscoreboard

import android.content.Context
import android.os.Looper
import app.ads.AdManager
import com.google.android.ump.UserMessagingPlatform
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SportsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start job: MyApplication.onCreate, then the launcher MainActivity.onCreate. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Reads the same private prefs file the app writes, so assertions see its stored values.
     */
    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE)

    @Test
    fun launcherStartsTheAppAndTheConsentStepLoadsAnAd() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs work posted to the main looper during setup, so results delivered after onCreate
        // are in place before the checks.
        shadowOf(Looper.getMainLooper()).idle()

        val app = RuntimeEnvironment.getApplication() as MyApplication
        assertSame(app, MyApplication.instance)
        assertSame(activity, MyApplication.context)
        // first start: defaults written, the start counted once
        assertTrue(app.isFirstLaunch)
        assertEquals(1, prefs().getInt("openNumber", 0))
        assertTrue(prefs().getBoolean("hasBeenLaunchedBeforeFlag", false))
        // Each fallback is the opposite of the expected value, so these checks pass only if the
        // key was really written.
        assertFalse(prefs().getBoolean("removeAds", true))
        assertTrue(prefs().getBoolean("shouldShowGridHowToUse", false))
        // consent updated, so ads may be requested and the interstitial was loaded
        assertTrue(UserMessagingPlatform.getConsentInformation(activity).canRequestAds())
        assertNotNull(AdManager.interstitialAd)
        // no saved match: the home screen stays on top
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun aSavedMatchReopensTheSportsList() {
        // commit writes synchronously, so the saved match is stored before MainActivity reads it.
        prefs().edit().putString("previousState2", """{"sport":"Basketball","id":7}""").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        // Takes the next intent the activity started; null would mean no navigation happened.
        val started = shadowOf(activity).nextStartedActivity
        assertNotNull(started)
        assertEquals(SportsActivity::class.java.name, started.component!!.className)
    }

    @Test
    fun largeScreenFlagIsReadFromResources() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // 2131034115 is the large-screen bool the boards read; a phone-sized default screen says no
        assertFalse(MyApplication.getBoolean(2131034115))
        // Pins the literal to the generated id, so a renumbered resource fails here rather than
        // silently reading another bool.
        assertEquals(R.bool.is_large_screen, 2131034115)
    }
}
