package app.ui.screens

import com.lanvobex.virtualscoreboard.controllers.MainActivity

/**
 * Click action of the remove-ads header on the home screen: opens the paywall dialog, which
 * PaywallDialogContent shows while activity.dialogVisible is true. kind only tells the callers
 * apart.
 */
class MainScreenAction(val activity: MainActivity, val kind: Int) : () -> Unit {
    override fun invoke() {
        activity.dialogVisible.value = true
    }
}
