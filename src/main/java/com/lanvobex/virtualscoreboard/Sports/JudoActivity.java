/*
 * Runs a two-competitor judo scoreboard screen. It reads the match settings and an optional saved
 * match from the launching intent, keeps scores, penalties and a clock in int fields, and redraws
 * the labels after each change. Point and penalty buttons call addRemovePontos and
 * addRemoveFaltas, which add values or, in edit mode, remove them. Each call then checks whether
 * the match has ended and, while broadcasting, pushes a snapshot through syncLiveState. When the
 * screen is opened to watch a stream, the controls are hidden and a LiveCallback bound to this
 * activity is registered with LiveStreamManager. When the activity finishes, a match that differs
 * from a fresh start is handed to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import support.BundleHelper;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;

import common.IntentFactory;

import com.applovin.exoplayer2.d.w;
import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import app.BaseActivity;

import ads.AdManager;

import services.LiveStreamManager;
import services.ShareHelper;
import services.ActivityHelper;
import services.ScoreboardStore;

import tasks.DelayedCheckRunnable;
import tasks.LiveCallback;
import tasks.TimerRunnable;

/**
 * Fields are public; this instance is handed to TimerRunnable, LiveCallback and
 * DelayedCheckRunnable.
 */
public class JudoActivity extends BaseActivity {

    public Button team1Button1, team1Button2, team1Button3, team2Button1, team2Button2, team2Button3;

    public Button foulsTeam1Button, foulsTeam2Button;
    public Button backButton, shareButton, editButton, clearButton, restartButton;
    public ImageButton playButton;
    /**
     * Points are stored as decimal digits: the ones digit counts Yuko, the tens Waza ari and the
     * hundreds Ippon. For example, 112 is one Ippon, one Waza ari and two Yuko.
     */
    public int score1;

    public int score2;
    /**
     * Penalty count for team 1. Its second to fourth penalties also change the opponent's score,
     * as handled in addRemoveFaltas.
     */
    public int fouls1;
    public int fouls2;
    /**
     * Remaining clock in tenths of a second, as updateTimerLabel and edit read it, so 600 is one
     * minute.
     */
    public int tempo;
    /**
     * Clock value the match starts with and that clean resets to. It comes from the judo_time
     * extra and is 0 when that extra is missing.
     */
    public int initialTime;
    public String sport = "Judo";

    /**
     * Fallback for missing time extras, and the fresh value that onPause compares scores and
     * penalties against.
     */
    public static final int DEFAULT_VALUE = 0;
    public int overtime;

    public TextView timerLabel;
    public TextView nameTeam1, nameTeam2;
    public TextView scoreTeam1Label, scoreTeam2Label;
    public TextView foulsTeam1Label, foulsTeam2Label;
    public EditText changeNameTeam1Field, changeNameTeam2Field;
    public EditText changeMinutesField;
    public EditText changeSecondsField;

    /**
     * True while edit mode is on; in that mode the point and penalty buttons subtract instead of
     * add.
     */
    public boolean editing;
    public boolean isPlaying;
    /**
     * Set only by endMatch on a decided result. clean clears it, and edit uses it to bring the
     * restart button back.
     */
    public boolean matchOver;

    public Handler timerHandler;
    public CountDownTimer countDownTimer;

    public MediaPlayer hornPlayer;

    // true while this match is shared as a live stream
    public boolean isBroadcasting = false;
    /**
     * Match loaded from the saveState extra, or null for a new match. It is passed again to
     * ScoreboardStore.saveMatch when the activity finishes.
     */
    public SportModel savedState;
    public boolean isWatchingLive = false;
    /**
     * Stream id to follow when watching live, read from the intent and 0 when absent.
     */
    public int livestreamId;




    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_judo);
        Analytics.logSportOpened(sport);
        ScoreboardStore.registerSport(sport);

        // Check if Display Ad
        if (!AdManager.INSTANCE.adShown) {
            // The ad is shown only if none has been shown yet, the firstOpenAd extra is not false,
            // and the activity is being created fresh rather than recreated after a rotation.
            if (getIntent().getBooleanExtra("firstOpenAd", true))
                if (savedInstanceState == null) {
                    AdManager.INSTANCE.showAd(this, getIntent().getExtras());
                }
        }

        MyApplication.setFullScreen(this);

        // Time extras arrive as doubles and are truncated to int.
        initialTime = (int) getIntent().getDoubleExtra("judo_time", DEFAULT_VALUE);
        overtime = (int) getIntent().getDoubleExtra("judo_overtime", DEFAULT_VALUE);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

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

        nameTeam1 = findViewById(R.id.nameTeam1);
        nameTeam2 = findViewById(R.id.nameTeam2);

        scoreTeam1Label = findViewById(R.id.scoreTeam1);
        scoreTeam2Label = findViewById(R.id.scoreTeam2);

        foulsTeam1Label = findViewById(R.id.foulsteam1label);
        foulsTeam2Label = findViewById(R.id.foulsteam2label);

        changeMinutesField = findViewById(R.id.changeMinutesField);
        changeSecondsField = findViewById(R.id.changeSecondsField);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        //////// TOUCH TO BLINK //////////
        TouchAlphaListener listener = new TouchAlphaListener();
        // One shared listener dims every control while it is pressed.
        team1Button1.setOnTouchListener(listener);
        team1Button2.setOnTouchListener(listener);
        team1Button3.setOnTouchListener(listener);
        team2Button1.setOnTouchListener(listener);
        team2Button2.setOnTouchListener(listener);
        team2Button3.setOnTouchListener(listener);
        foulsTeam1Button.setOnTouchListener(listener);
        foulsTeam2Button.setOnTouchListener(listener);
        playButton.setOnTouchListener(listener);
        backButton.setOnTouchListener(listener);
        shareButton.setOnTouchListener(listener);
        editButton.setOnTouchListener(listener);
        clearButton.setOnTouchListener(listener);
        restartButton.setOnTouchListener(listener);


        //Set default values
        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;
        // The clock starts at the configured time; the two blocks below may replace these
        // defaults.
        tempo = initialTime;
        isPlaying = false;
        matchOver = false;

        // Loaded once here and released in onDestroy.
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // if we are loading a match
        if (savedState != null) {
            // A loaded match overwrites the defaults first.
            restoreSportModel(savedState);
        }

        //Populate fields if restoring or player rotated screen or entering after pause
        if (savedInstanceState != null){
            // Recreation state is applied after the loaded match, so after a rotation the current
            // values win over the saved ones. The keys must match those written in
            // onSaveInstanceState.
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            fouls1 = savedInstanceState.getInt("fouls1");
            fouls2 = savedInstanceState.getInt("fouls2");
            tempo = savedInstanceState.getInt("tempo");
            isBroadcasting = savedInstanceState.getBoolean("isBroadcasting", isBroadcasting);
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Labels are drawn only after the defaults, the loaded match and the recreation state have
        // all been applied.
        updateScoreLabels();
        updateFoulLabels();
        updateTimerLabel();

        // if we are watching a live stream, hide the controls.
        if (isWatchingLive) {
            // A viewer only sees the board: the play, share and edit buttons and all scoring
            // buttons are hidden.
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
            // Registers the watched stream id, and a LiveCallback bound to this activity, with the
            // shared manager.
            LiveStreamManager.INSTANCE.setLivestreamId(livestreamId);
            LiveStreamManager.INSTANCE.setCallback(new LiveCallback(JudoActivity.this));
        }


        // DelayedCheckRunnable is posted to run one minute after creation and receives the handler
        // it was posted on.
        Handler postDelay = new Handler();
        postDelay.postDelayed(new DelayedCheckRunnable(JudoActivity.this, postDelay), 60000L);
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Saving happens only when the activity is really closing, not on every pause.
        if (isFinishing()) {
            // A match is worth saving when the clock or any score or penalty differs from a fresh
            // start, and never for a viewer. For example, a clock that has merely run down is
            // enough.
            boolean toSave = (tempo != initialTime || score1 != DEFAULT_VALUE || score2 != DEFAULT_VALUE || fouls1 != DEFAULT_VALUE || fouls2 != DEFAULT_VALUE) && !isWatchingLive;
            ScoreboardStore.saveMatch(toSave, savedState, this.buildSportModel());
        }
    }

    // Keeps the match state when the activity is recreated, e.g. after a rotation
    @Override
    public final void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        // Every value written here is read back in onCreate under the same key, so a new field
        // must be added in both places.
        savedInstanceState.putInt("score1", score1);
        savedInstanceState.putInt("score2", score2);
        savedInstanceState.putInt("fouls1", fouls1);
        savedInstanceState.putInt("fouls2", fouls2);
        savedInstanceState.putInt("tempo", tempo);
        savedInstanceState.putBoolean("isBroadcasting", isBroadcasting);
        BundleHelper.putText(nameTeam1, savedInstanceState, "name1");
        BundleHelper.putText(nameTeam2, savedInstanceState, "name2");

        super.onSaveInstanceState(savedInstanceState);
    }


    /***
     * Displays the time in the label
     */
    public final void updateTimerLabel(){
        // Below one minute (600 tenths) the label shows seconds and tenths; otherwise it shows
        // minutes and seconds, with the tenths dropped.
        if (tempo >= 600) {
            int m = tempo / 600;
            int s = (tempo - m * 600) / 10;
            // For example, tempo 1234 gives m 2 and s 3, shown as 02:03.
            timerLabel.setText(String.format("%02d:%02d", m, s));
        } else {
            int s = tempo / 10;
            int ms = (tempo - s * 10);
            // For example, tempo 457 gives s 45 and ms 7, shown as 45.7.
            timerLabel.setText(String.format("%02d.%01d", s, ms));
        }
    }

    /***
     * Updates both team's scores in the labels
     */
    public final void updateScoreLabels(){
        w.c(new StringBuilder(), score1, scoreTeam1Label);
        w.c(new StringBuilder(), score2, scoreTeam2Label);
    }

    /***
     * Updates both team's fouls in the labels
     */
    public final void updateFoulLabels(){
        w.c(new StringBuilder(), fouls1, foulsTeam1Label);
        w.c(new StringBuilder(), fouls2, foulsTeam2Label);
    }

    /***
     * Adds or removes a Yuko (+/- 1 pt), Waza ari (+/- 10 pts) or Ippon (+/- 100 pts)
     * @param view the pressed button
     */
    public void addRemovePontos(View view){

        // para time 1
        if (view == team1Button1 && !editing) {
            // Yuko lives in the ones digit, so it is capped at 9 and never spills into the Waza
            // ari count. For example, a score of 19 ignores another Yuko press.
            if (score1%10 < 9) {
                score1++;
            }
        } else if (view == team1Button1 && editing) {
            // A Yuko is removed only while the ones digit is above zero, so the removal never
            // borrows from Waza ari.
            if (score1%10 > 0) {
                score1--;
                hideZeroCounters();
            }
        } else if (view == team1Button2 && !editing) {
            // Waza ari and Ippon have no cap; a score of 20 or more ends the match in
            // checkPointsLimit.
            score1 += 10;
        } else if (view == team1Button2 && editing) {
            // hideZeroCounters then sets a negative score to 0 and hides that team's buttons once
            // nothing is left to remove.
            score1 -= 10;
            hideZeroCounters();
        } else if (view == team1Button3 && !editing) {
            score1 += 100;
        } else if (view == team1Button3 && editing) {
            score1 -= 100;
            hideZeroCounters();
        }

        // para time 2
        if (view == team2Button1 && !editing) {
            // Same rules as for team 1. Both blocks run, but only one branch matches the pressed
            // view.
            if (score2%10 < 9) {
                score2++;
            }
        } else if (view == team2Button1 && editing) {
            if (score2%10 > 0) {
                score2--;
                hideZeroCounters();
            }
        } else if (view == team2Button2 && !editing) {
            score2 += 10;
        } else if (view == team2Button2 && editing) {
            score2 -= 10;
            hideZeroCounters();
        } else if (view == team2Button3 && !editing) {
            score2 += 100;
        } else if (view == team2Button3 && editing) {
            score2 -= 100;
            hideZeroCounters();
        }
        // Labels, the end check and the stream push run after every press, removals included.
        updateScoreLabels();
        checkPointsLimit();
        syncLiveState();
    }


    /***
     * Hide the point and foul buttons whose value is zero
     */
    public final void hideZeroCounters() {
        // Negative values are clamped to 0 here, which keeps scores and penalties non-negative in
        // edit mode. Hidden buttons come back only when edit mode is left.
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
     * Check if it is time to end the match
     */
    public final void checkPointsLimit() {
        // 20 means two Waza ari or any Ippon (100). Yuko alone tops out at 9, so it cannot end the
        // match.
        if (score1 >= 20 || score2 >= 20)
            endMatch();
    }


    /***
     * Adds or removes a foul; from the second foul on, the opponent's score
     * steps up (or back down) through Yuko, Waza ari and Ippon
     * @param view the pressed button
     */
    public void addRemoveFaltas(View view){
        if (view == foulsTeam1Button && !editing) {
            fouls1 += 1;
            // Only the new penalty count is matched. The 2nd penalty gives the opponent a Yuko,
            // the 3rd turns that Yuko into a Waza ari, and the 4th turns it into an Ippon. The 1st
            // penalty, and any after the 4th, change nothing. For example, an opponent score of 0
            // goes to 1, then 10, then 100, and 100 ends the match.
            switch (fouls1) {
                case 2: score2 += 1; break;
                case 3: score2 = score2 - 1 + 10; break;
                case 4: score2 = score2 - 10 + 100; break;
                default: break;
            }
            checkPointsLimit();
        } else if (view == foulsTeam1Button && editing) {
            fouls1 -= 1;
            // Removal undoes the step for the count being left. Going from 4 to 3 swaps the Ippon
            // back to a Waza ari, 3 to 2 swaps the Waza ari back to a Yuko, and 2 to 1 drops the
            // Yuko.
            switch (fouls1) {
                case 1: score2 -= 1; break;
                case 2: score2 = score2 - 10 + 1; break;
                case 3: score2 = score2 - 100 + 10; break;
                default: break;
            }
            // There is no end check after a removal; this only clamps negatives and hides empty
            // buttons.
            hideZeroCounters();
        } else if (view == foulsTeam2Button && !editing) {
            fouls2 += 1;
            switch (fouls2) {
                case 2: score1 += 1; break;
                case 3: score1 = score1 - 1 + 10; break;
                case 4: score1 = score1 - 10 + 100; break;
                default: break;
            }
            checkPointsLimit();
        } else if (view == foulsTeam2Button && editing) {
            fouls2 -= 1;
            switch (fouls2) {
                case 1: score1 -= 1; break;
                case 2: score1 = score1 - 10 + 1; break;
                case 3: score1 = score1 - 100 + 10; break;
                default: break;
            }
            hideZeroCounters();
        }
        updateFoulLabels();
        updateScoreLabels();
        syncLiveState();
    }

    /**
     * Announces the winner by points, or on a tie by fewer fouls, and stops the match
     */
    public final void endMatch() {
        String msg = "";
        // The higher score wins; on equal scores, fewer penalties wins. When scores and penalties
        // are both equal, nothing is announced and matchOver keeps its previous value.
        if (score1 > score2) {
            matchOver = true;
            msg = String.format("%s\n%s", getString(R.string.EndOfTheFight), getString(R.string.sWins, nameTeam1.getText()));
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else if (score1 < score2) {
            matchOver = true;
            msg = String.format("%s\n%s", getString(R.string.EndOfTheFight), getString(R.string.sWins, nameTeam2.getText()));
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } else {
            if (fouls1 > fouls2) {
                matchOver = true;
                msg = String.format("%s\n%s", getString(R.string.EndOfTheFight), getString(R.string.sWins, nameTeam2.getText()));
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            } else if (fouls1 < fouls2) {
                matchOver = true;
                msg = String.format("%s\n%s", getString(R.string.EndOfTheFight), getString(R.string.sWins, nameTeam1.getText()));
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
            }
        }

        // The timer is stopped and the end is handled for viewers too, but only the scorer gets
        // the restart button and the analytics event.
        if (matchOver) {
            stopTimer();
            if (!isWatchingLive) {
                playButton.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logMatchEnded(sport);
            }
            ActivityHelper.handleMatchEnd(this);
        }
    }

    /**
     * This function either starts or pauses the timer, depending on isPlaying
     * @param view playButton
     */
    public void startTimer(View view) {
        // Toggles the clock. A running clock is stopped; a stopped one starts by posting a
        // TimerRunnable after 100 ms, one tenth of a second, the unit tempo counts in.
        if (!isPlaying) {
            playButton.setImageResource(R.drawable.pausebutton);
            isPlaying = true;
            Handler handler = new Handler();
            // Kept in a field so that stopTimer and onDestroy can remove the posted runnable.
            timerHandler = handler;
            timerHandler.postDelayed(new TimerRunnable(this), 100);
        } else stopTimer();
        syncLiveState();
    }

    public void edit(View view){
        Button button = (Button) view;
        String text = "";
        // The button text is flipped first, and the branches below read the new text, so Done
        // means edit mode has just been entered.
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            text = getString(R.string.Done);
            button.setText(text);
        }
        else if (button.getText().toString().equals(getString(R.string.Done))) {
            text = getString(R.string.Edit);
            button.setText(text);
        }
        if(button.getText().toString().equals(getString(R.string.Done))){
            // The clock is paused before any value can be changed.
            stopTimer();
            editing = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            changeMinutesField.setVisibility(View.VISIBLE);
            changeSecondsField.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);

            // label the point buttons for removing points
            team1Button1.setText(new StringBuilder().append("-\n").append(getString(R.string.Yuko)).toString());
            team1Button2.setText(new StringBuilder().append("-\n").append(getString(R.string.Waza_ari)).toString());
            team1Button3.setText(new StringBuilder().append("-\n").append(getString(R.string.Ippon)).toString());
            team2Button1.setText(new StringBuilder().append("-\n").append(getString(R.string.Yuko)).toString());
            team2Button2.setText(new StringBuilder().append("-\n").append(getString(R.string.Waza_ari)).toString());
            team2Button3.setText(new StringBuilder().append("-\n").append(getString(R.string.Ippon)).toString());

            foulsTeam1Button.setText("-");
            foulsTeam2Button.setText("-");

            // Prefills the fields from tempo, dropping the tenths; for example, 1234 becomes 02
            // and 03.
            int m = tempo / 600;
            int s = (tempo - m * 600) / 10;
            changeMinutesField.setText(String.format("%02d", m));
            changeSecondsField.setText(String.format("%02d", s));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Buttons with nothing to remove are hidden right away.
            hideZeroCounters();
        }

        else if(button.getText().toString().equals(getString(R.string.Edit))){
            editing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeMinutesField.setVisibility(View.INVISIBLE);
            changeSecondsField.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            // Restore and show the point buttons
            team1Button1.setText(getString(R.string.Yuko));
            team1Button2.setText(getString(R.string.Waza_ari));
            team1Button3.setText(getString(R.string.Ippon));
            team2Button1.setText(getString(R.string.Yuko));
            team2Button2.setText(getString(R.string.Waza_ari));
            team2Button3.setText(getString(R.string.Ippon));

            foulsTeam1Button.setText("+");
            foulsTeam2Button.setText("+");

            // All buttons come back, including those hidden by hideZeroCounters.
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            foulsTeam1Button.setVisibility(View.VISIBLE);
            foulsTeam2Button.setVisibility(View.VISIBLE);

            // Names are taken from the fields even when they are unchanged.
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());
            // The clock changes only when both fields have text. For example, 02 and 30 give 1200
            // + 300 = 1500 tenths.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                int m = Integer.valueOf(changeMinutesField.getText().toString()) * 60 * 10;
                int s = Integer.valueOf(changeSecondsField.getText().toString()) * 10;
                tempo = m + s;
            }
            // A finished match keeps its restart button after editing.
            if (matchOver) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerLabel();
            // A NullPointerException while hiding the keyboard is only logged, and the edit still
            // completes.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.setFullScreen(this);
        }

        syncLiveState();
    }

    public void clean(View view){
        // Setting the text to Done makes edit flip it to Edit and run its leave-edit branch, which
        // restores labels and buttons. The time taken from the fields there is then overwritten by
        // the reset below.
        String text = getString(R.string.Done);
        editButton.setText(text);
        edit(editButton);

        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;
        tempo = initialTime;
        matchOver = false;

        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScoreLabels();
        updateFoulLabels();
        syncLiveState();
    }

    public final void stopTimer() {
        // Both null checks let this run before any timer has been started; it also resets the play
        // icon.
        if (timerHandler != null) {
            // Removes every pending message on this handler, the posted TimerRunnable included.
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        playButton.setImageResource(R.drawable.playbutton);
        isPlaying = false;
    }

    public void backButtonPressed(View view){
        // Closes the stream on this path; the system back key closes it in onBackPressed instead.
        LiveStreamManager.INSTANCE.close();
        finish();
    }

    public void share(View view) {
        // A stream is created only once, and later shares reuse the same id.
        if (LiveStreamManager.INSTANCE.livestreamId == 0) {
            LiveStreamManager.INSTANCE.createLivestream();
        }
        // From here on, every change is pushed through syncLiveState.
        isBroadcasting = true;
        syncLiveState();
        String sportName = getString(R.string.Judo);

        // The share text carries both names, both scores and the stream code.
        String sl = String.format("%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #VirtualScoreboard #%s",
                nameTeam1.getText(), score1, score2, nameTeam2.getText(),
                getString(R.string.ShareText1), LiveStreamManager.INSTANCE.livestreamId, getString(R.string.ShareText2), LiveStreamManager.INSTANCE.livestreamId, sportName);
        Intent shareIntent = IntentFactory.create(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, sl);
        String liveStreamCode = getString(R.string.CodeAlert) + " " + LiveStreamManager.INSTANCE.livestreamId;
        // The chooser title shows the stream code, and an alert repeats it after the chooser is
        // started.
        Intent chooser = Intent.createChooser(shareIntent, liveStreamCode);
        startActivity(chooser);
        ShareHelper.showAlert(this, getString(R.string.CodeAlert) + " " + LiveStreamManager.INSTANCE.livestreamId);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.setFullScreen(this);
    }

    @Override
    protected void onDestroy() {
        // Pending timer posts are dropped so nothing runs against a destroyed activity; the player
        // is released once and then nulled.
        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
        }
        if (hornPlayer != null) {
            hornPlayer.release();
            hornPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.INSTANCE.close();
    }

    // Snapshot of the current match state
    public final SportModel buildSportModel() {
        SportModel m = new SportModel();
        m.score1 = score1;
        m.score2 = score2;
        m.fouls1 = fouls1;
        m.fouls2 = fouls2;
        m.tempo = tempo;
        m.name1 = nameTeam1.getText().toString();
        m.name2 = nameTeam2.getText().toString();
        m.isPlaying = isPlaying;
        m.sport = sport;
        // Save time in whole seconds since the epoch.
        m.date = System.currentTimeMillis() / 1000;
        // The id comes from the shared manager and is 0 when no stream exists.
        m.livestreamId = LiveStreamManager.INSTANCE.livestreamId;
        return m;
    }


    // Pushes the current state to the live stream while sharing
    public final void syncLiveState() {
        // Nothing is sent unless this device is broadcasting, so viewers and unshared matches skip
        // the push.
        if (isBroadcasting) {
            LiveStreamManager.INSTANCE.update(buildSportModel());
        }
    }

    // Loads a saved match and resumes its live stream, if it had one
    public final void restoreSportModel(SportModel m) {
        tempo = m.tempo;
        score1 = m.score1;
        score2 = m.score2;
        fouls1 = m.fouls1;
        fouls2 = m.fouls2;
        nameTeam1.setText(m.name1);
        nameTeam2.setText(m.name2);
        // A saved stream is resumed only by its scorer, never while watching.
        if (m.livestreamId != 0 && !isWatchingLive) {
            isBroadcasting = true;
            LiveStreamManager.INSTANCE.setLivestreamId(m.livestreamId);
        }
    }
}
