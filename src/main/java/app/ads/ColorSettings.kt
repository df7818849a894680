/*
 * Keeps the board's six colours as Compose state, so any composable that reads a colour's value
 * recomposes when it changes. The states start with fixed defaults, then the init block, run on
 * first access of the object, replaces them with the values stored in the private "prefs"
 * preferences. saveColors writes them back under the same keys. Assigning a state writes nothing;
 * only saveColors stores the current values.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.graphics.Color as ComposeColor

import app.color.ColorUtils

import com.lanvobex.virtualscoreboard.MyApplication

object ColorSettings {
    @JvmField
    val prefs: SharedPreferences = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    /**
     * With structuralEqualityPolicy, assigning a colour equal to the current one does not trigger
     * recomposition.
     */
    @JvmField val backgroundColor: MutableState<ComposeColor> = mutableStateOf(ComposeColor.Black, structuralEqualityPolicy())
    @JvmField val button2Color: MutableState<ComposeColor> = mutableStateOf(ComposeColor.White, structuralEqualityPolicy())
    @JvmField val text1Color: MutableState<ComposeColor> = mutableStateOf(ComposeColor.White, structuralEqualityPolicy())
    @JvmField val text2Color: MutableState<ComposeColor> = mutableStateOf(ComposeColor.Green, structuralEqualityPolicy())
    @JvmField val text3Color: MutableState<ComposeColor> = mutableStateOf(ComposeColor.Red, structuralEqualityPolicy())
    @JvmField val text4Color: MutableState<ComposeColor> = mutableStateOf(ComposeColor.Yellow, structuralEqualityPolicy())

    @JvmStatic
    fun saveColors() {
        // Each key is written in its own edit, applied asynchronously. toHexString gives
        // "#AARRGGBB", so green is stored as "#FF00FF00", which parseColor reads back in init.
        prefs.edit().putString("colorBackground", ColorUtils.toHexString(backgroundColor.value)).apply()
        prefs.edit().putString("colorButton2", ColorUtils.toHexString(button2Color.value)).apply()
        prefs.edit().putString("colorText1", ColorUtils.toHexString(text1Color.value)).apply()
        prefs.edit().putString("colorText2", ColorUtils.toHexString(text2Color.value)).apply()
        prefs.edit().putString("colorText3", ColorUtils.toHexString(text3Color.value)).apply()
        prefs.edit().putString("colorText4", ColorUtils.toHexString(text4Color.value)).apply()
    }

    /**
     * This block runs after prefs and the states above are initialised, since object initialisers
     * run in source order. The six-digit defaults apply only when a key was never saved, and
     * parseColor reads them as opaque colours.
     */
    init {
        val app = MyApplication.instance
        val colorBackground = prefs.getString("colorBackground", "#000000")
        backgroundColor.value = ComposeColor(if (colorBackground != null) Color.parseColor(colorBackground) else Color.BLACK)
        val colorButton2 = prefs.getString("colorButton2", "#FFFFFF")
        button2Color.value = ComposeColor(if (colorButton2 != null) Color.parseColor(colorButton2) else Color.WHITE)
        val colorText1 = prefs.getString("colorText1", "#FFFFFF")
        text1Color.value = ComposeColor(if (colorText1 != null) Color.parseColor(colorText1) else Color.WHITE)
        val colorText2 = prefs.getString("colorText2", "#00FF00")
        text2Color.value = ComposeColor(if (colorText2 != null) Color.parseColor(colorText2) else Color.GREEN)
        val colorText3 = prefs.getString("colorText3", "#FF0000")
        text3Color.value = ComposeColor(if (colorText3 != null) Color.parseColor(colorText3) else Color.RED)
        val colorText4 = prefs.getString("colorText4", "#FFFF00")
        text4Color.value = ComposeColor(if (colorText4 != null) Color.parseColor(colorText4) else Color.YELLOW)
    }
}
