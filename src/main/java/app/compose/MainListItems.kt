package app.compose

import app.ui.screens.MenuItem

/**
 * The rows of the home menu list, in MenuItem order, without the RemoveAds header entry.
 */
object MainListItems {
    @JvmField val list: List<MenuItem> = MenuItem.entries.filter { it != MenuItem.RemoveAds }
}
