package timeout

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.CounterAction
import app.ads.ColorSettings
import app.components.TimerText
import app.scoreboard.actions.TimerHostViewModel
import com.lanvobex.virtualscoreboard.R

object TimeoutViews {
    /** Length of a timeout, in tenths of a second. */
    const val TIMEOUT_TENTHS = 600

    /**
     * The timeout overlay, shown while show holds true. Opening it starts the countdown of the
     * controller's timer (its mode and end callback are set in setupController); a restored
     * timeout keeps its saved time and stays stopped until Start. Close hides it and stops the
     * countdown (CounterAction kind 2).
     */
    @Composable
    fun TimeoutPanel(controller: TimerHostViewModel, show: MutableState<Boolean>) {
        if (!show.value) return
        val timer = controller.timer
        val context = LocalContext.current
        LaunchedEffect(controller) {
            // A restored timeout keeps its time and waits; a new one starts full.
            if (controller.visible.value) {
                timer.elapsedSeconds.intValue = TIMEOUT_TENTHS
                timer.start()
            }
        }
        Box(
            // The overlay takes the taps, so the board under it cannot be scored meanwhile.
            modifier = Modifier.fillMaxSize().background(ColorSettings.backgroundColor.value.copy(alpha = 0.9f))
                .pointerInput(Unit) { detectTapGestures { } },
            contentAlignment = Alignment.Center
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(R.string.timeout_title), color = ColorSettings.text1Color.value, fontSize = 32.sp)
                TimerText(timer, ColorSettings.text3Color.value, 120f, Modifier)
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    if (!timer.isRunning()) {
                        TextButton(onClick = {
                            if (timer.elapsedSeconds.intValue <= 0) timer.elapsedSeconds.intValue = TIMEOUT_TENTHS
                            controller.visible.value = true
                            timer.start()
                        }) { Text(stringResource(R.string.action_play), color = ColorSettings.text1Color.value) }
                    }
                    // CounterAction kind 2: stops the countdown, hides the overlay, tells the viewers.
                    val onClose = remember(controller, show, context) { CounterAction(controller, show, context, 2) }
                    TextButton(onClick = onClose) { Text(stringResource(R.string.close), color = ColorSettings.text1Color.value) }
                }
            }
        }
    }
}
