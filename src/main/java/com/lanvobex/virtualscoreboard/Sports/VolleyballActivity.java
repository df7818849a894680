/*
 * Runs a volleyball scoreboard screen: the plus buttons add points, a set goes to the team that
 * reaches pointsPerSet with a two-point lead, and the chosen match length ends the game once a
 * team has enough sets. Every state change rewrites the labels through updateScoreLabels,
 * updateSetsLabels and updatePeriodLabel. Once liveStarted is set, it also sends a buildSportModel
 * snapshot through LiveStreamManager. In edit mode the same button pair subtracts instead, the
 * sets buttons appear, and team names can be changed. State starts from defaults, is overlaid by a
 * SportModel from the intent and then by the instance-state bundle. On finishing, onPause hands
 * the game to ScoreboardStore, and a viewer of another stream gets a screen with its scoring
 * controls hidden.
 */
package com.lanvobex.virtualscoreboard.Sports;

import a0.l_2;

import android.content.Context;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.c_2;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import b3.u0_2;

import com.applovin.exoplayer2.d.w;
import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import e.d_2;

import f.g_2;

import ads.AdManager;

import helpers.ActivityHelper;
import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

import live.VolleyballLiveListener;

public class VolleyballActivity extends g_2 {
    public Button team1ScoreButton, team2ScoreButton, team1SetsButton, team2SetsButton, backButton, shareButton, editButton, clearButton, restartButton;
    public TextView team1NameLabel, team2NameLabel, team1ScoreLabel, team2ScoreLabel, periodLabel, team1SetsLabel, team2SetsLabel;
    public EditText changeName1Field, changeName2Field;
    public SegmentedGroup segmentedControl;
    public RadioButton segmentButton1, segmentButton2, segmentButton3;
    /**
     * score1 and score2 count points in the current set, sets1 and sets2 count won sets, quarter
     * is the current set number starting at 1, and pointsPerSet is the point target read from the
     * intent.
     */
    public int score1, score2, quarter, sets1, sets2, pointsPerSet, livestreamId;
    public static final int INITIAL_VALUE = 0;
    public String sport = "Volleyball";
    /**
     * editing is true while the edit button reads Done; liveStarted gates pushLiveUpdate;
     * matchOver stops onSetWon from advancing the period; watchingLive marks a screen following
     * another device's stream.
     */
    public boolean editing, liveStarted = false, matchOver, watchingLive = false;
    /**
     * Sets needed to win the match, set to 1, 2 or 3 by segmentButtonPressed for the 1, 3 and 5
     * set options; at 0 onSetWon never ends the match.
     */
    public int segment = 0;

    /**
     * Model this screen was opened from, or null when the intent carries none; it is handed to
     * ScoreboardStore again on save.
     */
    public SportModel savedModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_volleyball);
        d_2.r(this.sport);
        ScoreboardStore.instance.setCurrentSport(sport);

        // The first-open ad is only attempted on a fresh creation, not a recreation from saved
        // state, when none is loaded and the intent does not set firstOpenAd to false.
        if(!AdManager.instance.loaded && getIntent().getBooleanExtra("firstOpenAd",true)&&savedInstanceState == null)
            AdManager.instance.showFirstOpen(this, this.getIntent().getExtras());
        MyApplication.hideSystemUi(this);

        // The extra arrives as a double and is truncated, so 25.0 becomes 25; if it is missing the
        // target is 0, and then any two-point lead wins a set.
        pointsPerSet = (int)getIntent().getDoubleExtra("volleyball_pointsPerSet",0);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive",false);
        livestreamId = getIntent().getIntExtra("livestreamId",0);

        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        team1ScoreButton = (Button) findViewById(R.id.team1button1);
        team2ScoreButton = (Button) findViewById(R.id.team2button1);
        team1SetsButton = (Button) findViewById(R.id.setsteam1button);
        team2SetsButton = (Button) findViewById(R.id.setsteam2button);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        team1NameLabel = (TextView) findViewById(R.id.nameTeam1);
        team2NameLabel = (TextView) findViewById(R.id.nameTeam2);
        team1ScoreLabel = (TextView) findViewById(R.id.scoreTeam1);
        team2ScoreLabel = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        team1SetsLabel = (TextView) findViewById(R.id.setsteam1label);
        team2SetsLabel = (TextView) findViewById(R.id.setsteam2label);
        changeName1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        changeName2Field = (EditText) findViewById(R.id.changeNameTeam2Field);
        segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
        segmentButton1 = (RadioButton) findViewById(R.id.segmentedButton1);
        segmentButton2 = (RadioButton) findViewById(R.id.segmentedButton2);
        segmentButton3 = (RadioButton) findViewById(R.id.segmentedButton3);

        // One listener instance serves all nine buttons, since it holds no per-view state.
        PressFadeTouchListener changeAlpha = new PressFadeTouchListener();

        team1ScoreButton.setOnTouchListener(changeAlpha);
        team2ScoreButton.setOnTouchListener(changeAlpha);
        team1SetsButton.setOnTouchListener(changeAlpha);
        team2SetsButton.setOnTouchListener(changeAlpha);
        backButton.setOnTouchListener(changeAlpha);
        shareButton.setOnTouchListener(changeAlpha);
        editButton.setOnTouchListener(changeAlpha);
        clearButton.setOnTouchListener(changeAlpha);
        restartButton.setOnTouchListener(changeAlpha);

        // The three labels read 1, 3 and 5 sets, matching the win thresholds 1, 2 and 3 that
        // segmentButtonPressed stores.
        segmentButton1.setText(String.format(getString(R.string.nSet),1));
        segmentButton2.setText(String.format(getString(R.string.nSets),3));
        segmentButton3.setText(String.format(getString(R.string.nSets),5));

        // Defaults come first, then the saved model, then the instance-state bundle, so a
        // recreated screen keeps its latest values over the intent's model.
        score1 = INITIAL_VALUE;
        score2 = INITIAL_VALUE;
        sets1 = INITIAL_VALUE;
        sets2 = INITIAL_VALUE;
        matchOver = false;
        quarter = 1;

        if (savedModel != null)
            restoreFromModel(savedModel);

        // Keys here must match those written in onSaveInstanceState, including quarto for the
        // period.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            quarter = savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            matchOver = savedInstanceState.getBoolean("matchOver");
            liveStarted = savedInstanceState.getBoolean("liveStarted");
            team1NameLabel.setText(savedInstanceState.getString("name1"));
            team2NameLabel.setText(savedInstanceState.getString("name2"));
        }

        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();

        // Viewers get the locked layout, and the stream id comes from the intent, defaulting to 0.
        if (watchingLive){
            lockForLiveWatch();
            LiveStreamManager.instance.watch(livestreamId);
            LiveStreamManager.instance.setListener(new VolleyballLiveListener(this));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isFinishing limits saving to a screen that is closing, not one merely paused or
        // recreated for a configuration change.
        if (isFinishing()) {
            // Only keep games that have progressed, and never a game watched from someone else's stream
            boolean shouldSave = !((quarter == 1) && (score1 == 0) && (score2 == 0) && (sets1 == 0) && (sets2 == 0)) && !watchingLive;
            // For example, 1-0 in set 1 is saved, while 0-0 in set 1 with no sets won is not;
            // savedModel goes along with the fresh snapshot and is null for a game not opened from
            // a model.
            ScoreboardStore.instance.save(shouldSave, savedModel, buildSportModel());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outstate) {
        outstate.putInt("score1", score1);
        outstate.putInt("score2", score2);
        outstate.putInt("sets1", sets1);
        outstate.putInt("sets2", sets2);
        outstate.putInt("quarto", quarter);
        outstate.putInt("segment", segment);
        outstate.putBoolean("matchOver", matchOver);
        outstate.putBoolean("liveStarted", liveStarted);
        l_2.e(team1NameLabel, outstate, "name1");
        l_2.e(team2NameLabel, outstate, "name2");
        super.onSaveInstanceState(outstate);
    }

    public void share(View v) {
        // An id of 0 means no stream exists yet, so one is started; later shares reuse the same
        // code.
        if(LiveStreamManager.instance.id==0)
            LiveStreamManager.instance.start();
        // Setting liveStarted before the push sends the current state at once and makes every
        // later change push too.
        liveStarted=true;
        pushLiveUpdate();
        String sportName = getString(R.string.Volleyball);
        LiveStreamManager livestreamInstance = LiveStreamManager.instance;
        int livestreamCode = livestreamInstance.id;
        // Format arguments run name 1, score 1, score 2, name 2, then the stream code twice around
        // the two share texts, and the sport name last.
        Intent sendIntent = u0_2.a("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT",
                String.format("%s - %d X %d - %s / %s %d %s https://livegame.example/live?code=%d #VirtualScoreboard #%s",
                        team1NameLabel.getText(),
                        score1,
                        score2,
                        team2NameLabel.getText(),
                        getString(R.string.ShareText1),
                        livestreamCode,
                        getString(R.string.ShareText2),
                        livestreamCode,
                        sportName));
        // The chooser title also carries the stream code, and ShareHelper receives the same text
        // afterwards.
        Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.CodeAlert)+" "+livestreamInstance.id);
        startActivity(shareIntent);
        ShareHelper.share(this, getString(R.string.CodeAlert) + " " + livestreamInstance.id);
    }

    public void team1SetsButtonPressed(View v) {
        // The edit method shows these buttons; hideZeroCounters then clamps a count that fell
        // below 0 back to 0 and hides its button.
        sets1--;
        updateSetsLabels();
        hideZeroCounters();
        // matchOver stays true only while a team still holds the winning count: with segment 2 at
        // 2-1, removing a team 1 set gives 1-1 and reopens the match.
        matchOver = matchOver && (sets1 >= segment || sets2 >= segment);
        quarter--;
        updatePeriodLabel();
        pushLiveUpdate();
    }

    public void team2SetsButtonPressed(View v) {
        // Same steps as team1SetsButtonPressed, for team 2.
        sets2--;
        updateSetsLabels();
        hideZeroCounters();
        matchOver = matchOver && (sets1 >= segment || sets2 >= segment);
        quarter--;
        updatePeriodLabel();
        pushLiveUpdate();
    }

    public final void onSetWon(int team) {
        // A team value other than 1 or 2 changes no count but still runs the rest, including the
        // point reset.
        if (team == 1)
            sets1++;
        else if (team == 2)
            sets2++;

        updateSetsLabels();
        // The check uses matchOver from before this set, so the set that ends the match still
        // advances the period, while later sets do not.
        if(!matchOver) {
            quarter++;
            updatePeriodLabel();
        }

        // Each branch compares against segment sets: 1 of 1, 2 of 3, 3 of 5. With segment 0 no
        // branch runs and matchOver is never set here.
        if (segment == 1) {
            if (sets1 == 1) {
                matchOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText())), Toast.LENGTH_LONG).show();
            }
            else if (sets2 == 1) {
                matchOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText())), Toast.LENGTH_LONG).show();
            }
        }
        else if (segment == 2) {
            if (sets1 == 2) {
                matchOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText())), Toast.LENGTH_LONG).show();
            }
            else if (sets2 == 2) {
                matchOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText())), Toast.LENGTH_LONG).show();
            }
        }

        else if (segment == 3) {
            if (sets1 == 3) {
                matchOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText())), Toast.LENGTH_LONG).show();
            }
            else if (sets2 == 3) {
                matchOver =true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText())), Toast.LENGTH_LONG).show();
            }
        }
        // Viewers keep their layout, but every finished match, watched or not, goes to
        // ActivityHelper.onGameOver.
        if (matchOver) {
            if (!watchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                d_2.q(this.sport);
            }
            ActivityHelper.onGameOver(this);
        }
        // Points always restart at 0-0 for the next set, even when the match has just ended.
        score1 = 0;
        score2 = 0;
        updateScoreLabels();
    }

    public final void updateScoreLabels() {
        w.c(c_2.a(""), score1, team1ScoreLabel);
        w.c(c_2.a(""), score2, team2ScoreLabel);
    }

    public final void updateSetsLabels() {
        w.c(c_2.a(""), sets1, team1SetsLabel);
        w.c(c_2.a(""), sets2, team2SetsLabel);
    }

    /**
     * From API 24 the ICU ordinal format gives text such as 2nd for quarter 2 in an English
     * locale; older versions show the plain number.
     */
    public final void updatePeriodLabel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            periodLabel.setText(MessageFormat.format("{0,ordinal}", quarter));
        else
            periodLabel.setText(c_2.a("").append(quarter).toString());
    }

    /**
     * Captures points, sets, names, sport and segment, but not matchOver or pointsPerSet. The date
     * is in whole seconds since the epoch, and the stream id comes from LiveStreamManager rather
     * than the livestreamId field.
     */
    public final SportModel buildSportModel() {
        SportModel sportModel = new SportModel();
        sportModel.score1 = score1;
        sportModel.score2 = score2;
        sportModel.quarto = quarter;
        sportModel.name1 = team1NameLabel.getText().toString();
        sportModel.name2 = team2NameLabel.getText().toString();
        sportModel.sport = sport;
        sportModel.sets1 = sets1;
        sportModel.sets2 = sets2;
        sportModel.segment = segment;
        sportModel.date = System.currentTimeMillis() / 1000;
        sportModel.livestreamId = LiveStreamManager.instance.id;
        return sportModel;
    }

    public final void lockForLiveWatch() {
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1ScoreButton.setVisibility(View.INVISIBLE);
        team2ScoreButton.setVisibility(View.INVISIBLE);
        // Toggles one segment button chosen by segment, then disables all three so the match
        // length cannot be changed from this screen.
        if(segment == 0) {
            segmentButton1.toggle();
        }
        else if(segment == 1){
            segmentButton2.toggle();
        }
        else if(segment == 2){
            segmentButton3.toggle();
        }
        segmentButton1.setEnabled(false);
        segmentButton2.setEnabled(false);
        segmentButton3.setEnabled(false);
    }

    public final void pushLiveUpdate() {
        // Nothing is sent until share, or a restored model carrying a stream id, has set
        // liveStarted.
        if (this.liveStarted)
            LiveStreamManager.instance.send(buildSportModel());
    }

    /**
     * matchOver is not part of the model, so a restored finished match starts with matchOver
     * false.
     */
    public final void restoreFromModel(SportModel sportModel) {
        quarter = sportModel.quarto;
        score1 = sportModel.score1;
        score2 = sportModel.score2;
        sets1 = sportModel.sets1;
        sets2 = sportModel.sets2;
        segment = sportModel.segment;
        team1NameLabel.setText(sportModel.name1);
        team2NameLabel.setText(sportModel.name2);
        // A model with a stream id reattaches to that stream and resumes pushing, unless this
        // screen is itself watching live.
        if (sportModel.livestreamId != 0 && !this.watchingLive) {
            this.liveStarted = true;
            LiveStreamManager.instance.watch(sportModel.livestreamId);
        }
    }

    public final void hideZeroCounters(){
        // Each counter is clamped at 0 and its minus button hidden, so repeated taps cannot leave
        // a negative value.
        if (score1 <= 0){
            team1ScoreButton.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0){
            team2ScoreButton.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
        if (sets1 <= 0) {
            team1SetsButton.setVisibility(View.INVISIBLE);
            sets1 = 0;
        }
        if (sets2 <= 0) {
            team2SetsButton.setVisibility(View.INVISIBLE);
            sets2 = 0;
        }
    }

    public void addRemovePontos(View v) {
        if (v == team1ScoreButton && !editing) {
            // Scoring disables the match-length selector, so the set count chosen before the first
            // point holds until clean re-enables it.
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);
            // With pointsPerSet 25, a score of 25-23 calls onSetWon but 25-24 does not, so play
            // goes on to 26-24; with a target of 0, the first two-point lead, 2-0, ends the set.
            score1++;
            // A set is won on reaching the points per set with a two-point lead
            if (score1 >= pointsPerSet && score1 >= score2+2)
                onSetWon(1);
        }

        else if (v == team1ScoreButton && editing) {
            // In edit mode the same button subtracts, and hideZeroCounters keeps the result at 0
            // or above.
            score1--;
            hideZeroCounters();
        }

        else if (v == team2ScoreButton && !editing) {
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);
            // Team 2 follows the same rule with the scores swapped.
            score2++;
            if (score2 >= pointsPerSet && score2 >= score1+2)
                onSetWon(2);
        }

        else if (v == team2ScoreButton && editing) {
            score2--;
            hideZeroCounters();
        }
        // After a won set, onSetWon has already zeroed the points, so the labels show 0-0.
        updateScoreLabels();
        pushLiveUpdate();
    }

    public void backButtonPressed(View v) {
        LiveStreamManager.instance.stop();
        this.finish();
    }

    public void clean(View v) {
        // Setting the text to Done first makes edit flip it to Edit and leave edit mode, whichever
        // mode the screen was in.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = INITIAL_VALUE;
        score2 = INITIAL_VALUE;
        sets1 = INITIAL_VALUE;
        sets2 = INITIAL_VALUE;
        // segment is left as it was; only the selector is re-enabled so that a new length can be
        // picked.
        quarter = 1;
        matchOver = false;
        segmentButton1.setEnabled(true);
        segmentButton2.setEnabled(true);
        segmentButton3.setEnabled(true);
        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        pushLiveUpdate();
    }

    public void edit(View v) {
        Button b = (Button) v;
        String str = getString(R.string.Edit);

        // The button label serves as the mode flag: it is flipped first, and the new text decides
        // which layout is applied.
        if(b.getText().toString().equals(getString(R.string.Edit))) {
            b.setText(getString(R.string.Done));
        }
        else if (b.getText().toString().equals(getString(R.string.Done))) {
            b.setText(getString(R.string.Edit));
        }
        String str2 = getString(R.string.Done);
        if (b.getText().toString().equals(str2)) {
            editing = true;
            team1NameLabel.setVisibility(View.INVISIBLE);
            team2NameLabel.setVisibility(View.INVISIBLE);
            changeName1Field.setVisibility(View.VISIBLE);
            changeName2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            team1ScoreButton.setText("-");
            team2ScoreButton.setText("-");
            team1SetsButton.setVisibility(View.VISIBLE);
            team2SetsButton.setVisibility(View.VISIBLE);
            changeName1Field.setText(String.format("%s", team1NameLabel.getText()));
            changeName2Field.setText(String.format("%s", team2NameLabel.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            changeName1Field.clearFocus();
            changeName2Field.clearFocus();
            // Counters already at 0 get their minus buttons hidden straight away.
            hideZeroCounters();
        } else if (b.getText().toString().equals(str)) {
            editing = false;
            team1NameLabel.setVisibility(View.VISIBLE);
            team2NameLabel.setVisibility(View.VISIBLE);
            changeName1Field.setVisibility(View.INVISIBLE);
            changeName2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            team1ScoreButton.setText("+");
            team2ScoreButton.setText("+");
            team1ScoreButton.setVisibility(View.VISIBLE);
            team2ScoreButton.setVisibility(View.VISIBLE);
            team1SetsButton.setVisibility(View.INVISIBLE);
            team2SetsButton.setVisibility(View.INVISIBLE);
            // Names typed in the fields reach the labels, and so the saved and pushed models, only
            // when edit mode ends.
            team1NameLabel.setText(changeName1Field.getText());
            team2NameLabel.setText(changeName2Field.getText());
            if (matchOver)
                restartButton.setVisibility(View.VISIBLE);
            // A missing input method service surfaces here as a NullPointerException, which is
            // caught so that leaving edit mode still completes.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.hideSystemUi(this);
        }
        // Pushes after either mode change, so viewers see renamed teams.
        pushLiveUpdate();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The stream is stopped here as in backButtonPressed, so a system back also ends it.
        LiveStreamManager.instance.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.hideSystemUi(this);
    }

    public void segmentButtonPressed(View v) {
        // Any other view leaves segment unchanged.
        if (v == segmentButton1)
            segment = 1;
        else if (v == segmentButton2)
            segment = 2;
        else if (v == segmentButton3)
            segment = 3;
    }
}
