/*
 * Draws one row of a lazy list, with the row type chosen by kind. Kind 0 shows a ClockType through
 * ClockPicker with a NavigationAction callback. Every other kind shows a sound resource id as a
 * SportChip. The chip is labelled with a localized word plus the row index, and it carries a check
 * icon when the id equals the matching SoundSettings value. items must hold ClockType entries for
 * kind 0 and Int entries otherwise, and index must lie within items.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.models.ClockType
import app.ads.SoundSettings
import app.helpers.ClockPicker
import com.lanvobex.virtualscoreboard.R

class ItemListContent(
    val kind: Int,
    val context: Context,
    val items: List<*>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        when (kind) {
            0 -> {
                // The index is used directly into items, so an index past the end throws before
                // anything is drawn.
                val time = items[index] as ClockType
                // Keyed on context so one NavigationAction instance survives recomposition
                // instead of a new callback each time.
                val callback = remember(context) {
                    NavigationAction(context, 0)
                }
                ClockPicker(time, callback)
            }
            1 -> {
                val resId = items[index] as Int
                // The label is the string resource text followed by a space and the row index. For
                // example, index 2 gives that text plus " 2".
                val text = context.getString(R.string.period) + " " + index
                // The entry matching the current setting gets a check mark
                val iconRes = if (resId == SoundSettings.endPeriodSound.intValue) Icons.Filled.Check else null
                // Keyed on resId, so a row that now shows a different sound id gets a new
                // ItemListSelect instead of the one created for the previous id.
                val callback = remember(resId) {
                    ItemListSelect(resId, 3)
                }
                SportChip(text, iconRes, callback)
            }
            2 -> {
                val resId = items[index] as Int
                val text = context.getString(R.string.beep) + " " + index
                // The check appears only on the row whose id equals the current buzzer setting.
                // Every other row passes null and shows no icon.
                val iconRes = if (resId == SoundSettings.buzzerSound.intValue) Icons.Filled.Check else null
                val callback = remember(resId) {
                    ItemListSelect(resId, 0)
                }
                SportChip(text, iconRes, callback)
            }
            3 -> {
                val resId = items[index] as Int
                val text = context.getString(R.string.period) + " " + index
                // This branch marks the row that matches the current whistle setting.
                val iconRes = if (resId == SoundSettings.whistleSound.intValue) Icons.Filled.Check else null
                val callback = remember(resId) {
                    ItemListSelect(resId, 1)
                }
                SportChip(text, iconRes, callback)
            }
            else -> {
                val resId = items[index] as Int
                val text = context.getString(R.string.beep) + " " + index
                val iconRes = if (resId == SoundSettings.endPeriodSound.intValue) Icons.Filled.Check else null
                val callback = remember(resId) {
                    ItemListSelect(resId, 2)
                }
                SportChip(text, iconRes, callback)
            }
        }
    }
}
