package ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * The period counter of a board (quarter, half, round...). The period display steps period from 1
 * up to periodCount and back to 1, and tells onClick the new period.
 */
class ClockViewModel : ViewModel() {
    var period: MutableIntState = mutableIntStateOf(1)
    var periodCount: Int = 4
    var onClick: (Int) -> Unit = { }
    val editMode: MutableState<Boolean> = mutableStateOf(false)

    /**
     * One tap on the period display.
     */
    fun next() {
        period.intValue = if (period.intValue >= periodCount) 1 else period.intValue + 1
        onClick(period.intValue)
    }
}
