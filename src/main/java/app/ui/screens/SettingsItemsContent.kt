package app.ui.screens

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.lanvobex.virtualscoreboard.R
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import app.ads.ColorSettings
import app.ui.components.ColorSettingsRow
import kotlin.jvm.internal.Ref

/**
 * Adds one row per editable color; a click remembers which color state is edited and opens the picker.
 */
internal fun LazyListScope.SettingsColorsContent(
    activity: SettingsActivity,
    colorRef: Ref.ObjectRef<*>,
    showColorPicker: MutableState<Boolean>
) {
    @Suppress("UNCHECKED_CAST")
    val colorToChange = colorRef as Ref.ObjectRef<Any?>
    // Rows appear in the order of these item calls.
    item {
        val title = activity.getString(R.string.backgroundColor)
        ColorSettingsRow(title, ColorSettings.backgroundColor) {
            // The clicked entry is stored in colorToChange before the picker opens. This is how
            // the shared picker knows which color it is editing.
            colorToChange.element = ColorSettings.backgroundColor
            showColorPicker.value = true
        }
    }
    item {
        val title = activity.getString(R.string.buttonColor)
        ColorSettingsRow(title, ColorSettings.button2Color) {
            colorToChange.element = ColorSettings.button2Color
            showColorPicker.value = true
        }
    }
    item {
        // The four numbered rows share one string resource plus a suffix from 1 to 4. Each row
        // must store the matching textNColor so its label and the edited color agree.
        ColorSettingsRow(activity.getString(2131689823) + " 1", ColorSettings.text1Color) {
            colorToChange.element = ColorSettings.text1Color
            showColorPicker.value = true
        }
    }
    item {
        ColorSettingsRow(activity.getString(2131689823) + " 2", ColorSettings.text2Color) {
            colorToChange.element = ColorSettings.text2Color
            showColorPicker.value = true
        }
    }
    item {
        ColorSettingsRow(activity.getString(2131689823) + " 3", ColorSettings.text3Color) {
            colorToChange.element = ColorSettings.text3Color
            showColorPicker.value = true
        }
    }
    item {
        ColorSettingsRow(activity.getString(2131689823) + " 4", ColorSettings.text4Color) {
            colorToChange.element = ColorSettings.text4Color
            showColorPicker.value = true
        }
    }
}
