/*
 * Runs a tennis scoreboard screen. Taps on the two team buttons go to addPoint, which climbs the
 * 0/15/30/40/AD ladder or counts tiebreak points. A won point carries on through addGame and
 * addSet, which decide tiebreaks, sets and the end of the match against the chosen match length.
 * All scoring state lives in the activity's fields, and each change is followed by the refresh
 * methods that copy fields into the labels and by pushLiveUpdate, which sends a SportModel
 * snapshot once live sharing has started. State is seeded in onCreate from defaults, then from an
 * intent-supplied SportModel, then from the saved Bundle, and is handed to ScoreboardStore when
 * the activity finishes.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.content.Context;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import e.Analytics;
import g9.AdManager;
import i9.ActivityHelper;
import i9.LiveStreamManager;
import i9.ScoreboardStore;
import i9.ShareHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

import j9.LiveStatusListener;

public class TennisActivity extends g_2 {
    /**
     * Current set number shown by periodLabel. It starts at 1, rises each time a set is awarded
     * while the match is still running, and falls with every set removal.
     */
    public int quarter;
    public boolean tiebreakActive;
    /**
     * Regular-game points as display strings: "0", "15", "30", "40", "AD", or "-" for the player
     * facing the opponent's advantage. addPoint and removePoint compare against these exact
     * strings.
     */
    public String score1, score2;
    /**
     * Plain point counts used in place of score1/score2 whenever tiebreakActive is true.
     */
    public int tiebreakScore1, tiebreakScore2;
    /**
     * Read from the launching intent; this is the games threshold that addGame checks before
     * awarding a set.
     */
    public int gamesPerSet;
    /**
     * Points needed to win a tiebreak, with a two-point lead; also read from the intent.
     */
    public int tiebreakPoints;
    public int games1, games2;
    public int sets1, sets2;
    /**
     * True while the edit button reads Done; in that mode the team buttons subtract points instead
     * of adding them.
     */
    public boolean editingNames;
    public String sportName = "Tennis";
    /**
     * True when this screen only mirrors a match scored elsewhere; set from the intent, it hides
     * all scoring controls and blocks saving.
     */
    public boolean watchingLive = false;
    /**
     * Once true, every state change is pushed to LiveStreamManager.
     */
    public boolean liveStarted = false;
    public int livestreamId;
    /**
     * Sets a player needs to win the match (1, 2 or 3), picked with the segmented control. While
     * it is still 0, addSet never ends the match.
     */
    public int segment = 0;
    public boolean matchEnded;
    /**
     * Model passed in by the intent to resume a stored match; it is also passed back to
     * ScoreboardStore on finish.
     */
    public SportModel savedState;
    public static final int DEFAULT_VALUE = 0;
    public LinearLayout setsLayout;
    public SegmentedGroup segmentedControl;
    public RadioButton segmentButton1, segmentButton2, segmentButton3;
    public Button team1Button, team2Button, shareButton, editButton, clearButton, backButton, restartButton, gamesTeam1Button, gamesTeam2Button, setsTeam1Button, setsTeam2Button;
    public TextView team1NameView, team2NameView, scoreTeam1View, scoreTeam2View, setsTeam1Label, setsTeam2Label, gamesTeam1Label, gamesTeam2Label, periodLabel;
    public EditText changeNameTeam1Field, changeNameTeam2Field;

    public final void refreshGames() {
        gamesTeam1Label.setText("" + games1);
        gamesTeam2Label.setText("" + games2);
    }

    public final void refreshScore() {
        // Tiebreak counts replace the point strings while a tiebreak is running.
        if (!tiebreakActive) {
            scoreTeam1View.setText("" + score1);
            scoreTeam2View.setText("" + score2);
        } else {
            scoreTeam1View.setText("" + tiebreakScore1);
            scoreTeam2View.setText("" + tiebreakScore2);
        }
    }

    public final void refreshPeriod() {
        // The ICU ordinal format needs Android N, so for quarter 2 newer devices show e.g. "2nd"
        // in English and older ones show "2".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", quarter));
        } else {
            periodLabel.setText("" + quarter);
        }
    }

    /**
     * Edit-mode minus handler for the games buttons; any other view only refreshes.
     * hideZeroCounters runs after the decrement to hide a minus button whose count reached zero
     * and to clamp negatives back to 0.
     */
    public void removeGame(View view) {
        if (view == gamesTeam1Button)
            games1--;
        else if (view == gamesTeam2Button)
            games2--;

        refreshGames();
        hideZeroCounters();
        pushLiveUpdate();
    }

    /**
     * Awards a set and clears games and the tiebreak. It advances the period unless the match has
     * already ended, then ends the match when the winner's set count equals segment.
     */
    public final void addSet(int team) {
        tiebreakActive = false;

        if (team == 1)
            sets1++;
        else if (team == 2)
            sets2++;

        games1 = 0;
        games2 = 0;

        refreshGames();
        refreshSets();
        // Once the match has ended, further sets don't advance the period.
        if (!matchEnded) {
            quarter++;
            refreshPeriod();
        }

        // Checks run after the increment, so the set just won counts. Example with segment 2 (best
        // of three): sets 2-1 ends the match for team 1, while 1-1 keeps play going.
        if (segment == 1) {
            if (sets1 == 1) {
                matchEnded = true;
                // The winner's name comes from the visible name view, so an edit that hasn't been
                // confirmed is not used.
                String finalMessage = String.format("%s\n%s", this.getString(R.string.End_Game) , this.getString(R.string.sWins, team1NameView.getText()));
                Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                toast.show();
            } else if (sets2 == 1) {
                matchEnded = true;
                String finalMessage = String.format("%s\n%s", this.getString(R.string.End_Game) , this.getString(R.string.sWins, team2NameView.getText()));
                Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        } else if (segment == 2) {
            if (sets1 == 2) {
                matchEnded = true;
                String finalMessage = String.format("%s\n%s", this.getString(R.string.End_Game) , this.getString(R.string.sWins, team1NameView.getText()));
                Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                toast.show();
            } else if (sets2 == 2) {
                matchEnded = true;
                String finalMessage = String.format("%s\n%s", this.getString(R.string.End_Game) , this.getString(R.string.sWins, team2NameView.getText()));
                Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        } else if (segment == 3) {
            if (sets1 == 3) {
                matchEnded = true;
                String finalMessage = String.format("%s\n%s", this.getString(R.string.End_Game) , this.getString(R.string.sWins, team1NameView.getText()));
                Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                toast.show();
            } else if (sets2 == 3) {
                matchEnded = true;
                String finalMessage = String.format("%s\n%s", this.getString(R.string.End_Game) , this.getString(R.string.sWins, team2NameView.getText()));
                Toast toast = Toast.makeText(this, finalMessage, Toast.LENGTH_LONG);
                toast.show();
            }
        }

        // A scorer gets the restart button in place of the segment control plus an analytics end
        // event; ActivityHelper.onMatchEnded is called for viewers too.
        if (matchEnded) {
            if (!this.watchingLive) {
                this.segmentedControl.setVisibility(View.INVISIBLE);
                this.restartButton.setVisibility(View.VISIBLE);
                Analytics.trackEnd(this.sportName);
            }

            ActivityHelper.onMatchEnded(this);
        }
    }

    /**
     * Credits a game and clears points of both kinds before deciding whether the set is over.
     */
    public final void addGame(int team) {
        if (team == 1) {
            games1++;
        } else if (team == 2) {
            games2++;
        }

        refreshGames();

        score1 = "0";
        score2 = "0";
        tiebreakScore1 = 0;
        tiebreakScore2 = 0;
        refreshScore();

        // Trace with gamesPerSet 6: 6-4 and 7-5 win through these first two branches, 6-5 matches
        // nothing and play continues, 6-6 starts the tiebreak, and 7-6 wins through the last two
        // branches. If gamesPerSet is 0, a 1-0 lead already wins the set through the fourth
        // branch.
        if (games1 >= gamesPerSet && games1 >= games2 + 2 && !(games1 == gamesPerSet - 1 && games2 == gamesPerSet - 1)) {
            addSet(1);
        } else if (games2 >= gamesPerSet && games2 >= games1 + 2 && !(games1 == gamesPerSet - 1 && games2 == gamesPerSet - 1)) {
            addSet(2);
        } else if (games1 == gamesPerSet && games2 == gamesPerSet) {
            // Both players reached the games per set: the set goes to a tiebreak
            tiebreakActive = true;
        } else if (games1 == gamesPerSet + 1 && games2 == gamesPerSet) {
            addSet(1);
        } else if (games2 == gamesPerSet + 1 && games1 == gamesPerSet){
            addSet(2);
        }
    }

    /**
     * Edit-mode minus handler for sets. Example with segment 2: removing one of team 1's sets at
     * 2-1 gives 1-1, so matchEnded is cleared and play resumes. quarter steps back one set in
     * either case.
     */
    public void removeSets(View view) {
        if (view == setsTeam1Button)
            sets1--;
        else if (view == setsTeam2Button)
            sets2--;

        refreshSets();
        hideZeroCounters();
        matchEnded = matchEnded && (sets1 >= segment || sets2 >= segment);
        quarter--;
        refreshPeriod();
        pushLiveUpdate();
    }

    public final void refreshSets() {
        setsTeam1Label.setText("" + sets1);
        setsTeam2Label.setText("" + sets2);
    }

    /**
     * Any player value other than 1 counts for player 2.
     */
    public final void addPoint(int player) {
        if (!tiebreakActive) {
            if (player == 1) {
                // From 40 the game is won unless the opponent is also at 40, which turns into
                // AD/-. AD wins the game, and from "-" the point cancels the opponent's advantage
                // back to 40-40. Example: at 40-40 player 1 scores (AD/-), then player 2 scores
                // (40-40).
                if (score1.equals("0")) {
                    score1 = "15";
                } else if (score1.equals("15")) {
                    score1 = "30";
                } else if (score1.equals("30")) {
                    score1 = "40";
                } else if (score1.equals("40") && !score2.equals("40")) {
                    score1 = "0";
                    score2 = "0";
                    addGame(1);
                } else if (score1.equals("40") && score2.equals("40")) {
                    score1 = "AD";
                    score2 = "-";
                } else if (score1.equals("AD")) {
                    score1 = "0";
                    score2 = "0";
                    addGame(1);
                } else if (score1.equals("-")) {
                    score1 = "40";
                    score2 = "40";
                }
            } else {
                // Mirror of the player 1 ladder with the roles swapped.
                if (score2.equals("0")) {
                    score2 = "15";
                } else if (score2.equals("15")) {
                    score2 = "30";
                } else if (score2.equals("30")) {
                    score2 = "40";
                } else if (score2.equals("40") && !score1.equals("40")) {
                    score2 = "0";
                    score1 = "0";
                    addGame(2);
                } else if (score2.equals("40") && score1.equals("40")) {
                    score2 = "AD";
                    score1 = "-";
                } else if (score2.equals("AD")) {
                    score2 = "0";
                    score1 = "0";
                    addGame(2);
                } else if (score2.equals("-")) {
                    score2 = "40";
                    score1 = "40";
                }
            }
        } else {
            // Example with tiebreakPoints 7: 7-5 or 8-6 wins, while 7-6 continues. The won
            // tiebreak goes through addGame, which turns 6-6 games into 7-6, awards the set and,
            // through addSet, clears tiebreakActive.
            if (player == 1) {
                tiebreakScore1++;
                if (tiebreakScore1 >= tiebreakPoints && tiebreakScore1 >= tiebreakScore2 + 2)
                    addGame(1);
            } else {
                tiebreakScore2++;
                if (tiebreakScore2 >= tiebreakPoints && tiebreakScore2 >= tiebreakScore1 + 2)
                    addGame(2);
            }
        }
    }

    /**
     * Undoes one point within the current game only. "0" stays "0", an advantage in either
     * direction returns to deuce, and tiebreak counts may go below zero until hideZeroCounters
     * clamps them.
     */
    public final void removePoint(int player) {
        if (!tiebreakActive) {
            if (player == 1) {
                if (score1.equals("15")) {
                    score1 = "0";
                } else if (score1.equals("30")) {
                    score1 = "15";
                } else if (score1.equals("40")) {
                    score1 = "30";
                } else if (score1.equals("AD") || score1.equals("-")) {
                    score1 = "40";
                    score2 = "40";
                }
            } else {
                if (score2.equals("15")) {
                    score2 = "0";
                } else if (score2.equals("30")) {
                    score2 = "15";
                } else if (score2.equals("40")) {
                    score2 = "30";
                } else if (score2.equals("AD") || score2.equals("-")) {
                    score2 = "40";
                    score1 = "40";
                }
            }
        } else {
            if (player == 1) {
                tiebreakScore1--;
            } else {
                tiebreakScore2--;
            }
        }
    }

    //-----------------------------------
    //INTERFACE INTERACTION
    //-----------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tennis);
        Analytics.trackStart(sportName);
        ScoreboardStore.INSTANCE.setSport(sportName);

        AdManager adManager = AdManager.INSTANCE;
        // The interstitial shows only on a fresh launch (no saved Bundle), when adManager.loaded
        // is false and the intent doesn't pass firstOpenAd=false.
        if (!adManager.loaded && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.showInterstitial(this, getIntent().getExtras());
        }

        MyApplication.setupWindow(this);

        //-----------------------------------
        //GET INTENT EXTRAS
        //-----------------------------------
        gamesPerSet       = (int) getIntent().getDoubleExtra("tennis_gamesPerSet", DEFAULT_VALUE);
        // Both thresholds are read as doubles and truncated to int. A missing key gives
        // DEFAULT_VALUE, so a set can end after one game and a tiebreak after any two-point lead.
        tiebreakPoints = (int) getIntent().getDoubleExtra("tennis_tiebreak", DEFAULT_VALUE);
        watchingLive   = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId   = getIntent().getIntExtra("livestreamId", 0);
        // Applied below, after the views are bound, because restoreFromModel writes team names
        // into them and reads watchingLive set above.
        savedState     = (SportModel) getIntent().getSerializableExtra("saveState");

        //-----------------------------------
        //SET UI COMPONENTS
        //-----------------------------------
        team1Button          = findViewById(R.id.team1button1);
        team2Button          = findViewById(R.id.team2button1);
        backButton           = findViewById(R.id.backButton);
        shareButton          = findViewById(R.id.shareButton);
        editButton           = findViewById(R.id.editButton);
        clearButton          = findViewById(R.id.clearButton);
        restartButton        = findViewById(R.id.restartButton);
        team1NameView        = findViewById(R.id.nameTeam1);
        team2NameView        = findViewById(R.id.nameTeam2);
        scoreTeam1View       = findViewById(R.id.scoreTeam1);
        scoreTeam2View       = findViewById(R.id.scoreTeam2);
        periodLabel          = findViewById(R.id.periodLabel);
        setsTeam1Label       = findViewById(R.id.setsteam1label);
        setsTeam2Label       = findViewById(R.id.setsteam2label);
        gamesTeam1Label      = findViewById(R.id.gamesteam1label);
        gamesTeam2Label      = findViewById(R.id.gamesteam2label);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);
        segmentedControl     = findViewById(R.id.segmentedControl);
        segmentButton1       = findViewById(R.id.segmentedButton1);
        segmentButton2       = findViewById(R.id.segmentedButton2);
        segmentButton3       = findViewById(R.id.segmentedButton3);
        setsLayout           = findViewById(R.id.setsLayout);
        gamesTeam1Button     = findViewById(R.id.gamesteam1button);
        gamesTeam2Button     = findViewById(R.id.gamesteam2button);
        setsTeam1Button      = findViewById(R.id.setsteam1button);
        setsTeam2Button      = findViewById(R.id.setsteam2button);

        // One shared listener dims each of these buttons while pressed.
        TouchAlphaListener alphaListener = new TouchAlphaListener();
        team1Button.setOnTouchListener(alphaListener);
        team2Button.setOnTouchListener(alphaListener);
        backButton.setOnTouchListener(alphaListener);
        shareButton.setOnTouchListener(alphaListener);
        editButton.setOnTouchListener(alphaListener);
        clearButton.setOnTouchListener(alphaListener);
        restartButton.setOnTouchListener(alphaListener);

        // Labels show the match length (1, 3, 5 sets), while segment stores the sets needed to win
        // (1, 2, 3).
        segmentButton1.setText(String.format(getString(R.string.nSet), 1));
        segmentButton2.setText(String.format(getString(R.string.nSets), 3));
        segmentButton3.setText(String.format(getString(R.string.nSets), 5));

        //-----------------------------------
        //GAME VARIABLES INITIALIZATION
        //-----------------------------------
        score1        = "0";
        // Defaults come first; the intent model and then the saved Bundle can each override them,
        // so after a configuration change the Bundle wins.
        score2        = "0";
        tiebreakScore1 = 0;
        tiebreakScore2 = 0;
        games1        = 0;
        games2        = 0;
        sets1         = 0;
        sets2         = 0;
        matchEnded    = false;
        quarter       = 1;
        tiebreakActive = false;

        if (savedState != null)
            restoreFromModel(savedState);

        // Keys must match those written in onSaveInstanceState, including "quarto".
        if (savedInstanceState != null) {
            score1         = savedInstanceState.getString("score1");
            score2         = savedInstanceState.getString("score2");
            tiebreakScore1 = savedInstanceState.getInt("scoreTiebreak1");
            tiebreakScore2 = savedInstanceState.getInt("scoreTiebreak2");
            games1         = savedInstanceState.getInt("games1");
            games2         = savedInstanceState.getInt("games2");
            sets1          = savedInstanceState.getInt("sets1");
            sets2          = savedInstanceState.getInt("sets2");
            quarter        = savedInstanceState.getInt("quarto");
            segment        = savedInstanceState.getInt("segment");
            matchEnded = savedInstanceState.getBoolean("matchEnded");
            liveStarted = savedInstanceState.getBoolean("liveStarted");
            tiebreakActive  = savedInstanceState.getBoolean("isTiebreak");

            // Names come back into the display views; the edit fields are refilled from them when
            // edit mode is entered.
            team1NameView.setText(savedInstanceState.getString("name1"));
            team2NameView.setText(savedInstanceState.getString("name2"));
        }

        // Labels are drawn once, after all restoring, so they show the final merged state.
        refreshScore();
        refreshGames();
        refreshSets();
        refreshPeriod();

        // A finished match reopens with the restart button instead of the segment control, except
        // for viewers.
        if (matchEnded && !watchingLive) {
            segmentedControl.setVisibility(View.INVISIBLE);
            restartButton.setVisibility(View.VISIBLE);
        }

        if (watchingLive) {
            // Must run after segment is restored so the matching radio button gets toggled; the
            // stream is then connected by id and a LiveStatusListener is registered for this
            // activity.
            showLivestreamControls();

            LiveStreamManager livestreamManager = LiveStreamManager.INSTANCE;
            livestreamManager.connect(livestreamId);
            livestreamManager.setListener(new LiveStatusListener(this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving happens only when the activity is really finishing, not on every pause.
        if (isFinishing()) {
            // Each counter is compared with its starting value; segment and names are not checked.
            boolean isModified = quarter != 1 || !score1.equals("0") || !score2.equals("0") || tiebreakScore1 != 0 || tiebreakScore2 != 0 || games1 != 0 || games2 != 0 || sets1 != 0 || sets2 != 0;
            boolean shouldSave = isModified && !watchingLive;

            // ScoreboardStore gets the save flag, the model this screen was opened with (null for
            // a new match) and a fresh snapshot.
            ScoreboardStore.INSTANCE.save(shouldSave, savedState, buildModel());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putString("score1", score1);
        savedInstanceState.putString("score2", score2);
        savedInstanceState.putInt("scoreTiebreak1", tiebreakScore1);
        savedInstanceState.putInt("scoreTiebreak2", tiebreakScore2);
        savedInstanceState.putInt("games1", games1);
        savedInstanceState.putInt("games2", games2);
        savedInstanceState.putInt("sets1", sets1);
        savedInstanceState.putInt("sets2", sets2);
        savedInstanceState.putInt("quarto", quarter);
        savedInstanceState.putInt("segment", segment);
        savedInstanceState.putBoolean("matchEnded", matchEnded);
        savedInstanceState.putBoolean("liveStarted", liveStarted);
        savedInstanceState.putBoolean("isTiebreak", tiebreakActive);
        // Names are taken from the display views rather than the edit fields, so text not yet
        // confirmed with the edit button is not kept.
        savedInstanceState.putString("name1", team1NameView.getText().toString());
        savedInstanceState.putString("name2", team2NameView.getText().toString());

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The selector hides as soon as a length is picked; clean is what shows it again.
     */
    public void segmentButtonPressed(View view) {
        if (view == segmentButton1)
            segment = 1;
        else if (view == segmentButton2)
            segment = 2;
        else if (view == segmentButton3)
            segment = 3;

        segmentedControl.setVisibility(View.INVISIBLE);
        setsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The first added point disables and hides the length selector, so the match length is fixed
     * from then on. After a removal, hideZeroCounters clamps the count and hides a button at zero.
     * Every path redraws the score and pushes an update.
     */
    public void addRemovePontos(View view) {
        if ((view == team1Button && !editingNames) || (view == team1Button && editingNames)) {
            if (view == team1Button && !editingNames) {
                segmentButton1.setEnabled(false);
                segmentButton2.setEnabled(false);
                segmentButton3.setEnabled(false);
                segmentedControl.setVisibility(View.INVISIBLE);

                setsLayout.setVisibility(View.VISIBLE);

                addPoint(1);
            } else if (view == team1Button && editingNames) {
                removePoint(1);
                hideZeroCounters();
            }

            refreshScore();
            pushLiveUpdate();
        } else if ((view == team2Button && !editingNames) || (view == team2Button && editingNames)) {
            if (view == team2Button && !editingNames) {
                segmentButton1.setEnabled(false);
                segmentButton2.setEnabled(false);
                segmentButton3.setEnabled(false);

                segmentedControl.setVisibility(View.INVISIBLE);
                setsLayout.setVisibility(View.VISIBLE);

                addPoint(2);
            } else if (view == team2Button && editingNames) {
                removePoint(2);
                hideZeroCounters();
            }

            refreshScore();
            pushLiveUpdate();
        } else {
            refreshScore();
            pushLiveUpdate();
        }
    }

    public void share(View view) {
        LiveStreamManager livestreamManager = LiveStreamManager.INSTANCE;
        // A code of 0 means no stream yet, so one is started before sharing.
        if (livestreamManager.code == 0)
            livestreamManager.start();

        // Marks the match live so later changes are pushed, and sends the current state right
        // away.
        liveStarted = true;
        pushLiveUpdate();

        final String sportString = getString(R.string.Tennis);

        // The text carries the names, the regular-game points (not tiebreak counts) and the stream
        // code twice.
        String info = String.format("%s - %s X %s - %s / %s %d %s https://live.example/live?code=%d #VirtualScoreboard #%s", team1NameView.getText(), score1, score2, team2NameView.getText(), this.getString(R.string.ShareText1), livestreamManager.code, this.getString(R.string.ShareText2), livestreamManager.code, sportString);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, info);
        startActivity(Intent.createChooser(shareIntent, this.getString(R.string.CodeAlert) + " " + livestreamManager.code));

        ShareHelper.copyCode(this, this.getString(R.string.CodeAlert) + " " + livestreamManager.code);
    }

    public void backButtonPressed(View view) {
        // Stops the stream before finishing; onPause then runs its finishing save because
        // isFinishing is true.
        LiveStreamManager.INSTANCE.stop();
        finish();
    }

    public void clean(View view) {
        // Setting the label to Done first makes edit flip it to Edit, so edit mode is always left
        // (names committed, plus buttons restored) before the reset.
        editButton.setText(this.getString(R.string.Done));
        edit(editButton);

        score1          = "0";
        score2          = "0";
        tiebreakScore1  = 0;
        tiebreakScore2  = 0;
        games1          = 0;
        games2          = 0;
        sets1           = 0;
        sets2           = 0;
        quarter         = 1;
        matchEnded      = false;
        tiebreakActive  = false;

        // segment keeps its value; the selector is re-enabled and shown so a new length can be
        // picked.
        segmentButton1.setEnabled(true);
        segmentButton2.setEnabled(true);
        segmentButton3.setEnabled(true);

        restartButton.setVisibility(View.INVISIBLE);

        segmentedControl.setVisibility(View.VISIBLE);
        setsLayout.setVisibility(View.INVISIBLE);

        refreshScore();
        refreshGames();
        refreshSets();
        refreshPeriod();

        pushLiveUpdate();
    }

    /**
     * The button's label is the mode flag: Edit becomes Done and enters edit mode, Done becomes
     * Edit and leaves it. Labels are compared with localized strings, so the button text must come
     * from R.string.Edit or R.string.Done.
     */
    public void edit(View view) {
        Button editButton = (Button) view;

        if (editButton.getText().toString().equals(this.getString(R.string.Edit))) {
            String done = this.getString(R.string.Done);
            editButton.setText(done);
        } else if (editButton.getText().toString().equals(this.getString(R.string.Done))) {
            String edit = this.getString(R.string.Edit);
            editButton.setText(edit);
        }

        if (editButton.getText().toString().equals(this.getString(R.string.Done))) {
            editingNames = true;

            team1NameView.setVisibility(View.INVISIBLE);
            team2NameView.setVisibility(View.INVISIBLE);

            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            // Minus buttons for games and sets appear here, then hideZeroCounters hides those
            // whose count is zero.
            gamesTeam1Button.setVisibility(View.VISIBLE);
            gamesTeam2Button.setVisibility(View.VISIBLE);
            setsTeam1Button.setVisibility(View.VISIBLE);
            setsTeam2Button.setVisibility(View.VISIBLE);
            team1Button.setText("-");
            team2Button.setText("-");

            changeNameTeam1Field.setText(String.format("%s", team1NameView.getText()));
            changeNameTeam2Field.setText(String.format("%s", team2NameView.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            hideZeroCounters();
        }

        else if(editButton.getText().toString().equals(this.getString(R.string.Edit))) {
            editingNames = false;

            team1NameView.setVisibility(View.VISIBLE);
            team2NameView.setVisibility(View.VISIBLE);

            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);

            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            team1Button.setText("+");
            team2Button.setText("+");
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);

            gamesTeam1Button.setVisibility(View.INVISIBLE);
            gamesTeam2Button.setVisibility(View.INVISIBLE);
            setsTeam1Button.setVisibility(View.INVISIBLE);
            setsTeam2Button.setVisibility(View.INVISIBLE);

            // Typed names only reach the display views here, which is also when buildModel and
            // onSaveInstanceState first see them.
            team1NameView.setText(changeNameTeam1Field.getText());
            team2NameView.setText(changeNameTeam2Field.getText());

            if (matchEnded)
                restartButton.setVisibility(View.VISIBLE);

            // A missing input service surfaces as a NullPointerException, which is only logged.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.setupWindow(this);
        }

        // Sent on entering and on leaving edit mode, so viewers also get renamed teams.
        pushLiveUpdate();
    }

    /**
     * Nothing is sent until liveStarted is set by share, by restoring a model with a stream id, or
     * from the saved Bundle.
     */
    public final void pushLiveUpdate() {
        if (liveStarted)
            LiveStreamManager.INSTANCE.pushUpdate(buildModel());
    }

    /**
     * Snapshot used for live updates and storage. date is Unix seconds, and livestreamId is the
     * manager's current code.
     */
    public final SportModel buildModel() {
        SportModel model = new SportModel();

        model.score1String = score1;
        model.score2String = score2;
        model.scoreTiebreak1 = tiebreakScore1;
        model.scoreTiebreak2 = tiebreakScore2;
        model.games1 = games1;
        model.games2 = games2;
        model.quarto = quarter;
        model.name1 = this.team1NameView.getText().toString();
        model.name2 = this.team2NameView.getText().toString();
        model.sport = this.sportName;
        model.sets1 = this.sets1;
        model.sets2 = this.sets2;
        model.isTiebreak = this.tiebreakActive;
        model.segment = this.segment;
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.INSTANCE.code;

        return model;
    }

    /**
     * matchEnded is not part of the model and keeps the caller's value. A stored stream id
     * reconnects that stream for a scorer and marks it live so updates resume; viewers use the id
     * from the intent instead.
     */
    public final void restoreFromModel(SportModel model) {
        this.quarter          = model.quarto;
        this.score1           = model.score1String;
        this.score2           = model.score2String;
        this.tiebreakScore1   = model.scoreTiebreak1;
        this.tiebreakScore2   = model.scoreTiebreak2;
        this.games1           = model.games1;
        this.games2           = model.games2;
        this.sets1            = model.sets1;
        this.sets2            = model.sets2;
        this.tiebreakActive   = model.isTiebreak;
        this.segment          = model.segment;

        team1NameView.setText(model.name1);
        team2NameView.setText(model.name2);

        int livestreamId = model.livestreamId;

        if (livestreamId != 0 && !watchingLive) {
            this.liveStarted = true;
            LiveStreamManager.INSTANCE.connect(livestreamId);
        }
    }

    /**
     * In viewer layout the scoring, share and edit buttons are hidden, and the selector shows the
     * mirrored match length without letting it change.
     */
    public final void showLivestreamControls() {
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1Button.setVisibility(View.INVISIBLE);
        team2Button.setVisibility(View.INVISIBLE);

        if (segment == 1)
            segmentButton1.toggle();
        else if (segment == 2)
            segmentButton2.toggle();
        else if (segment == 3)
            segmentButton3.toggle();

        segmentButton1.setEnabled(false);
        segmentButton2.setEnabled(false);
        segmentButton3.setEnabled(false);
    }

    /**
     * Hides each minus button whose count is zero and clamps negative counts back to 0. In a
     * regular game only "0" hides a team button, since the string scores cannot go below it. The
     * games and sets buttons return only when edit mode is entered; the team buttons return when
     * it is left.
     */
    public final void hideZeroCounters() {
        if (!tiebreakActive) {
            if (score1.equals("0")) {
                team1Button.setVisibility(View.INVISIBLE);
                score1 = "0";
            }

            if (score2.equals("0")) {
                team2Button.setVisibility(View.INVISIBLE);
                score2 = "0";
            }
        } else {
            if (tiebreakScore1 <= 0) {
                team1Button.setVisibility(View.INVISIBLE);
                tiebreakScore1 = 0;
            }
            if (tiebreakScore2 <= 0) {
                team2Button.setVisibility(View.INVISIBLE);
                tiebreakScore2 = 0;
            }
        }

        if (games1 <= 0) {
            gamesTeam1Button.setVisibility(View.INVISIBLE);
            games1 = 0;
        }

        if (games2 <= 0) {
            gamesTeam2Button.setVisibility(View.INVISIBLE);
            games2 = 0;
        }

        if (sets1 <= 0) {
            setsTeam1Button.setVisibility(View.INVISIBLE);
            sets1 = 0;
        }

        if (sets2 <= 0) {
            setsTeam2Button.setVisibility(View.INVISIBLE);
            sets2 = 0;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The stream is stopped after the default back handling.
        LiveStreamManager.INSTANCE.stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window setup is applied again on every resume, as it also is after the keyboard is
        // hidden in edit.
        MyApplication.setupWindow(this);
    }
}
