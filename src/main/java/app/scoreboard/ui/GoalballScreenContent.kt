package app.scoreboard.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.GoalballActivity
import playergrid.PlayerGridEditor
import teams.TeamsSection
import app.ads.ColorSettings
import timer.TimerSection

/**
 * kind 0 draws the player grid and the timer and teams column; kind 1 wraps a kind 0 instance in
 * the background colour; any other kind delegates to activity.Content.
 */
class GoalballScreenContent(
        @JvmField val activity: GoalballActivity,
        @JvmField val kind: Int,
): @Composable () -> Unit {

	@Composable
	override fun invoke() {
		when (kind) {
			0 -> {
					val eventLists = activity.eventLists

					// Handler remembered per activity
					// The handler is rebuilt when the activity changes or the slot still holds
					// P.l_2.a, so the grid never calls handleAction on a stale activity.
					val handler = remember(activity) { GoalballEventHandler(activity, 1) }

					@Suppress("UNCHECKED_CAST")
					PlayerGridEditor(eventLists, handler as (ButtonType) -> Unit)

					// Column node holding the timer and the teams
					val modifier = Modifier
					Column {
					// The call order sets the vertical order of the sections inside the column.
					TimerSection(activity.timer, activity.clock)

					Spacer(modifier.weight(1.0f))

					TeamsSection(activity.teams)

					Spacer(modifier.weight(2.5f))
					}
			}

			1 -> {
					val color = ColorSettings.backgroundColor.value
					Surface(
						modifier = Modifier.fillMaxSize(), color = color,
					) { GoalballScreenContent(activity, 0)() }
			}

			else -> {
					activity.Content()
			}
		}
	}
}
