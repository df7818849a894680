package app.scoreboard.actions

import android.os.Handler
import android.os.Looper
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Offerings
import app.ads.ColorSettings
import app.ads.PurchaseState
import app.ads.FirebaseSync
import app.tasks.DelayedRunnable

class MiscHandler(
    @JvmField val kind: Int
) : Function1<Any?, Any> {
    override fun invoke(o: Any?): Any {
        when (kind) {
            0, 1, 2 -> {
                val scope = o as i0.X_2
                // Kinds 0, 1 and 2 are identical.
                scope.i(45.0f)
            }
            3 -> Unit

            4, 5 -> {
                val modifier = o as b0.r_2
                val a = (ColorSettings.text1Color.value as i0.z_2).a
                return q7.h_2.M(modifier, a)
            }
            6 -> Unit

            7, 8, 9, 10 -> Unit

            11, 12 -> Unit

            // Inclusive range, so the result is never below 65536 and can be Int.MAX_VALUE.
            13 -> return (65536..Int.MAX_VALUE).random()

            14 -> return o == null

            15 -> {
                val slider = o as f3.f_2
                return (slider.h.value as Number).toFloat()
            }
            16 -> {
                val slider = o as f3.f_2
                val items = arrayOf(i0.z_2(i0.z_2.b), slider.f.value)
                return items.toList()
            }
            17 -> return o as app.encoding.ClockType
            18 -> return o as String
            19 -> return o as Map<*, *>
            20 -> return (o as app.encoding.Sport).name

            21 -> {
                val offerings = o as Offerings
                val current = offerings.current
                // When there is no current offering, availablePackages becomes null.
                PurchaseState.availablePackages = current?.availablePackages

                // Packages are stored first, then DelayedRunnable(2) runs one second later on the
                // main thread.
                Handler(Looper.getMainLooper()).postDelayed(DelayedRunnable(2), 1000L)
            }
            22 -> {
                val info = o as CustomerInfo
                val entitlements = info.entitlements
                val entitlement = entitlements["pro_user"]
                // A missing "pro_user" entitlement counts as inactive, so removeAds becomes false.
                val active = entitlement != null && entitlement.isActive
                PurchaseState.removeAds = active

                // Any non-subscription transaction sets lifetimePurchased, whatever product it was
                // for.
                PurchaseState.lifetimePurchased = info.nonSubscriptionTransactions.isNotEmpty()

                val pro = info.entitlements["pro_user"]
                val unsubAt = pro?.unsubscribeDetectedAt
                // Saves only after both flags are set, then syncs.
                PurchaseState.savePurchaseState()
                FirebaseSync.sync()
            }
            else -> {
                // Same flag updates as kind 22, saved and synced in the same order.
                val info = o as CustomerInfo
                val entitlement = info.entitlements["pro_user"]
                val active = entitlement != null && entitlement.isActive
                PurchaseState.removeAds = active

                PurchaseState.lifetimePurchased = info.nonSubscriptionTransactions.isNotEmpty()
                PurchaseState.savePurchaseState()
                FirebaseSync.sync()
            }
        }
        return Unit
    }
}
