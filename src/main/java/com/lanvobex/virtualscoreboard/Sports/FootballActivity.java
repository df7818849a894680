/*
 * Runs a football scoreboard screen: two team scores, a countdown clock kept in tenths of a
 * second, a period counter and editable team names. onCreate seeds the state from intent extras,
 * then from a passed SportModel, then from saved instance state, and the update*Label methods
 * render it. Score buttons add points, or subtract them in edit mode, and the play button posts a
 * TimerTick. Once sharing is on, each state change is pushed through LiveStreamManager as a model
 * from buildModel. In live-watching mode the controls are hidden and updates come from a
 * LiveStreamCallback instead. When the activity finishes, onPause hands the game to
 * ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import a0.BundleHelper;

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

import b3.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import e.Analytics;

import f.g_2;

import g9.AdManager;

import i9.ActivityHelper;
import i9.LiveStreamManager;
import i9.ScoreboardStore;
import i9.ShareHelper;

import j9.KeepAliveTask;
import j9.LiveStreamCallback;
import j9.TimerTick;

public class FootballActivity extends g_2 {
    // Layout components
    public ImageButton playButton;

    public Button backButton;
    public Button team1Button1;
    public Button team1Button2;
    public Button team1Button3;
    public Button team1Button4;
    public Button team2Button1;
    public Button team2Button2;
    public Button team2Button3;
    public Button team2Button4;
    public Button shareButton;
    public Button editButton;
    public Button clearButton;
    public Button restartButton;
    public TextView timerLabel;
    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView scoreTeam1;
    public TextView scoreTeam2;
    public TextView periodLabel;
    public EditText changeMinutesField;
    public EditText changeSecondsField;
    public EditText changePeriodField;
    public EditText changeNameTeam1Field;
    public EditText changeNameTeam2Field;

    // UI state flags
    public boolean editing;
    /**
     * True while the clock is running. startTimer uses it to decide between starting and pausing,
     * and buildModel reports it as isPlaying.
     */
    public boolean playing;
    public boolean gameOver;
    /**
     * Gates pushLiveState. It is set by share(), restored from instance state, or set by
     * restoreState when the saved game carries a stream code.
     */
    public boolean shared = false;
    public boolean watchingLive;

    // Game state
    public int score1, score2, tempo, period;

    // Intent / live stream
    public int periodTime;
    /**
     * Stream code read from the intent. It is only used to join a stream as a viewer when
     * watchingLive is true.
     */
    public int livestreamId;

    /**
     * Kept so that onPause can pass the game this screen was opened with to
     * ScoreboardStore.saveGame along with the current model.
     */
    public SportModel savedState;

    /**
     * Created anew on each start. stopTimer clears every pending message on it, which stops the
     * scheduled TimerTick.
     */
    public Handler handler;
    /**
     * Cancelled in stopTimer if set. Nothing in this class assigns it.
     */
    public CountDownTimer timer;
    public MediaPlayer hornPlayer;

    public String sport = "Football";

    /**
     * Restore order matters: the intent's saved game is applied first, and instance state then
     * overwrites scores, clock, period and names, so a recreated activity keeps its latest values
     * rather than the original save.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_football);
        Analytics.logSportOpened(sport);
        ScoreboardStore.setCurrentSport(sport);
        // The ad is shown only when none has been shown yet, the caller did not opt out (the extra
        // defaults to true), and this is a fresh start rather than a recreation such as a
        // rotation.
        if (!AdManager.instance.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            AdManager.instance.showAd(this, getIntent().getExtras());
        }
        MyApplication.applyWindowSettings(this);

        // Find views
        team1Button1 = (Button) findViewById(R.id.team1button1);
        team1Button2 = (Button) findViewById(R.id.team1button2);
        team1Button3 = (Button) findViewById(R.id.team1button3);
        team1Button4 = (Button) findViewById(R.id.team1button4);
        team2Button1 = (Button) findViewById(R.id.team2button1);
        team2Button2 = (Button) findViewById(R.id.team2button2);
        team2Button3 = (Button) findViewById(R.id.team2button3);
        team2Button4 = (Button) findViewById(R.id.team2button4);
        playButton = (ImageButton) findViewById(R.id.playButton);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        timerLabel = (TextView) findViewById(R.id.timerLabel);
        nameTeam1 = (TextView) findViewById(R.id.nameTeam1);
        nameTeam2 = (TextView) findViewById(R.id.nameTeam2);
        scoreTeam1 = (TextView) findViewById(R.id.scoreTeam1);
        scoreTeam2 = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        changeMinutesField = (EditText) findViewById(R.id.changeMinutesField);
        changeSecondsField = (EditText) findViewById(R.id.changeSecondsField);
        changePeriodField = (EditText) findViewById(R.id.changePeriodField);
        changeNameTeam1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = (EditText) findViewById(R.id.changeNameTeam2Field);

        // Set touch listeners for alpha press effect
        AlphaTouchListener touchListener = new AlphaTouchListener();
        team1Button1.setOnTouchListener(touchListener);
        team1Button2.setOnTouchListener(touchListener);
        team1Button3.setOnTouchListener(touchListener);
        team1Button4.setOnTouchListener(touchListener);
        team2Button1.setOnTouchListener(touchListener);
        team2Button2.setOnTouchListener(touchListener);
        team2Button3.setOnTouchListener(touchListener);
        team2Button4.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        // Intent extras
        score1 = 0;
        score2 = 0;
        // The period length arrives as a double and is truncated to int. It is in the same
        // tenths-of-a-second unit as tempo, which starts at the full period length.
        periodTime = (int) getIntent().getDoubleExtra("football_periodTime", 0);
        tempo = periodTime;
        playing = false;
        gameOver = false;
        period = 1;
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);

        // Restore a saved game passed by the caller
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");
        // watchingLive must already be read at this point, because restoreState consults it to
        // decide whether to resume sharing.
        if (savedState != null) restoreState(savedState);

        // Restore instance state after the activity was recreated
        if (savedInstanceState != null) {
            // These keys must match onSaveInstanceState exactly. The period is stored under
            // "quarto".
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            shared = savedInstanceState.getBoolean("shared", shared);
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Update labels
        updateScores();
        updateTimerLabel();
        updatePeriodLabel();

        // Watching a live stream: hide the controls and subscribe to updates
        if (watchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team1Button4.setVisibility(View.INVISIBLE);
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            team2Button4.setVisibility(View.INVISIBLE);
            // The stream code is set before listening, so the callback subscribes to the requested
            // stream.
            LiveStreamManager.instance.setCode(livestreamId);
            LiveStreamManager.instance.listen(new LiveStreamCallback(this));
        }

        // Run a delayed task after one minute
        Handler h = new Handler();
        // The task receives this handler, so it can repost itself on the same handler.
        h.postDelayed(new KeepAliveTask(this, h), 60000L);
    }

    /**
     * Only scores, clock, period, the shared flag and the names survive recreation. onCreate reads
     * them back with the same keys.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        // The key "quarto" is also what onCreate reads for the period.
        outState.putInt("quarto", period);
        outState.putBoolean("shared", shared);
        BundleHelper.putText(nameTeam1, outState, "name1");
        BundleHelper.putText(nameTeam2, outState, "name2");
        super.onSaveInstanceState(outState);
    }

    /**
     * Saving happens only when the activity is finishing, not on every pause, so a temporary pause
     * stores nothing.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (this.isFinishing()) {
            // A game counts as worth saving only if it differs from the fresh defaults and this is
            // not a viewer session. Example: tempo equal to periodTime, period 1 and scores 0–0
            // gives false.
            boolean shouldSave = (tempo != periodTime || period != 1 || score1 != 0 || score2 != 0) && !watchingLive;
            ScoreboardStore.saveGame(shouldSave, savedState, buildModel());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyWindowSettings(this);
    }

    @Override
    public final void onDestroy() {
        // stopTimer runs before release, so no pending tick fires against a destroyed activity.
        // The horn player is created in onCreate.
        stopTimer();
        if (hornPlayer != null) hornPlayer.release();
        super.onDestroy();
    }

    /**
     * The system back gesture closes the stream after finishing, matching what the on-screen back
     * button does.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.instance.stop();
    }

    // Back button
    public void backButtonPressed(View view) {
        LiveStreamManager.instance.stop();
        finish();
    }

    // Share game state
    public void share(View view) {
        // A code of 0 means no stream exists yet, so one is created before the code is put into
        // the share text and alert.
        LiveStreamManager liveStreamManager = LiveStreamManager.instance;
        if (liveStreamManager.code == 0) liveStreamManager.createStream();
        // shared is set before pushLiveState; otherwise that push, and every later one, would be
        // skipped.
        shared = true;
        pushLiveState();
        String sport = getString(R.string.Football);
        startActivity(Intent.createChooser(
                IntentFactory.createIntent(Intent.ACTION_SEND, "text/plain",
                        Intent.EXTRA_TEXT,
                        String.format("%s - %d X %d - %s / %s %d %s https://live.example/live?code=%d #VirtualScoreboard #%s",
                                nameTeam1.getText(), score1, score2, nameTeam2.getText(),
                                getString(R.string.ShareText1), liveStreamManager.code,
                                getString(R.string.ShareText2), liveStreamManager.code, sport)),
                getString(R.string.CodeAlert) + " " + liveStreamManager.code));
        // The code is also shown in an alert so it stays visible after the chooser closes.
        ShareHelper.showAlert(this, getString(R.string.CodeAlert) + " " + liveStreamManager.code);
    }

    // Start or pause the timer
    public void startTimer(View view) {
        // The first tick is posted after 100 ms, which is one unit of tempo. Pressing again while
        // playing goes to stopTimer instead.
        if (!playing) {
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;
            handler = new Handler();
            handler.postDelayed(new TimerTick(this), 100);
        } else {
            stopTimer();
        }
        // The push runs after either branch, so viewers see the new play or pause state.
        pushLiveState();
    }

    // Stop timer
    public final void stopTimer() {
        // A null token removes every pending callback and message on the handler, including a
        // queued TimerTick.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (timer != null) timer.cancel();
        playButton.setImageResource(R.drawable.playbutton);
        playing = false;
    }

    // Edit times and labels
    public void edit(View view) {
        Button button = (Button) view;

        // Toggle the button text between "Edit" and "Done"
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            // The button text is flipped first, and the branch below is chosen by the new text:
            // "Done" means edit mode was just entered, and "Edit" means it was just left.
            button.setText(getString(R.string.Done));
        } else if (button.getText().toString().equals(getString(R.string.Done))) {
            button.setText(getString(R.string.Edit));
        }

        // Work in Edit mode?
        if (button.getText().toString().equals(getString(R.string.Done))) {
            // The clock is stopped on entering edit mode, so tempo cannot change while the fields
            // are being edited.
            stopTimer();
            editing = true;

            // Replace the name labels with the edit fields
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            changeMinutesField.setVisibility(View.VISIBLE);
            changeSecondsField.setVisibility(View.VISIBLE);
            changePeriodField.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

            // Hide the timer and play controls
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            // Switch the score buttons to subtract
            team1Button1.setText("-1");
            team1Button2.setText("-2");
            team1Button3.setText("-3");
            team1Button4.setText("-6");
            team2Button1.setText("-1");
            team2Button2.setText("-2");
            team2Button3.setText("-3");
            team2Button4.setText("-6");

            // Update edit fields
            int min = tempo / 600;
            // tempo is split into whole minutes and seconds, and the tenths are dropped. Example:
            // tempo 7257 gives min 12 and sec (7257−7200)/10 = 5, shown as "12" and "05".
            int sec = (tempo - (600 * min)) / 10;
            changeMinutesField.setText(String.format("%02d", min));
            changeSecondsField.setText(String.format("%02d", sec));
            changePeriodField.setText(String.format("%d", period));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            // The subtract buttons for a team with no points are hidden on entry, so scores cannot
            // be edited below zero from a zero start.
            hideZeroScoreButtons();
        } else if (button.getText().toString().equals(getString(R.string.Edit))) {
            // Work in Normal mode
            editing = false;

            // Replace the edit fields with the name labels
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeMinutesField.setVisibility(View.INVISIBLE);
            changeSecondsField.setVisibility(View.INVISIBLE);
            changePeriodField.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);

            // Show the timer and play controls
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            // Switch the score buttons to add
            team1Button1.setText("+1");
            team1Button2.setText("+2");
            team1Button3.setText("+3");
            team1Button4.setText("+6");
            team2Button1.setText("+1");
            team2Button2.setText("+2");
            team2Button3.setText("+3");
            team2Button4.setText("+6");

            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team1Button4.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            team2Button4.setVisibility(View.VISIBLE);

            // Leaving edit mode copies the edited fields back. The names are always applied, while
            // clock and period are applied only when their fields are non-empty.
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                // The inverse of the split on entry. Example: "12" and "05" give 12·600 + 5·10 =
                // 7250 tenths, so any tenths the clock had before editing are lost.
                tempo = (Integer.valueOf(changeMinutesField.getText().toString()) * 600) + (Integer.valueOf(changeSecondsField.getText().toString()) * 10);
            }
            if (changePeriodField.getText().length() > 0) period = Integer.valueOf(changePeriodField.getText().toString());

            // The restart button was hidden on entering edit mode. It comes back only if the game
            // had already ended.
            if (gameOver) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerLabel();
            updatePeriodLabel();
            // A NullPointerException here is caught and logged, so a failure to hide the keyboard
            // does not stop leaving edit mode.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyWindowSettings(this);
        }
        // Runs after either branch, so viewers receive edited names, clock and period.
        pushLiveState();
    }

    // Clear all variables and reset the label
    public void clean(View view) {
        // Setting the text to "Done" forces edit() to flip it to "Edit" and take the leave-edit
        // branch. That branch restores the controls, but it also reads the fields into tempo and
        // period, so the reset below must come after it.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        // Resets to the same defaults that onPause treats as "nothing to save".
        score1 = 0;
        score2 = 0;
        tempo = periodTime;
        period = 1;
        gameOver = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScores();
        updatePeriodLabel();
        pushLiveState();
    }

    /**
     * Called after any score change. Scores are stored as ints and shown as plain numbers.
     */
    public final void updateScores() {
        scoreTeam1.setText("" + score1);
        scoreTeam2.setText("" + score2);
    }

    // Tempo is kept in tenths of a second
    public final void updateTimerLabel() {
        // A minute or more is shown as mm:ss. Example: 7250 gives 12 minutes and (7250−7200)/10 =
        // 5 seconds, shown as "12:05".
        if (tempo >= 600) {
            int min = (tempo / 600);
            int sec = (tempo - (600 * min)) / 10;
            timerLabel.setText(String.format("%02d:%02d", min, sec));
        } else {
            // Under a minute the display switches to seconds and tenths. Example: 457 gives sec 45
            // and ms 457−450 = 7, shown as "45.7".
            int sec = (tempo / 10);
            int ms = tempo - (sec * 10);
            timerLabel.setText(String.format("%02d.%01d", sec, ms));
        }
    }

    // Update period
    public final void updatePeriodLabel() {
        // The ICU MessageFormat ordinal pattern needs API 24 (N). It renders 2 as "2nd" in English
        // locales, and older devices show the bare number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
        } else {
            periodLabel.setText("" + period);
        }
    }

    // Build SportModel for local save and live stream push
    public final SportModel buildModel() {
        SportModel m = new SportModel();
        m.score1 = score1;
        m.score2 = score2;
        m.tempo = tempo;
        m.quarto = period;
        m.name1 = nameTeam1.getText().toString();
        m.name2 = nameTeam2.getText().toString();
        m.isPlaying = playing;
        m.sport = sport;
        // The timestamp is in whole seconds since the epoch.
        m.date = System.currentTimeMillis() / 1000L;
        // The manager's current code is used, not the intent's livestreamId. It is 0 until a
        // stream is created or restored.
        m.livestreamId = LiveStreamManager.instance.code;
        return m;
    }

    // Push state to the live stream if sharing is active
    public final void pushLiveState() {
        // Until sharing starts, state changes stay local.
        if (shared) {
            LiveStreamManager.instance.push(buildModel());
        }
    }

    // Restore a saved game and resume its live stream
    public final void restoreState(SportModel s) {
        // The SportModel field quarto holds the period, mirroring buildModel.
        tempo = s.tempo;
        period = s.quarto;
        score1 = s.score1;
        score2 = s.score2;
        nameTeam1.setText(s.name1);
        nameTeam2.setText(s.name2);
        int code = s.livestreamId;
        // A stored code resumes the old stream only for the owner. A viewer keeps the code passed
        // in the intent.
        if (code != 0 && !watchingLive) {
            shared = true;
            LiveStreamManager.instance.setCode(code);
        }
    }

    /**
     * Clamps each score at zero. Example: score1 2 with a "-3" press gives −1, which is reset to
     * 0, and all four team-one buttons are hidden. Leaving edit mode makes them visible again.
     */
    public final void hideZeroScoreButtons() {
        if (score1 <= 0) {
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team1Button4.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            team2Button4.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
    }

    // Verify if game has ended
    public final void checkGameEnd() {
        // The game can end only from period 4 on. Any lead then ends it at once, while a tie ends
        // it only in period 5. Example: 21–21 in period 4 keeps playing.
        if (period >= 4) {
            if (score1 > score2) {
                gameOver = true;
                String message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));
                Toast.makeText(FootballActivity.this, message, Toast.LENGTH_LONG).show();
            } else if (score1 < score2) {
                gameOver = true;
                String message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));
                Toast.makeText(FootballActivity.this, message, Toast.LENGTH_LONG).show();
            } else if (score1 == score2 && period == 5) {
                gameOver = true;
                String message = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.Tied));
                Toast.makeText(FootballActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
        // The play button is hidden and the end is logged only for the owner.
        // ActivityHelper.handleGameEnd runs for viewers as well.
        if (gameOver) {
            if (!watchingLive) {
                playButton.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logGameEnded(sport);
            }
            ActivityHelper.handleGameEnd(this);
        }
    }

    ///////////////////
    // Functionality //
    ///////////////////

    // Score buttons
    public void addRemovePontos(View view) {
        // Each team has four buttons worth 1, 2, 3 and 6 points. Outside edit mode they add, and
        // in edit mode they subtract and then clamp at zero. The buttons are distinct views, so
        // one press matches exactly one branch, and a view matching none leaves the scores
        // unchanged.
        if (view == team1Button1 && !editing) {
            score1 += 1;
        } else if (view == team1Button1 && editing) {
            score1 -= 1;
            hideZeroScoreButtons();

        } else if (view == team1Button2 && !editing) {
            score1 += 2;

        } else if (view == team1Button2 && editing) {
            score1 -= 2;
            hideZeroScoreButtons();

        } else if (view == team1Button3 && !editing) {
            score1 += 3;

        } else if (view == team1Button3 && editing) {
            score1 -= 3;
            hideZeroScoreButtons();

        } else if (view == team1Button4 && !editing) {
            score1 += 6;
        } else if (view == team1Button4 && editing) {
            score1 -= 6;
            hideZeroScoreButtons();

        } else if (view == team2Button1 && !editing) {
            score2 += 1;

        } else if (view == team2Button1 && editing) {
            score2 -= 1;
            hideZeroScoreButtons();

        } else if (view == team2Button2 && !editing) {
            score2 += 2;

        } else if (view == team2Button2 && editing) {
            score2 -= 2;
            hideZeroScoreButtons();

        } else if (view == team2Button3 && !editing) {
            score2 += 3;

        } else if (view == team2Button3 && editing) {
            score2 -= 3;
            hideZeroScoreButtons();

        } else if (view == team2Button4 && !editing) {
            score2 += 6;

        } else if (view == team2Button4 && editing) {
            score2 -= 6;
            hideZeroScoreButtons();
        }
        // Runs even when no branch matched, so the labels and the stream always reflect the
        // current scores.
        updateScores();
        pushLiveState();
    }
}
