/*
 * Lets the user edit per-sport settings on a working copy, then either save them or back out
 * through a confirmation dialog. onCreate deep-copies SportsConfig.sportProperties into
 * properties. It also builds selectedSports, the setting keys to show, grouped by sport in display
 * order. The activity itself is handed to ScaffoldLambda, which gives the UI access to these
 * fields. saveSettings is the only shown place that publishes the copy: it replaces the shared
 * map, stores it as JSON and closes the screen. Back presses do not leave directly; they set
 * showDialog, whose dialog actions are CustomizeSportsAction instances.
 */
package com.lanvobex.virtualscoreboard.controllers

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.ads.SportsConfig
import com.lanvobex.virtualscoreboard.MyApplication
import app.encoding.ConfirmationDialog
import app.models.Sport
import app.ui.screens.CustomizeSportsAction
import app.ui.screens.ScaffoldLambda
import app.ui.typography.AppTheme
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.google.gson.Gson
import com.lanvobex.virtualscoreboard.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.ArrayList
import java.util.HashMap

class CustomizeSportsActivity : ComponentActivity() {

    /**
     * Working copy of the settings, keyed by sport and then by option name; onCreate replaces it
     * with a deep copy, so edits stay local until saveSettings.
     */
    var properties: HashMap<String, HashMap<String, Any>> = HashMap()

    @JvmField
    var modified: Boolean = false

    companion object {
        const val DEFAULT_VALUE = 0
    }

    @JvmField
    val showDialog = mutableStateOf(false)

    /**
     * Publishes the working copy to SportsConfig, persists it as JSON under "sportsProperties" in
     * the "prefs" file, logs a "saved_customize" analytics event and finishes the activity.
     * apply() writes to disk asynchronously, but the in-memory SportsConfig value is updated at
     * once.
     */
    fun saveSettings() {

        // Assigns the copy itself, so from here on SportsConfig.sportProperties and properties
        // refer to the same map.
        SportsConfig.sportProperties = properties

        val sharedPref = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)

        val prop: String = Gson().toJson(SportsConfig.sportProperties)
        sharedPref.edit()
            .putString("sportsProperties", prop)
            .apply()

        Firebase.analytics.logEvent("saved_customize", Bundle())

        finish()
    }

    /**
     * Each bare sport name is followed by its option keys. A key belongs to the sport named by the
     * text before its first underscore: "basketball_shotclock_button1" gives "basketball", and
     * "basketball" itself, having no underscore, gives the whole string. Prefixes are compared
     * exactly, so "tennis" selects neither "beachtennis_tiebreak" nor "tabletennis_pointsPerSet".
     */
    val allSportKeys = listOf(
        "basketball", "basketball_quarterTime", "basketball_overtime", "basketball_numPeriods", "basketball_shotclock_button1", "basketball_shotclock_button2",
        "soccer", "soccer_halfTime", "soccer_overtime",
        "football", "football_periodTime", "football_playclock_button1", "football_playclock_button2",
        "baseball", "baseball_innings", "baseball_pitchclock_button1", "baseball_pitchclock_button2",
        "hockey", "hockey_periodTime", "hockey_overtime",
        "volleyball", "volleyball_pointsPerSet", "volleyball_tiebreak",
        "tennis", "tennis_gamesPerSet", "tennis_tiebreak",
        "handball", "handball_halfTime", "handball_overtime",
        "tabletennis", "tabletennis_pointsPerSet",
        "futsal", "futsal_halfTime", "futsal_overtime",
        "badminton", "badminton_pointsPerSet",
        "waterpolo", "waterpolo_periodTime", "waterpolo_overtime",
        "kabaddi", "kabaddi_periodTime",
        "cricket", "cricket_overs", "cricket_outs",
        "futevolei", "futevolei_pointsPerSet",
        "rinkhockey", "rinkhockey_periodTime", "rinkhockey_overtime",
        "lacrosse", "lacrosse_periodTime", "lacrosse_overtime",
        "netball", "netball_quarterTime", "netball_overtime",
        "truco", "truco_pointsPerMatch",
        "rugby", "rugby_periodTime", "rugby_overtime",
        "squash", "squash_pointsPerSet",
        "australianfootball", "australianfootball_periodTime", "australianfootball_overtime",

        "bocce", "bocce_pointsPerMatch",
        "chess", "chess_time",
        "boxing", "boxing_time",
        "karate", "karate_time", "karate_overtime",
        "judo", "judo_time", "judo_overtime",
        "cornhole", "cornhole_pointsPerGame",
        "curling", "curling_numberOfEnds",
        "wrestling", "wrestling_time",
        "beachtennis", "beachtennis_gamesPerSet", "beachtennis_tiebreak", "beachtennis_matchTiebreak",
        "goalball", "goalball_time", "goalball_overtime",
        "poker", "poker_time", "poker_timeBankCard",
        "padel", "padel_gamesPerSet", "padel_tiebreak",
        "pickleball", "pickleball_pointsPerMatch",
    )

    /**
     * Setting keys to display, filled in onCreate. Keys of one sport stay together in their
     * allSportKeys order, and the sports follow the order of the sports list built there.
     */
    val selectedSports = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        // Deep copy of the current properties through serialization
        val byteArrayOutputStream = ByteArrayOutputStream()
        // Round-tripping through Java serialization gives a copy with no shared inner maps, so
        // editing a sport's map here never touches SportsConfig before saveSettings. Every key and
        // value must be Serializable, or writeObject throws NotSerializableException.
        val objectOutputStream = ObjectOutputStream(byteArrayOutputStream)
        objectOutputStream.use { it.writeObject(SportsConfig.sportProperties) }
        val byteArray = byteArrayOutputStream.toByteArray()

        val byteArrayInputStream = ByteArrayInputStream(byteArray)
        val objectInputStream = ObjectInputStream(byteArrayInputStream)
        // At runtime the cast checks only that the result is a HashMap; the generic key and value
        // types are not checked.
        val copiedObject = objectInputStream.use { it.readObject() } as HashMap<String, HashMap<String, Any>>

        properties = copiedObject

        // Starts from the configured sport order and appends every Sport entry not already
        // present, so configured sports come first. Example: if SportsConfig.sports is [Tennis,
        // Soccer], the list begins Tennis, Soccer, followed by the other entries in declaration
        // order.
        val sports = SportsConfig.sports.toMutableList()

        for (sport in Sport.entries) {
            if (!sports.contains(sport)) {
                sports.add(sport)
            }
        }

        // For each sport, the keys whose prefix equals that sport's key name are copied into
        // selectedSports. A sport with no branch falls to else, which only prints and adds no
        // keys.
        for (value in sports) {
            when (value) {
                // Soccer adds three keys: "soccer", "soccer_halfTime" and "soccer_overtime".
                Sport.Soccer -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "soccer") {
                            selectedSports.add(item)
                        }
                    }
                }
                // The prefix "beachtennis" matches four keys, including
                // "beachtennis_matchTiebreak", and none of the plain "tennis" keys.
                Sport.BeachTennis -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "beachtennis") {
                            selectedSports.add(item)
                        }
                    }
                }
                // Six keys match here, more than for any other sport, including both shot clock
                // button keys.
                Sport.Basketball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "basketball") {
                            selectedSports.add(item)
                        }
                    }
                }
                // Matches "football" exactly, so keys such as "australianfootball_periodTime" are
                // not picked up here.
                Sport.Football -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "football") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Baseball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "baseball") {
                            selectedSports.add(item)
                        }
                    }
                }
                // Takes only the "hockey" keys; "rinkhockey" keys have a different prefix and are
                // picked up by the RinkHockey branch.
                Sport.Hockey -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "hockey") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Tennis -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "tennis") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Volleyball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "volleyball") {
                            selectedSports.add(item)
                        }
                    }
                }
                // Adds three keys: "padel", "padel_gamesPerSet" and "padel_tiebreak".
                Sport.Padel -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "padel") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Pickleball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "pickleball") {
                            selectedSports.add(item)
                        }
                    }
                }
                // The prefix is "tabletennis", so only "tabletennis" and
                // "tabletennis_pointsPerSet" match.
                Sport.TableTennis -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "tabletennis") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Handball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "handball") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Futsal -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "futsal") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Badminton -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "badminton") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.WaterPolo -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "waterpolo") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Kabaddi -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "kabaddi") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Cricket -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "cricket") {
                            selectedSports.add(item)
                        }
                    }
                }
                // The enum name and the key prefix differ here: Footvolley selects the keys
                // starting with "futevolei".
                Sport.Footvolley -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "futevolei") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.RinkHockey -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "rinkhockey") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Lacrosse -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "lacrosse") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Netball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "netball") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Rugby -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "rugby") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Squash -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "squash") {
                            selectedSports.add(item)
                        }
                    }
                }
                // Adds three keys: "australianfootball" and its period time and overtime keys.
                Sport.AustralianFootball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "australianfootball") {
                            selectedSports.add(item)
                        }
                    }
                }

                Sport.Truco -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "truco") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Bocce -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "bocce") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Chess -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "chess") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Boxing -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "boxing") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Karate -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "karate") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Judo -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "judo") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Cornhole -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "cornhole") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Curling -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "curling") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Wrestling -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "wrestling") {
                            selectedSports.add(item)
                        }
                    }
                }
                Sport.Goalball -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "goalball") {
                            selectedSports.add(item)
                        }
                    }
                }
                // Adds "poker", "poker_time" and "poker_timeBankCard".
                Sport.Poker -> {
                    for (item in allSportKeys) {
                        if (item.substringBefore("_") == "poker") {
                            selectedSports.add(item)
                        }
                    }
                }

                else -> {println("Nothing happens")}
            }
        }

        // Runs after properties and selectedSports are filled, so the activity handed to
        // ScaffoldLambda is complete before the first composition.
        setContent {
            RenderContent()
        }

        // The callback is tied to this activity's lifecycle. While it is registered it takes every
        // back press, so leaving goes through the confirmation dialog instead of finishing
        // directly.
        onBackPressedDispatcher.addCallback(this) { showDialog.value = true }

    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun RenderContent() {
        val context = LocalContext.current
        val scaffoldState = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(rememberTopAppBarState())
        val screenState = rememberLazyListState()
        AppTheme {
            ScaffoldLambda(scaffoldState, context, this@CustomizeSportsActivity, screenState)()
        }

        // Only show the dialog if showDialog is true
        if (showDialog.value) {
            // Confirm and dismiss use CustomizeSportsAction with codes 0 and 1. Because remember
            // is keyed on the activity, the same instances survive recompositions, and new ones
            // are built only for a new activity instance.
            ConfirmationDialog(
                message = getString(R.string.customize_sports_exit_dialog_message),
                onConfirm = remember(this@CustomizeSportsActivity) { CustomizeSportsAction(this@CustomizeSportsActivity, 0) },
                onDismiss = remember(this@CustomizeSportsActivity) { CustomizeSportsAction(this@CustomizeSportsActivity, 1) },
                mutableState = showDialog
            )
        }
    }
}
