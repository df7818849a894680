/*
 * Runs a basketball scoreboard with a game clock and a shot clock, both counted in tenths of a
 * second. onCreate reads the period length, foul limit, period count and shot-clock presets from
 * the intent. It then lays a saved SportModel, and after that any saved instance state, over the
 * defaults before drawing the labels. Score, foul, shot-clock and edit handlers change state,
 * redraw the affected labels and end in pushLiveState, which sends a snapshot to LiveStreamManager
 * once sharing is on. In watch-only mode the controls are hidden and a LiveStreamListener is
 * attached. When the screen finishes, onPause hands the snapshot and a progress flag to
 * ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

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

import f.g_2;

import ads.AdManager;

import analytics.Analytics;

import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import callbacks.DelayedAdRunnable;
import callbacks.LiveStreamListener;
import callbacks.TimerTickRunnable;

/**
 * All scoreboard state lives in public fields, and TimerTickRunnable, DelayedAdRunnable and
 * LiveStreamListener are each constructed with this activity.
 */
public class BasketballShotClockActivity extends g_2 {

    /**
     * Used both as the starting score and foul count and as the livestream code value that makes
     * share create a stream. restoreState treats it as meaning the model has no saved stream.
     */
    public static final int DEFAULT_ZERO = 0;

    /**
     * Model passed in the saveState extra, null for a new game. It is restored in onCreate and
     * handed back to ScoreboardStore.saveGame alongside the new snapshot when the screen finishes.
     */
    public SportModel savedModel;
    /**
     * Feeds analytics, store registration and the sport field of every built SportModel.
     */
    public String sport = "Basketball";

    public Button team1Button1;
    public Button team1Button2;
    public Button team1Button3;
    public Button team2Button1;
    public Button team2Button2;
    public Button team2Button3;
    public Button foulsTeam1Button;
    public Button foulsTeam2Button;
    public ImageButton playButton;
    public Button backButton;
    public Button shareButton;
    public Button editButton;
    public Button shotClockLeftButton;
    public Button shotClockRightButton;
    public Button restartButton;
    public TextView timerLabel;
    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView scoreTeam1Label;
    public TextView scoreTeam2Label;
    public TextView periodLabel;
    public TextView foulsTeam1Label;
    public TextView foulsTeam2Label;
    public TextView shotClockLabel;
    public EditText changeMinutesField;
    public EditText changeSecondsField;
    public EditText changePeriodField;
    public EditText changeNameTeam1Field;
    public EditText changeNameTeam2Field;
    public EditText shotClockField;
    public int team1Score;
    public int team2Score;
    public int team1Fouls;
    public int team2Fouls;

    /**
     * Shot-clock reset values in tenths, read from the intent. Preset2 is also the value after
     * expiry, the value on a new game and the fallback for unusable edited input.
     */
    public int shotClockPreset1;
    public int shotClockPreset2;
    /**
     * Period length in tenths. It sets the starting clock and is the baseline onPause compares
     * against to decide whether the game has progressed.
     */
    public int quarterTime;
    public int foulLimit;
    public int overtimeLength;
    public int periodCount;
    /**
     * Stream to join when isWatchingLive is set.
     */
    public int livestreamId;
    /**
     * Shot-clock time left in tenths; 240 displays as 24.0.
     */
    public int shotClockTenths;

    /**
     * Each handler is replaced on every start, and stopAllTimers clears whichever one is current.
     */
    public Handler gameHandler;
    public CountDownTimer gameCountDown;
    public Handler shotClockHandler;
    public CountDownTimer shotClockCountDown;
    /**
     * Played when the shot clock runs out; released in onDestroy.
     */
    public MediaPlayer hornPlayer;

    /**
     * Counts from 1, and values above periodCount are shown as overtime.
     */
    public int currentPeriod;
    public boolean isTimerRunning;
    /**
     * True while the edit button reads Done; it turns the score and foul buttons from adding into
     * subtracting.
     */
    public boolean isEditing;
    /**
     * Starts false; when it is true, leaving edit mode shows the restart button in place of the
     * shot clock label.
     */
    public boolean showRestartButton;
    /**
     * Game clock in tenths of a second, so one minute is 600.
     */
    public int remainingTenths;
    /**
     * Gate for pushLiveState, set by share, restoreState or restored instance state.
     */
    public boolean isLiveShared = false;
    public boolean isWatchingLive = false;

    /**
     * Shows regulation periods as ordinals where ICU MessageFormat exists (API 24 and up) and as
     * plain numbers before that. Overtime is shown as the count past periodCount: with 4 periods,
     * period 6 shows 2OT.
     */
    public final void updatePeriodLabel() {
        if (currentPeriod <= periodCount) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                periodLabel.setText(MessageFormat.format("{0,ordinal}", currentPeriod));
            }else{
                periodLabel.setText(currentPeriod + "");
            }
        } else {
            periodLabel.setText((currentPeriod - periodCount) + "OT");
        }
    }

    // Times are kept in tenths of a second
    public final void updateTimeLabels() {
        // At a minute or more the label shows mm:ss and drops the tenths, so 7230 tenths gives
        // 12:03. Under a minute it shows ss.t, so 455 gives 45.5.
        if (remainingTenths >= 600) {
            int minutes = remainingTenths / 600;
            int seconds = (remainingTenths % 600) / 10;
            timerLabel.setText(String.format("%02d:%02d", minutes, seconds));
        }else{
            int seconds = remainingTenths / 10;
            int tenths = remainingTenths % 10;
            timerLabel.setText(String.format("%02d.%01d", seconds, tenths));
        }
        // The shot clock always shows seconds and one tenth, so 85 gives 8.5.
        shotClockLabel.setText((shotClockTenths / 10) + "." + (shotClockTenths % 10));
    }

    /**
     * Removes pending delayed starts on both handlers as well as cancelling running countdowns, so
     * a pause within the 100 ms start delay still stops the clocks. It also resets the play icon.
     */
    public final void stopAllTimers() {
        if (gameHandler != null) gameHandler.removeCallbacksAndMessages(null);
        if (gameCountDown != null) gameCountDown.cancel();
        if (shotClockHandler != null) shotClockHandler.removeCallbacksAndMessages(null);
        if (shotClockCountDown != null) shotClockCountDown.cancel();
        playButton.setImageResource(R.drawable.playbutton);
        isTimerRunning = false;
    }

    /**
     * A single button toggles edit mode. Its label is flipped first and the branch below is chosen
     * by the new label, so a press while it reads Edit enters editing and a press while it reads
     * Done applies the fields.
     */
    public void edit(View v) {
        Button editBtn = (Button) v;
        if (editBtn.getText().toString().equals(getString(R.string.Edit))) {
            editBtn.setText(getString(R.string.Done));
        }
        else if (editBtn.getText().toString().equals(getString(R.string.Done))) {
            editBtn.setText(getString(R.string.Edit));
        }

        if (editBtn.getText().toString().equals(getString(R.string.Done))) {
            // The clocks stop on entry so the values copied into the fields cannot change while
            // they are being edited.
            stopAllTimers();
            isEditing = true;

            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            changeMinutesField.setVisibility(View.VISIBLE);
            changeSecondsField.setVisibility(View.VISIBLE);
            changePeriodField.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            team1Button1.setText("-1");
            team1Button2.setText("-2");
            team1Button3.setText("-3");
            team2Button1.setText("-1");
            team2Button2.setText("-2");
            team2Button3.setText("-3");
            foulsTeam1Button.setText("-");
            foulsTeam2Button.setText("-");

            // The fields hold whole minutes and seconds, so tenths are lost: 7235 tenths fills in
            // 12 and 03, and applying them gives back 7230.
            int minutes = remainingTenths / 600;
            int seconds = (remainingTenths % 600) / 10;

            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds));
            changePeriodField.setText(String.format("%d", currentPeriod));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            shotClockLabel.setVisibility(View.INVISIBLE);
            shotClockLeftButton.setVisibility(View.INVISIBLE);
            shotClockRightButton.setVisibility(View.INVISIBLE);
            shotClockField.setVisibility(View.VISIBLE);
            // Copies the displayed text, such as 24.0; the apply step strips the dot.
            shotClockField.setText(shotClockLabel.getText());

            // Hides the minus buttons for any score or foul count that is already zero.
            updateTeamButtonVisibility();
        }
        else if (editBtn.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;

            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeMinutesField.setVisibility(View.INVISIBLE);
            changeSecondsField.setVisibility(View.INVISIBLE);
            changePeriodField.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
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

            // Every adjust button is shown again here, undoing any that updateTeamButtonVisibility
            // hid.
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);

            foulsTeam1Button.setVisibility(View.VISIBLE);
            foulsTeam2Button.setVisibility(View.VISIBLE);

            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The clock changes only when both fields are non-empty. Minutes 5 and seconds 30 give
            // 5*600 + 30*10 = 3300 tenths.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                int minutes = Integer.valueOf(changeMinutesField.getText().toString());
                int seconds = Integer.valueOf(changeSecondsField.getText().toString());
                remainingTenths = (minutes * 60 * 10) + (seconds * 10);
            }
            if (changePeriodField.getText().length() > 0) {
                // A period above periodCount is ignored, so overtime cannot be chosen here.
                if (Integer.valueOf(changePeriodField.getText().toString()) <= periodCount) {
                    currentPeriod = Integer.valueOf(changePeriodField.getText().toString());
                }
            }

            shotClockLabel.setVisibility(View.VISIBLE);
            shotClockLeftButton.setVisibility(View.VISIBLE);
            shotClockRightButton.setVisibility(View.VISIBLE);
            shotClockField.setVisibility(View.INVISIBLE);
            // Non-digits are removed and the rest is read as tenths, so 24.0 becomes 240 and 14
            // becomes 14 (1.4 s). Empty input or more than five digits falls back to preset2.
            String shotClockString = shotClockField.getText().toString().replaceAll("[^\\d]", "");
            if (shotClockString.equals("") || shotClockString.length() > 5) {
                shotClockTenths = shotClockPreset2;
            } else {
                shotClockTenths = Integer.parseInt(shotClockString);
            }

            // The restart button takes the shot clock label's place when showRestartButton is set.
            if (showRestartButton) {
                restartButton.setVisibility(View.VISIBLE);
                shotClockLabel.setVisibility(View.INVISIBLE);
            }
            updateTimeLabels();
            updatePeriodLabel();

            // Hides the keyboard; a null service or window token is caught and logged.
            try {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.applyWindowSettings(this);
        }
        // Runs after either branch so the stream receives the applied values.
        pushLiveState();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basketball_shot_clock);

        Analytics.trackSport(sport);
        ScoreboardStore.instance.registerSport(sport);

        AdManager adManager = AdManager.instance;
        // Shows the first-open ad only on a fresh launch, not a recreation. The intent must not
        // turn it off and no ad may have been shown yet.
        if (!adManager.adShown && getIntent().getBooleanExtra("firstOpenAd", true)
                && savedInstanceState == null) {
            adManager.showFirstOpenAd(this, getIntent().getExtras());
        }

        MyApplication.applyWindowSettings(this);

        // Settings arrive as double extras and are truncated to int; a missing extra leaves 0.
        quarterTime = (int) getIntent().getDoubleExtra("basketball_quarterTime", 0);
        foulLimit = (int) getIntent().getDoubleExtra("basketball_foulsNumber", 0);
        overtimeLength = (int) getIntent().getDoubleExtra("basketball_overtime", 0);
        periodCount = (int) getIntent().getDoubleExtra("basketball_numPeriods", 0);
        shotClockPreset1 = (int) getIntent().getDoubleExtra("basketball_shotclock_button1", 0);
        shotClockPreset2 = (int) getIntent().getDoubleExtra("basketball_shotclock_button2", 0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);

        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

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
        restartButton = findViewById(R.id.restartButton);
        timerLabel = findViewById(R.id.timerLabel);
        nameTeam1 = findViewById(R.id.nameTeam1);
        nameTeam2 = findViewById(R.id.nameTeam2);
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
        shotClockLabel = findViewById(R.id.shotClockLabel);
        shotClockField = findViewById(R.id.shotClockField);
        shotClockLeftButton = findViewById(R.id.shotClockLeftButton);
        shotClockRightButton = findViewById(R.id.shotClockRightButton);

        TouchAlphaListener touchAlphaListener = new TouchAlphaListener();
        team1Button1.setOnTouchListener(touchAlphaListener);
        team1Button2.setOnTouchListener(touchAlphaListener);
        team1Button3.setOnTouchListener(touchAlphaListener);
        team2Button1.setOnTouchListener(touchAlphaListener);
        team2Button2.setOnTouchListener(touchAlphaListener);
        team2Button3.setOnTouchListener(touchAlphaListener);
        foulsTeam1Button.setOnTouchListener(touchAlphaListener);
        foulsTeam2Button.setOnTouchListener(touchAlphaListener);
        playButton.setOnTouchListener(touchAlphaListener);
        backButton.setOnTouchListener(touchAlphaListener);
        shareButton.setOnTouchListener(touchAlphaListener);
        editButton.setOnTouchListener(touchAlphaListener);
        restartButton.setOnTouchListener(touchAlphaListener);
        shotClockLeftButton.setOnTouchListener(touchAlphaListener);
        shotClockRightButton.setOnTouchListener(touchAlphaListener);

        // The preset labels show whole seconds, so 240 tenths shows 24.
        shotClockLeftButton.setText(shotClockPreset1 / 10 + "");
        shotClockRightButton.setText(shotClockPreset2 / 10 + "");

        // Defaults for a new game. The saved model and then the saved instance state overwrite
        // them, so after a rotation the instance state wins over the model.
        team1Score = 0;
        team2Score = 0;
        team1Fouls = 0;
        team2Fouls = 0;
        remainingTenths = quarterTime;
        isTimerRunning = false;
        showRestartButton = false;
        currentPeriod = 1;
        shotClockTenths = shotClockPreset2;
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        if (savedModel != null) {
            restoreState(savedModel);
        }

        if (savedInstanceState != null) {
            team1Score = savedInstanceState.getInt("score1");
            team2Score = savedInstanceState.getInt("score2");
            team1Fouls = savedInstanceState.getInt("fouls1");
            team2Fouls = savedInstanceState.getInt("fouls2");
            remainingTenths = savedInstanceState.getInt("tempo");
            currentPeriod = savedInstanceState.getInt("quarto");
            isLiveShared = savedInstanceState.getBoolean("isLiveShared");
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
            shotClockTenths = savedInstanceState.getInt("shotClock");
        }

        updateScoreLabels();
        updateFoulLabels();
        updateTimeLabels();
        updatePeriodLabel();

        // Watch-only mode hides every control and subscribes to the stream by its id.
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
            shotClockLeftButton.setVisibility(View.INVISIBLE);
            shotClockRightButton.setVisibility(View.INVISIBLE);
            LiveStreamManager.instance.connect(livestreamId);
            LiveStreamManager.instance.addListener(new LiveStreamListener(this));
        }

        // Schedules DelayedAdRunnable one minute after creation and passes it the handler.
        final Handler adHandler = new Handler();
        adHandler.postDelayed(new DelayedAdRunnable(this, adHandler), 60000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves only when the activity is really closing, not on every pause. hasProgress is false
        // while clock, period, scores and fouls all still hold their starting values, and the flag
        // passed is also false while watching a stream.
        if (isFinishing()) {
            boolean hasProgress = !(remainingTenths == quarterTime && currentPeriod == 1
                    && team1Score == DEFAULT_ZERO && team2Score == DEFAULT_ZERO
                    && team1Fouls == DEFAULT_ZERO && team2Fouls == DEFAULT_ZERO);
            ScoreboardStore.instance.saveGame(hasProgress && !isWatchingLive, savedModel, buildSportModel());
        }
    }

    @Override
    public void onDestroy() {
        // Timers are stopped before the horn is released, so no shot-clock expiry can later reach
        // the released player.
        stopAllTimers();
        if (hornPlayer != null) {
            hornPlayer.release();
            hornPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read back in onCreate.
        savedInstanceState.putInt("score1", team1Score);
        savedInstanceState.putInt("score2", team2Score);
        savedInstanceState.putInt("fouls1", team1Fouls);
        savedInstanceState.putInt("fouls2", team2Fouls);
        savedInstanceState.putInt("tempo", remainingTenths);
        savedInstanceState.putInt("quarto", currentPeriod);
        savedInstanceState.putBoolean("isLiveShared", isLiveShared);
        savedInstanceState.putString("name1", nameTeam1.getText().toString());
        savedInstanceState.putString("name2", nameTeam2.getText().toString());
        savedInstanceState.putInt("shotClock", shotClockTenths);
        super.onSaveInstanceState(savedInstanceState);
    }

    public void share(View v) {
        // Creates a stream only when no code exists yet. isLiveShared is set before pushLiveState
        // so the current state is sent right away.
        if (LiveStreamManager.instance.code == DEFAULT_ZERO) {
            LiveStreamManager.instance.createLivestream();
        }
        isLiveShared = true;
        pushLiveState();

        String sportName = getString(R.string.Basketball);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The share text holds both team names, the score and the stream code, which appears
        // twice.
        intent.putExtra(Intent.EXTRA_TEXT,
                String.format(
                        "%s - %d X %d - %s / %s %d %s https://scores.example/live?code=%d #VirtualScoreboard #%s",
                        nameTeam1.getText(), team1Score, team2Score, nameTeam2.getText(),
                        getString(R.string.ShareText1), LiveStreamManager.instance.code,
                        getString(R.string.ShareText2), LiveStreamManager.instance.code, sportName));
        startActivity(Intent.createChooser(intent, getString(R.string.CodeAlert) + " "
                + LiveStreamManager.instance.code));
        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.code);
    }

    /**
     * Cancels the pending and running shot-clock countdown while the game clock keeps going, then
     * loads preset1. The countdown restarts only if the game is running, so a reset while paused
     * just sets the value.
     */
    public void shotClockLeftButtonPressed(View v) {
        if (shotClockHandler != null) shotClockHandler.removeCallbacksAndMessages(null);
        if (shotClockCountDown != null) shotClockCountDown.cancel();
        shotClockTenths = shotClockPreset1;
        updateTimeLabels();
        if (isTimerRunning) startShotClockCountdown();
        pushLiveState();
    }

    /**
     * Same as the left button but loads preset2.
     */
    public void shotClockRightButtonPressed(View v) {
        if (shotClockHandler != null) shotClockHandler.removeCallbacksAndMessages(null);
        if (shotClockCountDown != null) shotClockCountDown.cancel();
        shotClockTenths = shotClockPreset2;
        updateTimeLabels();
        if (isTimerRunning) startShotClockCountdown();
        pushLiveState();
    }

    /**
     * Play toggles the clocks. Starting posts the first game tick through TimerTickRunnable after
     * 100 ms and starts the shot clock; pressing again stops both.
     */
    public void startTimer(View v) {
        if (!isTimerRunning) {
            playButton.setImageResource(R.drawable.pausebutton);
            isTimerRunning = true;

            gameHandler = new Handler();
            gameHandler.postDelayed(new TimerTickRunnable(this), 100);

            startShotClockCountdown();
        } else {
            stopAllTimers();
        }
        pushLiveState();
    }

    public final void updateFoulLabels() {
        foulsTeam1Label.setText(team1Fouls + "");
        foulsTeam2Label.setText(team2Fouls + "");
    }

    public final void updateScoreLabels() {
        scoreTeam1Label.setText(team1Score + "");
        scoreTeam2Label.setText(team2Score + "");
    }

    /**
     * One snapshot serves both the stream and the saved game. date is in Unix seconds, and
     * livestreamId comes from the stream manager, not from this activity.
     */
    public final SportModel buildSportModel() {
        SportModel model = new SportModel();
        model.score1 = team1Score;
        model.score2 = team2Score;
        model.fouls1 = team1Fouls;
        model.fouls2 = team2Fouls;
        model.tempo = remainingTenths;
        model.quarto = currentPeriod;
        model.shotClock = shotClockTenths;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.isPlaying = isTimerRunning;
        model.sport = sport;
        model.date = System.currentTimeMillis() / 1000;
        model.livestreamId = LiveStreamManager.instance.code;
        return model;
    }

    /**
     * Starts the shot clock after a 100 ms delay, the same delay startTimer uses for the first
     * game tick.
     */
    public final void startShotClockCountdown() {
        shotClockHandler = new Handler();
        shotClockHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The countdown is built from the value at run time and lasts shotClockTenths*100
                // ms with a tick every 100 ms. Each tick takes one tenth off, so 240 runs about 24
                // s.
                shotClockCountDown = new CountDownTimer(shotClockTenths * 100, 100) {
                    public void onTick(long millisUntilFinished) {
                        shotClockTenths = shotClockTenths - 1;
                        updateTimeLabels();
                    }
                    // On expiry the horn sounds and both clocks stop. The label is drawn at 0.0
                    // first and the value is then reset to preset2 without a redraw, so 0.0 stays
                    // on screen until the next redraw.
                    public void onFinish() {
                        hornPlayer.start();
                        shotClockTenths = 0;
                        stopAllTimers();
                        updateTimeLabels();
                        shotClockTenths = shotClockPreset2;
                    }
                }.start();
            }
        }, 100);
    }

    /**
     * Nothing is sent until isLiveShared is set.
     */
    public final void pushLiveState() {
        if (isLiveShared) {
            LiveStreamManager.instance.update(buildSportModel());
        }
    }

    /**
     * Needs the name views to exist because it writes into them; onCreate calls it after
     * findViewById.
     */
    public final void restoreState(SportModel model) {
        remainingTenths = model.tempo;
        currentPeriod = model.quarto;
        team1Score = model.score1;
        team2Score = model.score2;
        team1Fouls = model.fouls1;
        team2Fouls = model.fouls2;
        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);
        shotClockTenths = model.shotClock;

        // Reconnects to the game's saved stream unless this screen is only watching one.
        if (model.livestreamId != DEFAULT_ZERO && !isWatchingLive) {
            isLiveShared = true;
            LiveStreamManager.instance.connect(model.livestreamId);
        }
    }

    /**
     * Used in edit mode after a decrement: a negative count is clamped to zero and that side's
     * minus buttons are hidden. With a score of 2, pressing -3 gives -1, which becomes 0.
     */
    public final void updateTeamButtonVisibility() {
        if(team1Score <= 0) {
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team1Score = DEFAULT_ZERO;
        }
        if (team2Score <= 0) {
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            team2Score = DEFAULT_ZERO;
        }
        if (team1Fouls <= 0) {
            foulsTeam1Button.setVisibility(View.INVISIBLE);
            team1Fouls = DEFAULT_ZERO;
        }
        if (team2Fouls <= 0) {
            foulsTeam2Button.setVisibility(View.INVISIBLE);
            team2Fouls = DEFAULT_ZERO;
        }
    }

    /**
     * Outside editing, fouls rise by one until foulLimit, with a toast exactly on reaching it.
     * With a limit of 5 the fifth press warns and a sixth does nothing. In editing the count drops
     * by one and is clamped at zero.
     */
    public void addRemoveFaltas (View v) {
        String limitMessage;
        if(v == foulsTeam1Button && !isEditing){
            if (team1Fouls < foulLimit) {
                team1Fouls = team1Fouls + 1;
                if (team1Fouls == foulLimit) {
                    limitMessage = String.format("%s\n%s",
                            getString(R.string.nFouls, foulLimit), getString(R.string.Fouls_Text));
                    Toast toast = Toast.makeText(BasketballShotClockActivity.this, limitMessage,
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
        else if(v == foulsTeam1Button && isEditing){
            team1Fouls = team1Fouls - 1;
            updateTeamButtonVisibility();
        }
        else if(v == foulsTeam2Button && !isEditing) {
            if (team2Fouls < foulLimit) {
                team2Fouls = team2Fouls + 1;
                if (team2Fouls == foulLimit) {
                    limitMessage = String.format("%s\n%s",
                            getString(R.string.nFouls, foulLimit), getString(R.string.Fouls_Text));
                    Toast toast = Toast.makeText(BasketballShotClockActivity.this, limitMessage,
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
        else if(v == foulsTeam2Button && isEditing){
            team2Fouls = team2Fouls - 1;
            updateTeamButtonVisibility();
        }
        updateFoulLabels();
        pushLiveState();
    }

    /**
     * The button pressed decides the team and amount, and isEditing decides whether it adds or
     * subtracts. Subtractions are clamped at zero through updateTeamButtonVisibility.
     */
    public void addRemovePontos (View v) {
        if(v == team1Button1 && !isEditing) team1Score = team1Score + 1;
        else if(v == team1Button1 && isEditing) {
            team1Score = team1Score - 1;
            updateTeamButtonVisibility();
        }
        else if(v == team1Button2 && !isEditing) team1Score = team1Score + 2;
        else if(v == team1Button2 && isEditing) {
            team1Score = team1Score - 2;
            updateTeamButtonVisibility();
        }
        else if(v == team1Button3 && !isEditing) team1Score = team1Score + 3;
        else if(v == team1Button3 && isEditing) {
            team1Score = team1Score - 3;
            updateTeamButtonVisibility();
        }
        else if(v == team2Button1 && !isEditing) team2Score = team2Score + 1;
        else if(v == team2Button1 && isEditing) {
            team2Score = team2Score - 1;
            updateTeamButtonVisibility();
        }
        else if(v == team2Button2 && !isEditing) team2Score = team2Score + 2;
        else if(v == team2Button2 && isEditing) {
            team2Score = team2Score - 2;
            updateTeamButtonVisibility();
        }
        else if(v == team2Button3 && !isEditing) team2Score = team2Score + 3;
        else if(v == team2Button3 && isEditing) {
            team2Score = team2Score - 3;
            updateTeamButtonVisibility();
        }

        updateScoreLabels();
        pushLiveState();
    }

    /**
     * Stops the stream before finishing; the finish then lets onPause save the game.
     */
    public void backButtonPressed(View v) {
        LiveStreamManager.instance.stop();
        finish();
    }

    @Override
    public final void onBackPressed() {
        // Here the default back handling runs first and the stream is stopped afterwards.
        super.onBackPressed();
        LiveStreamManager.instance.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Window settings are reapplied every time the screen comes back.
        MyApplication.applyWindowSettings(this);
    }

}
