/*
 * Tracks whether the user has paid to remove ads. On first access it restores the flags from
 * private preferences, then configures the purchases SDK and requests the current packages.
 * onCustomerInfoUpdated turns an active entitlement into saved flags and a purchase event.
 * AdManager checks removeAds before each interstitial load.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import com.lanvobex.virtualscoreboard.MyApplication
import app.purchase.PurchaseEvents
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.LogLevel
import com.revenuecat.purchases.Purchases
import com.revenuecat.purchases.PurchasesConfiguration
import com.revenuecat.purchases.getOfferingsWith

object PurchaseState {

    var removeAds = false
    var lifetimePurchased = false
    /**
     * Stays null until the offerings request succeeds, and also stays null when there is no
     * current offering.
     */
    var purchases : List<*>? = null
    val prefs: SharedPreferences = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    init {
        removeAds = prefs.getBoolean("removeAds", false)
        lifetimePurchased = prefs.getBoolean("isLifetime", false)

        Purchases.logLevel = LogLevel.DEBUG

        Purchases.configure(
            PurchasesConfiguration.Builder(MyApplication.context, "YOUR_REVENUECAT_API_KEY")
                .build()
        )

        Purchases.sharedInstance.getOfferingsWith(
            onSuccess = { offerings ->
                purchases = offerings.current?.availablePackages
            }
        )
    }

    fun onCustomerInfoUpdated(info: CustomerInfo) {
        val entitlement = info.entitlements["pro_user"]
        // A missing or inactive entitlement changes nothing, so removeAds is never reset to false
        // here.
        if (entitlement != null && entitlement.isActive) {
            removeAds = true

            // Detect if it's lifetime
            val lifetimeEntitlement = info.nonSubscriptionTransactions
            // Any non-subscription transaction counts as lifetime. With none, lifetimePurchased is
            // set to false even if it was true before.
            lifetimePurchased = !lifetimeEntitlement.isEmpty()

            // Persisting before notifying means listeners that reread the preferences see the new
            // values.
            savePurchaseState()
            PurchaseEvents.notifyPurchaseUpdated()
        }
    }

    fun savePurchaseState(){
        prefs.edit()
            .putBoolean("removeAds", removeAds)
            .apply()
        prefs.edit()
            .putBoolean("isLifetime", lifetimePurchased)
            .apply()
    }
}
