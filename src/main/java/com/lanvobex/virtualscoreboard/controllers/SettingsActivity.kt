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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.ui.screens.ScaffoldLambda
import app.ui.typography.AppTheme
import kotlin.jvm.internal.Ref

/**
 * Both states are held with plain remember, so the picker flag goes back to false and the colour to
 * Color.Transparent whenever the activity is recreated.
 */
class SettingsActivity : ComponentActivity() {

    @Composable
    fun SettingsContent() {
        val context: Context = LocalContext.current
        val appDarkMode: MutableState<Boolean> = remember {
            mutableStateOf(false)
        }
        var sportColor: MutableState<Color> = remember {
            mutableStateOf(Color.Transparent)
        }
        // The colour being edited: a colour row puts its ColorSettings entry here before the
        // picker opens, and the picker reads and writes the state it holds.
        val colorToChange = remember { Ref.ObjectRef<Any?>().also { it.element = sportColor } }
        AppTheme() {
            // This activity is passed in with the same state objects created above, so
            // ScaffoldLambda works on these instances.
            ScaffoldLambda(
                appDarkMode = appDarkMode,
                context = context,
                activity = this,
                sportColor = colorToChange
            )()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            SettingsContent()
        }
    }

}
