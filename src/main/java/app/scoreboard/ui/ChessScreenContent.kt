/*
 * Draws a two-player chess clock from the ChessActivity's state. ChessActivityContent stacks two
 * ChessClockPane halves around a control row, and each pane reads its own TimerViewModel, move
 * count and status colour, so a change to any of them recomposes only what reads it. Taps are not
 * handled here: they go to ChessTurnClickHandler or ChessViewModelHandler instances, and the
 * latter receive the pane's own timer as their argument. Screen colours come from ColorSettings,
 * while the panes draw black text on their status colour.
 */
package app.scoreboard.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.components.timeText
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.TimerViewModel
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.R
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity

/**
 * Chess clock: the top player's half is turned towards them. A tap on your own half ends your move
 * and starts the other clock (ChessTurnClickHandler 0 and 2); the middle row holds play/pause
 * (ChessTurnClickHandler 1) and the board's buttons. In edit mode each half offers reset and +1
 * minute for its clock (ChessViewModelHandler 1 and 2).
 */
@Composable
fun ChessActivityContent(activity: ChessActivity) {
    Surface(modifier = Modifier.fillMaxSize(), color = ColorSettings.backgroundColor.value) {
        Column(modifier = Modifier.fillMaxSize()) {
            // Rotated 180 degrees so the player facing the other end can read it. Its weight(1f)
            // matches the bottom pane's, so the two halves split evenly whatever height the middle
            // row leaves. remember keyed on activity keeps one handler across recompositions and
            // builds a new one only when the activity changes.
            ChessClockPane(
                activity,
                activity.topTimer,
                activity.topPlayer.score.intValue,
                activity.topStatus,
                "top",
                remember(activity) { ChessTurnClickHandler(activity, 0) },
                Modifier.weight(1f).rotate(180f),
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(4.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Remembered for the same reason as the panes' handlers, so the button gets the
                // same handler instance on every recomposition.
                val onPlayPause = remember(activity) { ChessTurnClickHandler(activity, 1) }
                TextButton(onClick = onPlayPause, modifier = Modifier.testTag("chessPlayPause")) {
                    // The label comes from activity.timer's running state as this row composes:
                    // pause while running, play otherwise.
                    Text(
                        MyApplication.context.getString(if (activity.timer.isRunning()) R.string.chess_pause else R.string.chess_play),
                        color = ColorSettings.text1Color.value,
                    )
                }
                // There is one button per entry of activity.controls, in list order, and each tap
                // goes straight to handleAction without a handler object.
                for (type in activity.controls) {
                    TextButton(onClick = { activity.handleAction(type) }) {
                        Text(buttonLabel(type), color = ColorSettings.text1Color.value)
                    }
                }
            }
            // The unrotated half for the player at this end, driven by ChessTurnClickHandler kind
            // 2.
            ChessClockPane(
                activity,
                activity.bottomTimer,
                activity.bottomPlayer.score.intValue,
                activity.bottomStatus,
                "bottom",
                remember(activity) { ChessTurnClickHandler(activity, 2) },
                Modifier.weight(1f),
            )
        }
    }
}

/**
 * One clock half shows the elapsed time, the move count, and either the edit button or the reset
 * and +1:00 buttons. The testTag becomes "topClock" or "bottomClock" from side.
 */
@Composable
private fun ChessClockPane(
    activity: ChessActivity,
    timer: TimerViewModel,
    moves: Int,
    status: MutableState<Color>,
    side: String,
    onTap: () -> Unit,
    modifier: Modifier,
) {
    // Modifier order matters here: padding comes before background and clickable, so the 8dp
    // margin is neither coloured nor tappable, and only the inner box calls onTap.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(8.dp)
            .background(status.value)
            .testTag("${side}Clock")
            .clickable(onClick = onTap),
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The font size is 140sp when that stored boolean setting is true and 80sp otherwise.
            Text(
                timeText(timer.elapsedSeconds.intValue),
                fontSize = if (MyApplication.getBoolean(2131034115)) 140.sp else 80.sp,
                fontWeight = FontWeight.Bold,
                color = Color.Black,
            )
            // The move label is followed by a space and the count passed in.
            Text(
                MyApplication.context.getString(R.string.chess_moves) + " " + moves,
                fontSize = 20.sp,
                color = Color.Black,
            )
            // When isLocked is true the pane shows reset (kind 1) and +1:00 (kind 2); otherwise it
            // shows only the edit button (kind 0). Each handler is built on the click and called
            // at once with this pane's timer, so the same kinds serve both clocks.
            if (activity.isLocked.value) {
                Row {
                    TextButton(onClick = { ChessViewModelHandler(activity, 1)(timer) }) {
                        Text(MyApplication.context.getString(R.string.chess_reset_clock), color = Color.Black)
                    }
                    TextButton(onClick = { ChessViewModelHandler(activity, 2)(timer) }) {
                        Text("+1:00", color = Color.Black)
                    }
                }
            } else {
                TextButton(onClick = { ChessViewModelHandler(activity, 0)(timer) }) {
                    Text(MyApplication.context.getString(R.string.chess_edit_clock), color = Color.Black)
                }
            }
        }
    }
}

/**
 * Four types get a translated label, and any other ButtonType falls back to its enum name.
 */
private fun buttonLabel(type: ButtonType): String = when (type) {
    ButtonType.Reset -> MyApplication.context.getString(R.string.chess_reset)
    ButtonType.Edit -> MyApplication.context.getString(R.string.chess_edit_clock)
    ButtonType.Done -> MyApplication.context.getString(R.string.chess_done)
    ButtonType.More -> MyApplication.context.getString(R.string.chess_more)
    else -> type.name
}
