/*
 * Runs a badminton scoreboard screen. Point taps go through addRemovePontos, which calls onSetWon
 * when a set is decided, and onSetWon ends the match once a team reaches the number of sets the
 * chosen format needs. The score, sets, period and format live in fields that all handlers share,
 * and once isLive is set every change is pushed to the live stream through syncLiveScore. State is
 * first taken from an intent SportModel and then overridden by a saved Bundle, and a finishing
 * screen hands a SportModel to ScoreboardStore. A viewer of a live stream gets a layout with
 * editing hidden, with a LiveCallback registered as the listener.
 */
package com.lanvobex.virtualscoreboard.Sports;

import ads.AdManager;

import analytics.Analytics;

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

import bundles.BundleHelper;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import info.hoang8f.android.segmented.SegmentedGroup;

import intents.IntentFactory;

import live.LiveCallback;

import util.ActivityHelper;
import util.LiveStreamManager;
import util.ScoreboardStore;
import util.ShareHelper;

public class BadmintonActivity extends g_2 {

    public static final int ZERO = 0;

    public Button team1ScoreButton, team2ScoreButton;
    public Button setsTeam1Button, setsTeam2Button;
    public Button backButton, shareButton, editButton, clearButton, restartButton;
    public TextView team1NameLabel, team2NameLabel;
    public TextView team1ScoreLabel, team2ScoreLabel;
    public TextView periodLabel;
    public TextView team1SetsLabel, team2SetsLabel;
    public EditText team1NameField, team2NameField;
    public SegmentedGroup segmentedControl;
    public RadioButton segmentButton1, segmentButton2, segmentButton3;

    public int score1, score2;
    public int sets1, sets2;
    public int period;
    public int pointsPerSet;
    /**
     * Match format chosen with the segmented buttons: 1, 2 or 3 is the number of sets a team must
     * win to take the match. At 0 no branch in onSetWon ends the match.
     */
    public int segment = 0;
    public boolean editMode;
    /**
     * Stream id read from the intent, used only when this screen watches someone else's stream.
     */
    public int livestreamId;

    /**
     * True once this device is broadcasting, either after share or after restoring a model that
     * carries a stream id. Only then does syncLiveScore push updates.
     */
    public boolean isLive = false;
    /**
     * True when the screen only watches another device's stream. It hides the controls and skips
     * the save flag and the finish UI changes.
     */
    public boolean isWatchingLive = false;

    public SportModel sportModel;

    public String sport = "Badminton";

    public boolean gameOver;

    public final void updatePeriodLabel() {
        // ICU MessageFormat with an ordinal argument needs API 24. On that path 1 is shown as an
        // ordinal such as "1st", while older devices show the bare number.
        if (Build.VERSION.SDK_INT >= 24) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
        } else {
            periodLabel.setText(new StringBuilder().append("").append(period).toString());
        }
    }

    public final void updateSetsLabels() {
        team1SetsLabel.setText(new StringBuilder().append("").append(sets1).toString());
        team2SetsLabel.setText(new StringBuilder().append("").append(sets2).toString());
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_badminton);

        // The sport name is passed so analytics and the store key their records by sport. The same
        // string goes into each SportModel.
        Analytics.logSportOpened(sport);

        ScoreboardStore.openSport(sport);

        /**
         * Ads initialization
         */
        AdManager adManager = AdManager.INSTANCE;
        // The ad is shown only if none has been shown yet and the intent does not turn it off (the
        // extra defaults to true). It is also skipped when the activity is recreated from a saved
        // Bundle, so a rotation does not show it again.
        if (!adManager.adShown && getIntent().getBooleanExtra("firstOpenAd", true)) {
            if (savedInstanceState == null) {
                adManager.showAd(this, getIntent().getExtras());
            }
        }

        MyApplication.applyWindowSettings(this);

        // The extra is read as a double and truncated to int. It defaults to 0 when it is missing.
        pointsPerSet = (int) getIntent().getDoubleExtra("badminton_pointsPerSet",0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        sportModel = (SportModel) getIntent().getSerializableExtra("saveState");

        team1ScoreButton = (Button) findViewById(R.id.team1button1);
        team2ScoreButton = (Button) findViewById(R.id.team2button1);
        setsTeam1Button = (Button) findViewById(R.id.setsteam1button);
        setsTeam2Button = (Button) findViewById(R.id.setsteam2button);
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
        team1NameField = (EditText) findViewById(R.id.changeNameTeam1Field);
        team2NameField = (EditText) findViewById(R.id.changeNameTeam2Field);
        segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
        segmentButton1 = (RadioButton) findViewById(R.id.segmentedButton1);
        segmentButton2 = (RadioButton) findViewById(R.id.segmentedButton2);
        segmentButton3 = (RadioButton) findViewById(R.id.segmentedButton3);


        TouchAlphaListener touchListener = new TouchAlphaListener();
        team1ScoreButton.setOnTouchListener(touchListener);
        team2ScoreButton.setOnTouchListener(touchListener);
        setsTeam1Button.setOnTouchListener(touchListener);
        setsTeam2Button.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        segmentButton1.setText(String.format(getString(R.string.nSet), 1));
        segmentButton2.setText(String.format(getString(R.string.nSets), 3));
        segmentButton3.setText(String.format(getString(R.string.nSets), 5));

        // Defaults for a fresh match. They are set before the two restore steps so that either
        // step can override them.
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        gameOver = false;
        period = 1;

        // restoreState sets the name labels, so it must run after the findViewById calls above.
        if (sportModel != null) {
            restoreState(sportModel);
        }

        // A recreated activity's Bundle wins over the intent model. The intent still carries the
        // model it was started with, which may be older than the live values.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            // The "quarto" key must match the one written in onSaveInstanceState.
            period = savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            gameOver = savedInstanceState.getBoolean("gameOver");
            isLive = savedInstanceState.getBoolean("isLive");
            team1NameLabel.setText(savedInstanceState.getString("name1"));
            team2NameLabel.setText(savedInstanceState.getString("name2"));
        }

        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();

        // A finished match hides the format selector and offers restart. Viewers never get the
        // restart control.
        if (gameOver && !isWatchingLive) {
            segmentedControl.setVisibility(View.INVISIBLE);
            restartButton.setVisibility(View.VISIBLE);
        }

        // showLiveMode runs after the restore steps so it can check the radio button for the
        // restored segment.
        if (isWatchingLive) {
            showLiveMode();
            LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
            liveStreamManager.connect(livestreamId);
            liveStreamManager.listen(new LiveCallback(this));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Saving happens only when the activity is really closing, not on every pause such as a
        // rotation or going to the background.
        if (isFinishing()) {

            // Any difference from the starting values (period 1, all counts 0) counts as a change.
            // Names and format are not compared.
            boolean changed = period != 1 || score1 != 0 || score2 != 0 || sets1 != 0 || sets2 != 0;

            if (changed && !isWatchingLive) {
                // The first argument is true only for a changed match that this device scores
                // itself. In every other case false is passed with the same models.
                ScoreboardStore.saveState(true, sportModel, buildSportModel());
            } else {
                ScoreboardStore.saveState(false, sportModel, buildSportModel());
            }
        }
    }

    /**
     * Every value restored in onCreate is written under the same key here, including period under
     * "quarto".
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("sets1", sets1);
        outState.putInt("sets2", sets2);
        outState.putInt("quarto", period);
        outState.putInt("segment", segment);
        outState.putBoolean("gameOver", gameOver);
        outState.putBoolean("isLive", isLive);
        BundleHelper.putText(team1NameLabel, outState, "name1");
        BundleHelper.putText(team2NameLabel, outState, "name2");

        super.onSaveInstanceState(outState);
    }

    public void share(View view) {
        LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
        // A code of 0 means no stream exists yet, so one is created before the code is placed in
        // the share text.
        if (liveStreamManager.code == 0) {
            liveStreamManager.create();
        }

        // Setting isLive before syncing makes the current score the first update of the stream.
        isLive = true;
        syncLiveScore();

        String subject = getString(R.string.Badminton);

        Intent sendIntent = IntentFactory.create(
                "android.intent.action.SEND",
                "text/plain",
                "android.intent.extra.TEXT",
                String.format(
                        "%s - %d X %d - %s / %s %d %s https://livescores.example/live?code=%d #VirtualScoreboard #%s",
                        team1NameLabel.getText(),
                        score1,
                        score2,
                        team2NameLabel.getText(),
                        getString(R.string.ShareText1),
                        liveStreamManager.code,
                        getString(R.string.ShareText2),
                        liveStreamManager.code,
                        subject
                )
        );

        // The chooser title and the message that follows both show the stream code, so the user
        // can pass it on without the share text.
        startActivity(
                Intent.createChooser(
                        sendIntent,
                        getString(R.string.CodeAlert) + " " + liveStreamManager.code
                )
        );
        ShareHelper.showMessage(
                this,
                getString(R.string.CodeAlert) + " " + liveStreamManager.code
        );
    }

    /**
     * Reached from the sets button that is visible only in edit mode. It removes one set and also
     * steps the period back, undoing what onSetWon did.
     */
    public void team1SetsButtonPressed(View view) {
        sets1--;
        updateSetsLabels();
        // A count pushed below zero is clamped back to 0 here, and the button is hidden.
        hideZeroButtons();
        // The game stays over only if a team still meets the win threshold. Example: segment 2 and
        // sets going from 2–0 to 1–0 clears gameOver.
        gameOver = gameOver && (sets1 >= segment || sets2 >= segment);

        period--;
        updatePeriodLabel();
        syncLiveScore();
    }

    public void team2SetsButtonPressed(View view) {
        sets2--;
        updateSetsLabels();
        hideZeroButtons();
        gameOver = gameOver && (sets1 >= segment || sets2 >= segment);

        period--;
        updatePeriodLabel();
        syncLiveScore();
    }

    /**
     * Called with 1 or 2 for the set winner. It credits the set, advances the period, checks
     * whether the match is won, and always resets the point scores to 0.
     */
    public final void onSetWon(int team) {
        String winnerAlertString = "";
        // Holds the state before this set, so the finish actions below run only on the transition
        // into game over.
        boolean wasGameOver = gameOver;
        if (team == 1)
            sets1++;
        else if (team == 2)
            sets2++;

        updateSetsLabels();
        // The period advances before the win check, so the deciding set still moves it on.
        // Example: segment 2 at 2–0 leaves period at 3. After the match is over, further sets
        // leave it alone.
        if (!gameOver) {
            period++;
            updatePeriodLabel();
        }

        // Each branch needs exactly segment sets. Because only one set is added per call, the
        // first team to reach that count triggers it: one set, best of three, best of five.
        if (segment == 1) {
            if (sets1 == 1) {
                gameOver = true;
                winnerAlertString = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(BadmintonActivity.this, winnerAlertString, Toast.LENGTH_LONG).show();
            } else if (sets2 == 1) {
                gameOver = true;
                winnerAlertString = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(BadmintonActivity.this, winnerAlertString, Toast.LENGTH_LONG).show();
            }

        } else if (segment == 2) {
            if (sets1 == 2) {
                gameOver = true;
                winnerAlertString = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(BadmintonActivity.this, winnerAlertString, Toast.LENGTH_LONG).show();
            } else if (sets2 == 2) {
                gameOver = true;
                winnerAlertString = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(BadmintonActivity.this, winnerAlertString, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 3) {
            if (sets1 == 3) {
                gameOver = true;
                winnerAlertString = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(BadmintonActivity.this, winnerAlertString, Toast.LENGTH_LONG).show();
            } else if (sets2 == 3) {
                gameOver = true;
                winnerAlertString = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(BadmintonActivity.this, winnerAlertString, Toast.LENGTH_LONG).show();
            }
        }

        // Viewers keep their own layout, but ActivityHelper is told about the finish on both
        // sides.
        if (gameOver && !wasGameOver) {
            if (!isWatchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logGameFinished(sport);
            }
            ActivityHelper.onGameFinished(this);
        }

        // Points reset after every set, including the one that ends the match.
        score1 = 0;
        score2 = 0;

        updateScoreLabels();
    }

    public final void updateScoreLabels() {
        team1ScoreLabel.setText(new StringBuilder().append("").append(score1).toString());
        team2ScoreLabel.setText(new StringBuilder().append("").append(score2).toString());
    }

    /**
     * Snapshot of the current screen used for saving and for live updates. Names come from the
     * labels, not the edit fields, and the date is in whole seconds since the epoch.
     */
    public final SportModel buildSportModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.quarto = period;
        model.name1 = team1NameLabel.getText().toString();
        model.name2 = team2NameLabel.getText().toString();
        model.sport = sport;
        model.sets1 = sets1;
        model.sets2 = sets2;
        model.segment = segment;
        model.date = System.currentTimeMillis() / 1000;
        // The id comes from the shared stream manager, so it is 0 until a stream exists.
        model.livestreamId = LiveStreamManager.INSTANCE.code;
        return model;
    }

    /**
     * Viewer layout: the controls for scoring, editing and sharing are hidden, and the format
     * selector shows the streamed format but is disabled.
     */
    public final void showLiveMode() {
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1ScoreButton.setVisibility(View.INVISIBLE);
        team2ScoreButton.setVisibility(View.INVISIBLE);

        // segment values follow segmentButtonPressed: 1, 3 or 5 sets
        if (segment == 1) {
            segmentButton1.toggle();
        } else if (segment == 2) {
            segmentButton2.toggle();
        } else if (segment == 3) {
            segmentButton3.toggle();
        }

        segmentButton1.setEnabled(false);
        segmentButton2.setEnabled(false);
        segmentButton3.setEnabled(false);
    }

    public final void syncLiveScore() {
        if (isLive) {
            LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
            liveStreamManager.update(buildSportModel());
        }
    }

    /**
     * Copies a saved model into the fields and labels without updating any other views. onCreate
     * refreshes the score, set and period labels afterwards.
     */
    public final void restoreState(SportModel sportModel) {
        period = sportModel.quarto;
        score1 = sportModel.score1;
        score2 = sportModel.score2;
        sets1 = sportModel.sets1;
        sets2 = sportModel.sets2;
        segment = sportModel.segment;
        team1NameLabel.setText(sportModel.name1);
        team2NameLabel.setText(sportModel.name2);

        // A model saved while broadcasting reconnects this device as broadcaster. A viewer skips
        // this and connects through onCreate instead.
        if (sportModel.livestreamId != 0 && !isWatchingLive) {
            isLive = true;
            LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
            liveStreamManager.connect(sportModel.livestreamId);
        }
    }

    /**
     * Hides each minus or sets button whose count has reached zero or below, and clamps that count
     * to 0. Edit-mode decrements therefore can never leave negatives.
     */
    public final void hideZeroButtons() {
        if (score1 <= 0) {
            team1ScoreButton.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2ScoreButton.setVisibility(View.INVISIBLE);
            score2 = 0;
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

    /**
     * The same two buttons add points in normal mode and subtract in edit mode. editMode picks the
     * branch for the tapped view.
     */
    public void addRemovePontos(View view) {
        if (view == team1ScoreButton && !editMode) {
            // The first point locks the format, so the set threshold in onSetWon cannot change
            // mid-match.
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);

            score1++;
            // A set is won at pointsPerSet or more with a two-point lead, or at 30–29. With 21
            // points per set: 21–19 wins, 21–20 continues, 22–20 wins, and 30–29 ends the set even
            // without a two-point lead.
            if ((score1 >= pointsPerSet && score1 >= score2 + 2) || (score1 == 30 && score2 == 29))
                onSetWon(1);

        } else if (view == team1ScoreButton && editMode) {
            score1--;
            hideZeroButtons();
        } else if (view == team2ScoreButton && !editMode) {
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);

            score2++;
            if ((score2 >= pointsPerSet && score2 >= score1 + 2) || (score2 == 30 && score1 == 29))
                onSetWon(2);

        } else if (view == team2ScoreButton && editMode) {
            score2--;
            hideZeroButtons();
        }

        // Runs for every branch, including after onSetWon has reset both scores.
        updateScoreLabels();
        syncLiveScore();
    }

    public void backButtonPressed(View view) {
        LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
        // The stream is stopped before finish, so onPause's save still reads LiveStreamManager's
        // current code.
        liveStreamManager.stop();
        finish();
    }

    /**
     * Setting the text to Done first makes edit flip it to Edit, so clearing always leaves edit
     * mode, whatever mode was active before.
     */
    public void clean(View view) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        period = 1;
        gameOver = false;
        // A reset match may pick a new format again, since addRemovePontos disabled the selector.
        segmentButton1.setEnabled(true);
        segmentButton2.setEnabled(true);
        segmentButton3.setEnabled(true);
        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        syncLiveScore();
    }

    /**
     * The button's text is the mode state: the first block flips Edit and Done, and the second
     * block applies the mode the new text names.
     */
    public void edit(View view) {
        Button toggleButton = (Button) view;

        if (toggleButton.getText().toString().equals(getString(R.string.Edit))) {
            toggleButton.setText(getString(R.string.Done));
        } else if (toggleButton.getText().toString().equals(getString(R.string.Done))) {
            toggleButton.setText(getString(R.string.Edit));
        }

        if (toggleButton.getText().toString().equals(getString(R.string.Done))) {
            editMode = true;

            team1NameLabel.setVisibility(View.INVISIBLE);
            team2NameLabel.setVisibility(View.INVISIBLE);
            team1NameField.setVisibility(View.VISIBLE);
            team2NameField.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

            periodLabel.setVisibility(View.INVISIBLE);

            // In edit mode the score buttons subtract, and hideZeroButtons then hides those
            // already at zero.
            team1ScoreButton.setText("-");
            team2ScoreButton.setText("-");
            setsTeam1Button.setVisibility(View.VISIBLE);
            setsTeam2Button.setVisibility(View.VISIBLE);

            team1NameField.setText(String.format("%s", team1NameLabel.getText()));
            team2NameField.setText(String.format("%s", team2NameLabel.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            team1NameField.clearFocus();
            team2NameField.clearFocus();

            hideZeroButtons();

        } else if (toggleButton.getText().toString().equals(getString(R.string.Edit))) {
            editMode = false;

            team1NameLabel.setVisibility(View.VISIBLE);
            team2NameLabel.setVisibility(View.VISIBLE);
            team1NameField.setVisibility(View.INVISIBLE);
            team2NameField.setVisibility(View.INVISIBLE);

            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);

            periodLabel.setVisibility(View.VISIBLE);

            team1ScoreButton.setText("+");
            team2ScoreButton.setText("+");
            team1ScoreButton.setVisibility(View.VISIBLE);
            team2ScoreButton.setVisibility(View.VISIBLE);
            setsTeam1Button.setVisibility(View.INVISIBLE);
            setsTeam2Button.setVisibility(View.INVISIBLE);

            // Leaving edit mode commits the typed names to the labels, which are what
            // buildSportModel and the share text read.
            team1NameLabel.setText(team1NameField.getText());
            team2NameLabel.setText(team2NameField.getText());

            // The restart button was hidden on entering edit mode and comes back only for a
            // finished match.
            if (gameOver)
                restartButton.setVisibility(View.VISIBLE);

            InputMethodManager imm = null;
            // A failure to get the keyboard service is only logged, so leaving edit mode still
            // completes.
            try {
                imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyWindowSettings(this);
        }
        // Sends names and scores changed while editing to the stream in either direction of the
        // toggle.
        syncLiveScore();
    }

    @Override
    public final void onBackPressed() {
        // The system back press also stops the stream, matching backButtonPressed.
        super.onBackPressed();
        LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
        liveStreamManager.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Window settings are reapplied each time the screen returns to the foreground, as in
        // onCreate and on leaving edit mode.
        MyApplication.applyWindowSettings(this);
    }

    /**
     * The three buttons map to 1, 2 and 3, the number of set wins onSetWon requires. Other views
     * leave segment unchanged.
     */
    public void segmentButtonPressed(View view) {
        if (view == segmentButton1) {
            segment = 1;
        } else if (view == segmentButton2) {
            segment = 2;
        } else if (view == segmentButton3) {
            segment = 3;
        }
    }
}
