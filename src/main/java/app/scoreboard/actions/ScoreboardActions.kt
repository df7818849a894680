package app.scoreboard.actions

import android.content.Context
import android.os.Build
import android.os.Vibrator
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity
import app.compose.MainListItems
import app.compose.ScoreCounterItem
import app.live.LiveFlags
import app.live.LiveSession
import app.live.SuccessListener
import app.ui.screens.ItemListContent
import app.ui.screens.ListItemGetter
import app.ui.screens.SportItemLambda
import app.util.AppUtils

/**
 * One-argument lambda bodies; [kind] selects which one runs.
 */
class ScoreboardActions(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Fixes kind to 3, so the reference and controller are read by branch 3.
     */
    constructor(ref: kotlin.jvm.internal.A_2, controller: f3.f_2) : this(3, ref, controller)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            // Example: a = 0x0000000500000003 passes 5 to first and 3 to second.
            0 -> {
                // Splits a packed offset into its x and y parts
                val offset = value as X0.j_2
                (first as P.e0_2).g((offset.a shr 32).toInt())
                (second as P.e0_2).g((offset.a and 0xffffffffL).toInt())
                return Unit
            }
            1 -> {
                // Adds one point, sends the data to live, then vibrates, in that order.
                AppUtils.add((first as ScoreCounterItem).score, 1)
                kotlin.jvm.internal.l_2.w("SendDataToLive", W1.c_2.a(second as Context))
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
            2 -> {
                // Maps a touch position inside the wheel to a hue/saturation color and a clamped point
                val position = value as h0.c_2
                val center = first as P.a0_2
                val radius = second as P.a0_2
                val delta = h0.c_2.g(position.a, (center.value as h0.c_2).a)
                val angle = Math.atan2(h0.c_2.e(delta).toDouble(), h0.c_2.d(delta).toDouble()).toFloat()
                // 57.295776 is 180/π, turning radians into degrees. Negating reverses the
                // direction, and adding 360 before % 360 keeps the result in [0, 360). For
                // example, π/2 gives 270 and -π/2 gives 90.
                val hue = (-(57.295776f * angle) + 360.0f) % 360.0f
                val x = h0.c_2.d(delta)
                val xSquared = h0.c_2.d(delta) * x
                val y = h0.c_2.e(delta)
                // Saturation is the distance from the centre divided by the radius, capped at 1.
                // With radius 100, a distance of 50 gives 0.5 and a distance of 150 gives 1.0.
                val saturation = Math.min(
                    Math.sqrt((h0.c_2.e(delta) * y + xSquared).toDouble()).toFloat()
                            / (radius.value as Number).toFloat(),
                    1.0f
                )
                // The point is rebuilt along the same angle at radius × saturation. A touch
                // outside the wheel therefore lands on its rim.
                val distance = (radius.value as Number).toFloat() * saturation
                val angleRadians = angle.toDouble()
                val point = h0.c_2.h(
                    s0.c_2.d(
                        Math.cos(angleRadians).toFloat() * distance,
                        Math.sin(angleRadians).toFloat() * distance
                    ),
                    (center.value as h0.c_2).a
                )
                // If the colour call throws IllegalArgumentException, an all-zero colour is
                // returned instead, but the clamped point is still returned.
                return try {
                    Pair(i0.z_2(M5.f_2.h(hue, saturation, 1.0f, 0.0f, 24)), h0.c_2(point))
                } catch (e: IllegalArgumentException) {
                    Pair(i0.z_2(M5.f_2.h(0.0f, 0.0f, 0.0f, 0.0f, 24)), h0.c_2(point))
                }
            }
            3 -> {
                // Only the x part of the value is passed on.
                val x = h0.c_2.d((value as h0.c_2).a)
                o4.b_2.k(first as kotlin.jvm.internal.A_2, second as f3.f_2, x)
                return Unit
            }
            4 -> {
                val input = first as P.a0_2
                // Empty input does nothing. Text that isn't a number makes parseInt throw
                // NumberFormatException.
                if (input.value != "") {
                    val code = Integer.parseInt(input.value as String)
                    val activity = second as LiveScoresActivity
                    // The code is stored before update() runs, and reference is read only after
                    // both.
                    LiveSession.code = code
                    LiveSession.update()
                    val onLoaded = LiveAction(activity, 6)
                    val reference = LiveSession.reference
                    // Without a reference nothing is read, and onLoaded never runs.
                    if (reference != null) {
                        // Reads the reference once and reports the result on success
                        val repo = reference.a
                        val source = TaskCompletionSource<Any>()
                        repo.j(J2.q_2(repo, reference, source, repo, 6))
                        val task: Task<Any> = source.task
                        task.addOnSuccessListener(SuccessListener(LiveAction(onLoaded, 13)))
                    }
                }
                return Unit
            }
            5 -> {
                val scope = value as v.f_2
                // The header is added only when hideHeader is false. The list items are added in
                // both cases.
                if (!LiveFlags.hideHeader) {
                    v.f_2.o(scope, X.b_2(1597732496, ActivityContent(first as MainActivity, 2), true))
                }
                val list = MainListItems.list
                scope.p(
                    list.size,
                    null,
                    l.E_2(list, 15),
                    X.b_2(-632812321, SportItemLambda(list, second as Context, 1), true)
                )
                return Unit
            }
            else -> {
                val scope = value as v.f_2
                val activity = first as SelectSoundActivity
                val type = activity.type
                val context = second as Context
                val whistleSounds = activity.whistleSounds
                val buzzerSounds = activity.buzzerSounds
                // Any other type adds no items.
                when (type) {
                    "soundBuzzer" -> {
                        scope.p(
                            buzzerSounds.size,
                            null,
                            ListItemGetter(2, buzzerSounds),
                            X.b_2(-1091073711, ItemListContent(2, context, buzzerSounds), true)
                        )
                    }
                    "soundWhistle" -> {
                        scope.p(
                            whistleSounds.size,
                            null,
                            ListItemGetter(3, whistleSounds),
                            X.b_2(-1091073711, ItemListContent(3, context, whistleSounds), true)
                        )
                    }
                    "soundEndPeriod" -> {
                        // Shows both lists, each after its own header, with buzzers before
                        // whistles.
                        v.f_2.q(scope, X.b_2(1396342122, ContextContent(context, 6), true))
                        scope.p(
                            buzzerSounds.size,
                            null,
                            ListItemGetter(4, buzzerSounds),
                            X.b_2(-1091073711, ItemListContent(4, context, buzzerSounds), true)
                        )
                        v.f_2.q(scope, X.b_2(-5706477, ContextContent(context, 7), true))
                        scope.p(
                            whistleSounds.size,
                            null,
                            ListItemGetter(1, whistleSounds),
                            X.b_2(-1091073711, ItemListContent(1, context, whistleSounds), true)
                        )
                    }
                }
                return Unit
            }
        }
    }
}
