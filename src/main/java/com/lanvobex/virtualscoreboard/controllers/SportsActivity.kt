/*
 * Shows the sport list screen in the app theme. If the "prefs" preferences hold a saved state
 * under "previousState2", it then opens that sport's scoreboard activity on top of the list. The
 * Compose content is set before the preference check, so the list is already this activity's
 * content when the saved sport's activity is started.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvobex.virtualscoreboard.MyApplication
import app.ads.SportsConfig
import app.models.Sport
import app.ui.screens.ScoreboardContent
import app.ui.typography.AppTheme

class SportsActivity : ComponentActivity() {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun SportsContent() {
        val context: Context = LocalContext.current
        val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
        val coroutineScope = rememberCoroutineScope()
        val listState = rememberLazyListState()
        // Kept with rememberSaveable, so the expanded flag survives recreation, while sport below
        // goes back to an empty string.
        val expanded = rememberSaveable { mutableStateOf(false) }
        val sport: MutableState<String> = remember { mutableStateOf("") }
        AppTheme() {
            ScoreboardContent(
                scrollBehavior = scrollBehavior,
                context = context,
                activity = this,
                expanded = expanded,
                sport = sport,
                listState = listState,
                coroutineScope = coroutineScope
            )()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SportsContent()
        }

        val application = MyApplication.instance
        val sharedPreferences = application.getSharedPreferences("prefs", Context.MODE_PRIVATE)

        val type = object : TypeToken<Map<String, Any>>() {}.type
        // Gson returns null for a null string, so with no saved state the let block is skipped and
        // only the list is shown.
        val state: Map<String, Any>? = Gson().fromJson(sharedPreferences.getString("previousState2", null), type)

        state?.let {
            val context = MyApplication.instance
            // The stored map needs a String under "sport" that Sport.fromName resolves, or the
            // cast or the !! throws here; the controller object built is used only for its runtime
            // class.
            val controller = SportsConfig.createSportController(Sport.fromName(it["sport"] as String)!!)
            startActivity(
                Intent(context, controller::class.java)
            )
        }
    }

}
