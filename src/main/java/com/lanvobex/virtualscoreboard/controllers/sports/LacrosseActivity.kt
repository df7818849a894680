/*
 * Runs a four-period lacrosse scoreboard with a countdown clock, a period counter, and competitor
 * names and scores, all of which can be saved to and restored from a map. Period length is read
 * from the shared SportsConfig lacrosse entry at construction. onCreate builds the competitors,
 * buttons, timer and period counter before applying any saved map from the intent, so saved values
 * replace those defaults. buildState and restoreState use the same keys, including quarto for the
 * period, and a running clock is wound back by the time that passed since the save.
 */
package com.lanvobex.virtualscoreboard.controllers.sports

import app.ads.FirebaseSync

import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import compat.readSaveState
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import app.ui.typography.AppTheme
import app.scoreboard.ui.LacrosseScreenContent
import app.scoreboard.ui.LacrosseViewModelCallback
import app.util.asInt
import java.util.HashMap

/**
 * LacrosseActivity implements scoreboard functionality for Lacrosse.
 *
 * Features:
 * - Countdown period timer and period counter
 * - Two competitors with names and scores
 * - Buzzer and whistle buttons
 */
class LacrosseActivity : ScoreboardActivity() {
    // Competitor state for both sides
    private lateinit var leftPlayer: Competitor
    /**
     * lateinit: any state method used before onCreate assigns the competitors throws.
     */
    private lateinit var rightPlayer: Competitor

    // Configuration from SportsConfig
    var periodTime = 0
    var overtimeTime = 0

    init {
        SportsConfig.sports
        periodTime = ((SportsConfig.sportProperties["lacrosse"]!! as HashMap<*, *>)["lacrosse_periodTime"]!! as Number).toInt()
        // A missing lacrosse entry or key fails the !! at construction, and a wrong type fails the
        // cast.
        overtimeTime = ((SportsConfig.sportProperties["lacrosse"]!! as HashMap<*, *>)["lacrosse_overtime"]!! as Number).toInt()
    }

    override fun buildState(): Map<String, Any?> {
        // The right-hand operand of map plus wins on duplicate keys, so the lacrosse config in
        // pendingExtras overrides earlier entries.
        return super.buildState() + mapOf<String, Any?>(
            "tempo" to timer.elapsedSeconds.intValue,
            "quarto" to clock.period.intValue,
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // A fresh game (period 1, full clock, 0 to 0) is not saved; with periodTime 12 the full
        // clock is 7200 tenths of a second.
        if (!FirebaseSync.started &&
            timer.elapsedSeconds.intValue == periodTime * 10 * 60 &&
            clock.period.intValue == 1 &&
            teams.leftPlayer.score.intValue == 0 &&
            teams.rightPlayer.score.intValue == 0) return false
        // While FirebaseSync has started, local saving is turned off entirely.
        return !FirebaseSync.started
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        timer.elapsedSeconds.intValue = periodTime * 10 * 60
        // Reset returns to the first period as well as the full clock and zero scores.
        clock.period.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        timer.setRunning((dict["isPlaying"] as? Boolean) ?: false)
        // The period is restored first; a missing quarto falls to whatever asInt returns for null.
        clock.period.intValue = asInt(dict["quarto"])
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.intValue = asInt(dict["score1"])
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.intValue = asInt(dict["score2"])
        // Read back from the config map that buildState merged in through pendingExtras.
        periodTime = asInt(dict["lacrosse_periodTime"])
        overtimeTime = asInt(dict["lacrosse_overtime"])
        timer.elapsedSeconds.intValue = asInt(dict["tempo"])
        if (timer.isRunning()) {
            // Time that passed since the state was saved, in tenths of a second
            val done = ((Calendar.getInstance().getTimeInMillis() / 1000) - asInt(dict["date"])) * 10
            // Example: tempo 7200 saved 300 s ago gives done 3000, so the clock resumes at 4200;
            // any negative result is clamped to 0.
            val backTime = asInt(dict["tempo"]) - done
            // The saved tempo is left unchanged when FirebaseSync has started.
            if (!FirebaseSync.started) timer.elapsedSeconds.intValue = if (backTime > 0L) backTime.toInt() else 0
            timer.start()
        } else {
            timer.stop()
        }
    }

    @Composable
    fun Content() {
        AppTheme { LacrosseScreenContent(this, 1)() }
        content()
    }

    override fun onCreate(bundle: Bundle?) {
        // Set before super.onCreate so the base class already has the sport name.
        sport = "Lacrosse"
        super.onCreate(bundle)
        super.setupController()

        leftPlayer = Competitor(mutableStateOf(getString(2131689816)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(2131689817)), mutableIntStateOf(0))
        // The config map becomes the extras appended to each saved state.
        pendingExtras = SportsConfig.sportProperties["lacrosse"]!! as HashMap<String, Any?>

        val leftTeamButtons = arrayOf(ButtonType.Edit, ButtonType.More)
        val menuItems = leftTeamButtons[0]
        eventLists.awayList = mutableStateListOf(*leftTeamButtons)

        val buttonList = arrayOf(ButtonType.Buzzer, ButtonType.Whistle)
        val buzzerItem = buttonList[0]
        val whistleItem = buttonList[1]
        // Unlike karate, buzzer and whistle go to extraList rather than homeList.
        eventLists.extraList = mutableStateListOf(*buttonList)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        // Only a one-point scoring button is offered.
        teams.points = intArrayOf(1)

        timer.elapsedSeconds.intValue = periodTime * 10 * 60
        timer.mode = Direction.Down
        timer.onTick = LacrosseViewModelCallback(this, 0)
        // Called after the starting value, direction and tick callback are in place.
        timer.loadElapsed()

        val flagCounter = mutableIntStateOf(1)
        val maxPeriods = 4
        clock.period = flagCounter
        // The period counter starts at 1 and runs up to a maximum of four periods.
        clock.periodCount = maxPeriods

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
        // Applied only after all defaults, so a restored game replaces them; without a saved map
        // the fresh defaults stand.
        if (savedState != null) restoreState(savedState)

        // Composition comes last, after every field the screen reads has been assigned.
        setContent { LacrosseScreenContent(this, 2)() }
    }
}
