/*
 * Holds the app-wide sport list, per-sport settings and saved match states. All three are loaded
 * from the "prefs" SharedPreferences file through Gson when the object is first touched.
 * Initialisation restores the stored sport order, inserts any built-in sport that is missing and
 * writes the order back. It then fills in the default settings and writes them back, so each
 * listed default key is present afterwards. The factory methods map a Sport or ClockType to a
 * newly built controller. savedStates is Compose state: updateSavedStates rewrites both the stored
 * JSON and that state, and saveSportsOrder persists whatever order sports holds when it is called.
 */
package app.ads

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.lanvobex.virtualscoreboard.MyApplication
import app.score.BaseScoreboardState
import app.score.ScoreboardActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lanvobex.virtualscoreboard.controllers.clocks.ActionClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.PitchClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.PlayClockActivity
import com.lanvobex.virtualscoreboard.controllers.clocks.ShotClockActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.GridScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.scoreboard.HandsScoreboardActivity
import com.lanvobex.virtualscoreboard.controllers.sports.AustralianFootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BadmintonActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BaseballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BasketballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BeachTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BocceActivity
import com.lanvobex.virtualscoreboard.controllers.sports.BoxingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.ChessActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CornholeActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CricketActivity
import com.lanvobex.virtualscoreboard.controllers.sports.CurlingActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FootvolleyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.FutsalActivity
import com.lanvobex.virtualscoreboard.controllers.sports.GoalballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HandballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.HockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.JudoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KabaddiActivity
import com.lanvobex.virtualscoreboard.controllers.sports.KarateActivity
import com.lanvobex.virtualscoreboard.controllers.sports.LacrosseActivity
import com.lanvobex.virtualscoreboard.controllers.sports.NetballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.PadelActivity
import com.lanvobex.virtualscoreboard.controllers.sports.PickleballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RinkHockeyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.RugbyActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SoccerActivity
import com.lanvobex.virtualscoreboard.controllers.sports.SquashActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TableTennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TennisActivity
import com.lanvobex.virtualscoreboard.controllers.sports.TrucoActivity
import com.lanvobex.virtualscoreboard.controllers.sports.VolleyballActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WaterPoloActivity
import com.lanvobex.virtualscoreboard.controllers.sports.WrestlingActivity
import java.lang.reflect.Type
import operation.PropertiesHelper
import app.models.ClockType
import app.models.Sport

/**
 * Lazily initialised on first access. The init block reads SharedPreferences synchronously, so
 * MyApplication.context must already hold a context by the first access.
 */
object SportsConfig {
    /**
     * Display order of sports, restored from the "sportsArray" key as enum constant names. Code
     * that reorders this list must call saveSportsOrder for the change to survive a restart.
     */
    var sports: ArrayList<Sport> = arrayListOf()
    /**
     * Settings keyed first by a lowercase sport key such as "basketball", then by a property key
     * prefixed with that sport key, such as "basketball_numPeriods". Defaults are inserted as Int,
     * but values read back from JSON into Any come back from Gson as Double (10 becomes 10.0), so
     * readers should treat them as Number.
     */
    var sportProperties: HashMap<String, HashMap<String, Any>> = hashMapOf()
    /**
     * Saved match states, each expected to be a map carrying a "matchupP" entry. It is held in
     * MutableState so Compose readers recompose when the value is replaced; changing the list in
     * place does not notify them, which is why updateSavedStates assigns a new list.
     */
    val savedStates: MutableState<MutableList<Any>>

    init {
        val gson: Gson = Gson()
        val sp: SharedPreferences = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        // On first launch the key is absent, so jsonSave is null and Gson returns null for a null
        // string, which the elvis below turns into an empty list.
        val jsonSave: String? = sp.getString("saveState", null)
        // The anonymous TypeToken subclass keeps the generic list type at runtime; JSON objects
        // inside come back as Gson's own map type, which updateSavedStates relies on when it casts
        // each element to Map.
        val type1: Type = object : TypeToken<MutableList<Any>>() { }.type
        val loadedSave: MutableList<Any>? = gson.fromJson(jsonSave, type1)
        val savedStatesInit: MutableList<Any> = loadedSave ?: mutableListOf()
        savedStates = mutableStateOf(savedStatesInit)

        val sp1: SharedPreferences = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val sportsArrayNames: ArrayList<String>? = Gson().fromJson(sp1.getString("sportsArray", null), object : TypeToken<ArrayList<String>>() { }.type)
        // Null when the key is absent, which gives an empty list on first launch, so every insert
        // below runs.
        val names: ArrayList<String> = sportsArrayNames ?: arrayListOf()

        // Each stored name must match a Sport constant exactly; enumValueOf throws
        // IllegalArgumentException for a name that no longer exists, for example after a constant
        // is renamed. Duplicate names in the stored array are kept as they are.
        sports = names.map { enumValueOf<Sport>(it) }.toCollection(ArrayList())

        // every built-in sport missing from the saved order goes back at its default position
        if (!sports.contains(Sport.Basketball)) sports.add(0, Sport.Basketball)
        // Each add(i) in this block is in range because every sport checked before it is already
        // in the list, so the size is at least i. Example: stored [Tennis, Basketball] keeps
        // Basketball, then Soccer goes to index 1, giving [Tennis, Soccer, Basketball], then
        // Football goes to index 2, and so on. With nothing stored, the 36 inserts rebuild the
        // default order exactly.
        if (!sports.contains(Sport.Soccer)) sports.add(1, Sport.Soccer)
        if (!sports.contains(Sport.Football)) sports.add(2, Sport.Football)
        if (!sports.contains(Sport.Baseball)) sports.add(3, Sport.Baseball)
        if (!sports.contains(Sport.Hockey)) sports.add(4, Sport.Hockey)
        if (!sports.contains(Sport.Volleyball)) sports.add(5, Sport.Volleyball)
        if (!sports.contains(Sport.Wrestling)) sports.add(6, Sport.Wrestling)
        if (!sports.contains(Sport.Truco)) sports.add(7, Sport.Truco)
        if (!sports.contains(Sport.Tennis)) sports.add(8, Sport.Tennis)
        if (!sports.contains(Sport.Rugby)) sports.add(9, Sport.Rugby)
        if (!sports.contains(Sport.BeachTennis)) sports.add(10, Sport.BeachTennis)
        if (!sports.contains(Sport.Squash)) sports.add(11, Sport.Squash)
        if (!sports.contains(Sport.Handball)) sports.add(12, Sport.Handball)
        if (!sports.contains(Sport.Chess)) sports.add(13, Sport.Chess)
        if (!sports.contains(Sport.Pickleball)) sports.add(14, Sport.Pickleball)
        if (!sports.contains(Sport.Padel)) sports.add(15, Sport.Padel)
        if (!sports.contains(Sport.Boxing)) sports.add(16, Sport.Boxing)
        if (!sports.contains(Sport.TableTennis)) sports.add(17, Sport.TableTennis)
        if (!sports.contains(Sport.Futsal)) sports.add(18, Sport.Futsal)
        if (!sports.contains(Sport.Cornhole)) sports.add(19, Sport.Cornhole)
        if (!sports.contains(Sport.Judo)) sports.add(20, Sport.Judo)
        if (!sports.contains(Sport.Karate)) sports.add(21, Sport.Karate)
        if (!sports.contains(Sport.Curling)) sports.add(22, Sport.Curling)
        if (!sports.contains(Sport.SportStacking)) sports.add(23, Sport.SportStacking)
        if (!sports.contains(Sport.RubikCube)) sports.add(24, Sport.RubikCube)
        if (!sports.contains(Sport.Bocce)) sports.add(25, Sport.Bocce)
        if (!sports.contains(Sport.Badminton)) sports.add(26, Sport.Badminton)
        if (!sports.contains(Sport.WaterPolo)) sports.add(27, Sport.WaterPolo)
        if (!sports.contains(Sport.Kabaddi)) sports.add(28, Sport.Kabaddi)
        if (!sports.contains(Sport.Cricket)) sports.add(29, Sport.Cricket)
        if (!sports.contains(Sport.AustralianFootball)) sports.add(30, Sport.AustralianFootball)
        if (!sports.contains(Sport.Footvolley)) sports.add(31, Sport.Footvolley)
        if (!sports.contains(Sport.RinkHockey)) sports.add(32, Sport.RinkHockey)
        if (!sports.contains(Sport.Lacrosse)) sports.add(33, Sport.Lacrosse)
        if (!sports.contains(Sport.Netball)) sports.add(34, Sport.Netball)
        if (!sports.contains(Sport.Goalball)) sports.add(35, Sport.Goalball)

        // Written back right away so the stored order includes any sports just inserted, and the
        // next start finds them all present.
        saveSportsOrder()

        // Runs after the order is settled. It reloads its map from SharedPreferences, so calling
        // it again later discards any in-memory edits to sportProperties that were not saved.
        initDefaultProperties()
    }

    /**
     * Replaces sportProperties with the stored map, adds each missing default key while leaving
     * stored values untouched, then writes the merged map back. Example: if stored basketball has
     * only basketball_quarterTime 12, it keeps 12.0 and gains basketball_overtime 5,
     * basketball_numPeriods 4, and the shot clock buttons 14 and 24.
     */
    fun initDefaultProperties() {
        val sp: SharedPreferences = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        val saved: HashMap<String, HashMap<String, Any>>? = Gson().fromJson(sp.getString("sportsProperties", null), object : TypeToken<HashMap<String, HashMap<String, Any>>>() { }.type)
        sportProperties = saved ?: hashMapOf()

        // fill in every default property that is not saved yet
        if (!sportProperties.keys.contains("australianfootball")) PropertiesHelper.putEmptyEntry("australianfootball", sportProperties)
        // Each property check depends on the sport entry existing. If the map holds nothing under
        // the key, the safe calls yield null and !! throws NullPointerException, so the
        // putEmptyEntry call before each group must leave a map under that key.
        if (!sportProperties["australianfootball"]?.keys?.contains("australianfootball_periodTime")!!) sportProperties["australianfootball"]?.put("australianfootball_periodTime", 20)
        if (!sportProperties["australianfootball"]?.keys?.contains("australianfootball_overtime")!!) sportProperties["australianfootball"]?.put("australianfootball_overtime", 5)

        if (!sportProperties.keys.contains("badminton")) PropertiesHelper.putEmptyEntry("badminton", sportProperties)
        if (!sportProperties["badminton"]?.keys?.contains("badminton_pointsPerSet")!!) sportProperties["badminton"]?.put("badminton_pointsPerSet", 21)

        if (!sportProperties.keys.contains("baseball")) PropertiesHelper.putEmptyEntry("baseball", sportProperties)
        if (!sportProperties["baseball"]?.keys?.contains("baseball_innings")!!) sportProperties["baseball"]?.put("baseball_innings", 9)
        if (!sportProperties["baseball"]?.keys?.contains("baseball_pitchclock_button1")!!) sportProperties["baseball"]?.put("baseball_pitchclock_button1", 15)
        if (!sportProperties["baseball"]?.keys?.contains("baseball_pitchclock_button2")!!) sportProperties["baseball"]?.put("baseball_pitchclock_button2", 20)

        if (!sportProperties.keys.contains("basketball")) PropertiesHelper.putEmptyEntry("basketball", sportProperties)
        if (!sportProperties["basketball"]?.keys?.contains("basketball_quarterTime")!!) sportProperties["basketball"]?.put("basketball_quarterTime", 10)
        if (!sportProperties["basketball"]?.keys?.contains("basketball_overtime")!!) sportProperties["basketball"]?.put("basketball_overtime", 5)
        if (!sportProperties["basketball"]?.keys?.contains("basketball_numPeriods")!!) sportProperties["basketball"]?.put("basketball_numPeriods", 4)
        if (!sportProperties["basketball"]?.keys?.contains("basketball_shotclock_button1")!!) sportProperties["basketball"]?.put("basketball_shotclock_button1", 14)
        if (!sportProperties["basketball"]?.keys?.contains("basketball_shotclock_button2")!!) sportProperties["basketball"]?.put("basketball_shotclock_button2", 24)

        if (!sportProperties.keys.contains("beachtennis")) PropertiesHelper.putEmptyEntry("beachtennis", sportProperties)
        if (!sportProperties["beachtennis"]?.keys?.contains("beachtennis_gamesPerSet")!!) sportProperties["beachtennis"]?.put("beachtennis_gamesPerSet", 6)
        if (!sportProperties["beachtennis"]?.keys?.contains("beachtennis_tiebreak")!!) sportProperties["beachtennis"]?.put("beachtennis_tiebreak", 7)
        if (!sportProperties["beachtennis"]?.keys?.contains("beachtennis_matchTiebreak")!!) sportProperties["beachtennis"]?.put("beachtennis_matchTiebreak", 10)

        if (!sportProperties.keys.contains("bocce")) PropertiesHelper.putEmptyEntry("bocce", sportProperties)
        if (!sportProperties["bocce"]?.keys?.contains("bocce_pointsPerMatch")!!) sportProperties["bocce"]?.put("bocce_pointsPerMatch", 13)

        if (!sportProperties.keys.contains("boxing")) PropertiesHelper.putEmptyEntry("boxing", sportProperties)
        if (!sportProperties["boxing"]?.keys?.contains("boxing_time")!!) sportProperties["boxing"]?.put("boxing_time", 3)

        if (!sportProperties.keys.contains("chess")) PropertiesHelper.putEmptyEntry("chess", sportProperties)
        if (!sportProperties["chess"]?.keys?.contains("chess_time")!!) sportProperties["chess"]?.put("chess_time", 5)

        if (!sportProperties.keys.contains("cornhole")) PropertiesHelper.putEmptyEntry("cornhole", sportProperties)
        if (!sportProperties["cornhole"]?.keys?.contains("cornhole_pointsPerGame")!!) sportProperties["cornhole"]?.put("cornhole_pointsPerGame", 21)

        if (!sportProperties.keys.contains("cricket")) PropertiesHelper.putEmptyEntry("cricket", sportProperties)
        if (!sportProperties["cricket"]?.keys?.contains("cricket_overs")!!) sportProperties["cricket"]?.put("cricket_overs", 20)
        if (!sportProperties["cricket"]?.keys?.contains("cricket_outs")!!) sportProperties["cricket"]?.put("cricket_outs", 10)

        if (!sportProperties.keys.contains("curling")) PropertiesHelper.putEmptyEntry("curling", sportProperties)
        if (!sportProperties["curling"]?.keys?.contains("curling_numberOfEnds")!!) sportProperties["curling"]?.put("curling_numberOfEnds", 10)

        if (!sportProperties.keys.contains("football")) PropertiesHelper.putEmptyEntry("football", sportProperties)
        if (!sportProperties["football"]?.keys?.contains("football_periodTime")!!) sportProperties["football"]?.put("football_periodTime", 15)
        if (!sportProperties["football"]?.keys?.contains("football_playclock_button1")!!) sportProperties["football"]?.put("football_playclock_button1", 20)
        if (!sportProperties["football"]?.keys?.contains("football_playclock_button2")!!) sportProperties["football"]?.put("football_playclock_button2", 40)

        // The key here is "futevolei" rather than a lowercase form of Footvolley; code reading
        // these settings must use this exact key and its "futevolei_" prefix.
        if (!sportProperties.keys.contains("futevolei")) PropertiesHelper.putEmptyEntry("futevolei", sportProperties)
        if (!sportProperties["futevolei"]?.keys?.contains("futevolei_pointsPerSet")!!) sportProperties["futevolei"]?.put("futevolei_pointsPerSet", 18)

        if (!sportProperties.keys.contains("futsal")) PropertiesHelper.putEmptyEntry("futsal", sportProperties)
        if (!sportProperties["futsal"]?.keys?.contains("futsal_halfTime")!!) sportProperties["futsal"]?.put("futsal_halfTime", 20)
        if (!sportProperties["futsal"]?.keys?.contains("futsal_overtime")!!) sportProperties["futsal"]?.put("futsal_overtime", 5)

        if (!sportProperties.keys.contains("goalball")) PropertiesHelper.putEmptyEntry("goalball", sportProperties)
        if (!sportProperties["goalball"]?.keys?.contains("goalball_time")!!) sportProperties["goalball"]?.put("goalball_time", 12)
        if (!sportProperties["goalball"]?.keys?.contains("goalball_overtime")!!) sportProperties["goalball"]?.put("goalball_overtime", 3)

        if (!sportProperties.keys.contains("handball")) PropertiesHelper.putEmptyEntry("handball", sportProperties)
        if (!sportProperties["handball"]?.keys?.contains("handball_halfTime")!!) sportProperties["handball"]?.put("handball_halfTime", 30)
        if (!sportProperties["handball"]?.keys?.contains("handball_overtime")!!) sportProperties["handball"]?.put("handball_overtime", 5)

        if (!sportProperties.keys.contains("hockey")) PropertiesHelper.putEmptyEntry("hockey", sportProperties)
        if (!sportProperties["hockey"]?.keys?.contains("hockey_periodTime")!!) sportProperties["hockey"]?.put("hockey_periodTime", 20)
        if (!sportProperties["hockey"]?.keys?.contains("hockey_overtime")!!) sportProperties["hockey"]?.put("hockey_overtime", 5)

        if (!sportProperties.keys.contains("judo")) PropertiesHelper.putEmptyEntry("judo", sportProperties)
        if (!sportProperties["judo"]?.keys?.contains("judo_time")!!) sportProperties["judo"]?.put("judo_time", 5)
        if (!sportProperties["judo"]?.keys?.contains("judo_overtime")!!) sportProperties["judo"]?.put("judo_overtime", 3)

        if (!sportProperties.keys.contains("kabaddi")) PropertiesHelper.putEmptyEntry("kabaddi", sportProperties)
        if (!sportProperties["kabaddi"]?.keys?.contains("kabaddi_periodTime")!!) sportProperties["kabaddi"]?.put("kabaddi_periodTime", 20)

        if (!sportProperties.keys.contains("karate")) PropertiesHelper.putEmptyEntry("karate", sportProperties)
        if (!sportProperties["karate"]?.keys?.contains("karate_time")!!) sportProperties["karate"]?.put("karate_time", 3)
        if (!sportProperties["karate"]?.keys?.contains("karate_overtime")!!) sportProperties["karate"]?.put("karate_overtime", 2)

        if (!sportProperties.keys.contains("lacrosse")) PropertiesHelper.putEmptyEntry("lacrosse", sportProperties)
        if (!sportProperties["lacrosse"]?.keys?.contains("lacrosse_periodTime")!!) sportProperties["lacrosse"]?.put("lacrosse_periodTime", 20)
        if (!sportProperties["lacrosse"]?.keys?.contains("lacrosse_overtime")!!) sportProperties["lacrosse"]?.put("lacrosse_overtime", 4)

        if (!sportProperties.keys.contains("netball")) PropertiesHelper.putEmptyEntry("netball", sportProperties)
        if (!sportProperties["netball"]?.keys?.contains("netball_quarterTime")!!) sportProperties["netball"]?.put("netball_quarterTime", 15)
        if (!sportProperties["netball"]?.keys?.contains("netball_overtime")!!) sportProperties["netball"]?.put("netball_overtime", 5)

        if (!sportProperties.keys.contains("padel")) PropertiesHelper.putEmptyEntry("padel", sportProperties)
        if (!sportProperties["padel"]?.keys?.contains("padel_gamesPerSet")!!) sportProperties["padel"]?.put("padel_gamesPerSet", 6)
        if (!sportProperties["padel"]?.keys?.contains("padel_tiebreak")!!) sportProperties["padel"]?.put("padel_tiebreak", 7)

        if (!sportProperties.keys.contains("pickleball")) PropertiesHelper.putEmptyEntry("pickleball", sportProperties)
        if (!sportProperties["pickleball"]?.keys?.contains("pickleball_pointsPerMatch")!!) sportProperties["pickleball"]?.put("pickleball_pointsPerMatch", 11)

        if (!sportProperties.keys.contains("poker")) PropertiesHelper.putEmptyEntry("poker", sportProperties)
        if (!sportProperties["poker"]?.keys?.contains("poker_time")!!) sportProperties["poker"]?.put("poker_time", 30)
        if (!sportProperties["poker"]?.keys?.contains("poker_timeBankCard")!!) sportProperties["poker"]?.put("poker_timeBankCard", 60)

        if (!sportProperties.keys.contains("rinkhockey")) PropertiesHelper.putEmptyEntry("rinkhockey", sportProperties)
        if (!sportProperties["rinkhockey"]?.keys?.contains("rinkhockey_periodTime")!!) sportProperties["rinkhockey"]?.put("rinkhockey_periodTime", 25)
        if (!sportProperties["rinkhockey"]?.keys?.contains("rinkhockey_overtime")!!) sportProperties["rinkhockey"]?.put("rinkhockey_overtime", 5)

        if (!sportProperties.keys.contains("rugby")) PropertiesHelper.putEmptyEntry("rugby", sportProperties)
        if (!sportProperties["rugby"]?.keys?.contains("rugby_periodTime")!!) sportProperties["rugby"]?.put("rugby_periodTime", 40)
        if (!sportProperties["rugby"]?.keys?.contains("rugby_overtime")!!) sportProperties["rugby"]?.put("rugby_overtime", 10)

        if (!sportProperties.keys.contains("soccer")) PropertiesHelper.putEmptyEntry("soccer", sportProperties)
        if (!sportProperties["soccer"]?.keys?.contains("soccer_halfTime")!!) sportProperties["soccer"]?.put("soccer_halfTime", 45)
        if (!sportProperties["soccer"]?.keys?.contains("soccer_overtime")!!) sportProperties["soccer"]?.put("soccer_overtime", 15)

        if (!sportProperties.keys.contains("squash")) PropertiesHelper.putEmptyEntry("squash", sportProperties)
        if (!sportProperties["squash"]?.keys?.contains("squash_pointsPerSet")!!) sportProperties["squash"]?.put("squash_pointsPerSet", 11)

        if (!sportProperties.keys.contains("tabletennis")) PropertiesHelper.putEmptyEntry("tabletennis", sportProperties)
        if (!sportProperties["tabletennis"]?.keys?.contains("tabletennis_pointsPerSet")!!) sportProperties["tabletennis"]?.put("tabletennis_pointsPerSet", 11)

        if (!sportProperties.keys.contains("tennis")) PropertiesHelper.putEmptyEntry("tennis", sportProperties)
        if (!sportProperties["tennis"]?.keys?.contains("tennis_gamesPerSet")!!) sportProperties["tennis"]?.put("tennis_gamesPerSet", 6)
        if (!sportProperties["tennis"]?.keys?.contains("tennis_tiebreak")!!) sportProperties["tennis"]?.put("tennis_tiebreak", 7)

        if (!sportProperties.keys.contains("truco")) PropertiesHelper.putEmptyEntry("truco", sportProperties)
        if (!sportProperties["truco"]?.keys?.contains("truco_pointsPerMatch")!!) sportProperties["truco"]?.put("truco_pointsPerMatch", 12)

        if (!sportProperties.keys.contains("volleyball")) PropertiesHelper.putEmptyEntry("volleyball", sportProperties)
        if (!sportProperties["volleyball"]?.keys?.contains("volleyball_pointsPerSet")!!) sportProperties["volleyball"]?.put("volleyball_pointsPerSet", 25)
        if (!sportProperties["volleyball"]?.keys?.contains("volleyball_tiebreak")!!) sportProperties["volleyball"]?.put("volleyball_tiebreak", 15)

        if (!sportProperties.keys.contains("waterpolo")) PropertiesHelper.putEmptyEntry("waterpolo", sportProperties)
        if (!sportProperties["waterpolo"]?.keys?.contains("waterpolo_periodTime")!!) sportProperties["waterpolo"]?.put("waterpolo_periodTime", 8)
        if (!sportProperties["waterpolo"]?.keys?.contains("waterpolo_overtime")!!) sportProperties["waterpolo"]?.put("waterpolo_overtime", 8)

        if (!sportProperties.keys.contains("wrestling")) PropertiesHelper.putEmptyEntry("wrestling", sportProperties)
        if (!sportProperties["wrestling"]?.keys?.contains("wrestling_time")!!) sportProperties["wrestling"]?.put("wrestling_time", 2)

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after sees the merged map. The whole map is rewritten each time, including
        // values that came back as Double from the load.
        MyApplication.context
            .getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("sportsProperties", Gson().toJson(sportProperties))
            .apply()
    }

    /**
     * Builds a new controller instance on each call; nothing is cached or reused. SportStacking
     * and RubikCube both map to HandsScoreboardActivity.
     */
    fun createSportController(sport: Sport): ScoreboardActivity {
        return when (sport) {
            Sport.Basketball -> BasketballActivity()
            Sport.Soccer -> SoccerActivity()
            Sport.Baseball -> BaseballActivity()
            Sport.Hockey -> HockeyActivity()
            Sport.Volleyball -> VolleyballActivity()
            Sport.Tennis -> TennisActivity()
            Sport.Rugby -> RugbyActivity()
            Sport.Squash -> SquashActivity()
            Sport.TableTennis -> TableTennisActivity()
            Sport.Badminton -> BadmintonActivity()
            Sport.Handball -> HandballActivity()
            Sport.Football -> FootballActivity()
            Sport.Wrestling -> WrestlingActivity()
            Sport.Truco -> TrucoActivity()
            Sport.BeachTennis -> BeachTennisActivity()
            Sport.SportStacking -> HandsScoreboardActivity()
            Sport.Pickleball -> PickleballActivity()
            Sport.Padel -> PadelActivity()
            Sport.Boxing -> BoxingActivity()
            Sport.Futsal -> FutsalActivity()
            Sport.Cornhole -> CornholeActivity()
            Sport.Judo -> JudoActivity()
            Sport.Karate -> KarateActivity()
            Sport.Curling -> CurlingActivity()
            Sport.RubikCube -> HandsScoreboardActivity()
            Sport.Chess -> ChessActivity()
            Sport.Bocce -> BocceActivity()
            Sport.WaterPolo -> WaterPoloActivity()
            Sport.Kabaddi -> KabaddiActivity()
            Sport.Cricket -> CricketActivity()
            Sport.AustralianFootball -> AustralianFootballActivity()
            Sport.Footvolley -> FootvolleyActivity()
            Sport.RinkHockey -> RinkHockeyActivity()
            Sport.Lacrosse -> LacrosseActivity()
            Sport.Netball -> NetballActivity()
            Sport.Goalball -> GoalballActivity()
            // the remaining entries are matched by their position in the enum
            else -> when (sport.ordinal) {
                // Depends on the declaration order in Sport: inserting or moving a constant ahead
                // of this position changes which sport gets GridScoreboardActivity. Ordinals
                // matched by neither branch throw NoWhenBranchMatchedException.
                15 -> GridScoreboardActivity()
                25 -> TODO()
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }


    /**
     * The when has no else, so adding a ClockType constant fails to compile until a branch is
     * added here. Each call returns a fresh controller typed as BaseScoreboardState.
     */
    fun createClockController(clock: ClockType): BaseScoreboardState {
        return when (clock) {
            ClockType.Action -> ActionClockActivity()
            ClockType.Pitch -> PitchClockActivity()
            ClockType.Play -> PlayClockActivity()
            ClockType.Shot -> ShotClockActivity()
        }
    }

    /**
     * Drops every stored state whose "matchupP" equals the one in new, then persists the remaining
     * list and publishes it. The list is copied first so the old state value is not mutated, and
     * the assignment below installs a new list. Example: stored states with matchupP "A", "B", "A"
     * and new with "A" leave only the "B" entry. The map new itself is not added by this method.
     */
    fun updateSavedStates(new: MutableMap<String, Any>) {
        val base = savedStates.value.toMutableList()
        // Each element is cast to Map, so a stored element of another shape throws
        // ClassCastException, as does a non-String matchupP in new. The comparison is plain
        // equality, so when new has no matchupP, every stored entry that also lacks it matches
        // (null == null) and is removed.
        base.removeAll { current ->
            val currentMap = current as Map<*, *>
            val newMap = new
            val matchupP = newMap["matchupP"] as String?

            val matchupP1 = currentMap.get("matchupP")
       matchupP==matchupP1
        }
        // Written before the state is updated, under the same "saveState" key that the init block
        // reads.
        MyApplication.context
            .getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .edit()
            .putString("saveState", Gson().toJson(base))
            .apply()

        // Replacing the value, rather than editing the list in place, is what notifies Compose
        // readers of savedStates.
        savedStates.value = base
    }

    /**
     * Stores constant names, not ordinals, as a JSON array under "sportsArray". The init block
     * turns them back with enumValueOf, so renaming a Sport constant makes loading a previously
     * stored order throw.
     */
    fun saveSportsOrder() {
        val names = sports.map(Sport::name)
        val sp = MyApplication.context.getSharedPreferences("prefs", Context.MODE_PRIVATE)
        sp.edit().putString("sportsArray", Gson().toJson(names)).apply()
    }
}
