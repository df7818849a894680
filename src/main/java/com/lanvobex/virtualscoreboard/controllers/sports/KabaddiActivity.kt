package com.lanvobex.virtualscoreboard.controllers.sports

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
import config.LiveSync
import app.ads.SportsConfig
import models.Competitor
import models.Direction
import theme.AppTheme
import utils.toIntValue
import java.io.Serializable

/**
 * Kabaddi scoreboard: two periods counting down, each of periodTime minutes.
 */
class KabaddiActivity : ScoreboardActivity() {

    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    // Period length in minutes; the timer counts tenths of a second
    var periodTime = (SportsConfig.sportProperties["kabaddi"]!!["kabaddi_periodTime"]!! as Number).toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        sportName = "Kabaddi"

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

        sportSettings = SportsConfig.sportProperties["kabaddi"]!!

        items.homeList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        items.awayList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        scoreboard.leftPlayer = leftPlayer
        scoreboard.rightPlayer = rightPlayer
        scoreboard.intervals = intArrayOf(1)

        // Minutes to tenths of a second, e.g. 20 minutes gives 12000.
        timer.time.value = periodTime * 600
        timer.mode = Direction.Down
        timer.onTick = {
            // The next period starts when the time runs out
            if (timer.time.value == 0 && period.current.value < period.count) {
                period.current.value += 1
                timer.time.value = periodTime * 600
            }
        }
        timer.loadElapsed()

        // restoreState later overwrites this from "quarto".
        period.current = mutableIntStateOf(1)
        period.count = 2

        menuButtons = listOf(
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
            Scoreboard()
        }
        Dialogs()
    }

    override fun buildState(): Map<String, Any?> = super.buildState() + mapOf(
        "tempo" to timer.time.value,
        "quarto" to period.current.value,
        "score1" to leftPlayer.score.value,
        "score2" to rightPlayer.score.value,
        "name1" to leftPlayer.name.value,
        "name2" to rightPlayer.name.value
    ) + sportSettings

    /**
     * Nothing is saved during live sync, nor when the board matches a fresh one: full time, period
     * 1, no points.
     */
    override fun shouldSaveState(): Boolean = !LiveSync.enabled && (
            timer.time.value != periodTime * 600 ||
                    period.current.value != 1 ||
                    scoreboard.left.score.value != 0 ||
                    scoreboard.right.score.value != 0)

    override fun clearPreviousState() {
        super.clearPreviousState()

        timer.stop()

        leftPlayer.score.value = 0
        rightPlayer.score.value = 0

        timer.time.value = periodTime * 600
        // Names are kept; time, period and scores return to their starting values.
        period.current.value = 1
    }

    override fun restoreState(dict: Map<String, Any>) {
        super.restoreState(dict)

        val isPlaying = dict["isPlaying"] as? Boolean ?: false
        timer.setRunning(isPlaying)
        period.current.value = toIntValue(dict["quarto"])

        val name1 = dict["name1"] as? String ?: ""
        leftPlayer.name.value = name1
        leftPlayer.score.value = toIntValue(dict["score1"])

        val name2 = dict["name2"] as? String ?: ""
        rightPlayer.name.value = name2
        rightPlayer.score.value = toIntValue(dict["score2"])

        // Read from the saved settings merged into buildState, not from SportsConfig.
        periodTime = toIntValue(dict["kabaddi_periodTime"])
        timer.time.value = toIntValue(dict["tempo"])

        if (timer.isRunning()) {
            val timestamp = Calendar.getInstance().timeInMillis / 1000
            val saveTime = toIntValue(dict["date"])
            // Time passed since saving, in tenths of a second
            val adjusted = 10 * (timestamp - saveTime)

            // Example: tempo 6000 saved 60 s ago gives 6000 - 600 = 5400.
            val newTempo = toIntValue(dict["tempo"]) - adjusted

            if (!LiveSync.enabled) {
                // Clamped to 0 in the same period; time that ran out while away never advances the
                // period here.
                timer.time.value = if (newTempo > 0) newTempo.toInt() else 0
            }

            timer.start()
        } else {
            timer.stop()
        }
    }
}
