package app.scoreboard.actions

import androidx.lifecycle.ViewModel
import app.encoding.ScoreEvent

class ScoreViewModel : ViewModel() {
    var homeScore: P.Y_2 = P.d_2.K(0)
    var guestScore: P.Y_2 = P.d_2.K(0)
    @JvmField
    val fouls: P.e0_2 = P.d_2.K(0)
    @JvmField
    val teamName: P.h0_2 = P.d_2.M("Fouls", P.T_2.f)

    @JvmField
    val proUser: P.h0_2 = P.d_2.M(false, P.T_2.f)

    @JvmField
    var firstRun = true
    /**
     * Defaults to MiscHandler(6), which ignores its argument and returns Unit.
     */
    @JvmField
    var pendingCallback: Function1<ScoreEvent, Any> = MiscHandler(6)

    /**
     * Raises a negative home or guest score to 0 and leaves others unchanged. Both casts assume
     * the holders are P.e0_2.
     */
    fun clampScores() {
        if ((homeScore as P.e0_2).f() < 0) (homeScore as P.e0_2).g(0)
        if ((guestScore as P.e0_2).f() < 0) (guestScore as P.e0_2).g(0)
    }

    fun isPro(): Boolean = proUser.value as Boolean

    fun setFouls(value: Int) {
        fouls.g(value)
    }

    fun setTeamName(value: String) {
        teamName.value = value
    }
}
