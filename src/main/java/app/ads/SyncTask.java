/*
 * Handles a full-screen ad's lifecycle for one ScoreboardActivity: a failure to show is ignored,
 * and dismissal asks AdManager to load the next interstitial.
 */
package app.ads;

import java.util.Date;

import app.score.ScoreboardActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class SyncTask extends FullScreenContentCallback {
    public final ScoreboardActivity source;
    public SyncTask(ScoreboardActivity _source) { source = _source; }
    @Override
    public final void onAdFailedToShowFullScreenContent(AdError m) { }
    @Override
    public final void onAdDismissedFullScreenContent() {
        Date loadTime = AdManager.INSTANCE.getLoadTime();
        // Passes the stored activity, so the next interstitial is loaded for the same screen.
        AdManager.INSTANCE.loadInterstitial(source);
    }
}
