/*
 * Both branches run the same three steps and differ only in the direction of the one-point score
 * change: update the counter's score, broadcast "SendDataToLive" locally, then vibrate. The
 * vibrator comes from managerVibrator on API 31 and later, and before that from systemService cast
 * to Vibrator.
 */
package app.scoreboard.actions

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.managerVibrator
import app.util.systemService
import app.util.vibrate
import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.compose.ScoreCounterItem

/**
 * Raises ([kind] 0) or lowers the score by one, sends the data to live and vibrates.
 */
class VibrateAction(
    val counter: ScoreCounterItem,
    val context: Context,
    val kind: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // The score changes before the broadcast is sent, so "SendDataToLive" receivers
                // that read it see the new value.
                counter.score.intValue += 1
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    managerVibrator(
                        "vibrator_manager",
                        "null cannot be cast to non-null type android.os.VibratorManager"
                    )
                } else {
                    systemService(
                        "vibrator",
                        "null cannot be cast to non-null type android.os.Vibrator"
                    ) as Vibrator
                }
                // 50 and -1 match the duration in ms and the default amplitude that kind 1 of
                // ScoreboardActions passes to VibrationEffect.createOneShot.
                vibrate(vibrator, 50L, -1)
                return Unit
            }
            else -> {
                val score = counter.score
                // No floor is applied here, so a score of 0 becomes -1.
                score.intValue = score.intValue - 1
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    managerVibrator(
                        "vibrator_manager",
                        "null cannot be cast to non-null type android.os.VibratorManager"
                    )
                } else {
                    systemService(
                        "vibrator",
                        "null cannot be cast to non-null type android.os.Vibrator"
                    ) as Vibrator
                }
                vibrate(vibrator, 50L, -1)
                return Unit
            }
        }
    }
}
