/*
 * Runs a two-competitor judo scoreboard that keeps each side's result in one integer, with weights
 * 1, 10 and 100 for the three kinds of score. onCreate builds the players, wires them into the
 * parent's shared teams, timer, clock and periodState objects, restores any state passed in the
 * intent, and only then sets the Compose content. The timer counts down from the period length and
 * restarts with the overtime length when it hits zero on a tie. buildState and restoreState
 * round-trip the same keys, and a running timer is moved back by the wall-clock time since saving.
 * checkScoreLimit ends the match once either score reaches 100.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.score.ScoreboardActivity
import com.lanvobex.virtualscoreboard.R
import app.scoreboard.actions.ButtonType
import app.ads.SportsConfig
import app.scoreboard.ending.onGameEnded
import app.scoreboard.ui.JudoScreen
import model.Direction
import model.FoulCompetitor
import app.ui.typography.AppTheme
import app.util.asInt
import java.io.Serializable

class JudoActivity : ScoreboardActivity() {

    lateinit var leftPlayer: FoulCompetitor
    lateinit var rightPlayer: FoulCompetitor

    // Period lengths in minutes; the timer counts tenths of a second
    var periodTime = (SportsConfig.sportProperties["judo"]!!["judo_time"]!! as Number).toInt()
    var overtimeTime = (SportsConfig.sportProperties["judo"]!!["judo_overtime"]!! as Number).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Judo"

        super.onCreate(savedInstanceState)
        super.setupController()

        leftPlayer = FoulCompetitor(
            name = mutableStateOf(getString(R.string.name_player1)),
            score = mutableIntStateOf(0),
            fouls = mutableIntStateOf(0)
        )

        rightPlayer = FoulCompetitor(
            name = mutableStateOf(getString(R.string.name_player2)),
            score = mutableIntStateOf(0),
            fouls = mutableIntStateOf(0)
        )

        pendingExtras = SportsConfig.sportProperties["judo"]!!

        eventLists.homeList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        // The weights keep the kinds apart in one number while each lower kind stays below 10: a
        // score of 12 is one 10-point score plus two waza-ari. Any 100-point score reaches the
        // limit that checkScoreLimit tests.
        teams.points = intArrayOf(1, 10, 100)
        teams.items = listOf(
            1 to getString(R.string.sb_waza_ari),
            10 to getString(R.string.sb_ippon_seoi_nage),
            100 to getString(R.string.sb_ippon)
        )
        teams.onScoreChange = { _, _ -> checkScoreLimit() }

        // Minutes become tenths of a second here, so a 4-minute period starts at 2400.
        timer.elapsedSeconds.value = periodTime * 600
        timer.mode = Direction.Down
        timer.onTick = {
            // A tie at the end of regular time goes on with the overtime period
            if (timer.elapsedSeconds.value == 0 && teams.leftPlayer.score.value == teams.rightPlayer.score.value) {
                timer.elapsedSeconds.value = overtimeTime * 600
            }
        }
        timer.loadElapsed()

        // No period is counted: the period stays 0, periodCount is 0, and buildState saves no
        // period key.
        clock.period = mutableIntStateOf(0)
        clock.periodCount = 0

        periodState.setTeamName(getString(R.string.foul))
        // These are the same state objects as the players' fouls, so the foul display and the
        // players always share one value.
        periodState.homeScore = leftPlayer.fouls
        periodState.guestScore = rightPlayer.fouls
        periodState.firstRun = false

        items = listOf(
            ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.SwitchSides, ButtonType.Buzzer,
            ButtonType.Whistle, ButtonType.Reset
        )

        // Before API 33 only the untyped, deprecated overload exists. If the extra is missing or
        // is not a map, the safe cast gives null and nothing is restored.
        @Suppress("UNCHECKED_CAST")
        val dict = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("saveState") as? Map<String, Any>
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any>
        }

        dict?.let {
            restoreState(it)
        }

        setContent { Content() }
    }

    @Composable
    fun Content() {
        AppTheme {
            JudoScreen(this)
        }
        content()
    }

    override fun handleAction(type: ButtonType) {
        super.handleAction(type)
        // Runs before the Edit branch, so Edit leaves matchOver false even while a score is
        // still 100 or more.
        checkScoreLimit()
        when (type) {
            ButtonType.Edit -> matchOver.value = false
            else -> println("Nothing happens")
        }
    }

    /**
     * pendingExtras comes last, so its keys win on a clash; restoreState reads judo_time and
     * judo_overtime back from it.
     */
    override fun buildState(): Map<String, Any?> = super.buildState() + mapOf(
        "tempo" to timer.elapsedSeconds.value,
        "score1" to leftPlayer.score.value,
        "score2" to rightPlayer.score.value,
        "fouls1" to leftPlayer.fouls.value,
        "fouls2" to rightPlayer.fouls.value,
        "name1" to leftPlayer.name.value,
        "name2" to rightPlayer.name.value
    ) + pendingExtras

    /**
     * Saving is skipped while FirebaseSync has started, and also when everything still matches a
     * fresh match: the full period on the clock, and zero scores and fouls.
     */
    override fun shouldSaveState(): Boolean = !FirebaseSync.started && (
            timer.elapsedSeconds.value != periodTime * 600 ||
                    teams.leftPlayer.score.value != 0 ||
                    teams.rightPlayer.score.value != 0 ||
                    periodState.homeScore.value != 0 ||
                    periodState.guestScore.value != 0)

    override fun clearPreviousState() {
        super.clearPreviousState()

        // The timer is stopped before the clock is reset, so no tick runs against the zeroed
        // scores.
        timer.stop()

        leftPlayer.score.value = 0
        leftPlayer.fouls.value = 0
        rightPlayer.score.value = 0
        rightPlayer.fouls.value = 0

        timer.elapsedSeconds.value = periodTime * 600
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        val isPlaying = dict["isPlaying"] as? Boolean ?: false
        timer.setRunning(isPlaying)

        val name1 = dict["name1"] as? String ?: ""
        leftPlayer.name.value = name1
        leftPlayer.score.value = asInt(dict["score1"])
        leftPlayer.fouls.value = asInt(dict["fouls1"])

        val name2 = dict["name2"] as? String ?: ""
        rightPlayer.name.value = name2
        rightPlayer.score.value = asInt(dict["score2"])
        rightPlayer.fouls.value = asInt(dict["fouls2"])

        // These are read back from the pendingExtras keys that buildState appended. This keeps
        // later fresh-state checks and resets using the saved lengths.
        periodTime = asInt(dict["judo_time"])
        overtimeTime = asInt(dict["judo_overtime"])

        timer.elapsedSeconds.value = asInt(dict["tempo"])

        if (timer.isRunning()) {
            // Both values are in whole seconds. For example, with a saved tempo of 2400 saved 30 s
            // ago, adjusted is 300 and the timer resumes at 2100; saved 300 s ago, the result is
            // negative and the timer is clamped to 0.
            val timestamp = Calendar.getInstance().timeInMillis / 1000
            val saveTime = asInt(dict["date"])
            // Time passed since saving, in tenths of a second
            val adjusted = 10 * (timestamp - saveTime)

            val newTempo = asInt(dict["tempo"]) - adjusted

            // While FirebaseSync has started, the saved tempo is kept without the elapsed-time
            // adjustment, but the timer still starts.
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.value = if (newTempo > 0) newTempo.toInt() else 0
            }

            timer.start()
        } else {
            timer.stop()
        }
    }

    /**
     * Either score at 100 or more sets matchOver and calls onGameEnded. Each call does this again
     * for as long as the score stays at the limit.
     */
    fun checkScoreLimit() {
        if (teams.leftPlayer.score.value >= 100 || teams.rightPlayer.score.value >= 100) {
            matchOver.value = true
            onGameEnded(this)
        }
    }
}
