package com.lanvobex.virtualscoreboard.controllers.scoreboard

import app.ads.FirebaseSync

import a2.d_2

import android.os.Build

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import c.r_2

import com.lanvobex.virtualscoreboard.R

import fg.m_2

import model.ClockAction
import model.SetsConfig
import model.SetsHistory


import team.PlayerState

import theme.AppTheme

open class SetsScoreboardActivity: ScoreboardActivity() {
    /// Whether or not this activity handles games
    var hasGames = false
    /// Player states
    lateinit var leftPlayer: PlayerState
    lateinit var rightPlayer: PlayerState
    /// Live and reset states
    val liveState = mutableStateOf(false)
    val resetState = mutableStateOf(false)
    /// Sets config
    val setsConfig: SetsConfig = SetsConfig()
    val setsHistory: SetsHistory = SetsHistory()

    // atualização de estado do placar
    override fun handleAction(type: ClockAction) {
        // Common handling runs first, and the cases below adjust state after it.
        super.handleAction(type) // trata ações comuns chamando o método da superclasse

        when (type) {
            // Live turns off the sets config and clears liveState, and Reset turns both back on.
            // The current names are copied into the history here.
            ClockAction.Live -> { // tratamento da ação de live
                setsConfig.enabled.value = false
                liveState.value = false // desativa o estado de live
                setsHistory.leftName.value = leftPlayer.name.value // copia o nome do time esquerdo para o SetsHistory
                setsHistory.rightName.value = rightPlayer.name.value // copia o mesmo para o nome do time direito
            }
            ClockAction.Reset -> { // execute o reset
                setsConfig.enabled.value = true
                liveState.value = true // ativa o estado de live
            } // end ClockAction.Reset
            // The names and every set's scores are swapped together, so each column keeps its
            // team. For example, a set of 25-20 under A/B becomes 20-25 under B/A.
            ClockAction.SwitchSides -> { // processo de troca de lado
                val temp = setsHistory.rightName.value // salva o nome do lado direito na variável temporária
                setsHistory.rightName.value = setsHistory.leftName.value // move o nome do lado esquerdo para o lado direito
                setsHistory.leftName.value = temp // depois o armazena no lado esquerdo

                for (entry in setsHistory.sets) { // itera todos os sets registrados
                    val leftVal = entry.leftScore // salva temporario do lado esquerdo
                    entry.leftScore = entry.rightScore // move o score da direita para a esquerda
                    entry.rightScore = leftVal // aplica o score salvo na direita
                }
            } // end ClockAction.SwitchSides
            else -> {}
        } // end when
    } // end fun handleAction

    override fun setupDownListener() {
        super.setupDownListener() // usa o setupDownListener do escopo superior

        // Inicializa os jogadores
        leftPlayer = PlayerState(
            mutableStateOf(getString(R.string.team_1)),
            mutableIntStateOf(0),
            mutableIntStateOf(0),
            mutableIntStateOf(0)
        )
        rightPlayer = PlayerState(
            mutableStateOf(getString(R.string.team_2)),
            mutableIntStateOf(0),
            mutableIntStateOf(0),
            mutableIntStateOf(0)
        )

        // Seleciona qual menu de edição deve ser usado
        actionMenu.editActions = mutableStateListOf(
            ClockAction.Edit,
            ClockAction.More
        )

        // Menu da direita
        actionMenu.rightActions = mutableStateListOf(
            ClockAction.Buzzer,
            ClockAction.Whistle
        )

        actionMenu.sideActions = mutableStateListOf(
            ClockAction.SwitchSides
        )
        // initializa o TeamsState
        teamsState.leftTeam = leftPlayer
        // teamsState shares these PlayerState objects, so score changes through it are seen here
        // and in shouldSaveState.
        teamsState.rightTeam = rightPlayer
        // Scores only change in steps of 1.
        teamsState.scoreSteps = intArrayOf(1)
        teamsState.clearedState = stateCleared

        // Toggle Config
        toggleState.period = mutableIntStateOf(1)
        // The period has no practical upper bound.
        toggleState.maxPeriod = Integer.MAX_VALUE

        // Sets Config
        setsConfig.bestOf = mutableIntStateOf(3)

        // Possession Config
        possessionState.onChange = { }

        // These are copies, not bindings: history names do not follow later edits to player names,
        // so they are copied again on Live and after every restore.
        setsHistory.leftName.value = leftPlayer.name.value
        setsHistory.rightName.value = rightPlayer.name.value

        // Inicializa o menu baixo
        items = listOf(
            ClockAction.Edit,
            ClockAction.Live,
            ClockAction.Timeout,
            ClockAction.SwitchSides,
            ClockAction.Buzzer,
            ClockAction.Whistle,
            ClockAction.Reset
        )

        // Analisa estados de entrada
        val dict: Map<String, Any?>?
        if (Build.VERSION.SDK_INT >= 33) {
            // A result that is not a map leaves dict null, and then nothing is restored.
            dict = r_2.q(intent) as? Map<String, Any?>
        } else {
            @Suppress("DEPRECATION")
            dict = intent.getSerializableExtra("saveState") as? Map<String, Any?>
        }

        // This runs last because restoreState writes into the players, menus and history names set
        // up above.
        if (dict != null) {
            restoreState(dict)
        }
    }

    override fun buildState(): Map<String, Any?> {
        val dict = super.buildState()

        // Each set is stored as a map with "leftPlayer"/"rightPlayer" keys, the shape restoreState
        // expects.
        val setsArray = ArrayList<Map<String, Int>>()
        for (entry in setsHistory.sets) {
            setsArray.add(mapOf("leftPlayer" to entry.leftScore, "rightPlayer" to entry.rightScore))
        }

        // With Kotlin map plus, the right-hand value wins on duplicate keys. These keys override
        // super's, and extras override these. restoreState reads the same keys back.
        return dict + mapOf(
            "quarto" to toggleState.period.intValue,
            "bestOf" to setsConfig.bestOf.intValue,
            "possession" to possessionState.possession.intValue,
            "score1" to leftPlayer.score.intValue,
            "score2" to rightPlayer.score.intValue,
            "sets1" to leftPlayer.sets.intValue,
            "sets2" to rightPlayer.sets.intValue,
            "name1" to leftPlayer.name.value,
            "name2" to rightPlayer.name.value,
            "setsArray" to setsArray
        ) + extras
    }

    /**
     * Only nonzero scores or possession counts trigger saving. Sets, names and history alone never
     * do.
     */
    final override val shouldSaveState: Boolean
        get() = !FirebaseSync.started && ((teamsState.leftTeam.score.intValue != 0)
                || (teamsState.rightTeam.score.intValue != 0)
                || (possessionState.leftCount.intValue != 0)
                || (possessionState.rightCount.intValue != 0))

    /**
     * Once live, the main menu is emptied and Exit is the only right action.
     */
    final override fun startLivestream() {
        super.startLivestream()

        // Adiciona botao "exit" no menu da direita
        actionMenu.update(
            mainActions = emptyList(),
            rightActions = listOf(ClockAction.Exit)
        )
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        leftPlayer.score.intValue = 0
        rightPlayer.score.intValue = 0
        // Game counts are reset only when this activity handles games.
        if (hasGames) {
            {
                leftPlayer.games.intValue = 0
                rightPlayer.games.intValue = 0
            }()
        } // end if
        leftPlayer.sets.intValue = 0
        rightPlayer.sets.intValue = 0
        // Period 1 matches the initial value set in setupDownListener.
        toggleState.period.intValue = 1
        setsHistory.sets.clear()
        possessionState.changePossession(0)
        resetState.value = false
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)

        toggleState.period.intValue = d_2.c0(dict["quarto"])
        setsConfig.bestOf.intValue = d_2.c0(dict["bestOf"])

        val possesstion = d_2.c0(dict["possession"])
        possessionState.changePossession(possesstion)

        leftPlayer.name.value = dict["name1"] as? String ?: ""
        rightPlayer.name.value = dict["name2"] as? String ?: ""
        leftPlayer.score.intValue = d_2.c0(dict["score1"])
        rightPlayer.score.intValue = d_2.c0(dict["score2"])
        leftPlayer.sets.intValue = d_2.c0(dict["sets1"])
        rightPlayer.sets.intValue = d_2.c0(dict["sets2"])

        if (hasGames) {
            leftPlayer.games.intValue = d_2.c0(dict["games1"])
            rightPlayer.games.intValue = d_2.c0(dict["games2"])
        }

        // Restaura array
        val setsArray = dict["setsArray"]
        // A missing "setsArray" still clears the history, so sets from an earlier match never
        // survive a restore.
        if (setsArray != null) {
            setsHistory.sets.clear()
            (setsArray as List<Map<String, Any?>>).forEach { item ->
                // valores que não são números contam como 0
                val leftPlayer = (m_2.r0(arrayOf(item["leftPlayer"])) as? Number)?.toInt() ?: 0
                val rightPlayer = (m_2.r0(arrayOf(item["rightPlayer"])) as? Number)?.toInt() ?: 0
                // Sets are added in stored order, keeping their sequence.
                setsHistory.addSet(leftPlayer, rightPlayer)
            } // end setsArray.forEach
        } else {
            setsHistory.sets.clear()
        } // end if data

        // This runs after "name1"/"name2" are restored, so the history shows the restored names. A
        // missing or non-string name becomes an empty string.
        setsHistory.leftName.value = leftPlayer.name.value
        setsHistory.rightName.value = rightPlayer.name.value
    } // end fun restoreState

    /// Content for the compose view
    @Composable
    open fun Content() {
        AppTheme {
        }
        renderContent()
    } // end fun Content
} // end class SetsScoreboardActivity
