package app.score

import app.scoreboard.actions.ButtonType

/**
 * One handler class serves three callbacks. branch fixes which one, and each branch expects a
 * different type of p1.
 */
class ScoreboardEventHandler(
    private val viewModel: ScoreboardActivity,
    private val branch: Int
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) {
        when (branch) {
            0 -> {
                val vm = viewModel
                // The timeout countdown has ended: running stops before the overlay closes.
                vm.controller.timer.running.value = false
                vm.showOverlay.value = false
            }

            1 -> {
                val vm = viewModel
                @Suppress("UNCHECKED_CAST")
                val savedMap = p1 as Map<String, Any?>
                vm.restoreState(savedMap)
            }

            else -> {
                val vm = viewModel
                // p1 must be a ButtonType, or this throws ClassCastException.
                val button = p1 as ButtonType
                val unsetValue = ScoreboardActivity.Some
                // The More dialog is hidden before the action runs, so the action sees it closed.
                vm.showResults.value = false
                vm.handleAction(button)
            }
        }
    }
}
