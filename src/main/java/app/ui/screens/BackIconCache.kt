package app.ui.screens

import androidx.compose.runtime.Composable

/**
 * Wraps AppBarIcons.backIcon once, so every back button shares one lambda.
 */
object BackIconCache {
    @JvmField val icon: @Composable () -> Unit = { AppBarIcons.backIcon() }
}
