// Stand-in for RevenueCat (com.revenuecat.purchases:purchases): configuration, offerings and customer info.
// Nothing is sold here: there are no offerings and no entitlement is ever active (the user is unpaid). Only a test
// may build a paid CustomerInfo, from code among the tests.
package com.revenuecat.purchases

import android.content.Context
import android.util.Log

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

class PurchasesConfiguration private constructor(val context: Context, val apiKey: String) {
    class Builder(private val context: Context, private val apiKey: String) {
        fun build(): PurchasesConfiguration = PurchasesConfiguration(context, apiKey)
    }
}

class Purchases private constructor(val configuration: PurchasesConfiguration) {

    /** No offering is on sale. */
    val offerings: Offerings get() = Offerings(null, emptyMap())

    companion object {
        @JvmStatic
        var logLevel: LogLevel = LogLevel.INFO

        private var instance: Purchases? = null

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases {
            if (logLevel <= LogLevel.DEBUG) Log.d("Purchases", "configured (stand-in, unpaid)")
            return Purchases(configuration).also { instance = it }
        }
    }
}

/** Offerings are handed over at once. */
fun Purchases.getOfferingsWith(
    onError: (PurchasesError) -> Unit = {},
    onSuccess: (Offerings) -> Unit,
) {
    onSuccess(offerings)
}

class PurchasesError(val message: String?)

class Package(val identifier: String)

class Offering(val identifier: String, val availablePackages: List<Package>)

class Offerings(val current: Offering?, val all: Map<String, Offering>)

class EntitlementInfo(
    val identifier: String,
    val isActive: Boolean,
    val unsubscribeDetectedAt: java.util.Date? = null,
)

class EntitlementInfos(val all: Map<String, EntitlementInfo>) {
    operator fun get(identifier: String): EntitlementInfo? = all[identifier]
}

class CustomerInfo(
    val entitlements: EntitlementInfos,
    val nonSubscriptionTransactions: List<com.revenuecat.purchases.models.Transaction>,
)
