package app.scoreboard.actions

import android.content.Context
import android.os.Build
import android.os.Vibrator
import app.ads.FirebaseSync

/**
 * Score button handler. Mode 0 adds one point and any other mode adds two. Both then vibrate and
 * send "SendDataToLive".
 */
class VibrateSendAction(
    val owner: ScoreControls,
    val context: Context,
    val mode: Int,
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                // While FirebaseSync.started is set, a press does nothing at all: no point, no
                // vibration, no send. MultiActionHandler sets this flag before it opens a live
                // view.
                if (!FirebaseSync.started) {
                    owner.scoreboard.addPoint(1)
                    val duration = 50
                    val amplitude = -1
                    val vibrator =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            kotlin.jvm.internal.l_2.e(
                                "vibrator_manager",
                                "null cannot be cast to non-null type android.os.VibratorManager",
                            )
                        } else {
                            kotlin.jvm.internal.l_2.f(
                                "vibrator",
                                "null cannot be cast to non-null type android.os.Vibrator",
                            ) as Vibrator
                        }
                    kotlin.jvm.internal.l_2.u(vibrator, duration.toLong(), amplitude)
                    kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                }
                return
            }

            else -> {
                if (!FirebaseSync.started) {
                    // These steps match mode 0 exactly, apart from the point value.
                    owner.scoreboard.addPoint(2)
                    val duration = 50
                    val amplitude = -1
                    val vibrator =
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            kotlin.jvm.internal.l_2.e(
                                "vibrator_manager",
                                "null cannot be cast to non-null type android.os.VibratorManager",
                            )
                        } else {
                            kotlin.jvm.internal.l_2.f(
                                "vibrator",
                                "null cannot be cast to non-null type android.os.Vibrator",
                            ) as Vibrator
                        }
                    kotlin.jvm.internal.l_2.u(vibrator, duration.toLong(), amplitude)
                    kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(context))
                }
                return
            }
        }
    }
}
