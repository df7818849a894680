/*
 * Runs a bocce scoreboard in which tapping a team's button adds a point, and reaching
 * pointsPerMatch hands off to finishSet. finishSet credits the set, advances the period, checks
 * segment for a winner and zeroes both point scores. Edit mode, toggled by edit, turns the same
 * buttons into decrement controls and shows per-team set buttons, while clampCounters keeps each
 * counter at or above its floor. State lives in the fields: onCreate fills it from an optional
 * saved SportModel and then from the instance bundle, and onPause hands it to SavedGamesStore when
 * the screen finishes. After each user change, syncLiveState publishes a snapshot if this device
 * is the live source, and a viewer instead gets its scoring controls hidden and a
 * LiveScoreListener attached.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.exoplayer2.d.w;
import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import info.hoang8f.android.segmented.SegmentedGroup;

import live.LiveScoreListener;

import ads.AppOpenAdManager;

import analytics.SportAnalytics;

import util.Alerts;

import util.GameOverHandler;

import util.LivestreamManager;

import util.SavedGamesStore;

public class BocceActivity extends g_2 {

    public static final int ZERO = 0;

    public Button team1Button, team2Button, team1SetsButton, team2SetsButton, frameButton, backButton, shareButton, editButton, clearButton, restartButton;
    public TextView team1NameLabel, team2NameLabel, team1ScoreLabel, team2ScoreLabel, periodLabel, team1SetsLabel, team2SetsLabel, frameLabel;
    public EditText team1NameField, team2NameField;
    public SegmentedGroup segmentedControl;
    public RadioButton segment1Button, segment2Button, segment3Button;

    /**
     * Set by finishSet once a team reaches segment sets, cleared by clean, and cleared by a set
     * decrement that leaves neither team at segment.
     */
    public boolean gameOver;

    /**
     * True while the edit button reads Done, which turns the point and frame buttons into
     * decrements.
     */
    public boolean isEditing;

    public String sportName = "Bocce";

    /**
     * score1 and score2 count points in the current set and return to zero whenever a set
     * finishes. period counts sets starting at 1, frame is a separate counter starting at 1, and
     * pointsPerMatch is the points needed to take a set.
     */
    public int score1, score2, sets1, sets2, period, frame, pointsPerMatch;
    // 0 = no match length chosen, otherwise the number of sets needed to win
    public int segment = 0;

    /**
     * isWatchingLive marks a viewer that only receives scores, and isLiveSourceUser marks the
     * device whose changes are published.
     */
    public boolean isWatchingLive = false;
    public boolean isLiveSourceUser = false;

    /**
     * Stream to join as a viewer; read from the intent and used only when isWatchingLive is set.
     */
    public int livestreamId;


    /**
     * Game reopened from saved games, or null for a new game; also handed to the store on finish
     * alongside the current snapshot.
     */
    public SportModel savedModel;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bocce);

        SportAnalytics.logSportOpened(sportName);
        SavedGamesStore.instance.openSport(sportName);

        // Ads
        if (!AppOpenAdManager.instance.isShowingAd && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            AppOpenAdManager.instance.showAd(this, getIntent().getExtras());
        }

        MyApplication.configureWindow(this);


        // Variables
        pointsPerMatch = (int) getIntent().getDoubleExtra("bocce_pointsPerMatch",0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        // Screen Elements
        team1Button = (Button) findViewById(R.id.team1button1);
        team2Button = (Button) findViewById(R.id.team2button1);
        team1SetsButton = (Button) findViewById(R.id.setsteam1button);
        team2SetsButton = (Button) findViewById(R.id.setsteam2button);
        frameButton = (Button) findViewById(R.id.frameButton);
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
        frameLabel = (TextView) findViewById(R.id.frameLabel);
        team1NameField = (EditText) findViewById(R.id.changeNameTeam1Field);
        team2NameField = (EditText) findViewById(R.id.changeNameTeam2Field);
        segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
        segment1Button = (RadioButton) findViewById(R.id.segmentedButton1);
        segment2Button = (RadioButton) findViewById(R.id.segmentedButton2);
        segment3Button = (RadioButton) findViewById(R.id.segmentedButton3);
        // One listener serves all ten buttons; it keeps no per-button state, so sharing it is
        // enough.
        PressFeedbackListener listener = new PressFeedbackListener();
        team1Button.setOnTouchListener(listener);
        team2Button.setOnTouchListener(listener);
        team1SetsButton.setOnTouchListener(listener);
        team2SetsButton.setOnTouchListener(listener);
        frameButton.setOnTouchListener(listener);
        backButton.setOnTouchListener(listener);
        shareButton.setOnTouchListener(listener);
        editButton.setOnTouchListener(listener);
        clearButton.setOnTouchListener(listener);
        restartButton.setOnTouchListener(listener);

        // Defaults for a new game; restoreState and then the bundle may overwrite them, so the
        // bundle wins when both exist.
        score1 = ZERO;
        score2 = ZERO;
        sets1 = ZERO;
        sets2 = ZERO;
        frame = 1;

        gameOver = false;
        period = 1;

        // Must run after the views are looked up because restoreState writes the name labels.
        if (savedModel != null) {
            restoreState(savedModel);
        }

        // gameOver comes back from the bundle, so a finished game stays finished after recreation.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            period = savedInstanceState.getInt("quarto");
            frame = savedInstanceState.getInt("frame");
            segment = savedInstanceState.getInt("segment");
            gameOver = savedInstanceState.getBoolean("gameOver");
            isLiveSourceUser = savedInstanceState.getBoolean("isLiveSourceUser");

            team1NameLabel.setText(savedInstanceState.getString("name1"));
            team2NameLabel.setText(savedInstanceState.getString("name2"));
        }

        // Labels are refreshed once, after whichever source supplied the values.
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        updateFrameLabel();

        // Runs after state is restored, so enterLiveMode checks the segment button that matches
        // the restored segment.
        if (isWatchingLive) {
            enterLiveMode();
            LivestreamManager liveStream = LivestreamManager.instance;
            liveStream.connect(livestreamId);
            liveStream.setListener(new LiveScoreListener(this));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving happens only when the screen is really closing, not on a configuration change,
        // which the bundle covers.
        if (this.isFinishing()) {
            final SavedGamesStore store = SavedGamesStore.instance;
            // A game counts as changed when period or any score or set count has moved from its
            // start, and never for a viewer; frame and names do not count. For example, period 1
            // with all zeros gives false.
            final boolean modelChanged = (period != 1 || score1 != 0 || score2 != 0 || sets1 != 0 || sets2 != 0) && !isWatchingLive;
            final SportModel saved = savedModel;
            final SportModel current = buildCurrentModel();
            store.saveGame(modelChanged, saved, current);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("sets1", sets1);
        outState.putInt("sets2", sets2);
        outState.putInt("quarto", period);
        outState.putInt("frame", frame);
        outState.putInt("segment", segment);
        outState.putBoolean("gameOver", gameOver);
        outState.putBoolean("isLiveSourceUser", isLiveSourceUser);

        outState.putString("name1", team1NameLabel.getText().toString());
        outState.putString("name2", team2NameLabel.getText().toString());
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates a stream code if none exists (code 0), marks this device as the source and publishes
     * at once, so viewers who use the shared code see the current score.
     */
    public void share(View view){
        LivestreamManager liveStream = LivestreamManager.instance;
        if(liveStream.code==0){
            liveStream.create();
        }
        isLiveSourceUser=true;
        syncLiveState();

        // This local string shadows the field: the localized name fills the hashtag, while the
        // field keeps "Bocce" for analytics and saved models.
        String sportName = getString(R.string.Bocce);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s - %d X %d - %s / %s %d %s https://scores.example/live?code=%d #VirtualScoreboard #%s", team1NameLabel.getText(), score1, score2, team2NameLabel.getText(), getString(R.string.ShareText1), liveStream.code, getString(R.string.ShareText2), liveStream.code, sportName));

        startActivity(Intent.createChooser(shareIntent, getString(R.string.CodeAlert)+" "+ liveStream.code));
        Alerts.show(BocceActivity.this, getString(R.string.CodeAlert)+" "+ liveStream.code);


    }

    /**
     * Reachable only in edit mode, where edit shows the set buttons; it removes one set from team
     * 1 and also steps the period back.
     */
    public void team1SetsButtonPressed(View view) {
        sets1--;
        updateSetsLabels();
        clampCounters();
        // gameOver survives only if some team still holds at least segment sets. For example, with
        // segment 2, going from 2-1 to 1-1 clears it.
        gameOver = gameOver && (sets1 >= segment || sets2 >= segment);
        period--;
        updatePeriodLabel();
        syncLiveState();

    }


    public void team2SetsButtonPressed(View view) {
        sets2--;
        updateSetsLabels();
        clampCounters();
        gameOver = gameOver && (sets1 >= segment || sets2 >= segment);
        period--;
        updatePeriodLabel();
        syncLiveState();

    }

    /**
     * Handles taps from both team buttons: outside edit mode it adds a point, inside it subtracts
     * one down to zero. For example, with pointsPerMatch 13, tapping at 12 gives 13 and calls
     * finishSet(1).
     */
    public void addRemovePontos(View view) {

        if(view == team1Button && !isEditing) {
            // Match length locks once scoring begins; clean is what re-enables it.
            segment1Button.setEnabled(false);
            segment2Button.setEnabled(false);
            segment3Button.setEnabled(false);


            score1++;
            if(score1 >= pointsPerMatch){
                finishSet(1);
            }
        }else if(view == team1Button && isEditing){
            score1--;
            clampCounters();
        }else if (view == team2Button && !isEditing) {
            segment1Button.setEnabled(false);
            segment2Button.setEnabled(false);
            segment3Button.setEnabled(false);

            score2++;
            if(score2>= pointsPerMatch){

                finishSet(2);
            }
        }else if(view == team2Button && isEditing){
            score2--;
            clampCounters();
        }

        // Refreshed after finishSet, which may already have zeroed both scores.
        updateScoreLabels();
        syncLiveState();

    }

    /**
     * winner must be 1 or 2; any other value credits no one but still runs the checks and resets
     * the scores.
     */
    public final void finishSet(int winner) {
        if (winner == 1) {
            sets1++;
        } else if (winner == 2) {
            sets2++;
        }
        updateSetsLabels();
        // The period advances only while the game is still running, so sets played after the end
        // leave it unchanged.
        if(!gameOver){
            period++;
            updatePeriodLabel();
        }

        // With segment 0 no branch matches, so the game never ends. The checks use ==, so a win is
        // declared exactly when a count reaches segment; for example, with segment 3, sets1 going
        // from 2 to 3 ends the game.
        if (segment == 1) {
            if (sets1 == 1) {
                gameOver = true;
                String msg = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));

                Toast.makeText(BocceActivity.this, msg, Toast.LENGTH_LONG).show();
            } else if (sets2 == 1) {
                gameOver = true;
                String msg = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));

                Toast.makeText(BocceActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 2) {
            if (sets1 == 2) {
                gameOver = true;
                String msg = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));

                Toast.makeText(BocceActivity.this, msg, Toast.LENGTH_LONG).show();
            } else if (sets2 == 2) {
                gameOver = true;
                String msg = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));

                Toast.makeText(BocceActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 3) {
            if (sets1 == 3) {
                gameOver = true;
                String msg = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));

                Toast.makeText(BocceActivity.this, msg, Toast.LENGTH_LONG).show();
            } else if (sets2 == 3) {
                gameOver = true;
                String msg = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));

                Toast.makeText(BocceActivity.this, msg, Toast.LENGTH_LONG).show();
            }
        }

        if (gameOver) {
            // A viewer skips the restart button and analytics, but GameOverHandler still runs for
            // everyone.
            if (!isWatchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                SportAnalytics.logGameEnded(sportName);
            }
            GameOverHandler.onGameOver(this);

        }
        // Points reset for the next set whether or not the game ended.
        score1 = ZERO;
        score2 = ZERO;
        updateScoreLabels();
    }

    /**
     * frame is kept apart from points and sets; in edit mode it goes down, with a floor of 1.
     */
    public void frameButtonPressed(View view) {
        if(!isEditing){
            frame++;
        }
        else{
            frame--;
            clampCounters();
        }
        updateFrameLabel();
        syncLiveState();
    }

    public void backButtonPressed(View view){
        // Stopping the stream before finish() still leaves onPause free to save the game.
        LivestreamManager.instance.stop();
        finish();
    }

    public void clean(View view) {
        // Forcing the text to Done makes edit flip it back to Edit and leave edit mode, whatever
        // mode was active.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = ZERO;
        score2 = ZERO;
        sets1 = ZERO;
        sets2 = ZERO;
        period = 1;
        frame=1;
        gameOver=false;
        // Counters go back to their start, but the chosen segment is kept and only becomes
        // changeable again.
        segment1Button.setEnabled(true);
        segment2Button.setEnabled(true);
        segment3Button.setEnabled(true);

        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        updateFrameLabel();
        syncLiveState();

    }





    /**
     * Stores the number of sets needed to win; taps from any other view leave segment as it is.
     */
    public void segmentButtonPressed(View view) {
        if(view==segment1Button){
            segment=1;
        }else if(view==segment2Button){
            segment=2;
        }else if(view==segment3Button){
            segment=3;
        }
    }

    public void edit(View view) {
        Button button = (Button) view;
        // The text is flipped first, and the new text then picks the mode. Any text other than the
        // localized Edit or Done leaves the mode untouched.
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            button.setText(getString(R.string.Done));
        } else if (button.getText().toString().equals(getString(R.string.Done))) {
            button.setText(getString(R.string.Edit));
        }


        if (button.getText().toString().equals(getString(R.string.Done))) {
            isEditing=true;
            team1NameLabel.setVisibility(View.INVISIBLE);
            team2NameLabel.setVisibility(View.INVISIBLE);
            team1NameField.setVisibility(View.VISIBLE);
            team2NameField.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            team1Button.setText("-");
            team2Button.setText("-");
            frameButton.setText("-");
            team1SetsButton.setVisibility(View.VISIBLE);
            team2SetsButton.setVisibility(View.VISIBLE);
            // The fields start from the current label text so the user edits the names in place.
            team1NameField.setText(String.format("%s", team1NameLabel.getText()));
            team2NameField.setText(String.format("%s", team2NameLabel.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            team1NameField.clearFocus();
            team2NameField.clearFocus();

            // Hides any decrement button whose counter is already at its floor, so the first tap
            // cannot push it below zero.
            clampCounters();

        } else if (button.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;
            team1NameLabel.setVisibility(View.VISIBLE);
            team2NameLabel.setVisibility(View.VISIBLE);
            team1NameField.setVisibility(View.INVISIBLE);
            team2NameField.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            team1Button.setText("+");
            team2Button.setText("+");
            frameButton.setText("+");
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);
            team1SetsButton.setVisibility(View.INVISIBLE);
            team2SetsButton.setVisibility(View.INVISIBLE);
            frameButton.setVisibility(View.VISIBLE);
            // Names are committed only when leaving edit mode, so snapshots taken during editing
            // still carry the old names.
            team1NameLabel.setText(team1NameField.getText());
            team2NameLabel.setText(team2NameField.getText());
            if (gameOver){
                restartButton.setVisibility(View.VISIBLE);
            }
            shareButton.setVisibility(View.VISIBLE);
            // A NullPointerException during the keyboard lookup is caught and printed, so leaving
            // edit mode still completes.
            try {
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Window setup is applied again after the keyboard is dismissed.
            MyApplication.configureWindow(this);

        }
        syncLiveState();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has started finishing the screen.
        LivestreamManager.instance.stop();

    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.configureWindow(this);

    }

    public final void updateScoreLabels(){
        w.c(new StringBuilder().append(""), score1, team1ScoreLabel);
        w.c(new StringBuilder().append(""), score2, team2ScoreLabel);
    }

    /**
     * From API 24, ICU's ordinal format turns period 3 into "3rd" in English; older systems show
     * the bare number.
     */
    public final void updatePeriodLabel(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
        } else {
            periodLabel.setText(new StringBuilder().append("").append(period).toString());
        }
    }

    public final void updateSetsLabels(){
        w.c(new StringBuilder().append(""), sets1, team1SetsLabel);
        w.c(new StringBuilder().append(""), sets2, team2SetsLabel);
    }

    public final void updateFrameLabel(){
        w.c(new StringBuilder().append(""), frame, frameLabel);
    }

    /**
     * Each counter at or below its floor is reset to that floor (0 for points and sets, 1 for
     * frame), and its decrement button is hidden. Buttons are never shown here; leaving edit mode
     * shows them again.
     */
    public final void clampCounters(){
        if (score1 <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = ZERO;
        }
        if (score2 <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = ZERO;
        }
        if (sets1 <= 0) {
            team1SetsButton.setVisibility(View.INVISIBLE);
            sets1 = ZERO;
        }
        if (sets2 <= 0) {
            team2SetsButton.setVisibility(View.INVISIBLE);
            sets2 = ZERO;
        }
        if (frame <= 1) {
            frameButton.setVisibility(View.INVISIBLE);
            frame = 1;
        }
    }

    /**
     * Snapshot used both for saving and for publishing. date is seconds since the epoch, and
     * livestreamId is the manager's current code, which is 0 if none exists.
     */
    public final SportModel buildCurrentModel(){
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.quarto = period;
        model.name1 = team1NameLabel.getText().toString();
        model.name2 = team2NameLabel.getText().toString();
        // gameOver and the live flags are not part of the model.
        model.sport = sportName;
        model.sets1 = sets1;
        model.sets2 = sets2;
        model.frame = frame;
        model.segment = segment;
        model.date = System.currentTimeMillis()/1000;
        model.livestreamId = LivestreamManager.instance.code;

        return model;
    }

    /**
     * Because gameOver is not in the model, a restored game starts as not over unless the bundle
     * sets it.
     */
    public final void restoreState(SportModel model){
        period = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        sets1 = model.sets1;
        sets2 = model.sets2;
        frame = model.frame;
        segment = model.segment;
        team1NameLabel.setText(model.name1);
        team2NameLabel.setText(model.name2);
        int savedLivestreamId = model.livestreamId;
        // A saved game that had a stream reconnects to it as the source, unless this screen was
        // opened as a viewer.
        if (savedLivestreamId != 0 && !isWatchingLive) {
            isLiveSourceUser = true;
            LivestreamManager liveStream = LivestreamManager.instance;
            liveStream.connect(savedLivestreamId);
        }
    }

    /**
     * Hides every scoring and editing control, and shows the match length by checking its radio
     * button before disabling all three.
     */
    public final void enterLiveMode(){
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1Button.setVisibility(View.INVISIBLE);
        team2Button.setVisibility(View.INVISIBLE);
        frameButton.setVisibility(View.INVISIBLE);
        int segmentId = segment;
        if(segmentId==1){
            segment1Button.toggle();
        }else if(segmentId==2){
            segment2Button.toggle();
        }else if(segmentId==3){
            segment3Button.toggle();
        }
        segment1Button.setEnabled(false);
        segment2Button.setEnabled(false);
        segment3Button.setEnabled(false);

    }

    /**
     * Only the source device publishes, so a viewer's screen never sends updates.
     */
    public final void syncLiveState(){
        if (isLiveSourceUser) {
            LivestreamManager.instance.publish(buildCurrentModel());
        }
    }

}
