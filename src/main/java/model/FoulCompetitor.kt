package model

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * A Competitor that also counts fouls (or penalties, warnings), shown on the period row.
 */
class FoulCompetitor(
    name: MutableState<String>,
    score: MutableIntState,
    val fouls: MutableIntState,
) : Competitor(name, score)
