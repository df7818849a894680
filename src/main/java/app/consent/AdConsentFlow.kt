package app.consent

import app.ads.AdManager
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Ends the consent step that ConsentListener starts: ads are loaded once the user may be asked
 * for them, either at once or after the consent form is closed.
 */
class AdConsentFlow : ConsentForm.OnConsentFormDismissedListener {

    override fun onConsentFormDismissed(error: FormError?) {
        load()
    }

    /**
     * AdManager loads an interstitial on first access; later calls load nothing more.
     */
    fun load() {
        AdManager.interstitialAd
    }
}
