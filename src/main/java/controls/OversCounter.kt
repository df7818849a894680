package controls

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

/**
 * The cricket overs counter: count holds the balls bowled, shown as overs.balls (6 balls an over).
 * While editing, a tap takes a ball off instead of adding one.
 */
class OversCounter {
    val count: MutableIntState = mutableIntStateOf(0)
    val editing: MutableState<Boolean> = mutableStateOf(false)

    fun setEditing(value: Boolean) {
        editing.value = value
    }
}
