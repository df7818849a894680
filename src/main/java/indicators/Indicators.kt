package indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.scoreboard.actions.ScoreViewModel
import app.scoreboard.actions.VibrateAction2

object Indicators {
    /**
     * Serve / possession marker under the teams: one dot per side, the side in state.fouls (1 left,
     * 2 right) drawn full, the other faint. A tap moves it to that side. While pending holds true no
     * side is marked yet.
     */
    @Composable
    fun SideIndicator(state: ScoreViewModel, pending: MutableState<Boolean>, modifier: Modifier) {
        val context = LocalContext.current
        Row(modifier = modifier.fillMaxWidth().padding(bottom = 24.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            for (side in 1..2) {
                val marked = !pending.value && state.fouls.intValue == side
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .alpha(if (marked) 1f else 0.25f)
                        .background(ColorSettings.text4Color.value, CircleShape)
                        .testTag("side$side")
                        .clickable(enabled = !FirebaseSync.started) {
                            pending.value = false
                            // Kind 0 marks side 1, kind 1 side 2; it vibrates and tells the viewers.
                            VibrateAction2(state, context, side - 1)()
                        }
                )
            }
        }
    }
}
