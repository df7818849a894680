/*
 * Holds one-argument bodies chosen by kind, each reading its inputs from first and second. They
 * store a measured size into two int states, add a point with a live broadcast and vibration, and
 * turn a touch on a color wheel into a color and point. Others load a live-score code into
 * FirebaseSync or fill lazy lists for the main screen and the sound picker. Kinds without their
 * own branch, 3 included, fall into the sound-list branch and cast value to LazyListScope.
 */
package app.scoreboard.actions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntSize
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.lanvobex.virtualscoreboard.controllers.LiveScoresActivity
import com.lanvobex.virtualscoreboard.controllers.MainActivity
import com.lanvobex.virtualscoreboard.controllers.SelectSoundActivity
import app.compose.MainListItems
import app.compose.ScoreCounterItem
import app.ads.ConsentListener
import app.ads.FirebaseSync
import app.ads.PurchaseState
import app.ui.screens.ItemListContent
import app.ui.screens.ListItemGetter
import app.ui.screens.SportItemLambda
import app.util.increment

/**
 * One-argument lambda bodies; [kind] selects which one runs.
 */
@OptIn(ExperimentalFoundationApi::class)
class ScoreboardActions(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                // Splits a packed offset into its x and y parts
                val offset = value as IntSize
                (first as MutableIntState).intValue = offset.width
                (second as MutableIntState).intValue = offset.height
                return Unit
            }
            1 -> {
                increment((first as ScoreCounterItem).score, 1)
                // LocalBroadcastManager delivers only to receivers in this process registered for
                // "SendDataToLive"; second is smart-cast to Context from here on.
                LocalBroadcastManager.getInstance(second as Context).sendBroadcast(Intent("SendDataToLive"))
                // From API 31 the vibrator is VibratorManager's default one; older releases read
                // the vibrator service directly. Either way it vibrates for 50 ms, with -1 asking
                // for the default amplitude.
                val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= 31) {
                    (second.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                } else {
                    second.getSystemService("vibrator") as Vibrator
                }
                vibrator.vibrate(VibrationEffect.createOneShot(50L, -1))
                return Unit
            }
            2 -> {
                // Maps a touch position inside the wheel to a hue/saturation color and a clamped point
                val position = value as Offset
                val center = first as MutableState<*>
                val radius = second as MutableState<*>
                val delta = position - (center.value as Offset)
                val angle = Math.atan2(delta.y.toDouble(), delta.x.toDouble()).toFloat()
                // With screen y pointing down, a touch 10 px right of center gives angle 0 and hue
                // 0. A touch 10 px above gives angle about -1.571 and hue 90, and one 10 px below
                // gives hue 270.
                val hue = (-(57.295776f * angle) + 360.0f) % 360.0f
                val x = delta.x
                val xSquared = delta.x * x
                val y = delta.y
                // With radius 100, a touch 50 px away gives saturation 0.5 and one 150 px away is
                // capped at 1.
                val saturation = Math.min(
                    Math.sqrt((delta.y * y + xSquared).toDouble()).toFloat()
                            / (radius.value as Number).toFloat(),
                    1.0f
                )
                val distance = (radius.value as Number).toFloat() * saturation
                val angleRadians = angle.toDouble()
                // The point is rebuilt from the angle and capped distance, so a touch at (150, 0)
                // from center with radius 100 lands at center plus (100, 0), on the rim.
                val point = Offset(
                        Math.cos(angleRadians).toFloat() * distance,
                        Math.sin(angleRadians).toFloat() * distance
                    ) + (center.value as Offset)
                // If Color.hsv rejects its arguments, for example a NaN saturation when the radius
                // is 0 and the touch is on the center, black is returned with the same point.
                return try {
                    Pair(Color.hsv(hue, saturation, 1.0f), point)
                } catch (e: IllegalArgumentException) {
                    Pair(Color.hsv(0.0f, 0.0f, 0.0f), point)
                }
            }
            4 -> {
                val input = first as MutableState<*>
                // An empty field does nothing. Otherwise the parsed number must be stored in
                // pathId before initReference, because reference is read only after that call.
                if (input.value != "") {
                    val code = Integer.parseInt(input.value as String)
                    val activity = second as LiveScoresActivity
                    FirebaseSync.pathId = code
                    FirebaseSync.initReference()
                    val onLoaded = MultiActionHandler(activity, 6)
                    val reference = FirebaseSync.reference
                    if (reference != null) {
                        // Reads the reference once and reports the result on success
                        val task: Task<DataSnapshot> = reference.get()
                        // No failure listener is added, and a null reference means no read at all.
                        task.addOnSuccessListener(ConsentListener(MultiActionHandler(onLoaded, 13)))
                    }
                }
                return Unit
            }
            5 -> {
                val scope = value as LazyListScope
                if (!PurchaseState.removeAds) {
                    scope.item { ScreenComposables(first as MainActivity, 2)() }
                }
                val list = MainListItems.list
                // A null key lets the lazy list key items by position; ListItemGetter(0, list) is
                // the content-type function.
                scope.items(
                    list.size,
                    null,
                    ListItemGetter(0, list),
                    { index -> SportItemLambda(list, second as Context, 1)(this, index) }
                )
                return Unit
            }
            else -> {
                val scope = value as LazyListScope
                val activity = first as SelectSoundActivity
                val type = activity.type
                val context = second as Context
                val whistleSounds = activity.whistleSounds
                val buzzerSounds = activity.buzzerSounds
                // A type other than these three adds no items; "soundEndPeriod" lists buzzer
                // sounds and then whistle sounds, each under its own sticky header.
                when (type) {
                    "soundBuzzer" -> {
                        scope.items(
                            buzzerSounds.size,
                            null,
                            ListItemGetter(2, buzzerSounds),
                            { index -> ItemListContent(2, context, buzzerSounds)(this, index) }
                        )
                    }
                    "soundWhistle" -> {
                        scope.items(
                            whistleSounds.size,
                            null,
                            ListItemGetter(3, whistleSounds),
                            { index -> ItemListContent(3, context, whistleSounds)(this, index) }
                        )
                    }
                    "soundEndPeriod" -> {
                        scope.stickyHeader { LabelRenderer(context, 6)() }
                        scope.items(
                            buzzerSounds.size,
                            null,
                            ListItemGetter(4, buzzerSounds),
                            { index -> ItemListContent(4, context, buzzerSounds)(this, index) }
                        )
                        scope.stickyHeader { LabelRenderer(context, 7)() }
                        scope.items(
                            whistleSounds.size,
                            null,
                            ListItemGetter(1, whistleSounds),
                            { index -> ItemListContent(1, context, whistleSounds)(this, index) }
                        )
                    }
                }
                return Unit
            }
        }
    }
}
