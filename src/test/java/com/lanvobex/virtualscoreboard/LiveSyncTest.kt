/*
 * Runs a board as streamer, has its Live action create a code and write the board under
 * "live/<code>", reads that node back, then builds a second board of the same kind as viewer and
 * checks that it shows what was written. FirebaseSync keeps the live state in static fields that
 * outlive each test, so all five of them are cleared at the end.
 */
package com.lanvobex.virtualscoreboard

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ads.FirebaseSync
import app.scoreboard.actions.ButtonType
import com.google.firebase.database.FirebaseDatabase
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.lanvobex.virtualscoreboard.testing.Screenshots

/** Live mode: a streaming board writes its state under live/<code>, a watching board shows it. */
@RunWith(RobolectricTestRunner::class)
class LiveSyncTest {

    private fun idle() = Screenshots.settle()

    private fun liveState(code: Int): Map<*, *>? {
        // get() only starts the read; the settle on the next line lets its task finish before the
        // result is read.
        val task = FirebaseDatabase.getInstance().getReference("live").child(code.toString()).get()
        idle()
        // The value is null when nothing is stored under the code.
        return task.result.value as Map<*, *>?
    }

    @After
    fun resetLiveFlags() {
        FirebaseSync.started = false
        FirebaseSync.ready = false
        FirebaseSync.pathId = null
        FirebaseSync.reference = null
        FirebaseSync.listener = null
    }

    @Test
    fun streamedBoardIsShownOnTheWatchingBoard() {
        // Streamer: the Live button opens the live dialog, which creates the code and sends the board.
        val streamer = Robolectric.buildActivity(BasketballActivity::class.java).setup()
        streamer.get().handleAction(ButtonType.Live)
        idle()
        // Set by the Live action once the settle has run.
        val code = FirebaseSync.pathId
        assertNotNull(code)
        val sent = liveState(code!!)!!
        assertEquals("Basketball", sent["sport"])
        // The database gives whole numbers back as Long, so the Int code is widened before
        // comparing.
        assertEquals(code.toLong(), sent["livestreamId"])

        // A score change is sent again on "SendDataToLive".
        streamer.get().leftPlayer.score.intValue = 12
        streamer.get().rightPlayer.score.intValue = 9
        // The scores were set on the state directly; only this broadcast gets them written again.
        LocalBroadcastManager.getInstance(streamer.get()).sendBroadcast(Intent("SendDataToLive"))
        idle()
        assertEquals(12L, liveState(code)!!["score1"])
        // The streamer is destroyed before the viewer is built, so the viewer shows only what the
        // database holds.
        streamer.pause().stop().destroy()

        // Viewer: the code read from the live scores screen, then the board opens watching it.
        FirebaseSync.pathId = code
        FirebaseSync.initReference()
        FirebaseSync.started = true
        val viewer = Robolectric.buildActivity(BasketballActivity::class.java).setup().get()
        idle()
        assertEquals(12, viewer.leftPlayer.score.intValue)
        assertEquals(9, viewer.rightPlayer.score.intValue)

        // Each later write reaches the watching board.
        FirebaseDatabase.getInstance().getReference("live").child(code.toString())
            .setValue(sent.toMutableMap().apply { put("score1", 14) })
        idle()
        assertEquals(14, viewer.leftPlayer.score.intValue)
    }

    @Test
    fun aSharedGridBoardCarriesItsPlayersAndTheirLaterScores() {
        val streamer = Robolectric.buildActivity(GridScoreboardActivity::class.java).setup()
        val board = streamer.get()
        // Add brings a third player, so players[2] exists.
        board.handleAction(ButtonType.Add)
        board.players[0].name.value = "Ann"
        board.players[2].score.intValue = 5
        board.handleAction(ButtonType.Live)
        idle()
        val code = FirebaseSync.pathId!!
        // a later score is sent again on "SendDataToLive"
        board.players[0].score.intValue = 4
        LocalBroadcastManager.getInstance(board).sendBroadcast(Intent("SendDataToLive"))
        idle()
        val sent = liveState(code)!!
        // Players are sent as a list of maps, and the score of the first one comes back as a Long.
        assertEquals(4L, (sent["players"] as List<*>).map { (it as Map<*, *>)["score"] }[0])
        streamer.pause().stop().destroy()

        FirebaseSync.pathId = code
        FirebaseSync.initReference()
        FirebaseSync.started = true
        val viewer = Robolectric.buildActivity(GridScoreboardActivity::class.java).setup().get()
        idle()
        // Names not changed keep their defaults on the viewer.
        assertEquals(listOf("Ann", "Player 2", "Player 3"), viewer.players.map { it.name.value })
        assertEquals(listOf(4, 0, 5), viewer.players.map { it.score.intValue })
        // Each player's color is carried over too, in the same order.
        assertEquals(board.players.map { it.color.value }, viewer.players.map { it.color.value })
    }
}
