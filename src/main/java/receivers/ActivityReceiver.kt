package receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.ads.FirebaseSync
import app.score.ScoreboardActivity

/**
 * Registered by ScoreboardActivity while it is resumed, for the local broadcast "SendDataToLive".
 * A board that streams live (FirebaseSync.ready, reference built for live/<code>) writes its
 * current state there, where watching devices read it. A watching board writes nothing.
 */
class ActivityReceiver(private val activity: ScoreboardActivity, private val kind: Int) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val reference = FirebaseSync.reference
        if (FirebaseSync.ready && !FirebaseSync.started && FirebaseSync.pathId != null && reference != null) {
            reference.setValue(activity.buildState())
        }
    }
}
