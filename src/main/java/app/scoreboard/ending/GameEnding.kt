package app.scoreboard.ending

import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.FirebaseSync
import app.score.ScoreboardActivity
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics

/**
 * Called once a board's match is decided, after the caller has set its match-over flag (which
 * also keeps the finished match from being saved). The scoring device logs the finish with the
 * sport; viewers log nothing. Either way the final board goes to the live viewers.
 */
fun onGameEnded(activity: ScoreboardActivity) {
    if (!FirebaseSync.started) {
        val params = Bundle()
        params.putString("sport", activity.sport)
        Firebase.analytics.logEvent("game_ended", params)
    }
    LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
}
