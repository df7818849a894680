/*
 * Serves as the right image's LaunchedEffect block, passing each interaction of its source to a
 * HandsInteractionCollector built with 1 until the effect is cancelled.
 */
package app.score

import androidx.compose.foundation.interaction.MutableInteractionSource
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import kotlinx.coroutines.CoroutineScope

class HandsScoreboardRightTask(
    private val interactionSource: MutableInteractionSource,
    private val activity: HandsScoreboardActivity
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        interactionSource.interactions.collect(HandsInteractionCollector(activity, 1))
    }
}
