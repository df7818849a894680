/*
 * Runs a countdown clock from the poker settings in SportsConfig and lets the Add button buy extra
 * time with time-bank cards. Each Add lengthens the running timer, raises cardCount and broadcasts
 * "SendDataToLive". The count is then saved in the state under "numCards" and shown in an overlay
 * drawn above the base scoreboard. onCreate sets sport before the base onCreate, then calls
 * setupController before it configures the timer and the bonus list.
 */
package com.lanvobex.virtualscoreboard.controllers.clocks

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.score.BaseScoreboardState
import com.lanvobex.virtualscoreboard.MyApplication
import app.ads.ColorSettings
import app.ads.SportsConfig
import dimens.headerHeight
import model.Direction
import app.colors.contrastColor
import app.scoreboard.actions.ButtonType

class ActionClockActivity : BaseScoreboardState() {

    /**
     * Adds the card count to the base state map, so a saved session keeps how many time-bank cards
     * were used.
     */
    override fun buildState(): Map<String, Any?> {
        val dict = super.buildState()
        return dict + mapOf("numCards" to cardCount.intValue)
    }

    override fun clearPreviousState() {
        super.clearPreviousState()
        cardCount.intValue = 0
    }

    override fun restoreState(dict: Map<String, Any?>) {
        super.restoreState(dict)
        // Accepts any Number and truncates it with toInt; a missing or non-numeric entry restores
        // 0 cards, which hides the overlay.
        cardCount.intValue = (dict["numCards"] as? Number)?.toInt() ?: 0
    }

    /**
     * Both durations are read when the activity is constructed; a missing "poker" map or key
     * throws, and the value must be a Number.
     */
    private val pokerSeconds: Int =
        (SportsConfig.sportProperties["poker"]!!["poker_time"]!! as Number).toInt()
    private val timeBankSeconds: Int =
        (SportsConfig.sportProperties["poker"]!!["poker_timeBankCard"]!! as Number).toInt()

    val cardCount = mutableIntStateOf(0)

    override fun handleAction(type: ButtonType) {
        when (type) {
            ButtonType.Add -> {
                // The timer is kept at ten units per configured second, so a time bank of 30
                // seconds adds 300 units.
                timer.elapsedSeconds.intValue += (timeBankSeconds * 10)
                cardCount.intValue += 1
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("SendDataToLive"))
            }

            else -> {
                println("Nothing happens")
            }
        }
        // The base handler runs after the local branch for every button type, Add included.
        super.handleAction(type)
    }

    @Composable
    override fun Content() {
        super.Content()
        // With no cards the overlay is skipped and only the base content is drawn.
        if (cardCount.intValue > 0) {
            Box(modifier = Modifier.fillMaxSize().padding(vertical = 16.dp + headerHeight)) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Boolean resource 2131034115 selects the larger sizes
                    Text(
                        cardCount.intValue.toString(),
                        color = contrastColor(ColorSettings.text1Color.value),
                        fontSize = if (MyApplication.getBoolean(2131034115)) 36.sp else 18.sp,
                        modifier = Modifier
                            .width(if (MyApplication.getBoolean(2131034115)) 120.dp else 60.dp)
                            .height(if (!MyApplication.getBoolean(2131034115)) 30.dp else 60.dp)
                            .background(ColorSettings.text1Color.value, RoundedCornerShape(8.dp))
                            .wrapContentSize(Alignment.Center),
                        textAlign = TextAlign.Center
                    )
                    // The weighted spacer pushes the count badge to the top and the row of card
                    // tiles to the bottom of the padded box.
                    Spacer(modifier = Modifier.weight(1f))
                    Row {
                        // One tile per card, each with 4dp on both sides, so neighbouring tiles
                        // sit 8dp apart; three cards give three tiles.
                        repeat(cardCount.intValue) {
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(
                                "TIME\nBANK",
                                color = contrastColor(ColorSettings.text1Color.value),
                                fontSize = if (MyApplication.getBoolean(2131034115)) 36.sp else 18.sp,
                                modifier = Modifier
                                    .width(if (MyApplication.getBoolean(2131034115)) 200.dp else 100.dp)
                                    .height(if (MyApplication.getBoolean(2131034115)) 100.dp else 50.dp)
                                    .background(ColorSettings.text1Color.value, RoundedCornerShape(8.dp))
                                    .wrapContentSize(Alignment.Center),
                                textAlign = TextAlign.Center
                            )
                            Spacer(modifier = Modifier.width(4.dp))
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Action Clock"
        super.onCreate(savedInstanceState)
        setupController()
        pendingExtras = SportsConfig.sportProperties["poker"]!!
        pendingTempo = pokerSeconds
        // The countdown starts at the full poker time, stored at ten units per second.
        timer.elapsedSeconds.intValue = pokerSeconds * 10
        timer.mode = Direction.Down
        timer.start()
        // Only the Add button is offered as a bonus action.
        eventLists.bonusList = mutableStateListOf(ButtonType.Add)
        expanded.value = false
        setContent {
            Content()
        }
    }
}
