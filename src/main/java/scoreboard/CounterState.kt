package scoreboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A small counter shown by a counter row (baseball innings, balls, strikes and outs). enabled puts
 * the row in its minus (edit) mode; bound is the lowest value the minus button may reach; onChange
 * hears every change made through the row. enabled is state, so the row redraws when the board
 * enters or leaves edit mode.
 */
class CounterState {
    val value: MutableIntState = mutableIntStateOf(0)
    var enabled: Boolean by mutableStateOf(false)
    var bound: Int = 0
    var onChange: (Int) -> Unit = { }
}
