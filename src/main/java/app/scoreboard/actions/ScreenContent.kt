/*
 * Builds the body of the board's "More" dialog from activity.items. Each entry is cast to a
 * ButtonType and drawn as a row with an icon and a label. A tap passes that ButtonType to one
 * ScoreboardEventHandler of kind 2. The companion's labelOf picks the row's text, and
 * OutlinedIconButton draws its icon.
 */
package app.scoreboard.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.score.ScoreboardActivity
import app.score.ScoreboardEventHandler
import com.lanvobex.virtualscoreboard.R

/**
 * Body of the board's "More" dialog (kind 5): one row per entry of activity.items, icon and
 * label. A tap closes the dialog and runs the action through ScoreboardEventHandler.
 */
class ScreenContent(
    private val activity: ScoreboardActivity,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // A new handler is built on every recomposition, since it is not remembered. Each row's
        // click lambda captures it and passes it that row's ButtonType.
        val onAction = ScoreboardEventHandler(activity, 2)
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            for (item in activity.items) {
                // The cast throws ClassCastException if activity.items holds anything other than a
                // ButtonType, so only ButtonType values may be put there.
                val type = item as ButtonType
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(type) }
                        .padding(horizontal = 24.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 32 dp box gives every row an icon of the same size, so all the labels
                    // start at the same offset.
                    Row(modifier = Modifier.size(32.dp)) { OutlinedIconButton(type, true)() }
                    Spacer(Modifier.width(16.dp))
                    // text1Color is a MutableState, so reading its value here recomposes the rows
                    // when that colour is changed.
                    Text(stringResource(labelOf(type)), color = ColorSettings.text1Color.value, fontSize = 20.sp)
                }
            }
        }
    }

    companion object {
        /**
         * The when covers all fifteen ButtonType entries, so a new entry will not compile until it
         * gets a label here.
         */
        fun labelOf(type: ButtonType): Int = when (type) {
            ButtonType.Paused -> R.string.action_paused
            ButtonType.Play -> R.string.action_play
            ButtonType.Buzzer -> R.string.action_buzzer
            ButtonType.Add -> R.string.action_add
            ButtonType.Done -> R.string.action_done
            ButtonType.Edit -> R.string.action_edit
            ButtonType.Exit -> R.string.action_exit
            ButtonType.Stop -> R.string.action_stop
            ButtonType.Live -> R.string.action_live
            ButtonType.More -> R.string.action_more
            ButtonType.Reset -> R.string.action_reset
            ButtonType.ShotClock -> R.string.action_shotclock
            ButtonType.SwitchSides -> R.string.action_switch_sides
            ButtonType.Timeout -> R.string.action_timeout
            ButtonType.Whistle -> R.string.action_whistle
        }
    }
}
