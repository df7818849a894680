/*
 * Holds the app's ad objects in shared singleton fields and starts loading an interstitial the
 * first time the object is accessed. The load callbacks in this package write their results back
 * into these fields. Any reader must therefore treat every ad field as possibly null until a
 * callback has run.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.lanvobex.virtualscoreboard.MyApplication
import java.util.Date

object AdManager {

    var orientation: Int? = null
    var interstitialAd: InterstitialAd? = null
    var appOpenAd: AppOpenAd? = null
    var loadTime: Date = Date()

    init {
        // Loading starts on first access to AdManager, using MyApplication.context.
        loadInterstitial(MyApplication.context)
    }

    /**
     * Follows the chain of wrapped base contexts until it finds an Activity. A context that is
     * neither an Activity nor a ContextWrapper ends the search with null.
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
        // Once ads are paid off, no request is made and interstitialAd keeps whatever value it
        // already had.
        if (PurchaseState.removeAds) return

        val adRequest = AdRequest.Builder()
        InterstitialAd.load(
            context, "YOUR_INTERSTITIAL_AD_UNIT_ID",
            adRequest.build(), InterstitialAdLoadCallback()
        )
    }
}
