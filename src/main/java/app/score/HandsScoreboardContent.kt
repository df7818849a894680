/*
 * Shows the hands scoreboard: the player grid editor, a large time readout and two hand images
 * scaled by the activity's leftHandScale and rightHandScale. Branch 0 builds this screen, branch 1
 * draws branch 0 inside a Surface with the background colour, and any other branch calls the
 * activity's own Content. Each image's MutableInteractionSource is shared by its clickable and a
 * LaunchedEffect, which hands that source's interactions to a task object.
 */
package app.score

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ads.ColorSettings
import app.scoreboard.actions.MultiActionHandler
import playergrid.PlayerGridEditor
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import app.scoreboard.actions.TimerViewModel
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity

class HandsScoreboardContent(
    private val activity: HandsScoreboardActivity,
    private val branch: Int
) {

    @Composable
    operator fun invoke() {
        when (branch) {
            0 -> {
                // Remembered per activity so the handler survives recomposition.
                val onAction = remember(activity) { MultiActionHandler(activity, 9) }
                PlayerGridEditor(activity.eventLists) { onAction(it) }

                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // A boolean setting picks a 270 sp or a 120 sp readout.
                    val fontSize: Float = if (MyApplication.getBoolean(2131034115)) 270f else 120f
                    HandsTimeText(activity.timer, ColorSettings.text1Color.value, fontSize, Modifier)
                    Spacer(Modifier.height(8.dp))

                    Row {
                        val leftInteractionSource = remember { MutableInteractionSource() }
                        val rightInteractionSource = remember { MutableInteractionSource() }

                        Spacer(Modifier.weight(1f))
                        // The empty onClick and null indication let presses reach
                        // leftInteractionSource without a ripple; the collecting task, not
                        // onClick, reacts to them.
                        Image(
                            painterResource(2131230830),
                            "",
                            Modifier
                                .clickable(
                                    interactionSource = leftInteractionSource,
                                    indication = null,
                                    onClick = {}
                                )
                                .scale(activity.leftHandScale.floatValue)
                        )
                        Spacer(Modifier.weight(1f))
                        Image(
                            painterResource(2131230862),
                            "",
                            Modifier
                                .clickable(
                                    interactionSource = rightInteractionSource,
                                    indication = null,
                                    onClick = {}
                                )
                                .scale(activity.rightHandScale.floatValue)
                        )
                        Spacer(Modifier.weight(1f))

                        // Presses on each image are collected while the screen is shown
                        LaunchedEffect(
                            leftInteractionSource,
                            remember(activity) { HandsScoreboardLeftTask(leftInteractionSource, activity) }
                        )
                        // Keyed on the interaction source, so collection lasts while this content
                        // stays composed and restarts only if the source changes.
                        LaunchedEffect(
                            rightInteractionSource,
                            remember(activity) { HandsScoreboardRightTask(rightInteractionSource, activity) }
                        )
                    }
                }
            }
            1 -> {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = ColorSettings.backgroundColor.value
                ) {
                    HandsScoreboardContent(activity, 0)()
                }
            }
            else -> {
                activity.Content()
            }
        }
    }
}

/**
 * The hands timer counts hundredths of a second: 1234 shows "12.34", 6543 shows "1:05.43".
 */
fun handsTimeText(hundredths: Int): String {
    // 6000 hundredths make a minute, and minutes are not capped, so 360000 shows as 60:00.00.
    val minutes = hundredths / 6000
    // Whole seconds wrap at 60 once minutes are split off.
    val seconds = (hundredths / 100) % 60
    val rest = hundredths % 100
    // Below one minute the minute field is dropped and seconds are not zero-padded: 0 shows 0.00
    // and 905 shows 9.05.
    return if (minutes > 0) "%d:%02d.%02d".format(minutes, seconds, rest) else "%d.%02d".format(seconds, rest)
}

/**
 * Passes timer.elapsedSeconds to handsTimeText as hundredths; the monospace font gives every digit
 * the same width, so the readout does not shift as it counts.
 */
@Composable
private fun HandsTimeText(timer: TimerViewModel, color: Color, fontSize: Float, modifier: Modifier) {
    Text(
        text = handsTimeText(timer.elapsedSeconds.intValue),
        color = color,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.Monospace,
        modifier = modifier
    )
}
