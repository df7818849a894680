/*
 * Composes one lazy-list row by index, in one of two modes chosen by kind2. Mode 0 reads a string
 * key from an ArrayList and shows PropertiesDialog for keys containing an underscore, otherwise a
 * SportHeader. Any other mode casts the entry to MenuItem and renders a SportItem with a
 * navigation action. The index must lie within the list.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui.customize.PropertiesDialog
import app.ui.customize.SportHeader
import app.ui.sports.SportItem
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity

class SportItemLambda(val items: Any, val context: Context, val kind2: Int) {
    @Composable
    operator fun invoke(scope: LazyItemScope, item: Int) {
        when (kind2) {
            0 -> {
                val sh = (items as ArrayList<*>)[item] as String
                // Keys with "_" are properties of the sport named before the underscore
                if (sh.contains("_")) {
                    // substringBefore takes the text up to the first underscore, so "a_b_c" gives
                    // parent "a". Both !! lookups below throw if either map lacks the key.
                    val parentSport = sh.substringBefore("_")
                    val act = context as CustomizeSportsActivity
                    PropertiesDialog(sportName = sh,
                        sportValue = act.properties[parentSport]!![sh]!!,
                        onCheckedChange = remember(act) { CustomizeSportsLambda(act, 1) })
                } else {
                    SportHeader(sportName = sh)
                }
            }
            else -> {
                // Here context is used as a plain Context for NavigationAction, whereas mode 0
                // requires it to be a CustomizeSportsActivity.
                SportItem(sport = (items as List<*>)[item] as MenuItem,
                    onSelect = remember(context) { NavigationAction(context, 1) })
            }
        }
    }
}
