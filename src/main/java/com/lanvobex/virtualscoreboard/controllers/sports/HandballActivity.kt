/*
 * Runs a handball scoreboard screen: two Competitor objects hold the team names and scores, a
 * timer counting up in tenths of a second drives a two-period clock, and buildState and
 * restoreState write and read a map of these values. Half-time and overtime lengths come from the
 * shared handball config at construction, and a restored map can replace them. onCreate must
 * assign the competitors before restoreState runs, because restoreState writes to them.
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
import com.lanvobex.virtualscoreboard.R
import compat.readSaveState
import app.scoreboard.actions.ButtonType
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import app.ads.FirebaseSync
import app.ads.SportsConfig
import app.ui.typography.AppTheme
import app.util.asInt
import app.scoreboard.ui.HandballEventHandler
import app.scoreboard.ui.HandballScreenContent

class HandballActivity : ScoreboardActivity() {
    var halfTimeMinutes: Int
    var overtimeMinutes: Int
    lateinit var leftPlayer: Competitor
    lateinit var rightPlayer: Competitor

    init {
        // This runs at construction and throws if the handball config or either key is absent. The
        // cast accepts any Number, so a stored 30.0 becomes 30.
        halfTimeMinutes = (SportsConfig.sportProperties["handball"]!!["handball_halfTime"]!! as Number).toInt()
        overtimeMinutes = (SportsConfig.sportProperties["handball"]!!["handball_overtime"]!! as Number).toInt()
    }

    override fun buildState(): Map<String, Any?> {
        // Map.plus lets later entries win, so keys in pendingExtras (the handball config map set
        // in onCreate) override same-named keys. That map is also how handball_halfTime and
        // handball_overtime reach the saved state for restoreState to read back.
        return super.buildState().plus(mapOf(
            "tempo" to timer.elapsedSeconds.value,
            "quarto" to clock.period.value,
            "score1" to leftPlayer.score.value,
            "score2" to rightPlayer.score.value,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value
        )).plus(pendingExtras)
    }

    override fun shouldSaveState(): Boolean {
        // Returns true only when FirebaseSync.started is false and at least one value differs from
        // a zero timer, period 1 or a 0–0 score.
        return !FirebaseSync.started && (timer.elapsedSeconds.value != 0 || clock.period.value != 1 || teams.leftPlayer.score.value != 0 || teams.rightPlayer.score.value != 0)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.value = 0
        rightPlayer.score.value = 0
        timer.elapsedSeconds.value = 0
        // The tick count is the half length in tenths of a second; for example, 30 minutes gives
        // 30 * 60 * 10 = 18000.
        timer.tickCount = halfTimeMinutes * 60 * 10
        clock.period.value = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        timer.setRunning(dict["isPlaying"] as? Boolean ?: false)
        clock.period.value = asInt(dict["quarto"])
        leftPlayer.name.value = (dict["name1"] as? String) ?: ""
        leftPlayer.score.value = asInt(dict["score1"])
        rightPlayer.name.value = (dict["name2"] as? String) ?: ""
        rightPlayer.score.value = asInt(dict["score2"])
        halfTimeMinutes = asInt(dict["handball_halfTime"])
        overtimeMinutes = asInt(dict["handball_overtime"])
        timer.elapsedSeconds.value = asInt(dict["tempo"])
        // A running clock is advanced by ten times the seconds since the saved date. For example,
        // tempo 1200 saved 100 seconds ago gives 100 * 10 + 1200 = 2200, and a non-positive result
        // becomes 0. While FirebaseSync.started is true, the saved tempo is kept as is.
        if (timer.isRunning()) {
            // Add the time passed since the state was saved, in tenths of a second
            val time = ((Calendar.getInstance().timeInMillis / 1000 - asInt(dict["date"])) * 10 +
                    asInt(dict["tempo"]))
            if (!FirebaseSync.started) {
                timer.elapsedSeconds.value = if (time > 0L) time.toInt() else 0
            }
            timer.start()
        } else timer.stop()
    }

    @Composable
    fun ScreenContent() {
        AppTheme { HandballScreenContent(this, 1)() }; content()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Handball"
        super.onCreate(savedInstanceState)
        super.setupController()
        leftPlayer = Competitor(mutableStateOf(getString(R.string.home_team)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.away_team)), mutableIntStateOf(0))
        pendingExtras = SportsConfig.sportProperties["handball"]!!

        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)

        teams.leftPlayer = leftPlayer
        teams.rightPlayer = rightPlayer
        teams.points = intArrayOf(1)

        timer.elapsedSeconds.value = halfTimeMinutes * 60 * 10
        timer.mode = Direction.Up
        timer.onTick = HandballEventHandler(this, 0)
        timer.loadElapsed()

        clock.period = mutableIntStateOf(1)
        clock.periodCount = 2
        clock.onClick = ActionHandler(this)

        items = listOf(ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.SwitchSides, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset)

        // getSerializableExtra(String) is deprecated from API 33, so only older devices call it. A
        // missing or non-map extra becomes null, and then nothing is restored.
        val saveState = if (Build.VERSION.SDK_INT < 33) {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("saveState")
        } else {
            readSaveState(intent)
        }
        @Suppress("UNCHECKED_CAST")
        val map = saveState as? Map<String, Any?>
        // Restoring only after the competitors are assigned matters, because restoreState writes
        // to the lateinit leftPlayer and rightPlayer and would otherwise throw.
        if (map != null) {
            restoreState(map)
        }

        setContent { ScreenContent() }
    }
}
