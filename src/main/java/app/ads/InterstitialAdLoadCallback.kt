package app.ads

import w3.n_2

class InterstitialAdLoadCallback : J3.b_2() {
    override fun onAdLoaded(ad: Any) {
        val interstitialAd = ad as J3.a_2
        AdManager.interstitialAd = interstitialAd
    }

    override fun onAdFailedToLoad(error: n_2) {
        // A failed load clears any earlier ad, so none stays cached.
        AdManager.interstitialAd = null
    }
}
