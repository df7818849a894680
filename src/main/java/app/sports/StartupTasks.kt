package app.sports

import app.ads.PurchaseState

/**
 * Work the launcher screen runs once MyApplication.context is set.
 */
object StartupTasks {

    /**
     * Loads the saved purchase flags and configures purchases (PurchaseState's init), so the
     * ad-free state is known before any ad or paywall is asked for.
     */
    fun execute() {
        PurchaseState.removeAds
    }
}
