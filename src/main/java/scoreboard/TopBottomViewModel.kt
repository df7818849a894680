package scoreboard

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel

/**
 * The half of the inning being played: 0 is the top, 1 the bottom.
 */
class TopBottomViewModel : ViewModel() {
    val value: MutableIntState = mutableIntStateOf(0)
}
