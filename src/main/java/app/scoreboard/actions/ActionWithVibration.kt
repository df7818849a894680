package app.scoreboard.actions

import android.os.Build
import android.os.Vibrator
import com.lanvobex.virtualscoreboard.MyApplication

class ActionWithVibration(
    @JvmField val action: Function0<Unit>,
    @JvmField val focusManager: g0.g_2,
    @JvmField val kind: Int
) : Function0<Unit> {
    /**
     * Both kinds run action first and call g0.g_2.a(focusManager) last. Only kind 0 also takes the
     * vibrator path in between.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                action.invoke()
                val vibrator: Vibrator
                // API level 31 and up go through "vibrator_manager", older levels through
                // "vibrator".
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
                g0.g_2.a(focusManager)
            }
            else -> {
                action()
                g0.g_2.a(focusManager)
            }
        }
    }
}
