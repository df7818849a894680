package app.scoreboard.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/**
 * One player of the grid scoreboard: a cell with its name, colour and score. The states are shared
 * with PlayerCell and the player settings dialog, which edit them in place.
 */
class Player(
    val name: MutableState<String>,
    val color: MutableState<Color>,
    val score: MutableIntState,
)
