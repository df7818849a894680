package history

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.scoreboard.actions.SetsHistoryViewModel

object History {
    /**
     * The finished sets of the match: the two names, then one column per set with the left
     * player's games over the right player's. Nothing is drawn before the first set ends.
     */
    @Composable
    fun SetsRow(history: SetsHistoryViewModel) {
        if (history.sets.isEmpty()) return
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.testTag("sets")) {
            Column {
                Text(history.leftName.value, color = ColorSettings.text1Color.value, fontSize = 16.sp)
                Text(history.rightName.value, color = ColorSettings.text1Color.value, fontSize = 16.sp)
            }
            for (set in history.sets) {
                Column {
                    Text(set.homeScore.toString(), color = ColorSettings.text2Color.value, fontSize = 16.sp)
                    Text(set.awayScore.toString(), color = ColorSettings.text2Color.value, fontSize = 16.sp)
                }
            }
        }
    }
}
