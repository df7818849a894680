/*
 * Runs a two-team rink hockey scoreboard with a count-down clock kept in tenths of a second, a
 * period counter that switches to numbered overtimes after the second period, and optional live
 * sharing. onCreate sets defaults, then lets a saved match from the intent and then a rotation
 * bundle override them, so the rotation bundle wins when both exist. Each user change to score,
 * clock, play state or period ends in pushLiveUpdate, which sends a snapshot from buildSportModel
 * only once liveSessionActive is set. The edit button toggles one mode in which the team buttons
 * subtract and input fields for clock, period and names replace the labels; leaving that mode
 * writes the fields back. When the activity finishes, onPause hands the match to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.icu.text.MessageFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ads.AdManager;

import analytics.Analytics;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import managers.LiveStreamManager;
import managers.ScoreboardStore;
import managers.ShareHelper;

import tasks.RinkHockeyLiveListener;
import tasks.RinkHockeyMinuteTask;
import tasks.RinkHockeyTimerTick;

public class RinkHockeyActivity extends g_2 {

    /**
     * Match handed in through the "saveState" extra; null for a new match, and passed back to
     * ScoreboardStore on finish along with the fresh snapshot.
     */
    public SportModel savedState;
    public String sportName = "Rink Hockey";

    public TextView nameTeam1, scoreTeam1;
    public TextView nameTeam2, scoreTeam2;
    public TextView periodLabel, timerLabel;
    public EditText changeMinutesField, changeSecondsField;
    public EditText changePeriodField;
    public EditText changeNameTeam1Field, changeNameTeam2Field;

    public Button team1Button, team2Button;
    public ImageButton playButton;
    public Button backButton, shareButton, editButton, clearButton, restartButton;

    /**
     * tempo is the remaining clock in tenths of a second and periodTime is a full period in the
     * same unit, so a clock equal to periodTime means the period has not started; periods 1 and 2
     * are regular and 3 onward are overtimes.
     */
    public int score1, score2, tempo, periodTime, period;
    public boolean playing, canRestart;
    public final static int ZERO = 0;

    public int overtimeDuration;

    /**
     * True while edit mode is on; it makes the team buttons subtract instead of add.
     */
    public boolean editing;

    /**
     * A new one is made on every start, and stopTimer clears everything queued on it.
     */
    public Handler tickHandler;
    public CountDownTimer countDownTimer;

    public MediaPlayer hornPlayer;

    /**
     * Gate for pushLiveUpdate; it turns on after sharing or when a restored match already carries
     * a stream id, and it survives rotation through the bundle.
     */
    public boolean liveSessionActive = false;

    /**
     * Stream to follow when isWatchingLive is true; 0 when the intent has none.
     */
    public int livestreamId;
    public boolean isWatchingLive = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rink_hockey);

        Analytics.logSport(sportName);

        ScoreboardStore.instance.registerSport(sportName);

        // Carrega anúncio caso seja a primeira vez abrindo o esporte
        AdManager adManager = AdManager.instance;
        // The nested checks request an ad only when none has been shown yet, the intent does not
        // turn it off (a missing extra counts as true) and this is a fresh start rather than a
        // recreation after rotation.
        if (!adManager.adShown) {
            if(getIntent().getBooleanExtra("firstOpenAd",true)) {
                if(savedInstanceState == null) {
                    adManager.loadAd(this, getIntent().getExtras());
                }
            }
        }

        MyApplication.applySettings(this);

        // Retorno do esporte
        periodTime = (int) getIntent().getDoubleExtra("rinkhockey_periodTime",0);
        overtimeDuration = (int) getIntent().getDoubleExtra("rinkhockey_overtime",0);
        livestreamId = getIntent().getIntExtra("livestreamId",0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

            // Componentes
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

            // Alfa do botão ao ser clicado
        RinkHockeyActivity.TouchAlphaListener touchAlphaListener =
                new RinkHockeyActivity.TouchAlphaListener();
        // One shared listener dims every button while it is held.
        team1Button.setOnTouchListener(touchAlphaListener);
        team2Button.setOnTouchListener(touchAlphaListener);
        playButton.setOnTouchListener(touchAlphaListener);
        backButton.setOnTouchListener(touchAlphaListener);
        shareButton.setOnTouchListener(touchAlphaListener);
        editButton.setOnTouchListener(touchAlphaListener);
        clearButton.setOnTouchListener(touchAlphaListener);
        restartButton.setOnTouchListener(touchAlphaListener);

            // Atributos iniciais utilizados na lógica do esporte
        score1 = 0; score2 = 0; tempo = periodTime; playing = false;
        canRestart = false; period = 1;
        // Horn sound loaded once here and released in onDestroy.
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

            // Caso estiver voltando de algum estado salvo, carrega os atributos do mesmo
        if (savedState != null) {
            restoreFromModel(savedState);
        }

            // Caso estiver voltando de é uma rotação de orientação de tela, carrega os atributos do mesmo
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            period = savedInstanceState.getInt("quarto");
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
            // Falls back to the current value, which restoreFromModel may already have set to
            // true.
            liveSessionActive = savedInstanceState.getBoolean("liveSessionActive", liveSessionActive);
        }

        // Labels are drawn only after all three sources of state have been merged.
        updateScoreLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // Se estiver assistindo uma partida, entra no layout correto
        if(isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);

            LiveStreamManager.instance.connect(livestreamId);
            LiveStreamManager.instance.observe(new RinkHockeyLiveListener(this));
        }

        Handler handler = new Handler();
        // The first run of RinkHockeyMinuteTask comes 60 000 ms after creation; the task also
        // receives the handler it was posted on.
        handler.postDelayed(new RinkHockeyMinuteTask(this, handler), 60 * 1000);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Saving runs only when the activity is really closing, not on a pause for rotation or
        // another app. Example: a board still at full clock, period 1 and 0-0 is not saved, nor is
        // a watched live match; a single goal or any clock movement makes shouldSave true.
        if(isFinishing()) {
            boolean shouldSave = !(tempo == periodTime && period == 1 && score1 == 0 && score2 == 0) && !isWatchingLive;
            ScoreboardStore.instance.saveState(shouldSave, savedState, buildSportModel());
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys must match those read in onCreate; the period travels under "quarto".
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", period);
        outState.putString("name1", nameTeam1.getText().toString());
        outState.putString("name2", nameTeam2.getText().toString());
        outState.putBoolean("liveSessionActive", liveSessionActive);
        super.onSaveInstanceState(outState);
    }

    public void share(View view) {
        LiveStreamManager liveStreamManager = LiveStreamManager.instance;
        // A stream is created only the first time; later shares reuse the same id in the text, the
        // chooser title and the message.
        if(liveStreamManager.livestreamId == 0) {
            liveStreamManager.createLivestream();
        }

        // Marking the session live before pushLiveUpdate sends the current score right away.
        liveSessionActive = true;

        pushLiveUpdate();

        String titleShare = getString(R.string.Rink_Hockey);

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                String.format("%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #VirtualScoreboard #%s",
                              nameTeam1.getText(), score1, score2, nameTeam2.getText(),
                              getString(R.string.ShareText1), liveStreamManager.livestreamId,
                              getString(R.string.ShareText2), liveStreamManager.livestreamId, titleShare));

        startActivity(Intent.createChooser(
                sendIntent,
                getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId
        ));
        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId);
    }

    public void startTimer(View view) {

        // Play/pause toggle: the first press swaps to the pause icon and posts the first
        // RinkHockeyTimerTick 100 ms later, matching the tenth-of-a-second unit of tempo; a second
        // press goes through stopTimer.
        if (!playing) {
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;
            //noinspection deprecation
            tickHandler = new Handler();
            tickHandler.postDelayed(new RinkHockeyTimerTick(this), 100);

        } else {
            stopTimer();
        }

        // Viewers see play state changes as well, since buildSportModel includes playing.
        pushLiveUpdate();
    }

    public final void updateTimerLabel() {
        // 600 tenths is one minute: from a minute up the clock shows mm:ss, below it ss.t.
        // Example: tempo 12345 gives 1234 s and 20 min, shown as "20:34"; tempo 453 gives 45 s and
        // 3 tenths, shown as "45.3".
        if(tempo >= 600) {
            int seconds = tempo / 10;
            int minutes = seconds / 60;
            timerLabel.setText(String.format("%02d:%02d", minutes, seconds - minutes * 60));
        } else {
            int seconds = tempo / 10;
            int deciseconds = tempo - seconds * 10;
            timerLabel.setText(String.format("%02d.%01d", seconds, deciseconds));
        }
    }

    public final void updateScoreLabels() {
        scoreTeam1.setText("" + score1);
        scoreTeam2.setText("" + score2);
    }

    public final void updatePeriodLabel() {
        // Periods 1 and 2 show as locale ordinals (for example "1st" in English) on Android N and
        // later, and as plain numbers before; period 3 shows "1OT" and period 4 "2OT".
        if (period <= 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                periodLabel.setText(
                        MessageFormat.format("{0,ordinal}", period)
                );
            } else {
                periodLabel.setText("" + period);
            }
        } else {
            periodLabel.setText((period-2) + "OT");
        }
    }

    /**
     * Snapshot used for both live updates and saving; date is Unix seconds, and the stream id
     * comes from the shared LiveStreamManager, not from this activity's livestreamId field.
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
        model.sport = sportName;
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.instance.livestreamId;
        return model;
    }

    public void edit(View sender) {
        Button b = (Button) sender;
            // Muda o texto do botão para "Feito"
        if (b.getText().toString().equals(getString(R.string.Edit))) {
            b.setText(getString(R.string.Done));
        } else if (b.getText().toString().equals(getString(R.string.Done))) {
            b.setText(getString(R.string.Edit));
        }

        if (b.getText().toString().equals(getString(R.string.Done))) {
            // The clock stops so the fields show a fixed value.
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

            // Team buttons act as minus buttons while editing.
            team1Button.setText("-");
            team2Button.setText("-");

            // Fields take whole minutes and seconds, and tenths are dropped. Example: tempo 12345
            // fills "20" and "34".
            int seconds = tempo / 10;
            int minutes = seconds / 60;
            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds - minutes * 60));
            changePeriodField.setText(String.format("%d", period));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // A team already at zero has nothing to subtract, so its button is hidden at once.
            hideNonPositiveScores();
        } else if (b.getText().toString().equals(getString(R.string.Edit))) {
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
            // Shows both team buttons again, since hideNonPositiveScores may have hidden them.
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);

            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());
            // The clock is written back only when both fields have text; "20" and "34" give (34 +
            // 1200) * 10 = 12340, so the tenth dropped on entry stays lost.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                int minutesToSeconds = Integer.valueOf(changeMinutesField.getText().toString()) * 60;
                tempo = (Integer.valueOf(changeSecondsField.getText().toString()) + minutesToSeconds) * 10;
            }

            // An empty period field keeps the old period.
            if (changePeriodField.getText().length() > 0) {
                period = Integer.valueOf(changePeriodField.getText().toString());
            }

            if (canRestart) {
                restartButton.setVisibility(View.VISIBLE);
            }

            updateTimerLabel();
            updatePeriodLabel();

            try {
                // Hides the keyboard; a null service ends up in the catch and is only logged.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(sender.getWindowToken(), 0);
            } catch (NullPointerException exception) {
                exception.printStackTrace();
            }

            // Settings are applied again after leaving edit mode, as in onCreate and onResume.
            MyApplication.applySettings(this);
        }

        // Both entering and leaving edit mode are sent to viewers.
        pushLiveUpdate();
    }

    public final void stopTimer() {
        if (tickHandler != null) {
            // Removing with a null token drops every pending tick on this handler, which is what
            // halts the clock.
            tickHandler.removeCallbacksAndMessages(null);
        }

        if (countDownTimer != null) {
            // Cancelled only when something has set it.
            countDownTimer.cancel();
        }

        playButton.setImageResource(R.drawable.playbutton);
        playing = false;
    }

    public final void pushLiveUpdate() {
        // Nothing is sent until sharing or a restored stream has turned the session on.
        if (liveSessionActive) {
            LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.update(buildSportModel());
        }
    }

    public final void restoreFromModel(SportModel savedState)
    {
        tempo = savedState.tempo;
        period = savedState.quarto;
        score1 = savedState.score1;
        score2 = savedState.score2;
        nameTeam1.setText(savedState.name1);
        nameTeam2.setText(savedState.name2);

        // This local id shadows the field: it is the stream the saved match was sent on, and 0
        // means none.
        int livestreamId = savedState.livestreamId;

        // A host reopening a shared match reconnects and resumes sending, while a viewer never
        // takes over the saved stream.
        if (livestreamId != 0 && !isWatchingLive) {
            liveSessionActive = true;
            LiveStreamManager.instance.connect(livestreamId);
        }
    }

    /**
     * Clamps both scores to at least 0 and hides the minus button of any team at 0. Example: with
     * score1 at 1, a minus press makes it 0 and hides team1Button.
     */
    public final void hideNonPositiveScores()
    {
        if (score1 <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
    }

    public void addRemovePontos(View v) {
        // The same view has two meanings: outside edit mode a press adds a goal, and inside it
        // removes one and clamps at zero.
        if (v == team1Button && !editing) { score1++; }
        else if(v == team1Button && editing) { score1--; hideNonPositiveScores(); }
        else if (v == team2Button && !editing) { score2++;}
        else if(v == team2Button && editing) { score2--; hideNonPositiveScores(); }

        updateScoreLabels();
        pushLiveUpdate();
    }

    /**
     * Leaves the stream before closing; onPause still runs its save because the activity is
     * finishing.
     */
    public void backButtonPressed(View v) { LiveStreamManager.instance.disconnect(); finish(); }

    public void clean(View v) {
        // Setting the label to "Done" first makes edit() flip it to "Edit" and run its
        // leave-edit-mode branch, which copies the fields back; the reset that follows then
        // overwrites clock, period and scores but keeps the names.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = 0; score2 = 0; tempo = periodTime; period = 1; canRestart = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScoreLabels();
        updatePeriodLabel();

        pushLiveUpdate();
    }

    // Alfa do botão ao ser clicado
    public static final class TouchAlphaListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves each event unconsumed, so the button's own click handling
            // still runs; only the alpha changes between press and release.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(.2f);
                    v.invalidate();
                    return false;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    v.invalidate();
                    return false;
            }
            return false;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Leaving by the system back key also ends the live connection.
        LiveStreamManager.instance.disconnect();
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.applySettings(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown stops pending ticks and any count-down, then frees the horn player.
        if (tickHandler != null) {
            tickHandler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (hornPlayer != null) {
            hornPlayer.release();
        }
    }
}
