package app.util

import androidx.compose.runtime.MutableIntState

/**
 * Adds n to a counter state (a score, a games or sets count). The one "state += n" helper the boards
 * and their score rules share.
 */
fun increment(state: MutableIntState, n: Int) {
    state.intValue = state.intValue + n
}
