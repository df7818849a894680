/*
 * Runs a two-team kabaddi scoreboard with single-point scoring over two periods that count down
 * from a configured length. onCreate wires the players into the parent's shared teams, timer and
 * clock objects. It hands period changes to RugbyViewModelCallback, restores any state passed in
 * the intent, and then sets the Compose content. buildState saves the clock, the period (as
 * "quarto"), the scores, the names and the config extras. restoreState reads these back and, when
 * the timer was running, subtracts the wall-clock time since saving.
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
import app.scoreboard.ui.KabaddiScreenContent
import app.scoreboard.ui.RugbyViewModelCallback
import com.lanvobex.virtualscoreboard.R
import app.scoreboard.actions.ButtonType
import app.ads.SportsConfig
import model.Competitor
import model.Direction
import app.ui.typography.AppTheme
import app.util.asInt as toIntValue
import java.io.Serializable

class KabaddiActivity : ScoreboardActivity() {

    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    // Period length in minutes; the timer counts tenths of a second
    var periodTime = (SportsConfig.sportProperties["kabaddi"]!!["kabaddi_periodTime"]!! as Number).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Kabaddi"

        super.onCreate(savedInstanceState)
        super.setupController()

        leftPlayer = Competitor(
            name = mutableStateOf(getString(R.string.name_player1)),
            score = mutableIntStateOf(0)
        )

        rightPlayer = Competitor(
            name = mutableStateOf(getString(R.string.name_player2)),
            score = mutableIntStateOf(0)
        )

        pendingExtras = SportsConfig.sportProperties["kabaddi"]!!

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        // A single point value gives one scoring step of 1 per change.
        teams.points = intArrayOf(1)

        // Minutes become tenths of a second, so a 20-minute period starts at 12000.
        timer.elapsedSeconds.value = periodTime * 600
        timer.mode = Direction.Down
        // The next period starts when the time runs out, or the match ends (as Rugby's)
        timer.onTick = RugbyViewModelCallback(this, 0, 8)
        timer.loadElapsed()

        // Periods are numbered from 1 to periodCount. shouldSaveState and clearPreviousState treat
        // period 1 as the fresh state.
        clock.period = mutableIntStateOf(1)
        clock.periodCount = 2

        items = listOf(
            ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.SwitchSides, ButtonType.Buzzer,
            ButtonType.Whistle, ButtonType.Reset
        )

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
            // KabaddiScreenContent returns a composable function, which the trailing call invokes
            // inside the theme.
            KabaddiScreenContent(this, 1)()
        }
        content()
    }

    /**
     * pendingExtras is added last, so its keys override any clash. restoreState reads
     * kabaddi_periodTime back from it.
     */
    override fun buildState(): Map<String, Any?> = super.buildState() + mapOf(
        "tempo" to timer.elapsedSeconds.value,
        "quarto" to clock.period.value,
        "score1" to leftPlayer.score.value,
        "score2" to rightPlayer.score.value,
        "name1" to leftPlayer.name.value,
        "name2" to rightPlayer.name.value
    ) + pendingExtras

    /**
     * Saving is skipped while FirebaseSync has started, and also when the match is still fresh: a
     * full clock, period 1 and both scores 0.
     */
    override fun shouldSaveState(): Boolean = !FirebaseSync.started && (
            timer.elapsedSeconds.value != periodTime * 600 ||
                    clock.period.value != 1 ||
                    teams.leftPlayer.score.value != 0 ||
                    teams.rightPlayer.score.value != 0)

    override fun clearPreviousState() {
        super.clearPreviousState()

        // The timer is stopped before the reset, so no tick or period change runs against the
        // zeroed values.
        timer.stop()

        leftPlayer.score.value = 0
        rightPlayer.score.value = 0

        timer.elapsedSeconds.value = periodTime * 600
        clock.period.value = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        val isPlaying = dict["isPlaying"] as? Boolean ?: false
        timer.setRunning(isPlaying)
        // The period is restored before the clock, so the timer callback sees the right period
        // once the timer starts.
        clock.period.value = toIntValue(dict["quarto"])

        val name1 = dict["name1"] as? String ?: ""
        leftPlayer.name.value = name1
        leftPlayer.score.value = toIntValue(dict["score1"])

        val name2 = dict["name2"] as? String ?: ""
        rightPlayer.name.value = name2
        rightPlayer.score.value = toIntValue(dict["score2"])

        // The period length comes back from the saved config extras, so later fresh-state checks
        // and resets use the saved length.
        periodTime = toIntValue(dict["kabaddi_periodTime"])
        timer.elapsedSeconds.value = toIntValue(dict["tempo"])

        if (timer.isRunning()) {
            // Both timestamps are in seconds. A saved tempo of 6000, saved 45 s ago, gives
            // adjusted 450 and resumes at 5550; a negative result is clamped to 0.
            val timestamp = Calendar.getInstance().timeInMillis / 1000
            val saveTime = toIntValue(dict["date"])
            // Time passed since saving, in tenths of a second
            val adjusted = 10 * (timestamp - saveTime)

            val newTempo = toIntValue(dict["tempo"]) - adjusted

            // While FirebaseSync has started, the saved tempo is kept without the adjustment, but
            // the timer still restarts.
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.value = if (newTempo > 0) newTempo.toInt() else 0
            }

            timer.start()
        } else {
            timer.stop()
        }
    }
}
