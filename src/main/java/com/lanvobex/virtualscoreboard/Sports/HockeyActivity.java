/*
 * Runs a hockey scoreboard screen with two team scores, a period counter and a countdown clock
 * that a Handler ticks every 100 ms. User actions change the shared fields (scores, clockTenths,
 * period, team names), refresh the labels through the update methods and, once sharing has begun,
 * push a SportModel snapshot through syncLiveState. In viewer mode the controls are hidden, and a
 * LiveStreamManager listener writes the remote snapshots into the same fields. State is rebuilt at
 * creation from an optional SportModel extra and then from the instance Bundle. On a real exit it
 * is handed to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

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

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import e.Analytics;

import f.g_2;

import g9.AdManager;

import i9.LiveStreamManager;
import i9.ScoreboardStore;
import i9.ShareHelper;

public class HockeyActivity extends g_2 {

    public String sport = "Hockey";
    public Button team1Button, team2Button, backButton, shareButton, editButton, clearButton, restartButton;
    public ImageButton playButton;
    public TextView scoreTeam1, scoreTeam2, timerLabel, periodLabel, nameTeam1, nameTeam2;
    public EditText changeMinutesField, changeSecondsField, changePeriodField, changeNameTeam1Field, changeNameTeam2Field;

    public static final int ZERO_VALUE = 0;

    // the clock is kept in tenths of a second
    public int team1Score, team2Score, periodTime, overtimeLength, clockTenths, period;
    /**
     * A new Handler is made on each start in startTimer. stopTimer removes every pending callback
     * posted to it.
     */
    public Handler timerHandler;
    public CountDownTimer countDownTimer;
    /**
     * The model passed in by the launching intent, or null. It is applied at creation and handed
     * back to ScoreboardStore next to the fresh snapshot on exit.
     */
    public SportModel savedState;
    public int livestreamId;
    public MediaPlayer hornPlayer;
    /**
     * editMode turns the team buttons from adding points to subtracting them. restartVisible only
     * decides whether the restart button reappears when edit mode ends, and clean clears it.
     */
    public boolean isPlaying, editMode, restartVisible;
    /**
     * Once true, each state change calls LiveStreamManager.sync through syncLiveState.
     */
    public boolean isSharing = false;
    public boolean watchingLive = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hockey);

        Analytics.logScreen(sport);
        ScoreboardStore.instance.setSport(sport);

        AdManager adManager = AdManager.instance;
        // The ad is shown only on a first creation, not after recreation. A missing firstOpenAd
        // extra counts as true.
        if (!adManager.loaded && this.getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.showAd(this, this.getIntent().getExtras());
        }

        MyApplication.h(this);

        // The extras arrive as doubles and are truncated to int, and a missing extra gives 0. The
        // clock is reset to periodTime, so periodTime is counted in the clock's tenths of a
        // second.
        periodTime = (int)getIntent().getDoubleExtra("hockey_periodTime", ZERO_VALUE);
        overtimeLength = (int)getIntent().getDoubleExtra("hockey_overtime", ZERO_VALUE);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", ZERO_VALUE);
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

        team1Button = findViewById(R.id.team1button1);
        team2Button = findViewById(R.id.team2button1);
        playButton = findViewById(R.id.playButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);

        timerLabel = findViewById(R.id.timerLabel);
        nameTeam1 = findViewById(R.id.nameTeam1);
        nameTeam2 = findViewById(R.id.nameTeam2);
        scoreTeam1 = findViewById(R.id.scoreTeam1);
        scoreTeam2 = findViewById(R.id.scoreTeam2);
        periodLabel = findViewById(R.id.periodLabel);
        changeMinutesField = findViewById(R.id.changeMinutesField);
        changeSecondsField = findViewById(R.id.changeSecondsField);
        changePeriodField = findViewById(R.id.changePeriodField);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        TouchAlphaListener touchAlpha = new TouchAlphaListener();
        team1Button.setOnTouchListener(touchAlpha);
        team2Button.setOnTouchListener(touchAlpha);
        playButton.setOnTouchListener(touchAlpha);
        backButton.setOnTouchListener(touchAlpha);
        shareButton.setOnTouchListener(touchAlpha);
        editButton.setOnTouchListener(touchAlpha);
        clearButton.setOnTouchListener(touchAlpha);
        restartButton.setOnTouchListener(touchAlpha);

        team1Score = 0;
        team2Score = 0;
        // A new game starts in period 1 with a full period on the clock.
        clockTenths = periodTime;
        isPlaying = false;
        restartVisible = false;
        period = 1;

        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // The intent's model is applied first so that a Bundle from recreation, read just below,
        // overrides it.
        if (savedState != null) {
            restoreState(savedState);
        }

        if (savedInstanceState != null) {
            team1Score = savedInstanceState.getInt("score1");
            team2Score = savedInstanceState.getInt("score2");
            clockTenths = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            isSharing = savedInstanceState.getBoolean("isSharing", isSharing);
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        updateScoreLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // Viewer mode hides every control that would change the game and follows the stream given
        // by livestreamId instead.
        if (watchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);
            LiveStreamManager liveManager = LiveStreamManager.instance;
            liveManager.join(livestreamId);
            // Each callback writes straight into the same fields the local controls use, so the
            // labels are redrawn by the usual update methods.
            liveManager.setListener(new LiveSyncListener() {
                @Override
                public void onSync(SportModel syncedState) {
                    clockTenths = syncedState.tempo;
                    updateTimerLabel();
                    period = syncedState.quarto;
                    updatePeriodLabel();
                    if (syncedState.name1 != null) nameTeam1.setText(syncedState.name1);
                    if (syncedState.name2 != null) nameTeam2.setText(syncedState.name2);

                    // Each score is copied and relabelled only when it differs from the local
                    // value.
                    if (syncedState.score1 != team1Score) {
                        team1Score = syncedState.score1;
                        updateScoreLabels();
                    }
                    if (syncedState.score2 != team2Score) {
                        team2Score = syncedState.score2;
                        updateScoreLabels();
                    }
                }

                @Override
                public void onValidated(boolean valid) {
                    // An invalid stream id shows an alert and closes the screen.
                    if (!valid) {
                        ShareHelper.showMessage(HockeyActivity.this, HockeyActivity.this.getString(R.string.LivestreamAlert));
                        finish();
                    }
                }

                @Override
                public void onClosed() {
                    ShareHelper.showMessage(HockeyActivity.this, HockeyActivity.this.getString(R.string.LivestreamClosed));
                    finish();
                }
            });
        }

        // The rate prompt is scheduled one minute after creation, whatever the mode.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                AppRateHelper.maybeShowRateDialog(HockeyActivity.this, handler);
            }
        }, 60000);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.h(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.instance.leave();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isFinishing limits the save to a real exit, so a configuration change does not trigger
        // it.
        if (this.isFinishing()) {
            // A save happens only when the game differs from a fresh one (full clock, period 1,
            // 0-0) and this screen is not a viewer. For example, a 1-0 game saves, while an
            // untouched board does not.
            boolean shouldSave = (clockTenths != periodTime || period != 1
                    || team1Score != 0 || team2Score != 0) && !watchingLive;
            ScoreboardStore.instance.saveState(shouldSave, savedState, createModel());
        }
    }

    @Override
    public void onDestroy() {
        stopTimer();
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
        savedInstanceState.putInt("tempo", clockTenths);
        savedInstanceState.putInt("quarto", period);
        savedInstanceState.putBoolean("isSharing", isSharing);
        savedInstanceState.putString("name1", nameTeam1.getText().toString());
        savedInstanceState.putString("name2", nameTeam2.getText().toString());
        super.onSaveInstanceState(savedInstanceState);
    }

    public void backButtonPressed(View w) {
        LiveStreamManager.instance.leave();
        finish();
    }

    public void edit(View v) {

        Button editButton = (Button) v;
        String done = getString(R.string.Done);
        String edit = getString(R.string.Edit);

        // The label is flipped first, and the branch below is chosen by the new label: Done means
        // edit mode is being entered, and Edit means it is being left.
        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(done);
        } else if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editButton.setText(edit);
        }

        if (editButton.getText().toString().equals(getString(R.string.Done))) {

            // The clock is stopped so the values copied into the fields stay current while they
            // are edited.
            stopTimer();

            editMode = true;

            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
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
            team1Button.setText("-");
            team2Button.setText("-");

            // The clock is split into whole minutes and seconds, and the tenths digit is dropped.
            // For example, 7357 tenths gives 12 minutes, leaves 157, and gives 15 seconds.
            int minutes = clockTenths / 60 / 10;
            int tenths = clockTenths - minutes * 60 * 10;
            int seconds = tenths / 10;

            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds));
            changePeriodField.setText(String.format("%d", period));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));
            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // A team already at zero loses its minus button at once.
            clampScores();

        } else if (editButton.getText().toString().equals(getString(R.string.Edit))) {

            editMode = false;

            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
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
            team1Button.setText("+");
            team2Button.setText("+");
            // These lines bring back the buttons that clampScores may have hidden while in edit
            // mode.
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The clock is rebuilt only when both fields hold text. For example, "12" and "15"
            // give 12*600 + 15*10 = 7350 tenths. Because whole seconds are used, any tenths from
            // before the edit are lost.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                clockTenths = Integer.valueOf(changeMinutesField.getText().toString()) * 60 * 10 + Integer.valueOf(changeSecondsField.getText().toString()) * 10;
            }

            if (changePeriodField.getText().length() > 0) {
                period = Integer.valueOf(changePeriodField.getText().toString());
            }

            // The restart button returns only if something else set restartVisible.
            if (restartVisible) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerLabel();
            updatePeriodLabel();

            // The soft keyboard is hidden for the window that holds the pressed view. A
            // NullPointerException here is only logged.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
            } catch(NullPointerException npe) {
                npe.printStackTrace();
            }

            MyApplication.h(this);
        }

        // The snapshot is pushed whenever edit mode is entered or left.
        syncLiveState();
    }

    public void share(View v) {

        LiveStreamManager liveManager = LiveStreamManager.instance;
        // A liveId of 0 means no stream exists yet, so one is created before its id goes into the
        // message.
        if (liveManager.liveId == 0) {
            liveManager.createLive();
        }

        // From here on every change is pushed. The first push happens right away, so viewers see
        // the current board.
        isSharing = true;
        syncLiveState();

        String haahText = getString(R.string.Hockey);

        final Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The share text carries both names, the score and the live id. The same id also titles
        // the chooser and the on-screen message.
        share.putExtra(Intent.EXTRA_TEXT,
                String.format("%s - %d X %d - %s / %s %d %s https://live.example/live?code=%d #VirtualScoreboard #%s",
                        nameTeam1.getText(), team1Score, team2Score, nameTeam2.getText(),
                        getString(R.string.ShareText1), liveManager.liveId,
                        getString(R.string.ShareText2), liveManager.liveId, haahText)
        );
        startActivity(Intent.createChooser(share, getString(R.string.CodeAlert) + " " + liveManager.liveId));
        ShareHelper.showMessage(HockeyActivity.this, getString(R.string.CodeAlert) + " " + liveManager.liveId);
    }

    public void clean(View v) {

        // The label is set to Done so that edit flips it to Edit and runs the leave-edit branch.
        // That branch applies the typed names, and the clock and period it reads are overwritten
        // just below.
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        team1Score = 0;
        team2Score = 0;

        clockTenths = periodTime;
        period = 1;

        restartVisible = false;

        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScoreLabels();
        updatePeriodLabel();
        syncLiveState();
    }

    public void addRemovePontos(View v) {

        // Outside edit mode the buttons add a point, and in edit mode they remove one.
        if (v == team1Button && !editMode) {
            team1Score = team1Score + 1;

        } else if (v == team1Button && editMode) {
            team1Score = team1Score - 1;
            // clampScores stops the score at 0 and hides that team's minus button.
            clampScores();

        } else if (v == team2Button && !editMode) {
            team2Score = team2Score + 1;

        } else if (v == team2Button && editMode) {
            team2Score = team2Score - 1;
            clampScores();
        }

        updateScoreLabels();
        syncLiveState();
    }

    public void startTimer(View w) {
        // One button both starts and pauses. Starting posts the first tick 100 ms later.
        if (!isPlaying) {
            playButton.setImageResource(R.drawable.pausebutton);
            isPlaying = true;
            timerHandler = new Handler();
            timerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Each tick takes one tenth of a second off the clock.
                    clockTenths = clockTenths - 1;

                    updateTimerLabel();

                    // The tick is reposted only while time is left. Reaching zero ends the period.
                    if (clockTenths > 0) {
                        timerHandler.postDelayed(this, 100);
                    } else {
                        // stopTimer clears every callback on timerHandler, so it must run before
                        // the overtime repost below, or that restart would be removed.
                        stopTimer();
                        hornPlayer.start();
                        // Regulation periods 2 and 3 start paused with a full periodTime. From
                        // period 4 on, the clock is in overtime.
                        period = period + 1;

                        if (period > 3) {
                            // The first overtime uses the overtime extra minus 10 tenths, and each
                            // later one uses periodTime / 3 minus 10. For example, with periodTime
                            // 12000 and an overtime of 3000, the first overtime runs 2990 and the
                            // second runs 3990. The clock restarts by itself only when that length
                            // is positive.
                            overtimeLength -= 10;
                            clockTenths = overtimeLength;
                            overtimeLength = periodTime / 3;
                            if (clockTenths > 0) {
                                playButton.setImageResource(R.drawable.pausebutton);
                                isPlaying = true;
                                timerHandler.postDelayed(this, 100);
                            }
                        } else {
                            clockTenths = periodTime;
                        }
                    }

                    // The labels are refreshed again after any period change, and the new state is
                    // pushed to viewers.
                    updateTimerLabel();
                    updatePeriodLabel();
                    syncLiveState();
                }
            }, 100);
        } else if (isPlaying) {
            stopTimer();
        }
        syncLiveState();
    }

    /**
     * Pausing clears every pending tick, resets the play icon and marks the clock as stopped. It
     * is safe to call when no timer has started.
     */
    public final void stopTimer() {
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        playButton.setImageResource(R.drawable.playbutton);
        isPlaying = false;
    }

    /**
     * The model captures the whole board, the current stream id and a timestamp in seconds since
     * the epoch. It is used for live sync and for saving on exit.
     */
    public final SportModel createModel() {
        SportModel state = new SportModel();
        state.score1 = team1Score;
        state.score2 = team2Score;
        state.tempo = clockTenths;
        state.quarto = period;
        state.name1 = nameTeam1.getText().toString();
        state.name2 = nameTeam2.getText().toString();
        state.isPlaying = isPlaying;
        state.sport = sport;
        state.date = System.currentTimeMillis() / 1000;
        state.livestreamId = LiveStreamManager.instance.liveId;
        return state;
    }

    /**
     * Nothing is sent until share or restoreState has set isSharing.
     */
    public final void syncLiveState() {
        if (isSharing) {
            LiveStreamManager.instance.sync(createModel());
        }
    }

    /**
     * Copies a saved model into the fields and name labels. The caller redraws the score, clock
     * and period labels afterwards.
     */
    public final void restoreState(SportModel state) {
        clockTenths = state.tempo;
        period = state.quarto;
        team1Score = state.score1;
        team2Score = state.score2;
        nameTeam1.setText(state.name1);
        nameTeam2.setText(state.name2);
        // A saved game that was being shared rejoins its stream and resumes pushing. A viewer
        // never takes over as sharer.
        if (state.livestreamId != 0 && !watchingLive) {
            isSharing = true;
            LiveStreamManager.instance.join(state.livestreamId);
        }
    }

    /**
     * Scores below zero are raised to 0, and the minus button of any team at 0 is hidden.
     */
    public final void clampScores() {
        if (team1Score <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            team1Score = 0;
        }
        if (team2Score <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            team2Score = 0;
        }
    }

    public final void updateTimerLabel() {
        // From one minute up the clock shows mm:ss, and below it shows ss.t. For example, 7350
        // shows "12:15" and 453 shows "45.3".
        if (clockTenths >= 10 * 60) {
            int minutes = clockTenths / (10 * 60);
            int seconds = (clockTenths - minutes * 10 * 60) / 10;
            timerLabel.setText(String.format("%02d:%02d", minutes, seconds));
        } else {
            int seconds = clockTenths / 10;
            int tenths = clockTenths - seconds * 10;
            timerLabel.setText(String.format("%02d.%01d", seconds, tenths));
        }
    }

    public final void updateScoreLabels() {
        scoreTeam1.setText("" + team1Score);
        scoreTeam2.setText("" + team2Score);
    }

    public final void updatePeriodLabel() {
        // Periods 1 to 3 appear as ordinals on API level 24 and above, where android.icu is
        // available, and as plain numbers on older versions.
        if (period <= 3) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
            } else {
                periodLabel.setText("" + period);
            }
        } else {
            // Overtime periods are counted from 1, so period 4 shows "1OT" and period 5 shows
            // "2OT".
            periodLabel.setText((period - 3) + "OT");
        }
    }
}
