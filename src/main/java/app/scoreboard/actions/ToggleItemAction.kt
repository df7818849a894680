/*
 * Toggles one id in an ItemsViewModel's items, then vibrates and sends a local "SendDataToLive"
 * broadcast; the kind picks the id. Each branch repeats the same steps and skips all of them while
 * FirebaseSync.started is true. A blocked tap therefore neither changes the items, vibrates nor
 * broadcasts. The vibrator is fetched again on every call.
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

class ToggleItemAction(
    @JvmField val model: ItemsViewModel,
    @JvmField val context: Context,
    @JvmField val kind: Int
) : Function0<Unit> {
    /**
     * Kind 0 toggles id 3, kind 1 toggles id 2 and any other kind toggles id 1. Nothing happens
     * while FirebaseSync.started is true.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                if (!FirebaseSync.started) {
                    val id = 3
                    val items = model.items
                    // A present id is removed and a missing one is added, so two taps of the same
                    // kind put the items back as they were. For example, with 1 and 3 held, kind 0
                    // leaves 1, and the next kind 0 puts 3 back.
                    if (items.contains(id)) {
                        items.remove(id)
                    } else {
                        items.add(id)
                    }
                    val vibrator: Vibrator
                    // From API 31 the vibrator comes through managerVibrator with
                    // "vibrator_manager". Below that, the "vibrator" service is cast to Vibrator,
                    // and the cast throws on any other type.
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
                    // The broadcast is sent only after the toggle, and through
                    // LocalBroadcastManager, so it stays within this app's process.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
            }
            1 -> {
                if (!FirebaseSync.started) {
                    val id = 2
                    val items = model.items
                    // Kind 1 works on id 2; with items holding only 2, a tap leaves them empty.
                    if (items.contains(id)) {
                        items.remove(id)
                    } else {
                        items.add(id)
                    }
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
            else -> {
                // FirebaseSync.started is read once per call, so a change to it while this branch
                // runs does not stop the branch.
                if (!FirebaseSync.started) {
                    val id = 1
                    val items = model.items
                    if (items.contains(id)) {
                        items.remove(id)
                    } else {
                        items.add(id)
                    }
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
                    // Every branch ends with this same broadcast, whichever id was toggled.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
                }
            }
        }
    }
}
