package app.purchase

import app.ads.AdManager

/**
 * Told by PurchaseState when a purchase made the Pro state active.
 */
object PurchaseEvents {

    /**
     * Ads already loaded are dropped, so none is shown after the purchase.
     */
    fun notifyPurchaseUpdated() {
        AdManager.interstitialAd = null
        AdManager.appOpenAd = null
    }
}
