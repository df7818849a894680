package app.scoreboard.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * The finished sets of a set-based match, oldest first, with the two names the sets row shows.
 */
class SetsHistoryViewModel : ViewModel() {
    val sets = mutableStateListOf<ScorePair>()
    val leftName: MutableState<String> = mutableStateOf("")
    val rightName: MutableState<String> = mutableStateOf("")

    fun addSet(home: Int, away: Int) {
        val pair = ScorePair()
        pair.homeScore = home
        pair.awayScore = away
        sets.add(pair)
    }
}
