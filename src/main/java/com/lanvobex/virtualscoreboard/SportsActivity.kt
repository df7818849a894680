/*
 * Shows a list of sports, with saved setups first and the remaining sports after them, and
 * launches the scoreboard screen for the row the user taps. A tap moves a chosen unsaved sport to
 * the front of the stored order and persists that order through SharedPreferencesStore and
 * ScoreboardStore. It then reads that sport's settings from the stored "sportsProperties" map and
 * packs them as intent extras. Basketball without a saved setup, and Football, go through an
 * action sheet instead of launching directly. savedSports and the adapter are reloaded in
 * onCreate, on every tap and in onResume, and the toolbar SearchView filters the adapter as the
 * text changes.
 */
package com.lanvobex.virtualscoreboard

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.reflect.TypeToken

import com.lanvobex.virtualscoreboard.Models.SportModel
import com.lanvobex.virtualscoreboard.Sports.AustralianFootballActivity
import com.lanvobex.virtualscoreboard.Sports.BadmintonActivity
import com.lanvobex.virtualscoreboard.Sports.BaseballActivity
import com.lanvobex.virtualscoreboard.Sports.BasketballActivity
import com.lanvobex.virtualscoreboard.Sports.BasketballShotClockActivity
import com.lanvobex.virtualscoreboard.Sports.BeachTennisActivity
import com.lanvobex.virtualscoreboard.Sports.BocceActivity
import com.lanvobex.virtualscoreboard.Sports.BoxingActivity
import com.lanvobex.virtualscoreboard.Sports.ChessActivity
import com.lanvobex.virtualscoreboard.Sports.CornholeActivity
import com.lanvobex.virtualscoreboard.Sports.CricketActivity
import com.lanvobex.virtualscoreboard.Sports.CurlingActivity
import com.lanvobex.virtualscoreboard.Sports.FutevoleiActivity
import com.lanvobex.virtualscoreboard.Sports.FutsalActivity
import com.lanvobex.virtualscoreboard.Sports.GoalballActivity
import com.lanvobex.virtualscoreboard.Sports.HandballActivity
import com.lanvobex.virtualscoreboard.Sports.HockeyActivity
import com.lanvobex.virtualscoreboard.Sports.JudoActivity
import com.lanvobex.virtualscoreboard.Sports.KabaddiActivity
import com.lanvobex.virtualscoreboard.Sports.KarateActivity
import com.lanvobex.virtualscoreboard.Sports.LacrosseActivity
import com.lanvobex.virtualscoreboard.Sports.NetballActivity
import com.lanvobex.virtualscoreboard.Sports.RinkHockeyActivity
import com.lanvobex.virtualscoreboard.Sports.RubikCubeActivity
import com.lanvobex.virtualscoreboard.Sports.RugbyActivity
import com.lanvobex.virtualscoreboard.Sports.SoccerActivity
import com.lanvobex.virtualscoreboard.Sports.SportStackingActivity
import com.lanvobex.virtualscoreboard.Sports.SquashActivity
import com.lanvobex.virtualscoreboard.Sports.TableTennisActivity
import com.lanvobex.virtualscoreboard.Sports.TennisActivity
import com.lanvobex.virtualscoreboard.Sports.TrucoActivity
import com.lanvobex.virtualscoreboard.Sports.VolleyballActivity
import com.lanvobex.virtualscoreboard.Sports.WaterPoloActivity
import com.lanvobex.virtualscoreboard.Sports.WrestlingActivity

import e9.ActionSheet

import g9.BasketballModeHandler
import g9.BillingLogger
import g9.SportPropertiesDefaults

import i9.LiveStreamManager
import i9.ScoreboardStore
import i9.SharedPreferencesStore

import h9.MenuAdapter

import java.util.ArrayList
import java.util.HashMap

/**
 * Also acts as the SearchView's query listener, so typing in the toolbar search box drives the
 * adapter's filter.
 */
class SportsActivity : AppCompatActivity(), SearchView.OnQueryTextListener {
    lateinit var listView: ListView
    /**
     * Saved setups loaded from the "saveState" key; they occupy the first savedSports.size rows of
     * the list, and row positions are mapped against this size.
     */
    lateinit var savedSports: ArrayList<SportModel>
    lateinit var adapter: MenuAdapter
    /**
     * Set on each tap: the saved setup when a saved row is tapped, otherwise null. It is sent as
     * the "saveState" extra and read by the Basketball branch.
     */
    var selectedSport: SportModel? = null

    /**
     * Builds the list and wires the tap, touch and search handling; the options menu is set up
     * separately in onCreateOptionsMenu.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sports)

        // navigationBarColor only exists from API 21 (Lollipop), so older devices keep the default
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.navigationBarColor = resources.getColor(R.color.colorPrimary)
        }

        // The !! throws if the activity's theme provides no support action bar.
        supportActionBar!!.setTitle(getString(R.string.Sports))

        // loadSaved can yield null when nothing has been saved yet, and the elvis fallback then
        // gives an empty list, so no rows are treated as saved.
        savedSports = SharedPreferencesStore.loadSaved("saveState", object : TypeToken<ArrayList<SportModel>>() {}.type) as ArrayList<SportModel>?
                ?: arrayListOf()

        // The final false argument is passed through to MenuAdapter unchanged; the rows come from
        // ScoreboardStore's state plus the saved setups.
        adapter = MenuAdapter(this, ScoreboardStore.instance.state, savedSports, false)
        listView = findViewById<ListView>(R.id.listView)
        listView.adapter = adapter

        // The tap handler identifies the sport by the row's visible label text, not by its
        // position. The label must therefore equal one of the localized sport strings, or the else
        // branch returns without launching anything.
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                val itemValue = view.findViewById<TextView>(R.id.text1).text.toString()
                // Order of the unsaved sports as stored; row position minus savedSports.size
                // indexes into this list.
                val array = SharedPreferencesStore.load("sportsArray2", object : TypeToken<ArrayList<String>>() {}.type) as ArrayList<String>
                // Reloaded on every tap, so position checks use the current saved setups rather
                // than the list captured at creation.
                savedSports = SharedPreferencesStore.loadSaved("saveState", object : TypeToken<ArrayList<SportModel>>() {}.type) as ArrayList<SportModel>? ?: arrayListOf()

                if (position < savedSports.size) {
                    // if saved sport selected
                    selectedSport = savedSports[position]
                } else {
                    // if other sports selected, move it to the top of the list
                    selectedSport = null
                    // Example: with 2 saved setups and a tap on row 5, tempPos is 3, and array[3]
                    // is removed and reinserted at index 0, shifting the earlier entries down by
                    // one.
                    val tempPos = position - savedSports.size
                    val sport = array[tempPos]
                    array.removeAt(tempPos)
                    array.add(0, sport)
                }

                // The order is written to both stores before the when below. A Basketball or
                // Football tap that returns to show an action sheet still keeps the new order,
                // even if the sheet is then cancelled.
                SharedPreferencesStore.write(array, "sportsArray2")
                ScoreboardStore.instance.save(array, this@SportsActivity)

                // Map from a sport key to that sport's setting names and numeric values. Each
                // branch below dereferences its entries with !!, so a missing sport or setting
                // throws.
                val sportsProperties = SharedPreferencesStore.load("sportsProperties", object: TypeToken<HashMap<String, HashMap<*, *>>>(){}.type) as HashMap<String, HashMap<String, Double>>
                // Every branch that reaches the shared putExtra calls at the end assigns intent,
                // plus one name/value pair. That pair is the final setting and is not always a
                // time: point, set, inning and round counts are passed unscaled.
                var intent: Intent? = null
                var timeName = ""
                var timeValue: Double? = 0.0

                // time values are stored in minutes and passed on in tenths of a second
                when (itemValue) {
                    // timeName is set first so the no-shot-clock path below sends its fixed period
                    // count of 4 under "basketball_numPeriods".
                    getString(R.string.Basketball) -> {
                        timeName = "basketball_numPeriods"

                        // if there is no saved Basketball sport selected
                        if (selectedSport == null) {
                            // With no saved Basketball setup, the user picks a mode from an action
                            // sheet. The adapter is rebuilt here because the launch happens from
                            // the sheet, not from this method.
                            showSportActionSheet(this@SportsActivity, itemValue)
                            // update adapter with new list order
                            adapter = MenuAdapter(this@SportsActivity, ScoreboardStore.instance.state, savedSports, false)
                            listView.adapter = adapter
                            return
                        }

                        // shotClock 0: no shot clock
                        if (selectedSport!!.shotClock == 0) {
                            intent = Intent(this@SportsActivity, BasketballActivity::class.java)
                            intent.putExtra("basketball_quarterTime", 12.0*60.0*10.0)
                            intent.putExtra("basketball_overtime", 5.0*60.0*10.0)
                            intent.putExtra("basketball_foulsNumber", 6.0)
                            timeValue = 4.0
                        }
                        else {
                            // With a shot clock, every value comes from the stored basketball
                            // settings. The shot clock buttons are stored in seconds and only
                            // multiplied by 10; for example, 24 becomes 240 tenths.
                            intent = Intent(this@SportsActivity, BasketballShotClockActivity::class.java)
                            intent.putExtra("basketball_quarterTime", sportsProperties["basketball"]!!["basketball_quarterTime"]!! * 60.0 * 10.0)
                            intent.putExtra("basketball_overtime", sportsProperties["basketball"]!!["basketball_overtime"]!! * 60.0 * 10.0)
                            intent.putExtra("basketball_foulsNumber", sportsProperties["basketball"]!!["basketball_foulsNumber"])
                            intent.putExtra("basketball_numPeriods", sportsProperties["basketball"]!!["basketball_numPeriods"])
                            intent.putExtra("basketball_shotclock_button1", sportsProperties["basketball"]!!["basketball_shotclock_button1"]!! * 10.0)
                            timeName = "basketball_shotclock_button2"
                            timeValue = sportsProperties["basketball"]!!["basketball_shotclock_button2"]!! * 10.0
                        }
                    }
                    // Example: a stored soccer_halfTime of 45 minutes is sent as 45*60*10 = 27000
                    // tenths of a second.
                    getString(R.string.Soccer) -> {
                        intent = Intent(this@SportsActivity, SoccerActivity::class.java)
                        intent.putExtra("soccer_halfTime", sportsProperties["soccer"]!!["soccer_halfTime"]!! * 60.0 * 10.0)
                        timeName = "soccer_overtime"
                        timeValue = sportsProperties["soccer"]!!["soccer_overtime"]!! * 60.0 * 10.0
                    }
                    // Football never launches directly, even when a saved setup was tapped; the
                    // choice is made in the action sheet.
                    getString(R.string.Football) -> {
                        // show football action sheet
                        showSportActionSheet(this@SportsActivity, itemValue)

                        // update adapter with new list order
                        adapter = MenuAdapter(this@SportsActivity, ScoreboardStore.instance.state, savedSports, false)
                        listView.adapter = adapter
                        return
                    }
                    getString(R.string.Five_a_side_Football) -> {
                        intent = Intent(this@SportsActivity, FutsalActivity::class.java)
                        intent.putExtra("futsal_halfTime", sportsProperties["futsal"]!!["futsal_halfTime"]!! * 60.0 * 10.0)
                        timeName = "futsal_overtime"
                        timeValue = sportsProperties["futsal"]!!["futsal_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Handball) -> {
                        intent = Intent(this@SportsActivity, HandballActivity::class.java)
                        intent.putExtra("handball_halfTime", sportsProperties["handball"]!!["handball_halfTime"]!! * 60.0 * 10.0)
                        timeName = "handball_overtime"
                        timeValue = sportsProperties["handball"]!!["handball_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Water_Polo) -> {
                        intent = Intent(this@SportsActivity, WaterPoloActivity::class.java)
                        intent.putExtra("waterpolo_periodTime", sportsProperties["waterpolo"]!!["waterpolo_periodTime"]!! * 60.0 * 10.0)
                        timeName = "waterpolo_overtime"
                        timeValue = sportsProperties["waterpolo"]!!["waterpolo_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Hockey) -> {
                        intent = Intent(this@SportsActivity, HockeyActivity::class.java)
                        intent.putExtra("hockey_periodTime", sportsProperties["hockey"]!!["hockey_periodTime"]!! * 60.0 * 10.0)
                        timeName = "hockey_overtime"
                        timeValue = sportsProperties["hockey"]!!["hockey_overtime"]!! * 60.0 * 10.0
                    }
                    // Counts such as points per set are passed exactly as stored, with no scaling,
                    // unlike the time settings.
                    getString(R.string.Volleyball) -> {
                        intent = Intent(this@SportsActivity, VolleyballActivity::class.java)
                        timeName = "volleyball_pointsPerSet"
                        timeValue = sportsProperties["volleyball"]!!["volleyball_pointsPerSet"]
                    }
                    getString(R.string.Tennis) -> {
                        intent = Intent(this@SportsActivity, TennisActivity::class.java)
                        intent.putExtra("tennis_gamesPerSet", sportsProperties["tennis"]!!["tennis_gamesPerSet"])
                        timeName = "tennis_tiebreak"
                        timeValue = sportsProperties["tennis"]!!["tennis_tiebreak"]
                    }
                    getString(R.string.Table_Tennis) -> {
                        intent = Intent(this@SportsActivity, TableTennisActivity::class.java)
                        timeName = "tabletennis_pointsPerSet"
                        timeValue = sportsProperties["tabletennis"]!!["tabletennis_pointsPerSet"]
                    }
                    getString(R.string.Badminton) -> {
                        intent = Intent(this@SportsActivity, BadmintonActivity::class.java)
                        timeName = "badminton_pointsPerSet"
                        timeValue = sportsProperties["badminton"]!!["badminton_pointsPerSet"]
                    }
                    getString(R.string.Baseball) -> {
                        intent = Intent(this@SportsActivity, BaseballActivity::class.java)
                        timeName = "baseball_innings"
                        timeValue = sportsProperties["baseball"]!!["baseball_innings"]
                    }
                    getString(R.string.Truco) -> {
                        intent = Intent(this@SportsActivity, TrucoActivity::class.java)
                        timeName = "truco_pointsPerMatch"
                        timeValue = sportsProperties["truco"]!!["truco_pointsPerMatch"]
                    }
                    // Kabaddi's only setting is a period time, so it is scaled to tenths like the
                    // other durations.
                    getString(R.string.Kabaddi) -> {
                        intent = Intent(this@SportsActivity, KabaddiActivity::class.java)
                        timeName = "kabaddi_periodTime"
                        timeValue = sportsProperties["kabaddi"]!!["kabaddi_periodTime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Cricket) -> {
                        intent = Intent(this@SportsActivity, CricketActivity::class.java)
                        intent.putExtra("cricket_outs", sportsProperties["cricket"]!!["cricket_outs"])
                        timeName = "cricket_overs"
                        timeValue = sportsProperties["cricket"]!!["cricket_overs"]
                    }
                    getString(R.string.Footvolley) -> {
                        intent = Intent(this@SportsActivity, FutevoleiActivity::class.java)
                        timeName = "futevolei_pointsPerSet"
                        timeValue = sportsProperties["futevolei"]!!["futevolei_pointsPerSet"]
                    }
                    getString(R.string.Rink_Hockey) -> {
                        intent = Intent(this@SportsActivity, RinkHockeyActivity::class.java)
                        intent.putExtra("rinkhockey_periodTime", sportsProperties["rinkhockey"]!!["rinkhockey_periodTime"]!! * 60.0 * 10.0)
                        timeName = "rinkhockey_overtime"
                        timeValue = sportsProperties["rinkhockey"]!!["rinkhockey_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Lacrosse) -> {
                        intent = Intent(this@SportsActivity, LacrosseActivity::class.java)
                        intent.putExtra("lacrosse_periodTime", sportsProperties["lacrosse"]!!["lacrosse_periodTime"]!! * 60.0 * 10.0)
                        timeName = "lacrosse_overtime"
                        timeValue = sportsProperties["lacrosse"]!!["lacrosse_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Netball) -> {
                        intent = Intent(this@SportsActivity, NetballActivity::class.java)
                        intent.putExtra("netball_quarterTime", sportsProperties["netball"]!!["netball_quarterTime"]!! * 60.0 * 10.0)
                        timeName = "netball_overtime"
                        timeValue = sportsProperties["netball"]!!["netball_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Rugby) -> {
                        intent = Intent(this@SportsActivity, RugbyActivity::class.java)
                        intent.putExtra("rugby_periodTime", sportsProperties["rugby"]!!["rugby_periodTime"]!! * 60.0 * 10.0)
                        timeName = "rugby_overtime"
                        timeValue = sportsProperties["rugby"]!!["rugby_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Australian_Football) -> {
                        intent = Intent(this@SportsActivity, AustralianFootballActivity::class.java)
                        intent.putExtra("australianfootball_periodTime", sportsProperties["australianfootball"]!!["australianfootball_periodTime"]!! * 60.0 * 10.0)
                        timeName = "australianfootball_overtime"
                        timeValue = sportsProperties["australianfootball"]!!["australianfootball_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Squash) -> {
                        intent = Intent(this@SportsActivity, SquashActivity::class.java)
                        timeName = "squash_pointsPerSet"
                        timeValue = sportsProperties["squash"]!!["squash_pointsPerSet"]
                    }
                    getString(R.string.Bocce) -> {
                        intent = Intent(this@SportsActivity, BocceActivity::class.java)
                        timeName = "bocce_pointsPerMatch"
                        timeValue = sportsProperties["bocce"]!!["bocce_pointsPerMatch"]
                    }
                    // The single chess value is a time in minutes, sent in tenths; for example, 10
                    // minutes becomes 6000.
                    getString(R.string.Chess) -> {
                        intent = Intent(this@SportsActivity, ChessActivity::class.java)
                        timeName = "chess_time"
                        timeValue = sportsProperties["chess"]!!["chess_time"]!! * 60.0 * 10.0
                    }
                    // Rubik Cube and Sport Stacking take no settings from sportsProperties; they
                    // launch immediately with only the saved setup and the firstOpenAd flag.
                    getString(R.string.Rubik_Cube) -> {
                        intent = Intent(this@SportsActivity, RubikCubeActivity::class.java)
                        intent.putExtra("saveState", selectedSport)
                        intent.putExtra("firstOpenAd", true)
                        startActivity(intent)
                        return
                    }
                    getString(R.string.Sport_Stacking) -> {
                        intent = Intent(this@SportsActivity, SportStackingActivity::class.java)
                        intent.putExtra("saveState", selectedSport)
                        intent.putExtra("firstOpenAd", true)
                        startActivity(intent)
                        return
                    }
                    getString(R.string.Cornhole) -> {
                        intent = Intent(this@SportsActivity, CornholeActivity::class.java)
                        timeName = "cornhole_pointsPerGame"
                        timeValue = sportsProperties["cornhole"]!!["cornhole_pointsPerGame"]
                    }
                    getString(R.string.Curling) -> {
                        intent = Intent(this@SportsActivity, CurlingActivity::class.java)
                        timeName = "curling_numberOfEnds"
                        timeValue = sportsProperties["curling"]!!["curling_numberOfEnds"]
                    }
                    // The round count is sent as stored, while the round length is converted from
                    // minutes to tenths.
                    getString(R.string.Boxing) -> {
                        intent = Intent(this@SportsActivity, BoxingActivity::class.java)
                        intent.putExtra("boxing_numRounds", sportsProperties["boxing"]!!["boxing_numRounds"])
                        timeName = "boxing_time"
                        timeValue = sportsProperties["boxing"]!!["boxing_time"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Karate) -> {
                        intent = Intent(this@SportsActivity, KarateActivity::class.java)
                        timeName = "karate_time"
                        timeValue = sportsProperties["karate"]!!["karate_time"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Judo) -> {
                        intent = Intent(this@SportsActivity, JudoActivity::class.java)
                        intent.putExtra("judo_time", sportsProperties["judo"]!!["judo_time"]!! * 60.0 * 10.0)
                        timeName = "judo_overtime"
                        timeValue = sportsProperties["judo"]!!["judo_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Beach_Tennis) -> {
                        intent = Intent(this@SportsActivity, BeachTennisActivity::class.java)
                        intent.putExtra("beachtennis_gamesPerSet", sportsProperties["beachtennis"]!!["beachtennis_gamesPerSet"])
                        timeName = "beachtennis_tiebreak"
                        timeValue = sportsProperties["beachtennis"]!!["beachtennis_tiebreak"]
                    }
                    getString(R.string.Goalball) -> {
                        intent = Intent(this@SportsActivity, GoalballActivity::class.java)
                        intent.putExtra("goalball_time", sportsProperties["goalball"]!!["goalball_time"]!! * 60.0 * 10.0)
                        timeName = "goalball_overtime"
                        timeValue = sportsProperties["goalball"]!!["goalball_overtime"]!! * 60.0 * 10.0
                    }
                    getString(R.string.Wrestling) -> {
                        intent = Intent(this@SportsActivity, WrestlingActivity::class.java)
                        timeName = "wrestling_time"
                        timeValue = sportsProperties["wrestling"]!!["wrestling_time"]!! * 60.0 * 10.0
                    }
                    else -> {
                        return
                    }
                }
                // All launched sports share the last three extras: the branch's final setting, the
                // tapped saved setup (null for an unsaved row) and firstOpenAd set to true.
                intent?.putExtra(timeName, timeValue)
                intent?.putExtra("saveState", selectedSport)
                intent?.putExtra("firstOpenAd", true)
                startActivity(intent)
            }
        }
        // Any touch on the list hides the soft keyboard opened by the search box. Returning false
        // leaves the touch unconsumed, so scrolling and item clicks still work.
        listView.setOnTouchListener { _, _ ->
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.hideSoftInputFromWindow(listView.windowToken, 0)
            false
        }
    }

    /**
     * Reloads the saved setups and rebuilds the adapter so the list reflects changes made while
     * another screen was in front, then passes 0 to LiveStreamManager.updateSelection.
     */
    override fun onResume() {
        super.onResume()

        savedSports = SharedPreferencesStore.loadSaved("saveState", object : TypeToken<ArrayList<SportModel>>() {}.type) as ArrayList<SportModel>? ?: arrayListOf()

        adapter = MenuAdapter(this, ScoreboardStore.instance.state, savedSports, false)
        listView.adapter = adapter

        LiveStreamManager.instance.updateSelection(0)
    }

    /**
     * Opens CustomizeActivity; the MenuItem argument is not used.
     */
    fun customizeButtonPressed(item: MenuItem){
        val intent = Intent(this, CustomizeActivity::class.java)
        startActivity(intent)
    }

    /**
     * Inflates the sports menu and configures its SearchView: searchable info, no submit button,
     * this activity as query listener, a clearing close button and a cursor tweak.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.sports_menu, menu as Menu)

        // Associate searchable configuration with the SearchView.
        val searchManager =
            getSystemService(Context.SEARCH_SERVICE) as SearchManager

        // The !! is not needed here, but the cast fails if the search item's action view is not an
        // android.widget.SearchView.
        val searchView = menu.findItem(R.id.search)
            .actionView as SearchView

        // Links the SearchView to the searchable configuration that the system SearchManager holds
        // for this activity's component.
        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(componentName))

        searchView.isSubmitButtonEnabled = false
        searchView.setOnQueryTextListener(this)

        // the close button clears the search
        val closeButtonId = searchView.context
            .resources
            .getIdentifier("android:id/search_close_btn", null, null)
        // The close button is found by resolving the framework id name at runtime, because the id
        // is not exposed as a public constant.
        val closeButton = searchView.findViewById<ImageView>(closeButtonId)
        // SearchClearListener replaces the default close behaviour: it empties the query without
        // submitting it and collapses the view. The emptied query also reaches onQueryTextChange,
        // which clears the filter.
        closeButton.setOnClickListener(SearchClearListener(searchView))

        // reset the cursor drawable
        val textViewID = searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)

        // The search text field is found the same way, through the framework id name
        // "android:id/search_src_text".
        val searchTextView = searchView.findViewById<AutoCompleteTextView>(textViewID)
        try {
            // Reflection on TextView's private cursor field; setting it to resource 0 tells the
            // field to draw its cursor in the text colour. Any exception, such as the field being
            // absent on a platform version, is swallowed and the default cursor stays.
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            mCursorDrawableRes.set(searchTextView, 0) //This sets the cursor resource ID to 0
        } catch (e: Exception) {
        }

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Filters the adapter on every keystroke; returning true marks the change as handled.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        adapter.filter.filter(newText)
        return true
    }
    /**
     * Returning false lets the SearchView carry out its default submit action.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        return false
    }

    companion object {
        /**
         * Shows a mode picker for the given localized sport label; labels other than Basketball
         * and Football do nothing. The sheet's item listeners receive the activity and the loaded
         * sportsProperties map and handle the selection.
         */
        fun showSportActionSheet(activity: SportsActivity, sportType: String) {
            val sportsProperties = SharedPreferencesStore.load("sportsProperties", SportPropertiesDefaults().type)
                    as HashMap<String, HashMap<String, Double>>
            when (sportType) {
                // when there is no custom Basketball saved sports
                activity.getString(R.string.Basketball) -> {
                    // The five labels are added in a fixed order, and BasketballModeHandler
                    // receives the selection, so reordering this list changes which mode each row
                    // triggers.
                    val mItems = ArrayList<String>()
                    mItems.add(activity.getString(R.string.Basketball) + " + " + activity.getString(R.string.Shot_Clock_Basketball))
                    mItems.add(activity.getString(R.string.NBA_12Min))
                    mItems.add(activity.getString(R.string.FIBA_10Min))
                    mItems.add(activity.getString(R.string.Custom))
                    mItems.add(activity.getString(R.string.Shot_Clock_Basketball))
                    ActionSheet(activity, mItems)
                            .setTitle(activity.getString(R.string.Basketball))
                            .setCancel(activity.getString(R.string.Cancel))
                            .setCancelTextColor(Color.RED)
                            .setLineColor(Color.BLACK)
                            .addOnItemClickListener(BasketballModeHandler(activity, sportsProperties))
                            .show()
                }
                // Football offers two entries, the plain Football label and PlayClock, and the
                // selection is handled by BillingLogger.
                activity.getString(R.string.Football) -> {
                    val mItems = ArrayList<String>()
                    mItems.add(activity.getString(R.string.Football))
                    mItems.add(activity.getString(R.string.PlayClock))
                    ActionSheet(activity, mItems)
                            .setTitle(activity.getString(R.string.Football))
                            .setCancel(activity.getString(R.string.Cancel))
                            .setCancelTextColor(Color.RED)
                            .setLineColor(Color.BLACK)
                            .addOnItemClickListener(BillingLogger(activity, sportsProperties))
                            .show()
                }
            }
        }
    }

}
