package model

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * One side of a board: its editable name and its score. The states are shared with the widgets
 * that show them.
 */
open class Competitor(
    val name: MutableState<String>,
    val score: MutableIntState,
)
