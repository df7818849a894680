package scoreboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf

/**
 * A small counter shown by a counter row (baseball innings, balls, strikes and outs). enabled puts
 * the row in its minus (edit) mode; bound is the lowest value the minus button may reach; onChange
 * hears every change made through the row.
 */
class CounterState {
    val value: MutableIntState = mutableIntStateOf(0)
    var enabled: Boolean = false
    var bound: Int = 0
    var onChange: (Int) -> Unit = { }
}
