/*
 * Keeps scoreboard values as Compose state in a ViewModel: home and guest scores, fouls, a team
 * name that starts as "Fouls", and a pro flag. Two setters write fouls and the team name directly.
 */
package app.scoreboard.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

class ScoreViewModel : ViewModel() {
    var homeScore: MutableIntState = mutableIntStateOf(0)
    var guestScore: MutableIntState = mutableIntStateOf(0)
    @JvmField
    val fouls: MutableIntState = mutableIntStateOf(0)
    @JvmField
    val teamName: MutableState<String> = mutableStateOf("Fouls")

    @JvmField
    val proUser: MutableState<Boolean> = mutableStateOf(false)

    @JvmField
    var firstRun = true
    /**
     * MiscHandler(6) returns Unit for any input, so the default callback does nothing.
     */
    @JvmField
    var pendingCallback: Function1<Any?, Any> = MiscHandler(6)

    /**
     * Raises a negative home or guest score to 0 and leaves others unchanged.
     */
    fun clampScores() {
        if (homeScore.intValue < 0) homeScore.intValue = 0
        if (guestScore.intValue < 0) guestScore.intValue = 0
    }

    fun isPro(): Boolean = proUser.value as Boolean

    /**
     * Replaces the count rather than adding to it: setFouls(2) on a count of 5 leaves 2.
     */
    fun setFouls(value: Int) {
        fouls.intValue = value
    }

    fun setTeamName(value: String) {
        teamName.value = value
    }
}
