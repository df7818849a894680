/*
 * Serves CustomizeSportsActivity in two ways. As a composable, it draws a back IconButton for kind
 * 0, or delegates to the activity's RenderContent for any other kind. As a (key, value) callback,
 * it stores an Int setting in the activity's per-sport map and marks the activity modified.
 */
package app.ui.screens

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.lanvobex.virtualscoreboard.controllers.CustomizeSportsActivity

class CustomizeSportsLambda(
    val activity: CustomizeSportsActivity,
    val kind: Int,
) : (Any?, Int) -> Unit {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                val activity = activity
                IconButton(
                    onClick = remember(activity) {
                        // Keyed on activity, so the click action is rebuilt only when the activity
                        // instance changes.
                        CustomizeSportsAction(activity, 2)
                    },
                    content = PairIconCache.backIconPlain,
                )
            }
            else -> {
                activity.RenderContent()
            }
        }
    }

    override fun invoke(itemKey: Any?, value: Int) {
        // Stores the value under its sport, keyed by the prefix before "_"
        val key = (itemKey as String).substringBefore("_")
        // For example, the key "soccer_time" with value 5 is stored as "soccer_time" → 5 in the
        // map under "soccer". If no map exists for that prefix, the put is skipped, but modified
        // is still set.
        val sports = activity.properties[key]
        @Suppress("UNCHECKED_CAST")
        val cache = sports as java.util.HashMap<String, Int>?
        cache?.put(itemKey, Integer.valueOf(value))
        activity.modified = true
    }
}
