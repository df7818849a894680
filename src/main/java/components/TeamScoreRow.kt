package components

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.ColorSettings
import app.ads.FirebaseSync
import com.lanvobex.virtualscoreboard.MyApplication
import models.Orientation
import models.Side
import scoreboard.CounterState

/**
 * A labelled counter (innings, outs, frames, added minutes...): the name, the value, and one
 * button on the given side. The button adds one; while the counter is limited (enabled, the
 * board's edit mode) it takes one off instead and is hidden once the value is at its bound.
 * Viewers of a live board get no button. Every change goes to onChange and to the live viewers.
 */
@Composable
fun TeamScoreRow(name: String?, orientation: Orientation?, side: Side?, viewModel: CounterState) {
    val context = LocalContext.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The resource flag selects the larger text sizes
        val fontSize = if (MyApplication.getBoolean(2131034115)) 60.sp else 35.sp
        if (orientation == Orientation.Vertical) {
            Text(name ?: "", fontSize = fontSize, color = ColorSettings.text1Color.value)
        }
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            if (orientation == Orientation.Horizontal) {
                Text(name ?: "", fontSize = fontSize, color = ColorSettings.text1Color.value)
            }
            val score = viewModel.value
            val limited = viewModel.enabled
            val hidden = FirebaseSync.started
            // A hidden button still takes its space at alpha 0, so the score does not shift. It is
            // also hidden while the counter is limited and the score is at or below its bound.
            val visible = !hidden && (!limited || score.intValue > viewModel.bound)
            val onClick: () -> Unit = {
                if (limited) {
                    if (score.intValue > viewModel.bound) score.intValue -= 1
                } else {
                    score.intValue += 1
                }
                viewModel.onChange(score.intValue)
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
            }
            val button = @Composable {
                OutlinedButton(
                    onClick = onClick,
                    enabled = visible,
                    modifier = Modifier.size(56.dp).alpha(if (visible) 1.0f else 0.0f).testTag("${name}Button")
                ) {
                    Text(if (limited) "-" else "+", color = ColorSettings.text1Color.value)
                }
            }
            if (side == Side.Left) button()
            Text(
                score.intValue.toString(),
                fontSize = if (MyApplication.getBoolean(2131034115)) 100.sp else 60.sp,
                color = ColorSettings.text2Color.value,
                textAlign = TextAlign.Center,
                modifier = Modifier.testTag("${name}Value")
            )
            if (side == Side.Right) button()
        }
    }
}
