/*
 * Reacts to finished paywall flows: after a purchase or a restore, the fresh customer info goes to
 * PurchaseState and the activity's dialogVisible flag is cleared, which closes the paywall.
 */
package app.ui.screens

import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.models.StoreTransaction
import com.revenuecat.purchases.ui.revenuecatui.PaywallListener
import app.ads.PurchaseState

internal class PaywallResultListener(
    private val activity: MainActivity
) : PaywallListener {
    override fun onPurchaseCompleted(customerInfo: CustomerInfo, storeTransaction: StoreTransaction) {
        PurchaseState.onCustomerInfoUpdated(customerInfo)
        activity.dialogVisible.value = false
    }

    /**
     * A restore ends exactly like a purchase.
     */
    override fun onRestoreCompleted(customerInfo: CustomerInfo) {
        PurchaseState.onCustomerInfoUpdated(customerInfo)
        activity.dialogVisible.value = false
    }
}
