/*
 * Opens a countdown shot clock from the basketball settings, taking tempo from button1 and
 * pendingTempo from button2, which also sets where the clock starts.
 */
package com.lanvobex.virtualscoreboard.controllers.clocks

import android.os.Bundle
import androidx.activity.compose.setContent
import app.score.BaseScoreboardState
import app.ads.SportsConfig
import model.Direction

class ShotClockActivity : BaseScoreboardState() {
    override fun onCreate(savedInstanceState: Bundle?) {
        sport = "Shot Clock"
        super.onCreate(savedInstanceState)
        setupController()
        pendingExtras = SportsConfig.sportProperties["basketball"]!!
        tempo = (pendingExtras?.get("basketball_shotclock_button1")!! as Number).toInt()
        pendingTempo = (pendingExtras?.get("basketball_shotclock_button2")!! as Number).toInt()
        // Ten timer units per configured second; a missing key or a non-Number value throws above.
        timer.elapsedSeconds.intValue = pendingTempo * 10
        timer.mode = Direction.Down
        timer.start()
        setContent {
            Content()
        }
    }
}
