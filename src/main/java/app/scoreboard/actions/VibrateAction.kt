package app.scoreboard.actions

import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.compose.ScoreCounterItem
import app.util.AppUtils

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
                // The send and the vibration always happen after the score change.
                AppUtils.add(counter.score, 1)
                kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                // VibratorManager exists from API 31. Older devices use the plain "vibrator"
                // service.
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    kotlin.jvm.internal.l_2.e(
                        "vibrator_manager",
                        "null cannot be cast to non-null type android.os.VibratorManager"
                    )
                } else {
                    kotlin.jvm.internal.l_2.f(
                        "vibrator",
                        "null cannot be cast to non-null type android.os.Vibrator"
                    ) as Vibrator
                }
                kotlin.jvm.internal.l_2.u(vibrator, 50L, -1)
                return Unit
            }
            else -> {
                val score = counter.score
                // There is no lower bound here, so the score can go below zero.
                score.g(score.f() - 1)
                kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    kotlin.jvm.internal.l_2.e(
                        "vibrator_manager",
                        "null cannot be cast to non-null type android.os.VibratorManager"
                    )
                } else {
                    kotlin.jvm.internal.l_2.f(
                        "vibrator",
                        "null cannot be cast to non-null type android.os.Vibrator"
                    ) as Vibrator
                }
                kotlin.jvm.internal.l_2.u(vibrator, 50L, -1)
                return Unit
            }
        }
    }
}
