/*
 * Shows the list of clock and timer types. onCreate fills clockTypes before setting the screen
 * built by ClocksTimersContent, so that screen can read the list. onResume clears
 * FirebaseSync.pathId every time the activity comes back to the front. content() builds an
 * ActivityScreen inside AppTheme from its own remembered scroll and coroutine state.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext

import app.ads.FirebaseSync

import app.models.ClockType

import app.ui.screens.ActivityScreen
import app.ui.screens.ClocksTimersContent

import app.ui.typography.AppTheme

class ClocksTimersActivity : ComponentActivity() {
    /**
     * This is lateinit: it is filled in onCreate before setContent, and reading it earlier throws.
     */
    lateinit var clockTypes: List<ClockType>

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun content() {
            val context: Context = LocalContext.current
            // The top bar collapses as the list scrolls up and stays collapsed until the list is
            // back at its top.
            val layoutState = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
            // One coroutine scope is remembered for this composition and reused by later passes.
            val coroutineScope = rememberCoroutineScope()
            val scrollState = rememberLazyListState()
            // ActivityScreen returns a composable function, and the trailing () calls it at once
            // inside AppTheme.
            AppTheme { ActivityScreen(layoutState, context, this, scrollState, coroutineScope, 0)() }
    }

    override fun onCreate(bundle: Bundle?) {
        enableEdgeToEdge()
        // enableEdgeToEdge is called before super.onCreate, so the window is set to draw behind
        // the system bars from the start.
        super.onCreate(bundle)
        // The four clock types stay in the order written here.
        this.clockTypes = listOf(ClockType.Shot, ClockType.Play, ClockType.Pitch, ClockType.Action)
        // ClocksTimersContent returns a composable function, and setContent calls it on each
        // composition.
        setContent { ClocksTimersContent(this, 1)() }
    }

    override fun onResume() {
        super.onResume()
        // The pending value is cleared on every resume, whatever it held.
        FirebaseSync.pathId = null
    }
}
