package app.scoreboard.ui

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.KarateActivity
import app.util.runOnceAfter

/**
 * mode 0 is the end of the match clock: with the scores level an extra period (karate_overtime)
 * is loaded after a three-second pause, and the board goes to the live viewers either way. Any
 * other mode hands an action bar button to the activity.
 */
class KarateCallback(
    val activity: KarateActivity,
    val mode: Int,
) : (Any?) -> Unit {

    override fun invoke(o: Any?) {
        when (mode) {
            0 -> {
                val teams = activity.teams
                if (teams.leftPlayer.score.intValue == teams.rightPlayer.score.intValue) {
                    ScoreTimerTask(activity, 9).runOnceAfter(3000L)
                }
                LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("SendDataToLive"))
            }
            else -> activity.handleAction(o as ButtonType)
        }
    }
}
