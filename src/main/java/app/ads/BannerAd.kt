package app.ads

import androidx.compose.runtime.Composable
import androidx.compose.ui.viewinterop.AndroidView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/**
 * The banner ad slot under a board's score. Nothing is shown once ads are removed.
 */
@Composable
fun BannerAd() {
    if (PurchaseState.removeAds) return
    AndroidView(factory = { context ->
        AdView(context).apply {
            setAdSize(AdSize.BANNER)
            adUnitId = "YOUR_BANNER_AD_UNIT_ID"
            loadAd(AdRequest.Builder().build())
        }
    })
}
