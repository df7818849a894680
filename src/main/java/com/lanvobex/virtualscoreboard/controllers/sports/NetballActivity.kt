/*
 * Runs a netball board with a downward clock counted in tenths of a second, four quarters and
 * one-point scoring for two competitors. The init block reads the quarter length and overtime from
 * the shared sport config. onCreate then builds the competitors, wires them into teams and sets
 * the clock. If the launching intent carries a "saveState" map, onCreate restores from it before
 * setting the Compose content. buildState and restoreState are a round trip over the same keys,
 * and shouldSaveState skips saving while FirebaseSync is started or while the board is still
 * untouched.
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
import app.scoreboard.ui.NetballScreenContent
import app.scoreboard.ui.NetballViewModelCallback
import com.lanvobex.virtualscoreboard.R
import app.ads.SportsConfig
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import app.ui.typography.AppTheme
import app.util.asInt as anyToInt
import java.io.Serializable

class NetballActivity : ScoreboardActivity() {
    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor
    var quarterTime = 0
    var overtime = 0

    init {
        // Throws when the board is constructed if the netball config or either key is missing or
        // not a number. quarterTime is in minutes, because the clock starts at quarterTime * 600
        // tenths.
        quarterTime = ((SportsConfig.sportProperties["netball"]!! as HashMap<String, Any?>)["netball_quarterTime"]!! as Number).toInt()
        overtime = ((SportsConfig.sportProperties["netball"]!! as HashMap<String, Any?>)["netball_overtime"]!! as Number).toInt()
    }

    /**
     * When keys repeat, the later map wins, so pendingExtras overrides the same keys from super or
     * from this map. pendingExtras also carries netball_quarterTime and netball_overtime, which
     * restoreState reads back.
     */
    override fun buildState(): Map<String, Any?> {
        return super.buildState() + mapOf(
            Pair("tempo", timer.elapsedSeconds.intValue),
            Pair("quarto", clock.period.intValue),
            Pair("score1", leftPlayer.score.intValue),
            Pair("score2", rightPlayer.score.intValue),
            Pair("name1", leftPlayer.name.value),
            Pair("name2", rightPlayer.name.value)
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // Returns false while FirebaseSync is started, or when the board looks fresh: a full clock
        // (quarterTime 10 gives 6000 tenths), the first quarter and both scores at 0.
        return !FirebaseSync.started && !(timer.elapsedSeconds.intValue == quarterTime * 600 && clock.period.intValue == 1 && teams.leftPlayer.score.intValue == 0 && teams.rightPlayer.score.intValue == 0)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        // Rewinds to a full quarter; for example, quarterTime 12 gives 7200 tenths.
        timer.elapsedSeconds.intValue = quarterTime * 600
        clock.period.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        timer.isRunning = dict["isPlaying"] as? Boolean ?: false
        clock.period.intValue = anyToInt(dict["quarto"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = anyToInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = anyToInt(dict["score2"])
        // The saved config replaces the values read in init, so a restored board keeps the quarter
        // length it was saved with.
        quarterTime = anyToInt(dict["netball_quarterTime"])
        overtime = anyToInt(dict["netball_overtime"])
        timer.elapsedSeconds.intValue = anyToInt(dict["tempo"])
        if (timer.isRunning) {
            // Subtract the tenths of a second passed since the state was saved
            val timePassed = (Calendar.getInstance().timeInMillis / 1000 - anyToInt(dict["date"])) * 10
            val remainingTime = anyToInt(dict["tempo"]) - timePassed
            // While FirebaseSync is started, the saved tempo is kept without subtracting the gap,
            // but the timer is still started.
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.intValue = if (remainingTime > 0) remainingTime.toInt() else 0
            }
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        // Draws the netball screen inside the app theme, then composes the base content() after
        // it.
        AppTheme {
            NetballScreenContent(this, 1)()
        }
        content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Netball"
        super.onCreate(savedInstanceState)
        setupController()

        // Both competitors must exist before restoreState runs below, because it writes to their
        // lateinit name and score.
        leftPlayer = Competitor(name = mutableStateOf(getString(R.string.sidemenu_home_team)), score = mutableIntStateOf(0))
        rightPlayer = Competitor(name = mutableStateOf(getString(R.string.sidemenu_away_team)), score = mutableIntStateOf(0))

        pendingExtras = SportsConfig.sportProperties["netball"]!! as HashMap<String, Any?>

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1)

        // Timer settings, counted in tenths of a second
        timer.elapsedSeconds.intValue = quarterTime * 600
        // These defaults are set before the saved state is read, so a restore overwrites the clock
        // value and the running flag.
        timer.mode = Direction.Down
        timer.onTick = NetballViewModelCallback(this, 0)
        timer.loadElapsed()

        // A new period state replaces the existing one and starts at the first of four quarters.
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

        // Restore saved state
        val savedState = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU)
            // Below Android 13 the untyped extra is read, and from 13 on the typed overload is
            // used. A value that is not a Map becomes null, and nothing is restored.
            intent.getSerializableExtra("saveState") as? Map<String, Any?>
        else
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any?>

        if (savedState != null)
            restoreState(savedState)

        // Compose UI
        setContent { Content() }
    }
}
