package teams

import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.scoreboard.actions.ScoreTextChangeListener
import app.scoreboard.actions.ScoreboardViewModel
import com.lanvobex.virtualscoreboard.MyApplication
import model.Competitor

/**
 * The two teams of a board side by side: name over score. A tap on a score adds the first point
 * step (subtracts it in edit mode); with more steps (1, 2, 3 in basketball) each gets its own
 * button. Names are editable in edit mode. Viewers of a live board only watch. Every change is
 * sent to the live viewers.
 */
@Composable
fun TeamsSection(teams: ScoreboardViewModel) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
        TeamColumn(teams, teams.leftPlayer, "left", ScoreTextChangeListener(teams, 0)) { teams.addToLeft(it) }
        TeamColumn(teams, teams.rightPlayer, "right", ScoreTextChangeListener(teams, 1)) { teams.addToRight(it) }
    }
}

@Composable
private fun TeamColumn(teams: ScoreboardViewModel, player: Competitor, side: String, rename: (String) -> Unit, add: (Int) -> Unit) {
    val context = LocalContext.current
    val large = MyApplication.getBoolean(2131034115)
    val editing = teams.subtractMode.value
    val canScore = !FirebaseSync.started
    // A won match (matchOver, the set boards' match-over state) takes no points until Reset.
    val canTap = canScore && !teams.matchOver.value
    val score = { amount: Int ->
        add(amount)
        LocalBroadcastManager.getInstance(context).sendBroadcast(Intent("SendDataToLive"))
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        if (editing && canScore) {
            BasicTextField(
                value = player.name.value,
                onValueChange = rename,
                singleLine = true,
                textStyle = TextStyle(color = ColorSettings.text1Color.value, fontSize = if (large) 48.sp else 28.sp, textAlign = TextAlign.Center),
                cursorBrush = SolidColor(ColorSettings.text1Color.value),
                modifier = Modifier.testTag("${side}Name")
            )
        } else {
            Text(
                player.name.value,
                color = ColorSettings.text1Color.value,
                fontSize = if (large) 48.sp else 28.sp,
                modifier = Modifier.testTag("${side}Name")
            )
        }
        Text(
            player.score.intValue.toString(),
            color = ColorSettings.text2Color.value,
            fontSize = if (large) 160.sp else 90.sp,
            modifier = Modifier
                .testTag("${side}Score")
                .clickable(enabled = canTap && teams.points.isNotEmpty()) { score(teams.points.first()) }
        )
        // The label the score rules set beside the score, such as "AD" at advantage.
        val label = if (side == "left") teams.firstText.value else teams.secondText.value
        if (label.isNotEmpty()) {
            Text(label, color = ColorSettings.text3Color.value, fontSize = 28.sp, modifier = Modifier.testTag("${side}Label"))
        }
        if (canScore && teams.points.size > 1) {
            Row {
                for (step in teams.points) {
                    TextButton(onClick = { score(step) }, enabled = canTap, modifier = Modifier.testTag("${side}Add$step")) {
                        Text((if (editing) "-" else "+") + step, color = ColorSettings.text1Color.value, fontSize = 22.sp)
                    }
                }
            }
        }
    }
}
