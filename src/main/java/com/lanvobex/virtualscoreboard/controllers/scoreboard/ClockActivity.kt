/*
 * Shows a countdown clock on the shared scoreboard screen. Taps on two cards set minutes and
 * seconds, and clearPreviousState loads them into the timer in tenths of a second. buildState
 * saves the running tenths under "tempo". restoreState reads that value back, subtracts the time
 * passed since the saved "date" and restarts the timer if it was playing.
 */
package com.lanvobex.virtualscoreboard.controllers.scoreboard

import app.ads.FirebaseSync

import android.icu.util.Calendar
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import components.ActionButtonType
import components.ScoreCard
import insets.screenPadding
import theme.ScoreboardTheme

class ClockActivity : ScoreboardActivity() {

    /**
     * When false, ClockControls leaves out the minute and second cards but still draws the
     * scoreboard and the action menu.
     */
    val showControls = mutableStateOf(true)
    /**
     * These only reach the timer when clearPreviousState runs; changing them later leaves a
     * running timer untouched.
     */
    var minutes by mutableStateOf(0)
    var seconds by mutableStateOf(0)

    override fun handleAction(type: ActionButtonType) {
        // ordinal 4 pauses the timer, ordinal 5 starts it
        when (type.ordinal) {
            4 -> timerState.updatePlaying(false)
            5 -> timerState.updatePlaying(true)
            else -> println("Nothing happens")
        }
        // The timer is paused or started before the parent class handles the same action.
        super.handleAction(type)
    }

    override fun setupDownListener() {
        super.setupDownListener()

        // These assignments run after the parent setup, so they replace whatever menu layout it
        // built.
        actionMenu.actionTopButton = mutableStateListOf(ActionButtonType.Reset)
        actionMenu.actionMiddleButtons = mutableStateListOf(ActionButtonType.Edit, ActionButtonType.More)
        actionMenu.actionBottomButtons = mutableStateListOf(ActionButtonType.Buzzer, ActionButtonType.Whistle)
        items = listOf(ActionButtonType.Edit, ActionButtonType.Live, ActionButtonType.Timeout, ActionButtonType.Buzzer, ActionButtonType.Whistle, ActionButtonType.Reset)
    }

    override fun buildState(): Map<String, Any?> {
        val state = super.buildState().toMutableMap()
        state.putAll(buildMap {
            put("tempo", timerState.timer.value)
        })
        // Extras are merged last, so a key in extras named "tempo" replaces the timer value.
        state.putAll(extras)
        return state
    }

    override fun clearPreviousState() {
        super.clearPreviousState()

        timerState.reset()

        // the timer counts tenths of a second
        if (minutes * 60 + seconds > 0)
            timerState.timer.intValue = (minutes * 60 + seconds) * 10
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        timerState.isPlaying = (dict["isPlaying"] as? Boolean) ?: false
        timerState.timer.intValue = ((dict["tempo"]) as? Number)?.toInt() ?: 0

        if (timerState.isPlaying) {
            // subtract the time elapsed since the state was saved, in tenths of a second
            val now = Calendar.getInstance().timeInMillis / 1000
            val then = ((dict["date"]) as? Number)?.toInt() ?: 0
            val diff = (now - then) * 10
            val newTempo = (((dict["tempo"]) as? Number)?.toInt() ?: 0) - diff

            // While FirebaseSync.started is true, the stored tempo is kept as it is and elapsed
            // time is not subtracted.
            if (!FirebaseSync.started) {
                timerState.timer.intValue = if (newTempo > 0) newTempo.toInt() else 0
            }
            timerState.start()
        } else {
            timerState.reset()
        }
    }

    @Composable
    fun ClockControls() {
        ScoreboardTheme {
            ScoreboardContent()
        }
        if (showControls.value) {
            Box(Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxSize().padding(screenPadding()),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // While FirebaseSync.started is true, this card is invisible and ignores taps;
                    // each tap adds one minute.
                    ScoreCard(
                        modifier = Modifier.padding(vertical = 4.dp).alpha(if (FirebaseSync.started) 0f else 1f),
                        value = minutes,
                        isTime = true,
                        enabled = !FirebaseSync.started,
                        onClick = { minutes++ }
                    )
                    Spacer(Modifier.weight(1f))
                    ScoreCard(
                        modifier = Modifier.padding(vertical = 4.dp).alpha(if (FirebaseSync.started) 0f else 1f),
                        value = seconds,
                        isTime = true,
                        enabled = !FirebaseSync.started,
                        onClick = { seconds++ }
                    )
                }
            }
        }
        ActionMenuOverlay()
    }
}
