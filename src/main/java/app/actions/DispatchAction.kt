package app.actions

import P.h0_2
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Vibrator
import base.SportActivity
import base.TimedActivity
import choices.Choice
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity
import kotlin.jvm.internal.l_2
import listing.ChoiceEntry
import listing.ListEntry
import listing.Option
import listing.OptionEntry
import live.LiveSession
import models.ChessMove
import models.GameTimer

/**
 * Packs one of several callbacks into a single no-argument function. The value of kind fixes the
 * types that target and payload must have, so a mismatched pair throws ClassCastException when
 * invoked.
 */
class DispatchAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Kinds 0 to 9 each have their own branch; every other value falls through to the chess
        // move branch.
        when (kind) {
            0 -> (target as (ListEntry) -> Unit)(payload as ListEntry)
            1 -> (target as (Choice) -> Unit)((payload as ChoiceEntry).choice)
            2 -> (target as (Option) -> Unit)((payload as OptionEntry).option)
            3 -> {
                (target as () -> Unit)()
                vibrate50()
                l_2.w("SendDataToLive", W1.c_2.a(payload as Context))
            }
            4 -> {
                (target as h0_2).setValue(false)
                l_2.w("SendDataToLive", W1.c_2.a(payload as Context))
            }
            // Viewers of a live session never toggle the clock, vibrate or broadcast, because the
            // whole branch is skipped for them.
            5 -> if (!LiveSession.isViewer) {
                val timer = (target as GameTimer)
                if (timer.isRunning()) timer.stop() else timer.start()
                l_2.w("SendDataToLive", W1.c_2.a(payload as Context))
                vibrate50()
            }
            // Only this branch returns a value: the first match, or null when nothing matches.
            // Every other branch returns Unit.
            6 -> return (target as Regex).find(payload as String)
            7 -> if (!LiveSession.isViewer) {
                // The preset is written multiplied by ten, so a preset of 30 stores 300 before the
                // toggle below starts the clock.
                val activity = target as TimedActivity
                // A stopped clock at zero restarts from the preset time.
                if (activity.timer.time.f() == 0 && activity.presetTime > 0) activity.timer.time.g(activity.presetTime * 10)
                val timer = activity.timer
                if (timer.isRunning()) timer.stop() else timer.start()
                l_2.w("SendDataToLive", W1.c_2.a(payload as Context))
                vibrate50()
            }
            8 -> {
                val activity = (target as SportActivity)
                activity.setDialogVisible(false)
                // The share text carries the live code, or -1 when no code is set.
                val sendIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    putExtra(
                        Intent.EXTRA_TEXT, "${(payload as Context).getString(2131689789)} ${LiveSession.code ?: -1} ${payload.getString(2131689790)} https://links.example/live?code=${LiveSession.code ?: -1} #VirtualScoreboard",
                    )
                    type = "text/plain"
                }
                // A null title leaves the chooser heading to the system.
                val shareIntent = Intent.createChooser(sendIntent, null)
                activity.startActivity(shareIntent)
            }
            9 -> if (!LiveSession.isViewer) {
                val activity = target as BoxingActivity
                if (activity.timer.isRunning()) activity.timer.stop() else activity.timer.start()
                l_2.w("SendDataToLive", W1.c_2.a(payload as Context))
                vibrate50()
            }
            else -> (target as ChessActivity).applyMove(payload as ChessMove)
        }
        return Unit
    }

    // Short 50 ms haptic tick; API 31+ goes through the vibrator manager.
    private fun vibrate50() {
        // Devices on API 31 and above take the vibrator_manager path.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
            l_2.e("vibrator_manager", "null cannot be cast to non-null type android.os.VibratorManager")
        } else {
            l_2.f("vibrator", "null cannot be cast to non-null type android.os.Vibrator") as Vibrator
        }
        l_2.u(vibrator, 50L, -1)
    }
}
