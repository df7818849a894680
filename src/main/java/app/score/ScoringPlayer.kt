package app.score

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import model.Competitor

/**
 * A player of a set-based match: points of the current game (score), games of the current set and
 * sets won. It is the Competitor that the teams holder scores.
 */
class ScoringPlayer(
    name: MutableState<String>,
    score: MutableIntState,
    val setsWon: MutableIntState,
    val gamesWon: MutableIntState,
) : Competitor(name, score)
