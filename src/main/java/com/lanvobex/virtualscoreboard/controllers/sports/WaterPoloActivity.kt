/*
 * Runs a water polo scoreboard with a countdown clock, four periods and two named competitors with
 * one-point scoring. onCreate builds the competitors and hands them to the shared teams holder,
 * configures the timer, period clock and buttons, and then restores any map passed in the launch
 * intent. The clock's value is held in tenths of a second, so a period of periodTime minutes
 * starts at periodTime × 600. buildState and restoreState map the timer, period, scores and names
 * to fixed keys, and restoreState also rewinds a running clock by the time that has passed since
 * saving.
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
import app.ads.SportsConfig
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import app.ui.typography.AppTheme
import app.util.asInt as toIntValue
import app.scoreboard.ui.WaterPoloContentComposable
import app.scoreboard.ui.WaterPoloEventHandler
import com.lanvobex.virtualscoreboard.R
import java.io.Serializable

class WaterPoloActivity : ScoreboardActivity() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Set in onCreate; any state method that runs before that throws because the property is still
     * uninitialized.
     */
    lateinit var leftPlayer : Competitor
    lateinit var rightPlayer : Competitor

    /**
     * Read at construction; the !! operators and the cast throw if the "waterpolo" map or the key
     * is missing or not numeric.
     */
    var periodTime    = (SportsConfig.sportProperties["waterpolo"]!!["waterpolo_periodTime"]!! as Number).toInt()
    var overtime    = (SportsConfig.sportProperties["waterpolo"]!!["waterpolo_overtime"]!! as Number).toInt()

    /**
     * The configuration map is appended last, so its keys win over the fixed keys on collision.
     */
    override fun buildState(): Map<String, Any?>  {
        return super.buildState() + mapOf(
                "tempo" to timer.elapsedSeconds.intValue,
                "quarto" to clock.period.intValue,
                "score1" to leftPlayer.score.intValue,
                "score2" to rightPlayer.score.intValue,
                "name1" to leftPlayer.name.value,
                "name2" to rightPlayer.name.value) +
                pendingExtras
    }

    /**
     * A save happens only when sync has not started and the board differs from a fresh one. With
     * periodTime 8, the untouched state is 4800 tenths, period 1 and 0–0.
     */
    override fun shouldSaveState(): Boolean {
        return !FirebaseSync.started && (timer.elapsedSeconds.intValue != periodTime * 600 || clock.period.intValue != 1
                || teams.leftPlayer.score.intValue != 0 || teams.rightPlayer.score.intValue != 0)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()

        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0

        // Restores the full countdown for period 1; for example, periodTime 7 gives 4200 tenths.
        timer.elapsedSeconds.intValue = periodTime * 600
        clock.period.intValue = 1
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        val p = (dict["isPlaying"] as? Boolean) ?: false
        timer.setRunning(p)
        // The toIntValue helper converts the stored values back to integers.
        clock.period.intValue = toIntValue(dict["quarto"])

        leftPlayer.name.value =  (dict["name1"] as? String) ?: ""
        leftPlayer.score.intValue = toIntValue(dict["score1"])
        rightPlayer.name.value = (dict["name2"] as? String) ?: ""
        rightPlayer.score.intValue = toIntValue(dict["score2"])

        periodTime = toIntValue(dict["waterpolo_periodTime"])
        overtime = toIntValue(dict["waterpolo_overtime"])

        // The saved clock value is applied first; the running branch below may replace it.
        timer.elapsedSeconds.intValue = toIntValue(dict["tempo"])

        // Example: tempo 4800 saved 30 s ago gives 300 tenths passed, so the clock resumes at
        // 4500. A result at or below 0 is clamped to 0.
        if (timer.isRunning()) {
            // Subtract the time that passed since the state was saved (in tenths of a second)
            var tpassed = ((Calendar.getInstance().timeInMillis / 1000) - toIntValue(dict["date"])) * 10
            tpassed = toIntValue(dict["tempo"]) - tpassed

            // While sync is active, the saved tempo is kept without adjusting for elapsed time.
            if (!FirebaseSync.started)
                timer.elapsedSeconds.intValue = if (tpassed > 0) tpassed.toInt() else 0

            timer.start()
        } else
            timer.stop()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Water Polo"

        super.onCreate(savedInstanceState)
        setupController()

        // These must be created before the teams assignment below and before restoreState, because
        // both read them.
        leftPlayer = Competitor(mutableStateOf(getString(R.string.home)), mutableIntStateOf(0))
        rightPlayer = Competitor(mutableStateOf(getString(R.string.guest)), mutableIntStateOf(0))
        pendingExtras = SportsConfig.sportProperties["waterpolo"]!!

        eventLists.apply {
            awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
            extraList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        }
        teams.apply {
            this.leftPlayer = this@WaterPoloActivity.leftPlayer
            this.rightPlayer = this@WaterPoloActivity.rightPlayer
            points = intArrayOf(1)
        }
        timer.apply {
            // The countdown starts from the full period length in tenths of a second.
            elapsedSeconds.intValue = periodTime * 600
            mode = Direction.Down
            onTick = WaterPoloEventHandler(this@WaterPoloActivity, 0)
            loadElapsed()
        }
        clock.apply {
            period = mutableIntStateOf(1)
            periodCount = 4
        }
        items = listOf(ButtonType.Edit,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            ButtonType.Buzzer,
            ButtonType.Whistle,
            ButtonType.Reset )

        // On API 33 and above, the typed getSerializableExtra overload is used; either path yields
        // null if the extra is missing or is not a map.
        val restored = if (Build.VERSION.SDK_INT < 33) intent.getSerializableExtra("saveState") as? Map<String, Any?>
        else intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<String, Any?>

        if (restored != null)
            // Restoring runs only after the timer, clock and players are set up, so it overwrites
            // those defaults.
            restoreState(restored)

        setContent {
            ScoreboardContent()
        }
    }

    @Composable
    fun ScoreboardContent() {
        AppTheme {
            // WaterPoloContentComposable returns a composable function, which is invoked here
            // inside the theme; content() is then drawn outside the theme.
            WaterPoloContentComposable(this, 1)()
        }
        content()
    }
}
