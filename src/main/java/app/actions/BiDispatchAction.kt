/*
 * Turns a stored target and callback into a two-argument function, so one class can stand in for
 * many different view and handler lambdas. The kind field chooses which call runs. Each branch
 * casts target and callback to the types its call expects and forwards p1, and p2 is never read.
 * If the stored objects don't match the kind, the cast throws ClassCastException when the function
 * is invoked, not when it is built.
 */
package app.actions

import P.a0_2
import P.h0_2
import P.m_2
import b0.r_2
import buttons.Buttons
import choices.Choice
import dialogs.Dialogs
import entries.EntryViews
import kotlin.jvm.internal.A_2
import listing.ChoiceEntry
import listing.ListEntry
import models.Countdown
import models.GameTimer
import models.Score
import models.ScoreStyle
import models.Teams
import panels.CountdownPanels
import rows.RowViews
import scoreviews.ScoreViews

class BiDispatchAction(
    val target: Any?,
    flags: Int,
    val kind: Int,
    val callback: Any?,
) : (Any?, Any?) -> Unit{

    /**
     * Builds the drag form with kind 9, which has no branch of its own and so reaches the else
     * case that calls ScoreViews.applyDrag.
     */
    constructor(offset: A_2, state: f3.f_2) : this(offset, 0, 9, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ) {
        when (kind) {
            0 -> EntryViews.ListEntryRow(target as ListEntry, callback as (ListEntry) -> Unit, p1 as m_2, P.d_2.X(1))
            1 -> RowViews.ChoiceRow(target as ChoiceEntry, callback as (Choice) -> Unit, p1 as m_2, P.d_2.X(1))
            2 -> RowViews.TeamsRow(target as Teams, callback as (Teams) -> Unit, p1 as m_2, P.d_2.X(1))
            3 -> Dialogs.ConfirmDialog(target as a0_2, callback as () -> Unit, p1 as m_2, P.d_2.X(49))
            4 -> ScoreViews.ScoreDisplay(target as Score, callback as ScoreStyle, p1 as m_2, P.d_2.X(1))
            5 -> ScoreViews.TimerDisplay(target as GameTimer, callback as Score, p1 as m_2, P.d_2.X(1))
            6 -> Buttons.ButtonPair(target as () -> Unit, callback as () -> Unit, p1 as m_2, P.d_2.X(1))
            7 -> CountdownPanels.CountdownPanel(target as Countdown, callback as h0_2, p1 as m_2, P.d_2.X(1))
            8 -> RowViews.SectionHeader(
                target as String,
                callback as r_2,
                p1 as m_2,
                P.d_2.X(55),
            )
            else -> {
                // Every kind outside 0 to 8 lands here, and p1 must then be a u0.r_2 whose c field
                // is converted before it is passed on.
                val y = h0.c_2.d((p1 as u0.r_2).c)
                ScoreViews.applyDrag(
                    target as A_2,
                    callback as f3.f_2,
                    y,
                )
            }
        }
    }
}
