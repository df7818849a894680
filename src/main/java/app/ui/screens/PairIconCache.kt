/*
 * Two lambdas, each built once, each drawing one AppBarIcons back-icon style.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object PairIconCache {
    @JvmField val backIconPlain: @Composable () -> Unit = { AppBarIcons.backIconPlain() }
    @JvmField val backIconAlt: @Composable () -> Unit = { AppBarIcons.backIconAlt() }
}
