/*
 * Holds one shared lambda that draws the back arrow through AppBarIcons.backIconRounded.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object HelpIconCache {
    @JvmField val icon: @Composable () -> Unit = { AppBarIcons.backIconRounded() }
}
