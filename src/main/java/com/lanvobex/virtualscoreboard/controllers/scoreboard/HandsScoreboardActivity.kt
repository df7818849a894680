/*
 * Sets up the hands board: onCreate fixes the sport name, runs the base setup and controller, then
 * fills the action-bar lists, the item menu and the timer before setting the content.
 * clearPreviousState stops the timer and zeroes its elapsed count.
 */
package com.lanvobex.virtualscoreboard.controllers.scoreboard

import app.scoreboard.actions.ButtonType
import app.scoreboard.actions.ItemListsViewModel
import app.scoreboard.actions.TimerViewModel

import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf

import android.os.Bundle

import app.score.HandsScoreboardContent
import app.score.ScoreboardActivity

import app.ui.typography.AppTheme

class HandsScoreboardActivity : ScoreboardActivity() {
    var leftHandShown = false
    var rightHandShown = false
    var handsSwapped = false
    val leftHandScale = mutableFloatStateOf(1.0f)
    val rightHandScale = mutableFloatStateOf(1.0f)

    override fun clearPreviousState() {
        val timer: TimerViewModel = this.timer
        timer.stop()
        // Resets only the timer; the hand flags and scales keep their values.
        timer.elapsedSeconds.intValue = 0
    }

    @Composable
    fun Content() {
        AppTheme { HandsScoreboardContent(this, 1)() }
        content()
    }

    override fun onCreate(bundle: Bundle?) {
        this.sport = "HandScoreboard"
        super.onCreate(bundle)
        super.setupController()
        val itemButtons = arrayOfNulls<ButtonType>(4)
        val resetButtons = arrayOfNulls<ButtonType>(1)
        itemButtons[0] = ButtonType.Reset
        resetButtons[0] = ButtonType.Reset
        // requireNoNulls throws on an empty slot; the single slot was set just above.
        val resetList = mutableStateListOf(*resetButtons.requireNoNulls())
        val buttons: ItemListsViewModel = this.eventLists
        buttons.homeList = resetList
        buttons.awayList = mutableStateListOf(ButtonType.More)
        val timer: TimerViewModel = this.timer
        timer.intervalSeconds = 0.01
        // With Integer.MAX_VALUE as tickCount the timer has no practical count limit.
        timer.tickCount = Integer.MAX_VALUE
        itemButtons[1] = ButtonType.Timeout
        itemButtons[2] = ButtonType.Buzzer
        itemButtons[3] = ButtonType.Whistle
        // All four slots are filled by now, so the list holds no nulls.
        items = itemButtons.toList()
        setContent { HandsScoreboardContent(this, 2)() }
    }
}
