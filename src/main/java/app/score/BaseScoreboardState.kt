/*
 * Ties a scoreboard's timer to play controls, saved state and the screen. Play and Stop set the
 * pause flag before the base handling runs, buildState saves the timer under "tempo", and
 * restoreState reads it back, taking off the time passed since "date" while running. Timer values
 * scale by ten per second, as both tempo * 10 and (now - date) * 10 show. Content draws the
 * scoreboard, then, while expanded, two toggles that reset the timer.
 */
package app.score

import android.icu.util.Calendar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.ads.FirebaseSync
import app.layout.screenPadding
import app.scoreboard.actions.ButtonType
import app.ui.typography.AppTheme
import app.widgets.FeatureToggle

// --- Abstract Scoreboard State ---
abstract class BaseScoreboardState : ScoreboardActivity() {
    var tempo: Int = 0
    var pendingTempo: Int = 0
    /**
     * neverEqualPolicy makes every assignment notify readers, even one of the same value, so
     * Content recomposes each time expanded is set.
     */
    val expanded: MutableState<Boolean> = mutableStateOf(true, policy = neverEqualPolicy())

    override fun handleAction(type: ButtonType) {
        val timer = timer
        // The pause flag changes before super.handleAction runs, and every type, ignored ones
        // included, still reaches the base handling.
        when (type) {
            ButtonType.Stop -> timer.isPaused = true
            ButtonType.Play -> timer.isPaused = false
            else -> println("Nothing happens")
        }
        super.handleAction(type)
    }

    override fun setupController() {
        super.setupController()

        val extraSet = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        val awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        val homeList = mutableStateListOf(ButtonType.Reset)

        // These are set after super.setupController(), so these lists and items replace any that
        // the base assigned.
        eventLists.homeList = homeList
        eventLists.awayList = awayList
        eventLists.extraList = extraSet

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )
    }

    override fun buildState(): Map<String, Any?> {
        // Map + gives later entries precedence, so "tempo" overrides a base key of that name, and
        // pendingExtras overrides both.
        return super.buildState() + mapOf(
            "tempo" to timer.elapsedSeconds.value
        ) + pendingExtras
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        // Only a positive pendingTempo seeds the stopped timer, so pendingTempo 5 gives 50, while
        // zero leaves whatever value stop() left.
        if (pendingTempo > 0) {
            timer.elapsedSeconds.intValue = pendingTempo * 10
        }
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        val running = (dict["isPlaying"] as? Boolean) ?: false
        timer.isRunning = running
        timer.elapsedSeconds.intValue = (dict["tempo"] as? Number)?.toInt() ?: 0

        if (timer.isRunning) {
            val now = Calendar.getInstance().timeInMillis / 1000
            // The seconds since the saved "date" are scaled by ten and subtracted from the saved
            // tempo. Tempo 600 saved 30 s ago gives 600 - 300 = 300, while 70 s ago gives -100,
            // which the clamp below turns into 0.
            val elapsed =
                (now - ((dict["date"] as? Number)?.toInt() ?: 0)) * 10
            val correctedTempo = (((dict["tempo"] as? Number)?.toInt() ?: 0)) - elapsed
            // A live viewer keeps the uncorrected saved tempo.
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.intValue =
                    if (correctedTempo.compareTo(0) > 0) correctedTempo.toInt() else 0
            }
            timer.start()
        } else {
            timer.stop()
        }
    }

    /**
     * Draws the scoreboard, then overlays the two toggles when expanded is true. content is
     * called last.
     */
    @Composable
    open fun Content() {
        AppTheme(
            content = {
                ScoreboardLambda(
                    state = this@BaseScoreboardState,
                    variant = 1
                )()
            }
        )
        if (expanded.value) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Both click lambdas read the field when clicked, not when remembered, so a later
                // change to tempo or pendingTempo is still used; pendingTempo 3 sets the timer to
                // 30.
                Row(
                    modifier = Modifier.fillMaxSize().padding(screenPadding()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // For a live viewer both toggles are disabled and fully transparent, but they
                    // still take up their space.
                    FeatureToggle(
                        value = tempo,
                        selected = true,
                        enabled = !FirebaseSync.started,
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .alpha(if (FirebaseSync.started) 0f else 1f),
                        onClick = remember(this@BaseScoreboardState) { { timer.elapsedSeconds.intValue = tempo * 10 } }
                    )
                    // This weighted spacer takes all the spare width, pushing the two toggles to
                    // opposite edges of the padded row.
                    Spacer(Modifier.weight(1f))
                    FeatureToggle(
                        value = pendingTempo,
                        selected = true,
                        enabled = !FirebaseSync.started,
                        modifier = Modifier
                            .padding(vertical = 4.dp)
                            .alpha(if (FirebaseSync.started) 0f else 1f),
                        onClick = remember(this@BaseScoreboardState) { { timer.elapsedSeconds.intValue = pendingTempo * 10 } }
                    )
                }
            }
        }
        content()
    }
}
