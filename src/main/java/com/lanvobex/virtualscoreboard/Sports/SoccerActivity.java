/*
 * Runs an interactive soccer scoreboard that keeps two teams' scores and fouls, a clock counted in
 * tenths of a second, a period number and added stoppage minutes. onCreate wires the views, then
 * takes values from the intent's saved model, then lets the saved-instance bundle override them.
 * Button handlers change the fields, refresh the matching labels and call autoSave, which
 * publishes the whole state through LiveStreamManager once the game has been shared. In watch mode
 * the editing controls are hidden and a LiveListener receives the stream instead. finishPeriod
 * decides between a win, a penalty shootout or the next period, and onPause hands a finished
 * screen's state to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import bundles.BundleHelper;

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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import intents.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import base.BaseActivity;

import ads.AdManager;

import services.ActivityHelper;
import services.LiveStreamManager;
import services.ScoreboardStore;
import services.ShareHelper;

import callbacks.LiveListener;
import callbacks.RevealTask;
import callbacks.TickTask;

import java.util.Locale;
import java.util.Timer;

/**
 * Each label is refreshed only by its own update method, so any code that changes a counter must
 * call the matching updateXLabel and then autoSave to keep the screen and the stream in step.
 */
public class SoccerActivity extends BaseActivity {

    //Soccer Activity Code starts here

    //Variable Declaration
    public String sport = "Soccer";
    /**
     * Becomes true after share or when a restored model carries a stream id; while true, every
     * autoSave publishes a fresh model.
     */
    public boolean isShared = false;
    public boolean isWatchingLive = false;

    //Zero variable is used to show when scores and fouls should be hidden.
    public final static int valueZero = 0;

    /**
     * Counters that start at 0; hideZeroScores clamps them back to 0 if a decrement takes them
     * below it.
     */
    public int score1, score2, fouls1, fouls2;
    public SportModel savedModel;
    // Tempo do relógio em décimos de segundo.
    public int tempo;
    /**
     * Read from the intent as doubles and truncated to int, with 0 when the extra is absent.
     */
    public int halfTime;
    public int overtime;
    /**
     * Added time kept in tenths of a second, moved in steps of 600 (one minute).
     */
    public int stoppage;
    /**
     * Stream id from the intent, attached only in watch mode.
     */
    public int livestreamIdPlaceholder;

    /**
     * 1 and 2 are the halves, 3 and 4 are extra-time periods, and 5 is the penalty shootout;
     * updatePeriodLabel follows this mapping.
     */
    public int period;

    /**
     * isEditing flips the plus/minus buttons into decrement mode. isGameOver is set only by
     * finishPeriod and cleared only by clean.
     */
    public boolean isTimerRunning, isGameOver, isEditing;

    /**
     * Played at the end of every period and released in onDestroy.
     */
    public MediaPlayer hornPlayer;

    public EditText minutesField, secondsField, periodField, team1NameField, team2NameField;

    public TextView timerLabel, team1NameLabel, team2NameLabel, score1Label, score2Label, periodLabel, foulsLabel1, foulsLabel2, stoppageLabel;

    public Button pointsButton1, pointsButton2, foulsButton1, foulsTeam2Button, stoppageIncreaseButton,
            stoppageDecreaseButton, clearButton, backButton, editButton, shareButton, restartButton;

    public LinearLayout stoppageLayout;
    public ImageButton playButton;
    /**
     * A new Timer is built on every start, because a cancelled java.util.Timer cannot schedule
     * tasks again.
     */
    public Timer timer;

    //Variable Declaration ends here

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soccer);

        //Log that the sport was opened
        Analytics.logSportOpened(sport);

        // Records the sport opening with the store before any state is loaded.
        ScoreboardStore store = ScoreboardStore.instance;
        String sportName = sport;
        store.getClass();
        ScoreboardStore.onSportOpened(sportName);

        AdManager adManager = AdManager.instance;

        // The ad appears only when none has been shown yet, the intent does not turn it off (the
        // default is true), and the activity is newly created rather than recreated after
        // rotation.
        if (!adManager.shown) {
            if (getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
                adManager.show(this, getIntent().getExtras());
            }
        }

        MyApplication.configureWindow(this);

        // These extras arrive as doubles, so a value such as 45.0 becomes 45.
        halfTime = (int) getIntent().getDoubleExtra("soccer_halfTime", 0);
        overtime = (int) getIntent().getDoubleExtra("soccer_overtime", 0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamIdPlaceholder = getIntent().getIntExtra("livestreamId", 0);
        // A model passed in to resume an earlier game; it stays null for a new one.
        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        //Assigning IDs to the Views
        //Buttons
        pointsButton1 = findViewById(R.id.team1button1);
        pointsButton2 = findViewById(R.id.team2button1);
        foulsButton1 = findViewById(R.id.foulsteam1button);
        foulsTeam2Button = findViewById(R.id.foulsteam2button);
        playButton = findViewById(R.id.playButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);

        //Labels
        timerLabel = findViewById(R.id.timerLabel);
        team1NameLabel = findViewById(R.id.nameTeam1);
        team2NameLabel = findViewById(R.id.nameTeam2);
        score1Label = findViewById(R.id.scoreTeam1);
        score2Label = findViewById(R.id.scoreTeam2);
        periodLabel = findViewById(R.id.periodLabel);
        foulsLabel1 = findViewById(R.id.foulsteam1label);
        foulsLabel2 = findViewById(R.id.foulsteam2label);

        //EditText
        minutesField = findViewById(R.id.changeMinutesField);
        secondsField = findViewById(R.id.changeSecondsField);
        periodField = findViewById(R.id.changePeriodField);
        team1NameField = findViewById(R.id.changeNameTeam1Field);
        team2NameField = findViewById(R.id.changeNameTeam2Field);

        //Layouts
        stoppageLayout = findViewById(R.id.stoppageLayout);
        stoppageLabel = findViewById(R.id.stoppageLabel);
        stoppageIncreaseButton = findViewById(R.id.stoppageIncreaseButton);
        stoppageDecreaseButton = findViewById(R.id.stoppageDecreaseButton);


        //Setting Alpha to a custom value when pressed.
        AlphaTouchListener alphaTouchListener = new AlphaTouchListener();
        // One listener instance is shared by all buttons because it keeps no state of its own.
        pointsButton1.setOnTouchListener(alphaTouchListener);
        pointsButton2.setOnTouchListener(alphaTouchListener);
        foulsButton1.setOnTouchListener(alphaTouchListener);
        foulsTeam2Button.setOnTouchListener(alphaTouchListener);
        playButton.setOnTouchListener(alphaTouchListener);
        backButton.setOnTouchListener(alphaTouchListener);
        shareButton.setOnTouchListener(alphaTouchListener);
        editButton.setOnTouchListener(alphaTouchListener);
        clearButton.setOnTouchListener(alphaTouchListener);
        restartButton.setOnTouchListener(alphaTouchListener);
        stoppageIncreaseButton.setOnTouchListener(alphaTouchListener);
        stoppageDecreaseButton.setOnTouchListener(alphaTouchListener);

        //Setting initial values
        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;
        tempo = 0;
        stoppage = 0;
        isTimerRunning = false;
        isGameOver = false;
        period = 1;

        // The horn player is created before restoring so that finishPeriod can always use it.
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // restoreState writes to the name labels, so it must run after the findViewById calls
        // above.
        if (savedModel != null) {
            restoreState(savedModel);
        }
        //Reading previous state.
        if (savedInstanceState != null) {
            // Runs after the model restore, so on recreation the bundle wins over the intent's
            // model. The running flag is not stored, so a recreated screen starts with the clock
            // paused.
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            fouls1 = savedInstanceState.getInt("fouls1");
            fouls2 = savedInstanceState.getInt("fouls2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            isShared = savedInstanceState.getBoolean("isShared");
            team1NameLabel.setText(savedInstanceState.getString("name1"));
            team2NameLabel.setText(savedInstanceState.getString("name2"));
            stoppage = savedInstanceState.getInt("stoppage");
        }

        //Update Views
        updateScoreLabels();
        updateTimerLabel();
        updatePeriodLabel();
        updateFoulsLabels();
        updateStoppageLabel();

        //Hides buttons if Watching a live.
        if (isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            pointsButton1.setVisibility(View.INVISIBLE);
            pointsButton2.setVisibility(View.INVISIBLE);
            foulsButton1.setVisibility(View.INVISIBLE);
            foulsTeam2Button.setVisibility(View.INVISIBLE);

            // Attaches to the given stream id and registers a LiveListener built around this
            // activity for incoming updates.
            LiveStreamManager liveStream = LiveStreamManager.instance;
            liveStream.attach(livestreamIdPlaceholder);
            liveStream.observe(new LiveListener(this));
        }

        //Runs a delayed task one minute after the screen opens.
        final Handler handler = new Handler();
        // The task receives the same handler, which it can use to post itself again.
        handler.postDelayed(new RevealTask(this, handler), 60000);
    }

    @Override
    public final void onPause() {
        //Auto-save all data
        super.onPause();
        // Saves only when the screen is really closing, not when it is merely paused or rotated.
        if (isFinishing()) {
            ScoreboardStore store = ScoreboardStore.instance;
            // The flag is true only when some value differs from a fresh game and the screen is
            // not a live viewer. For example, a game with score 1 to 0 gives true, while an
            // untouched board gives false.
            boolean save = (tempo != 0 || period != 1 || score1 != 0 || score2 != 0 || fouls1 != 0 || fouls2 != 0) && !isWatchingLive;
            SportModel model = savedModel;
            SportModel newModel = buildModel();
            store.getClass();
            // Hands over the model the screen was opened with (null for a new game) together with
            // a snapshot of the current state, so the store can decide whether to replace it.
            ScoreboardStore.save(save, model, newModel);
        }
    }

    @Override
    //Saving state
    public final void onSaveInstanceState(Bundle outState) {

        // These keys must match the reads in onCreate. The period is stored under "quarto", the
        // same name the model uses.
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("fouls1", fouls1);
        outState.putInt("fouls2", fouls2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", period);
        outState.putBoolean("isShared", isShared);
        BundleHelper.putText(team1NameLabel, outState, "name1");
        BundleHelper.putText(team2NameLabel, outState, "name2");
        outState.putInt("stoppage", stoppage);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // Called after super, so the stream is closed even while the activity is finishing.
        LiveStreamManager.instance.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.configureWindow(this);
    }

    @Override
    public final void onDestroy() {
        // Cancelling stops further TickTask runs on a screen that is being destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (hornPlayer != null) {
            hornPlayer.release();
        }
        super.onDestroy();
    }

    //Methods runs when share button is pressed.
    public void share(View view) {

        LiveStreamManager liveStream = LiveStreamManager.instance;

        // A code of 0 means no stream exists yet, so one is created; later shares reuse the same
        // code.
        if (liveStream.code == 0) {
            liveStream.createStream();
        }

        //isShared variable performs background live score updates.
        isShared = true;
        autoSave();

        String sharedSport = getString(R.string.Soccer);

        //Builds the share text with the live code
        Intent shareIntent = IntentFactory.create("android.intent.action.SEND", "text/plain",
                "android.intent.extra.TEXT", String.format("%s - %d X %d - %s / %s %d %s https://matchlink.example/live?code=%d #VirtualScoreboard #%s",
                        team1NameLabel.getText(), score1, score2, team2NameLabel.getText(),
                        getString(R.string.ShareText1), liveStream.code, getString(R.string.ShareText2), liveStream.code, sharedSport));
        // The chooser title also shows the live code, so viewers can join from it.
        startActivity(Intent.createChooser(shareIntent, getString(R.string.CodeAlert) + " " + liveStream.code));

        //Shows the live code
        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + liveStream.code);
    }

    //Timer starts when Button is pressed
    public void startTimer(View view) {
        //if stopwatch is not running...
        if (!isTimerRunning) {

            //Toggle between pause and play buttons.
            playButton.setImageResource(R.drawable.pausebutton);
            // The flag is set before scheduling, so a second press goes to stopTimer instead of
            // starting a second Timer.
            isTimerRunning = true;

            //Updates every 100ms
            timer = new Timer();
            TickTask tickTask = new TickTask(this);
            // The first tick comes 100 ms after the press, then one every 100 ms, which matches
            // tempo counting in tenths of a second.
            timer.scheduleAtFixedRate(tickTask, 100, 100);
        } else {
            stopTimer();
        }
        // Runs in both branches, so viewers see the running state change through the model's
        // isPlaying.
        autoSave();
    }

    // Method that stops the timer.
    public final void stopTimer() {
        // The null check covers a stop that happens before any timer was ever started, for example
        // from edit.
        if (timer != null) {
            timer.cancel();
        }

        playButton.setImageResource(R.drawable.playbutton);
        isTimerRunning = false;
    }

    //Method resets Timer, fouls and score.
    public void clean(View view) {

        // Forcing the label to "Done" makes edit switch it to "Edit" and run its leave-edit
        // branch. That branch first applies the field values, which the resets below then
        // overwrite.
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;
        tempo = 0;
        period = 1;
        stoppage = 0;

        isGameOver = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScoreLabels();
        updatePeriodLabel();
        updateFoulsLabels();
        updateStoppageLabel();

        autoSave();

    }

    /**
     * Switches the button label between Edit and Done, then enters or leaves edit mode based on
     * the new label. Any other text changes nothing but still triggers autoSave.
     */
    public void edit(View view) {
        Button editButton = (Button) view;

        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(getString(R.string.Done));
        } else {
            if (editButton.getText().toString().equals(getString(R.string.Done))) {
                editButton.setText(getString(R.string.Edit));
            }
        }

        if (editButton.getText().toString().equals(getString(R.string.Done))) {

            // The clock is stopped so that tempo cannot change while the fields show a copy of it.
            this.stopTimer();

            isEditing = true;

            team1NameLabel.setVisibility(View.INVISIBLE);
            team2NameLabel.setVisibility(View.INVISIBLE);

            minutesField.setVisibility(View.VISIBLE);
            secondsField.setVisibility(View.VISIBLE);
            periodField.setVisibility(View.VISIBLE);
            team1NameField.setVisibility(View.VISIBLE);
            team2NameField.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            // In edit mode the same buttons decrement; addRemovePontos and addRemoveFaltas check
            // isEditing to choose the direction.
            pointsButton1.setText("-");
            pointsButton2.setText("-");
            foulsButton1.setText("-");
            foulsTeam2Button.setText("-");

            // Tenths are split into whole minutes and seconds, and the remainder is dropped. For
            // example, tempo 7534 gives 12 minutes and (7534 − 7200) / 10 = 33 seconds.
            int minutes = tempo / 600;
            int seconds = (tempo - minutes * 600) / 10;

            //Filling initial values on the EditText fields.
            minutesField.setText(String.format("%02d", minutes));
            secondsField.setText(String.format("%02d", seconds));
            periodField.setText(String.format("%d", period));
            team1NameField.setText(String.format("%s", team1NameLabel.getText()));
            team2NameField.setText(String.format("%s", team2NameLabel.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            minutesField.clearFocus();
            secondsField.clearFocus();
            team1NameField.clearFocus();
            team2NameField.clearFocus();

            stoppageLayout.setVisibility(View.INVISIBLE);

            // Hides the minus buttons for counters that are already 0, so they cannot go below
            // zero.
            hideZeroScores();
        } else {
            if (editButton.getText().toString().equals(getString(R.string.Edit))) {

                isEditing = false;

                team1NameLabel.setVisibility(View.VISIBLE);
                team2NameLabel.setVisibility(View.VISIBLE);

                minutesField.setVisibility(View.INVISIBLE);
                secondsField.setVisibility(View.INVISIBLE);
                periodField.setVisibility(View.INVISIBLE);
                team1NameField.setVisibility(View.INVISIBLE);
                team2NameField.setVisibility(View.INVISIBLE);

                backButton.setVisibility(View.INVISIBLE);
                clearButton.setVisibility(View.INVISIBLE);

                timerLabel.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                periodLabel.setVisibility(View.VISIBLE);

                pointsButton1.setText("+");
                pointsButton2.setText("+");
                foulsButton1.setText("+");
                foulsTeam2Button.setText("+");

                // All four buttons are shown again because hideZeroScores may have hidden some of
                // them during editing.
                pointsButton1.setVisibility(View.VISIBLE);
                pointsButton2.setVisibility(View.VISIBLE);
                foulsButton1.setVisibility(View.VISIBLE);
                foulsTeam2Button.setVisibility(View.VISIBLE);

                team1NameLabel.setText(team1NameField.getText());
                team2NameLabel.setText(team2NameField.getText());

                // The clock is replaced only when both fields have text. For example, "12" and
                // "33" give 7200 + 330 = 7530 tenths.
                if (minutesField.getText().length() > 0 && (secondsField.getText().length() > 0)) {
                    int minutes = Integer.valueOf(minutesField.getText().toString()) * 60 * 10;
                    int seconds = Integer.valueOf(secondsField.getText().toString())*10;
                    tempo = minutes + seconds;
                }

                // An empty period field keeps the current period.
                if (periodField.getText().length() > 0) {
                    period = Integer.valueOf(periodField.getText().toString());
                }

                if (isGameOver) {
                    restartButton.setVisibility(View.VISIBLE);
                }

                updateTimerLabel();
                updatePeriodLabel();

                // The NullPointerException is caught so that a missing input service does not stop
                // the rest of the method.
                try {
                    // Hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

                // Applied again after the keyboard closes, as onCreate and onResume also do.
                MyApplication.configureWindow(this);
            }
        }
        autoSave();
    }


    // Methods used for updating labels.
    public final void updateTimerLabel() {
        // 600 tenths make a minute. For example, 7534 is shown as "12:33".
        int minutes = tempo / 600;
        int seconds = (tempo - minutes * 600)/10;
        timerLabel.setText(String.format("%02d:%02d", minutes, seconds));
    }


    public final void updatePeriodLabel() {
        if (period <= 2) {
            String strFormattedString;
            // Ordinal formatting needs the ICU MessageFormat from API 24, so older devices show
            // only the number. In an English locale, 1 is shown as "1st".
            if (Build.VERSION.SDK_INT >= 24) {
                strFormattedString = MessageFormat.format("{0,ordinal}", period);
                periodLabel.setText(strFormattedString);
            } else {
                periodLabel.setText("" + period);
            }
        } else if (period > 2 && period < 5) {
            // Periods 3 and 4 show as "1OT" and "2OT". Values above 5 leave the label as it was.
            periodLabel.setText(period - 2 + "OT");
        } else if (period == 5) {
            periodLabel.setText("Pe");
        }
    }

    public final void updateFoulsLabels() {
        foulsLabel1.setText(fouls1 + "");
        foulsLabel2.setText(fouls2 + "");
    }

    public final void updateStoppageLabel() {
        // Shows whole minutes only. For example, 1200 tenths display as "2".
        stoppageLabel.setText(stoppage / 600 + "");
    }

    public final void updateScoreLabels() {
        score1Label.setText(score1 + "");
        score2Label.setText(score2 + "");
    }

    public final SportModel buildModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.fouls1 = fouls1;
        model.fouls2 = fouls2;
        model.tempo = tempo;
        model.quarto = period;
        model.stoppage = stoppage;
        model.name1 = team1NameLabel.getText().toString();
        model.name2 = team2NameLabel.getText().toString();
        model.isPlaying = isTimerRunning;
        model.sport = sport;
        // The timestamp is in seconds since the epoch.
        model.date = System.currentTimeMillis() / 1000;
        // Writing the current stream code into the model lets restoreState attach to the same
        // stream again later.
        model.livestreamId = LiveStreamManager.instance.code;

        return model;
    }

    // Sets the view to be invisible when the score or fouls value is 0 or less than 0
    public final void hideZeroScores() {
        // Each counter is clamped back to 0 and its minus button hidden once it reaches zero,
        // because the decrement runs before this check.
        if (score1 <= valueZero) {
            pointsButton1.setVisibility(View.INVISIBLE);
            score1 = valueZero;
        }
        if (score2 <= valueZero) {
            pointsButton2.setVisibility(View.INVISIBLE);
            score2 = valueZero;
        }
        if (fouls1 <= valueZero) {
            foulsButton1.setVisibility(View.INVISIBLE);
            fouls1 = valueZero;
        }
        if (fouls2 <= valueZero) {
            foulsTeam2Button.setVisibility(View.INVISIBLE);
            fouls2 = valueZero;
        }
    }

    // Adds a foul, or removes one while editing.
    public void addRemoveFaltas(View view) {
        // The clicked view is compared by identity with the stored buttons, and isEditing picks
        // add or remove.
        if (view == foulsButton1 && !isEditing) {
            fouls1 += 1;
        } else if (view == foulsButton1 && isEditing) {
            fouls1 -= 1;
            hideZeroScores();
        } else if (view == foulsTeam2Button && !isEditing) {
            fouls2 += 1;
        } else if (view == foulsTeam2Button && isEditing) {
            fouls2 -= 1;
            hideZeroScores();
        }
        updateFoulsLabels();
        autoSave();
    }

    // Adds a point, or removes one while editing.
    public void addRemovePontos(View view) {
        // For example, a score of 1 decremented in edit mode becomes 0, and then hideZeroScores
        // hides that minus button.
        if (view == pointsButton1 && !isEditing) {
            score1++;
        } else if (view == pointsButton1 && isEditing) {
            score1--;
            hideZeroScores();
        } else if (view == pointsButton2 && !isEditing) {
            score2++;
        } else if (view == pointsButton2 && isEditing) {
            score2--;
            hideZeroScores();
        }
        updateScoreLabels();
        autoSave();
    }

    // Closes the live stream and the screen.
    public void backButtonPressed(View view) {

        LiveStreamManager.instance.close();
        finish();
    }

    public void stoppageDecreaseButtonPressed(View view) {
        // The check stops the count at 0 when it moves in steps of 600.
        if (stoppage > 0) {
            stoppage -= 600;
            updateStoppageLabel();
        }
        autoSave();
    }
    public void stoppageIncreaseButtonPressed(View view) {
        stoppage += 600;
        updateStoppageLabel();
        autoSave();
    }

    public final void finishPeriod() {

        // The horn sounds and the clock stops before any result is decided.
        hornPlayer.start();
        stopTimer();
        // The starting period is kept so the step at the end does not add a second increment after
        // a penalty move.
        int startPeriod = period;

        // A result is checked only at the end of the second half (2) or of extra time (4). A team
        // that leads at either point wins.
        if (period == 2 || period == 4) {
            if (score1 > score2) {
                isGameOver = true;
                String toastEndGame = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(this, toastEndGame, Toast.LENGTH_LONG).show();
            } else if (score1 < score2) {
                isGameOver = true;
                String toastEndGame = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(this, toastEndGame, Toast.LENGTH_LONG).show();
            } else if (period == 4 && !isGameOver) {
                String toastEndGame = String.format("%s\n%s", getString(R.string.Penalty), getString(R.string.Penalty_Text));
                Toast.makeText(this, toastEndGame, Toast.LENGTH_LONG).show();

                if (!isGameOver) {
                    period++;
                    updatePeriodLabel();
                }
            }
        }

        if (isGameOver) {
            // Viewers in watch mode keep their controls hidden. ActivityHelper is told about a
            // finished game in both cases.
            if (!isWatchingLive) {
                playButton.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logGameFinished(sport);
            }
            ActivityHelper.onGameFinished(this);
        }

        //Moves to the next period; the clock is only reset to zero in Portuguese
        if (!isGameOver) {
            // Outside a Portuguese locale the clock keeps running on from its current value into
            // the next period.
            if(Locale.getDefault().getLanguage().equals("pt")) {
                tempo = 00;
            }
            updateTimerLabel();
            // For example, a tie at period 4 has already moved to 5, so startPeriod 4 no longer
            // matches and no further increment happens. A tie at period 2 moves to 3, shown as
            // "1OT".
            if (!isGameOver && period == startPeriod) {
                period++;
                updatePeriodLabel();
            }
        }
    }

    /**
     * Copies every stored value onto the fields and the name labels. The labels are not refreshed
     * here, because onCreate refreshes them afterwards.
     */
    public final void restoreState(SportModel model) {
        tempo = model.tempo;
        period = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        fouls1 = model.fouls1;
        fouls2 = model.fouls2;
        stoppage = model.stoppage;
        team1NameLabel.setText(model.name1);
        team2NameLabel.setText(model.name2);

        int stored = model.livestreamId;
        // A stored stream id means the game was shared before, so the stream is attached again and
        // updates keep being published. In watch mode the screen attaches through onCreate
        // instead.
        if (stored != 0 && !isWatchingLive) {
            isShared = true;
            LiveStreamManager.instance.attach(stored);
        }
    }

    public final void autoSave() {
        // Does nothing until the game is shared; after that, every call sends a full new snapshot
        // rather than only the change.
        if (isShared) {
            LiveStreamManager.instance.publish(buildModel());
        }
    }
    //Soccer Activity Code ends here
}
