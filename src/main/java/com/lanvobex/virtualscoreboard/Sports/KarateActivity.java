/*
 * Runs a karate scoreboard screen with two scores, a timer held in tempo in tenths of a second,
 * editable team names and optional live sharing. onCreate reads the starting time and live-stream
 * flags from the launching intent and binds the views. It then restores state first from a passed
 * SportModel and then from the saved instance Bundle. The score, edit, clear, play and share
 * handlers each change the shared fields, refresh the labels and end with syncLiveState, which
 * pushes createModel() to LiveStreamManager only once shared is true. A lead of 8 points ends the
 * fight through checkEndOfFight, and onPause hands a final snapshot to ScoreboardStore when the
 * screen is finishing.
 */
package com.lanvobex.virtualscoreboard.Sports;

import bundles.BundleHelper;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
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

import intents.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import base.BaseActivity;

import ads.AdManager;

import helpers.ActivityHelper;
import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import tasks.DelayedTask;
import tasks.LiveCallback;
import tasks.TimerTick;

public class KarateActivity extends BaseActivity {

    // Sport name used for analytics and the saved model
    public String sport = "Karate";

    // Layout UI
    public Button team1Button1;
    public Button team1Button2;
    public Button team1Button3;
    public Button team2Button1;
    public Button team2Button2;
    public Button team2Button3;
    public ImageButton playButton;
    public Button backButton;
    public Button shareButton;
    public Button editButton;
    public Button clearButton;
    public Button restartButton;
    public TextView timerLabel;
    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView scoreTeam1;
    public TextView scoreTeam2;
    public EditText minutesField;
    public EditText secondsField;
    public EditText nameTeam1Field;
    public EditText nameTeam2Field;

    // Variables to control match and layout
    public int score1;
    public int score2;
    /**
     * Starting match length in tenths of a second, taken from the double intent extra karate_time
     * (0 when absent); clean() resets tempo to it and onPause compares tempo against it to tell an
     * untouched match from a changed one.
     */
    public int karateTime;
    /**
     * Timer value shown on timerLabel, in tenths of a second, so 1800 is three minutes; it starts
     * at karateTime and is overwritten by a saved model, the instance Bundle, or the edit-mode
     * fields.
     */
    public int tempo;
    /**
     * Set by checkEndOfFight once a side wins; while true, leaving edit mode keeps play hidden and
     * shows restart, and among the handlers only clean() sets it back to false.
     */
    public boolean finished;
    /**
     * True while the edit button reads Done; addRemovePontos then subtracts instead of adding.
     */
    public boolean editing;
    /**
     * Once true, syncLiveState pushes every change to the live stream; share(), loadModel (when
     * the model carries a code) and the restored Bundle can set it.
     */
    public boolean shared = false;
    public CountDownTimer countDownTimer;
    public Handler handler;
    /**
     * Decides in startTimer whether a press starts or pauses, and createModel reports it as
     * isPlaying.
     */
    public boolean timerRunning;
    /**
     * True when this screen only mirrors a stream: the scoring, play, edit and share controls are
     * hidden and onPause passes false as the save flag.
     */
    public boolean watchingLive = false;
    public int livestreamId;
    public MediaPlayer horn;
    /**
     * Model passed in the intent under saveState, or null; onCreate loads it and onPause hands it
     * back to ScoreboardStore next to the new snapshot.
     */
    public SportModel savedModel;

    public static final int ZERO = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_karate);
        Analytics.logSportOpened(sport);

        ScoreboardStore.instance.setCurrentSport(sport);
        AdManager adManager = AdManager.instance;
        // On first open, show the ad unless it was already shown
        if (!adManager.adShown &&
                getIntent().getBooleanExtra("firstOpenAd", true) &&
                savedInstanceState == null)
        {
            adManager.showAd(this, getIntent().getExtras());
        }

        MyApplication.hideSystemUI(this);
        // The double extra is truncated to int; watchingLive must be read here, before loadModel,
        // which checks it.
        karateTime = (int) getIntent().getDoubleExtra("karate_time", ZERO);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", ZERO);

        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        // Initialize the views
        team1Button1 = findViewById(R.id.team1button1);
        team1Button2 = findViewById(R.id.team1button2);
        team1Button3 = findViewById(R.id.team1button3);
        team2Button1 = findViewById(R.id.team2button1);
        team2Button2 = findViewById(R.id.team2button2);
        team2Button3 = findViewById(R.id.team2button3);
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
        minutesField = findViewById(R.id.changeMinutesField);
        secondsField = findViewById(R.id.changeSecondsField);
        nameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        nameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        // Dim the buttons while they are pressed
        TouchAlphaListener touchListener = new TouchAlphaListener();
        team1Button1.setOnTouchListener(touchListener);
        team1Button2.setOnTouchListener(touchListener);
        team1Button3.setOnTouchListener(touchListener);
        team2Button1.setOnTouchListener(touchListener);
        team2Button2.setOnTouchListener(touchListener);
        team2Button3.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);



        // Set the score button labels
        team1Button1.setText("+1\n" + getString(R.string.Yuko));
        team1Button2.setText("+2\n" + getString(R.string.Waza_ari));
        team1Button3.setText("+3\n" + getString(R.string.Ippon));
        team2Button1.setText("+1\n" + getString(R.string.Yuko));
        team2Button2.setText("+2\n" + getString(R.string.Waza_ari));
        team2Button3.setText("+3\n" + getString(R.string.Ippon));

        // Initializations
        score1 = 0;
        score2 = 0;
        // Without any saved state, the timer starts from the configured match length.
        tempo = karateTime;
        timerRunning = false;
        finished = false;
        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // If a saved state was passed , load the model
        if (savedModel != null) loadModel(savedModel);

        // If there is a previous state saved in the app, load it
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            shared = savedInstanceState.getBoolean("shared", shared);

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Update the shown scores and timer according to the current setup
        updateScores();
        updateTimerText();

        // If watching a LiveStream, disable views so the user won't try to change anything
        if (watchingLive) {
            // Only display views and back stay usable; the observer registered below is given this
            // activity, and the stream is chosen by livestreamId.
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);

            LiveStreamManager liveManager = LiveStreamManager.instance;
            // Start observing the livestream
            liveManager.setCode(livestreamId);
            liveManager.observe(new LiveCallback(this));

        }

        // Run the delayed task after one minute
        Handler handler = new Handler();
        int ONE_MINUTE = 60000;
        handler.postDelayed(new DelayedTask(this, handler), ONE_MINUTE);

    }

    @Override
    public final void onPause() {
        super.onPause();

        // If the activity is finishing, save current state
        if (isFinishing()) {
            // The first argument is true only when tempo or either score differs from its starting
            // value and the screen isn't watching live; it is passed along with the model the
            // screen opened with and a fresh snapshot.
            ScoreboardStore.instance.saveState((tempo != karateTime || score1 != ZERO || score2 != ZERO) &&
                    !watchingLive, savedModel, createModel());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // Save basic state
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putBoolean("shared", shared);
        BundleHelper.putText(nameTeam1, outState, "name1");
        BundleHelper.putText(nameTeam2, outState, "name2");

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Stops the live-stream manager as well as doing the default back handling, matching
        // backButtonPressed.
        LiveStreamManager.instance.stop();
    }

    public void backButtonPressed(View view) {
        // finish() then leads to onPause with isFinishing() true, which saves the state.
        LiveStreamManager liveManager = LiveStreamManager.instance;
        liveManager.stop();
        finish();
    }

    public void edit(View view) {
        Button editButton = (Button) view;
        // Switch between editing mode and normal mode
        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(getString(R.string.Done));

        } else if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editButton.setText(getString(R.string.Edit));
        }

        // Configure the layout to fit the mode (editing mode or simple mode)
        if (editButton.getText().toString().equals(getString(R.string.Done))) {
            // The timer is paused before its value is copied into the fields, and play is hidden
            // so it can't be restarted while editing.
            stopTimer();

            editing = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            minutesField.setVisibility(View.VISIBLE);
            secondsField.setVisibility(View.VISIBLE);
            nameTeam1Field.setVisibility(View.VISIBLE);
            nameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);

            // In edit mode the same six buttons subtract, so their labels switch to minus.
            team1Button1.setText("-1\n" + getString(R.string.Yuko));
            team1Button2.setText("-2\n" + getString(R.string.Waza_ari));
            team1Button3.setText("-3\n" + getString(R.string.Ippon));
            team2Button1.setText("-1\n" + getString(R.string.Yuko));
            team2Button2.setText("-2\n" + getString(R.string.Waza_ari));
            team2Button3.setText("-3\n" + getString(R.string.Ippon));

            // Split the timer value (tempo in tenths of a second) into minutes and seconds
            int minutes = (tempo / 10) / 60;
            int secs = (tempo / 10) % 60;
            minutesField.setText(String.format("%02d", minutes));
            secondsField.setText(String.format("%02d", secs));
            nameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            nameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            // Clear the edit texts' focus
            minutesField.clearFocus();
            secondsField.clearFocus();
            nameTeam1Field.clearFocus();
            nameTeam2Field.clearFocus();

            // Hides the minus buttons of any side already at zero.
            hideZeroScores();

        } else if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            minutesField.setVisibility(View.INVISIBLE);
            secondsField.setVisibility(View.INVISIBLE);
            nameTeam1Field.setVisibility(View.INVISIBLE);
            nameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            // A finished fight keeps play hidden and shows restart instead.
            playButton.setVisibility(finished ? View.INVISIBLE : View.VISIBLE);

            team1Button1.setText("+1\n" + getString(R.string.Yuko));
            team1Button2.setText("+2\n" + getString(R.string.Waza_ari));
            team1Button3.setText("+3\n" + getString(R.string.Ippon));
            team2Button1.setText("+1\n" + getString(R.string.Yuko));
            team2Button2.setText("+2\n" + getString(R.string.Waza_ari));
            team2Button3.setText("+3\n" + getString(R.string.Ippon));

            // Re-shows all six buttons, undoing any that hideZeroScores hid.
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);

            // Typed names are applied even when unchanged.
            nameTeam1.setText(nameTeam1Field.getText());
            nameTeam2.setText(nameTeam2Field.getText());

            // Combine minutes and seconds into a single value (tempo) in tenths of a second
            if (minutesField.getText().length() > 0 && secondsField.getText().length() > 0) {
                tempo = (Integer.valueOf(minutesField.getText().toString()) * 60 * 10) +
                        (Integer.valueOf(secondsField.getText().toString()) * 10);
            }

            if (finished) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerText();

            // Closes the soft keyboard; a NullPointerException here is caught and only logged.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.hideSystemUI(this);
        }

        // Runs in both directions, so the live copy receives edited names and time.
        syncLiveState();
    }

    public void clean(View view) {
        // Reset the scores and the timer to their initial values
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0;
        score2 = 0;
        // This overwrites the time that edit() just read from the fields.
        tempo = karateTime;
        finished = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerText();
        updateScores();

        syncLiveState();
    }

    public void share(View view) {
        LiveStreamManager liveManager = LiveStreamManager.instance;

        // If the user doesn't already have a code, generate one
        if (liveManager.code == ZERO) liveManager.generateCode();
        // shared is set before syncing, so this first call already pushes the current model.
        shared = true;
        syncLiveState();

        // Build the sharing text with the code
        String text = getString(R.string.Karate);
        // Builds "name1 - score1 X score2 - name2", then the localized share texts around the
        // code, a link carrying the code, and a hashtag with the sport's localized name.
        String shareBody = String.format("%s - %d X %d - %s / %s %d %s " +
                "https://live-match.example/live?code=%d #VirtualScoreboard #%s", nameTeam1.getText(), score1,
                score2, nameTeam2.getText(), getString(R.string.ShareText1),
                liveManager.code, getString(R.string.ShareText2),
                liveManager.code, text);


        String subBody = getString(R.string.CodeAlert) + " " + liveManager.code;
        // Open the share chooser and show the code to the user
        Intent sharingIntent = IntentFactory
                .create(Intent.ACTION_SEND, "text/plain",
                        Intent.EXTRA_TEXT, shareBody);
        // The chooser title and the ShareHelper message both show the code.
        startActivity(Intent.createChooser(sharingIntent, subBody));
        ShareHelper.show(this, subBody);
    }

    public void startTimer(View view) {
        // Start or pause the timer
        if (!timerRunning) {
            // Starting switches the icon to pause and schedules the first TimerTick after 100 ms,
            // one unit of tempo; the new Handler is kept in the field so stopTimer can clear its
            // queue.
            playButton.setImageResource(R.drawable.pausebutton);
            timerRunning = true;
            handler = new Handler();
            int DELAY_TIMER = 100;
            handler.postDelayed(new TimerTick(this), DELAY_TIMER);

        } else {
            // Pause timer
            stopTimer();
        }

        syncLiveState();
    }

    public void addRemovePontos(View view) {
        // Add or remove a point after pressing a button. Verify if any team advantage is too big. If it is, declare the end of the fight

        if (view == team1Button1 && !editing) {
            // Adding one point to team 1
            score1++;
        } else if (view == team1Button1 && editing) {
            // Removing one point from team 1
            score1--;

            hideZeroScores();

        } else if (view == team1Button2 && !editing) {
            // Adding two points to team 1
            score1 += 2;
        } else if (view == team1Button2 && editing) {
            // Removing two points from team 1
            score1 -= 2;

            hideZeroScores();

        } else if (view == team1Button3 && !editing) {
            // Adding three points to team 1
            score1 += 3;
        } else if (view == team1Button3 && editing) {
            // Removing three points from team 1
            score1 -= 3;

            hideZeroScores();

        } else if (view == team2Button1 && !editing) {
            // Adding one point to team 2
            score2++;
        } else if (view == team2Button1 && editing) {
            // Removing one point from team 2
            score2--;

            hideZeroScores();

        } else if (view == team2Button2 && !editing) {
            // Adding two points to team 2
            score2 += 2;
        } else if (view == team2Button2 && editing) {
            // Removing two points from team 2
            score2 -= 2;

            hideZeroScores();

        } else if (view == team2Button3 && !editing) {
            // Adding three points to team 2
            score2 += 3;
        } else if (view == team2Button3 && editing) {
            // Removing three points from team 2
            score2 -= 3;

            hideZeroScores();

        }

        updateScores();

        // Ends the fight at a lead of 8 or more either way; at 10 to 2 the first test fails (10 <
        // 10 is false) and the else branch fires, while at 3 to 10 it passes and 10 >= 11 fails,
        // so play continues.
        if (score1 < score2 + 8) {
            if (score2 >= score1 + 8) {
                // Team 2 has an 8 point advantage over team 1, so declare the end of the fight
                checkEndOfFight();
            }
        } else {
            // Team 1 has an 8 point advantage over team 2, so declare the end of the fight
            checkEndOfFight();

        }

        syncLiveState();
    }

    public final void stopTimer() {
        // Removing every callback from the handler field drops any pending TimerTick, which is
        // what pauses the timer.
        if (handler != null) handler.removeCallbacksAndMessages(null);

        if (countDownTimer != null) countDownTimer.cancel();

        playButton.setImageResource(R.drawable.playbutton);
        timerRunning = false;
    }

    public final void updateTimerText() {
        // Visually update the timer
        if (tempo >= 600) {
            int minutes = (tempo / 10) / 60;
            int secs = (tempo / 10) % 60;
            timerLabel.setText(String.format("%02d:%02d", minutes, secs));

        } else {
            int secs = tempo / 10;
            int mil = tempo - (secs * 10);
            timerLabel.setText(String.format("%02d.%01d", secs, mil));
        }
    }


    public final void updateScores() {
        scoreTeam1.setText(score1 + "");
        scoreTeam2.setText(score2 + "");
    }

    public final void syncLiveState() {
        // Nothing is sent until the match has been shared or restored with a live code.
        if (shared) {
            LiveStreamManager liveManager = LiveStreamManager.instance;
            liveManager.update(createModel());
        }
    }

    public final void loadModel(SportModel model) {
        // Configure the layout with the information from the saved model
        tempo = model.tempo;
        score1 = model.score1;
        score2 = model.score2;
        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);

        int code = model.livestreamId;
        // A viewer of a stream never takes over its code or starts pushing updates.
        if (code != ZERO && !watchingLive) {
            shared = true;
            LiveStreamManager.instance.setCode(code);
        }
    }

    public final SportModel createModel() {

        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.tempo = tempo;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.isPlaying = timerRunning;
        model.sport = sport;
        // Timestamp in whole seconds since the epoch.
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.instance.code;

        return model;
    }

    public final void checkEndOfFight() {
        String text;
        // The side with the higher score is named winner in a toast; with equal scores nothing is
        // set, and the block below runs only if finished is true.
        if (score1 > score2) {
            finished = true;
            text = String.format("%s\n%s", getString(R.string.EndOfTheFight), getString(R.string.sWins, nameTeam1.getText()));
            Toast endOfFightToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            endOfFightToast.show();
        }
        else if (score1 < score2) {
            finished = true;
            text = String.format("%s\n%s", getString(R.string.EndOfTheFight), getString(R.string.sWins, nameTeam2.getText()));
            Toast endOfFightToast = Toast.makeText(this, text, Toast.LENGTH_LONG);
            endOfFightToast.show();
        }

        if (finished) {
            stopTimer();
            // For a live viewer the controls stay as they are and the finish is not logged, but
            // ActivityHelper is still told the match ended.
            if (!watchingLive) {
                playButton.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);

                Analytics.logMatchFinished(sport);
            }
            ActivityHelper.onMatchFinished(this);

        }
    }

    public final void hideZeroScores() {

        // Clamps a side that went negative, so 2 minus 3 gives -1 and becomes 0, and hides that
        // side's minus buttons until edit mode is left.
        if (score1 <= ZERO) {
            // Don't show minus option if score is zero
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            score1 = ZERO;
        }
        if (score2 <= ZERO) {
            // Don't show minus option if score is zero
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            score2 = ZERO;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.hideSystemUI(this);
    }

    @Override
    public final void onDestroy() {
        // Pending ticks are cleared before the horn's MediaPlayer is released and the activity is
        // destroyed.
        stopTimer();
        if (horn != null) horn.release();
        super.onDestroy();
    }
}
