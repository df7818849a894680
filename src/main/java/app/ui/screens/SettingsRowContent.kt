/*
 * Adds three sound-setting rows to a lazy list, each titled from a string resource, drawn with a
 * forward arrow and wired to a SettingsIntentAction that differs only in its numeric argument.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.runtime.remember
import com.lanvobex.virtualscoreboard.R
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity
import app.ui.components.SettingsIntentRow

internal fun LazyListScope.SettingsRowContent(activity: SettingsActivity, context: Context) {
    item {
        val title = activity.getString(R.string.endPeriodSound)
        val icon = Icons.AutoMirrored.Filled.ArrowForward
        // Remembered with context as key, so the action is built once per context rather than on
        // every recomposition of this item.
        val action = remember(context) { SettingsIntentAction(context, 2) }
        SettingsIntentRow(title, icon, action)
    }
    item {
        val title = activity.getString(R.string.buzzer)
        val icon = Icons.AutoMirrored.Filled.ArrowForward
        val action = remember(context) { SettingsIntentAction(context, 3) }
        SettingsIntentRow(title, icon, action)
    }
    item {
        val title = activity.getString(R.string.whistle)
        val icon = Icons.AutoMirrored.Filled.ArrowForward
        val action = remember(context) { SettingsIntentAction(context, 4) }
        SettingsIntentRow(title, icon, action)
    }
}
