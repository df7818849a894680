/*
 * Packages a scoreboard action as a zero-argument function that returns Any?. The kind field
 * chooses the branch, target is the object acted on, and payload is usually the Context used for
 * the local SendDataToLive broadcast. Timer branches toggle between start and stop, then broadcast
 * and give a 50 ms vibration, and they do nothing while FirebaseSync.started is true. Only kind 6
 * returns a real value, the Regex match or null; the other branches return Unit.
 */
package app.actions

import app.ads.FirebaseSync

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.MutableState
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.score.BaseScoreboardState
import app.score.ScoreboardActivity
import app.scoreboard.actions.TimerViewModel
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity

class DispatchAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 3 to 9 each have their own branch; 0 to 2 and every other value hand payload to the
        // target function.
        when (kind) {
            0, 1, 2 -> (target as (Any?) -> Unit)(payload)
            3 -> {
                (target as () -> Unit)()
                // The vibration and broadcast run after target, so listeners receive the state
                // that target has just changed.
                vibrate50()
                LocalBroadcastManager.getInstance(payload as Context).sendBroadcast(Intent("SendDataToLive"))
            }
            4 -> {
                (target as MutableState<Boolean>).value = false
                LocalBroadcastManager.getInstance(payload as Context).sendBroadcast(Intent("SendDataToLive"))
            }
            5 -> if (!FirebaseSync.started) {
                val timer = (target as TimerViewModel)
                if (timer.isRunning()) timer.stop() else timer.start()
                LocalBroadcastManager.getInstance(payload as Context).sendBroadcast(Intent("SendDataToLive"))
                vibrate50()
            }
            // Returns the first match, or null when payload has none; this early return skips the
            // trailing Unit.
            6 -> return (target as Regex).find(payload as String)
            7 -> if (!FirebaseSync.started) {
                val activity = target as BaseScoreboardState
                // A stopped clock at zero restarts from the preset time.
                if (activity.timer.elapsedSeconds.intValue == 0 && activity.pendingTempo > 0) activity.timer.elapsedSeconds.intValue = activity.pendingTempo * 10
                val timer = activity.timer
                if (timer.isRunning()) timer.stop() else timer.start()
                LocalBroadcastManager.getInstance(payload as Context).sendBroadcast(Intent("SendDataToLive"))
                vibrate50()
            }
            8 -> {
                val activity = (target as ScoreboardActivity)
                // Closes the dialog before the share chooser opens. The plain-text message is
                // built from two string resources and the FirebaseSync path id, or -1 when no id
                // is set.
                activity.setShowDialog(false)
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT, "${(payload as Context).getString(2131689789)} ${FirebaseSync.pathId ?: -1} ${payload.getString(2131689790)} https://links.example/live?code=${FirebaseSync.pathId ?: -1} #VirtualScoreboard",
                    )
                    type = "text/plain"
                }
                // A null title makes the chooser use its default heading.
                val shareIntent = Intent.createChooser(sendIntent, null)
                activity.startActivity(shareIntent)
            }
            9 -> if (!FirebaseSync.started) {
                val activity = target as BoxingActivity
                // Uses the same toggle as kind 5 but on the boxing activity's timer, with no
                // preset reload.
                if (activity.timer.isRunning()) activity.timer.stop() else activity.timer.start()
                LocalBroadcastManager.getInstance(payload as Context).sendBroadcast(Intent("SendDataToLive"))
                vibrate50()
            }
            else -> (target as (Any?) -> Unit)(payload)
        }
        return Unit
    }

    // Short 50 ms haptic tick; API 31+ goes through the vibrator manager.
    private fun vibrate50() {
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
            (MyApplication.instance.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
        } else {
            MyApplication.instance.getSystemService("vibrator") as Vibrator
        }
        // An amplitude of -1 is VibrationEffect.DEFAULT_AMPLITUDE, so the strength follows the
        // device default.
        vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
    }
}
