package app.compose

import androidx.compose.runtime.MutableIntState

/**
 * A score counter that a tap raises by one (ScoreboardActions kind 1, VibrateAction kind 0).
 */
class ScoreCounterItem(val score: MutableIntState)
