/*
 * Runs a lacrosse scoreboard screen with two team scores, a countdown clock kept in tenths of a
 * second, and a period counter, plus an edit mode that swaps the labels for input fields. onCreate
 * reads match settings and any saved game from the launching intent, then applies rotation state
 * from the bundle over them, and redraws the labels. Each user action changes the shared fields
 * (team1Score, team2Score, tempo, period, running, editMode) and then calls pushLiveUpdate, which
 * sends a createModel snapshot to the live stream only once sharing is on. When watching another
 * live game the controls are hidden and a callback object receives updates. When the screen
 * finishes, onPause hands the current state to the store.
 */
package com.lanvobex.virtualscoreboard.Sports;

import ads.AdManager;

import analytics.Analytics;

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

import callbacks.LiveStreamCallback;
import callbacks.LiveUpdateRunnable;
import callbacks.TimerTickRunnable;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

public class LacrosseActivity extends g_2 {
    public static final int DEFAULT_VALUE = 0;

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
    public EditText periodField;
    public EditText minutesField;
    public EditText secondsField;
    public EditText nameTeam1Field;
    public EditText nameTeam2Field;

    public SportModel savedState;

    /**
     * Length of one period from the intent, in the same tenth-of-a-second unit as tempo; clean and
     * the onPause check both compare against it.
     */
    public int periodTime;
    public int overtime;
    public int team1Score;
    public int team2Score;
    /**
     * Clock value in tenths of a second, so 6000 shows "10:00" and 95 shows "09.5".
     */
    public int tempo;
    /**
     * Periods 1 to 4 are shown as ordinals; anything above 4 is shown as an overtime number.
     */
    public int period;
    public int livestreamId;
    /**
     * When true, leaving edit mode makes the restart button visible again; clean resets it to
     * false.
     */
    public boolean showRestart;
    public boolean running;
    /**
     * Switches the team buttons from adding a point to removing one.
     */
    public boolean editMode;
    /**
     * Gates pushLiveUpdate; it is turned on by share or by restoring a game that had a livestream,
     * and it is kept across rotation.
     */
    public boolean sharing = false;
    public boolean watchingLive = false;
    /**
     * Kept in a field so stopTimer can remove the pending timer ticks posted on it.
     */
    public Handler handler;
    public MediaPlayer horn;
    public CountDownTimer countDownTimer;

    public String sport = "Lacrosse";

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lacrosse);

        Analytics.logSport(sport);

        ScoreboardStore.onSportOpened(sport);

        AdManager ad = AdManager.INSTANCE;

        // The ad is shown only on first creation, not after rotation, only when no ad is already
        // showing, and only when the intent extra is true or absent.
        if (!ad.isShowingAd && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            ad.showAd(this, getIntent().getExtras());
        }

        MyApplication.applySettings(this);

        // get game configs from menu
        periodTime = (int) getIntent().getDoubleExtra("lacrosse_periodTime", DEFAULT_VALUE);
        overtime = (int) getIntent().getDoubleExtra("lacrosse_overtime", DEFAULT_VALUE);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        // A previously stored game, if any; it is also passed back to the store in onPause.
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

        // find elements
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
        minutesField = findViewById(R.id.changeMinutesField);
        secondsField = findViewById(R.id.changeSecondsField);
        periodField = findViewById(R.id.changePeriodField);
        nameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        nameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        // The listener has no state, so one instance serves every button.
        TouchAlphaListener touchListener = new TouchAlphaListener();

        team1Button.setOnTouchListener(touchListener);
        team2Button.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        // initialize variables
        team1Score = 0;
        team2Score = 0;
        // A fresh game starts with a full period on the clock.
        tempo = periodTime;
        running = false;
        showRestart = false;
        period = 1;

        // Released in onDestroy.
        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // Values from the stored game replace the defaults above. The bundle below then overrides
        // them, so after a rotation the bundle values win.
        if (savedState != null) {
            restoreState(savedState);
        }

        // check if have a savedInstanceState
        if (savedInstanceState != null) {
            // get actual data from savedInstanceState
            team1Score = savedInstanceState.getInt("score1");
            team2Score = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            // Falls back to the current value, which restoreState may already have set to true.
            sharing = savedInstanceState.getBoolean("sharing", sharing);

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Labels are drawn only after every source of state has been applied.
        updateScoreLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // Viewer mode hides all controls that would change the game and receives updates for this
        // livestream id through the callback.
        if (watchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);

            LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
            liveStreamManager.connect(livestreamId);
            liveStreamManager.observe(new LiveStreamCallback(this));
        }

        // This local variable hides the handler field, so stopTimer's removeCallbacksAndMessages
        // does not cancel this runnable.
        Handler handler = new Handler();
        // The runnable receives the handler so it can reschedule itself; its first run is one
        // minute after creation.
        handler.postDelayed(new LiveUpdateRunnable(this, handler), 60000);
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.applySettings(this);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        // Leaving with the back key drops the live stream connection, as backButtonPressed does.
        LiveStreamManager.INSTANCE.disconnect();
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Saving runs only when the activity is finishing, not on rotation or backgrounding. The
        // flag is true only for a game that differs from a fresh one and is not being watched
        // live. For example, tempo equal to periodTime, period 1 and 0–0 gives false.
        if (isFinishing()) {
            ScoreboardStore.saveState(((tempo != periodTime || period != 1 || team1Score != 0 || team2Score != 0) && !watchingLive), savedState, createModel());
        }
    }

    @Override
    public final void onDestroy() {
        // Pending clock ticks are removed before the activity is torn down.
        stopTimer();

        if (horn != null) {
            horn.release();
            horn = null;
        }

        super.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(final Bundle savedInstanceState) {
        // saving our data values onto the savedInstanceState variable
        savedInstanceState.putInt("score1", team1Score);
        // These keys must match the ones read back in onCreate.
        savedInstanceState.putInt("score2", team2Score);
        savedInstanceState.putInt("tempo", tempo);
        savedInstanceState.putInt("quarto", period);
        savedInstanceState.putBoolean("sharing", sharing);
        savedInstanceState.putString("name1", nameTeam1.getText().toString());
        savedInstanceState.putString("name2", nameTeam2.getText().toString());

        // call superclass to save any view hierarchy
        super.onSaveInstanceState(savedInstanceState);
    }

    // edit button touch function
    public void edit(final View view) {
        // The mode is chosen from the button's own text. clean sets it to Done first, so this call
        // flips it to Edit and leaves edit mode.
        Button button = (Button) view;

        // The label is flipped first, and the block below acts on the new label.
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            // change 'Edit' to 'Done'
            button.setText(getString(R.string.Done));
        } else if (button.getText().toString().equals(getString(R.string.Done))) {
            // change 'Done' to 'Edit'
            button.setText(getString(R.string.Edit));
        }

        // Entering edit mode: the clock stops and the +/- buttons become score decrementers.
        if (button.getText().toString().equals(getString(R.string.Done))) {
            // stop time on edit mode
            stopTimer();

            // show edit mode
            editMode = true;

            // hide labels
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);

            // show fields
            minutesField.setVisibility(View.VISIBLE);
            secondsField.setVisibility(View.VISIBLE);
            periodField.setVisibility(View.VISIBLE);
            nameTeam1Field.setVisibility(View.VISIBLE);
            nameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

            // hide buttons/labels
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            // change names on +/- buttons
            team1Button.setText("-");
            team2Button.setText("-");

            // Whole minutes and seconds are split out of tempo, and tenths are dropped. For
            // example, 7250 gives 7250/600 = 12 minutes and (7250 − 7200)/10 = 5 seconds.
            int tempMinutes = tempo / 60 / 10;
            int tempSeconds = (tempo - tempMinutes * 10 * 60) / 10;

            // set values to fields
            minutesField.setText(String.format("%02d", tempMinutes));
            secondsField.setText(String.format("%02d", tempSeconds));

            periodField.setText(String.format("%d", period));

            nameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            nameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            minutesField.clearFocus();
            secondsField.clearFocus();
            nameTeam1Field.clearFocus();
            nameTeam2Field.clearFocus();

            // A team at zero has its minus button hidden, so its score cannot be lowered further.
            hideEmptyScoreButtons();
        } else if (button.getText().toString().equals(getString(R.string.Edit))) {
            // show game mode
            editMode = false;

            // show labels
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);

            // hide fields
            minutesField.setVisibility(View.INVISIBLE);
            secondsField.setVisibility(View.INVISIBLE);
            periodField.setVisibility(View.INVISIBLE);
            nameTeam1Field.setVisibility(View.INVISIBLE);
            nameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);

            // show buttons/labels
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            // show the + buttons in game mode
            team1Button.setText("+");
            team2Button.setText("+");
            // This re-shows buttons that hideEmptyScoreButtons may have hidden during editing.
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);

            // set names
            nameTeam1.setText(nameTeam1Field.getText());
            nameTeam2.setText(nameTeam2Field.getText());

            // set tempo with minutes and seconds values
            if (minutesField.getText().length() > 0 && secondsField.getText().length() > 0) {
                // Both fields must hold text, or the clock is left unchanged. For example, "05"
                // and "30" give 3000 + 300 = 3300 tenths, and any previous tenths are lost.
                tempo = (Integer.valueOf(minutesField.getText().toString()) * 60 * 10) + Integer.valueOf(secondsField.getText().toString()) * 10;
            }
            // set period
            if (periodField.getText().length() > 0) {
                // Any typed number is accepted; values above 4 display as overtime.
                period = Integer.valueOf(periodField.getText().toString());
            }

            // show the restart button if needed
            if (showRestart) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerLabel();
            updatePeriodLabel();

            // Hiding the keyboard is best effort; a missing input service is caught and logged.
            try {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.applySettings(this);
        }

        // Both directions of the toggle are pushed so viewers see the field values applied.
        pushLiveUpdate();
    }

    // share button touch function
    public void share(final View view) {
        LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;

        // An id of 0 means no livestream exists yet, so one is created before its code is shared.
        if (liveStreamManager.livestreamId == 0) {
            liveStreamManager.createLivestream();
        }

        // Sharing is enabled before the push, so this and every later change is sent.
        sharing = true;

        pushLiveUpdate();

        String sportName = getString(R.string.Lacrosse);

        String shareText = getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId;
        // The message carries both names, the score and the livestream code twice, with the sport
        // name as a hashtag.
        String formattedText = String.format("%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #VirtualScoreboard #%s", nameTeam1.getText(), team1Score, team2Score, nameTeam2.getText(), getString(R.string.ShareText1), liveStreamManager.livestreamId, getString(R.string.ShareText2), liveStreamManager.livestreamId, sportName);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, formattedText);

        // The chooser title shows the livestream code.
        startActivity(Intent.createChooser(sendIntent, shareText));

        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId);
    }

    // start timer touch function
    public void startTimer(final View view) {
        // The same button toggles between starting and pausing the clock.
        if (!running) {
            playButton.setImageResource(R.drawable.pausebutton);
            running = true;

            handler = new Handler();
            // The first tick comes after 100 ms, one tenth of a second, the unit tempo counts in.
            handler.postDelayed(new TimerTickRunnable(this), 100);
        } else {
            stopTimer();
        }

        pushLiveUpdate();
    }

    // back button touch function
    public void backButtonPressed(final View view) {
        LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;

        liveStreamManager.disconnect();

        // Finishing makes onPause take its isFinishing branch and save the game.
        finish();
    }

    // clean button touch function
    public void clean(final View view) {
        // reset the game state
        // change text to look like it's on edit mode
        editButton.setText(getString(R.string.Done));
        // call the edit function
        edit(editButton);

        // The reset must follow the edit call, because leaving edit mode reads tempo and period
        // from the fields and would overwrite these values.
        team1Score = 0;
        team2Score = 0;
        tempo = periodTime;
        period = 1;
        showRestart = false;

        // Hidden because showRestart has just been cleared.
        restartButton.setVisibility(View.INVISIBLE);

        // show the play button
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScoreLabels();
        updatePeriodLabel();

        pushLiveUpdate();
    }

    // increase/decrease event touch function
    public void addRemovePontos(final View view) {
        // In game mode the team button adds a point; in edit mode it removes one. After removing,
        // hideEmptyScoreButtons clamps at 0, so a score of 1 becomes 0 and its button disappears.
        if (view == team1Button && !editMode) {
            // increase team 1 score
            team1Score++;
        } else if (view == team1Button && editMode) {
            // decrease team 1 score
            team1Score--;
            hideEmptyScoreButtons();
        } else if (view == team2Button && !editMode) {
            // increase team 2 score
            team2Score++;
        } else if (view == team2Button && editMode) {
            // decrease team 2 score
            team2Score--;
            hideEmptyScoreButtons();
        }

        // update labels scores
        updateScoreLabels();
        pushLiveUpdate();
    }

    public final void updateTimerLabel() {
        String timerText = null;

        // 600 tenths is one minute: from a minute up the clock shows mm:ss, and below a minute it
        // shows ss.t, such as 95 giving "09.5".
        if (tempo >= 10 * 60) {
            int mins = tempo / 60 / 10;
            int seconds = (tempo - mins * 10 * 60) / 10;

            timerText = String.format("%02d:%02d", mins, seconds);
        } else {
            int whole = tempo / 10;
            int tenths = tempo - whole * 10;

            timerText = String.format("%02d.%01d", whole, tenths);
        }

        timerLabel.setText(timerText);
    }

    public final void updateScoreLabels() {
        scoreTeam1.setText(new StringBuilder().append("").append(team1Score).toString());
        scoreTeam2.setText(new StringBuilder().append("").append(team2Score).toString());
    }

    public final void updatePeriodLabel() {
        // On API 24 and above, ICU formats an ordinal; older versions show the plain number. Above
        // 4, period 6 shows "2OT".
        if (period <= 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
            } else {
                periodLabel.setText(new StringBuilder().append("").append(period).toString());
            }
        } else {
            periodLabel.setText(period - 4 + "OT");
        }
    }

    /**
     * This also clamps any negative score back to 0 while hiding that team's minus button.
     */
    public final void hideEmptyScoreButtons() {
        if (team1Score <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            team1Score = 0;
        }

        if (team2Score <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            team2Score = 0;
        }
    }

    /**
     * Builds the snapshot used for both saving and live updates. The date is in seconds since the
     * epoch, and the livestream id comes from the manager rather than the activity field.
     */
    public final SportModel createModel() {
        SportModel model = new SportModel();

        model.score1 = team1Score;
        model.score2 = team2Score;
        model.tempo = tempo;
        model.quarto = period;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.isPlaying = running;
        model.sport = sport;
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.INSTANCE.livestreamId;

        return model;
    }

    /**
     * Removing every message on the handler clears the queued TimerTickRunnable, so the clock
     * stops advancing.
     */
    public final void stopTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        playButton.setImageResource(R.drawable.playbutton);
        running = false;
    }

    /**
     * This does nothing until sharing has been turned on.
     */
    public final void pushLiveUpdate() {
        if (!sharing) {
            return;
        }

        LiveStreamManager.INSTANCE.pushUpdate(createModel());
    }

    /**
     * Runs from onCreate before the bundle is applied; names go straight onto the label views.
     */
    public final void restoreState(SportModel savedState) {
        tempo = savedState.tempo;
        period = savedState.quarto;
        team1Score = savedState.score1;
        team2Score = savedState.score2;

        nameTeam1.setText(savedState.name1);
        nameTeam2.setText(savedState.name2);

        // This local variable hides the livestreamId field, which is left unchanged.
        int livestreamId = savedState.livestreamId;

        // A stored game that was being shared reconnects to its livestream and resumes pushing
        // updates, except in viewer mode.
        if (livestreamId != 0 && !watchingLive) {
            sharing = true;

            LiveStreamManager.INSTANCE.connect(livestreamId);
        }
    }
}
