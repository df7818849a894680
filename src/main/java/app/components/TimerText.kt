package app.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.scoreboard.actions.TimerViewModel

/**
 * The clock of a timer. elapsedSeconds holds tenths of a second: from one minute up it shows
 * minutes and seconds (1353 gives "2:15"), below a minute seconds and tenths (453 gives "45.3").
 */
fun timeText(tenths: Int): String {
    val minutes = tenths / 600
    val seconds = (tenths - minutes * 600) / 10
    return if (minutes > 0) {
        "%d:%02d".format(minutes, seconds)
    } else {
        "%d.%d".format(seconds, tenths % 10)
    }
}

@Composable
fun TimerText(timer: TimerViewModel, color: Color, fontSize: Float, modifier: Modifier) {
    Text(
        text = timeText(timer.elapsedSeconds.intValue),
        color = color,
        fontSize = fontSize.sp,
        fontFamily = FontFamily.Monospace,
        textAlign = TextAlign.Center,
        modifier = modifier
    )
}
