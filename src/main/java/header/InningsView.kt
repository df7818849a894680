package header

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.ads.FirebaseSync
import models.Orientation
import models.Side
import scoreboard.CounterState
import scoreboard.TopBottomViewModel
import components.TeamScoreRow

/**
 * The inning row: an arrow for the half being played (up = top, down = bottom; a tap switches the
 * half), a 32 gap, then the inning counter on its right side.
 */
@Composable
fun InningsView(innings: CounterState, topBottom: TopBottomViewModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The top row holds interleaveRow, a 32f gap, and the horizontal team score on the
        // right side.
        Text(
            text = if (topBottom.value.intValue == 0) "▲" else "▼",
            color = ColorSettings.text1Color.value,
            fontSize = 35.sp,
            modifier = Modifier.testTag("topBottom").clickable(enabled = !FirebaseSync.started) {
                topBottom.value.intValue = 1 - topBottom.value.intValue
            },
        )
        Spacer(Modifier.width(32.dp))
        val string = LocalContext.current.getString(2131689629)
        TeamScoreRow(string, Orientation.Horizontal, Side.Right, innings)
    }
}
