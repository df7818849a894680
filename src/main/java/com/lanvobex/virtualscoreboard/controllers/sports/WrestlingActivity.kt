/*
 * Runs a two-athlete wrestling scoreboard on top of ScoreboardActivity. onCreate builds the two
 * FoulCompetitor records and wires them into the shared teams, periodState and countdown timer. It
 * then restores any state passed in the launch intent and sets the Compose content. buildState
 * flattens scores, fouls, names, timer and period into a map, restoreState reads the same keys
 * back, and shouldSaveState decides whether that map is worth keeping. Because the players are
 * lateinit, they must be assigned before buildState, clearPreviousState or restoreState run.
 */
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
import model.Direction
import model.FoulCompetitor
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import app.scoreboard.ui.WrestlingContentComposable
import app.scoreboard.ui.WrestlingEventHandler
import app.ui.typography.AppTheme
import app.util.asInt
import com.lanvobex.virtualscoreboard.R
import java.io.Serializable

/** Wrestling scoreboard with two scores and per-athlete foul counters. */
class WrestlingActivity : ScoreboardActivity() {
    lateinit var leftPlayer: FoulCompetitor
    lateinit var rightPlayer: FoulCompetitor

    /**
     * Read once at construction from the wrestling entry of SportsConfig; the casts and !! throw
     * if that entry or its wrestling_time key is absent, and restoreState may later overwrite it.
     */
    var wrestlingTime: Int = ((SportsConfig.sportProperties["wrestling"]!! as HashMap<*, *>)["wrestling_time"]!! as Number).toInt()

    override fun buildState() = super.buildState() +
            mapOf("tempo" to timer.elapsedSeconds.intValue, "quarto" to clock.period.intValue,
                "score1" to leftPlayer.score.intValue, "score2" to rightPlayer.score.intValue,
                "fouls1" to leftPlayer.fouls.intValue, "fouls2" to rightPlayer.fouls.intValue,
                "name1" to leftPlayer.name.value, "name2" to rightPlayer.name.value) + pendingExtras

    /**
     * Saving is skipped while FirebaseSync is started, and also for an untouched board: full
     * starting time, first period and both scores zero.
     */
    override fun shouldSaveState(): Boolean = when {
        FirebaseSync.started -> false
        timer.elapsedSeconds.intValue == wrestlingTime * 600 && clock.period.intValue == 1 &&
                teams.leftPlayer.score.intValue == 0 && teams.rightPlayer.score.intValue == 0 -> false
        else -> true
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.intValue = 0; leftPlayer.fouls.intValue = 0
        rightPlayer.score.intValue = 0; rightPlayer.fouls.intValue = 0
        // These are the same starting values onCreate sets, which is exactly the untouched state
        // that shouldSaveState refuses to save.
        timer.elapsedSeconds.intValue = wrestlingTime * 600
        clock.period.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        timer.setRunning(dict["isPlaying"] as? Boolean ?: false)
        clock.period.intValue = asInt(dict["quarto"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        leftPlayer.fouls.intValue = asInt(dict["fouls1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        rightPlayer.fouls.intValue = asInt(dict["fouls2"])
        // This key comes from pendingExtras, the same wrestling properties map that buildState
        // merges in.
        wrestlingTime = asInt(dict["wrestling_time"])
        timer.elapsedSeconds.intValue = asInt(dict["tempo"])
        if (timer.isRunning) {
            // A timer that was running keeps counting while the board is away. Whole seconds since
            // the saved date, times 10, are subtracted from tempo: a tempo of 1800 saved 30
            // seconds ago gives 1800 - 300 = 1500, and a negative result clamps to 0.
            val elapsed = ((Calendar.getInstance().timeInMillis / 1000) - asInt(dict["date"])) * 10
            val newTime = asInt(dict["tempo"]) - elapsed
            // While FirebaseSync is started, the tempo read above is kept without this catch-up.
            if (!FirebaseSync.started) timer.elapsedSeconds.intValue = if (newTime > 0) newTime.toInt() else 0
            timer.start()
        } else timer.stop()
    }

    @Composable
    fun Content() {
        AppTheme {
            WrestlingContentComposable(this, 1)()
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Wrestling"
        super.onCreate(savedInstanceState)

        setupController()

        // Both players must exist before teams, periodState and restoreState below take their
        // state objects.
        leftPlayer = FoulCompetitor(mutableStateOf(getString(R.string.away)), mutableIntStateOf(0), mutableIntStateOf(0))
        rightPlayer = FoulCompetitor(mutableStateOf(getString(R.string.guest)), mutableIntStateOf(0), mutableIntStateOf(0))

        pendingExtras = SportsConfig.sportProperties["wrestling"]!! as HashMap<String, Any?>

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1)

        /* Timer */
        timer.elapsedSeconds.intValue = wrestlingTime * 600
        timer.mode = Direction.Down
        timer.onTick = WrestlingEventHandler(this, 0)
        timer.loadElapsed()

        clock.period = mutableIntStateOf(1)
        clock.periodCount = 3

        periodState.setTeamName(getString(R.string.main_scoreboard_period))
        // The period panel shows each athlete's foul counter as its score and shares the same
        // state objects, so foul changes appear there as well.
        periodState.homeScore = leftPlayer.fouls
        periodState.guestScore = rightPlayer.fouls
        periodState.firstRun = false

        items = listOf(ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.SwitchSides,
            ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset)

        // From Android 13 (TIRAMISU) the typed getSerializableExtra is used, and older versions
        // use the deprecated untyped one. A missing or non-map extra leaves dict null, so the
        // fresh defaults stand.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val dict = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any>
        else intent.getSerializableExtra("saveState") as? Map<String, Any>

        if (dict != null) restoreState(dict)

        setContent {
            Content()
        }
    }

}
