/*
 * Keeps score for a two-team beach tennis match. A plus tap goes through addRemovePontos to
 * addPoint, which steps 0/15/30/40. A won game calls finishGame, which may call finishSet, which
 * checks the chosen set count and ends the match. Match state lives in fields that the update
 * methods copy to labels and that buildModel snapshots; sendLiveUpdate publishes the snapshot
 * after scoring and editing actions, and it goes to the store when the activity finishes. An
 * Edit/Done toggle turns the same buttons into removal controls and name fields. State comes from
 * an intent model, then from the recreation bundle, and a watching device hides the scoring
 * controls.
 */
package com.lanvobex.virtualscoreboard.Sports;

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

import ads.AdManager;

import analytics.Analytics;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import info.hoang8f.android.segmented.SegmentedGroup;

import listeners.LiveStreamListener2;

import services.ActivityHelper;
import services.LiveStreamManager;
import services.ScoreboardStore;
import services.ShareHelper;

public class BeachTennisActivity extends g_2 {

    /**
     * Key passed to analytics and the scoreboard store, and stored as the model's sport.
     */
    public String sport = "Beach Tennis";

    public static final int INITIAL_VALUE = 0;

    public Button team1Button1;
    public Button team2Button1;

    public Button backButton;
    public Button shareButton;
    public Button editButton;
    public Button clearButton;
    public Button restartButton;

    /**
     * Current game points as display strings; addPoint and removePoint only step through "0",
     * "15", "30" and "40", and string comparison drives every branch.
     */
    public String score1;
    public String score2;

    /**
     * Tiebreak points, shown and changed only while isTiebreak is true; finishGame zeroes them
     * after each game.
     */
    public int scoreTiebreak1;
    public int scoreTiebreak2;

    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView scoreTeam1;
    public TextView scoreTeam2;

    public TextView setsTeam1Label;
    public TextView setsTeam2Label;
    public TextView gamesTeam1Label;
    public TextView gamesTeam2Label;
    public TextView periodLabel;

    /**
     * Set by edit(): true while the edit button reads Done, which makes the plus buttons remove
     * points.
     */
    public boolean isEditing;

    public EditText nameTeam1Field;
    public EditText nameTeam2Field;

    public SegmentedGroup segmentedControl;
    public RadioButton segmentedButton1;
    public RadioButton segmentedButton2;
    public RadioButton segmentedButton3;

    /**
     * Sets a team needs to win the match: 0 until a choice is made, then 1, 2 or 3 for the one,
     * three and five set buttons.
     */
    public int segment = 0;
    public LinearLayout setsLayout;

    public Button gamesTeam1Button;
    public Button gamesTeam2Button;
    public Button setsTeam1Button;
    public Button setsTeam2Button;

    /**
     * Set by finishSet when a team reaches segment sets; removeSets clears it when neither team
     * still has that many, and clean resets it.
     */
    public boolean matchFinished;

    /**
     * Number of the set being played, starting at 1; finishSet raises it and removeSets lowers it.
     */
    public int period;
    public int sets1;
    public int sets2;
    public int games1;
    public int games2;

    public boolean isTiebreak;
    /**
     * Both are read from double intent extras and truncated to int; an absent extra gives 0.
     */
    public int gamesPerSet;
    public int tiebreakPoints;

    /**
     * True when this device publishes its state; sendLiveUpdate does nothing otherwise.
     */
    public boolean liveSharing = false;
    /**
     * True when opened to follow another device's livestream; it hides the scoring controls and
     * forces the store flag in onPause to false.
     */
    public boolean isWatchingLive = false;
    public int livestreamId;

    /**
     * Match passed in to resume, or null for a new one; onPause hands it to the store beside the
     * fresh snapshot.
     */
    public SportModel savedModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_beach_tennis);

        Analytics.logSportOpened(sport);
        ScoreboardStore.sportOpened(sport);

        AdManager adManager = AdManager.INSTANCE;
        if (!adManager.adShown){
            // The ad shows only when none has been shown yet, the intent does not set firstOpenAd
            // to false, and the activity is newly created, so a rotation does not show it again.
            if(getIntent().getBooleanExtra("firstOpenAd", true)){
                if(savedInstanceState == null){
                    adManager.showAd(BeachTennisActivity.this, getIntent().getExtras());
                }
            }
        }

        MyApplication.applyScreenSettings(this);

        gamesPerSet = (int) getIntent().getDoubleExtra("beachtennis_gamesPerSet", 0);
        tiebreakPoints = (int) getIntent().getDoubleExtra("beachtennis_tiebreak", 0);

        // The watch flag is read before restoreModel runs, because restoreModel checks it before
        // resuming live sharing.
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        team1Button1 = (Button) findViewById(R.id.team1button1);
        team2Button1 = (Button) findViewById(R.id.team2button1);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        nameTeam1 = (TextView) findViewById(R.id.nameTeam1);
        nameTeam2 = (TextView) findViewById(R.id.nameTeam2);
        scoreTeam1 = (TextView) findViewById(R.id.scoreTeam1);
        scoreTeam2 = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        setsTeam1Label = (TextView) findViewById(R.id.setsteam1label);
        setsTeam2Label = (TextView) findViewById(R.id.setsteam2label);
        gamesTeam1Label = (TextView) findViewById(R.id.gamesteam1label);
        gamesTeam2Label = (TextView) findViewById(R.id.gamesteam2label);
        nameTeam1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        nameTeam2Field = (EditText) findViewById(R.id.changeNameTeam2Field);

        segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
        segmentedButton1 = (RadioButton) findViewById(R.id.segmentedButton1);
        segmentedButton2 = (RadioButton) findViewById(R.id.segmentedButton2);
        segmentedButton3 = (RadioButton) findViewById(R.id.segmentedButton3);

        setsLayout = (LinearLayout) findViewById(R.id.setsLayout);
        gamesTeam1Button = (Button) findViewById(R.id.gamesteam1button);
        gamesTeam2Button = (Button) findViewById(R.id.gamesteam2button);
        setsTeam1Button = (Button) findViewById(R.id.setsteam1button);
        setsTeam2Button = (Button) findViewById(R.id.setsteam2button);

        team1Button1.setOnTouchListener(new AlphaTouchListener());
        team2Button1.setOnTouchListener(new AlphaTouchListener());
        backButton.setOnTouchListener(new AlphaTouchListener());
        shareButton.setOnTouchListener(new AlphaTouchListener());
        editButton.setOnTouchListener(new AlphaTouchListener());
        clearButton.setOnTouchListener(new AlphaTouchListener());
        restartButton.setOnTouchListener(new AlphaTouchListener());

        // The three choices read 1, 3 and 5 sets, while segmentButtonPressed stores 1, 2 and 3:
        // the sets needed to win each.
        segmentedButton1.setText(String.format(getString(R.string.nSet), 1));
        segmentedButton2.setText(String.format(getString(R.string.nSets), 3));
        segmentedButton3.setText(String.format(getString(R.string.nSets), 5));

        // Defaults for a new match; restoreModel and the bundle below overwrite them.
        score1 = "0";
        score2 = "0";

        scoreTiebreak1 = 0;
        scoreTiebreak2 = 0;

        games1 = 0;
        games2 = 0;
        sets1 = 0;
        sets2 = 0;
        matchFinished = false;
        period = 1;
        isTiebreak = false;

        // restoreModel writes the team name labels, so it has to run after the findViewById calls
        // above.
        if (savedModel != null) {
            restoreModel(savedModel);
        }

        // The bundle is read after the intent model, so on recreation the live values win over the
        // model the activity was started with. gamesPerSet and tiebreakPoints are not in the
        // bundle; they come from the intent again.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getString("score1");
            score2 = savedInstanceState.getString("score2");

            scoreTiebreak1 = savedInstanceState.getInt("scoreTiebreak1");
            scoreTiebreak2 = savedInstanceState.getInt("scoreTiebreak2");

            games1 = savedInstanceState.getInt("games1");
            games2 = savedInstanceState.getInt("games2");

            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");

            // The period is stored under the key "quarto", which onSaveInstanceState must keep
            // using.
            period = savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            matchFinished = savedInstanceState.getBoolean("matchFinished");
            liveSharing = savedInstanceState.getBoolean("liveSharing");

            isTiebreak = savedInstanceState.getBoolean("isTiebreak");

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));

        }
        // Labels are filled only once every source of state has been applied.
        updateScores();
        updateGames();
        updateSets();
        updatePeriod();
        // Watch mode selects and then disables the restored segment choice, and follows the given
        // livestream id through LiveStreamListener2.
        if (isWatchingLive){
            BeachTennisActivity.this.enterWatchMode();
            LiveStreamManager livestreamManager = LiveStreamManager.INSTANCE;
            livestreamManager.setLivestreamId(livestreamId);
            livestreamManager.observe(new LiveStreamListener2(this));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Saving happens only when the activity is going away for good, not on every pause such as
        // a rotation or switching to another app.
        if (isFinishing()) {
            // Only keep the match if something was scored and this device is not just watching
            boolean temPontuação = (period != 1 || !score1.equals("0") || !score2.equals("0") || scoreTiebreak1 != 0 || scoreTiebreak2 != 0 || games1 != 0 || games2 != 0 || sets1 != 0 || sets2 != 0) && !isWatchingLive;
            // The snapshot is built whether or not anything was scored; the flag travels with it
            // and with the model loaded at start.
            final SportModel model = buildModel();
            ScoreboardStore.saveState(temPontuação, savedModel, model);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {


        // Keys here mirror the reads in onCreate; isEditing and the visibility of controls are not
        // saved.
        outState.putString("score1", score1);
        outState.putString("score2", score2);

        outState.putInt("scoreTiebreak1", scoreTiebreak1);
        outState.putInt("scoreTiebreak2", scoreTiebreak2);

        outState.putInt("games1", games1);
        outState.putInt("games2", games2);

        outState.putInt("sets1", sets1);
        outState.putInt("sets2", sets2);

        outState.putInt("quarto", period);
        outState.putInt("segment", segment);
        outState.putBoolean("matchFinished", matchFinished);
        outState.putBoolean("liveSharing", liveSharing);

        outState.putBoolean("isTiebreak", isTiebreak);

        // Names come from the labels, not the edit fields, so a name typed but not confirmed with
        // Done is lost on recreation.
        outState.putString("name1", nameTeam1.getText().toString());
        outState.putString("name2", nameTeam2.getText().toString());

        super.onSaveInstanceState(outState);

    }

    /**
     * Takes one set from the team whose minus button was pressed, clamps through hideEmptyViews
     * and steps the period back. matchFinished survives only if a team still has enough sets: with
     * segment 2 and sets at 2-1, removing one of team 1's gives 1-1 and reopens the match. Games
     * and points are left as they are.
     */
    public void removeSets(View view) {
        if (view == setsTeam1Button) {
            sets1--;
        }

        else if (view == setsTeam2Button) {
            sets2--;
        }
        updateSets();
        hideEmptyViews();
        matchFinished = matchFinished && (sets1 >= segment || sets2 >= segment);
        period--;
        updatePeriod();
        sendLiveUpdate();
    }

    /**
     * Starts publishing this match. It asks the manager for a new livestream if it has no id,
     * turns on liveSharing and pushes the current state at once. It then opens a share chooser
     * whose text holds the names, the score and the livestream code, and shows the code in an
     * alert.
     */
    public void share(View v){

        LiveStreamManager livestreamManager = LiveStreamManager.INSTANCE;
        if (livestreamManager.livestreamId == 0){
            livestreamManager.create();
        }

        liveSharing = true;
        sendLiveUpdate();

        String esporteTag = getString(R.string.Beach_Tennis);
        String CodeAlert = getString(R.string.CodeAlert);

        String text, text_1;
        text_1 = String.format("%s - %s X %s - %s / %s %d %s https://matchshare.example/live?code=%d #VirtualScoreboard #%s", nameTeam1.getText(), score1, score2, nameTeam2.getText(), getString(R.string.ShareText1), livestreamManager.livestreamId, getString(R.string.ShareText2), livestreamManager.livestreamId, esporteTag);

        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.TEXT", text_1);
        text = CodeAlert + " " + livestreamManager.livestreamId;
        Intent chooser = Intent.createChooser(shareIntent, text);
        this.startActivity(chooser);
        ShareHelper.showCodeAlert(this, text);
    }

    /**
     * Credits set i (1 or 2), clears games, leaves tiebreak mode, then checks whether the match is
     * over. segment doubles as the target: segment 3 ends the match when either team's sets reach
     * exactly 3. With segment 0 no branch applies and matchFinished stays false.
     */
    public final void finishSet(int i){
        isTiebreak = false;

        if (i == 1){
            sets1 += 1;
        }
        else if (i == 2){
            sets2 += 1;
        }

        games1 = 0;
        games2 = 0;

        updateGames();
        updateSets();

        // matchFinished still holds its value from before this set, so a set added after the end
        // does not advance the period; the check for the new set comes below.
        if (matchFinished == false){
            period += 1;
            updatePeriod();
        }

        String message = "";
        if (segment == 1){
            if (sets1 == 1){
                matchFinished = true;
                message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            else if (sets2 == 1){
                matchFinished = true;
                message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        else if (segment == 2){
            if (sets1 == 2){
                matchFinished = true;
                message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            else if (sets2 == 2){
                matchFinished = true;
                message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
        else if (segment == 3){
            if (sets1 == 3){
                matchFinished = true;
                message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
            else if (sets2 == 3){
                matchFinished = true;
                message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }

        // A watching device skips the restart button and analytics but still runs the shared
        // end-of-match handling.
        if (matchFinished){
            if (!isWatchingLive){
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logMatchFinished(sport);
            }
            ActivityHelper.onMatchFinished(this);
        }
    }

    /**
     * Snapshot used both for live updates and for the store on exit. date is in Unix seconds. The
     * livestream id comes from the manager, not from the livestreamId field, so it reflects an id
     * created by share or set by restoreModel.
     */
    public final SportModel buildModel() {
        SportModel model = new SportModel();
        model.score1String = score1;
        model.score2String = score2;
        model.scoreTiebreak1 = scoreTiebreak1;
        model.scoreTiebreak2 = scoreTiebreak2;
        model.games1 = games1;
        model.games2 = games2;
        model.quarto = period;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.sport = sport;
        model.sets1 = sets1;
        model.sets2 = sets2;
        model.isTiebreak = isTiebreak;
        model.segment = segment;
        model.date = System.currentTimeMillis() / 1000;
        model.livestreamId = LiveStreamManager.INSTANCE.livestreamId;
        return model;
    }

    /**
     * Hides the controls that change the score and shows the restored set count as selected;
     * toggle runs before the buttons are disabled, and with segment 0 nothing is selected.
     */
    public final void enterWatchMode() {
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1Button1.setVisibility(View.INVISIBLE);
        team2Button1.setVisibility(View.INVISIBLE);

        if (segment == 1) {
            segmentedButton1.toggle();
        }
        else if (segment == 2) {
            segmentedButton2.toggle();
        }
        else if (segment == 3) {
            segmentedButton3.toggle();
        }

        segmentedButton1.setEnabled(false);
        segmentedButton2.setEnabled(false);
        segmentedButton3.setEnabled(false);
    }

    // Lógica pontuação esportiva



    public final void addPoint(int i) {

        // A regular game steps 0, 15, 30, 40, and a point at 40 wins the game whatever the
        // opponent holds, so 40-40 has no deuce. Both strings are reset before finishGame, which
        // resets them again and decides whether the game also ends the set. Values of i other than
        // 1 or 2 change nothing.
        if (isTiebreak == false) {
            if(i == 1){
                if (score1.equals("0")){
                    score1 = "15";
                }
                else if (score1.equals("15")){
                    score1 = "30";
                }
                else if (score1.equals("30")){
                    score1 = "40";
                }
                else if (score1.equals("40")){
                    score1 = "0";
                    score2 = "0";
                    finishGame(1);
                }
            }
            else if(i == 2){
                if (score2.equals("0")){
                    score2 = "15";
                }
                else if (score2.equals("15")){
                    score2 = "30";
                }
                else if (score2.equals("30")){
                    score2 = "40";
                }
                else if (score2.equals("40")){
                    score2 = "0";
                    score1 = "0";
                    finishGame(2);
                }
            }
        }
        else {
            // Tiebreak is won with at least tiebreakPoints and a two-point lead
            if(i == 1){
                scoreTiebreak1 += 1;
                // With tiebreakPoints 7: 7-5 wins, 7-6 goes on, 8-6 wins. With the default 0, any
                // two-point lead wins.
                if (scoreTiebreak1 >= tiebreakPoints && scoreTiebreak1 >= scoreTiebreak2+2){
                    finishGame(1);
                }
            }
            else if(i == 2){
                scoreTiebreak2 += 1;
                if (scoreTiebreak2 >= tiebreakPoints && scoreTiebreak2 >= scoreTiebreak1+2){
                    finishGame(2);
                }
            }
        }

    }

    /**
     * Undoes one point for team i. A game score of "0" has no branch and stays "0". A tiebreak
     * count is decremented without a floor, and callers run hideEmptyViews afterwards to clamp it
     * back to 0. Games already won are not undone here; removeGame handles those.
     */
    public final void removePoint(int i) {
        if (isTiebreak == false) {
            if(i == 1){
                if (score1.equals("15")){
                    score1 = "0";
                }
                else if (score1.equals("30")){
                    score1 = "15";
                }
                else if (score1.equals("40")){
                    score1 = "30";
                }
            }
            else if(i == 2){
                if (score2.equals("15")){
                    score2 = "0";
                }
                else if (score2.equals("30")){
                    score2 = "15";
                }
                else if (score2.equals("40")){
                    score2 = "30";
                }
            }
        }

        else {
            if(i == 1){
                scoreTiebreak1 -= 1;
            }
            else if(i == 2){
                scoreTiebreak2 -= 1;
            }
        }

    }

    /**
     * Sends a full snapshot, not a delta; the scoring, removal and edit handlers call it after
     * changing state.
     */
    public final void sendLiveUpdate(){
        if (liveSharing){
            LiveStreamManager.INSTANCE.update(buildModel());
        }
    }

    /**
     * Copies a saved match into the fields and name labels; onCreate refreshes the other labels
     * afterwards. A model that carried a livestream id resumes sharing under that id, unless this
     * device is only watching.
     */
    public final void restoreModel(SportModel savedModel) {
        period = savedModel.quarto;
        score1 = savedModel.score1String;
        score2 = savedModel.score2String;
        scoreTiebreak1 = savedModel.scoreTiebreak1;
        scoreTiebreak2 = savedModel.scoreTiebreak2;
        games1 = savedModel.games1;
        games2 = savedModel.games2;
        sets1 = savedModel.sets1;
        sets2 = savedModel.sets2;
        isTiebreak = savedModel.isTiebreak;
        segment = savedModel.segment;
        nameTeam1.setText(savedModel.name1);
        nameTeam2.setText(savedModel.name2);

        if (savedModel.livestreamId != 0 && isWatchingLive == false) {
            liveSharing = true;
            LiveStreamManager.INSTANCE.setLivestreamId(savedModel.livestreamId);
        }
    }

    /**
     * Hides each minus button whose counter is zero or less and clamps negatives to 0, so a
     * counter at zero offers no further removal. While isTiebreak is true, the tiebreak counters
     * are checked instead of the point strings. It only hides; edit() shows the buttons again.
     */
    public final void hideEmptyViews(){
        if (isTiebreak == false) {
            if (score1.equals("0")){
                team1Button1.setVisibility(View.INVISIBLE);
                score1 = "0";
            }

            if (score2.equals("0")){
                team2Button1.setVisibility(View.INVISIBLE);
                score2 = "0";
            }
        }

        else {
            if (scoreTiebreak1 <= 0){
                team1Button1.setVisibility(View.INVISIBLE);
                scoreTiebreak1 = 0;
            }
            if (scoreTiebreak2 <= 0){
                team2Button1.setVisibility(View.INVISIBLE);
                scoreTiebreak2 = 0;
            }
        }

        if (games1 <= 0){
            gamesTeam1Button.setVisibility(View.INVISIBLE);
            games1 = 0;
        }
        if (games2 <= 0){
            gamesTeam2Button.setVisibility(View.INVISIBLE);
            games2 = 0;
        }
        if (sets1 <= 0){
            setsTeam1Button.setVisibility(View.INVISIBLE);
            sets1 = 0;
        }
        if (sets2 <= 0){
            setsTeam2Button.setVisibility(View.INVISIBLE);
            sets2 = 0;
        }
    }

    /**
     * Shows the point strings in regular games and the numeric counts during a tiebreak.
     */
    public final void updateScores() {
        if (isTiebreak == false) {
            scoreTeam1.setText(new StringBuilder().append("").append(score1).toString());
            scoreTeam2.setText(new StringBuilder().append("").append(score2).toString());
        } else {
            scoreTeam1.setText("" + scoreTiebreak1);
            scoreTeam2.setText("" + scoreTiebreak2);
        }
    }

    public final void updateGames(){
        gamesTeam1Label.setText(new StringBuilder().append("").append(games1).toString());
        gamesTeam2Label.setText(new StringBuilder().append("").append(games2).toString());
    }

    public final void updateSets(){
        setsTeam1Label.setText(new StringBuilder().append("").append(sets1).toString());
        setsTeam2Label.setText(new StringBuilder().append("").append(sets2).toString());
    }

    /**
     * From API 24, ICU formats the period as an ordinal in the current locale, such as "2nd" in
     * English; older versions show the bare number.
     */
    public final void updatePeriod(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
        }
        else {
            periodLabel.setText(new StringBuilder().append("").append(period).toString());
        }
    }

    /**
     * The pressed button picks the team and isEditing picks add or remove. Scoring a point locks
     * the set-count choice and swaps the segmented control for the sets layout. On removal,
     * hideEmptyViews runs after removePoint, so a tiebreak count taken below zero is clamped
     * before it is drawn. Any other view only refreshes the score and republishes it.
     */
    public void addRemovePontos(View v){
        int pt = 0;
        if (v == team1Button1 && isEditing == false){
            pt = 1;
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            segmentedControl.setVisibility(View.INVISIBLE);
            setsLayout.setVisibility(View.VISIBLE);
            addPoint(pt);
            updateScores();
            sendLiveUpdate();
        }
        else if (v == team1Button1 && isEditing == true){
            pt = 1;
            removePoint(pt);
            hideEmptyViews();
            updateScores();
            sendLiveUpdate();
        }
        else if (v == team2Button1 && isEditing == false){
            pt = 2;
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            segmentedControl.setVisibility(View.INVISIBLE);
            setsLayout.setVisibility(View.VISIBLE);
            addPoint(pt);
            updateScores();
            sendLiveUpdate();
        }
        else if (v == team2Button1 && isEditing == true){
            pt = 2;
            removePoint(pt);
            hideEmptyViews();
            updateScores();
            sendLiveUpdate();
        }
        else {
            updateScores();
            sendLiveUpdate();
        }
    }

    /**
     * Stops the livestream and finishes; onPause then sees isFinishing and saves the match.
     */
    public void backButtonPressed(View v){
        LiveStreamManager.INSTANCE.stop();
        finish();
    }

    /**
     * Setting the edit button to Done before calling edit makes edit flip it to Edit, so the
     * screen always leaves edit mode first. Every counter then returns to its start and the
     * set-count choice is reopened; segment keeps its old value until a segment button is pressed.
     */
    public void clean(View v){
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        score1 = "0";
        score2 = "0";

        scoreTiebreak1 = 0;
        scoreTiebreak2 = 0;

        games1 = 0;
        games2 = 0;
        sets1 = 0;
        sets2 = 0;
        period = 1;
        matchFinished = false;
        isTiebreak = false;

        segmentedButton1.setEnabled(true);
        segmentedButton2.setEnabled(true);
        segmentedButton3.setEnabled(true);

        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);
        setsLayout.setVisibility(View.INVISIBLE);

        updateScores();
        updateGames();
        updateSets();
        updatePeriod();
        sendLiveUpdate();
    }

    /**
     * The button's own text is the mode: the first block flips Edit and Done, and the second acts
     * on the new text. Entering (Done) fills the name fields from the labels, turns plus signs
     * into minus signs and shows all removal buttons, then hideEmptyViews hides those at zero.
     * Leaving (Edit) copies the fields back to the labels, restores the plus buttons and hides the
     * removal buttons and the keyboard.
     */
    public void edit(View v) {

        Button button = (Button) v;
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            button.setText(getString(R.string.Done));
        }
        else if (button.getText().toString().equals(getString(R.string.Done))) {
            button.setText(getString(R.string.Edit));
        }

        if (button.getText().toString().equals(getString(R.string.Done))) {
            isEditing = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            nameTeam1Field.setVisibility(View.VISIBLE);
            nameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

            periodLabel.setVisibility(View.INVISIBLE);

            gamesTeam1Button.setVisibility(View.VISIBLE);
            gamesTeam2Button.setVisibility(View.VISIBLE);
            setsTeam1Button.setVisibility(View.VISIBLE);
            setsTeam2Button.setVisibility(View.VISIBLE);

            team1Button1.setText("-");
            team2Button1.setText("-");

            nameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            nameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            nameTeam1Field.clearFocus();
            nameTeam2Field.clearFocus();
            hideEmptyViews();

        }

        else if (button.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            nameTeam1Field.setVisibility(View.INVISIBLE);
            nameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);

            periodLabel.setVisibility(View.VISIBLE);

            team1Button1.setText("+");
            team2Button1.setText("+");
            team1Button1.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);

            gamesTeam1Button.setVisibility(View.INVISIBLE);
            gamesTeam2Button.setVisibility(View.INVISIBLE);
            setsTeam1Button.setVisibility(View.INVISIBLE);
            setsTeam2Button.setVisibility(View.INVISIBLE);

            nameTeam1.setText(nameTeam1Field.getText());
            nameTeam2.setText(nameTeam2Field.getText());

            // The restart button hidden on entry comes back only for a finished match.
            if (matchFinished) {
                restartButton.setVisibility(View.VISIBLE);
            }



            // If the lookup yields null, the NullPointerException is caught and printed, and
            // leaving edit mode continues.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            catch (NullPointerException exception) {
                exception.printStackTrace();
            }


            MyApplication.applyScreenSettings(this);

        }
        sendLiveUpdate();
    }

    @Override
    public final void onBackPressed() {
        // Stops the livestream after the default back handling, as backButtonPressed does before
        // finishing.
        super.onBackPressed();
        LiveStreamManager.INSTANCE.stop();
    }



    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.applyScreenSettings(this);
    }

    /**
     * Takes a game from the pressed team and clamps through hideEmptyViews; points, sets and
     * tiebreak state are left unchanged.
     */
    public void removeGame(View v){
        if(v == gamesTeam1Button){
            games1 -= 1;
        }
        else if(v == gamesTeam2Button){
            games2 -= 1;
        }
        updateGames();
        hideEmptyViews();
        sendLiveUpdate();
    }

    // Segmented Button
    public void segmentButtonPressed(View v) {
        // The stored value is the number of sets needed to win: 1 of 1, 2 of 3, 3 of 5. The
        // control is hidden and the sets layout shown even if v matches none of the buttons.
        int x = 0;
        if (v == segmentedButton1){
            x = 1;
            segment = x;
        }
        else if(v == segmentedButton2){
            x = 2;
            segment = x;
        }
        else if(v == segmentedButton3) {
            x = 3;
            segment = x;
        }
        segmentedControl.setVisibility(View.INVISIBLE);
        setsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Credits a game, clears points in both modes, then decides what the new game score means.
     * With gamesPerSet 6, 6-4 and 7-5 end the set through the two-game-lead branches, 6-5 goes on,
     * 6-6 starts a tiebreak, and a tiebreak win then gives 7-6, caught by a gamesPerSet+1 branch.
     * With the default 0, the first game makes 1-0, which matches the gamesPerSet+1 branch and
     * ends the set at once.
     */
    public final void finishGame(int i){
        if (i == 1){
            games1 += 1;
        }
        else if (i == 2){
            games2 += 1;
        }
        updateGames();

        score1 = "0";
        score2 = "0";

        scoreTiebreak1 = 0;
        scoreTiebreak2 = 0;

        updateScores();

        if (games1 >= gamesPerSet && games1 >= (games2+2) && !(games1 == gamesPerSet-1 && games2 == gamesPerSet-1)){
            finishSet(1);
        }
        else if (games2 >= gamesPerSet && games2 >= (games1+2) && !(games1 == gamesPerSet-1 && games2 == gamesPerSet-1)){
            finishSet(2);
        }
        // Both teams reached the games-per-set count: the set goes to a tiebreak
        else if (games1 == gamesPerSet && games2 == gamesPerSet) {
            // From here, addPoint and updateScores use the tiebreak counters that were just
            // zeroed, until finishSet clears the flag.
            isTiebreak = true;
        }
        else if (games1 == gamesPerSet+1 && games2 == gamesPerSet){
            finishSet(1);
        }
        else if (games2 == gamesPerSet+1 && games1 == gamesPerSet){
            finishSet(2);
        }
    }

}
