/*
 * Stores a newly loaded app-open ad in AdManager and records the load time and the current screen
 * orientation next to it.
 */
package app.ads

import com.google.android.gms.ads.appopen.AppOpenAd
import com.lanvobex.virtualscoreboard.MyApplication
import java.util.Date

class AppOpenAdLoadCallback : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        val loadedAd = ad
        AdManager.appOpenAd = loadedAd
        AdManager.loadTime = Date()
        AdManager.orientation =
            MyApplication.context.resources.configuration.orientation
    }
}
