/*
 * Sound-picker activity: onCreate stores the "type" extra, then sets Compose content that draws
 * SoundSelectScreen inside AppTheme, passing this activity and the current context. It also holds
 * two fixed lists of raw sound resource ids: six buzzer sounds and thirteen whistle sounds.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

import app.ui.screens.SoundSelectScreen

import app.ui.typography.AppTheme

class SelectSoundActivity : ComponentActivity() {
    lateinit var type: String
    // Raw sound resource ids
    val buzzerSounds: List<Int> = listOf(2131623936, 2131623937, 2131623938, 2131623939, 2131623940,
            2131623941)
    val whistleSounds: List<Int> = listOf(2131623946, 2131623947, 2131623951, 2131623952, 2131623953,
            2131623954, 2131623955, 2131623956, 2131623957, 2131623958, 2131623948, 2131623949, 2131623950)

    @Composable
    fun content() {
        val context: Context = LocalContext.current
        AppTheme { SoundSelectScreen(this, context) }
    }

    override fun onCreate(bundle: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(bundle)
        // valueOf turns a missing extra into the text "null", so type is always set before the
        // content can read it.
        this.type = java.lang.String.valueOf(intent.getStringExtra("type"))
        setContent { content() }
    }
}
