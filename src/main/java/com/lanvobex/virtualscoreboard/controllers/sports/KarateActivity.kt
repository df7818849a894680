package com.lanvobex.virtualscoreboard.controllers.sports

import P.T_2
import P.d_2
import P.m_2
import P.q_2
import X.b_2
import X.c_2
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import compat.readSaveState
import config.GameStatus
import app.ads.SportsConfig
import app.scoreboard.actions.ButtonType
import model.Competitor
import model.Direction
import app.score.ScoreboardActivity
import theme.AppTheme
import app.scoreboard.ui.KarateCallback
import app.scoreboard.ui.KarateScreenContent
import app.scoreboard.ui.ScoreHandler
import util.asInt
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
    private lateinit var rightPlayer: Competitor

    // Configuration from SportsConfig
    private var gameTime = 0
    private var overtimeTime = 0

    init {
        SportsConfig.sports
        // Both settings must exist in the "karate" config map, or the `!!` throws when the
        // activity is constructed.
        gameTime = ((SportsConfig.sportProperties["karate"]!! as HashMap<*, *>)["karate_time"]!! as Number).toInt()
        overtimeTime = ((SportsConfig.sportProperties["karate"]!! as HashMap<*, *>)["karate_overtime"]!! as Number).toInt()
    }

    override fun buildState(): Map<String, Any?> {
        // On duplicate keys the later map wins, so entries from pendingExtras override the base
        // state and the match fields.
        return super.buildState() + mapOf<String, Any?>(
            "tempo" to timer.elapsedSeconds.f(),
            "score1" to leftPlayer.score.f(),
            "score2" to rightPlayer.score.f(),
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value
        ) + pendingExtras
    }

    override fun shouldSaveState(): Boolean {
        // An untouched match (full clock, 0–0, no timeout) is not saved. Nothing is saved at all
        // during a timeout.
        if (!GameStatus.isTimeout &&
            timer.elapsedSeconds.f() == gameTime * 10 * 60 &&
            teams.leftPlayer().score.f() == 0 &&
            teams.rightPlayer().score.f() == 0) return false
        return !GameStatus.isTimeout
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        timer.stop()
        leftPlayer.score.g(0)
        rightPlayer.score.g(0)
        // Full match time in tenths of a second is gameTime * 10 * 60, e.g. 3 → 1800.
        timer.elapsedSeconds.g(gameTime * 10 * 60)
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // The running flag is set first because it decides below whether time spent away is
        // subtracted.
        timer.setRunning((dict["isPlaying"] as? Boolean) ?: false)
        leftPlayer.name.value = dict["name1"] as? String ?: ""
        leftPlayer.score.g(asInt(dict["score1"]))
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        rightPlayer.score.g(asInt(dict["score2"]))
        // Durations are taken from the saved state and replace the values read in init.
        gameTime = asInt(dict["karate_time"])
        overtimeTime = asInt(dict["karate_overtime"])
        timer.elapsedSeconds.g(asInt(dict["tempo"]))
        if (timer.isRunning()) {
            // Time that passed since the state was saved, in tenths of a second
            val done = ((Calendar.getInstance().getTimeInMillis() / 1000) - asInt(dict["date"])) * 10
            // Example: tempo 1800 saved 12 s ago gives done 120 and backTime 1680. A clock that
            // would have passed zero is held at 0.
            val backTime = asInt(dict["tempo"]) - done
            // During a timeout the saved clock value is kept unchanged.
            if (!GameStatus.isTimeout) timer.elapsedSeconds.g(if (backTime > 0L) backTime.toInt() else 0)
            timer.start()
        } else {
            timer.stop()
        }
    }

    fun Content(rawComposer: m_2?, changed: Int) {
        val composer = rawComposer as q_2
        composer.T(-1958032614)
        val effectiveI = (if (composer.h(this)) 4 else 2) or changed
        if ((effectiveI and 3) == 2 && composer.x()) {
            composer.L()
        } else {
            AppTheme(c_2.c(1878538211, KarateScreenContent(this, 1), composer), composer, 6)
            renderScreen(composer, effectiveI and 14)
        }
        composer.r()?.d = ScoreHandler(this, changed, 5)
    }

    override fun onCreate(bundle: Bundle?) {
        sportName = "Karate"
        super.onCreate(bundle)
        super.setupController()

        leftPlayer = Competitor(d_2.M(getString(2131689816), T_2.f), d_2.K(0))
        rightPlayer = Competitor(d_2.M(getString(2131689817), T_2.f), d_2.K(0))
        // This map is appended to every saved state, so karate_time and karate_overtime come back
        // through restoreState.
        pendingExtras = SportsConfig.sportProperties["karate"]!! as HashMap<String, Any?>

        val leftTeamButtons = arrayOf(ButtonType.Edit, ButtonType.More)
        val menuItems = leftTeamButtons[0]
        items.editButtons = d_2.L(*leftTeamButtons)

        val buttonList = arrayOf(ButtonType.Buzzer, ButtonType.Whistle)
        val buzzerItem = buttonList[0]
        val whistleItem = buttonList[1]
        items.soundButtons = d_2.L(*buttonList)

        teams.left = leftPlayer
        teams.right = rightPlayer
        teams.scoreOptions = listOf(
            1 to getString(2131689845),
            2 to getString(2131689839),
            3 to getString(2131689632)
        )

        // The clock starts at full match time and counts down.
        timer.elapsedSeconds.g(gameTime * 10 * 60)
        timer.mode = Direction.Down
        timer.onTick = KarateCallback(this, 0)
        timer.initialize()

        val flagCounter = d_2.K(0)
        clock.period = flagCounter
        // Karate has no periods, so the counter stays at 0 with a maximum of 0.
        clock.maxPeriods = 0

        allButtons = listOf(
            menuItems,
            ButtonType.Live,
            ButtonType.Timeout,
            ButtonType.SwitchSides,
            buzzerItem,
            whistleItem,
            ButtonType.Reset
        )

        // From API 33 the extra is read through readSaveState. Older versions use
        // getSerializableExtra.
        val savedState = if (Build.VERSION.SDK_INT < 33)
            intent.getSerializableExtra("saveState") as? Map<String, Any?>
        else
            readSaveState(intent) as? Map<String, Any?>
        // Restoring last lets saved values overwrite the defaults set above.
        if (savedState != null) restoreState(savedState)

        d.c_2.a(this, b_2(-475967918, KarateScreenContent(this, 2), true))
    }
}
