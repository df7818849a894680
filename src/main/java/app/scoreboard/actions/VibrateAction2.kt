package app.scoreboard.actions

import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.ads.LockState
import com.lanvobex.virtualscoreboard.MyApplication

class VibrateAction2(
    @JvmField val model: ScoreViewModel,
    @JvmField val context: Context,
    @JvmField val kind: Int
) : Function0<Unit> {
    /**
     * Kind 0 passes 1 to setFouls and any other kind passes 2. Both kinds do nothing at all while
     * LockState.locked is true.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                if (!LockState.locked) {
                    model.setFouls(1)
                    val vibrator: Vibrator
                    // VibratorManager exists only from API level 31, so newer devices go through
                    // "vibrator_manager" and older ones through "vibrator".
                    if (Build.VERSION.SDK_INT >= 31) {
                        MyApplication.instance
                        vibrator = kotlin.jvm.internal.l_2.e(
                            "vibrator_manager",
                            "null cannot be cast to non-null type android.os.VibratorManager"
                        )
                    } else {
                        MyApplication.instance
                        vibrator = kotlin.jvm.internal.l_2.f(
                            "vibrator",
                            "null cannot be cast to non-null type android.os.Vibrator"
                        ) as Vibrator
                    }
                    kotlin.jvm.internal.l_2.u(vibrator, 50L, -1)
                    // This is sent after setFouls, so it follows the fouls change rather than the
                    // previous value.
                    kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                }
            }
            else -> {
                if (!LockState.locked) {
                    model.setFouls(2)
                    val vibrator: Vibrator
                    if (Build.VERSION.SDK_INT >= 31) {
                        MyApplication.instance
                        vibrator = kotlin.jvm.internal.l_2.e(
                            "vibrator_manager",
                            "null cannot be cast to non-null type android.os.VibratorManager"
                        )
                    } else {
                        MyApplication.instance
                        vibrator = kotlin.jvm.internal.l_2.f(
                            "vibrator",
                            "null cannot be cast to non-null type android.os.Vibrator"
                        ) as Vibrator
                    }
                    kotlin.jvm.internal.l_2.u(vibrator, 50L, -1)
                    // Same order as kind 0: set fouls, then the vibrator call, then send.
                    kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                }
            }
        }
    }
}
