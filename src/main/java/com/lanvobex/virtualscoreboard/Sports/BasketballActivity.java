/*
 * Runs a basketball scoreboard screen: two team scores, team fouls capped at a limit, a period
 * counter with overtime, and a clock kept in tenths of a second. onCreate reads the rules from the
 * launching intent, then layers a stored SportModel and, on recreation, the instance-state bundle
 * on top before refreshing the score, foul, clock and period labels. Tap handlers change the
 * counters, refresh their labels and call pushLiveState, which forwards a snapshot from
 * createSportModel to the live stream only once isSharing is set. edit switches the same buttons
 * between adding and subtracting and applies the edit fields on exit; clean reuses it to leave
 * edit mode before resetting. When the activity finishes, onPause hands a snapshot to
 * ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import base.BaseActivity;

import ads.AdManager;

import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import callbacks.DelayedRunnable;
import callbacks.LiveStateListener;
import callbacks.TickRunnable;

public class BasketballActivity extends BaseActivity {

    // Initialize game variables
    // Variables start at a default value but their value will either be 0 if user entered empty values or will be the values on the last screen
    public int quarterTime;
    /**
     * Fouls per team stop increasing at this value; with 0 the foul buttons never add anything.
     */
    public int foulsLimit;
    public int overtime;
    /**
     * Periods above this count display as overtime, e.g. period 6 with 4 periods shows 2OT; the
     * edit fields cannot set a period past it.
     */
    public int numPeriods;

    /**
     * tempo is the clock in tenths of a second (600 per minute), the unit updateTimerLabel and
     * edit convert from; quarterTime is copied into it directly, so it uses the same unit. period
     * starts at 1.
     */
    public int score1, score2, fouls1, fouls2, tempo, period;
    /**
     * isSharing gates pushLiveState; isEditing turns the score and foul buttons into subtraction;
     * isWatchingLive makes the screen a display-only viewer.
     */
    public boolean isTiming, isEditing, showRestart, isSharing, isWatchingLive;
    /**
     * Fallback for rule extras missing from the intent.
     */
    public static final int DEFAULT_VALUE = 0;
    public int livestreamId;

    /**
     * Drives the running clock; startTimer replaces it on each start, and stopTimer and onDestroy
     * clear its pending callbacks.
     */
    public Handler handler;
    public CountDownTimer countDownTimer;
    /**
     * Snapshot passed in by the launcher; it is also handed back to ScoreboardStore.save when the
     * activity finishes.
     */
    public SportModel savedState;
    public MediaPlayer hornPlayer;
    public String sport = "Basketball";

    public Button team1Button1, team1Button2, team1Button3, backButton, clearButton, team2Button1, team2Button2, team2Button3, foulsTeam1Button, foulsTeam2Button, shareButton, editButton, restartButton;
    public TextView timerLabel, nameTeam1Label, nameTeam2Label, scoreTeam1Label, scoreTeam2Label, periodLabel, foulsTeam1Label, foulsTeam2Label;

    public EditText changeMinutesField, changeSecondsField, changePeriodField, changeNameTeam1Field, changeNameTeam2Field;
    public ImageButton playButton;

    /**
     * Shows a regular period as a localized ordinal (period 2 as the second), and any period past
     * numPeriods as overtime: 4 periods and period 5 give 1OT.
     */
    @SuppressLint("SetTextI18n")
    public final void updatePeriodLabel() {
        if (period <= numPeriods){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
            } else {
                // Caso o Android seja menor que a versão Nougat(7), a formatação acima não funciona
                periodLabel.setText("" + period);
            }
        } else {
            periodLabel.setText((period - numPeriods) + "OT");
        }
    }

    /**
     * Formats tempo as MM:SS from one minute up and SS.t below it. Example: 754 gives minutes 1
     * and seconds (754-600)/10 = 15, so 01:15; 87 gives 08.7. Tenths are dropped in the minute
     * format.
     */
    public final void updateTimerLabel() {
        if (tempo >= 600) {
            int minutes = tempo / 600;
            int seconds = ((tempo - (minutes  * 600)) / 10);
            timerLabel.setText(String.format("%02d:%02d", minutes, seconds));
        } else {
            int seconds = (tempo / 10);
            int fraction = (tempo - (seconds * 10));
            timerLabel.setText(String.format("%02d.%01d", seconds, fraction));
        }
    }

    /**
     * The mode comes from the button's own caption, flipped first: Edit becomes Done and enters
     * edit mode, Done becomes Edit and applies the edited values. A caption matching neither
     * leaves the mode as it is, but the live state is still pushed.
     */
    public void edit(View sender) {

        Button button = (Button) sender;

        if (button.getText().toString().equals(getString(R.string.Edit))) {
            button.setText(getString(R.string.Done));
        } else if (button.getText().toString().equals(getString(R.string.Done))) {
            button.setText(getString(R.string.Edit));
        }

        if (button.getText().toString().equals(getString(R.string.Done))) {
            // The clock is stopped so tempo cannot change while the minute and second fields are
            // filled from it.
            stopTimer();
            isEditing = true;
            nameTeam1Label.setVisibility(View.INVISIBLE);
            nameTeam2Label.setVisibility(View.INVISIBLE);
            changeMinutesField.setVisibility(View.VISIBLE);
            changeSecondsField.setVisibility(View.VISIBLE);
            changePeriodField.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            // In edit mode the same buttons subtract; addRemovePontos and addRemoveFaltas check
            // isEditing to decide.
            team1Button1.setText("-1");
            team1Button2.setText("-2");
            team1Button3.setText("-3");
            team2Button1.setText("-1");
            team2Button2.setText("-2");
            team2Button3.setText("-3");
            foulsTeam1Button.setText("-");
            foulsTeam2Button.setText("-");
            // Fields are seeded from the current clock, e.g. tempo 1500 shows 02 and 30.
            int minutes = tempo / 600;
            int seconds = ((tempo - (minutes * 600)) / 10);
            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds));
            changePeriodField.setText(String.format("%d", period));

            changeNameTeam1Field.setText(String.format("%s", nameTeam1Label.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2Label.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            // Counters already at zero lose their minus buttons so they cannot go below zero.
            hideEmptyScoreButtons();
        } else if (button.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;
            nameTeam1Label.setVisibility(View.VISIBLE);
            nameTeam2Label.setVisibility(View.VISIBLE);
            changeMinutesField.setVisibility(View.INVISIBLE);
            changeSecondsField.setVisibility(View.INVISIBLE);
            changePeriodField.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            team1Button1.setText("+1");
            team1Button2.setText("+2");
            team1Button3.setText("+3");
            team2Button1.setText("+1");
            team2Button2.setText("+2");
            team2Button3.setText("+3");
            foulsTeam1Button.setText("+");
            foulsTeam2Button.setText("+");
            // Every score and foul button is shown again, undoing what hideEmptyScoreButtons hid.
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            foulsTeam1Button.setVisibility(View.VISIBLE);
            foulsTeam2Button.setVisibility(View.VISIBLE);
            nameTeam1Label.setText(changeNameTeam1Field.getText());
            nameTeam2Label.setText(changeNameTeam2Field.getText());
            // The clock is replaced only when both fields have text; minutes 2 and seconds 30 give
            // 2*60*10 + 30*10 = 1500 tenths.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                int tempoEmMinutos = Integer.valueOf((changeMinutesField.getText()).toString()) * 60;
                tempoEmMinutos *= 10;
                int tempoEmSegundos = Integer.valueOf((changeSecondsField.getText()).toString()) * 10;
                tempo = tempoEmMinutos;
                tempo += tempoEmSegundos;
            }
            // The period changes only to a value no greater than numPeriods, so overtime periods
            // cannot be entered here.
            if (changePeriodField.getText().length() > 0 && Integer.valueOf((changePeriodField.getText()).toString()) <= numPeriods) {
                period = Integer.valueOf((changePeriodField.getText()).toString());
            }
            if (showRestart) {
                restartButton.setVisibility(View.VISIBLE);
            }
            updateTimerLabel();
            updatePeriodLabel();
            // Closes the keyboard opened by the fields; a NullPointerException from the manager
            // lookup is logged instead of ending the activity.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(sender.getWindowToken(), 0);
            } catch (NullPointerException E) {
                E.printStackTrace();
            }
            // Reapplies the app's window settings once the keyboard is dismissed.
            MyApplication.applyWindowSettings(BasketballActivity.this);
        }
        // Sent on both transitions so viewers see the edited clock, period and names.
        pushLiveState();
    }

    /**
     * Builds the screen in a fixed order: rules from the intent, views, starting values, then the
     * stored SportModel and last the recreation bundle, so the bundle wins when both exist. Labels
     * are drawn only after all sources are applied.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball);
        Analytics.logSport(sport);
        ScoreboardStore.setSport(sport);

        // Show the opening ad only on a fresh start
        final AdManager adManager = AdManager.instance;
        final Intent intent = getIntent();
        // The ad runs only if it has not been shown yet, the intent does not set firstOpenAd to
        // false, and this is not a recreation.
        if (!adManager.adShown && intent.getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.show(this, intent.getExtras());
        }

        MyApplication.applyWindowSettings(BasketballActivity.this);

        // Get game variables passed in the intent
        quarterTime = (int) getIntent().getDoubleExtra("basketball_quarterTime",DEFAULT_VALUE);
        foulsLimit = (int) getIntent().getDoubleExtra("basketball_foulsNumber",DEFAULT_VALUE);
        overtime = (int) getIntent().getDoubleExtra("basketball_overtime",DEFAULT_VALUE);
        numPeriods = (int) getIntent().getDoubleExtra("basketball_numPeriods",DEFAULT_VALUE);

        // Read before restoreState, which checks it before rejoining a saved stream.
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive",false);
        livestreamId = getIntent().getIntExtra("livestreamId",0);

        // Null when nothing stored was passed, in which case restoreState is skipped.
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

        // Initialize UI views
        team1Button1 = findViewById(R.id.team1button1);
        team1Button2 = findViewById(R.id.team1button2);
        team1Button3 = findViewById(R.id.team1button3);
        team2Button1 = findViewById(R.id.team2button1);
        team2Button2 = findViewById(R.id.team2button2);
        team2Button3 = findViewById(R.id.team2button3);
        foulsTeam1Button = findViewById(R.id.foulsteam1button);
        foulsTeam2Button = findViewById(R.id.foulsteam2button);
        playButton = findViewById(R.id.playButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);
        timerLabel = findViewById(R.id.timerLabel);
        nameTeam1Label = findViewById(R.id.nameTeam1);
        nameTeam2Label = findViewById(R.id.nameTeam2);
        scoreTeam1Label = findViewById(R.id.scoreTeam1);
        scoreTeam2Label = findViewById(R.id.scoreTeam2);
        periodLabel = findViewById(R.id.periodLabel);
        foulsTeam1Label = findViewById(R.id.foulsteam1label);
        foulsTeam2Label = findViewById(R.id.foulsteam2label);
        changeMinutesField = findViewById(R.id.changeMinutesField);
        changeSecondsField = findViewById(R.id.changeSecondsField);
        changePeriodField = findViewById(R.id.changePeriodField);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        // Sets listeners on the buttons
        View.OnTouchListener pressFadeListener = new PressFadeListener();

        // One shared listener fades each button while pressed; it returns false, so the buttons'
        // click handlers still fire.
        team1Button1.setOnTouchListener(pressFadeListener);
        team1Button2.setOnTouchListener(pressFadeListener);
        team1Button3.setOnTouchListener(pressFadeListener);
        team2Button1.setOnTouchListener(pressFadeListener);
        team2Button2.setOnTouchListener(pressFadeListener);
        team2Button3.setOnTouchListener(pressFadeListener);
        foulsTeam1Button.setOnTouchListener(pressFadeListener);
        foulsTeam2Button.setOnTouchListener(pressFadeListener);
        playButton.setOnTouchListener(pressFadeListener);
        backButton.setOnTouchListener(pressFadeListener);
        shareButton.setOnTouchListener(pressFadeListener);
        editButton.setOnTouchListener(pressFadeListener);
        clearButton.setOnTouchListener(pressFadeListener);
        restartButton.setOnTouchListener(pressFadeListener);

        // Set game variables
        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;

        // A new game starts with a full period clock in period 1; clean restores the same values.
        tempo = quarterTime;
        isTiming = false;
        showRestart = false;
        period = 1;

        // Released in onDestroy.
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // Restore last state
        if (savedState != null) {
            restoreState(savedState);
        }

        // (ONLY ON RECREATION) Restore game variables saved before the activity was recreated
        if (savedInstanceState != null) {
            // Keys match onSaveInstanceState; the period is stored under quarto.
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            fouls1 = savedInstanceState.getInt("fouls1");
            fouls2 = savedInstanceState.getInt("fouls2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            nameTeam1Label.setText(savedInstanceState.getString("name1"));
            nameTeam2Label.setText(savedInstanceState.getString("name2"));
        }

        updateScoreLabels();
        updateFoulsLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // A viewer gets a display-only board: the controls that change state are hidden, the
        // stream is joined by id and a LiveStateListener is attached.
        if (isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            foulsTeam1Button.setVisibility(View.INVISIBLE);
            foulsTeam2Button.setVisibility(View.INVISIBLE);

            final LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.join(livestreamId);
            liveStreamManager.setListener(new LiveStateListener(this));
        }
        // A local handler, separate from the timer's handler field, runs DelayedRunnable once
        // after 60 seconds.
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedRunnable(this, handler), 60000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves only when the activity is really finishing. The flag tells ScoreboardStore whether
        // the game differs from a fresh one (clock, period, scores or fouls changed) and this
        // screen is not a viewer; the earlier savedState and a new snapshot are passed with it.
        if (isFinishing()) {
            ScoreboardStore.save(((tempo != quarterTime || period != 1 || score1 != 0 || score2 != 0 || fouls1 != 0 || fouls2 != 0) && !isWatchingLive), savedState, createSportModel());
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Leaves the live stream after the default back handling.
        LiveStreamManager.instance.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyWindowSettings(BasketballActivity.this);
    }

    @Override
    public final void onDestroy() {
        // Drops any pending clock ticks before the activity goes away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hornPlayer != null) {
            // Frees the horn's media resources; nulling the field leaves no released player
            // referenced.
            hornPlayer.release();
            hornPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys must match those read in onCreate; names come from the labels, not the edit fields.
        savedInstanceState.putInt("score1", score1);
        savedInstanceState.putInt("score2", score2);
        savedInstanceState.putInt("fouls1", fouls1);
        savedInstanceState.putInt("fouls2", fouls2);
        savedInstanceState.putInt("tempo", tempo);
        savedInstanceState.putInt("quarto", period);
        savedInstanceState.putString("name1", nameTeam1Label.getText().toString());
        savedInstanceState.putString("name2", nameTeam2Label.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }

    public void share(View sender){
        final LiveStreamManager liveStreamManager = LiveStreamManager.instance;

        // A code of 0 means no stream has started yet, so one is started before the code goes into
        // the share text.
        if (liveStreamManager.code == 0){
            liveStreamManager.start();
        }

        // From here on each change is pushed to the stream.
        isSharing = true;

        pushLiveState();

        // Placeholders in order: team 1 name, both scores, team 2 name, two localized phrases
        // around the stream code, the code again in the link, and the sport name as a hashtag.
        String shareText = String.format("%s - %d X %d - %s / %s %d %s https://link.example/live?code=%d #VirtualScoreboard #%s",
                nameTeam1Label.getText(), 
                score1, 
                score2, 
                nameTeam2Label.getText(), 
                getString(R.string.ShareText1),
                liveStreamManager.code,
                getString(R.string.ShareText2),
                liveStreamManager.code,
                getString(R.string.Basketball));

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, shareText);
        // The code is shown both as the chooser title and through ShareHelper.
        startActivity(Intent.createChooser(i, getString(R.string.CodeAlert) + " " + liveStreamManager.code));

        ShareHelper.share(this, getString(R.string.CodeAlert) + " " + liveStreamManager.code);
    }

    public void startTimer(View sender) {

        // One control toggles: it starts the clock when idle and stops it otherwise.
        if (!isTiming) {
            playButton.setImageResource(R.drawable.pausebutton);
            isTiming = true;
            // A fresh Handler per start; the first tick is posted after 100 ms, one unit of tempo.
            handler = new Handler();
            handler.postDelayed(new TickRunnable(this), 100);
        } else {
            stopTimer();
        }
        pushLiveState();
    }

    public final void updateFoulsLabels() {
        foulsTeam1Label.setText("" + fouls1);
        foulsTeam2Label.setText("" + fouls2);
    }

    public final void updateScoreLabels() {
        scoreTeam1Label.setText("" + score1);
        scoreTeam2Label.setText("" + score2);
    }

    /**
     * Snapshot used for live updates and the finish-time save; the period goes into the field
     * named quarto and date is in whole seconds since the epoch. livestreamId takes the manager's
     * current code, which share treats as no stream when 0.
     */
    public final SportModel createSportModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.fouls1 = fouls1;
        model.fouls2 = fouls2;
        model.tempo = tempo;
        model.quarto = period;
        model.name1 = nameTeam1Label.getText().toString();
        model.name2 = nameTeam2Label.getText().toString();
        model.isPlaying = isTiming;
        model.sport = sport;
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.instance.code;

        return model;
    }

    public final void stopTimer() {

        // Removes any pending tick from the timer handler.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        playButton.setImageResource(R.drawable.playbutton);
        isTiming = false;
    }

    public final void pushLiveState(){
        // Nothing is sent until share runs or restoreState rejoins a saved stream.
        if (isSharing) {
            final LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.update(createSportModel());
        }
    }

    public void clean(View sender){
        // Setting the caption to Done makes edit flip it to Edit and leave edit mode, applying the
        // fields; the reset below then overwrites the applied clock and period, while edited team
        // names remain.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;
        tempo = quarterTime;
        period = 1;
        showRestart = false;
        // Restart hidden and play shown, as on a new game.
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScoreLabels();
        updateFoulsLabels();
        updatePeriodLabel();
        pushLiveState();
    }

    /**
     * Copies counters and names from a stored model. A non-zero stream id resumes sharing by
     * joining that stream, unless this screen is a viewer.
     */
    public final void restoreState(SportModel model){
        tempo = model.tempo;
        period = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        fouls1 = model.fouls1;
        fouls2 = model.fouls2;
        nameTeam1Label.setText(model.name1);
        nameTeam2Label.setText(model.name2);
        int livestreamId = model.livestreamId;
        if (livestreamId != 0 && !isWatchingLive){
            isSharing = true;
            LiveStreamManager.instance.join(livestreamId);
        }
    }

    /**
     * Called in edit mode after each subtraction: a counter at or below zero is clamped to 0 and
     * its minus buttons hidden. Example: score1 is 2, pressing -3 gives -1, which becomes 0 and
     * hides the team 1 buttons. Callers refresh labels afterwards, so the clamped value is what
     * shows.
     */
    public final void hideEmptyScoreButtons() {
        if (score1 <= 0) {
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
        if (fouls1 <= 0) {
            foulsTeam1Button.setVisibility(View.INVISIBLE);
            fouls1 = 0;
        }
        if (fouls2 <= 0) {
            foulsTeam2Button.setVisibility(View.INVISIBLE);
            fouls2 = 0;
        }
    }

    /**
     * finish leads to onPause with isFinishing true, which saves the game.
     */
    public void backButtonPressed(View sender) { 
        LiveStreamManager.instance.close();
        finish();
    }

    /**
     * Adds a foul outside edit mode, up to foulsLimit, and removes one in edit mode. With a limit
     * of 5, the tap taking fouls from 4 to 5 shows the limit toast; later taps change nothing.
     */
    public void addRemoveFaltas(View sender) {
        if (sender == foulsTeam1Button && !isEditing) {
            if (fouls1 < foulsLimit) {
                fouls1 += 1;
                if (fouls1 == foulsLimit) {
                    String foulsFinalText = String.format("%s\n%s", getString(R.string.nFouls, foulsLimit), getString(R.string.Fouls_Text));
                    Toast.makeText(BasketballActivity.this, foulsFinalText, Toast.LENGTH_LONG).show();
                }
            }
        } else if (sender == foulsTeam1Button && isEditing) {
            fouls1 -= 1;
            hideEmptyScoreButtons();
        } else if (sender == foulsTeam2Button && !isEditing) {
            if (fouls2 < foulsLimit) {
                fouls2 += 1;
                if (fouls2 == foulsLimit) {
                    String foulsFinalText = String.format("%s\n%s", getString(R.string.nFouls, foulsLimit), getString(R.string.Fouls_Text));
                    Toast.makeText(BasketballActivity.this, foulsFinalText, Toast.LENGTH_LONG).show();
                }
            }
        } else if (sender == foulsTeam2Button && isEditing) {
            fouls2 -= 1;
            hideEmptyScoreButtons();
        }

        updateFoulsLabels();
        pushLiveState();
    }

    /**
     * Each score button maps to a fixed amount, added normally and subtracted in edit mode. The
     * sender is matched by identity, so any other view only refreshes labels and pushes state.
     */
    public void addRemovePontos(View sender) {
        if (sender == team1Button1 && !isEditing) {
            score1 += 1;
        } else if (sender == team1Button1 && isEditing) {
            score1 -= 1;
            hideEmptyScoreButtons();
        } else if (sender == team1Button2 && !isEditing) {
            score1 += 2;
        } else if (sender == team1Button2 && isEditing) {
            score1 -= 2;
            hideEmptyScoreButtons();
        } else if (sender == team1Button3 && !isEditing) {
            score1 += 3;
        } else if (sender == team1Button3 && isEditing) {
            score1 -= 3;
            hideEmptyScoreButtons();
        } else if (sender == team2Button1 && !isEditing) {
            score2 += 1;
        } else if (sender == team2Button1 && isEditing) {
            score2 -= 1;
            hideEmptyScoreButtons();
        } else if (sender == team2Button2 && !isEditing) {
            score2 += 2;
        } else if (sender == team2Button2 && isEditing) {
            score2 -= 2;
            hideEmptyScoreButtons();
        } else if (sender == team2Button3 && !isEditing) {
            score2 += 3;
        } else if (sender == team2Button3 && isEditing) {
            score2 -= 3;
            hideEmptyScoreButtons();
        }

        updateScoreLabels();
        pushLiveState();
    }
}
