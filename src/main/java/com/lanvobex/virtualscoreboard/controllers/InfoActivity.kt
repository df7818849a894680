/*
 * Shows the app's info page. onCreate builds the screen function once with InfoContent and sets it
 * as the activity's content.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import app.ui.screens.InfoContent
import app.ui.screens.InfoScreen

import app.ui.typography.AppTheme

class InfoActivity : ComponentActivity() {

    @Composable
    fun content() {
        val context: Context = LocalContext.current
        // The content is built from the composition's LocalContext, not from the activity
        // field.
        AppTheme { InfoScreen(context, this, 1)() }
    }

    override fun onCreate(bundle: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(bundle)
        // The screen function is made once, outside setContent, so recomposition calls the same
        // instance rather than building a new one.
        val screen = InfoContent(this, 1)
        setContent { screen() }
    }
}
