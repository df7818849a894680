/*
 * Drives the home screen under Robolectric to check the ad-removal path. The first test taps
 * "Remove Ads", finds the paywall's Compose tree inside the dialog window, closes it, and expects
 * both the dialog flag and PurchaseState.removeAds to end false. The second hands PurchaseState a
 * paid CustomerInfo and checks the flags, the stored "removeAds" preference and the cleared
 * interstitial. It then restores the unpaid state, because PurchaseState and AdManager are
 * process-wide objects that later tests also read.
 */
package com.lanvobex.virtualscoreboard

import app.ads.AdManager
import app.ads.PurchaseState
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.testing.ComposeTree
import com.lanvobex.virtualscoreboard.testing.Screenshots
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.EntitlementInfo
import com.revenuecat.purchases.EntitlementInfos
import com.revenuecat.purchases.models.Transaction
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** "Remove Ads" on the home screen opens the paywall; with no purchase the ads stay on. */
@RunWith(RobolectricTestRunner::class)
class RemoveAdsTest {

    @Test
    fun removeAdsOpensThePaywallAndClosingItKeepsAds() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ComposeTree.click(activity, "Remove Ads")
        assertTrue(activity.dialogVisible.value)

        // The paywall is shown as a dialog, so its Compose root is found through the dialog
        // window's decor view rather than the activity's.
        val dialog = ShadowDialog.getLatestDialog()
        val root = ComposeTree.root(dialog.window!!.decorView)!!
        assertTrue(ComposeTree.nodes(root).any { ComposeTree.text(it) == "Purchases are not available." })
        ComposeTree.click(root, "Close")
        Screenshots.settle()

        assertFalse(activity.dialogVisible.value)
        assertFalse(PurchaseState.removeAds)
    }

    @Test
    fun anActiveProEntitlementRemovesAdsForGood() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only a test can make the customer paid.
        val paid = CustomerInfo(
            EntitlementInfos(mapOf("pro_user" to EntitlementInfo("pro_user", isActive = true))),
            listOf(Transaction("t1", "remove_ads"))
        )
        // The asserts below expect this one update to set both flags, persist "removeAds" and drop
        // the loaded interstitial.
        PurchaseState.onCustomerInfoUpdated(paid)

        assertTrue(PurchaseState.removeAds)
        assertTrue(PurchaseState.lifetimePurchased)
        assertTrue(PurchaseState.prefs.getBoolean("removeAds", false))
        assertNull(AdManager.interstitialAd)
        // back to unpaid, with an ad loaded again, for the tests that follow in this process
        PurchaseState.removeAds = false
        PurchaseState.lifetimePurchased = false
        PurchaseState.savePurchaseState()
        // The paid update left no interstitial, so one is requested again for tests that expect an
        // ad to be loaded.
        AdManager.loadInterstitial(activity)
        Screenshots.settle()
    }
}
