package period

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.scoreboard.actions.ScoreViewModel

/**
 * The row under the teams: the home value, the row's title (teamName, such as "Fouls") and the
 * guest value. A tap adds one; in the row's edit mode (proUser) it takes one off, never below 0.
 * Changes go to the live viewers.
 */
@Composable
fun PeriodSection(state: ScoreViewModel) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Counter(state, state.homeScore, "home")
        Text(state.teamName.value, color = ColorSettings.text1Color.value, fontSize = 24.sp)
        Counter(state, state.guestScore, "guest")
    }
}

@Composable
private fun Counter(state: ScoreViewModel, value: MutableIntState, tag: String) {
    val context = LocalContext.current
    Text(
        value.intValue.toString(),
        color = ColorSettings.text4Color.value,
        fontSize = 40.sp,
        modifier = Modifier
            .testTag("${tag}Value")
            .clickable(enabled = !FirebaseSync.started) {
                value.intValue = value.intValue + if (state.isPro()) -1 else 1
                state.clampScores()
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
            }
    )
}
