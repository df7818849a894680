package app.lifecycle

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/**
 * Told by MobileAds.initialize when the ads SDK is ready; it only notes that in the log.
 */
class InitializationCallback : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        Log.d("MyApplication", "Mobile Ads initialised")
    }
}
