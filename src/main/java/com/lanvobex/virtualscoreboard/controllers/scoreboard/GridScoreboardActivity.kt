package com.lanvobex.virtualscoreboard.controllers.scoreboard

import android.content.Context
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import app.actions.CounterAction
import app.score.GridScoreboardContent
import app.score.ScoreboardActivity
import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.PeriodSettingsContent
import app.scoreboard.actions.Player
import app.scoreboard.actions.PlayerSettingsContent
import app.scoreboard.actions.PlayerViewModel
import app.ui.typography.AppTheme
import app.util.asInt
import com.lanvobex.virtualscoreboard.MyApplication
import com.lanvobex.virtualscoreboard.R

/**
 * Grid scoreboard: any number of players, each a coloured cell with a name and a score, laid out
 * by GridScoreboardContent in selectedIndex rows (landscape) or columns (portrait). A tap on a
 * cell adds a point, a swipe down takes one away, a long press opens the player's settings. The
 * first visit shows a three-step how-to-use card until it is read (prefs shouldShowGridHowToUse).
 */
class GridScoreboardActivity : ScoreboardActivity() {
    val players = mutableStateListOf<Player>()
    val selectedIndex = mutableIntStateOf(1)
    val isPlayerDialogVisible = mutableStateOf(false)
    val pendingPlayer = PlayerViewModel()
    val howToUseStep = mutableIntStateOf(1)
    val showHowToUse = mutableStateOf(true)

    /**
     * Adds one player in the next colour of the palette, named after its position.
     */
    fun addPlayer() {
        val index = players.size
        players.add(
            Player(
                name = mutableStateOf(getString(R.string.grid_player) + " " + (index + 1)),
                color = mutableStateOf(playerColors[index % playerColors.size]),
                score = mutableIntStateOf(0),
            )
        )
    }

    override fun handleAction(type: ButtonType) {
        when (type) {
            ButtonType.Add -> addPlayer()
            else -> println("Nothing happens")
        }
        super.handleAction(type)
    }

    /**
     * Reset clears every score; players, names and colours stay.
     */
    override fun clearPreviousState() {
        super.clearPreviousState()
        for (player in players) {
            player.score.intValue = 0
        }
    }

    /**
     * The players (name, colour as ARGB, score) go with the base fields to the live viewers.
     */
    override fun buildState(): Map<String, Any?> = super.buildState() + mapOf(
        "players" to players.map { mapOf("name" to it.name.value, "color" to it.color.value.toArgb(), "score" to it.score.intValue) }
    )

    /**
     * A viewer's board takes the players of the shared one, in their order.
     */
    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        val saved = dict["players"] as? List<*> ?: return
        players.clear()
        for (entry in saved.filterIsInstance<Map<*, *>>()) {
            players.add(Player(mutableStateOf(entry["name"] as? String ?: ""), mutableStateOf(Color(asInt(entry["color"]))), mutableIntStateOf(asInt(entry["score"]))))
        }
    }

    @Composable
    fun Content() {
        AppTheme { GridScoreboardContent(this, 1)() }
        content()
        PlayerDialog()
        HowToUse()
    }

    @Composable
    private fun PlayerDialog() {
        if (!isPlayerDialogVisible.value) return
        val context = LocalContext.current
        // Every button of the card turns this white, which closes the dialog.
        val closeSignal = remember { mutableStateOf(Color.Gray) }
        val colorSignal = remember { mutableStateOf(Color.Gray) }
        LaunchedEffect(closeSignal.value) {
            if (closeSignal.value == Color.White) {
                closeSignal.value = Color.Gray
                isPlayerDialogVisible.value = false
            }
        }
        Overlay(onDismiss = { isPlayerDialogVisible.value = false }) {
            PlayerSettingsContent(
                MyApplication.getBoolean(2131034115),
                pendingPlayer,
                context,
                onSettingFurther = { },
                backgroundColor = closeSignal,
                onSetColor = {
                    // Next colour of the palette for this player
                    val color = pendingPlayer.player.color
                    val next = (playerColors.indexOf(color.value) + 1) % playerColors.size
                    color.value = playerColors[next]
                },
                textColor = colorSignal,
            )
        }
    }

    @Composable
    private fun HowToUse() {
        if (!showHowToUse.value) return
        val context = LocalContext.current
        val stepRead = remember { mutableStateOf(false) }
        // The card's button marks the step read; the stepper then shows the next step or, after
        // the third, hides the card for good.
        LaunchedEffect(stepRead.value) {
            if (stepRead.value) {
                stepRead.value = false
                CounterAction(howToUseStep, showHowToUse, context, 1)()
            }
        }
        val step = howToUseStep.intValue
        Overlay(onDismiss = { }) {
            PeriodSettingsContent(
                MyApplication.getBoolean(2131034115),
                context,
                howToUseImages[step - 1],
                howToUseTexts[step - 1],
                if (step < 3) R.string.grid_how_to_use_next else R.string.grid_how_to_use_done,
                remember { mutableStateOf(Color.White) },
                stepRead,
            )
        }
    }

    /**
     * A card over the dimmed board; a tap beside the card runs onDismiss.
     */
    @Composable
    private fun Overlay(onDismiss: () -> Unit, content: @Composable () -> Unit) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
                .pointerInput(Unit) { detectTapGestures { onDismiss() } },
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "GridScoreboard"
        super.onCreate(savedInstanceState)
        setupController()
        showHowToUse.value = getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("shouldShowGridHowToUse", true)
        addPlayer()
        addPlayer()
        eventLists.homeList = mutableStateListOf(ButtonType.Add)
        eventLists.awayList = mutableStateListOf(ButtonType.Edit, ButtonType.More)
        items = listOf(ButtonType.Add, ButtonType.Live, ButtonType.Buzzer, ButtonType.Whistle, ButtonType.Reset)
        setContent { GridScoreboardContent(this, 2)() }
    }

    companion object {
        val playerColors = listOf(
            Color(0xFFD32F2F), Color(0xFF1976D2), Color(0xFF388E3C), Color(0xFFFBC02D),
            Color(0xFF7B1FA2), Color(0xFFF57C00), Color(0xFF0097A7), Color(0xFF5D4037),
        )
        val howToUseImages = listOf(R.drawable.grid_how_to_use_1, R.drawable.grid_how_to_use_2, R.drawable.grid_how_to_use_3)
        val howToUseTexts = listOf(R.string.grid_how_to_use_1, R.string.grid_how_to_use_2, R.string.grid_how_to_use_3)
    }
}
