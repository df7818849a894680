/*
 * Builds the boxing scoreboard screen in Compose. BoxingRoot hands all drawing to the activity's
 * renderScreen. BoxingScreen fills the window with the configured background colour.
 * BoxingScreenContent places a player grid editor and a column over it; the column holds the timer
 * toggle icon, the period section and the timer text.
 */
package app.scoreboard.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity

import app.actions.DispatchAction
import score.PeriodBestOfSection
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.components.TimerText
import app.dimens.TimerIconSize
import playergrid.PlayerGridEditor

@Composable
fun BoxingScreenContent(activity: BoxingActivity) {
    // Keyed on the activity, so one callback survives recompositions and is rebuilt only when a
    // different activity is passed. The grid's events are forwarded to it one at a time.
    val onAction = remember(activity) { BoxingViewModelCallback(activity, 1) }
    PlayerGridEditor(
        activity.eventLists,
        { onAction(it) }
    )

    // Emitted as a sibling of the grid editor, not inside it, so both go into the Surface's
    // content layout.
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val context = LocalContext.current
        // Remembered per activity and context pair; a change of either yields a new dispatcher.
        val onToggle = remember(activity, context) { DispatchAction(9, activity, context) }

        Row {
            // The drawable switches between two resources on each recomposition, depending on
            // whether the activity's timer runs. While FirebaseSync.started is true the icon is
            // fully transparent but still takes up its space in the row.
            Image(
                painter = painterResource(
                    if (activity.timer.isRunning())
                        2131230852
                    else
                        2131230856
                ),
                contentDescription = "",
                // Only the icon itself takes the tap, not the whole half row (the bar's buttons
                // sit above its left part).
                modifier = Modifier.wrapContentWidth()
                    .size(TimerIconSize)
                    .clickable { onToggle() }
                    .weight(1f)
                    .alpha(if (FirebaseSync.started) 0f else 1f),
                colorFilter = ColorFilter.tint(ColorSettings.text1Color.value),
            )
            // Takes the other equal share of the row width, so the icon and this spacer split the
            // row one to one.
            Spacer(Modifier.weight(1f))
        }

        // Spare vertical space is shared with the bottom spacer in the ratio 1 : 2.5. For example,
        // 350 dp free gives 100 dp above the period section and 250 dp below the timer.
        Spacer(Modifier.weight(1f))

        // The size argument grows from 45 to 100 when the flag read through
        // MyApplication.getBoolean is set; TimerText below reads the same flag to go from 150 to
        // 340.
        PeriodBestOfSection(
            activity.buttonState,
            if (MyApplication.getBoolean(2131034115))
                100f
            else
                45f,
            Modifier.padding(
                bottom = 16.dp
            )
        )

        TimerText(
            activity.timer,
            ColorSettings.text3Color.value,
            if (MyApplication.getBoolean(2131034115))
                340f
            else
                150f,
            Modifier
        )

        Spacer(Modifier.weight(2.5f))
    }
}

@Composable
fun BoxingScreen(activity: BoxingActivity) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = ColorSettings.backgroundColor.value,
    ) {
        BoxingScreenContent(activity)
    }
}

@Composable
fun BoxingRoot(activity: BoxingActivity) {
    activity.renderScreen()
}
