package app.scoreboard.ui

import L.M0_2
import app.scoreboard.actions.ButtonType
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import editor.PlayerGridEditor
import teams.TeamsSection
import app.ads.ColorSettings
import timer.TimerSection

/**
 * kind 0 draws the player grid and the timer and teams column; kind 1 wraps a kind 0 instance in
 * the background colour; any other kind delegates to activity.Content.
 */
class HandballScreenContent(
        @JvmField val activity: HandballActivity,
        @JvmField val kind: Int,
): Function2<P.m_2, Int, Unit> {

	override fun invoke(composer: P.m_2, int: Int) {
		when (kind) {
			0 -> {
				// Nothing changed: skip the group
				if ((int and 3) == 2 && (composer as P.q_2).x()) {
					(composer as P.q_2).L()
				} else {
					val eventLists = activity.eventLists
					val composerImpl = composer as P.q_2

					// Handler remembered per activity
					composerImpl.R(2114890702)
					val activityChanged = composerImpl.h(activity)
					var handler = composerImpl.G()
					// The handler is rebuilt when the activity changes or the slot still holds
					// P.l_2.a, so the grid never calls handleAction on a stale activity.
					if (activityChanged || handler === P.l_2.a) {
						handler = HandballEventHandler(activity, 1)
						composerImpl.b0(handler)
					}
					composerImpl.p(false)

					@Suppress("UNCHECKED_CAST")
					PlayerGridEditor(eventLists, handler as (ButtonType) -> Unit, composerImpl, 0)

					// Column node holding the timer and the teams
					val modifier = b0.o_2.a
					val measurePolicy = u.v_2.a(u.j_2.c, b0.b_2.y, composerImpl, 0)
					val compositeKeyHash = composerImpl.P_3
					val localMap = composerImpl.m()
					val materializedModifier = b0.a_2.c(composerImpl, modifier)
					val nodeConstructor = A0.j_2.b
					composerImpl.V()
					if (composerImpl.O) {
						composerImpl.l(nodeConstructor)
					} else {
						composerImpl.e0()
					}
					P.d_2.T(composerImpl, A0.j_2.f, measurePolicy)
					P.d_2.T(composerImpl, A0.j_2.e, localMap)
					val setCompositeKeyHash = A0.j_2.i
					if (composerImpl.O || composerImpl.G() != compositeKeyHash) {
						l_2.r(compositeKeyHash, composerImpl, compositeKeyHash, setCompositeKeyHash)
					}
					P.d_2.T(composerImpl, A0.j_2.c, materializedModifier)
					val columnScope = u.y_2.a

					// The call order sets the vertical order of the sections inside the column.
					TimerSection(activity.timer, activity.clock, composerImpl, 0)

					u.c_2.b(composerImpl, columnScope.c(modifier, 1.0f, true))

					TeamsSection(activity.teams, composerImpl, 0)

					u.c_2.b(composerImpl, columnScope.c(modifier, 2.5f, true))

					composerImpl.p(true)
				}
			}

			1 -> {
				if ((int and 3) == 2 && (composer as P.q_2).x()) {
					(composer as P.q_2).L()
				} else {
					// Throws ClassCastException if backgroundColor does not hold an i0.z_2.
					val color = (ColorSettings.backgroundColor.value as i0.z_2).a
					M0_2.a(
						androidx.compose.foundation.layout.d_2.c, null, color, 0L, 0.0f, null,
						X.c_2.c(-54177096, HandballScreenContent(activity, 0), composer),
						composer, 12582918, 122,
					)
				}
			}

			else -> {
				if ((int and 3) == 2 && (composer as P.q_2).x()) {
					(composer as P.q_2).L()
				} else {
					activity.Content(composer, 0)
				}
			}
		}
	}
}
