/*
 * Dispatches on kind to small, unrelated callbacks: a 45 degree Z rotation, a text1Color
 * background, a random number, a null test, and casts that return their input. Two handlers copy
 * RevenueCat purchase results into PurchaseState. Several kinds do nothing, and any kind without
 * its own branch falls to the last one, which needs a CustomerInfo.
 */
package app.scoreboard.actions

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import app.ads.ColorSettings
import app.ads.PurchaseState
import app.purchase.PurchaseEvents

class MiscHandler(
    @JvmField val kind: Int
) : Function1<Any?, Any> {
    override fun invoke(o: Any?): Any {
        when (kind) {
            0, 1, 2 -> {
                val scope = o as GraphicsLayerScope
                scope.rotationZ = 45.0f
            }
            3 -> Unit

            4, 5 -> {
                val modifier = o as Modifier
                val a = ColorSettings.text1Color.value
                return modifier.background(a)
            }
            6 -> Unit

            7, 8, 9, 10 -> Unit

            11, 12 -> Unit

            // The random value is picked evenly from 65536 to Int.MAX_VALUE with both ends
            // included, so it is never below 65536.
            13 -> return (65536..Int.MAX_VALUE).random()

            14 -> return o == null

            // Kinds 17 to 20 cast the input and fail on any other type or on null.
            17 -> return o as app.models.ClockType
            18 -> return o as String
            19 -> return o as Map<*, *>
            20 -> return (o as app.models.Sport).name

            21 -> {
                val offerings = o as Offerings
                val current = offerings.current
                // When there is no current offering, purchases becomes null.
                PurchaseState.purchases = current?.availablePackages
            }
            22 -> {
                val info = o as CustomerInfo
                val entitlements = info.entitlements
                val entitlement = entitlements["pro_user"]
                // removeAds is true only when a "pro_user" entitlement exists and is active; a
                // missing entitlement counts as false.
                val active = entitlement != null && entitlement.isActive
                PurchaseState.removeAds = active

                // lifetimePurchased is true when there is at least one non-subscription
                // transaction.
                PurchaseState.lifetimePurchased = info.nonSubscriptionTransactions.isNotEmpty()

                val pro = info.entitlements["pro_user"]
                val unsubAt = pro?.unsubscribeDetectedAt
                // Both fields are already updated by the time notifyPurchaseUpdated runs.
                PurchaseState.savePurchaseState()
                PurchaseEvents.notifyPurchaseUpdated()
            }
            else -> {
                val info = o as CustomerInfo
                val entitlement = info.entitlements["pro_user"]
                val active = entitlement != null && entitlement.isActive
                PurchaseState.removeAds = active

                PurchaseState.lifetimePurchased = info.nonSubscriptionTransactions.isNotEmpty()
                PurchaseState.savePurchaseState()
                PurchaseEvents.notifyPurchaseUpdated()
            }
        }
        return Unit
    }
}
