/*
 * Runs a handball scoreboard screen with two team scores, a clock held in tenths of a second, a
 * period counter and editable team names, and can share that state live. Button handlers change
 * the fields, call the update*Label methods to redraw, then call syncLiveState to push a
 * SportModel while sharing is on. A java.util.Timer drives a ClockTickTask, and a Handler drives a
 * DelayedCheckTask, each given this activity. State is loaded from a saved match model and then
 * from a rotation bundle, and is handed to ScoreboardStore when the activity finishes.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.content.Intent;
import android.icu.text.MessageFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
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

import f.g_2;

import ads.AdManager;

import helpers.ActivityHelper;
import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import tasks.ClockTickTask;
import tasks.DelayedCheckTask;
import tasks.LivestreamCallback;

import java.util.Timer;

public class HandballActivity extends g_2  {
    public static final int ZERO_VALUE = 0;

    public String sport = "Handball";
    public Button team1Button1, team2Button1;
    public ImageButton playButton;
    public Button backButton, shareButton, editButton, clearButton, restartButton;
    public TextView timerLabel, nameTeam1, nameTeam2, scoreTeam1, scoreTeam2, periodLabel;
    public EditText changeMinutesField, changeSecondsField, changePeriodField, changeNameTeam1Field, changeNameTeam2Field;

    /**
     * tempo counts tenths of a second, 600 per minute, as the label code divides it. Periods 1 and
     * 2 are the halves, and each value above 2 is one overtime. halfTimeSeconds and
     * overtimeSeconds come from double intent extras, truncated to int and defaulting to 0.
     */
    public int tempo, score1, score2, halfTimeSeconds, overtimeSeconds, period;

    public Timer clockTimer;
    public boolean playing, gameOver;

    /**
     * editing is true while the Edit/Done toggle is in edit mode, which turns both team buttons
     * into minus buttons. shared gates every live push in syncLiveState.
     */
    public boolean editing, shared = false;

    public int livestreamId;

    /**
     * A viewer of a stream has its controls hidden, and its match is never saved as changed on
     * finish.
     */
    public boolean watchingLive = false;

    /**
     * The match model passed in the intent, if any; it is also passed to saveMatch on finish.
     */
    public SportModel savedState;

    public MediaPlayer hornPlayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handball);

        // Log the opened sport
        Analytics.logSportOpened(sport);

        //Save last match opened
        ScoreboardStore.instance.saveLastSport(sport);

        // Anúncio intersticial
        AdManager adManager = AdManager.instance;
        // The interstitial runs only on a fresh creation, with no saved bundle and so not on
        // rotation. It also needs the extra firstOpenAd to be absent or true and the manager not
        // to have shown it yet.
        if(!adManager.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.showAd(this, getIntent().getExtras());
        }

        MyApplication.showAdIfNeeded(this);

        halfTimeSeconds = (int) getIntent().getDoubleExtra("handball_halfTime",0);
        overtimeSeconds = (int) getIntent().getDoubleExtra("handball_overtime",0);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);

        // Recover last match
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

        // Initialization
        // Buttons
        team1Button1 = findViewById(R.id.team1button1);
        team2Button1 = findViewById(R.id.team2button1);
        playButton = findViewById(R.id.playButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);

        // Labels
        timerLabel = findViewById(R.id.timerLabel);
        nameTeam1 = findViewById(R.id.nameTeam1);
        nameTeam2 = findViewById(R.id.nameTeam2);
        scoreTeam1 = findViewById(R.id.scoreTeam1);
        scoreTeam2 = findViewById(R.id.scoreTeam2);
        periodLabel = findViewById(R.id.periodLabel);

        // Edition fields
        changeMinutesField = findViewById(R.id.changeMinutesField);
        changeSecondsField = findViewById(R.id.changeSecondsField);
        changePeriodField = findViewById(R.id.changePeriodField);

        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        // One instance serves all eight buttons because the listener keeps no state.
        TouchAlphaListener alphaListener = new TouchAlphaListener();

        // Buttons alpha on press
        team1Button1.setOnTouchListener(alphaListener);
        team2Button1.setOnTouchListener(alphaListener);
        playButton.setOnTouchListener(alphaListener);
        backButton.setOnTouchListener(alphaListener);
        shareButton.setOnTouchListener(alphaListener);
        editButton.setOnTouchListener(alphaListener);
        clearButton.setOnTouchListener(alphaListener);
        restartButton.setOnTouchListener(alphaListener);

        // Default values
        score1 = 0;
        score2 = 0;
        tempo = 0;
        playing = false;
        gameOver = false;
        period = 1;

        // Prepare the audio
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // Update the previous match
        if (savedState != null) restoreFromModel(savedState);

        // Just turning the screen
        if (savedInstanceState != null) {
            // Rotation values win over the intent's model because they are applied last. The keys,
            // including "quarto" for the period, must match those written in onSaveInstanceState.
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            shared = savedInstanceState.getBoolean("shared", shared);

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Update scoreboard
        updateScoreLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // Watching a livestream
        if(watchingLive) {
            // Every control that changes scores, clock or names is hidden, so a viewer cannot
            // alter the match.
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button1.setVisibility(View.INVISIBLE);
            team2Button1.setVisibility(View.INVISIBLE);

            LiveStreamManager livestream = LiveStreamManager.instance;
            livestream.join(livestreamId);

            // Livestream callback
            livestream.addListener(new LivestreamCallback(this));
        }

        // Delayed checker
        final Handler handler = new Handler();
        // The check runs once after 60000 ms (one minute), and the task receives the handler.
        handler.postDelayed(new DelayedCheckTask(this, handler), 60000);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // The stream is left on back even if none was joined.
        LiveStreamManager.instance.leave();
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.showAdIfNeeded(this);
    }

    @Override
    public final void onPause() {
        super.onPause();

        if(isFinishing()){
            // Runs only when finishing, not on rotation or backgrounding. The flag is true only
            // when clock, period or a score differs from a fresh game (0, 1, 0, 0) and this screen
            // is not a viewer. Both the earlier model and a fresh snapshot are passed.
            ScoreboardStore.instance.saveMatch((tempo != 0 || period != 1 || score1 != 0 || score2 != 0) && !watchingLive, savedState, buildSportModel());
        }
    }

    @Override
    public final void onDestroy() {
        // clockTimer is null if play was never pressed. Cancelling here stops the timer thread
        // from ticking after the screen is gone.
        if(clockTimer != null) clockTimer.cancel();
        if(hornPlayer != null) hornPlayer.release();

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Only scores, clock, period, the shared flag and names survive rotation. playing and
        // gameOver are reset to false in onCreate, and a running timer is cancelled in onDestroy.
        savedInstanceState.putInt("score1", score1);
        savedInstanceState.putInt("score2", score2);
        savedInstanceState.putInt("tempo", tempo);
        savedInstanceState.putInt("quarto", period);
        savedInstanceState.putBoolean("shared", shared);

        savedInstanceState.putString("name1", nameTeam1.getText().toString());
        savedInstanceState.putString("name2", nameTeam2.getText().toString());

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * The label is flipped first, and the branch is chosen from the new label. Pressing "Edit"
     * shows "Done" and enters edit mode, while pressing "Done" leaves it. clean relies on this by
     * setting "Done" before calling.
     */
    public void edit(View view) {
        Button senderButton = (Button) view;

        // Alter buttons text
        if(senderButton.getText().toString().equals(getString(R.string.Edit))) senderButton.setText(getString(R.string.Done));
        else if(senderButton.getText().toString().equals(getString(R.string.Done))) senderButton.setText(getString(R.string.Edit));

        if(senderButton.getText().toString().equals(getString(R.string.Done))){
            // Disable timer
            stopTimer();

            // Activate edition mode
            editing = true;

            // Disable scoreboard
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

            // Change buttons behavior
            team1Button1.setText("-");
            team2Button1.setText("-");

            // Fill edition labels
            int minutes, seconds;
            // Uses the same split as updateTimerLabel. tempo 754 gives 754/600 = 1 minute and (754
            // % 600)/10 = 15 seconds, shown as "01" and "15"; the tenths are dropped.
            minutes = tempo /60 /10;
            seconds = (tempo%600)/10;
            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds));
            changePeriodField.setText(String.format("%d", period));

            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            // Hide restart button
            restartButton.setVisibility(View.INVISIBLE);

            // Unfocus text fields
            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Hide minus buttons when score = 0
            hideZeroScores();
        } else if(senderButton.getText().toString().equals(getString(R.string.Edit))){
            // Deactivate edition mode
            editing = false;

            // Show scoreboard again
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

            // Change buttons behavior
            team1Button1.setText("+");
            team2Button1.setText("+");

            // Show score buttons again
            team1Button1.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);

            // Apply edition fields
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());
            // The clock is replaced only when both fields hold text. For example, "02" and "30"
            // give 2*600 + 30*10 = 1500 tenths. Scores need no apply step, because the minus
            // buttons changed them directly.
            if(changeMinutesField.getText().length() > ZERO_VALUE && changeSecondsField.getText().length() > ZERO_VALUE) {
                int minutes = Integer.valueOf(changeMinutesField.getText().toString()) * 60 * 10;
                int seconds = Integer.valueOf(changeSecondsField.getText().toString()) * 10;
                tempo = minutes + seconds;
            }
            // An empty period field keeps the current period.
            if(changePeriodField.getText().length() > ZERO_VALUE) period = Integer.valueOf(changePeriodField.getText().toString());

            // Entering edit mode hid the restart button, so a finished match gets it back here.
            if(gameOver) restartButton.setVisibility(View.VISIBLE);

            // Update the labels
            updateTimerLabel();
            updatePeriodLabel();

            // Hide the keyboard
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch(NullPointerException e) { e.printStackTrace(); }
            MyApplication.showAdIfNeeded(this);
        }

        // Live stream
        syncLiveState();
    }

    public void share(View view) {
        // Create stream if none exists
        LiveStreamManager livestream = LiveStreamManager.instance;
        // A code of 0 is treated as no session, so one is created. The code is then read for the
        // text, the chooser title and the message.
        if (livestream.code == 0) livestream.createSession();

        // shared must be set before syncLiveState, which pushes nothing while it is false.
        shared = true;

        // Live stream
        syncLiveState();

        // Run intent
        String shareString = getString(R.string.Handball);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text carries names, scores and the stream code twice, once in words and once in the
        // link, plus two hashtags.
        sendIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #%s #%s", nameTeam1.getText(), score1, score2, nameTeam2.getText(), getString(R.string.ShareText1), livestream.code, getString(R.string.ShareText2), livestream.code, "VirtualScoreboard", shareString));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.CodeAlert)+ " " +livestream.code));
        ShareHelper.showMessage(this, getString(R.string.CodeAlert)+ " " +livestream.code);
    }

    public void backButtonPressed(View view) {
        LiveStreamManager.instance.leave();
        finish();
    }

    /**
     * Setting "Done" first makes edit take its leave-edit branch, which applies the fields and
     * restores the normal layout. The resets that follow then override the applied clock and
     * period, while the edited names stay.
     */
    public void clean(View view) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        score1 = 0;
        score2 = 0;
        tempo = 0;
        period = 1;
        gameOver = false;

        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScoreLabels();
        updatePeriodLabel();

        syncLiveState();
    }

    /**
     * Each start builds a new Timer, because a cancelled java.util.Timer cannot schedule again.
     * The task first runs after 100 ms and then every 100 ms, the same step as one unit of tempo.
     */
    public void startTimer(View v) {
        if(!playing){
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;

            clockTimer = new Timer();
            ClockTickTask clockTask = new ClockTickTask(this);
            clockTimer.scheduleAtFixedRate(clockTask, 100,100);
        } else {
            stopTimer();
        }

        // Live stream
        syncLiveState();
    }

    /**
     * In normal mode a team button adds a point. In edit mode it subtracts one, then
     * hideZeroScores clamps the score at 0 and hides the button, so a score of 1 becomes 0 and its
     * button disappears.
     */
    public void addRemovePontos(View view) {
        if(view == team1Button1 && !editing) {
            score1++;
        } else if(view == team1Button1 && editing) {
            score1--;
            // Hide minus buttons when score = 0
            hideZeroScores();
        } else if(view == team2Button1 && !editing) {
            score2++;
        } else if(view == team2Button1 && editing) {
            score2--;
            // Hide minus buttons when score = 0
            hideZeroScores();
        }

        updateScoreLabels();

        syncLiveState();
    }

    /**
     * tempo 1500 gives 1500/600 = 2 and (1500 % 600)/10 = 30, shown as "02:30". Minutes are not
     * capped, so tempo 60000 shows "100:00".
     */
    public final void updateTimerLabel() {
        int minuts = tempo/60/10;
        int seconds = (tempo%600)/10;
        timerLabel.setText(String.format("%02d:%02d", minuts, seconds));
    }

    /**
     * Periods 1 and 2 appear as ordinal text from API 24 on (ICU MessageFormat) and as bare
     * numbers below that. From 3 on, the label counts overtimes, so 3 shows "1OT" and 4 shows
     * "2OT".
     */
    public final void updatePeriodLabel() {
        if(period <= 2){
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
            } else {
                periodLabel.setText("" + period);
            }
        } else if(period > 2) {
            periodLabel.setText((period-2) + "OT");
        }
    }

    public final void updateScoreLabels() {
        scoreTeam1.setText(score1 + "");
        scoreTeam2.setText(score2 + "");
    }

    /**
     * Does nothing once the game is over, so the period stays where the match ended.
     */
    public final void advancePeriod() {
        if(!gameOver){
            period++;
            updatePeriodLabel();
        }
    }

    /**
     * Only even periods (2, 4, 6, ...) decide a result. A leader ends the game with a toast naming
     * the winner, and a tie moves on to the next period. On odd periods no result is taken, but
     * the end handling below still runs if gameOver is already true.
     */
    public final void checkGameEnd() {
        if(period%2 == ZERO_VALUE){
            if(score1 > score2) {
                gameOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText())), Toast.LENGTH_LONG).show();
            } else if (score1 < score2){
                gameOver = true;
                Toast.makeText(this, String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText())), Toast.LENGTH_LONG).show();
            } else advancePeriod();
        }
        if(gameOver){
            // A viewer still reaches handleGameEnd, but its buttons and analytics are left
            // untouched.
            if(!watchingLive) {
                playButton.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);

                Analytics.logGameEnded(sport);
            }

            ActivityHelper.handleGameEnd(this);
        }
    }

    /**
     * Besides sounding the horn, this stops the clock and redraws it, so the label shows the tempo
     * at which it stopped.
     */
    public final void playHorn() {
        hornPlayer.start();
        stopTimer();
        updateTimerLabel();
    }

    /**
     * Can be called repeatedly or before any start: a null timer is skipped, and cancelling an
     * already cancelled Timer has no effect. clockTimer keeps the cancelled instance until the
     * next start replaces it.
     */
    public final void stopTimer() {
        // Cancel the timer
        if(clockTimer != null) clockTimer.cancel();

        playButton.setImageResource(R.drawable.playbutton);
        playing = false;
    }

    /**
     * When not sharing, no model is built.
     */
    public final void syncLiveState() {
        if(shared) LiveStreamManager.instance.update(buildSportModel());
    }

    /**
     * The same snapshot shape goes to the live stream and to saveMatch. date is Unix time in whole
     * seconds, and livestreamId is the manager's current code, which share treats as no session
     * when it is 0.
     */
    public final SportModel buildSportModel() {
        // Create sport model
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.tempo = tempo;
        model.quarto = period;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.isPlaying = playing;
        model.sport = sport;
        model.date = System.currentTimeMillis() / 1000;
        model.livestreamId = LiveStreamManager.instance.code;

        return model;
    }

    /**
     * Only the fields are overwritten, so callers redraw the labels afterwards, as onCreate does.
     * A nonzero stream id rejoins that stream and turns sharing on, unless this screen is a
     * viewer.
     */
    public final void restoreFromModel(SportModel model) {
        tempo = model.tempo;
        period = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);

        if (model.livestreamId != 0 && !watchingLive) {
            shared = true;
            LiveStreamManager livestream = LiveStreamManager.instance;
            livestream.join(model.livestreamId);
        }
    }

    /**
     * Each score is clamped to at least 0 and its button hidden. The buttons are shown again only
     * when leaving edit mode.
     */
    public final void hideZeroScores() {
        if(score1 <= ZERO_VALUE) {
            team1Button1.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if(score2 <= ZERO_VALUE) {
            team2Button1.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
    }
}
