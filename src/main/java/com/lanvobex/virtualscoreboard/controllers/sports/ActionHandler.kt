package com.lanvobex.virtualscoreboard.controllers.sports

/**
 * Handball period tap: the clock counts up, so the tapped period's length becomes the count limit,
 * halves for periods 1 and 2 and overtime after them (minutes × 600 tenths).
 */
class ActionHandler(val activity: HandballActivity) : (Int) -> Unit {
    override fun invoke(period: Int) {
        activity.timer.tickCount = (if (period <= 2) activity.halfTimeMinutes else activity.overtimeMinutes) * 600
    }
}
