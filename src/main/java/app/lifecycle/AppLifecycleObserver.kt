package app.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.ads.AdManager
import app.ads.AppOpenAdLoadCallback
import app.ads.PurchaseState
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.lanvobex.virtualscoreboard.MyApplication

/**
 * Watches the whole process (ProcessLifecycleOwner). Each time the app comes to the foreground
 * the app-open ad cached by AppOpenAdLoadCallback is shown over the current activity, or one is
 * loaded for the next time. Nothing happens once ads are removed.
 */
class AppLifecycleObserver : DefaultLifecycleObserver {

    override fun onStart(owner: LifecycleOwner) {
        if (PurchaseState.removeAds) return
        val ad = AdManager.appOpenAd
        // MyApplication.context holds the launcher activity once it is created.
        val activity = AdManager.findActivity(MyApplication.context)
        if (ad != null && activity != null) {
            // An ad is shown once; the next start loads a new one.
            AdManager.appOpenAd = null
            ad.show(activity)
        } else if (ad == null) {
            AppOpenAd.load(
                MyApplication.context, "YOUR_APP_OPEN_AD_UNIT_ID",
                AdRequest.Builder().build(), AppOpenAdLoadCallback()
            )
        }
    }
}
