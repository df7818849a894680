/*
 * Lets the user adjust numeric settings for each sport in the scoreboard's sport list and saves
 * them as one nested map. On create, it filters a fixed catalogue of keys down to those belonging
 * to the sports in ScoreboardStore.instance.sports and hands that list to a SportListAdapter. When
 * a menu item is picked, it reads each row's NumberPicker, groups the values by sport, stores the
 * result through SharedPreferencesStore under "sportsProperties", and closes the screen. The save
 * step depends on lv and actualKeys set up by onCreate, and on list position i showing
 * actualKeys.get(i).
 */
package com.lanvobex.virtualscoreboard;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.travijuu.numberpicker.library.NumberPicker;

import f.a_2;
import f.c0_2;
import f.g_2;

import adapters.SportListAdapter;

import core.ScoreboardStore;
import core.SharedPreferencesStore;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomizeActivity extends g_2 {

    /**
     * Set in onCreate and read again on save to reach the row views that hold the pickers.
     */
    public ListView lv;

    /**
     * Keys actually shown, in display order. The same list instance is given to the adapter, so
     * the save loop treats list position i as this list's element i.
     */
    public ArrayList<String> actualKeys = new ArrayList<>();
    /**
     * Full catalogue of keys for every supported sport. Each sport has a bare key such as "soccer"
     * followed by its setting keys "sport_setting"; the part before the first underscore is what
     * links a setting to its sport.
     */
    public ArrayList<String> allKeys;


    /**
     * Builds the catalogue, selects the keys for the current sports, and attaches the list
     * adapter; the save handler relies on all three having been done.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customize);

        // Window.setNavigationBarColor exists only from API 21, so older devices keep the default
        // bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        a_2 actionBar =  x();
        ((c0_2) actionBar).e_4.setTitle(getResources().getString(R.string.Customize));

        // The order of additions matters: within each sport, rows appear in this order, with the
        // bare sport key first.
        allKeys = new ArrayList<>();
        allKeys.add("basketball");
        allKeys.add("basketball_quarterTime");
        allKeys.add("basketball_overtime");
        allKeys.add("basketball_foulsNumber");
        allKeys.add("basketball_numPeriods");
        allKeys.add("basketball_shotclock_button1");
        allKeys.add("basketball_shotclock_button2");

        allKeys.add("soccer");
        allKeys.add("soccer_halfTime");
        allKeys.add("soccer_overtime");

        allKeys.add("football");
        allKeys.add("football_periodTime");
        allKeys.add("football_playclock_button1");
        allKeys.add("football_playclock_button2");

        allKeys.add("baseball");
        allKeys.add("baseball_innings");

        allKeys.add("hockey");
        allKeys.add("hockey_periodTime");
        allKeys.add("hockey_overtime");

        allKeys.add("volleyball");
        allKeys.add("volleyball_pointsPerSet");

        allKeys.add("tennis");
        allKeys.add("tennis_gamesPerSet");
        allKeys.add("tennis_tiebreak");

        allKeys.add("handball");
        allKeys.add("handball_halfTime");
        allKeys.add("handball_overtime");

        allKeys.add("tabletennis");
        allKeys.add("tabletennis_pointsPerSet");

        allKeys.add("futsal");
        allKeys.add("futsal_halfTime");
        allKeys.add("futsal_overtime");

        allKeys.add("badminton");
        allKeys.add("badminton_pointsPerSet");

        allKeys.add("waterpolo");
        allKeys.add("waterpolo_periodTime");
        allKeys.add("waterpolo_overtime");

        allKeys.add("kabaddi");
        allKeys.add("kabaddi_periodTime");

        allKeys.add("cricket");
        allKeys.add("cricket_overs");
        allKeys.add("cricket_outs");

        allKeys.add("futevolei");
        allKeys.add("futevolei_pointsPerSet");

        allKeys.add("rinkhockey");
        allKeys.add("rinkhockey_periodTime");
        allKeys.add("rinkhockey_overtime");

        allKeys.add("lacrosse");
        allKeys.add("lacrosse_periodTime");
        allKeys.add("lacrosse_overtime");

        allKeys.add("netball");
        allKeys.add("netball_quarterTime");
        allKeys.add("netball_overtime");

        allKeys.add("truco");
        allKeys.add("truco_pointsPerMatch");

        allKeys.add("rugby");
        allKeys.add("rugby_periodTime");
        allKeys.add("rugby_overtime");

        allKeys.add("squash");
        allKeys.add("squash_pointsPerSet");

        allKeys.add("australianfootball");
        allKeys.add("australianfootball_periodTime");
        allKeys.add("australianfootball_overtime");

        allKeys.add("bocce");
        allKeys.add("bocce_pointsPerMatch");

        allKeys.add("chess");
        allKeys.add("chess_time");

        allKeys.add("cornhole");
        allKeys.add("cornhole_pointsPerGame");

        allKeys.add("curling");
        allKeys.add("curling_numberOfEnds");

        allKeys.add("boxing");
        allKeys.add("boxing_numRounds");
        allKeys.add("boxing_time");

        allKeys.add("karate");
        allKeys.add("karate_time");

        allKeys.add("judo");
        allKeys.add("judo_time");
        allKeys.add("judo_overtime");

        allKeys.add("beachtennis");
        allKeys.add("beachtennis_gamesPerSet");
        allKeys.add("beachtennis_tiebreak");

        allKeys.add("goalball");
        allKeys.add("goalball_time");
        allKeys.add("goalball_overtime");

        allKeys.add("wrestling");
        allKeys.add("wrestling_time");

        // Maps each localized sport name, as returned by getString, to its catalogue prefix and
        // appends that sport's keys. Sport order follows ScoreboardStore.instance.sports. A name
        // that matches none of the branches adds nothing, and a name listed twice adds its keys
        // twice.
        for(String sport : ScoreboardStore.instance.sports){
            if(sport.equals(getString(R.string.Basketball))){
                // Matching takes the text before the first underscore and compares it exactly, not
                // by prefix. For example, "beachtennis_tiebreak".split("_")[0] is "beachtennis",
                // so it never lands under "tennis", and the bare key "basketball" splits to
                // itself.
                for(String key : allKeys) if(key.split("_")[0].equals("basketball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Soccer))){
                for(String key : allKeys) if(key.split("_")[0].equals("soccer")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Handball))){
                for(String key : allKeys) if(key.split("_")[0].equals("handball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Football))){
                for(String key : allKeys) if(key.split("_")[0].equals("football")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Hockey))){
                for(String key : allKeys) if(key.split("_")[0].equals("hockey")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Five_a_side_Football))){
                // The display name and the catalogue prefix differ here: the five-a-side string
                // selects the "futsal" keys.
                for(String key : allKeys) if(key.split("_")[0].equals("futsal")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Baseball))){
                for(String key : allKeys) if(key.split("_")[0].equals("baseball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Water_Polo))){
                for(String key : allKeys) if(key.split("_")[0].equals("waterpolo")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Table_Tennis))){
                for(String key : allKeys) if(key.split("_")[0].equals("tabletennis")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Badminton))){
                for(String key : allKeys) if(key.split("_")[0].equals("badminton")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Tennis))){
                for(String key : allKeys) if(key.split("_")[0].equals("tennis")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Volleyball))){
                for(String key : allKeys) if(key.split("_")[0].equals("volleyball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Truco))){
                for(String key : allKeys) if(key.split("_")[0].equals("truco")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Kabaddi))){
                for(String key : allKeys) if(key.split("_")[0].equals("kabaddi")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Cricket))){
                for(String key : allKeys) if(key.split("_")[0].equals("cricket")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Footvolley))){
                // The Footvolley display string selects the "futevolei" keys.
                for(String key : allKeys) if(key.split("_")[0].equals("futevolei")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Rink_Hockey))){
                for(String key : allKeys) if(key.split("_")[0].equals("rinkhockey")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Lacrosse))){
                for(String key : allKeys) if(key.split("_")[0].equals("lacrosse")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Netball))){
                for(String key : allKeys) if(key.split("_")[0].equals("netball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Rugby))){
                for(String key : allKeys) if(key.split("_")[0].equals("rugby")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Squash))){
                for(String key : allKeys) if(key.split("_")[0].equals("squash")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Australian_Football))){
                for(String key : allKeys) if(key.split("_")[0].equals("australianfootball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Bocce))){
                for(String key : allKeys) if(key.split("_")[0].equals("bocce")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Chess))){
                for(String key : allKeys) if(key.split("_")[0].equals("chess")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Cornhole))){
                for(String key : allKeys) if(key.split("_")[0].equals("cornhole")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Curling))){
                for(String key : allKeys) if(key.split("_")[0].equals("curling")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Boxing))){
                for(String key : allKeys) if(key.split("_")[0].equals("boxing")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Karate))){
                for(String key : allKeys) if(key.split("_")[0].equals("karate")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Judo))){
                for(String key : allKeys) if(key.split("_")[0].equals("judo")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Beach_Tennis))){
                for(String key : allKeys) if(key.split("_")[0].equals("beachtennis")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Goalball))){
                for(String key : allKeys) if(key.split("_")[0].equals("goalball")) actualKeys.add(key);
            }
            else if(sport.equals(getString(R.string.Wrestling))){
                for(String key : allKeys) if(key.split("_")[0].equals("wrestling")) actualKeys.add(key);
            }
        }

        // The adapter receives actualKeys directly, so the adapter's row count and order follow
        // that list.
        SportListAdapter adapter = new SportListAdapter(this, actualKeys);
        lv = findViewById(R.id.listView);
        lv.setAdapter(adapter);
    }

    /**
     * Adds one item, id 1000, labelled Save, shown in the action bar when there is room; returning
     * true makes the menu visible.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1000, Menu.NONE, R.string.Save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    /**
     * Runs the whole save for any selected item; the item id is not checked. Each row's picker
     * value is collected into a map for its sport, and all per-sport maps are then stored together
     * before the activity finishes.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        // Calls the app-wide analytics instance with the string "saved_customize" before any
        // values are read.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.appContext);
        firebaseAnalytics.a(null,"saved_customize");

        // Outer key is the sport prefix and inner key is the full setting key. For example,
        // "basketball" maps to {"basketball_quarterTime" → 10} if that picker shows 10.
        HashMap<String, HashMap<String, Integer>> sportsProperties = new HashMap<>();

        HashMap<String, Integer> basketball         = new HashMap<>();
        HashMap<String, Integer> soccer             = new HashMap<>();
        HashMap<String, Integer> football           = new HashMap<>();
        HashMap<String, Integer> baseball           = new HashMap<>();
        HashMap<String, Integer> hockey             = new HashMap<>();
        HashMap<String, Integer> volleyball         = new HashMap<>();
        HashMap<String, Integer> tennis             = new HashMap<>();
        HashMap<String, Integer> handball           = new HashMap<>();
        HashMap<String, Integer> tabletennis        = new HashMap<>();
        HashMap<String, Integer> futsal             = new HashMap<>();
        HashMap<String, Integer> badminton          = new HashMap<>();
        HashMap<String, Integer> waterpolo          = new HashMap<>();
        HashMap<String, Integer> kabaddi            = new HashMap<>();
        HashMap<String, Integer> cricket            = new HashMap<>();
        HashMap<String, Integer> futevolei          = new HashMap<>();
        HashMap<String, Integer> rinkhockey         = new HashMap<>();
        HashMap<String, Integer> lacrosse           = new HashMap<>();
        HashMap<String, Integer> netball            = new HashMap<>();
        HashMap<String, Integer> truco              = new HashMap<>();
        HashMap<String, Integer> rugby              = new HashMap<>();
        HashMap<String, Integer> squash             = new HashMap<>();
        HashMap<String, Integer> australianfootball = new HashMap<>();
        HashMap<String, Integer> bocce              = new HashMap<>();
        HashMap<String, Integer> chess              = new HashMap<>();
        HashMap<String, Integer> cornhole           = new HashMap<>();
        HashMap<String, Integer> curling            = new HashMap<>();
        HashMap<String, Integer> boxing             = new HashMap<>();
        HashMap<String, Integer> karate             = new HashMap<>();
        HashMap<String, Integer> judo               = new HashMap<>();
        HashMap<String, Integer> beachtennis        = new HashMap<>();
        HashMap<String, Integer> goalball           = new HashMap<>();
        HashMap<String, Integer> wrestling          = new HashMap<>();

        // Walks the positions in actualKeys order. Each position needs its row view, whether it is
        // on screen or not.
        String key;
        for(int index = 0; index < actualKeys.size(); index++){
            final int wantedPosition = index;
            // Converts a list position into a child index. For example, if the first visible
            // position is 3 and there are 5 children, then lastPosition is 3 + 5 − 1 = 7; position
            // 5 maps to child 2, while position 9 falls outside 3..7.
            int firstPosition        = lv.getFirstVisiblePosition();
            int wantedChild          = wantedPosition - firstPosition;
            int lastPosition         = lv.getFirstVisiblePosition()+ lv.getChildCount() - 1;
            LinearLayout wantedView;
            NumberPicker stepper;
            // ListView only keeps children for visible rows, so getChildAt cannot reach an
            // off-screen position, and a direct lookup would hit the wrong row or none at all.
            if(wantedPosition < firstPosition || wantedPosition > lastPosition){
                // Row is off-screen, so build its view from the adapter
                wantedView = (LinearLayout) lv.getAdapter().getView(wantedPosition, null, lv);
            }
            else{
                // Otherwise use the visible child view
                wantedView = (LinearLayout) lv.getChildAt(wantedChild);
            }

            // Only rows whose layout has exactly two children are read; any other row is skipped
            // and adds no entry. The picker is then found by R.id.stepper inside that row.
            if(wantedView.getChildCount() == 2){
                key = actualKeys.get(wantedPosition);
                stepper = wantedView.findViewById(R.id.stepper);
                // Sends the value to the map of the sport whose name begins the key. No sport name
                // here is the start of another sport's key (for example "tabletennis_pointsPerSet"
                // does not start with "tennis", nor "rinkhockey_overtime" with "hockey"), so the
                // order of this chain does not change where a key goes.
                if(key.startsWith("basketball")){
                    basketball.put(key, stepper.getValue());
                }
                else if(key.startsWith("soccer")){
                    soccer.put(key, stepper.getValue());
                }
                else if(key.startsWith("football")){
                    football.put(key, stepper.getValue());
                }
                else if(key.startsWith("baseball")){
                    baseball.put(key, stepper.getValue());
                }
                else if(key.startsWith("hockey")){
                    hockey.put(key, stepper.getValue());
                }
                else if(key.startsWith("volleyball")){
                    volleyball.put(key, stepper.getValue());
                }
                else if(key.startsWith("tennis")){
                    tennis.put(key, stepper.getValue());
                }
                else if(key.startsWith("handball")){
                    handball.put(key, stepper.getValue());
                }
                else if(key.startsWith("tabletennis")){
                    tabletennis.put(key, stepper.getValue());
                }
                else if(key.startsWith("futsal")){
                    futsal.put(key, stepper.getValue());
                }
                else if(key.startsWith("badminton")){
                    badminton.put(key, stepper.getValue());
                }
                else if(key.startsWith("waterpolo")){
                    waterpolo.put(key, stepper.getValue());
                }
                else if(key.startsWith("kabaddi")){
                    kabaddi.put(key, stepper.getValue());
                }
                else if(key.startsWith("cricket")){
                    cricket.put(key, stepper.getValue());
                }
                else if(key.startsWith("futevolei")){
                    futevolei.put(key, stepper.getValue());
                }
                else if(key.startsWith("rinkhockey")){
                    rinkhockey.put(key, stepper.getValue());
                }
                else if(key.startsWith("lacrosse")){
                    lacrosse.put(key, stepper.getValue());
                }
                else if(key.startsWith("netball")){
                    netball.put(key, stepper.getValue());
                }
                else if(key.startsWith("truco")){
                    truco.put(key, stepper.getValue());
                }
                else if(key.startsWith("rugby")){
                    rugby.put(key, stepper.getValue());
                }
                else if(key.startsWith("squash")){
                    squash.put(key, stepper.getValue());
                }
                else if(key.startsWith("australianfootball")){
                    australianfootball.put(key, stepper.getValue());
                }
                else if(key.startsWith("bocce")){
                    bocce.put(key, stepper.getValue());
                }
                else if(key.startsWith("chess")){
                    chess.put(key, stepper.getValue());
                }
                else if(key.startsWith("cornhole")){
                    cornhole.put(key, stepper.getValue());
                }
                else if(key.startsWith("curling")){
                    curling.put(key, stepper.getValue());
                }
                else if(key.startsWith("boxing")){
                    boxing.put(key, stepper.getValue());
                }
                else if(key.startsWith("karate")){
                    karate.put(key, stepper.getValue());
                }
                else if(key.startsWith("judo")){
                    judo.put(key, stepper.getValue());
                }
                else if(key.startsWith("beachtennis")){
                    beachtennis.put(key, stepper.getValue());
                }
                else if(key.startsWith("goalball")){
                    goalball.put(key, stepper.getValue());
                }
                else if(key.startsWith("wrestling")){
                    wrestling.put(key, stepper.getValue());
                }
            }
        }
        // Every sport's map is stored, even an empty one, so the saved structure always has an
        // entry for all 32 sport prefixes, including sports not in the current list.
        sportsProperties.put("basketball", basketball);
        sportsProperties.put("soccer", soccer);
        sportsProperties.put("football", football);
        sportsProperties.put("baseball", baseball);
        sportsProperties.put("hockey", hockey);
        sportsProperties.put("volleyball", volleyball);
        sportsProperties.put("tennis", tennis);
        sportsProperties.put("handball", handball);
        sportsProperties.put("tabletennis", tabletennis);
        sportsProperties.put("futsal", futsal);
        sportsProperties.put("badminton", badminton);
        sportsProperties.put("waterpolo", waterpolo);
        sportsProperties.put("kabaddi", kabaddi);
        sportsProperties.put("cricket", cricket);
        sportsProperties.put("futevolei", futevolei);
        sportsProperties.put("rinkhockey", rinkhockey);
        sportsProperties.put("lacrosse", lacrosse);
        sportsProperties.put("netball", netball);
        sportsProperties.put("truco", truco);
        sportsProperties.put("rugby", rugby);
        sportsProperties.put("squash", squash);
        sportsProperties.put("australianfootball", australianfootball);
        sportsProperties.put("bocce", bocce);
        sportsProperties.put("chess", chess);
        sportsProperties.put("cornhole", cornhole);
        sportsProperties.put("curling", curling);
        sportsProperties.put("boxing", boxing);
        sportsProperties.put("karate", karate);
        sportsProperties.put("judo", judo);
        sportsProperties.put("beachtennis", beachtennis);
        sportsProperties.put("goalball", goalball);
        sportsProperties.put("wrestling", wrestling);

        // Writes the nested map under the key "sportsProperties" before closing.
        SharedPreferencesStore.save(sportsProperties, "sportsProperties");

        // Closes the screen right after saving, whichever item was pressed.
        this.finish();

        // Reports the selection as handled.
        return true;
    }
}
