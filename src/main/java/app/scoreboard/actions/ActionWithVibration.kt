/*
 * Runs a wrapped action and then clears focus through the given FocusManager. Kind 0 also vibrates
 * in between, and every other kind skips that. The vibrator is looked up again on each call.
 */
package app.scoreboard.actions

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.util.managerVibrator
import app.util.systemService
import app.util.vibrate
import android.os.Build
import androidx.compose.ui.focus.FocusManager
import android.os.Vibrator
import com.lanvobex.virtualscoreboard.MyApplication

class ActionWithVibration(
    @JvmField val action: Function0<Unit>,
    @JvmField val focusManager: FocusManager,
    @JvmField val kind: Int
) : Function0<Unit> {
    /**
     * Both kinds run action first and clear the focus (hiding the keyboard) last. Only kind 0 also takes the
     * vibrator path in between.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                // If action throws, the vibration and the focus clearing below are both skipped.
                action.invoke()
                val vibrator: Vibrator
                // API 31 and up get the vibrator through managerVibrator with "vibrator_manager".
                // Older levels cast the "vibrator" service to Vibrator, and that cast throws if
                // the service is some other type.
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
                focusManager.clearFocus()
            }
            else -> {
                action()
                focusManager.clearFocus()
            }
        }
    }
}
