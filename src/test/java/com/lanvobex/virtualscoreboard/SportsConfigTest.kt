package com.lanvobex.virtualscoreboard

import android.content.Context
import app.ads.SportsConfig
import app.models.ClockType
import app.models.Sport
import com.google.gson.Gson
import com.lanvobex.virtualscoreboard.controllers.clocks.ActionClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.PitchClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.PlayClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.ShotClockActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The sports catalogue: the saved sports order, the per-sport settings defaults, the saved
 * matches list, and the factories from a Sport / ClockType to its screen.
 */
@RunWith(RobolectricTestRunner::class)
class SportsConfigTest {

    /** state written by a test reaches the screen before the next test starts */
    @After
    fun settle() = BoardUi.settle()

    private fun prefs() = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

    @Test
    fun everyBuiltInSportIsListedAndTheOrderIsSaved() {
        val sports = SportsConfig.sports
        SportsConfig.saveSportsOrder()
        // 36 sports in the list; the grid and poker have their own entries elsewhere
        assertEquals(36, sports.size)
        assertEquals(36, sports.toSet().size)
        assertTrue(Sport.GridScoreboard !in sports && Sport.Poker !in sports)
        val saved: List<String> = Gson().fromJson(prefs().getString("sportsArray", null), Array<String>::class.java).toList()
        assertEquals(sports.map { it.name }, saved)

        // moving a sport to the top is kept in the saved order
        sports.remove(Sport.Chess)
        sports.add(0, Sport.Chess)
        SportsConfig.saveSportsOrder()
        val again: Array<String> = Gson().fromJson(prefs().getString("sportsArray", null), Array<String>::class.java)
        assertEquals("Chess", again[0])
    }

    @Test
    fun defaultsFillTheSettingsWithoutOverwritingSavedValues() {
        assertEquals(24, (SportsConfig.sportProperties["basketball"]!!["basketball_shotclock_button2"] as Number).toInt())
        assertEquals(5, (SportsConfig.sportProperties["chess"]!!["chess_time"] as Number).toInt())
        assertEquals(30, (SportsConfig.sportProperties["poker"]!!["poker_time"] as Number).toInt())

        // a value the user saved survives, a missing key gets its default back
        val saved = hashMapOf<String, HashMap<String, Any>>("boxing" to hashMapOf("boxing_time" to 2))
        prefs().edit().putString("sportsProperties", Gson().toJson(saved)).commit()
        try {
            SportsConfig.initDefaultProperties()
            assertEquals(2, (SportsConfig.sportProperties["boxing"]!!["boxing_time"] as Number).toInt())
            assertEquals(5, (SportsConfig.sportProperties["judo"]!!["judo_time"] as Number).toInt())
            val written: Map<*, *> = Gson().fromJson(prefs().getString("sportsProperties", null), Map::class.java)
            assertTrue(written.containsKey("judo"))
        } finally {
            // SportsConfig lives as long as the test JVM: give the other tests the defaults back
            prefs().edit().remove("sportsProperties").commit()
            SportsConfig.initDefaultProperties()
        }
    }

    @Test
    fun savedStatesDropTheOldEntryOfTheSameMatch() {
        SportsConfig.savedStates.value = mutableListOf(
            mapOf("matchupP" to "a", "sport" to "Chess"),
            mapOf("matchupP" to "b", "sport" to "Boxing"),
        )
        SportsConfig.updateSavedStates(mutableMapOf("matchupP" to "a"))
        assertEquals(1, SportsConfig.savedStates.value.size)
        assertEquals("b", (SportsConfig.savedStates.value[0] as Map<*, *>)["matchupP"])
    }

    @Test
    fun factoriesAndNames() {
        assertTrue(SportsConfig.createSportController(Sport.Basketball) is BasketballActivity)
        assertTrue(SportsConfig.createSportController(Sport.Chess) is ChessActivity)
        assertTrue(SportsConfig.createSportController(Sport.RubikCube) is HandsScoreboardActivity)
        assertTrue(SportsConfig.createSportController(Sport.SportStacking) is HandsScoreboardActivity)
        assertTrue(SportsConfig.createSportController(Sport.GridScoreboard) is GridScoreboardActivity)
        assertTrue(SportsConfig.createClockController(ClockType.Shot) is ShotClockActivity)
        assertTrue(SportsConfig.createClockController(ClockType.Play) is PlayClockActivity)
        assertTrue(SportsConfig.createClockController(ClockType.Pitch) is PitchClockActivity)
        assertTrue(SportsConfig.createClockController(ClockType.Action) is ActionClockActivity)

        // a board saves its display name; the relaunch maps it back
        assertEquals(Sport.BeachTennis, Sport.fromName("Beach Tennis"))
        assertEquals(Sport.Futsal, Sport.fromName("Five-a-side Football"))
        assertEquals(Sport.Chess, Sport.fromName("Chess"))
        assertNull(Sport.fromName("Shot Clock"))
    }
}
