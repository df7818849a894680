package app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Back button of the sports list top bar: closes the activity. kind only tells the callers apart.
 */
class NavigationIconContent(val activity: ComponentActivity, val kind: Int) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = { activity.finish() }, content = HelpIconCache.icon)
    }
}
