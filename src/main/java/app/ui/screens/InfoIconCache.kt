/*
 * Holds one lambda, built once, that draws AppBarIcons.backIconSharp.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object InfoIconCache {
    @JvmField val icon: @Composable () -> Unit = { AppBarIcons.backIconSharp() }
}
