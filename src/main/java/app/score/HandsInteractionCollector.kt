package app.score

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Presses on one hand pad (side 0 left, 1 right). A pressed pad shrinks its image. The shown flags
 * hold which hands are down: once both are back down a running timer stops, so the time is kept on
 * screen; once both have left their pads the timer starts when it stands at zero (after Reset).
 */
class HandsInteractionCollector(
    private val activity: HandsScoreboardActivity,
    private val side: Int
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        val scale = if (side == 0) activity.leftHandScale else activity.rightHandScale
        val timer = activity.timer
        when (value) {
            is PressInteraction.Press -> {
                scale.floatValue = 0.9f
                if (side == 0) activity.leftHandShown = true else activity.rightHandShown = true
                if (activity.leftHandShown && activity.rightHandShown && timer.isRunning()) {
                    timer.stop()
                }
            }
            is PressInteraction.Release, is PressInteraction.Cancel -> {
                scale.floatValue = 1.0f
                if (side == 0) activity.leftHandShown = false else activity.rightHandShown = false
                if (!activity.leftHandShown && !activity.rightHandShown && !timer.isRunning() && timer.elapsedSeconds.intValue == 0) {
                    timer.start()
                }
            }
        }
    }
}
