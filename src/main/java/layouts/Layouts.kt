package layouts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ads.ColorSettings
import app.scoreboard.actions.ScoreViewModel
import timer.PeriodDisplay
import ui.ClockViewModel

object Layouts {
    /**
     * modifier drawn at the given alpha (0 hides it but keeps its space).
     */
    fun alpha(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)

    /**
     * The top row of the set-based boards: the set number and, while firstRun holds (boards that
     * clear it only show points there), the row's game score such as "Game 3 - 2".
     */
    @Composable
    fun ScoreRow(clock: ClockViewModel, gameScore: ScoreViewModel) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            PeriodDisplay(clock, LocalContext.current, Modifier)
            if (gameScore.firstRun) {
                Text(
                    "${gameScore.teamName.value} ${gameScore.homeScore.intValue} - ${gameScore.guestScore.intValue}",
                    color = ColorSettings.text4Color.value,
                    fontSize = 28.sp,
                    modifier = Modifier.testTag("gameScore")
                )
            }
        }
    }
}
