/*
 * Shows the home screen in Compose and, on creation, runs startup tasks, reopens SportsActivity
 * when a saved state is found in preferences, and requests a consent status update. The shared
 * MyApplication.context is pointed at this activity, so the preference read that follows goes
 * through it.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import app.ads.ConsentListener
import app.ads.FirebaseSync
import app.sports.StartupTasks
import app.ui.screens.ScreenContent
import app.ui.typography.AppTheme
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvobex.virtualscoreboard.MyApplication

class MainActivity : ComponentActivity() {

    val dialogVisible = mutableStateOf(false)

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun RenderContent() {
        val context = LocalContext.current
        val scaffoldState = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
        AppTheme {
            ScreenContent(scaffoldState, context, this@MainActivity, 3)()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Replaces the application context stored by MyApplication; any code reading
        // MyApplication.context after this gets this activity.
        MyApplication.context = this

        StartupTasks.execute()

        setContent {
            RenderContent()
        }

        val sharedPref = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val previousState2 = sharedPref.getString("previousState2", null)

        val jsonConverter = Gson()
        val type = object : TypeToken<Map<String, Any>>() {}.type
        // Launches SportsActivity only when "previousState2" exists and parses to a non-null map;
        // malformed JSON makes fromJson throw instead.
        if (previousState2 != null && jsonConverter.fromJson<Map<String, Any>>(previousState2, type) != null) {
            startActivity(Intent(MyApplication.context, SportsActivity::class.java))
        }

        val consentInformation = UserMessagingPlatform.getConsentInformation(this)
        val debugSettings = ConsentDebugSettings.Builder(this)
            .setDebugGeography(ConsentDebugSettings.DebugGeography.DEBUG_GEOGRAPHY_EEA)
            .addTestDeviceHashedId("F900C50F57DC004CA4EAD195346D7B20")
            .build()
        val consentRequestParameters = ConsentRequestParameters.Builder().setConsentDebugSettings(
            debugSettings
        ).build()

        // ConsentListener receives the success callback, and the trailing empty lambda is the
        // failure listener, so a failed update has no effect here. The debug settings make
        // requests from the listed test device behave as if they came from the EEA.
        consentInformation.requestConsentInfoUpdate(
            this,
            consentRequestParameters,
            ConsentListener(this)
        ) { }
    }


    override fun onResume() {
        super.onResume()

        // Clears any pending path each time the activity returns to the foreground.
        FirebaseSync.pathId?.let {
            FirebaseSync.pathId = null
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
