/*
 * Shows one row of the clocks list. A fixed table in ClockPicker ties each clock to a sport and a
 * title string, and the row draws that sport's icon and name beside the title. ClockItem only
 * carries these three values from the table to the layout, and a tap hands the clock back through
 * onItemClick.
 */
package app.helpers

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.models.ClockType
import app.models.Sport
import com.lanvobex.virtualscoreboard.R

/**
 * One clock of the clocks list: the clock, the sport whose icon and name it shows, and its title.
 */
class ClockItem(val clock: ClockType, val sportInfo: Sport, val titleRes: Int)

// One row of the clocks and timers list: the sport icon, the clock's title and the sport's name.
// A tap calls onItemClick with the clock.
@Composable
fun ClockPicker(clock: ClockType, onItemClick: (ClockType) -> Unit) {
    /**
     * The when covers every ClockType without an else, so a new clock does not compile until it
     * gets a branch here. Shot, for example, shows the basketball icon and name under
     * R.string.shot_clock.
     */
    val item = when (clock) {
        ClockType.Action -> ClockItem(ClockType.Action, Sport.infoFor(Sport.Poker), R.string.action_clock)
        ClockType.Pitch -> ClockItem(ClockType.Pitch, Sport.infoFor(Sport.Baseball), R.string.pitch_clock)
        ClockType.Play -> ClockItem(ClockType.Play, Sport.infoFor(Sport.Football), R.string.play_clock)
        ClockType.Shot -> ClockItem(ClockType.Shot, Sport.infoFor(Sport.Basketball), R.string.shot_clock)
    }
    /**
     * clickable comes after padding, so only the area inside the 16 dp and 8 dp margins takes
     * taps.
     */
    Row(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clickable { onItemClick(clock) },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val sportInfo = item.sportInfo
        Image(
            painter = painterResource(sportInfo.iconRes),
            contentDescription = "",
            modifier = Modifier.size(60.dp),
        )
        Column(
            modifier = Modifier.padding(start = 8.dp),
            verticalArrangement = Arrangement.Center,
        ) {
            // The title is bold at 20 sp, above the sport's name at 14 sp, and both are white.
            Text(
                text = stringResource(item.titleRes),
                style = TextStyle(color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(sportInfo.nameRes),
                style = TextStyle(color = Color.White, fontSize = 14.sp),
            )
        }
    }
}
