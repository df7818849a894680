/*
 * Built-once lambda drawing the outline back icon; LiveScoresContent's menu button uses it.
 */
package app.ui.screens

import androidx.compose.runtime.Composable

object MenuIconCache {
    @JvmField val icon: @Composable () -> Unit = { AppBarIcons.backIconOutline() }
}
