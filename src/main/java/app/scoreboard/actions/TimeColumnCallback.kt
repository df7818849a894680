package app.scoreboard.actions

import kotlin.jvm.internal.Ref

/**
 * Called when one wheel of the time picker settles: stores the picked value and
 * rebuilds the total time in tenths of a second from the three wheel values.
 */
class TimeColumnCallback(
    val selectedValue: Ref.IntRef,
    val timer: P.e0_2,
    val minutes: Ref.IntRef,
    val seconds: Ref.IntRef,
    val column: Int
) : (Int) -> Int {
    override fun invoke(value: Int): Int {
        // The two refs after the timer hold the other wheels in minutes, seconds, tenths order, so
        // each column weights them differently. For example, 2:15.3 gives 2*600 + 15*10 + 3 =
        // 1353.
        when (column) {
            0 -> {
                selectedValue.element = value
                timer.g(value * 600 + (minutes.element * 10) + seconds.element)
            }
            1 -> {
                selectedValue.element = value
                timer.g(value * 10 + (minutes.element * 600) + seconds.element)
            }
            else -> {
                selectedValue.element = value
                timer.g(value + (minutes.element * 600) + (seconds.element * 10))
            }
        }
        return selectedValue.element
    }
}
