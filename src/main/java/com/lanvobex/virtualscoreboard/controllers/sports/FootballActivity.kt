/*
 * Runs an American football scoreboard with a countdown game clock, four periods and two
 * competitors, built on ScoreboardActivity. The timer value is kept in tenths of a second: a full
 * period is periodTime * 600, and the seconds passed since a save are multiplied by 10 before they
 * are subtracted. onCreate sets up the competitors, teams, timer and period clock, then restores
 * any saved game from the intent before showing the UI. restoreState reads back the keys that
 * buildState writes and, if the clock was running, moves it forward by the time passed since the
 * save.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

import app.score.ScoreboardActivity
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import java.io.Serializable
import model.Competitor
import model.Direction
import app.ui.typography.AppTheme
import app.scoreboard.ui.FootballComposable
import app.scoreboard.ui.FootballEventHandler
import app.util.asInt
import app.scoreboard.actions.ButtonType

class FootballActivity : ScoreboardActivity() {
    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    /**
     * Period length in minutes, taken from the config at construction; a missing key throws and a
     * non-Number value fails the cast.
     */
    var periodTime = (SportsConfig.sportProperties["football"]!!["football_periodTime"]!! as Number).toInt()

    /**
     * "tempo" holds the remaining time in tenths and "quarto" the period; pendingExtras is
     * appended last, so its config keys override earlier ones.
     */
    override fun buildState() = super.buildState() + mapOf(
        "tempo" to timer.elapsedSeconds.intValue,
        "quarto" to clock.period.intValue,
        "score1" to leftPlayer.score.intValue,
        "score2" to rightPlayer.score.intValue,
        "name1" to leftPlayer.name.value,
        "name2" to rightPlayer.name.value,
    ) + pendingExtras

    /**
     * A fresh game has a full clock, period 1 and 0–0; with periodTime 15, any tempo other than
     * 9000 makes it worth saving.
     */
    override fun shouldSaveState() =
        !FirebaseSync.started && (timer.elapsedSeconds.intValue != periodTime * 600 || clock.period.intValue != 1 ||
                teams.leftPlayer.score.intValue != 0 || teams.rightPlayer.score.intValue != 0)

    /**
     * The timer is stopped before it is reset, so it cannot keep counting from the new full-period
     * value.
     */
    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        timer.elapsedSeconds.intValue = periodTime * 600
        clock.period.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // The running flag is restored first, so the timer.isRunning check below sees the saved
        // state.
        timer.setRunning(dict["isPlaying"] as? Boolean ?: false)
        clock.period.intValue = asInt(dict["quarto"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        periodTime = asInt(dict["football_periodTime"])
        timer.elapsedSeconds.intValue = asInt(dict["tempo"])

        if (timer.isRunning) {
            // Catch the clock up by the time passed since the state was saved
            val now = Calendar.getInstance().timeInMillis / 1000
            // Example: the save was 20 s ago, so this is 200 tenths, and a saved tempo of 9000
            // becomes 8800.
            val elapsedSinceSave = (now - asInt(dict["date"])) * 10
            val interpolatedTime = asInt(dict["tempo"]) - elapsedSinceSave

            if (!FirebaseSync.started) {
                // Clamped to 0 so a save older than the remaining time cannot give a negative
                // clock. When FirebaseSync.started is set, this is skipped and the saved tempo stays.
                timer.elapsedSeconds.intValue = if (interpolatedTime > 0L) interpolatedTime.toInt() else 0
            }

            // The clock restarts only after its value has been caught up.
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        AppTheme {
            // FootballComposable returns a composable that is called at once inside the theme.
            FootballComposable(this@FootballActivity, 1)()
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Football"
        super.onCreate(savedInstanceState)
        setupController()

        leftPlayer = Competitor(mutableStateOf(getString(R.string.side_left)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.side_right)), mutableIntStateOf(0))
        pendingExtras = SportsConfig.sportProperties["football"]!!

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.apply {
            leftPlayer = this@FootballActivity.leftPlayer
            rightPlayer = this@FootballActivity.rightPlayer
            // The scoring values offered for each side.
            points = intArrayOf(1, 2, 3, 6)
        }

        timer.apply {
            // The countdown starts from a full period and runs downward, and FootballEventHandler
            // is called on each tick.
            elapsedSeconds.intValue = periodTime * 600
            mode = Direction.Down
            onTick = FootballEventHandler(this@FootballActivity)
            loadElapsed()
        }

        clock.apply {
            period = mutableIntStateOf(1)
            // Periods start at 1 out of 4.
            periodCount = 4
        }

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        // Same intent lookup as the other boards; a missing or non-map extra skips the restore.
        val savedState = if (Build.VERSION.SDK_INT < 33) {
            intent.getSerializableExtra("saveState") as? Map<String, Any>
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any>
        }
        savedState?.also { restoreState(it) }

        setContent {
            Content()
        }
    }
}
