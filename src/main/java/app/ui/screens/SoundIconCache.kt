/*
 * Built-once lambdas drawing a filled back icon and a search icon.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object SoundIconCache {
    @JvmField val backIconFilled: @Composable () -> Unit = { AppBarIcons.backIconFilled() }
    @JvmField val searchIcon: @Composable () -> Unit = { AppBarIcons.searchIcon() }
}
