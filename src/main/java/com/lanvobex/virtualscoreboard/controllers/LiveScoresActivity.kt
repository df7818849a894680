/*
 * Shows the live-scores screen. onCreate builds the screen function once with LiveScoresContent
 * and sets it as the content. content() wraps ScreenContent in AppTheme and passes it a remembered
 * text state.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import app.ui.screens.LiveScoresContent
import app.ui.screens.ScreenContent

import app.ui.typography.AppTheme

class LiveScoresActivity : ComponentActivity() {

    @Composable
    fun content() {
        val context: Context = LocalContext.current
        // The state is created once, starting as "", and is reused on later
        // passes, so typed text is not reset.
        val textState: MutableState<String> = remember { mutableStateOf("") }
        // ScreenContent gets the state object itself, not its text, so it can both read the text
        // and replace it.
        AppTheme { ScreenContent(context, this, textState)() }
    }

    override fun onCreate(bundle: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(bundle)
        // The screen is built once, before setContent, so each recomposition calls the same
        // function instance.
        val screen = LiveScoresContent(this, 1)
        setContent { screen() }
    }
}
