package app.ads

import app.encoding.AppContextHolder
import java.util.Date

class AppOpenAdLoadCallback : y3.a_2() {

    override fun onAdLoaded(ad: Any) {
        val loadedAd = ad as y3.b_2
        // The ad, its load time and the screen orientation at load are recorded together.
        AdManager.appOpenAd = loadedAd
        AdManager.loadTime = Date()
        AdManager.orientation =
            AppContextHolder.getContext().resources.configuration.orientation
    }
}
