/*
 * Writes a fixed foul count into a ScoreViewModel, then vibrates and sends a local
 * "SendDataToLive" broadcast; the kind chooses the count. In both branches, the
 * FirebaseSync.started guard covers all three steps.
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
import app.ads.FirebaseSync
import com.lanvobex.virtualscoreboard.MyApplication

class VibrateAction2(
    @JvmField val model: ScoreViewModel,
    @JvmField val context: Context,
    @JvmField val kind: Int
) : Function0<Unit> {
    /**
     * Kind 0 passes 1 to setFouls and any other kind passes 2. Both kinds do nothing at all while
     * FirebaseSync.started is true.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                if (!FirebaseSync.started) {
                    // setFouls replaces the count, so a model at 4 fouls is left at 1, and
                    // repeating the tap keeps it at 1.
                    model.setFouls(1)
                    val vibrator: Vibrator
                    // The vibrator source depends on API level: managerVibrator with
                    // "vibrator_manager" from 31 up, and otherwise the "vibrator" service cast to
                    // Vibrator.
                    if (Build.VERSION.SDK_INT >= 31) {
                        MyApplication.instance
                        vibrator = managerVibrator(
                            "vibrator_manager",
                            "null cannot be cast to non-null type android.os.VibratorManager"
                        )
                    } else {
                        MyApplication.instance
                        vibrator = systemService(
                            "vibrator",
                            "null cannot be cast to non-null type android.os.Vibrator"
                        ) as Vibrator
                    }
                    vibrate(vibrator, 50L, -1)
                    // The broadcast follows the fouls update, so it goes out after the new count
                    // is already in place.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
            }
            else -> {
                if (!FirebaseSync.started) {
                    // Every kind but 0, negative kinds too, lands here and writes 2; from 0 fouls
                    // the result is 2.
                    model.setFouls(2)
                    val vibrator: Vibrator
                    if (Build.VERSION.SDK_INT >= 31) {
                        MyApplication.instance
                        vibrator = managerVibrator(
                            "vibrator_manager",
                            "null cannot be cast to non-null type android.os.VibratorManager"
                        )
                    } else {
                        MyApplication.instance
                        vibrator = systemService(
                            "vibrator",
                            "null cannot be cast to non-null type android.os.Vibrator"
                        ) as Vibrator
                    }
                    vibrate(vibrator, 50L, -1)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
            }
        }
    }
}
