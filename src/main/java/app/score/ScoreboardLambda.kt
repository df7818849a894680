/*
 * Draws the scoreboard body: a player grid editor with its action bar, a play or pause icon and
 * the timer text. Variant 0 draws this content directly. Any other variant wraps variant 0 in a
 * full-size Surface painted with the configured background color, and BaseScoreboardState.Content
 * uses it this way with variant 1. Grid actions go to the state's handleAction, and the icon
 * dispatches through DispatchAction.
 */
package app.score

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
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
import app.actions.DispatchAction
import app.ads.ColorSettings
import app.ads.FirebaseSync
import app.colors.contrastColor
import app.components.TimerText
import playergrid.PlayerGridEditor
import app.dimens.TimerIconSize
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.R

// --- Lambdas ---
class ScoreboardLambda(
    private val state: BaseScoreboardState,
    private val variant: Int
) {

    @Composable
    operator fun invoke() {

        when (variant) {
            0 -> {
                // Keyed on state, so the action bar keeps the same callback across recompositions
                // until the state object changes.
                val onAction = remember(state) { { type: ButtonType -> state.handleAction(type) } }
                PlayerGridEditor(state.eventLists, onAction)

                Column(
                    modifier = Modifier.padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The context is read here because DispatchAction needs it. The click callback
                    // is remembered per state and context pair, so a new context yields a new
                    // callback.
                    val ctx = LocalContext.current
                    // The icon shows pause while the timer runs and play otherwise.
                    val timerIconRes = if (state.timer.isRunning())
                        R.drawable.baseline_pause_circle_outline_24
                    else
                        R.drawable.baseline_play_circle_outline_24

                    // Weights 1 and 2 split the spare width so the icon sits about a third of the
                    // way across; with 300 dp spare, 100 dp lie left of it and 200 dp right.
                    Row {
                        Spacer(Modifier.weight(1f))
                        // For a live viewer the icon is drawn fully transparent but keeps its
                        // size, so the layout does not shift.
                        Image(
                            painter = painterResource(timerIconRes),
                            contentDescription = "",
                            colorFilter = ColorFilter.tint(contrastColor(ColorSettings.backgroundColor.value)),
                            modifier = Modifier
                                .size(TimerIconSize)
                                .clickable(onClick = remember(state, ctx) { { DispatchAction(7, state, ctx)(); Unit } })
                                .alpha(if (FirebaseSync.started) 0f else 1f)
                        )
                        Spacer(Modifier.weight(2f))
                    }
                    // Column spacers weighted 1 and 2.5 split the spare height around the timer
                    // text; with 350 dp spare, 100 dp go above it and 250 dp below.
                    Spacer(Modifier.weight(1f))
                    TimerText(
                        state.timer,
                        ColorSettings.text3Color.value,
                        // bool resource choosing the large timer size
                        if (MyApplication.getBoolean(2131034115)) 340f else 150f,
                        Modifier
                    )
                    Spacer(Modifier.weight(2.5f))
                }
                return
            }

            else -> {
                // Any variant other than 0 ends here: the Surface fills the space with the
                // background color and draws variant 0 inside it, so the recursion stops after one
                // level.
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = ColorSettings.backgroundColor.value,
                    content = {
                        ScoreboardLambda(
                            state = state,
                            variant = 0
                        )()
                    }
                )
                return
            }
        }
    }
}
