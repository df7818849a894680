/*
 * Keeps AdManager.interstitialAd matched to the latest load result: a loaded ad replaces any
 * earlier one, and a failed load clears it to null.
 */
package app.ads

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd

class InterstitialAdLoadCallback : com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        val interstitialAd = ad
        AdManager.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdManager.interstitialAd = null
    }
}
