package com.lanvobex.virtualscoreboard.controllers.sports

import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.ads.FirebaseSync
import app.ads.SportsConfig
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import app.scoreboard.ui.AustralianFootballContentComposable
import app.scoreboard.ui.AustralianFootballEventHandler
import app.ui.typography.AppTheme
import app.util.asInt
import com.lanvobex.virtualscoreboard.R
import java.io.Serializable
import model.Competitor
import model.Direction

/**
 * Australian football board: four quarters on a clock counting down in tenths of a second, with
 * goals (6 points) and behinds (1 point) for each team.
 */
class AustralianFootballActivity : ScoreboardActivity() {
    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    // Quarter and overtime lengths in minutes; the clock starts at minutes * 600 tenths.
    var periodTime = (SportsConfig.sportProperties["australianfootball"]!!["australianfootball_periodTime"]!! as Number).toInt()
    var overtime = (SportsConfig.sportProperties["australianfootball"]!!["australianfootball_overtime"]!! as Number).toInt()

    /**
     * pendingExtras comes last, so the australianfootball_* settings reach restoreState.
     */
    override fun buildState(): Map<String, Any?> = super.buildState() + mapOf(
        "tempo" to timer.elapsedSeconds.intValue,
        "quarto" to clock.period.intValue,
        "score1" to leftPlayer.score.intValue,
        "score2" to rightPlayer.score.intValue,
        "name1" to leftPlayer.name.value,
        "name2" to rightPlayer.name.value
    ) + pendingExtras

    /**
     * Nothing is saved while watching live or for an untouched board: full clock, first quarter,
     * 0-0.
     */
    override fun shouldSaveState(): Boolean =
        !FirebaseSync.started && !(timer.elapsedSeconds.intValue == periodTime * 600 && clock.period.intValue == 1 &&
                teams.leftPlayer.score.intValue == 0 && teams.rightPlayer.score.intValue == 0)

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
        timer.setRunning(dict["isPlaying"] as? Boolean ?: false)
        clock.period.intValue = asInt(dict["quarto"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        periodTime = asInt(dict["australianfootball_periodTime"])
        overtime = asInt(dict["australianfootball_overtime"])
        timer.elapsedSeconds.intValue = asInt(dict["tempo"])
        if (timer.isRunning()) {
            // The saved date is in seconds; the time away is taken off the clock in tenths,
            // clamped at 0. While watching live the saved clock stays as it is.
            val away = (Calendar.getInstance().timeInMillis / 1000 - asInt(dict["date"])) * 10
            val remaining = asInt(dict["tempo"]) - away
            if (!FirebaseSync.started) timer.elapsedSeconds.intValue = if (remaining > 0) remaining.toInt() else 0
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        AppTheme {
            AustralianFootballContentComposable(this, 1)()
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Australian Football"
        super.onCreate(savedInstanceState)
        setupController()

        leftPlayer = Competitor(mutableStateOf(getString(R.string.name_default_0)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.name_default_1)), mutableIntStateOf(0))
        pendingExtras = SportsConfig.sportProperties["australianfootball"]!!

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        // A behind scores 1 point, a goal 6.
        teams.points = intArrayOf(1, 6)

        timer.elapsedSeconds.intValue = periodTime * 600
        timer.mode = Direction.Down
        timer.onTick = AustralianFootballEventHandler(this, 0)
        timer.loadElapsed()

        clock.period = mutableIntStateOf(1)
        clock.periodCount = 4

        items = listOf(
            ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset
        )

        val savedState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("saveState") as? Map<String, Any?>
        else
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any?>
        // Restored last, so saved values win over the defaults above.
        if (savedState != null) restoreState(savedState)

        setContent { Content() }
    }
}
