/*
 * Sets up process-wide state when the app process starts. It stores the application in static
 * fields and registers a process lifecycle observer. It starts an anonymous Firebase sign-in and
 * the Mobile Ads SDK, and forces several singleton objects to initialize. It then seeds or updates
 * launch values in the "prefs" shared preferences. Other code reads instance and context through
 * the companion, so those fields are usable only after onCreate has run.
 */
package com.lanvobex.virtualscoreboard

import android.app.Application
import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import app.ads.AppCounters
import app.ads.FeatureFlags
import app.ads.PreferencesStore
import app.ads.SessionClock
import app.ads.SportsConfig
import app.lifecycle.AppLifecycleObserver
import app.lifecycle.InitializationCallback
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.firebase.auth.FirebaseAuth

class MyApplication : Application() {

    /**
     * True until a stored flag shows an earlier launch; it is computed before the flag is written,
     * so it stays true for the whole first run.
     */
    var isFirstLaunch = true

    override fun onCreate() {
        super.onCreate()

        instance = this
        context = this.applicationContext

        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver())

        FirebaseAuth.getInstance().signInAnonymously()

        MobileAds.initialize(this, InitializationCallback())

        val configuration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("78E002AB89A78373E53DDBA0E0DDA647"))
            .build()


        MobileAds.setRequestConfiguration(configuration)

        // Reference these objects so their state is set up at startup
        AppCounters
        FeatureFlags
        SessionClock
        SportsConfig
        PreferencesStore

        val sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE)

        // A default is written only when the key is absent, so a value saved earlier is never
        // reset on startup.
        if (!sharedPref.contains("removeAds")) {
            sharedPref.edit().putBoolean("removeAds", false).apply();
        }

        if (!sharedPref.contains("shouldShowGridHowToUse")) {
            sharedPref.edit().putBoolean("shouldShowGridHowToUse", true).apply();
        }


        val hasBeenLaunchedBeforeFlag = sharedPref.getBoolean("hasBeenLaunchedBeforeFlag", false)
        this.isFirstLaunch = !hasBeenLaunchedBeforeFlag

        if (!hasBeenLaunchedBeforeFlag) {
            sharedPref.edit().putBoolean("hasBeenLaunchedBeforeFlag", true).apply();
        }


        // Counts process starts: the first start stores 0 + 1 = 1, the next stores 2, and so on.
        val openNumber = sharedPref.getInt("openNumber", 0) + 1
        sharedPref.edit().putInt("openNumber", openNumber).apply();
    }

    companion object {
        /**
         * Both fields are lateinit, so reading them before onCreate assigns them throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApplication
        lateinit var context: Context

        /** Reads a bool resource of the app, e.g. the large-screen flag. */
        @JvmStatic
        fun getBoolean(id: Int): Boolean = instance.resources.getBoolean(id)
    }
}
