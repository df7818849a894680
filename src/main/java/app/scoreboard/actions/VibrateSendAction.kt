/*
 * Adds points from a score control, one point in mode 0 and two in any other mode, then gives a
 * short vibration and broadcasts SendDataToLive. Nothing at all happens while FirebaseSync.started
 * is true, and MultiActionHandler sets that flag when it opens a live screen.
 */
package app.scoreboard.actions

import android.content.Intent
import android.os.VibrationEffect
import android.os.VibratorManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.lanvobex.virtualscoreboard.MyApplication

import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.ads.FirebaseSync

class VibrateSendAction(
    val owner: ScoreControls,
    val context: Context,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                if (!FirebaseSync.started) {
                    owner.scoreboard.addPoint(1)
                    // The vibration is a 50 ms one-shot at amplitude -1, which is
                    // VibrationEffect.DEFAULT_AMPLITUDE, the device's default strength.
                    val duration = 50
                    val amplitude = -1
                    // From API 31 (VERSION_CODES.S) on, the default vibrator comes from
                    // VibratorManager, and older versions use the vibrator service directly.
                    val vibrator =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            (MyApplication.context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                        } else {
                            MyApplication.context.getSystemService("vibrator") as Vibrator
                        }
                    vibrator.vibrate(VibrationEffect.createOneShot(duration.toLong(), amplitude))
                    // Sent after the point is added, so the broadcast follows the new score.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
                return
            }

            else -> {
                if (!FirebaseSync.started) {
                    // Runs the same steps as mode 0 with a two-point increment.
                    owner.scoreboard.addPoint(2)
                    val duration = 50
                    val amplitude = -1
                    val vibrator =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            (MyApplication.context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                        } else {
                            MyApplication.context.getSystemService("vibrator") as Vibrator
                        }
                    vibrator.vibrate(VibrationEffect.createOneShot(duration.toLong(), amplitude))
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
                return
            }
        }
    }
}
