package app.scoreboard.actions

import androidx.lifecycle.ViewModel
import app.compose.ScoreCounter
import app.util.AppUtils

class ScoreboardViewModel : ViewModel() {

    /**
     * Reading either player before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var leftPlayer: ScoreCounter
    lateinit var rightPlayer: ScoreCounter
    var points: IntArray = IntArray(0)
    var items: List<Any?> = emptyList()
    var scoringEnabled: Boolean = true
    val subtractMode: P.h0_2 = P.d_2.M(false, P.T_2.f)
    var secondaryMode: P.h0_2 = P.d_2.M(false, P.T_2.f)
    val firstText: P.h0_2 = P.d_2.M("", P.T_2.f)
    val secondText: P.h0_2 = P.d_2.M("", P.T_2.f)
    /**
     * By default nothing happens on a score change.
     */
    var onScoreChange: (ScoreCounter, Int) -> Any? = DispatchFunction(1, 0)

    // Keeps both scores from going below zero
    fun colorChange() {
        if (leftPlayer.score.f() < 0) {
            leftPlayer.score.g(0)
        }
        if (rightPlayer.score.f() < 0) {
            rightPlayer.score.g(0)
        }
    }

    fun isSubtractMode(): Boolean {
        return subtractMode.value as Boolean
    }

    fun addToLeft(amount: Int) {
        // When scoring is off the score stays the same, but onScoreChange and colorChange still
        // run.
        if (scoringEnabled) {
            if (isSubtractMode()) {
                val score = leftPlayer.score
                // colorChange lifts any negative result to 0. For example, score 2 minus amount 3
                // gives -1, which becomes 0.
                score.g(score.f() - amount)
            } else {
                AppUtils.add(leftPlayer.score, amount)
            }
        }
        // The handler sees the score before it is clamped.
        onScoreChange.invoke(leftPlayer, amount)
        colorChange()
    }

    fun addToRight(amount: Int) {
        if (scoringEnabled) {
            if (isSubtractMode()) {
                val score = rightPlayer.score
                score.g(score.f() - amount)
            } else {
                AppUtils.add(rightPlayer.score, amount)
            }
        }
        onScoreChange.invoke(rightPlayer, amount)
        colorChange()
    }
}
