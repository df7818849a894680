package app.ui.screens

import androidx.compose.ui.graphics.Color
import app.ads.ColorSettings

/**
 * Click handler of the settings footer button: kind 0 puts the six colours back to the defaults
 * ColorSettings starts with and saves them.
 */
class SettingsItemAction(
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        ColorSettings.backgroundColor.value = Color.Black
        ColorSettings.button2Color.value = Color.White
        ColorSettings.text1Color.value = Color.White
        ColorSettings.text2Color.value = Color.Green
        ColorSettings.text3Color.value = Color.Red
        ColorSettings.text4Color.value = Color.Yellow
        ColorSettings.saveColors()
    }
}
