/*
 * Runs a netball scoreboard screen with two team scores, a quarter clock kept in tenths of a
 * second, and a quarter or overtime counter. The button handlers change the shared score, clock
 * and period fields and redraw the labels they touch. They also call pushLiveState, which sends
 * buildModel's snapshot to LiveStreamManager only after the game has been shared. onCreate seeds
 * state from intent extras, then from a stored SportModel, then from the saved instance bundle, so
 * later sources win. In viewer mode the controls are hidden and the screen joins a livestream; on
 * finishing, onPause hands the current state to ScoreboardStore.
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

import ads.AdManager;

import analytics.Analytics;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import callbacks.ScoreboardRefresher;
import callbacks.TimerTick;
import callbacks.LivestreamListener;

public class NetballActivity extends g_2 {
    /**
     * Floor for both scores, enforced by clampScores.
     */
    public static final int INITIAL_VALUE = 0;
    public Handler handler;
    public CountDownTimer countDownTimer;
    public ImageButton playButton;
    public int score1, score2;
    /**
     * tempo is the remaining clock in tenths of a second, and quarterTime is the length a quarter
     * starts from, in the same unit; e.g. 6000 is 10:00.
     */
    public int tempo, quarterTime;
    public TextView timerLabel;
    public Button shareButton, team1Button, team2Button;
    public Button backButton, editButton, clearButton, restartButton;
    public TextView nameTeam1Label, nameTeam2Label, scoreTeam1Label, scoreTeam2Label;
    public EditText minutesField, secondsField, periodField, nameTeam1Field, nameTeam2Field;
    public TextView periodLabel;
    /**
     * editing makes the team buttons subtract instead of add; restartVisible decides whether
     * leaving edit mode shows restartButton again.
     */
    public boolean playing, editing, restartVisible;
    public MediaPlayer horn;
    public SportModel savedModel;
    public String sport = "Netball";
    public int quarter, overtime;
    /**
     * Once true, pushLiveState sends every change to the livestream; it is set by share, by
     * restoreState, or from the saved bundle.
     */
    public boolean shared = false;
    public boolean isWatchingLive = false;
    public int livestreamId;

    /**
     * Shows MM:SS while at least a minute remains and SS.t below that. E.g. tempo 754 gives 1
     * minute with 154 left, so 15 seconds and 01:15; tempo 95 gives 9 seconds and 5 tenths, so
     * 09.5. In the minute form the leftover tenths are not shown.
     */
    public final void updateTimerLabel() {
        String time;
        int minutes, seconds, decimal, finalDecimal;

        if (tempo >= 600) {
            minutes = (int) (tempo / 600);
            decimal = tempo - (600 * minutes);
            seconds = (int) (decimal / 10);
            time = String.format("%02d:%02d", minutes, seconds);
            timerLabel.setText(time);
        }
        else {
            seconds = (int) (tempo / 10);
            finalDecimal = (int) (tempo - (10 * seconds));
            time = String.format("%02d.%01d", seconds, finalDecimal);
            timerLabel.setText(time);
        }
    }

    /**
     * Team buttons add one point normally and take one away in edit mode, where clampScores stops
     * the score at zero and hides that button. A view that is neither team button changes nothing
     * but still redraws and pushes.
     */
    public void addRemovePontos(View view) {

        if (view == team1Button && editing == false) {
            score1 += 1;
        }
        else if (view == team1Button && editing == true) {
            score1 -= 1;
            clampScores();
        }
        else if (view == team2Button && editing == false) {
            score2 += 1;
        }
        else if (view == team2Button && editing == true) {
            score2 -= 1;
            clampScores();
        }
        updateScores();
        pushLiveState();
    }

    /**
     * Toggles the clock. Starting posts a TimerTick on a fresh Handler after 100 ms; pausing goes
     * through stopTimer, which clears that handler's pending callbacks.
     */
    public void startTimer(View view) {
        if (!playing) {
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;
            handler = new Handler();
            handler.postDelayed(new TimerTick(NetballActivity.this), 100);
        } else {
            stopTimer();
        }
        pushLiveState();
    }

    /**
     * The button's label is flipped first, and the new label picks the branch: Done means edit
     * mode is being entered, Edit means it is being left.
     */
    public void edit(View view) {
        Button editButton = (Button) view;
        int minutes, seconds;

        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(getString(R.string.Done));
        }
        else if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editButton.setText(getString(R.string.Edit));
        }
        // Entering edit mode stops the clock and swaps the labels for prefilled fields;
        // clampScores then hides the minus button of any team already at zero.
        if (editButton.getText().toString().equals(getString(R.string.Done))) {
            stopTimer();
            editing = true;
            nameTeam1Label.setVisibility(View.INVISIBLE);
            nameTeam2Label.setVisibility(View.INVISIBLE);
            minutesField.setVisibility(View.VISIBLE);
            secondsField.setVisibility(View.VISIBLE);
            periodField.setVisibility(View.VISIBLE);
            nameTeam1Field.setVisibility(View.VISIBLE);
            nameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            team1Button.setText("-");
            team2Button.setText("-");
            // Splits tenths into whole minutes and seconds for the fields; e.g. tempo 1505 gives 2
            // and 30, so the tenth is lost when the fields are read back.
            minutes = (int) (tempo/600);
            seconds = (int) ((tempo-(600*minutes)) / 10);
            minutesField.setText(String.format("%02d", minutes));
            secondsField.setText(String.format("%02d", seconds));
            periodField.setText(String.format("%d", quarter));
            nameTeam1Field.setText(String.format("%s", nameTeam1Label.getText()));
            nameTeam2Field.setText(String.format("%s", nameTeam2Label.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            minutesField.clearFocus();
            secondsField.clearFocus();
            nameTeam1Field.clearFocus();
            nameTeam2Field.clearFocus();
            clampScores();
        }
        else if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editing = false;
            nameTeam1Label.setVisibility(View.VISIBLE);
            nameTeam2Label.setVisibility(View.VISIBLE);
            minutesField.setVisibility(View.INVISIBLE);
            secondsField.setVisibility(View.INVISIBLE);
            periodField.setVisibility(View.INVISIBLE);
            nameTeam1Field.setVisibility(View.INVISIBLE);
            nameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            team1Button.setText("+");
            team2Button.setText("+");
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);
            nameTeam1Label.setText(nameTeam1Field.getText());
            nameTeam2Label.setText(nameTeam2Field.getText());
            // Both clock fields must hold text, or the clock keeps its old value; e.g. 02 and 30
            // give 2*600 + 30*10 = 1500 tenths.
            if (minutesField.getText().length() > 0 && secondsField.getText().length() > 0) {
                tempo = (Integer.valueOf(minutesField.getText().toString())*60*10)
                        + Integer.valueOf(secondsField.getText().toString()) * 10;
            }
            // An empty period field leaves the quarter unchanged.
            if (periodField.getText().length() > 0) {
                quarter = Integer.valueOf(periodField.getText().toString());
            }
            if (restartVisible == true) {
                restartButton.setVisibility(View.VISIBLE);
            }
            updateTimerLabel();
            updatePeriodLabel();
            // A NullPointerException while hiding the keyboard is printed and ignored, so the
            // theme is still applied.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyTheme(this);
        }
        pushLiveState();
    }

    /**
     * Forces the label to Done so that edit flips it to Edit and takes the leaving branch, which
     * applies the fields. The reset that follows then overwrites the clock, quarter and scores, so
     * only the team names from the fields survive.
     */
    public void clean(View view) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0;
        score2 = 0;
        tempo = quarterTime;
        quarter = 1;
        restartVisible = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScores();
        updatePeriodLabel();
        pushLiveState();
    }

    /**
     * A code of zero means no stream yet, so one is started before the code is written into the
     * message. Setting shared before pushLiveState sends this state and every later change to the
     * stream; the text is then offered through the system share chooser.
     */
    public void share(View view) {
        LiveStreamManager livestream = LiveStreamManager.INSTANCE;
        if (livestream.code == 0) {
            livestream.start();
        }

        shared = true;
        pushLiveState();

        String shareIntentString = String.format(
                "%s - %d X %d - %s / %s %d %s https://match-stream.example/live?code=%d #VirtualScoreboard #%s",
                nameTeam1Label.getText(),
                score1,
                score2,
                nameTeam2Label.getText(),
                getString(R.string.ShareText1),
                livestream.code,
                getString(R.string.ShareText2),
                livestream.code,
                getString(R.string.Netball)
        );

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareIntentString);

        startActivity(Intent.createChooser(shareIntent, getString(R.string.CodeAlert) + " " + livestream.code));

        ShareHelper.share(this, getString(R.string.CodeAlert) + " " + livestream.code);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_netball);
        Analytics.logScreen(sport);
        ScoreboardStore.INSTANCE.setSport(sport);

        AdManager adManager = AdManager.INSTANCE;
        // The ad is shown only on a fresh launch with no saved bundle, when it has not been shown
        // yet and the firstOpenAd extra is not false.
        if (!adManager.shown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.show(this, getIntent().getExtras());
        }

        MyApplication.applyTheme(this);

        // The quarter length arrives as a double and is truncated to whole tenths of a second.
        quarterTime = (int) getIntent().getDoubleExtra("netball_quarterTime", 0);
        overtime = (int) getIntent().getDoubleExtra("netball_overtime", 0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        team1Button = (Button) findViewById(R.id.team1button1);
        team2Button = (Button) findViewById(R.id.team2button1);
        playButton = (ImageButton) findViewById(R.id.playButton);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        timerLabel = (TextView) findViewById(R.id.timerLabel);
        nameTeam1Label = (TextView) findViewById(R.id.nameTeam1);
        nameTeam2Label = (TextView) findViewById(R.id.nameTeam2);
        scoreTeam1Label = (TextView) findViewById(R.id.scoreTeam1);
        scoreTeam2Label = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        minutesField = (EditText) findViewById(R.id.changeMinutesField);
        secondsField = (EditText) findViewById(R.id.changeSecondsField);
        periodField = (EditText) findViewById(R.id.changePeriodField);
        nameTeam1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        nameTeam2Field = (EditText) findViewById(R.id.changeNameTeam2Field);

        // One listener instance serves all eight buttons; it keeps no state.
        NetballActivity$TouchFadeListener touchListener = new NetballActivity$TouchFadeListener();

        team1Button.setOnTouchListener(touchListener);
        team2Button.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        score1 = 0;
        score2 = 0;
        tempo = quarterTime;
        playing = false;
        restartVisible = false;
        quarter = 1;
        // The horn is created here and released in onDestroy.
        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // A stored game replaces the fresh defaults above and may rejoin its livestream through
        // restoreState.
        if (savedModel != null) {
            restoreState(savedModel);
        }
        // The bundle is read after the stored game, so a recreated screen keeps the values it had
        // rather than the stored ones; the keys match onSaveInstanceState.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            quarter = savedInstanceState.getInt("quarto");
            shared = savedInstanceState.getBoolean("shared");
            nameTeam1Label.setText(savedInstanceState.getString("name1"));
            nameTeam2Label.setText(savedInstanceState.getString("name2"));
        }
        updateScores();
        updateTimerLabel();
        updatePeriodLabel();
        // Viewers get no score, clock, edit or share controls; instead the screen joins the stream
        // named by livestreamId and registers a LivestreamListener built on this activity.
        if (isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);

            LiveStreamManager livestreamManager = LiveStreamManager.INSTANCE;
            livestreamManager.join(livestreamId);
            livestreamManager.addListener(new LivestreamListener(NetballActivity.this));
        }
        // A ScoreboardRefresher is posted once, 60 seconds after creation, and is given the
        // handler that posted it.
        final Handler updateHandler = new Handler();
        updateHandler.postDelayed(new ScoreboardRefresher(NetballActivity.this, updateHandler), 60000);
    }

    /**
     * The on-screen back button and the system back both stop the livestream when leaving.
     */
    public void backButtonPressed(View view) {
        LiveStreamManager.INSTANCE.stop();
        finish();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.INSTANCE.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyTheme(this);
    }

    @Override
    public void onDestroy() {
        // Clears pending clock callbacks first, then releases the horn and nulls it so it is
        // released only once.
        stopTimer();
        if (horn != null) {
            horn.release();
            horn = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState){
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", quarter);
        outState.putBoolean("shared", shared);
        outState.putString("name1", nameTeam1Label.getText().toString());
        outState.putString("name2", nameTeam2Label.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Runs only when the screen is finishing. A game is worth saving when it differs from a
        // fresh one (clock not at quarterTime, quarter not 1, or a nonzero score); a viewer's game
        // never is. The store gets the flag, the model this screen opened with, and a new
        // snapshot.
        if (isFinishing()) {
            boolean save = tempo != quarterTime || quarter != 1 || score1 != 0 || score2 != 0;
            if (isWatchingLive) {
                save = false;
            }
            ScoreboardStore.INSTANCE.save(save, savedModel, buildModel());
        }
    }

    public final void updateScores() {
        scoreTeam1Label.setText("" + score1);
        scoreTeam2Label.setText("" + score2);
    }

    /**
     * Quarters 1 to 4 show as ordinals where ICU MessageFormat exists (API level N and up) and as
     * plain numbers below it. Later quarters count overtimes: quarter 6 gives 6 - 4 = 2, so 2OT,
     * because the subtraction runs before the string join.
     */
    public final void updatePeriodLabel() {
        if (quarter <= 4) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                periodLabel.setText(MessageFormat.format("{0,ordinal}", quarter));
                return;
            }
            periodLabel.setText("" + quarter);

        }
        else {
            periodLabel.setText(quarter - 4 + "OT");
        }
    }

    /**
     * Snapshot used both for the livestream push and for the store; date is in whole seconds since
     * the epoch, and livestreamId is the manager's current code, which share treats as no stream
     * when it is 0.
     */
    public final SportModel buildModel() {
        SportModel model = new SportModel();

        model.score1 = score1;
        model.score2 = score2;
        model.tempo = tempo;
        model.quarto = quarter;
        model.name1 = nameTeam1Label.getText().toString();
        model.name2 = nameTeam2Label.getText().toString();
        model.isPlaying = playing;
        model.sport = sport;
        model.date = System.currentTimeMillis()/1000L;
        model.livestreamId = LiveStreamManager.INSTANCE.code;

        return model;
    }

    /**
     * Handles a clock that never started, since handler and countDownTimer may still be null.
     */
    public final void stopTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        playButton.setImageResource(R.drawable.playbutton);
        playing = false;
    }

    /**
     * Does nothing until shared is set, so local play never reaches the stream.
     */
    public final void pushLiveState() {
        if (shared) {
            LiveStreamManager.INSTANCE.push(buildModel());
        }
    }

    /**
     * Loads a stored game into the counters and labels. A nonzero stream id means the game was
     * being shared, so unless this screen is a viewer it rejoins that stream and keeps pushing.
     */
    public final void restoreState(SportModel model) {
        tempo = model.tempo;
        quarter = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        nameTeam1Label.setText(model.name1);
        nameTeam2Label.setText(model.name2);

        int livestreamId = model.livestreamId;
        if (livestreamId != 0 && !isWatchingLive) {
            shared = true;
            LiveStreamManager.INSTANCE.join(livestreamId);
        }
    }

    // Scores never drop below zero; the minus button of an empty score is hidden.
    public final void clampScores() {
        // E.g. a score of 0 after a minus press becomes -1; it is reset to 0, and the button stays
        // hidden until edit mode is left.
        if (score1 <= INITIAL_VALUE) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = INITIAL_VALUE;
        }
        if (score2 <= INITIAL_VALUE) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = INITIAL_VALUE;
        }
    }

}
