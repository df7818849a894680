/*
 * Routes a TimerViewModel to one of three clock actions of a ChessActivity, chosen by the fixed
 * index. Indexes 0 and 3 open the clock settings and 1 and 4 reset the clock. Index 2, and any
 * other value including negatives, adjusts the clock.
 */
package app.scoreboard.ui

import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity

import app.scoreboard.actions.TimerViewModel

class ChessViewModelHandler(
    private val activity: ChessActivity,
    private val index: Int
) : (TimerViewModel) -> Unit {

    // The index selects which clock action of the activity is run
    override fun invoke(viewModel: TimerViewModel) {
        when (index) {
            0 -> activity.openClockSettings(viewModel)

            1 -> activity.resetClock(viewModel)

            2 -> activity.adjustClock(viewModel)

            3 -> activity.openClockSettings(viewModel)

            4 -> activity.resetClock(viewModel)

            else -> activity.adjustClock(viewModel)
        }
    }
}
