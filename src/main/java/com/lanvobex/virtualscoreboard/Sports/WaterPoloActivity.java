/*
 * Runs a water polo scoreboard screen with two team scores, a period counter and a countdown clock
 * kept in tenths of a second, plus an edit mode for correcting them. onCreate sets defaults from
 * the launching intent, then applies a stored SportModel, then any saved instance state, so the
 * later source wins. Each user action changes the fields, redraws through the update methods and
 * calls pushLivestreamState, which sends a buildSportModel snapshot to LiveStreamManager only once
 * the game is shared. When the activity is finishing, onPause hands ScoreboardStore a snapshot
 * together with whether it differs from a fresh game.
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

import b3.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import e.Analytics;

import f.g_2;

import g9.AdManager;

import i9.LiveStreamManager;
import i9.ScoreboardStore;
import i9.ShareHelper;

import j9.LivestreamCallback2;
import j9.ReminderTask;
import j9.TimerTickTask;

public class WaterPoloActivity extends g_2 {

    /**
     * Starting value for both scores, used at launch and again by clean.
     */
    public static final int ZERO_CONSTANT = 0;

    public Button team1Button, team2Button, backButton, shareButton, editButton, clearButton, restartButton;
    public ImageButton playButton;
    public TextView timerLabel, nameTeam1, nameTeam2, scoreTeam1;
    public TextView scoreTeam2, periodLabel;
    public EditText changeMinutesField, changePeriodField, changeNameTeam1Field;
    public EditText changeSecondsField, changeNameTeam2Field;

    /**
     * period is 1-based. Values up to 4 are regular periods, 5 shows as overtime and anything
     * higher as "Pe" (see updatePeriodLabel).
     */
    public int score1, score2, period;
    public int livestreamId;
    public String sport = "Water Polo";
    public SportModel savedModel;
    /**
     * The "= false" initializer applies only to shared; the other flags start false as Java field
     * defaults. shared gates every livestream update.
     */
    public boolean playing, editing, restartVisible, isWatchingLive, shared = false;
    /**
     * tempo is the remaining clock in tenths of a second, 600 per minute and 10 per second, as the
     * formatting and edit code divide it. periodTime is the starting value in the same unit,
     * reused by clean and by the change check in onPause.
     */
    public int tempo, periodTime, overtime;
    public CountDownTimer timer;
    public Handler handle;
    public MediaPlayer horn;
    private Handler reminderHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_polo);

        Analytics.logSport(sport);
        ScoreboardStore.instance.registerSport(sport);

        // The ad is offered only on a fresh launch with no saved state, when the intent does not
        // opt out with firstOpenAd=false, and when the shared AdManager has not shown one yet.
        if (!AdManager.instance.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            AdManager.instance.showAd(this, getIntent().getExtras());
        }

        MyApplication.hideSystemUi(this);

        Intent myIntent = getIntent();
        // Durations arrive as doubles and are truncated toward zero. A missing extra gives 0, so
        // the clock starts at 00.0.
        periodTime = (int) myIntent.getDoubleExtra("waterpolo_periodTime", 0.0);
        overtime = (int) myIntent.getDoubleExtra("waterpolo_overtime", 0.0);
        isWatchingLive = myIntent.getBooleanExtra("isWatchingLive", false);
        livestreamId = myIntent.getIntExtra("livestreamId", 0);
        // Null unless the screen was opened to resume a stored game.
        savedModel = (SportModel) myIntent.getSerializableExtra("saveState");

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

        // One stateless listener instance is shared by all eight buttons.
        AlphaTouchListener alphaTouchListener = new AlphaTouchListener();

        team1Button.setOnTouchListener(alphaTouchListener);
        team2Button.setOnTouchListener(alphaTouchListener);
        playButton.setOnTouchListener(alphaTouchListener);
        backButton.setOnTouchListener(alphaTouchListener);
        shareButton.setOnTouchListener(alphaTouchListener);
        editButton.setOnTouchListener(alphaTouchListener);
        clearButton.setOnTouchListener(alphaTouchListener);
        restartButton.setOnTouchListener(alphaTouchListener);

        //ZERAR VARIAVEIS INICIAIS
        score1 = ZERO_CONSTANT;
        score2 = ZERO_CONSTANT;
        // The clock starts at the full period length. All these defaults may be overwritten below
        // by a stored game or saved state.
        tempo = periodTime;
        playing = false;
        restartVisible = false;
        period = 1;
        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // Runs after the views are looked up because restoreState writes the team names into them.
        if (savedModel != null) {
            restoreState(savedModel);
        }

        // Applied after restoreState so that values saved across a configuration change win over
        // the stored game. The keys must match onSaveInstanceState, including "quarto" for the
        // period.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
            shared = savedInstanceState.getBoolean("shared", shared);
        }

        updateScores();
        updateTimerLabel();
        updatePeriodLabel();

        // Spectators get a read-only board: the scoring, play, share and edit controls are hidden,
        // and updates come through the LiveStreamManager listener instead.
        if (isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);

            LiveStreamManager.instance.setLivestreamId(livestreamId);
            LiveStreamManager.instance.addListener(new LivestreamCallback2(this));
        }

        Handler handler = new Handler();
        reminderHandler = handler;
        // The handler is kept in a field so onDestroy can drop this pending task. ReminderTask
        // also receives the handler it was posted on.
        handler.postDelayed(new ReminderTask(this, handler), 60000);
    }

    public final void onResume() {
        super.onResume();
        MyApplication.hideSystemUi(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock first so no tick runs against a destroyed activity, then releases the
        // horn's MediaPlayer.
        stopTimer();
        if (reminderHandler != null) {
            reminderHandler.removeCallbacksAndMessages(null);
        }
        if (horn != null) {
            horn.release();
        }
        super.onDestroy();
    }

    public void backButtonPressed(View view) {
        LiveStreamManager.instance.stopLivestream();
        finish();
    }

    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.instance.stopLivestream();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Only the values needed to rebuild the board are saved. playing is not saved, so a
        // recreated activity comes back paused.
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", period);
        outState.putBoolean("shared", shared);
        BundleHelper.putText(nameTeam1, outState, "name1");
        BundleHelper.putText(nameTeam2, outState, "name2");
        super.onSaveInstanceState(outState);
    }

    /**
     * The button's text is flipped first, and the new text then picks the mode. Tapping "Edit"
     * turns it into "Done" and opens edit mode; tapping "Done" commits the fields and closes it.
     * clean relies on this by setting the text to Done before calling in.
     */
    public void edit(View view) {
        Button button = (Button) view;
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            button.setText(getString(R.string.Done));
        } else if (button.getText().toString().equals(getString(R.string.Done))) {
            button.setText(getString(R.string.Edit));
        }

        if (button.getText().toString().equals(getString(R.string.Done))) {
            // Entering edit mode pauses the clock. The team buttons become "-" so that
            // addRemovePontos subtracts.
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

            // Fields are filled from tempo. With tempo 4250, 4250/600 = 7 minutes and (4250 -
            // 4200)/10 = 5 seconds, shown as "07" and "05"; leftover tenths are dropped.
            changeMinutesField.setText(String.format("%02d", tempo / 600));
            changeSecondsField.setText(String.format("%02d", (tempo - ((tempo / 600) * 600)) / 10));
            changePeriodField.setText(String.format("%d", period));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);
            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Hides a minus button whose score is already zero.
            hideZeroTeams();
        } else if (button.getText().toString().equals(getString(R.string.Edit))) {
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
            // Shown again here because hideZeroTeams may have hidden them during editing.
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);

            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The clock is replaced only when both fields hold text: "07" and "05" give 7*600 +
            // 5*10 = 4250 tenths. Integer.valueOf throws NumberFormatException for text that is
            // not an integer.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                tempo = ((Integer.valueOf(changeMinutesField.getText().toString()) * 60) * 10) + Integer.valueOf(changeSecondsField.getText().toString()) * 10;
            }
            if (changePeriodField.getText().length() > 0) {
                period = Integer.valueOf(changePeriodField.getText().toString());
            }
            // Restores the restart button only if it was showing before edit mode hid it. clean
            // clears restartVisible.
            if (restartVisible) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerLabel();
            updatePeriodLabel();
            // Hides the soft keyboard. A NullPointerException from this block is logged and
            // ignored.
            try {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException NPE) {
                NPE.printStackTrace();
            }

            MyApplication.hideSystemUi(this);
        }
        // Runs on both opening and closing edit mode, so viewers see the changes.
        pushLivestreamState();
    }

    public void share(View view) {
        LiveStreamManager liveStreamManager = LiveStreamManager.instance;
        // A livestream is created only when none exists yet. The id is then read back from the
        // manager for the share text and both dialogs.
        if (liveStreamManager.livestreamId == 0) {
            liveStreamManager.createLivestream();
        }

        // Set before pushing, so this first push is sent and every later change is forwarded too.
        shared = true;
        pushLivestreamState();

        String sportName = getString(R.string.Water_Polo);
        int livestreamId = liveStreamManager.livestreamId;

        // The shared text holds both team names, both scores, the livestream code twice (once
        // inside the link) and the localized sport name as a hashtag.
        Intent shareScreen = IntentFactory.create(
                Intent.ACTION_SEND, "text/plain",
                Intent.EXTRA_TEXT,
                String.format("%s - %d X %d - %s / %s %d %s https://live-games.example/live?code=%d #VirtualScoreboard #%s",
                        nameTeam1.getText(),
                        score1,
                        score2,
                        nameTeam2.getText(),
                        getString(R.string.ShareText1),
                        livestreamId,
                        getString(R.string.ShareText2),
                        livestreamId,
                        sportName));
        startActivity(Intent.createChooser(
                shareScreen,
                getString(R.string.CodeAlert) + " " + livestreamId));
        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + livestreamId);
    }

    /**
     * Acts as a play/pause toggle. Starting posts the first TimerTickTask 100 ms (one tenth of a
     * second) ahead on a new Handler, matching tempo's unit. Pausing goes through stopTimer.
     */
    public void startTimer(View view) {
        if (!playing) {
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;
            handle = new Handler();
            handle.postDelayed(new TimerTickTask(this), 100);
        } else {
            stopTimer();
        }
        pushLivestreamState();
    }

    /**
     * Outside edit mode a team button adds a point. In edit mode it subtracts one, and
     * hideZeroTeams clamps a negative result to 0. Any other view changes nothing but still
     * redraws and pushes.
     */
    public void addRemovePontos(View view) {
        if (view == team1Button && !editing) {
            score1++;
        } else if (view == team1Button && editing) {
            score1--;
            hideZeroTeams();
        } else if (view == team2Button && !editing) {
            score2++;
        } else if (view == team2Button && editing) {
            score2--;
            hideZeroTeams();
        }
        updateScores();
        pushLivestreamState();
    }

    /**
     * Closes edit mode through edit, which commits the name fields. The committed clock, period
     * and scores are then overridden with a fresh game.
     */
    public void clean(View view) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = ZERO_CONSTANT;
        score2 = ZERO_CONSTANT;
        tempo = periodTime;
        period = 1;
        restartVisible = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScores();
        updatePeriodLabel();
        pushLivestreamState();
    }

    public final void updateTimerLabel() {
        // At a minute or more the clock shows mm:ss, so 4250 becomes "07:05". Below a minute it
        // shows seconds and tenths, so 453 becomes "45.3".
        if (tempo >= 600) {
            timerLabel.setText(String.format("%02d:%02d", tempo / 600, (tempo - ((tempo / 600) * 600)) / 10));
        } else {
            timerLabel.setText(String.format("%02d.%01d", tempo / 10, tempo - ((tempo / 10) * 10)));
        }
    }

    public final void updateScores() {
        scoreTeam1.setText(String.format("%s", score1));
        scoreTeam2.setText(String.format("%s", score2));
    }

    public final void updatePeriodLabel() {
        // Periods up to 4, including 0 or negatives, show as ordinals on API 24+ through ICU's
        // {0,ordinal} format (1 gives "1st" in English). Below API 24 they show as plain numbers.
        // Period 5 shows "1OT" and anything higher shows "Pe".
        if (period <= 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
                return;
            }
            periodLabel.setText("" + period);
        } else if (period == 5) {
            periodLabel.setText((period - 4) + "OT");
        } else {
            periodLabel.setText("Pe");
        }
    }

    public final void onPause() {
        super.onPause();
        // Saving is considered only when the activity is really closing, not on every pause. The
        // game counts as changed if the clock, period or either score differs from a fresh start;
        // renamed teams alone do not count. Spectators never mark the game for saving.
        if (isFinishing()) {
            boolean hasChanged = (tempo != periodTime || period != 1 || score1 != 0 || score2 != 0);
            boolean shouldSave = hasChanged && !isWatchingLive;
            ScoreboardStore.instance.saveGame(shouldSave, savedModel, buildSportModel());
        }
    }

    /**
     * Snapshot used both for livestream pushes and for saving. date is Unix time in seconds.
     * livestreamId comes from the manager, not from this activity's field, so it reflects a stream
     * created by share.
     */
    public final SportModel buildSportModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.tempo = tempo;
        model.quarto = period;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.isPlaying = playing;
        model.sport = sport;
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.instance.livestreamId;
        return model;
    }

    /**
     * Tolerates a clock that never started: a null handler or timer is skipped, and the icon and
     * flag are reset either way.
     */
    public final void stopTimer() {
        if (handle != null) {
            handle.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        playButton.setImageResource(R.drawable.playbutton);
        playing = false;
    }

    /**
     * Every state change calls this, but nothing is sent until share or a restored livestream id
     * sets shared.
     */
    public final void pushLivestreamState() {
        if (shared) {
            LiveStreamManager.instance.updateLivestream(buildSportModel());
        }
    }

    /**
     * Copies a stored game into the fields and team names. A nonzero livestream id resumes sharing
     * under that id, unless this screen is only watching a stream.
     */
    public final void restoreState(SportModel savedModel) {
        tempo = savedModel.tempo;
        period = savedModel.quarto;
        score1 = savedModel.score1;
        score2 = savedModel.score2;
        nameTeam1.setText(savedModel.name1);
        nameTeam2.setText(savedModel.name2);
        int livestreamId = savedModel.livestreamId;

        if (livestreamId != 0 && !isWatchingLive) {
            shared = true;
            LiveStreamManager.instance.setLivestreamId(livestreamId);
        }
    }

    /**
     * Clamps each score at 0 and hides that team's button. Leaving edit mode shows the buttons
     * again.
     */
    public final void hideZeroTeams() {
        if (score1 <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
    }
}
