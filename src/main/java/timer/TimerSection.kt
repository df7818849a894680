package timer

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.DispatchAction
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.colors.contrastColor
import app.components.TimerText
import app.dimens.ActionBarHeight
import app.scoreboard.actions.TimerViewModel
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.R
import ui.ClockViewModel

/**
 * The timer row of the timed boards: start/stop icon, the clock, and the period. It starts below
 * the action bar, so the bar's buttons never cover the clock.
 */
@Composable
fun TimerSection(timerViewModel: TimerViewModel, periodViewModel: ClockViewModel) {
    Row(
        modifier = Modifier.padding(top = ActionBarHeight).fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val context = LocalContext.current
        // The icon follows the timer's running state.
        val icon = if (timerViewModel.isRunning()) 2131230852 else 2131230856
        // The weights sum to 6.5, and the timer text gets 2 of that, room for "10:00" on one line.
        Spacer(Modifier.weight(1.0f))
        val painter = painterResource(icon)
        val tint = contrastColor(ColorSettings.backgroundColor.value)
        // Tint filter in SrcIn mode
        val filter = ColorFilter.tint(tint, BlendMode.SrcIn)
        // The start/stop action is remembered and rebuilt only for a new timer or context.
        val onToggle = remember(timerViewModel, context) { DispatchAction(5, timerViewModel, context) }
        Image(
            painter, "",
            // Only the icon itself takes the tap, not the whole weighted share of the row.
            modifier = Modifier
                .weight(1.0f)
                .wrapContentWidth()
                .size(48.dp)
                .clickable { onToggle() }
                .alpha(if (FirebaseSync.started) 0.0f else 1.0f),
            colorFilter = filter
        )
        Spacer(Modifier.weight(0.25f))
        TimerText(
            timerViewModel, ColorSettings.text3Color.value,
            if (MyApplication.getBoolean(2131034115)) 120f else 60f,
            Modifier.weight(2.0f).testTag("timer")
        )
        Spacer(Modifier.weight(0.25f))
        PeriodDisplay(periodViewModel, context, Modifier.weight(1.0f))
        Spacer(Modifier.weight(1.0f))
    }
}

/**
 * The period number. In edit mode a tap moves to the next period (after the last one back to 1)
 * and tells the board through onClick.
 */
@Composable
fun PeriodDisplay(clock: ClockViewModel, context: Context, modifier: Modifier) {
    Text(
        stringResource(R.string.period_short, clock.period.intValue),
        color = ColorSettings.text4Color.value,
        fontSize = if (MyApplication.getBoolean(2131034115)) 60.sp else 36.sp,
        textAlign = TextAlign.Center,
        modifier = modifier
            .testTag("period")
            .clickable(enabled = clock.editMode.value && !FirebaseSync.started) { clock.next() }
    )
}
