/*
 * Runs a countdown karate scoreboard whose timer, competitor names and scores can be saved to and
 * restored from a map. Match length is read from the shared SportsConfig karate entry when the
 * object is built. onCreate sets up the competitors, button lists and a downward timer, and only
 * then applies any saved map from the intent, so saved values replace those defaults. buildState
 * and restoreState use the same keys, and a running timer is wound back by the wall-clock time
 * that passed since the save.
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
import compat.readSaveState
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import app.ui.typography.AppTheme
import app.scoreboard.ui.KarateCallback
import app.scoreboard.ui.KarateScreenContent
import app.util.asInt
import java.util.HashMap

/**
 * KarateActivity implements scoreboard functionality for Karate.
 *
 * Features:
 * - Countdown match timer
 * - Two competitors with names and scores
 * - Buzzer and whistle buttons
 */
class KarateActivity : ScoreboardActivity() {
    // Competitor state for both sides
    private lateinit var leftPlayer: Competitor
    /**
     * Both competitors are lateinit, so buildState or restoreState called before onCreate assigns
     * them would throw.
     */
    private lateinit var rightPlayer: Competitor

    // Configuration from SportsConfig
    private var gameTime = 0
    var overtimeTime = 0

    init {
        SportsConfig.sports
        // Runs at construction; a missing karate entry or key fails the !! and throws, and a value
        // that is not a HashMap or Number throws on the cast.
        gameTime = ((SportsConfig.sportProperties["karate"]!! as HashMap<*, *>)["karate_time"]!! as Number).toInt()
        overtimeTime = ((SportsConfig.sportProperties["karate"]!! as HashMap<*, *>)["karate_overtime"]!! as Number).toInt()
    }

    override fun buildState(): Map<String, Any?> {
        // Kotlin map plus keeps the right-hand value on a key clash, so pendingExtras entries (the
        // karate config, including karate_time) override anything earlier.
        return super.buildState() + mapOf<String, Any?>(
            "tempo" to timer.elapsedSeconds.intValue,
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // An untouched match (full clock of gameTime * 600 tenths, both scores 0) is not worth
        // saving; e.g. gameTime 3 gives 1800.
        if (!FirebaseSync.started &&
            timer.elapsedSeconds.intValue == gameTime * 10 * 60 &&
            teams.leftPlayer.score.intValue == 0 &&
            teams.rightPlayer.score.intValue == 0) return false
        // Once FirebaseSync has started, nothing is saved locally.
        return !FirebaseSync.started
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        // Resets the clock to the full match length in tenths of a second, after stopping the
        // timer so it does not keep ticking from the old value.
        timer.elapsedSeconds.intValue = gameTime * 10 * 60
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        timer.setRunning((dict["isPlaying"] as? Boolean) ?: false)
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        // These keys exist only because buildState merges pendingExtras into the saved map.
        gameTime = asInt(dict["karate_time"])
        overtimeTime = asInt(dict["karate_overtime"])
        timer.elapsedSeconds.intValue = asInt(dict["tempo"])
        if (timer.isRunning()) {
            // Time that passed since the state was saved, in tenths of a second
            val done = ((Calendar.getInstance().getTimeInMillis() / 1000) - asInt(dict["date"])) * 10
            // Example: tempo 1800 saved 100 s ago gives done 1000 and backTime 800; saved 200 s
            // ago gives -200, which is clamped to 0.
            val backTime = asInt(dict["tempo"]) - done
            // With FirebaseSync started, the saved tempo is kept as is rather than rewound.
            if (!FirebaseSync.started) timer.elapsedSeconds.intValue = if (backTime > 0L) backTime.toInt() else 0
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        AppTheme { KarateScreenContent(this, 1)() }
        content()
    }

    override fun onCreate(bundle: Bundle?) {
        // sport must be set before super.onCreate, which runs with it already in place.
        sport = "Karate"
        super.onCreate(bundle)
        super.setupController()

        leftPlayer = Competitor(mutableStateOf(getString(2131689816)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(2131689817)), mutableIntStateOf(0))
        // Shares the config map as extras that buildState appends to every saved state.
        pendingExtras = SportsConfig.sportProperties["karate"]!! as HashMap<String, Any?>

        val leftTeamButtons = arrayOf(ButtonType.Edit, ButtonType.More)
        val menuItems = leftTeamButtons[0]
        eventLists.awayList = mutableStateListOf(*leftTeamButtons)

        val buttonList = arrayOf(ButtonType.Buzzer, ButtonType.Whistle)
        val buzzerItem = buttonList[0]
        val whistleItem = buttonList[1]
        eventLists.homeList = mutableStateListOf(*buttonList)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        // Karate scoring buttons add 1, 2 or 3 points, each paired with its label in items below.
        teams.points = intArrayOf(1, 2, 3)
        teams.items = listOf(
            1 to getString(2131689845),
            2 to getString(2131689839),
            3 to getString(2131689632)
        )

        // The countdown starts from the full match length; this must precede loadElapsed.
        timer.elapsedSeconds.intValue = gameTime * 10 * 60
        timer.mode = Direction.Down
        timer.onTick = KarateCallback(this, 0)
        timer.loadElapsed()

        val flagCounter = mutableIntStateOf(0)
        clock.period = flagCounter
        // No period counter is used for karate: it starts at 0 with a count of 0.
        clock.periodCount = 0

        items = listOf(
            menuItems,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            buzzerItem,
            whistleItem,
            ButtonType.Reset
        )

        val savedState = if (Build.VERSION.SDK_INT < 33)
            intent.getSerializableExtra("saveState") as? Map<String, Any?>
        else
            readSaveState(intent) as? Map<String, Any?>
        // Restoring after every default is set lets saved values override them; a missing or
        // wrongly typed extra leaves the defaults.
        if (savedState != null) restoreState(savedState)

        // The screen is composed last, once all state it reads is initialised.
        setContent { KarateScreenContent(this, 2)() }
    }
}
