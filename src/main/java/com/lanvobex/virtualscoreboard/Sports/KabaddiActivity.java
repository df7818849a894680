/*
 * Runs a kabaddi scoreboard screen with two team scores, a countdown clock counted in tenths of a
 * second, a period number, and an edit mode that swaps the labels for input fields. Starting state
 * comes from intent extras, then a saved SportModel, then the instance-state bundle, each later
 * source overriding the earlier one. Every user action ends in saveIfShared, which pushes a
 * snapshot from buildSportModel to LiveStreamManager once sharing is on. Viewers opened with
 * isWatchingLive get the buttons hidden and a LivestreamListener registered instead. The clock
 * runs on a Handler posting TimerRunnable and stops through stopTimer.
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

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import java.util.Locale;

import f.g_2;

import ads.AdManager;

import utils.LiveStreamManager;
import utils.ScoreboardStore;
import utils.ShareHelper;

import callbacks.LivestreamListener;
import callbacks.RefreshRunnable;
import callbacks.TimerRunnable;

public class KabaddiActivity extends g_2 {

    public Button team1Button;
    public Button team2Button;
    public ImageButton playButton;
    public Button team1AddButton;
    public Button shareButton;
    public Button clearButton;
    public Button restartButton;
    public Button editButton;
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
    public int score1;
    public int score2;
    /**
     * Remaining clock time in tenths of a second: 3000 means 5:00.
     */
    public int tempo;
    /**
     * Full period length in tenths, read from the intent. Used to reset the clock and to tell an
     * untouched game in onPause.
     */
    public int periodTime;
    public static final int DEFAULT_VALUE = 0;
    public boolean isPlaying;
    /**
     * Current period number, starting at 1.
     */
    public int quarter;
    public boolean restartVisible;
    /**
     * While true, the team buttons subtract instead of add.
     */
    public boolean isEditing;
    /**
     * Once true, each change is sent to LiveStreamManager.
     */
    public boolean isShared = false;
    public boolean isWatchingLive = false;
    public MediaPlayer hornPlayer;
    /**
     * Clock handler, created fresh in each startTimer. The one-minute refresh loop in onCreate
     * uses its own local Handler, not this field.
     */
    public Handler handler;
    public CountDownTimer countDownTimer;
    /**
     * Model this screen was reopened from. onPause also hands it to ScoreboardStore.save next to
     * the new snapshot.
     */
    public SportModel savedModel;
    public String sport = "Kabaddi";
    public int livestreamId;

    // tempo is kept in tenths of a second
    public final void updateTimerLabel() {
        String s;
        // 600 tenths is one minute. At a minute or more the label shows mm:ss; below that it shows
        // ss.t. For example, 7350 becomes minutes 12 and seconds (7350-7200)/10 = 15, giving
        // "12:15", while 595 becomes "59.5".
        if (tempo >= 10 * 60) {
            int minutos = tempo / (10 * 60);
            int segundos = (tempo - minutos * 10 * 60) / 10;
            s = String.format(Locale.getDefault(), "%02d:%02d", minutos, segundos);
        } else {
            int segundos = tempo / 10;
            int decimos = tempo - segundos * 10;
            s = String.format(Locale.getDefault(), "%02d.%01d", segundos, decimos);
        }

        timerLabel.setText(s);
    }

    public void edit(View view) {

        Button btn = (Button) view;

        // Flips the button caption first, so the branches below act on the new caption. "Done"
        // means edit mode was just entered, and "Edit" means it was just left.
        if (btn.getText().toString().equals(getString(R.string.Edit))) {
            btn.setText(getString(R.string.Done));
        } else if (btn.getText().toString().equals(getString(R.string.Done))) {
            btn.setText(getString(R.string.Edit));
        }

        int minutos;
        int segundos;

        if (btn.getText().toString().equals(getString(R.string.Done))) {

            // The clock must not run while its value is being typed over.
            stopTimer();

            isEditing = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            changeMinutesField.setVisibility(View.VISIBLE);
            changeSecondsField.setVisibility(View.VISIBLE);
            changePeriodField.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);

            team1AddButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            timerLabel.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            // In edit mode the team buttons subtract, so their captions become "-".
            team1Button.setText("-");
            team2Button.setText("-");

            // Splits tempo back into whole minutes and seconds and drops the tenths. For example,
            // 3305 fills "05" and "30".
            minutos = tempo / (10 * 60);
            segundos = (tempo - minutos * 10 * 60) / 10;
            changeMinutesField.setText(String.format(Locale.getDefault(), "%02d", minutos));
            changeSecondsField.setText(String.format(Locale.getDefault(), "%02d", segundos));
            changePeriodField.setText(String.format(Locale.getDefault(), "%d", quarter));
            changeNameTeam1Field.setText(String.format(Locale.getDefault(), "%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format(Locale.getDefault(), "%s", nameTeam2.getText()));
            restartButton.setVisibility(View.INVISIBLE);

            //Remove cursor from text fields
            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            // Teams already at zero get no "-" button, so scores can't be edited below zero.
            hideEmptyTeamButtons();
        } else if (btn.getText().toString().equals(getString(R.string.Edit))) {

            isEditing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeMinutesField.setVisibility(View.INVISIBLE);
            changeSecondsField.setVisibility(View.INVISIBLE);
            changePeriodField.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);

            team1AddButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            timerLabel.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            team1Button.setText("+");
            team2Button.setText("+");
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);

            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The clock is replaced only when both fields hold text. For example, "05" and "30"
            // give 5*600 + 30*10 = 3300 tenths. Otherwise tempo keeps its old value.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                minutos = Integer.valueOf(changeMinutesField.getText().toString()) * 60 * 10;
                segundos = Integer.valueOf(changeSecondsField.getText().toString()) * 10;
                tempo = minutos + segundos;
            }
            if (changePeriodField.getText().length() > 0) {
                quarter = Integer.valueOf(changePeriodField.getText().toString());
            }
            // The restart button comes back only if it was showing before editing hid it.
            if (restartVisible) {
                restartButton.setVisibility(View.VISIBLE);
            }
            updateTimerLabel();
            updatePeriodLabel();
            //Hide keyboard
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyWindowSettings(this);
        }
        // Runs on both entering and leaving edit mode, so viewers see the new names, time and
        // period.
        saveIfShared();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kabaddi);

        e.d_2.r(sport);
        ScoreboardStore.openSport(sport);
        // Shows an ad only on a fresh creation, never after a rotation restore, when none is
        // already showing and the caller didn't set firstOpenAd to false (it defaults to true).
        if (!AdManager.instance.isShowingAd && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            AdManager.instance.showAd(this, getIntent().getExtras());
        }
        MyApplication.applyWindowSettings(this);

        Intent intent = getIntent();
        // The period time arrives as a double extra and is truncated to int tenths. It is 0 when
        // the extra is absent.
        periodTime = (int) intent.getDoubleExtra("kabaddi_periodTime", 0);
        isWatchingLive = intent.getBooleanExtra("isWatchingLive", false);
        livestreamId = intent.getIntExtra("livestreamId", 0);

        savedModel = (SportModel) intent.getSerializableExtra("saveState");

        team1Button = (Button) findViewById(R.id.team1button1);
        team2Button = (Button) findViewById(R.id.team2button1);
        playButton = (ImageButton) findViewById(R.id.playButton);
        team1AddButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        timerLabel = (TextView) findViewById(R.id.timerLabel);
        nameTeam1 = (TextView) findViewById(R.id.nameTeam1);
        nameTeam2 = (TextView) findViewById(R.id.nameTeam2);
        scoreTeam1 = (TextView) findViewById(R.id.scoreTeam1);
        scoreTeam2 = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        changeMinutesField = (EditText) findViewById(R.id.changeMinutesField);
        changeSecondsField = (EditText) findViewById(R.id.changeSecondsField);
        changePeriodField = (EditText) findViewById(R.id.changePeriodField);
        changeNameTeam1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = (EditText) findViewById(R.id.changeNameTeam2Field);

        TouchAlphaListener touchListener = new TouchAlphaListener();
        team1Button.setOnTouchListener(touchListener);
        team2Button.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);
        team1AddButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        score1 = DEFAULT_VALUE;
        score2 = DEFAULT_VALUE;
        // Defaults first; a restored model and then the saved bundle override them below.
        tempo = periodTime;
        isPlaying = false;
        restartVisible = false;
        quarter = 1;

        //Player to play horn sound
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        if (savedModel != null) {
            restoreState(savedModel);
        }

        // The bundle is read after restoreState, so after a rotation its values win over the
        // intent's model. isShared falls back to whatever restoreState set.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            tempo = savedInstanceState.getInt("tempo");
            quarter = savedInstanceState.getInt("quarto");
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
            isShared = savedInstanceState.getBoolean("isShared", isShared);
        }

        updateScores();
        updateTimerLabel();
        updatePeriodLabel();

        // A viewer can't score or run the clock; the screen only gets updates through the
        // registered listener.
        if (isWatchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);

            LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.setLivestreamId(livestreamId);
            liveStreamManager.addListener(new LivestreamListener(this));
        }

        final Handler handler = new Handler();
        // RefreshRunnable first runs 60 seconds after creation.
        handler.postDelayed(new RefreshRunnable(this, handler), 60 * 1000);
    }

    public final void updateScores() {
        scoreTeam1.setText("" + score1);
        scoreTeam2.setText("" + score2);
    }

    /**
     * On API 24 and up, ICU spells the period as an ordinal for the locale, such as "2nd" in
     * English. Older devices show the bare number.
     */
    public final void updatePeriodLabel() {

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String s = MessageFormat.format("{0,ordinal}", quarter);
            periodLabel.setText(s);
        } else {
            periodLabel.setText("" + quarter);
        }
    }

    @Override
    public final void onBackPressed() {
        // Drops the livestream connection when leaving by the system back key, as
        // backButtonPressed does.
        super.onBackPressed();

        LiveStreamManager.instance.disconnect();
    }

    /**
     * Snapshot of the game for storage and live updates. date is in Unix seconds, and the
     * livestream id is taken from LiveStreamManager rather than from this screen.
     */
    public final SportModel buildSportModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.tempo = tempo;
        model.quarto = quarter;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.isPlaying = isPlaying;
        model.sport = sport;
        model.date = System.currentTimeMillis() / 1000L;

        model.livestreamId = LiveStreamManager.instance.livestreamId;

        return model;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Save
        if(isFinishing()) {
            // An untouched game (full clock, first period, 0–0) isn't worth saving. A watched
            // stream is never saved as the viewer's own game.
            boolean shouldSave = !(tempo == periodTime && quarter == 1 && score1 == 0 && score2 == 0);
            if (isWatchingLive) {
                shouldSave = false;
            }
            ScoreboardStore.save(shouldSave, savedModel, buildSportModel());
        }
    }

    public final void saveIfShared() {
        if (isShared) {
            LiveStreamManager.instance.update(buildSportModel());
        }
    }

    /**
     * Copies a stored game onto the screen. A nonzero livestream id means the game was being
     * shared, so sharing resumes under that id unless this screen is only watching.
     */
    public final void restoreState(SportModel model) {
        tempo = model.tempo;
        quarter = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);

        if (model.livestreamId != 0) {
            if(!isWatchingLive) {
                isShared = true;
                LiveStreamManager.instance.setLivestreamId(model.livestreamId);
            }
        }
    }

    /**
     * Removes every pending clock callback, so no further ticks run, and shows the play icon
     * again.
     */
    public final void stopTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        playButton.setImageResource(R.drawable.playbutton);
        isPlaying = false;
    }

    /**
     * Clamps negative scores to 0 and hides that team's "-" button. For example, score1 at 1
     * pressed "-" becomes 0 and its button disappears.
     */
    public final void hideEmptyTeamButtons() {
        if (score1 <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.applyWindowSettings(this);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", quarter);
        outState.putString("name1", nameTeam1.getText().toString());
        outState.putString("name2", nameTeam2.getText().toString());
        outState.putBoolean("isShared", isShared);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onDestroy() {
        // Stops pending clock ticks and frees the horn player before the activity goes away.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hornPlayer != null) {
            hornPlayer.release();
            hornPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * Outside edit mode a team button adds a point; in edit mode it takes one away and rechecks
     * for zero.
     */
    public void addRemovePontos(View view) {
        if (view == team1Button && !isEditing) {
            score1++;
        } else if (view == team1Button && isEditing) {
            --score1;
            hideEmptyTeamButtons();
        } else if (view == team2Button && !isEditing) {
            ++score2;
        } else if (view == team2Button && isEditing) {
            --score2;
            hideEmptyTeamButtons();
        }

        updateScores();
        saveIfShared();
    }

    public void share(View view) {

        LiveStreamManager liveStreamManager = LiveStreamManager.instance;
        // Asks for a new livestream only when none is open yet. The id read below for the share
        // text comes from LiveStreamManager.
        if (liveStreamManager.livestreamId == 0) {
            liveStreamManager.createLivestream();
        }
        isShared = true;
        // Sends the current game right away so viewers start from the present score.
        saveIfShared();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, String.format(Locale.getDefault(), "%s - %d X %d - %s / %s %d %s https://links.example/live?code=%d #VirtualScoreboard #%s", nameTeam1.getText(), score1, score2, nameTeam2.getText(),
                getString(R.string.ShareText1), liveStreamManager.livestreamId, getString(R.string.ShareText2), liveStreamManager.livestreamId, getString(R.string.Kabaddi)));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId));

        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId);

    }

    public void startTimer(View view) {

        // The same button toggles. From stopped it switches to the pause icon and schedules
        // TimerRunnable after 100 ms, one tenth of a second, matching tempo's unit.
        if (!isPlaying) {
            //Start timer
            playButton.setImageResource(R.drawable.pausebutton);
            isPlaying = true;
            handler = new Handler();

            TimerRunnable runnable = new TimerRunnable(this);
            handler.postDelayed(runnable, 100);

        } else {
            //Pause timer
            stopTimer();
        }
        saveIfShared();
    }

    public void backButtonPressed(View view) {
        LiveStreamManager.instance.disconnect();
        finish();
    }

    public void clean(View view) {
        // Setting the caption to "Done" makes edit flip it to "Edit" and run its leave-edit
        // branch: it restores the normal layout and hides the keyboard. The values it copies from
        // the fields are then overwritten by the reset below.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = DEFAULT_VALUE;
        score2 = DEFAULT_VALUE;
        tempo = periodTime;
        quarter = 1;
        restartVisible = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScores();
        updatePeriodLabel();

        saveIfShared();
    }
}
