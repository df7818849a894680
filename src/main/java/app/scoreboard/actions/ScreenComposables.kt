/*
 * Draws small pieces of several screens from one composable function object. Its integer mode
 * picks the piece and fixes what target must be: a string, an activity, a Boolean state or a click
 * lambda. Modes 1 to 4 wrap a prebuilt action object in a button or row and remember it, so
 * recomposition reuses the same instance. The fallback draws nothing and instead returns the
 * Modifier passed as scope with a click handler added. It is the only mode that reads scope or
 * returns anything other than Unit.
 */
package app.scoreboard.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.ui.screens.CustomizeSportsAction
import app.ui.screens.MainScreenAction
import app.ui.screens.MenuItem
import app.ui.screens.PairIconCache
import app.ui.screens.SettingsItemAction
import app.ui.screens.SoundIconCache
import app.ui.sports.SportItem
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SettingsActivity

class ScreenComposables(
    val target: Any,
    val mode: Int,
) {
    @Composable
    operator fun invoke(scope: Any? = null): Any {
        when (mode) {
            0 -> {
                val color = Color.White
                // The text size depends on a Boolean app resource read through
                // MyApplication.getBoolean: 40 sp when it is true and 25 sp otherwise.
                val fontSize = (if (MyApplication.getBoolean(2131034115)) 40 else 25).sp
                val fontWeight = FontWeight.Bold
                Text(
                    target as String,
                    fontSize = fontSize,
                    color = color,
                    fontWeight = fontWeight,
                )
                return Unit
            }

            1 -> {
                // The action is rebuilt only when the activity changed.
                val activity = target as CustomizeSportsActivity
                val action = remember(activity) {
                    CustomizeSportsAction(activity, 3)
                }
                IconButton(onClick = action, content = PairIconCache.backIconAlt)
                return Unit
            }

            2 -> {
                val activity = target as MainActivity
                val action = remember(activity) {
                    MainScreenAction(activity, 1)
                }
                // The remove-ads row, drawn like the menu rows under it.
                SportItem(MenuItem.RemoveAds, onSelect = { action() })
                return Unit
            }

            3 -> {
                // Looks the label up on the SettingsActivity in target, so target must be that
                // activity even though the action never uses it.
                val string = (target as SettingsActivity).getString(2131689761)
                // There is no change key here. The SettingsItemAction is created once for this
                // slot and reused, because it does not depend on target.
                val action = remember { SettingsItemAction(0) }
                TextButton(onClick = action) { Text(string, color = Color.White) }
                return Unit
            }

            4 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<Boolean>
                // Keyed on the state, so passing a different MutableState builds a fresh
                // StateToggleAction bound to it instead of toggling the old one.
                val action = remember(state) { StateToggleAction(state, 9) }
                IconButton(onClick = action, content = SoundIconCache.searchIcon)
                return Unit
            }

            else -> {
                // Clickable modifier with a remembered interaction source
                val modifier = scope as Modifier
                // Remembered so the same interaction source survives recomposition. With
                // indication set to null, a click shows no visual press feedback.
                val interactionSource = remember { MutableInteractionSource() }
                @Suppress("UNCHECKED_CAST")
                val onClick = target as () -> Unit
                val result =
                    modifier.then(
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = onClick,
                        ),
                    )
                // Modifier.then keeps the caller's modifiers first and appends the clickable after
                // them.
                return result
            }
        }
    }
}
