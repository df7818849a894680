package app.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import app.encoding.AppContextHolder
import java.util.Date

object AdManager {

    var orientation: Int? = null
    var interstitialAd: J3.a_2? = null
    var appOpenAd: y3.b_2? = null
    var loadTime: Date = Date()

    init {
        // Loading starts on first access to AdManager, using the context from AppContextHolder.
        loadInterstitial(AppContextHolder.getContext())
    }

    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; returns null if the
     * chain ends without one.
     */
    fun findActivity(context: Context): Activity? {
        when (context) {
            is Activity -> {
                return context
            }
            is ContextWrapper -> {
                return findActivity(context.baseContext)
            }
            else -> return null
        }
    }

    fun loadInterstitial(context: Context) {
        // Reading PurchaseState initializes it first; no request is made once ads are removed.
        if (PurchaseState.removeAds) return

        val adRequest = w3.g_2()
        J3.a_2.load(
            context, "YOUR_INTERSTITIAL_AD_UNIT_ID",
            w3.h_2(adRequest), InterstitialAdLoadCallback()
        )
    }
}
