/*
 * Builds the shared state for set-based matches: two scoring players, match settings and a per-set
 * history, wired into the base scoreboard's teams, clock and event lists. setupController must run
 * before anything else, because it creates the lateinit players that handleAction, buildState,
 * clearPreviousState and restoreState all read. State round-trips through a string-keyed map:
 * buildState writes keys such as "score1" and "setsArray", and restoreState reads them back,
 * either from the intent extra during setup or when called from elsewhere.
 */
package app.score

import android.os.Build
import app.ads.FirebaseSync
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.ItemListsViewModel
import app.scoreboard.actions.SettingsViewModel
import app.scoreboard.actions.SetsHistoryViewModel
import app.util.asInt
import com.lanvobex.virtualscoreboard.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.ui.typography.AppTheme
import java.io.Serializable

/**
 * Estado base para actividades de partidos por sets.
 * Extiende [ScoreboardActivity] con dos marcadores y un historial de sets.
 *
 * Estado propio de este nivel:
 *   [leftPlayer]    — marcador y datos del equipo izquierdo
 *   [rightPlayer]   — marcador y datos del equipo derecho
 */
abstract class GameScoreActivity : ScoreboardActivity() {

    // ─── Equipos izquierdo y derecho ─────────────────────────────────────────
    lateinit var leftPlayer: ScoringPlayer
    /**
     * Reading either player before setupController assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rightPlayer: ScoringPlayer

    // ─── Configuración específica de partidos ────────────────────────────────
    /** true si el deporte tiene puntuación por juegos (ej.: tenis). */
    var hasGames: Boolean = false

    // ─── Estado compartido del partido ───────────────────────────────────────
    val timerRunning     = mutableStateOf(false)
    /**
     * Only clearPreviousState touches this here, setting it back to false.
     */
    val resetPending     = mutableStateOf(false)
    /** Configuración del partido actual. */
    val matchSettings    = SettingsViewModel()
    /** Historial de sets. */
    val setsHistory      = SetsHistoryViewModel()

    // ─── Acciones comunes ────────────────────────────────────────────────────

    override fun handleAction(event: ButtonType) {
        // The base class handles the event first; the extra state changes below are applied after
        // it.
        super.handleAction(event)
        when (event) {
            ButtonType.Reset -> {
                // Reset clears the settings flag and stops the timer, while Exit sets both to
                // true.
                matchSettings.flag.value = false; timerRunning.value = false
                // Copies the live names so the set history shows any renames made before the
                // reset.
                setsHistory.leftName.value = leftPlayer.name.value
                setsHistory.rightName.value = rightPlayer.name.value
            }
            ButtonType.Exit -> {
                matchSettings.flag.value = true
                timerRunning.value = true
            }
            else -> {}
        }
    }

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    override fun setupController() {
        super.setupController()
        // Each player starts with a localized default name and all counters at zero.
        leftPlayer  = ScoringPlayer(name = mutableStateOf(getString(R.string.score_left)),  score = mutableIntStateOf(0), setsWon = mutableIntStateOf(0), gamesWon = mutableIntStateOf(0))
        rightPlayer = ScoringPlayer(name = mutableStateOf(getString(R.string.score_right)), score = mutableIntStateOf(0), setsWon = mutableIntStateOf(0), gamesWon = mutableIntStateOf(0))
        eventLists.homeList = mutableStateListOf(ButtonType.Buzzer, ButtonType.Whistle)
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        eventLists.extraList = mutableStateListOf(ButtonType.SwitchSides)
        teams.apply {
            // Teams holds the same player objects, so score changes made through either reference
            // are seen by both.
            this.leftPlayer      = this@GameScoreActivity.leftPlayer
            this.rightPlayer     = this@GameScoreActivity.rightPlayer
            this.points          = intArrayOf(1)
            this.matchOver       = this@GameScoreActivity.matchOver
        }
        clock.period      = mutableIntStateOf(1)
        clock.periodCount = Int.MAX_VALUE
        // This count is saved and restored under the "bestOf" key.
        matchSettings.count = mutableIntStateOf(3)
        periodState.pendingCallback = { }
        // Seeded only after both players exist, since it reads their names.
        setsHistory.leftName.value = leftPlayer.name.value
        setsHistory.rightName.value = rightPlayer.name.value
        items = listOf(ButtonType.Edit, ButtonType.Live, ButtonType.Timeout, ButtonType.SwitchSides, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset)

        // Estado guardado pasado en el intent, si lo hay
        val saveState: Map<*, *>? = if (Build.VERSION.SDK_INT < 33) {
            // Below API 33 the untyped getter is used, and from 33 on the typed overload is used;
            // in both cases a missing or non-map extra yields null, so nothing is restored.
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("saveState") as? Map<*, *>
        } else {
            intent.getSerializableExtra("saveState", Serializable::class.java) as? Map<*, *>
        }
        saveState?.let {
            // Keys are assumed to be strings; the cast is unchecked and is not verified per entry.
            @Suppress("UNCHECKED_CAST")
            restoreState(it as Map<String, Any>)
        }
    }

    /**
     * With map plus map, later entries win on duplicate keys, so these values override the base
     * ones and pendingExtras overrides both.
     */
    override fun buildState(): Map<String, Any?> {
        val base = super.buildState()
        return base + mapOf(
            "quarto"     to clock.period.intValue,
            "bestOf"     to matchSettings.count.intValue,
            "possession" to periodState.fouls.intValue,
            "score1"     to leftPlayer.score.intValue,
            "score2"     to rightPlayer.score.intValue,
            "sets1"      to leftPlayer.setsWon.intValue,
            "sets2"      to rightPlayer.setsWon.intValue,
            "name1"      to leftPlayer.name.value,
            "name2"      to rightPlayer.name.value,
            "setsArray"  to setsHistory.sets.map { mapOf("leftPlayer" to it.homeScore, "rightPlayer" to it.awayScore) }
        ) + pendingExtras
    }

    /**
     * Saving happens only when FirebaseSync.ready is false and at least one of the four scores is
     * non-zero; with every score at 0 this returns false.
     */
    final override fun shouldSaveState(): Boolean =
        !FirebaseSync.ready &&
        (teams.leftPlayer.score.intValue != 0 || teams.rightPlayer.score.intValue != 0 ||
         periodState.homeScore.intValue != 0 || periodState.guestScore.intValue != 0)

    final override fun subscribeToLive() {
        super.subscribeToLive()
        // While live, the event lists are replaced so that Exit is the only action offered.
        ItemListsViewModel.setLists(eventLists, emptyList<ButtonType>(), null, listOf(ButtonType.Exit), null, 0)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        leftPlayer.score.intValue  = 0
        rightPlayer.score.intValue = 0
        // Games counters are reset only for sports that track games.
        if (hasGames) { leftPlayer.gamesWon.intValue = 0; rightPlayer.gamesWon.intValue = 0 }
        leftPlayer.setsWon.intValue = 0
        rightPlayer.setsWon.intValue = 0
        clock.period.intValue = 1
        setsHistory.sets.clear()
        periodState.setFouls(0)
        resetPending.value = false
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        // Missing keys go through asInt just like present ones.
        clock.period.intValue = asInt(dict["quarto"])
        matchSettings.count.intValue = asInt(dict["bestOf"])
        periodState.setFouls(asInt(dict["possession"]))
        // A missing or non-string name becomes an empty string.
        leftPlayer.name.value  = dict["name1"] as? String ?: ""
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        leftPlayer.score.intValue  = asInt(dict["score1"])
        rightPlayer.score.intValue = asInt(dict["score2"])
        val leftPlayer1 = leftPlayer
        val rightPlayer1 = rightPlayer
        leftPlayer1.setsWon.intValue = asInt(dict["sets1"])
        rightPlayer1.setsWon.intValue = asInt(dict["sets2"])
        // games1 and games2 are read only when hasGames is true.
        if (hasGames) { leftPlayer.gamesWon.intValue = (asInt(dict["games1"])); rightPlayer.gamesWon.intValue = (asInt(dict["games2"])) }

        @Suppress("UNCHECKED_CAST")
        (dict["setsArray"] as List<Map<String, Any>>?)?.let { arr ->
            setsHistory.sets.clear()
            arr.forEach { s ->
                val home = (s["leftPlayer"]  as? Number)?.toInt() ?: 0
                val away = (s["rightPlayer"] as? Number)?.toInt() ?: 0
                setsHistory.addSet(home, away)
            }
        } ?: setsHistory.sets.clear()

        // Names are synced again after the restore so the history matches the restored players.
        setsHistory.leftName.value = leftPlayer.name.value
        setsHistory.rightName.value = rightPlayer.name.value
    }

    @Composable
    open fun Content() {
        // The scoreboard composable is created and invoked inside AppTheme, while content() is
        // called afterwards, outside that theme block.
        AppTheme { ScoreboardComposable(this, 1)() }
        content()
    }
}
