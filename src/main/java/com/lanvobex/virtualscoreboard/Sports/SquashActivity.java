/*
 * Runs a squash scoreboard screen: points are added per side, and a set is awarded when a side
 * reaches pointsPerSet with a two-point lead, until one side has won the number of sets picked on
 * the segmented control. Score, sets, period and names live in the activity's fields. onCreate
 * rebuilds them first from an intent-supplied SportModel and then from the saved-instance Bundle,
 * and they are handed to ScoreboardStore when the activity finishes. Once a live session is on,
 * every change that goes through pushLiveUpdate is sent to LiveStreamManager, and a viewer opened
 * with isWatchingLive gets a layout with the scoring controls hidden. An edit mode, toggled by the
 * edit button's label, turns the point buttons into decrement buttons and shows the name fields.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.app.Activity;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import intents.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import base.BaseActivity;

import ads.AdManager;

import tracking.Analytics;

import helpers.ActivityHelper;
import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

import live.LiveSessionListener;

public class SquashActivity extends BaseActivity {
    /**
     * score1 and score2 are points in the current set, sets1 and sets2 are sets won, and period is
     * the number of the set in play, starting at 1.
     */
    public int score1, score2, sets1, sets2, period;
    /**
     * segment picks the match length: 1, 2 or 3 means the first side to win that many sets takes
     * the match (labelled 1, 3 and 5 sets). It stays 0 until an option is pressed or restored, and
     * with 0 awardSet does not end the match.
     */
    public int livestreamId, pointsPerSet, segment;
    public EditText changeNameTeam1Field, changeNameTeam2Field;
    public TextView nameTeam1Label, nameTeam2Label, scoreTeam1Label, scoreTeam2Label;
    public Button team1ScoreButton,team2ScoreButton, shareButton, backButton, clearButton, editButton, team1SetsButton,team2SetsButton, restartButton;
    public SegmentedGroup segmentedControl;
    public RadioButton segmentedButton1, segmentedButton2, segmentedButton3;
    public SportModel savedState;
    public TextView periodLabel,setsTeam1Label, setsTeam2Label;
    /**
     * Set once a side has won segment sets; while it is true, awardSet neither advances the period
     * nor resets the points.
     */
    public boolean gameOver;
    /**
     * True while the edit button reads Done; addRemovePontos then subtracts instead of adding.
     */
    public boolean editing;
    public String sport = "Squash";
    /**
     * Baseline that onPause compares the counters with to decide whether the game is worth
     * restoring.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Once true, pushLiveUpdate sends every change to LiveStreamManager; it is set by share, by
     * restoring a model that has a livestream id, or from the saved Bundle.
     */
    public boolean liveSession = false;
    /**
     * Viewer mode from the isWatchingLive extra: scoring controls are hidden and the game is never
     * flagged for restoring on exit.
     */
    public boolean watchingLive = false;

    public final void updatePeriodLabel(){
        // On API 24+ the ICU ordinal format renders, for example, period 2 as 2nd in English;
        // older versions show the bare number.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
        }

        else {
            periodLabel.setText("" + period);
        }
    }

    public final void updateSetsLabels(){
        setsTeam1Label.setText(""+ sets1);
        setsTeam2Label.setText("" + sets2);
    }

    public void segmentButtonPressed(View view){

        if (view == segmentedButton1) segment = 1;

        else if(view == segmentedButton2) segment = 2;

        else if(view == segmentedButton3) segment = 3;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_squash);
        Analytics.logSportStarted(sport);
        ScoreboardStore.setLastSport(sport);
        // The first-open ad is shown only on a fresh launch (no saved Bundle), when the ad manager
        // hasn't shown one yet and the intent doesn't set firstOpenAd to false.
        if (!AdManager.INSTANCE.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            AdManager.INSTANCE.showFirstOpenAd(this, getIntent().getExtras());
        }

        MyApplication.applyWindowSettings(this);
        // The extra is read as a double and truncated. If it is missing, pointsPerSet is 0 and a
        // set goes to the first side to lead by two, e.g. at 2-0.
        pointsPerSet = (int) getIntent().getDoubleExtra("squash_pointsPerSet", 0);
        // Read before restoreState runs, since restoreState resumes a live session only when this
        // screen is not a viewer.
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");
        team1ScoreButton = (Button)findViewById(R.id.team1button1);
        team2ScoreButton = (Button)findViewById(R.id.team2button1);
        team1SetsButton = (Button)findViewById(R.id.setsteam1button);
        team2SetsButton = (Button)findViewById(R.id.setsteam2button);
        backButton = (Button)findViewById(R.id.backButton);
        shareButton = (Button)findViewById(R.id.shareButton);
        editButton = (Button)findViewById(R.id.editButton);
        clearButton = (Button)findViewById(R.id.clearButton);
        restartButton = (Button)findViewById(R.id.restartButton);
        nameTeam1Label = (TextView)findViewById(R.id.nameTeam1);
        nameTeam2Label = (TextView)findViewById(R.id.nameTeam2);
        scoreTeam1Label = (TextView)findViewById(R.id.scoreTeam1);
        scoreTeam2Label = (TextView)findViewById(R.id.scoreTeam2);
        periodLabel = (TextView)findViewById(R.id.periodLabel);
        setsTeam1Label = (TextView)findViewById(R.id.setsteam1label);
        setsTeam2Label = (TextView)findViewById(R.id.setsteam2label);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);
        segmentedControl = (SegmentedGroup)findViewById(R.id.segmentedControl);
        segmentedButton1 = findViewById(R.id.segmentedButton1);
        segmentedButton2 = findViewById(R.id.segmentedButton2);
        segmentedButton3 = findViewById(R.id.segmentedButton3);

        // One shared listener dims each button while it is pressed.
        TouchAlphaListener touchListener = new TouchAlphaListener();
        team1ScoreButton.setOnTouchListener(touchListener);
        team2ScoreButton.setOnTouchListener(touchListener);
        team1SetsButton.setOnTouchListener(touchListener);
        team2SetsButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        // The labels 1, 3 and 5 sets match first-to-1, first-to-2 and first-to-3 in awardSet.
        segmentedButton1.setText(String.format(getString(R.string.nSet), 1));
        segmentedButton2.setText(String.format(getString(R.string.nSets), 3));
        segmentedButton3.setText(String.format(getString(R.string.nSets), 5));
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        gameOver = false;
        period = 1;

        // The views must be looked up before this call, because restoreState writes the team names
        // into the labels.
        if(savedState != null) restoreState(savedState);

        // The Bundle is applied after the intent's model because on recreation getIntent returns
        // the same intent again, so the state from just before the configuration change must
        // override the older saved game.
        if(savedInstanceState != null){

            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            period= savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            gameOver = savedInstanceState.getBoolean("gameOver");
            liveSession = savedInstanceState.getBoolean("liveSession");
            nameTeam1Label.setText(savedInstanceState.getString("name1"));
            nameTeam2Label.setText(savedInstanceState.getString("name2"));
        }

        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();

        // Runs after restoring so that applyWatchingLayout sees the restored segment.
        if(watchingLive){

            applyWatchingLayout();

            LiveStreamManager.INSTANCE.setLivestreamId(livestreamId);
            LiveStreamManager.INSTANCE.addListener(new LiveSessionListener(this));
        }
    }


    @Override
    public final void onPause() {
        super.onPause();

        // Only a real exit saves the game; a pause for rotation or backgrounding does not.
        if(isFinishing()){

            // The game is flagged for restoring if anything moved from the starting state, e.g.
            // sets 1-0 in period 2, but never for a viewer.
            boolean shouldRestore = ( period != 1 ||
                                      score1 != DEFAULT_STATE ||
                                      score2 != DEFAULT_STATE ||
                                      sets1  != DEFAULT_STATE ||
                                      sets2  != DEFAULT_STATE ) && !watchingLive;

            ScoreboardStore.saveGame(shouldRestore, savedState, createSportModel());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyWindowSettings(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        outState.putInt("score1",score1);
        outState.putInt("score2",score2);
        outState.putInt("sets1",sets1);
        outState.putInt("sets2",sets2);
        // The period goes under the key quarto, which onCreate reads back; both sides must use the
        // same keys.
        outState.putInt("quarto",period);
        outState.putInt("segment",segment);
        outState.putBoolean("gameOver", gameOver);
        outState.putBoolean("liveSession", liveSession);
        outState.putString("name1", nameTeam1Label.getText().toString());
        outState.putString("name2", nameTeam2Label.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // The live stream is stopped after the default back handling has run.
        LiveStreamManager.INSTANCE.stop();
    }

    public void share(View v){

        // A livestream id of 0 means no stream exists yet, so one is created before the first
        // share.
        if(LiveStreamManager.INSTANCE.livestreamId == 0){

            LiveStreamManager.INSTANCE.createLivestream();
        }

        // Turning the session on before pushLiveUpdate lets this first push, and every later
        // change, reach the stream.
        liveSession = true;

        pushLiveUpdate();

        // The share text carries both names and scores and embeds the livestream id twice, once as
        // a code and once in the link.
        String sharingText =  String.format("%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #VirtualScoreboard #%s",
                                            nameTeam1Label.getText(),
                                            score1,
                                            score2,
                                            nameTeam2Label.getText(),
                                            getString(R.string.ShareText1),
                                            LiveStreamManager.INSTANCE.livestreamId,
                                            getString(R.string.ShareText2),
                                            LiveStreamManager.INSTANCE.livestreamId,
                                            getString(R.string.Squash));

        Intent sendIntent = IntentFactory.create(Intent.ACTION_SEND, "text/plain",
                "android.intent.extra.TEXT", sharingText);
        // The chooser title and the follow-up message show the same code.
        startActivity(Intent.createChooser(sendIntent, getString(R.string.CodeAlert) + " " +
                LiveStreamManager.INSTANCE.livestreamId));

        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + LiveStreamManager.INSTANCE.livestreamId);
    }

    /**
     * Undoes a set for team 1. The period is wound back with it, because each awarded set advanced
     * it by one, except the set that ended the match: undoing that one reopens the match instead.
     */
    public void team1SetsButtonPressed(View view){
        sets1--;
        updateSetsLabels();
        // hideZeroScores runs before the check, so a count pushed below zero is clamped to 0 and
        // its button is hidden.
        hideZeroScores();
        // E.g. with segment 2, sets 2-1, period 3 and gameOver set, undoing to 1-1 clears gameOver
        // and leaves period at 3; from 1-1 in period 3, undoing to 0-1 drops period to 2.
        boolean wasGameOver = gameOver;
        gameOver = gameOver && (sets1 >= segment || sets2 >= segment);
        if (gameOver == wasGameOver) period--;
        updatePeriodLabel();
        pushLiveUpdate();
    }

    /**
     * Mirrors team1SetsButtonPressed for team 2.
     */
    public void team2SetsButtonPressed(View view){
        sets2--;
        updateSetsLabels();
        hideZeroScores();
        boolean wasGameOver = gameOver;
        gameOver = gameOver && (sets1 >= segment || sets2 >= segment);
        if (gameOver == wasGameOver) period--;
        updatePeriodLabel();
        pushLiveUpdate();
    }

    /**
     * Adds a set to the given team and checks whether either side has now won segment sets; a team
     * value other than 1 or 2 adds nothing but still runs the checks.
     */
    public final void awardSet(int team /* 1 or 2 */){

        if(team == 1) sets1++;

        else if(team == 2) sets2++;

        updateSetsLabels();

        // Each branch tests team 1 first, and a side wins at exactly segment sets, so with segment
        // 3 the match ends at 3-x.
        if(segment == 1){

            if(sets1 == 1){

                gameOver = true;
                Toast.makeText(this,String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1Label.getText())),
                        Toast.LENGTH_LONG).show();
            }

            else if(sets2 == 1){

                gameOver = true;
                Toast.makeText(this,String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2Label.getText())),
                        Toast.LENGTH_LONG).show();
            }
        }

        else if(segment == 2){

            if(sets1 == 2){

                gameOver = true;
                Toast.makeText(this,String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1Label.getText())),
                        Toast.LENGTH_LONG).show();
            }

            else if(sets2 == 2){

                gameOver = true;
                Toast.makeText(this,String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2Label.getText())),
                        Toast.LENGTH_LONG).show();
            }
        }

        else if(segment == 3){

            if(sets1 == 3){

                gameOver = true;
                Toast.makeText(this,String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1Label.getText())),
                        Toast.LENGTH_LONG).show();
            }

            else if(sets2 == 3){

                gameOver = true;
                Toast.makeText(this,String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2Label.getText())),
                        Toast.LENGTH_LONG).show();
            }
        }


        // A viewer gets neither the restart button nor an analytics event, but
        // ActivityHelper.onGameFinished runs in both cases.
        if(gameOver){

            if(!watchingLive){

                segmentedControl.setVisibility(SegmentedGroup.INVISIBLE);
                restartButton.setVisibility(Button.VISIBLE);
                Analytics.logGameFinished(sport);
            }

            ActivityHelper.onGameFinished(this);
        }

        // When the match ends, the period stays on the final set and the final points stay on
        // screen; otherwise the next set starts at 0-0.
        if(!gameOver) period++;

        if(!gameOver){

            score1 = 0;
            score2 = 0;
            updateScoreLabels();
            updatePeriodLabel();
        }
    }

    public final void updateScoreLabels(){

        scoreTeam1Label.setText("" + score1);
        scoreTeam2Label.setText("" + score2);
    }

    /**
     * Snapshots the board for saving and for live updates; date is in whole seconds since the
     * epoch, and livestreamId comes from LiveStreamManager rather than from the field.
     */
    public final SportModel createSportModel(){

        SportModel squash = new SportModel();

        squash.score1 = score1;
        squash.score2 = score2;
        squash.quarto = period;
        squash.name1 = nameTeam1Label.getText().toString();
        squash.name2 = nameTeam2Label.getText().toString();
        squash.sport = sport;
        squash.sets1 = sets1;
        squash.sets2 = sets2;
        squash.segment = segment;
        squash.date = System.currentTimeMillis() / 1000;
        squash.livestreamId = LiveStreamManager.INSTANCE.livestreamId;

        return squash;
    }

    /**
     * Hides sharing, editing and scoring, marks one match-length option from segment, and disables
     * all three options so a viewer can't change them.
     */
    public final void applyWatchingLayout(){

        shareButton.setVisibility(Button.INVISIBLE);
        editButton.setVisibility(Button.INVISIBLE);
        team1ScoreButton.setVisibility(Button.INVISIBLE);
        team2ScoreButton.setVisibility(Button.INVISIBLE);

        if(segment == 0){

            segmentedButton1.toggle();

        }else if(segment == 1){

            segmentedButton2.toggle();

        }else if(segment == 2){

            segmentedButton3.toggle();
        }

        segmentedButton1.setEnabled(false);
        segmentedButton2.setEnabled(false);
        segmentedButton3.setEnabled(false);
    }

    /**
     * Without a live session, changes stay local.
     */
    public final void pushLiveUpdate(){

        if(liveSession){

            LiveStreamManager.INSTANCE.update(createSportModel());
        }
    }

    /**
     * Copies a saved model into the fields and name labels; the counter labels are not redrawn
     * here, because onCreate updates them afterwards.
     */
    public final void restoreState(SportModel savedQuarterbackState){

        period = savedQuarterbackState.quarto;
        score1 = savedQuarterbackState.score1;
        score2 = savedQuarterbackState.score2;
        sets1 = savedQuarterbackState.sets1;
        sets2 = savedQuarterbackState.sets2;
        segment = savedQuarterbackState.segment;
        nameTeam1Label.setText(savedQuarterbackState.name1);
        nameTeam2Label.setText(savedQuarterbackState.name2);

        // A saved livestream id resumes broadcasting, so later changes keep updating that stream,
        // unless this screen is a viewer.
        if(savedQuarterbackState.livestreamId != 0 && !watchingLive){

            liveSession = true;
            LiveStreamManager.INSTANCE.setLivestreamId(savedQuarterbackState.livestreamId);
        }
    }

    /**
     * Clamps each counter at 0 and hides its button once it reaches 0, so the decrement buttons of
     * edit mode can't push a count below zero.
     */
    public final void hideZeroScores(){

        if(score1 <= 0) {
            team1ScoreButton.setVisibility(Button.INVISIBLE);
            score1 = 0;
        }

        if(score2 <= 0) {
            team2ScoreButton.setVisibility(Button.INVISIBLE);
            score2 = 0;
        }

        if(sets1 <= 0) {
            team1SetsButton.setVisibility(Button.INVISIBLE);
            sets1 = 0;
        }

        if(sets2 <= 0) {
            team2SetsButton.setVisibility(Button.INVISIBLE);
            sets2 = 0;
        }
    }

    /**
     * Adds a point for the side whose button was pressed, or removes one in edit mode.
     */
    public void addRemovePontos(View view) {

        if(view == team1ScoreButton && !editing){

            // The first point scored locks the match length.
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);

            score1++;

            // A set needs at least pointsPerSet points and a two-point lead: with 11, a score of
            // 11-10 plays on and 12-10 awards the set.
            if(score1 >= pointsPerSet && score1 >= score2 + 2) awardSet(1);

        }else if(view == team1ScoreButton && editing){

            score1--;
            hideZeroScores();

        }else if(view == team2ScoreButton && !editing){

            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);

            score2++;

            if(score2 >= pointsPerSet && score2 >= score1 + 2) awardSet(2);

        }else if(view == team2ScoreButton && editing){

            score2--;
            hideZeroScores();
        }

        // Runs after awardSet, so a just-won set shows as 0-0.
        updateScoreLabels();
        pushLiveUpdate();
    }

    /**
     * finish leads to onPause with isFinishing true, where the game is saved.
     */
    public void backButtonPressed(View view) {

        LiveStreamManager.INSTANCE.stop();

        finish();
    }

    public void clean(View v){

        // Forcing the label to Done makes edit switch it back to Edit, so clearing also leaves
        // edit mode and copies the name fields into the labels.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        period= 1;
        gameOver = false;
        segmentedButton1.setEnabled(true);
        segmentedButton2.setEnabled(true);
        segmentedButton3.setEnabled(true);

        // Hidden after edit, which shows the restart button if the match had been over.
        restartButton.setVisibility(Button.INVISIBLE);
        segmentedControl.setVisibility(SegmentedGroup.VISIBLE);

        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        pushLiveUpdate();
    }

    /**
     * Toggles the label between Edit and Done, then picks the mode from the new label: Done enters
     * edit mode and Edit leaves it; a label that is neither changes nothing except the live push.
     */
    public void edit(View v){

        Button btn = (Button) v;

        if(btn.getText().toString().equals(getString(R.string.Edit))){

            btn.setText(getString(R.string.Done));
        }

        else if(btn.getText().toString().equals(getString(R.string.Done))){

            btn.setText(getString(R.string.Edit));
        }

        if( btn.getText().toString().equals(getString(R.string.Done)) ){

            editing = true;
            nameTeam1Label.setVisibility(TextView.INVISIBLE);
            nameTeam2Label.setVisibility(TextView.INVISIBLE);
            changeNameTeam1Field.setVisibility(EditText.VISIBLE);
            changeNameTeam2Field.setVisibility(EditText.VISIBLE);
            backButton.setVisibility(Button.VISIBLE);
            clearButton.setVisibility(Button.VISIBLE);
            periodLabel.setVisibility(TextView.INVISIBLE);
            team1ScoreButton.setText("-");
            team2ScoreButton.setText("-");
            team1SetsButton.setVisibility(Button.VISIBLE);
            team2SetsButton.setVisibility(Button.VISIBLE);
            changeNameTeam1Field.setText(String.format("%s", nameTeam1Label.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2Label.getText()));
            restartButton.setVisibility(Button.INVISIBLE);
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            // Entering edit mode hides any decrement button whose counter is already 0.
            hideZeroScores();
        }

        else if( btn.getText().toString().equals(getString(R.string.Edit)) ){

            editing = false;
            nameTeam1Label.setVisibility(TextView.VISIBLE);
            nameTeam2Label.setVisibility(TextView.VISIBLE);
            changeNameTeam1Field.setVisibility(EditText.INVISIBLE);
            changeNameTeam2Field.setVisibility(EditText.INVISIBLE);
            backButton.setVisibility(Button.INVISIBLE);
            clearButton.setVisibility(Button.INVISIBLE);
            periodLabel.setVisibility(TextView.VISIBLE);
            team1ScoreButton.setText("+");
            team2ScoreButton.setText("+");
            team1ScoreButton.setVisibility(Button.VISIBLE);
            team2ScoreButton.setVisibility(Button.VISIBLE);
            team1SetsButton.setVisibility(Button.INVISIBLE);
            team2SetsButton.setVisibility(Button.INVISIBLE);
            // Names typed in the fields take effect only when edit mode is left.
            nameTeam1Label.setText(changeNameTeam1Field.getText());
            nameTeam2Label.setText(changeNameTeam2Field.getText());

            if(gameOver) restartButton.setVisibility(Button.VISIBLE);

            // If the service lookup yields null, the exception is printed and the rest of the exit
            // still runs.
            try {

                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } catch (NullPointerException e){

                e.printStackTrace();
            }
            MyApplication.applyWindowSettings(this);
        }

        pushLiveUpdate();
    }
}
