/*
 * Runs a goalball scoreboard screen with two team scores, a countdown clock counted in tenths of a
 * second, a period number and editable team names. onCreate finds the views and reads defaults
 * from the launching intent. It then layers a saved SportModel and any saved instance state over
 * those defaults before drawing the labels. Timer ticks and a minute-delayed periodic job go to
 * runnables that are given this activity, and live-viewer mode hides the controls and attaches a
 * listener to LivestreamManager. While sharing is on, each change pushes a fresh SportModel to
 * LivestreamManager.
 */
package com.lanvobex.virtualscoreboard.Sports;

import a0.l_2;

import ads.AdManager;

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

import callbacks.GoalballLiveListener;
import callbacks.GoalballPeriodicRunnable;
import callbacks.GoalballTimerRunnable;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import services.AlertHelper;
import services.LivestreamManager;
import services.ScoreboardStore;

import tracking.SportTracker;

public class GoalballActivity extends g_2 {

    public Button team1Button;
    public Button team2Button;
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
    public TextView periodLabel;
    public EditText changeMinutesField;
    public EditText changeSecondsField;
    public EditText changePeriodField;
    public EditText changeNameTeam1Field;
    public EditText changeNameTeam2Field;

    public CountDownTimer countDownTimer;
    public MediaPlayer horn;
    public Handler handler;

    public int score1;
    public int score2;
    // remaining time in tenths of a second
    public int tempo;
    public boolean playing;
    public boolean editing;
    public boolean showRestart;
    /**
     * Period number: 1 and 2 are shown as ordinals, and 3 and above as overtime (3 shows "1OT") by
     * updatePeriodLabel.
     */
    public int quarto;
    public SportModel saveState;
    /**
     * Full clock length in tenths, taken from the intent; clean resets tempo to it, and onPause
     * compares against it to tell an untouched game from a played one.
     */
    public int goalballTime;
    public int goalballOvertime;
    public int livestreamId;
    public String sport = "Goalball";
    /**
     * When true, saveIfSharing sends every score, clock and edit change to LivestreamManager;
     * share and restoreState turn it on.
     */
    public boolean sharing = false;

    /**
     * Viewer mode: this screen mirrors someone else's livestream, so its controls are hidden and
     * its game is never passed to saveGame as changed.
     */
    public boolean isWatchingLive = false;

    /**
     * Zero serves as the missing-extra default, the "no livestream yet" id and the lowest allowed
     * score.
     */
    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goalball);

        SportTracker.track(sport);

        ScoreboardStore.INSTANCE.setCurrentSport(sport);

        AdManager nc = AdManager.INSTANCE;
        // The ad is shown only when AdManager has not shown one yet, the intent allows it (missing
        // extra counts as yes) and this is a fresh launch rather than a recreation.
        if (!nc.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            nc.showAd(this, getIntent().getExtras());
        }

        MyApplication.setupWindow(this);

        // Extras arrive as doubles and are truncated to int; a missing extra gives 0.
        goalballTime = (int) getIntent().getDoubleExtra("goalball_time", DEFAULT_CODE);
        goalballOvertime = (int) getIntent().getDoubleExtra("goalball_overtime", DEFAULT_CODE);

        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", DEFAULT_CODE);
        saveState = (SportModel) getIntent().getSerializableExtra("saveState");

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

        View.OnTouchListener alphaTouchListener = new TouchAlphaListener();
        team1Button.setOnTouchListener(alphaTouchListener);
        team2Button.setOnTouchListener(alphaTouchListener);
        playButton.setOnTouchListener(alphaTouchListener);
        backButton.setOnTouchListener(alphaTouchListener);
        shareButton.setOnTouchListener(alphaTouchListener);
        editButton.setOnTouchListener(alphaTouchListener);
        clearButton.setOnTouchListener(alphaTouchListener);
        restartButton.setOnTouchListener(alphaTouchListener);

        // Defaults are set first so the saved model and the instance state below can override
        // them.
        score1 = 0;
        score2 = 0;
        tempo = goalballTime;
        playing = false;
        showRestart = false;
        quarto = 1;

        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // restoreState writes names into the TextViews, so it has to run after the findViewById
        // calls.
        if (saveState != null) {
            restoreState(saveState);
        }

        // Instance state is applied last, so after a recreation it wins over the values from
        // saveState.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            quarto = savedInstanceState.getInt("quarto");
            sharing = savedInstanceState.getBoolean("sharing", sharing);

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        updateScores();
        updateTimerLabel();
        updatePeriodLabel();

        if (isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);

            LivestreamManager livestream = LivestreamManager.INSTANCE;
            livestream.setLivestreamId(livestreamId);
            livestream.setListener(new GoalballLiveListener(this));
        }

        // This handler is separate from the handler field, so stopTimer does not cancel the
        // periodic job.
        Handler handler2 = new Handler();
        handler2.postDelayed(new GoalballPeriodicRunnable(this, handler2), 60000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saving happens only when the activity is really closing, not when it is backgrounded.
        // The flag is true when time, period or either score differs from a fresh game and this is
        // not a viewer, e.g. a game where only names changed passes false.
        if (isFinishing()) {
            ScoreboardStore.INSTANCE.saveGame((tempo != goalballTime || quarto != 1 || score1 != DEFAULT_CODE || score2 != DEFAULT_CODE)
                    && !isWatchingLive, saveState, buildSportModel());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", quarto);
        outState.putBoolean("sharing", sharing);

        // The names go under keys "name1" and "name2", which onCreate reads back.
        l_2.e(nameTeam1, outState, "name1");
        l_2.e(nameTeam2, outState, "name2");

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LivestreamManager.INSTANCE.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.setupWindow(this);
    }

    @Override
    public final void onDestroy() {
        // Pending timer callbacks are cancelled first, then the horn MediaPlayer created in
        // onCreate is released and cleared.
        stopTimer();
        if (horn != null) {
            horn.release();
            horn = null;
        }
        super.onDestroy();
    }

    /**
     * Shared handler for both team buttons. Outside edit mode a tap adds a point. In edit mode the
     * buttons read "-" and a tap removes one; hideZeroScoreButtons then clamps at 0 and hides that
     * button, e.g. 1 → 0 hides it so the score cannot reach -1.
     */
    public void addRemovePontos(View sender) {
        if (sender == team1Button && !editing) {
            score1++;
        } else if (sender == team1Button && editing) {
            score1--;
            hideZeroScoreButtons();
        } else if (sender == team2Button && !editing) {
            score2++;
        } else if (sender == team2Button && editing) {
            score2--;
            hideZeroScoreButtons();
        }

        updateScores();
        saveIfSharing();
    }

    public void backButtonPressed(View sender) {
        LivestreamManager.INSTANCE.stop();
        finish();
    }

    public void startTimer(View sender) {
        // Play and pause share this button: when stopped it starts ticking, otherwise it stops.
        // The first tick is posted after 100 ms, which is one tempo unit.
        if (!playing) {
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;

            handler = new Handler();
            handler.postDelayed(new GoalballTimerRunnable(this), 100);
        } else {
            stopTimer();
        }
        saveIfSharing();
    }

    public void share(View sender) {
        LivestreamManager li = LivestreamManager.INSTANCE;
        // A livestream is created only when none exists yet, so repeated shares reuse the same
        // code.
        if (li.livestreamId == DEFAULT_CODE) {
            li.createLivestream();
        }
        sharing = true;
        // The current state is pushed right away so viewers see it before any further change.
        saveIfSharing();

        String goalball = getString(R.string.Goalball);

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format("%s - %d X %d - %s / %s %d %s https://scores.example/live?code=%d #VirtualScoreboard #%s", nameTeam1.getText(), score1, score2, nameTeam2.getText(), getString(R.string.ShareText1), li.livestreamId, getString(R.string.ShareText2), li.livestreamId, goalball));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.CodeAlert) + " " + li.livestreamId));

        AlertHelper.show(this, getString(R.string.CodeAlert) + " " + li.livestreamId);
    }

    /**
     * Labeling the button Done first makes edit flip it to Edit and leave edit mode, which
     * restores the normal views and applies the name, time and period fields. Time, period and
     * scores are then overwritten with fresh-game values, so only the names keep what the fields
     * held.
     */
    public void clean(View sender) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        score1 = 0;
        score2 = 0;
        tempo = goalballTime;
        quarto = 1;
        showRestart = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScores();
        updatePeriodLabel();

        saveIfSharing();
    }

    public void edit(View sender) {
        Button editButton = (Button) sender;
        // The button label carries the mode: Edit flips to Done and enters edit mode, Done flips
        // to Edit and leaves it. The branch below tests the label after the flip.
        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(getString(R.string.Done));
        } else if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editButton.setText(getString(R.string.Edit));
        }

        if (editButton.getText().toString().equals(getString(R.string.Done))) {
            // The clock is stopped so it cannot run while its value is being edited.
            stopTimer();
            editing = true;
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


            // Splits tempo for the fields: 754 gives minutes 1 and seconds (754 − 600) / 10 = 15,
            // shown as "01" and "15"; the tenth is dropped.
            int minutes = tempo / 600;
            int seconds = (tempo - minutes * 600) / 10;

            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds));
            changePeriodField.setText(String.format("%d", quarto));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Scores already at zero get their minus button hidden as soon as editing starts.
            hideZeroScoreButtons();
        } else if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editing = false;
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
            // Both buttons are shown again because hideZeroScoreButtons may have hidden them
            // during editing.
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The clock changes only when both fields hold text: "01" and "15" give 1 × 600 + 15 ×
            // 10 = 750 tenths.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                tempo = Integer.valueOf(changeMinutesField.getText().toString()) * 60 * 10;
                tempo += Integer.valueOf(changeSecondsField.getText().toString()) * 10;
            }

            if (changePeriodField.getText().length() > 0) {
                quarto = Integer.valueOf(changePeriodField.getText().toString());
            }

            // Entering edit mode hid the restart button; it comes back only when showRestart is
            // set.
            if (showRestart) restartButton.setVisibility(View.VISIBLE);

            updateTimerLabel();
            updatePeriodLabel();

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            try {
                imm.hideSoftInputFromWindow(sender.getWindowToken(), 0);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }

            MyApplication.setupWindow(this);
        }

        saveIfSharing();
    }

    /**
     * Both timer sources are null-checked, so this can be called when nothing is running. Every
     * pending callback and message on handler is removed, and the icon and playing flag are reset.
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

    public final void updateTimerLabel() {
        String text;
        // At one minute or more the label is mm:ss, below that ss.t: 754 gives "01:15", and 87
        // gives seconds 8, decimals 7, "08.7".
        if (tempo >= 600) {
            int minutes = tempo / 600;
            int seconds = (tempo - minutes * 600) / 10;
            text = String.format("%02d:%02d", minutes, seconds);
        } else {
            int seconds = tempo / 10;
            int decimals = (tempo - seconds * 10);
            text = String.format("%02d.%01d", seconds, decimals);
        }
        timerLabel.setText(text);
    }

    public final void updateScores() {
        scoreTeam1.setText("" + score1);
        scoreTeam2.setText("" + score2);
    }

    public final void updatePeriodLabel() {
        String text;
        final int FIRST_OVERTIME_PERIOD = 3;
        // Periods 1 and 2 use the ICU ordinal format on API 24 and above (locale-dependent, e.g.
        // "1st") and a plain number below that. Period 3 gives "1OT" and period 4 gives "2OT".
        if (quarto <= FIRST_OVERTIME_PERIOD - 1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                text = MessageFormat.format("{0,ordinal}", quarto);
            } else {
                text = "" + quarto;
            }
        } else {
            text = (quarto - FIRST_OVERTIME_PERIOD + 1) + "OT";
        }
        periodLabel.setText(text);
    }

    /**
     * Clamps any score at or below zero back to 0 and hides that team's button so no lower value
     * can be entered.
     */
    public final void hideZeroScoreButtons() {
        if (score1 <= DEFAULT_CODE) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = DEFAULT_CODE;
        }
        if (score2 <= DEFAULT_CODE) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = DEFAULT_CODE;
        }
    }

    /**
     * Builds a snapshot of the whole screen for saving or streaming. The date is in seconds since
     * the epoch, and the livestream id comes from LivestreamManager rather than the livestreamId
     * field.
     */
    public final SportModel buildSportModel() {
        SportModel sportModel = new SportModel();
        sportModel.score1 = score1;
        sportModel.score2 = score2;
        sportModel.tempo = tempo;
        sportModel.quarto = quarto;
        sportModel.name1 = nameTeam1.getText().toString();
        sportModel.name2 = nameTeam2.getText().toString();
        sportModel.isPlaying = playing;
        sportModel.sport = sport;
        sportModel.date = System.currentTimeMillis() / 1000;
        sportModel.livestreamId = LivestreamManager.INSTANCE.livestreamId;
        return sportModel;
    }

    public final void saveIfSharing() {
        if (sharing) {
            LivestreamManager.INSTANCE.update(buildSportModel());
        }
    }

    /**
     * Writes the names straight into the views, so onCreate must find them before calling this. A
     * model with a nonzero livestream id resumes sharing under that id unless this screen is a
     * viewer.
     */
    public final void restoreState(SportModel sportModel) {
        tempo = sportModel.tempo;
        quarto = sportModel.quarto;
        score1 = sportModel.score1;
        score2 = sportModel.score2;
        nameTeam1.setText(sportModel.name1);
        nameTeam2.setText(sportModel.name2);

        if (sportModel.livestreamId != DEFAULT_CODE && !isWatchingLive) {
            sharing = true;
            LivestreamManager livestream = LivestreamManager.INSTANCE;
            livestream.setLivestreamId(sportModel.livestreamId);
        }
    }
}
