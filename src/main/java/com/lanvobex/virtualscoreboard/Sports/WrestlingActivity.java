/*
 * Runs a wrestling scoreboard with two scores, two foul counts, a period number and a clock kept
 * in tenths of a second. Public View handlers change these counters, refresh the matching labels,
 * and then call pushLiveState, which sends a buildSportModel snapshot to LiveStreamManager once
 * live sync is on. Edit mode turns the score and foul buttons into subtractors and shows fields
 * for clock, period and names; their text is parsed back when edit mode ends. On creation, state
 * is taken from intent extras and an optional saved game, then replaced by the instance-state
 * bundle if one exists. When the activity finishes, the state is handed to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import helpers.BundleHelper;

import android.content.Context;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.media.c_2;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import intents.IntentFactory;

import com.applovin.exoplayer2.d.w;
import com.applovin.exoplayer2.d.x_2;
import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import f.g_2;

import ads.AdManager;

import services.LiveStreamManager;
import services.ScoreboardStore;
import services.ShareHelper;

import tasks.LiveListener;
import tasks.SyncRunnable;
import tasks.TickRunnable;

public class WrestlingActivity extends g_2 {

    /* ================= CONSTANTS ================= */

    public static final int DEFAULT_INT;

    static {
        // Every counter starts from and is reset to this value in onCreate.
        DEFAULT_INT = 0;
    }

    /**
     * Passed to analytics and the store, and written into every SportModel, so it identifies this
     * sport in saved and shared data.
     */
    public String sportName = "Wrestling";

    /* ================= VIEWS ================= */

    public Button team1Button1;
    public Button team1Button2;
    public Button team1Button3;
    public Button team2Button1;
    public Button team2Button2;
    public Button team2Button3;

    public Button foulsTeam1Button;
    public Button foulsTeam2Button;

    public ImageButton playButton;

    public Button backButton;
    public Button shareButton;
    public Button editButton;
    public Button clearButton;
    public Button restartButton;

    public TextView scoreTeam1Label;
    public TextView scoreTeam2Label;
    public TextView foulsTeam1Label;
    public TextView foulsTeam2Label;
    public TextView periodLabel;
    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView timerLabel;

    /* ================= EDIT FIELDS ================= */

    public EditText changeMinutesField;
    public EditText changeSecondsField;
    public EditText changePeriodField;
    public EditText changeNameTeam1Field;
    public EditText changeNameTeam2Field;

    /* ================= TIMER ================= */

    public CountDownTimer countDownTimer;
    public Handler tickHandler;
    public MediaPlayer hornPlayer;

    /* ================= STATE ================= */

    public boolean isEditing;
    public boolean isTimerRunning;
    /**
     * Decides whether leaving edit mode or clearing shows restartButton again. Clearing sets it to
     * false.
     */
    public boolean restartVisible;

    /**
     * Gates pushLiveState. It is turned on by share, by restoring a saved game that had a stream,
     * or by the instance-state bundle.
     */
    public boolean liveSyncEnabled = false;
    public boolean isWatchingLive = false;

    public int score1;
    public int score2;
    public int fouls1;
    public int fouls2;
    public int quarter;
    // remaining time in tenths of a second
    public int tempo;

    /**
     * The stream id from the intent, used only to join a stream when watching. buildSportModel
     * reads LiveStreamManager's own id instead.
     */
    public int livestreamId;
    /**
     * The clock value a new game starts with, in the same tenths unit as tempo. onPause compares
     * against it to tell an untouched game, and clean restores it.
     */
    public int initialTempo;

    /**
     * The game passed in through the intent, or null. When present it seeds the counters and is
     * handed back to ScoreboardStore.saveGame when the activity finishes.
     */
    public SportModel savedState;

    /* ================= LIFECYCLE ================= */

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order matters here. Views are found before restoreState writes team names into them,
        // and the instance-state bundle is applied after the saved game so that a recreated
        // activity keeps its latest values.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrestling);

        Analytics.logSport(sportName);
        ScoreboardStore.setCurrentSport(sportName);
        AdManager adManager = AdManager.instance;
        // The ad shows only on a fresh creation (null bundle), only if no ad has been shown yet,
        // and only when the "firstOpenAd" extra is true or absent.
        if (!adManager.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.showAd(this, getIntent().getExtras());
        }

        MyApplication.applyWindowSettings(this);

        Intent i = getIntent();
        // The extra is read as a double and truncated to int, so for example 1200.9 becomes 1200
        // tenths.
        initialTempo = (int) i.getDoubleExtra("wrestling_time", 0);
        isWatchingLive = i.getBooleanExtra("isWatchingLive", false);
        livestreamId = i.getIntExtra("livestreamId", 0);
        savedState = (SportModel) i.getSerializableExtra("saveState");

        initViews();
        initListeners();

        score1 = DEFAULT_INT;
        score2 = DEFAULT_INT;
        fouls1 = DEFAULT_INT;
        fouls2 = DEFAULT_INT;
        tempo = initialTempo;
        quarter = 1;
        isTimerRunning = false;
        restartVisible = false;

        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        // This runs after the defaults above, so a saved game's values win over them.
        if (savedState != null) {
            restoreState(savedState);
        }

        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            fouls1 = savedInstanceState.getInt("fouls1");
            fouls2 = savedInstanceState.getInt("fouls2");
            tempo = savedInstanceState.getInt("tempo");
            quarter = savedInstanceState.getInt("quarto");
            liveSyncEnabled = savedInstanceState.getBoolean("liveSyncEnabled");
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        updateScoreLabels();
        updateFoulsLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // A viewer of someone else's game gets no play, share, edit, score or foul controls.
        // Updates come through the registered LiveListener instead.
        if (isWatchingLive) {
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

            LiveStreamManager.instance.join(livestreamId);
            LiveStreamManager.instance.addListener(new LiveListener(this));
        }

        final Handler h = new Handler();
        // The first SyncRunnable runs 60 seconds after creation, on this activity's thread. It
        // receives both the activity and the handler.
        h.postDelayed(new SyncRunnable(this, h), 60000);
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyWindowSettings(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (isFinishing()) {
            // Saving is decided only when the activity is really finishing, not on every pause.
            // shouldSave is false for a viewer, or when the game still matches a fresh start. For
            // example, tempo equal to initialTempo, period 1 and all counts 0 gives false.
            boolean shouldSave =
                    !(tempo == initialTempo &&
                            quarter == 1 &&
                            score1 == 0 &&
                            score2 == 0 &&
                            fouls1 == 0 &&
                            fouls2 == 0) && !isWatchingLive;

            ScoreboardStore.saveGame(shouldSave, savedState, buildSportModel());
        }
    }

    @Override
    protected void onDestroy() {
        // stopTimer runs before the player is released, so no pending tick posts remain
        // afterwards. Nulling the player keeps a second onDestroy from releasing it again.
        stopTimer();
        if (hornPlayer != null) {
            hornPlayer.release();
            hornPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * The keys must match the reads in onCreate, including "quarto" for the period.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("fouls1", fouls1);
        outState.putInt("fouls2", fouls2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", quarter);
        outState.putBoolean("liveSyncEnabled", liveSyncEnabled);
        BundleHelper.putText(nameTeam1, outState, "name1");
        BundleHelper.putText(nameTeam2, outState, "name2");
        super.onSaveInstanceState(outState);
    }

    /**
     * Leaving with the back key also closes the live stream, just as backButtonPressed does.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.instance.close();
    }

    /* ================= INIT ================= */

    private void initViews() {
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
        periodLabel = findViewById(R.id.periodLabel);
        foulsTeam1Label = findViewById(R.id.foulsteam1label);
        foulsTeam2Label = findViewById(R.id.foulsteam2label);

        changeMinutesField = findViewById(R.id.changeMinutesField);
        changeSecondsField = findViewById(R.id.changeSecondsField);
        changePeriodField = findViewById(R.id.changePeriodField);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);
    }

    private void initListeners() {
        // A single instance serves every button, because the listener keeps no fields.
        TouchFeedbackListener l = new TouchFeedbackListener();
        team1Button1.setOnTouchListener(l);
        team1Button2.setOnTouchListener(l);
        team1Button3.setOnTouchListener(l);
        team2Button1.setOnTouchListener(l);
        team2Button2.setOnTouchListener(l);
        team2Button3.setOnTouchListener(l);
        foulsTeam1Button.setOnTouchListener(l);
        foulsTeam2Button.setOnTouchListener(l);
        playButton.setOnTouchListener(l);
        backButton.setOnTouchListener(l);
        shareButton.setOnTouchListener(l);
        editButton.setOnTouchListener(l);
        clearButton.setOnTouchListener(l);
        restartButton.setOnTouchListener(l);
    }

    /* ================= HELPERS ================= */

    public final void updateScoreLabels() {
        // Called after every change to score1 or score2 so that both labels follow the fields.
        w.c(c_2.a(""), score1, scoreTeam1Label);
        w.c(c_2.a(""), score2, scoreTeam2Label);
    }

    /**
     * Called after every change to fouls1 or fouls2.
     */
    public final void updateFoulsLabels() {
        w.c(c_2.a(""), fouls1, foulsTeam1Label);
        w.c(c_2.a(""), fouls2, foulsTeam2Label);
    }

    public final void updateTimerLabel() {
        // The clock unit is tenths, so 600 is one minute. At or above a minute it shows minutes
        // and seconds, for example 754 gives min 1. Below a minute it shows seconds and tenths.
        if (tempo >= 600) {
            int min = tempo / 600;
            int sec = x_2.b(min, 600, tempo, 10);
            timerLabel.setText(String.format("%02d:%02d", min, sec));
        } else {
            // For example, tempo 457 gives sec 45 and ms 7, shown as "45.7".
            int sec = tempo / 10;
            int ms = tempo - sec * 10;
            timerLabel.setText(String.format("%02d.%01d", sec, ms));
        }
    }

    public final void updatePeriodLabel() {
        // The ICU MessageFormat with an ordinal pattern needs API 24; for example, quarter 2
        // becomes "2nd" in an English locale. Older devices take the other branch, which has no
        // ordinal pattern.
        if (Build.VERSION.SDK_INT >= 24) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", quarter));
        } else {
            periodLabel.setText(c_2.a("").append(quarter).toString());
        }
    }

    /* ================= SPORT MODEL ================= */

    public final SportModel buildSportModel() {
        // The snapshot is used both for live pushes and for saving. date is in whole seconds since
        // the epoch, and isPlaying reflects whether the clock runs.
        SportModel m = new SportModel();
        m.score1 = score1;
        m.score2 = score2;
        m.fouls1 = fouls1;
        m.fouls2 = fouls2;
        m.tempo = tempo;
        m.quarto = quarter;
        m.name1 = nameTeam1.getText().toString();
        m.name2 = nameTeam2.getText().toString();
        m.isPlaying = isTimerRunning;
        m.sport = sportName;
        m.date = System.currentTimeMillis() / 1000;
        m.livestreamId = LiveStreamManager.instance.livestreamId;
        return m;
    }

    /* ================= TIMER ================= */

    public void startTimer(View view) {
        // The same handler toggles between start and stop. The first TickRunnable is posted after
        // 100 ms, one unit of tempo. A new Handler is made on each start, and stopTimer clears it.
        if (!isTimerRunning) {
            playButton.setImageResource(R.drawable.pausebutton);
            isTimerRunning = true;
            tickHandler = new Handler();
            tickHandler.postDelayed(new TickRunnable(this), 100);
        } else {
            stopTimer();
        }
        pushLiveState();
    }

    /**
     * Can be called when no timer runs, since both references are null-checked. Passing null to
     * removeCallbacksAndMessages drops every pending tick on this handler.
     */
    public final void stopTimer() {
        if (tickHandler != null) tickHandler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) countDownTimer.cancel();
        playButton.setImageResource(R.drawable.playbutton);
        isTimerRunning = false;
    }

    /* ================= SCORE / FOUL LOGIC ================= */

    public void addRemoveFaltas(View v) {
        // In normal mode a tap adds one foul. In edit mode it removes one, and
        // updateButtonVisibility clamps the count at 0 and hides the button. For example, fouls1 =
        // 1 in edit mode becomes 0 and the button disappears. Any other view changes nothing, but
        // the labels are still refreshed and pushed.
        if (v == foulsTeam1Button && !isEditing) fouls1++;
        else if (v == foulsTeam1Button && isEditing) { fouls1--; updateButtonVisibility(); }
        else if (v == foulsTeam2Button && !isEditing) fouls2++;
        else if (v == foulsTeam2Button && isEditing) { fouls2--; updateButtonVisibility(); }
        updateFoulsLabels();
        pushLiveState();
    }

    public void addRemovePontos(View v) {
        // Each button adds its value in normal mode and subtracts it in edit mode. For example,
        // score1 = 2 with the -3 button in edit mode gives -1. updateButtonVisibility then sets it
        // to 0 and hides all three team-1 buttons.
        if (v == team1Button1 && !isEditing) score1++;
        else if (v == team1Button1 && isEditing) { score1--; updateButtonVisibility(); }
        else if (v == team1Button2 && !isEditing) score1 += 2;
        else if (v == team1Button2 && isEditing) { score1 -= 2; updateButtonVisibility(); }
        else if (v == team1Button3 && !isEditing) score1 += 3;
        else if (v == team1Button3 && isEditing) { score1 -= 3; updateButtonVisibility(); }

        else if (v == team2Button1 && !isEditing) score2++;
        else if (v == team2Button1 && isEditing) { score2--; updateButtonVisibility(); }
        else if (v == team2Button2 && !isEditing) score2 += 2;
        else if (v == team2Button2 && isEditing) { score2 -= 2; updateButtonVisibility(); }
        else if (v == team2Button3 && !isEditing) score2 += 3;
        else if (v == team2Button3 && isEditing) { score2 -= 3; updateButtonVisibility(); }

        updateScoreLabels();
        pushLiveState();
    }

    /* ================= EDIT MODE ================= */

    public void edit(View v) {
        // The button's text is flipped first, and the branch below follows the new text. "Done"
        // therefore means entering edit mode, and "Edit" means leaving it. Text matching neither
        // string changes nothing.
        Button b = (Button) v;
        if (b.getText().toString().equals(getString(R.string.Edit)))
            b.setText(getString(R.string.Done));
        else if (b.getText().toString().equals(getString(R.string.Done)))
            b.setText(getString(R.string.Edit));

        if (b.getText().toString().equals(getString(R.string.Done))) {
            // The clock is stopped so that tempo stays fixed while its minutes and seconds are
            // being edited.
            stopTimer();
            isEditing = true;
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

            team1Button1.setText("-1");
            team1Button2.setText("-2");
            team1Button3.setText("-3");
            team2Button1.setText("-1");
            team2Button2.setText("-2");
            team2Button3.setText("-3");
            foulsTeam1Button.setText("-");
            foulsTeam2Button.setText("-");

            // The fields are prefilled from the current state, with tempo split into whole minutes
            // via tempo / 600.
            int min = tempo / 600;
            int sec = x_2.b(min, 600, tempo, 10);

            changeMinutesField.setText(String.format("%02d", min));
            changeSecondsField.setText(String.format("%02d", sec));
            changePeriodField.setText(String.format("%d", quarter));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);
            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            // This hides the minus buttons of any count already at zero as soon as edit mode
            // opens.
            updateButtonVisibility();
        } else if (b.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeMinutesField.setVisibility(View.INVISIBLE);
            changeSecondsField.setVisibility(View.INVISIBLE);
            changePeriodField.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            team1Button1.setText("+1");
            team1Button2.setText("+2");
            team1Button3.setText("+3");
            team2Button1.setText("+1");
            team2Button2.setText("+2");
            team2Button3.setText("+3");
            foulsTeam1Button.setText("+");
            foulsTeam2Button.setText("+");

            // All counter buttons are shown again, because edit mode may have hidden some at zero.
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            foulsTeam1Button.setVisibility(View.VISIBLE);
            foulsTeam2Button.setVisibility(View.VISIBLE);

            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The clock is rebuilt only when both fields have text; otherwise tempo is unchanged.
            // For example, "02" and "30" give 2*600 + 30*10 = 1500 tenths, and any tenths digit of
            // the old value is lost. Integer.valueOf throws NumberFormatException for text that is
            // not a whole number.
            if ((changeMinutesField.getText().length() > 0) && (changeSecondsField.getText().length() > 0))
                tempo = Integer.valueOf(changeMinutesField.getText().toString()) * 60 * 10 + Integer.valueOf(changeSecondsField.getText().toString()) * 10;
            // An empty period field leaves quarter unchanged.
            if ((changePeriodField.getText().length() > 0))
                quarter = Integer.valueOf(changePeriodField.getText().toString());
            if (restartVisible)
                restartButton.setVisibility(View.VISIBLE);

            updateTimerLabel();
            updatePeriodLabel();

            // A NullPointerException here, such as a null system service, is only logged, so that
            // leaving edit mode still completes.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyWindowSettings(this);
        }
        // Runs on both entering and leaving edit mode, so viewers see the edited values.
        pushLiveState();
    }

    /* ================= RESET ================= */

    public void clean(View v) {
        // Setting the text to "Done" makes edit flip it to "Edit" and run the leave-edit path,
        // which restores the plus labels and button visibility. The counters, clock and period are
        // then reset below, replacing whatever that path parsed. Team names keep the text from the
        // name fields.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0;
        score2 = 0;
        fouls1 = 0;
        fouls2 = 0;
        tempo = initialTempo;
        quarter = 1;
        restartVisible = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScoreLabels();
        updateFoulsLabels();
        updatePeriodLabel();
        pushLiveState();
    }

    /**
     * finish leads to onPause with isFinishing true, where the save decision is made.
     */
    public void backButtonPressed(View v) {
        LiveStreamManager.instance.close();
        finish();
    }

    /* ================= LIVE ================= */

    public final void pushLiveState() {
        // No-op until sharing or a restored stream has turned sync on.
        if (liveSyncEnabled) {
            LiveStreamManager.instance.pushState(buildSportModel());
        }
    }

    /* ================= SHARE ================= */

    public void share(View v) {
        // A new stream is created only when none exists, so sharing again reuses the same code.
        if (LiveStreamManager.instance.livestreamId == 0) {
            LiveStreamManager.instance.create();
        }
        liveSyncEnabled = true;
        pushLiveState();
        String sportTemp = getString(R.string.Wrestling);
        // The stream id appears twice in the shared text, and the same id also titles the chooser
        // and the message below.
        Intent sendIntent = IntentFactory.create(
                Intent.ACTION_SEND,
                "text/plain",
                Intent.EXTRA_TEXT,
                String.format(
                        "%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #VirtualScoreboard #%s",
                        nameTeam1.getText(), score1, score2, nameTeam2.getText(),
                        getString(R.string.ShareText1),
                        LiveStreamManager.instance.livestreamId,
                        getString(R.string.ShareText2),
                        LiveStreamManager.instance.livestreamId,
                        sportTemp
                )
        );
        startActivity(Intent.createChooser(sendIntent, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.livestreamId));
        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.livestreamId);
    }

    /**
     * Called from onCreate before the instance-state bundle is applied, which can override these
     * values. A viewer never rejoins as a publisher, because the join needs both a nonzero stored
     * id and isWatchingLive false.
     */
    public final void restoreState(SportModel m) {
        tempo = m.tempo;
        quarter = m.quarto;
        score1 = m.score1;
        score2 = m.score2;
        fouls1 = m.fouls1;
        fouls2 = m.fouls2;
        nameTeam1.setText(m.name1);
        nameTeam2.setText(m.name2);
        if (m.livestreamId != 0 && !isWatchingLive) {
            liveSyncEnabled = true;
            LiveStreamManager.instance.join(m.livestreamId);
        }
    }

    /**
     * Clamps any negative count back to 0 and hides the buttons for counts at 0. In edit mode this
     * stops subtraction below zero. The buttons reappear only when edit mode ends.
     */
    public final void updateButtonVisibility() {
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
}
