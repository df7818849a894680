/*
 * Holds the two competitors and the score screen's state, and applies point changes. addToLeft and
 * addToRight add or subtract the amount depending on subtractMode, then call onScoreChange and
 * clamp both scores at zero. leftPlayer and rightPlayer must be assigned before these methods or
 * colorChange run, since reading an unset lateinit property throws.
 */
package app.scoreboard.actions

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import model.Competitor

class ScoreboardViewModel : ViewModel() {

    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor
    var points: IntArray = IntArray(0)
    var items: List<Any?> = emptyList()
    var scoringEnabled: Boolean = true
    val subtractMode: MutableState<Boolean> = mutableStateOf(false)
    var matchOver: MutableState<Boolean> = mutableStateOf(false)
    val firstText: MutableState<String> = mutableStateOf("")
    val secondText: MutableState<String> = mutableStateOf("")
    var onScoreChange: (Competitor, Int) -> Any? = { _, _ -> Unit }

    // Keeps both scores from going below zero
    fun colorChange() {
        if (leftPlayer.score.intValue < 0) {
            leftPlayer.score.intValue = 0
        }
        if (rightPlayer.score.intValue < 0) {
            rightPlayer.score.intValue = 0
        }
    }

    fun isSubtractMode(): Boolean {
        return subtractMode.value as Boolean
    }

    fun addToLeft(amount: Int) {
        if (scoringEnabled) {
            if (isSubtractMode()) {
                val score = leftPlayer.score
                score.intValue = score.intValue - amount
            } else {
                leftPlayer.score.intValue += amount
            }
        }
        // onScoreChange runs even when scoringEnabled is false, and before the clamp, so it can
        // see a negative score: in subtract mode 2 minus 3 is -1 when it runs and 0 afterwards.
        onScoreChange.invoke(leftPlayer, amount)
        colorChange()
    }

    fun addToRight(amount: Int) {
        if (scoringEnabled) {
            if (isSubtractMode()) {
                val score = rightPlayer.score
                score.intValue = score.intValue - amount
            } else {
                rightPlayer.score.intValue += amount
            }
        }
        onScoreChange.invoke(rightPlayer, amount)
        colorChange()
    }
}
