/*
 * Holds one shared lambda that draws the back arrow through AppBarIcons.backIconBadge.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object ActionIconCache {
    @JvmField val icon: @Composable () -> Unit = { AppBarIcons.backIconBadge() }
}
