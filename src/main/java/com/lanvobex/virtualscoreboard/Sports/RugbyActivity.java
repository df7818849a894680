/*
 * Runs a rugby scoreboard screen. The score buttons add 1, 2, 3 or 5 points to either team, a play
 * button drives a countdown clock kept in tenths of a second, and edit mode turns the buttons into
 * deductions and shows fields for time, period and team names. State starts from intent extras, is
 * then overwritten by an optional saved SportModel, and after rotation by the instance bundle.
 * User changes end in syncModel, which pushes a SportModel to LiveStreamManager once the match is
 * shared. In viewer mode the controls are hidden and a listener is registered instead, and when
 * the screen finishes onPause hands the state to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import state.BundleHelper;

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

import intents.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import ads.AdManager;

import analytics.Analytics;

import base.BaseActivity;

import live.LiveStreamManager;
import live.ScoreboardStore;
import live.ShareHelper;

import j9.c1;
import j9.d1_2;
import j9.e1_2;

/**
 * RugbyActivity is responsible for managing the Rugby sport scoreboard.
 */
public class RugbyActivity extends BaseActivity
{
    public TextView scoreTeam1, scoreTeam2, periodLabel, timerLabel, nameTeam1, nameTeam2;
    public EditText changeNameTeam1Field, changeNameTeam2Field, changeMinutesField, changeSecondsField, changePeriodField;
    public Button team1Button1, team1Button2, team1Button3, team1Button4,
            team2Button1, team2Button2, team2Button3, team2Button4,
            backButton, clearButton, shareButton, restartButton, editButton;
    public ImageButton playButton;
    public String sportName = "Rugby";
    /**
     * tempo is the remaining clock time in tenths of a second (600 per minute), and quarto is the
     * current period, starting at 1. periodTime is the starting value of tempo, read from the
     * intent.
     */
    public int score1, score2, tempo, quarto, livestreamId, overtime, periodTime;
    /**
     * isShared gates syncModel. isWatchingLive marks viewer mode, which stops this screen from
     * reporting changes or resuming a saved stream.
     */
    public boolean isRunning, restart, isEditing, isShared = false, isWatchingLive = false;
    public MediaPlayer hornPlayer;
    /**
     * The model passed in the intent; onPause hands it to the store as the previous state, beside
     * the freshly built one.
     */
    public SportModel savedModel;
    /**
     * A new Handler is created on each timer start, and stopTimer clears every pending post on it.
     */
    public Handler handler;
    public static final int DEFAULT_STATE = 0;
    /**
     * stopTimer cancels this only when it is non-null.
     */
    public CountDownTimer countDownTimer;

    /**
     * Called when the activity is created.
     * Initializes UI components, event listeners, and restores saved state.
     */
    @Override
    public final void onCreate(Bundle saveInstanceState){
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_rugby);

        Analytics.logSport(sportName);
        ScoreboardStore.instance.registerSport(sportName);

        AdManager adManager = AdManager.instance;
        // The startup ad appears only on a fresh creation, never after rotation, only if no ad has
        // been shown yet, and only when the caller did not pass firstOpenAd as false (the extra
        // defaults to true).
        if(!adManager.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && saveInstanceState == null)
            adManager.showAd(this, getIntent().getExtras());

        MyApplication.configureWindow(this);

        // These extras arrive as doubles and are truncated to int. A missing extra gives 0, so a
        // screen opened without one starts with a zero clock.
        periodTime =  (int) getIntent().getDoubleExtra("rugby_periodTime", 0);
        overtime = (int) getIntent().getDoubleExtra("rugby_overtime", 0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        // Without this extra the value is null and restoreModel is skipped.
        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        //connect ui with variables
        team1Button1 = (Button) findViewById(R.id.team1button1);
        team1Button2 = (Button) findViewById(R.id.team1button2);
        team1Button3 = (Button) findViewById(R.id.team1button3);
        team1Button4 = (Button) findViewById(R.id.team1button4);
        team2Button1 = (Button) findViewById(R.id.team2button1);
        team2Button2 = (Button) findViewById(R.id.team2button2);
        team2Button3 = (Button) findViewById(R.id.team2button3);
        team2Button4 = (Button) findViewById(R.id.team2button4);
        playButton = (ImageButton) findViewById(R.id.playButton);
        backButton = (Button) findViewById(R.id.backButton);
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

        //add touch listener to buttons
        TouchFeedbackListener touchListener = new TouchFeedbackListener();
        team1Button1.setOnTouchListener(touchListener);
        team1Button2.setOnTouchListener(touchListener);
        team1Button3.setOnTouchListener(touchListener);
        team1Button4.setOnTouchListener(touchListener);
        team2Button1.setOnTouchListener(touchListener);
        team2Button2.setOnTouchListener(touchListener);
        team2Button3.setOnTouchListener(touchListener);
        team2Button4.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        //initialize variables
        score1 = 0;
        score2 = 0;
        // The clock starts full at the period length. onPause compares tempo with periodTime to
        // decide whether anything changed.
        tempo = periodTime;
        isRunning = false;
        restart = false;
        quarto = 1;

        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        //saveState
        if(savedModel != null)
            restoreModel(savedModel);

        // Order matters here: the saved model is applied first and the bundle after it, so after
        // rotation the bundle values win.
        if(saveInstanceState != null){
            score1 = saveInstanceState.getInt("score1");
            score2 = saveInstanceState.getInt("score2");
            tempo = saveInstanceState.getInt("tempo");
            quarto= saveInstanceState.getInt("quarto");
            isShared = saveInstanceState.getBoolean("isShared");
            nameTeam1.setText(saveInstanceState.getString("name1"));
            nameTeam2.setText(saveInstanceState.getString("name2"));
        }

        // Labels are drawn only once the defaults, the model and the bundle have all been applied.
        updateScoreLabels();
        updateTimerLabel();
        updatePeriodLabel();

        //if watching a live stream
        if (isWatchingLive){
            // Viewer mode hides the play, share, edit and score buttons, so only incoming updates
            // change the board. The manager is then pointed at the watched id, and an e1_2 built
            // with this activity is added as its listener.
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team1Button4.setVisibility(View.INVISIBLE);
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            team2Button4.setVisibility(View.INVISIBLE);

            LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.setLivestreamId(livestreamId);
            liveStreamManager.addListener(new e1_2(this));
        }

        Handler showAdHandler = new Handler();
        // A d1_2 built with this activity and this handler is posted to run after 60000 ms.
        showAdHandler.postDelayed(new d1_2(this, showAdHandler), 60000);
    }

    /**
     * Called when the activity is paused (e.g. user exits).
     * When finishing, hands the current match state to the store, flagging whether it should be kept.
     */
    @Override
    public final void onPause(){
        super.onPause();
        if(isFinishing()){
            // The state counts as changed when the clock, the period or either score differs from
            // its starting value; team names alone do not count, and a viewer never reports
            // changes. Example: tempo 24000 with periodTime 24000, quarto 1 and a score of 0–0
            // gives false.
            boolean hasChanges = (tempo != periodTime || quarto != 1 || score1 != 0 || score2 != 0) && !isWatchingLive;
            SportModel savedModel = buildModel();
            // The local savedModel shadows the field, so this.savedModel is the model from the
            // intent and the other one is freshly built.
            ScoreboardStore.instance.saveState(hasChanges, this.savedModel, savedModel);
        }
    }

    /**
     * Called when activity instance needs to be restored (e.g. screen rotation).
     * Saves the UI and game state to the bundle.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState){
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", quarto);
        outState.putBoolean("isShared", isShared);
        // The label texts are stored under name1 and name2, the keys onCreate reads back.
        BundleHelper.putText(nameTeam1, outState, "name1");
        BundleHelper.putText(nameTeam2, outState, "name2");
        super.onSaveInstanceState(outState);
    }

    /**
     * Called when the activity is resumed (foreground).
     */
    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.configureWindow(this);
    }

    /**
     * Called when the activity is destroyed.
     * Releases the horn player.
     */
    @Override
    public void onDestroy() {
        // stopTimer runs before super.onDestroy, while playButton is still bound, and removes
        // pending timer posts so none fire after the screen is gone.
        stopTimer();
        super.onDestroy();
        if (hornPlayer != null) {
            // After release the player can't be used again; nulling the field records that it has
            // been released.
            hornPlayer.release();
            hornPlayer = null;
        }
    }

    // Share the current match info via an intent
    /**
     * Generates and shares a live code for this match.
     */
    public void share(View view){
        LiveStreamManager liveStreamManager = LiveStreamManager.instance;

        // A new live code is created only when the manager has none, so repeated shares reuse the
        // same id.
        if(liveStreamManager.livestreamId == 0)
            liveStreamManager.create();

        // isShared is set before syncModel, so the current state is pushed at once and later
        // changes are synced too.
        isShared = true;
        syncModel();

        String sport = getString(R.string.Rugby);
        String nameTeam1String = nameTeam1.getText().toString();
        String nameTeam2String = nameTeam2.getText().toString();

        // The message gives team 1, the two scores joined by X, team 2, the live code twice (once
        // in the text and once as the link's code parameter) and the localized sport name as a
        // hashtag. Example: "Lions - 12 X 7 - Tigers / …".
        String shareMessage = String.format("%s - %d X %d - %s / %s %d %s https://scores.example/live?code=%d #VirtualScoreboard #%s", nameTeam1String, score1, score2, nameTeam2String, getString(R.string.ShareText1), liveStreamManager.livestreamId, getString(R.string.ShareText2), liveStreamManager.livestreamId, sport);
        // The chooser and the alert both show this title, which carries the live code.
        String title = getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId;

        Intent shareIntent = IntentFactory.create("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT", shareMessage);
        startActivity(Intent.createChooser(shareIntent, title));

        ShareHelper.showAlert(this, title);
    }

    /**
     * Called when user presses back.
     * Stops the live stream session.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The session stops after the default back handling has run.
        LiveStreamManager.instance.stop();
    }

    /**
     * Called when user presses the back button in the UI.
     */
    public void backButtonPressed(View view){
        // The session is stopped before finish, so onPause then runs with isFinishing true and
        // stores the state.
        LiveStreamManager.instance.stop();
        finish();
    }

    /**
     * Starts or stops the timer depending on current state.
     */
    public void startTimer(View view) {
        // The first press switches the icon to pause and posts a c1 built with this activity after
        // 100 ms; a press while running goes to stopTimer instead.
        if(!isRunning){
            playButton.setImageResource(R.drawable.pausebutton);
            isRunning = true;

            handler = new Handler();
            handler.postDelayed(new c1(this), 100);
        }else{
            stopTimer();
        }

        // Sync runs on both start and stop, so isPlaying in the pushed model follows isRunning.
        syncModel();
    }

    /**
     * Increases or decreases the score of team 1 or team 2 based on the button pressed.
     */
    public void addRemovePontos(View view){
        // Buttons 1 to 4 of each team stand for 1, 2, 3 and 5 points. Outside edit mode the value
        // is added; in edit mode it is subtracted and hideZeroScores clamps the result. Example:
        // with score1 at 3, team1Button4 in edit mode gives −2, which is clamped to 0, and team
        // 1's buttons hide.
        if(view == team1Button1 && !isEditing){
            score1 += 1;
        }else if(view == team1Button1 && isEditing){
            score1 -= 1;

            hideZeroScores();
        }else if(view == team1Button2 && !isEditing){
            score1 += 2;
        }else if(view == team1Button2 && isEditing){
            score1 -= 2;

            hideZeroScores();
        }else if(view == team1Button3 && !isEditing){
            score1 += 3;
        }else if(view == team1Button3 && isEditing){
            score1 -= 3;

            hideZeroScores();
        }else if(view == team1Button4 && !isEditing){
            score1 += 5;
        }else if(view == team1Button4 && isEditing){
            score1 -= 5;

            hideZeroScores();
        }else if(view == team2Button1 && !isEditing){
            score2 += 1;
        }else if(view == team2Button1 && isEditing){
            score2 -= 1;

            hideZeroScores();
        }else if(view == team2Button2 && !isEditing){
            score2 += 2;
        }else if(view == team2Button2 && isEditing){
            score2 -= 2;

            hideZeroScores();
        }else if(view == team2Button3 && !isEditing){
            score2 += 3;
        }else if(view == team2Button3 && isEditing){
            score2 -= 3;

            hideZeroScores();
        }else if(view == team2Button4 && !isEditing){
            score2 += 5;
        }else if(view == team2Button4 && isEditing){
            score2 -= 5;

            hideZeroScores();
        }

        // A view that matches no branch changes no score but still redraws and syncs.
        updateScoreLabels();

        syncModel();
    }

    /**
     * Hides scoreboard buttons when score is 0 during edit mode.
     */
    public final void hideZeroScores() {
        // Hide buttons for team 1 if the score is 0 (or less)
        if (score1 <= 0) {
            // Once a team reaches 0 its buttons disappear, so it can't be reduced further until
            // leaving edit mode makes all eight buttons visible again.
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team1Button4.setVisibility(View.INVISIBLE);
            score1 = 0; // Make sure the score is reset to 0 if negative
        }
        // Hide buttons for team 2 if the score is 0 (or less)
        if (score2 <= 0) {
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            team2Button4.setVisibility(View.INVISIBLE);
            score2 = 0; // Make sure the score is reset to 0 if negative
        }
    }

    /**
     * Resets the match to its initial state.
     */
    public void clean(View view){
        // Setting the label to Done makes edit take its leave-edit branch, which restores the
        // normal layout and applies the fields. The reset below then overwrites the time and
        // period that branch parsed, while the names typed in the fields stay.
        editButton.setText(getString(R.string.Done));
        this.edit(editButton);

        score1 = 0;
        score2 = 0;
        tempo = periodTime;
        quarto = 1;

        // With restart cleared, the restart button hides and play comes back.
        restart = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        updateTimerLabel();
        updateScoreLabels();
        updatePeriodLabel();
        syncModel();
    }

    /**
     * Updates the timer label to reflect current match time.
     */
    public final void updateTimerLabel() {
        // From one minute up the label shows mm:ss, and below that ss.t. Example: 7250 gives 12
        // minutes and (7250−7200)/10 = 5 seconds, shown as "12:05"; 457 gives 45 seconds and 7
        // tenths, shown as "45.7".
        if (tempo >= 600){
            int minutos = tempo / 600;
            int segundos = (tempo - minutos * 600) / 10;
            timerLabel.setText(String.format("%02d:%02d",minutos, segundos));
        } else {
            int segundos = tempo / 10;
            int milesegundos = tempo - segundos * 10;
            timerLabel.setText(String.format("%02d.%01d", segundos, milesegundos));
        }
    }

    /**
     * Toggles edit mode. In edit mode, user can manually change time, quarter, team names, and modify score.
     * Updates the UI accordingly: shows/hides buttons, fields, and labels.
     * @param view The clicked View (usually the edit button).
     */
    public void edit(View view) {
        Button trueButton = (Button) view;

        // The button's label acts as the mode flag: Edit switches to Done and enters edit mode,
        // and Done switches to Edit and leaves it. A label matching neither changes nothing, but
        // syncModel still runs.
        if (trueButton.getText().toString().equals(getString(R.string.Edit))) {
            trueButton.setText(getString(R.string.Done));
        } else if (trueButton.getText().toString().equals(getString(R.string.Done))) {
            trueButton.setText(getString(R.string.Edit));
        }

        if (trueButton.getText().toString().equals(getString(R.string.Done))) {
            // The clock is stopped before editing so it can't run while the fields are being
            // changed.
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
            team1Button4.setText("-5");
            team2Button1.setText("-1");
            team2Button2.setText("-2");
            team2Button3.setText("-3");
            team2Button4.setText("-5");

            // The fields are prefilled from tempo with the tenths dropped; 7257 shows as 12 and
            // 05.
            int mins = tempo / 600;
            int secs = (tempo - mins*600) / 10;
            changeMinutesField.setText(String.format("%02d", mins));
            changeSecondsField.setText(String.format("%02d", secs));
            changePeriodField.setText(String.format("%d", quarto));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);
            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Teams already at 0 get their deduction buttons hidden right away.
            hideZeroScores();
        } else if(trueButton.getText().toString().equals(getString(R.string.Edit))){
            isEditing = false;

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

            team1Button1.setText("+1");
            team1Button2.setText("+2");
            team1Button3.setText("+3");
            team1Button4.setText("+5");
            team2Button1.setText("+1");
            team2Button2.setText("+2");
            team2Button3.setText("+3");
            team2Button4.setText("+5");

            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team1Button4.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            team2Button4.setVisibility(View.VISIBLE);

            // The names are always taken from the fields, which were prefilled with the current
            // names on entry.
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());

            // The time is replaced only when both fields hold text. Minutes 12 and seconds 05 give
            // 12·600 + 5·10 = 7250, so a clock at 7257 loses its tenths on a round trip. Seconds
            // are not capped, so 90 adds 900 tenths.
            if(changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                int minutos_new = Integer.valueOf(changeMinutesField.getText().toString());
                int segundos_new = Integer.valueOf(changeSecondsField.getText().toString());
                tempo = minutos_new * 10 * 60 + segundos_new * 10;
            }

            // An empty period field keeps the current quarto.
            if(changePeriodField.getText().length() > 0) {
                quarto = Integer.valueOf(changePeriodField.getText().toString());
            }

            // The restart button hidden on entry comes back only when restart is set.
            if (restart)
                restartButton.setVisibility(View.VISIBLE);

            updateTimerLabel();
            updatePeriodLabel();

            try{
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the edit button's window token; a
                // NullPointerException is caught and only printed.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e){
                e.printStackTrace();
            }

            // The window settings are applied again after the keyboard has been dismissed.
            MyApplication.configureWindow(this);
        }

        syncModel();
    }

    /**
     * Updates the score labels for both teams based on the current score values.
     */
    public final void updateScoreLabels() {
        // Concatenating with "" turns the int into text; passing a bare int to setText would be
        // read as a resource id.
        scoreTeam1.setText("" + score1);
        scoreTeam2.setText("" + score2);
    }

    /**
     * Updates the period label (1st, 2nd, OT, etc.).
     */
    public final void updatePeriodLabel(){
        String periodText;

        int periodValue = this.quarto;
        // Periods 1 and 2 show as ordinals from API 24 (N) on, where android.icu MessageFormat is
        // available, for example "1st" in English; below that they show as plain numbers. From 3
        // up the label counts overtime periods: quarto 3 is "1OT" and 4 is "2OT".
        if(periodValue <= 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                this.periodLabel.setText(MessageFormat.format("{0,ordinal}", periodValue));
            else{
                periodText = "" + this.quarto ;

                this.periodLabel.setText(periodText);
            }
        } else{
            periodText = (this.quarto - 2) + "OT";
            this.periodLabel.setText(periodText);
        }
    }

    /**
     * Builds a SportModel with the current state.
     */
    public final SportModel buildModel() {
        SportModel model = new SportModel();
        model.score1 = this.score1;
        model.score2 = this.score2;
        model.tempo = this.tempo;
        model.quarto = this.quarto;
        model.name1 = this.nameTeam1.getText().toString();
        model.name2 = this.nameTeam2.getText().toString();
        model.isPlaying = this.isRunning;
        model.sport = this.sportName;
        // The date is Unix time in seconds.
        model.date = System.currentTimeMillis() / 1000L;
        // The id is read from the manager rather than the livestreamId field, so a code created by
        // share or resumed by restoreModel is recorded.
        model.livestreamId = LiveStreamManager.instance.livestreamId;

        return model;
    }

    /**
     * Stops the match timer and resets play button icon.
     */
    public final void stopTimer() {
        // removeCallbacksAndMessages(null) clears every pending post on the handler, including the
        // one posted when the timer started.
        if(handler != null)
            handler.removeCallbacksAndMessages(null);
        if(countDownTimer != null)
            countDownTimer.cancel();

        playButton.setImageResource(R.drawable.playbutton);
        isRunning = false;
    }

    /**
     * Shares the model state.
     */
    public final void syncModel(){
        // Nothing is sent until share or restoreModel sets isShared.
        if(isShared) {
            SportModel model = buildModel();
            LiveStreamManager.instance.update(model);
        }
    }

    /**
     * Restores the match state from a saved model.
     */
    public final void restoreModel(SportModel model){
        tempo = model.tempo;
        quarto = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);

        // A saved match that had a live code resumes sharing under that code, unless this screen
        // is a viewer.
        if(model.livestreamId != 0 && !isWatchingLive){
            isShared = true;
            LiveStreamManager.instance.setLivestreamId(model.livestreamId);
        }
    }
}
