/*
 * Runs a five-a-side football scoreboard screen with two team scores, two foul counts, a countdown
 * clock held in tempo and a period number. All of these are int fields, and the update methods
 * copy them to their labels after each change. Each user action (score or foul button, play/pause,
 * edit toggle, clear) changes those fields, refreshes the labels, then calls pushStateIfSynced.
 * That call sends a buildSportModel snapshot to the LiveStreamManager singleton once syncEnabled
 * is set. Start-up state comes from an intent SportModel via applyModel, then from the
 * saved-instance bundle, which wins; on finishing, onPause hands a snapshot to ScoreboardStore.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.app.Activity;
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

import f.g_2;

import helpers.ScoreboardStore;
import helpers.LiveStreamManager;
import helpers.ShareHelper;

import callbacks.LiveStreamListener;
import callbacks.PeriodicAdRunnable;
import callbacks.TimerTickRunnable;

import bundles.BundleHelper;
import analytics.Analytics;
import ads.AdManager;

public class FutsalActivity extends g_2 {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Logged to Analytics, passed to ScoreboardStore and stored as sport in every snapshot;
     * share() shadows it with a localized name for the hashtag.
     */
    public String sportName = "Five-a-side Football";
    public Button team1ScoreButton, team2ScoreButton, team1FoulsButton,
            team2FoulsButton, backButton, shareButton, editButton,
            clearButton, restartButton;
    public TextView team1FoulsLabel, timerLabel, nameTeam1, nameTeam2,
            scoreTeam1, scoreTeam2, periodLabel, team2FoulsLabel;
    public EditText changeSecondsField, changeNameTeam1Field, changeNameTeam2Field, changeMinutesField, changePeriodField;

    public CountDownTimer contador;

    // tempo, halfTime and overtime count tenths of a second
    public int score1, score2, fouls1, fouls2, tempo, halfTime, overtime, quarter;
    /**
     * editing makes the score and foul buttons decrement instead of increment; syncEnabled gates
     * every push to the livestream; restartVisible is only reset here, and when true, leaving edit
     * mode shows the restart button again.
     */
    public boolean playing, editing, watchingLive, syncEnabled = false, restartVisible;
    /**
     * A new Handler is created on each start; stopTimer and onDestroy remove all of its pending
     * callbacks, which is how ticking stops.
     */
    public Handler timerHandler;

    public ImageButton playButton;
    public SportModel entidade;
    /**
     * Only used in spectator mode, to connect to the stream being watched; a missing extra gives
     * 0.
     */
    public int livestreamId;
    public MediaPlayer horn;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_futsal);

        Analytics.logSport(sportName);
        ScoreboardStore.instance.setSport(sportName);

        // The ad shows only on a fresh creation (no saved bundle), only if the intent doesn't set
        // firstOpenAd to false (default true), and only if AdManager hasn't already shown one.
        if (!AdManager.instance.adShown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null)
            AdManager.instance.showAd(this, getIntent().getExtras());

        MyApplication.configureActivity(this);

        // Read as doubles and truncated toward zero, so 12000.7 becomes 12000; a missing extra
        // gives 0, which makes a new game start with the clock at zero.
        halfTime = (int) getIntent().getDoubleExtra("futsal_halfTime", 0);
        overtime = (int) getIntent().getDoubleExtra("futsal_overtime", 0);

        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);

        // Null when no saved game is passed; it is also handed to saveGame in onPause alongside
        // the new snapshot.
        entidade = (SportModel) getIntent().getSerializableExtra("saveState");

        team1ScoreButton = findViewById(R.id.team1button1);
        team2ScoreButton = findViewById(R.id.team2button1);
        team1FoulsButton = findViewById(R.id.foulsteam1button);
        team2FoulsButton = findViewById(R.id.foulsteam2button);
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
        team1FoulsLabel = findViewById(R.id.foulsteam1label);
        team2FoulsLabel = findViewById(R.id.foulsteam2label);
        changeMinutesField = findViewById(R.id.changeMinutesField);
        changeSecondsField = findViewById(R.id.changeSecondsField);
        changePeriodField = findViewById(R.id.changePeriodField);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        // One listener serves all the buttons because it keeps no state and only acts on the view
        // it is given.
        TouchAlphaListener tts = new TouchAlphaListener();

        team1ScoreButton.setOnTouchListener(tts);
        team2ScoreButton.setOnTouchListener(tts);
        team1FoulsButton.setOnTouchListener(tts);
        team2FoulsButton.setOnTouchListener(tts);
        playButton.setOnTouchListener(tts);
        backButton.setOnTouchListener(tts);
        shareButton.setOnTouchListener(tts);
        editButton.setOnTouchListener(tts);
        clearButton.setOnTouchListener(tts);
        restartButton.setOnTouchListener(tts);

        // Defaults come first, then applyModel overrides them, then the bundle overrides both, so
        // after rotation the latest values beat the intent's older snapshot.
        score1 = score2 = fouls1 = fouls2 = 0;
        tempo = halfTime;
        playing = restartVisible = false;
        quarter = 1;

        // Released and nulled in onDestroy; MediaPlayer.create can return null, which is why that
        // release is null-checked.
        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        if (entidade != null) applyModel(entidade);

        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            fouls1 = savedInstanceState.getInt("fouls1");
            fouls2 = savedInstanceState.getInt("fouls2");
            tempo = savedInstanceState.getInt("tempo");
            quarter = savedInstanceState.getInt("quarto");
            // Falls back to the current value, which applyModel may already have set to true for a
            // game with a livestream id.
            syncEnabled = savedInstanceState.getBoolean("syncEnabled", syncEnabled);
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Labels are drawn once, after every state source has been applied.
        updateScoreLabels();
        updateFoulsLabels();
        updateTimerLabel();
        updatePeriodLabel();

        // Spectator mode hides every control that would change state; updates arrive instead
        // through the LiveStreamListener.
        if (watchingLive) {
            playButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1ScoreButton.setVisibility(View.INVISIBLE);
            team1FoulsButton.setVisibility(View.INVISIBLE);
            team2ScoreButton.setVisibility(View.INVISIBLE);
            team2FoulsButton.setVisibility(View.INVISIBLE);
            LiveStreamManager.instance.connect(livestreamId);
            LiveStreamManager.instance.listen(new LiveStreamListener(this));
        }

        final Handler reloadBannerHandler = new Handler();
        // First banner reload runs one minute after creation; the runnable is given this handler
        // itself.
        reloadBannerHandler.postDelayed(new PeriodicAdRunnable(this, reloadBannerHandler), 60000);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // isFinishing is true only when the screen is really closing, not on rotation or
        // backgrounding. The flag is true when anything differs from a fresh game and the user is
        // not spectating. For example, a game whose only change is fouls1 = 1 still passes true.
        if (isFinishing()) {
            ScoreboardStore.instance.saveGame(
                    (tempo != halfTime || quarter != 1 || score1 != 0 || score2 != 0
                            || fouls1 != 0 || fouls2 != 0) && !watchingLive,
                    entidade, buildSportModel());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.configureActivity(this);
    }

    @Override
    public final void onDestroy() {
        // Removes pending ticks so the timer runnable doesn't keep running after the views are
        // gone.
        if (timerHandler != null)
            timerHandler.removeCallbacksAndMessages(null);
        if (horn != null) {
            horn.release();
            horn = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.instance.disconnect();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // These keys, including "quarto" for the period, must match the reads in onCreate.
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("fouls1", fouls1);
        outState.putInt("fouls2", fouls2);
        outState.putInt("tempo", tempo);
        outState.putInt("quarto", quarter);
        outState.putBoolean("syncEnabled", syncEnabled);
        BundleHelper.putText(nameTeam1, outState, "name1");
        BundleHelper.putText(nameTeam2, outState, "name2");
        super.onSaveInstanceState(outState);
    }

    public void backButtonPressed(View view) {
        LiveStreamManager.instance.disconnect();
        finish();
    }

    public void share(View view) {
        // A livestreamId of 0 means no stream exists yet. Sync is then switched on and the current
        // state pushed at once, so viewers start with the live score.
        if (LiveStreamManager.instance.livestreamId == 0)
            LiveStreamManager.instance.createLivestream();
        syncEnabled = true;
        pushStateIfSynced();

        // Deliberately shadows the field so the share text uses the localized sport name.
        String sportName = getString(R.string.Five_a_side_Football);

        Intent sendIntent = IntentFactory.create("android.intent.action.SEND", "text/plain",
                "android.intent.extra.TEXT", String.format(
                        "%s - %d X %d - %s / %s %d %s https://livegame.example/live?code=%d #VirtualScoreboard #%s",
                        nameTeam1.getText(), score1, score2, nameTeam2.getText(), getString(R.string.ShareText1),
                        LiveStreamManager.instance.livestreamId, getString(R.string.ShareText2), LiveStreamManager.instance.livestreamId, sportName));
        startActivity(Intent.createChooser(sendIntent, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.livestreamId));

        ShareHelper.showMessage(this, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.livestreamId);
    }

    /**
     * Setting the text to Done first makes edit() toggle it to Edit and run the leave-edit branch.
     * That branch copies the edited names in; the lines below then overwrite tempo and quarter
     * with a fresh game's values.
     */
    public void clean(View view) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = score2 = fouls1 = fouls2 = 0;
        tempo = halfTime;
        quarter = 1;
        restartVisible = false;
        restartButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);
        updateTimerLabel();
        updateScoreLabels();
        updateFoulsLabels();
        updatePeriodLabel();

        pushStateIfSynced();
    }

    /**
     * Acts as a toggle: the first tick is scheduled 100 ms (one tenth) later via
     * TimerTickRunnable, and a press while playing stops the clock instead.
     */
    public void startTimer(View saoIdiotas) {
        if (!playing) {
            playButton.setImageResource(R.drawable.pausebutton);
            playing = true;
            timerHandler = new Handler();
            timerHandler.postDelayed(new TimerTickRunnable(this), 100);
        } else stopTimer();

        pushStateIfSynced();
    }

    /**
     * The mode is tracked only by the button's localized text. Text matching neither Edit nor Done
     * runs neither branch, but state is still pushed.
     */
    public void edit(View view) {
        Button button = (Button) view;
        if (button.getText().toString().equals(getString(R.string.Edit)))
            button.setText(getString(R.string.Done));
        else if (button.getText().toString().equals(getString(R.string.Done)))
            button.setText(getString(R.string.Edit));
        if (button.getText().toString().equals(getString(R.string.Done))) {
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
            team1ScoreButton.setText("-");
            team2ScoreButton.setText("-");
            team1FoulsButton.setText("-");
            team2FoulsButton.setText("-");

            // Splits tenths into minutes and whole seconds; for example, 7235 gives 7235/600 = 12
            // minutes and (7235 − 7200)/10 = 3 seconds, shown as 12 and 03, and the last tenth is
            // dropped.
            int minutes = tempo / (10 * 60);
            int seconds = (tempo - (minutes * 10 * 60)) / 10;

            changeMinutesField.setText(String.format("%02d", minutes));
            changeSecondsField.setText(String.format("%02d", seconds));
            changePeriodField.setText(String.format("%d", quarter));
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));
            restartButton.setVisibility(View.INVISIBLE);

            changeMinutesField.clearFocus();
            changeSecondsField.clearFocus();
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Hides the minus buttons for counts already at zero, so editing can't start from a
            // negative value.
            hideZeroScoreViews();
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
            team1ScoreButton.setText("+");
            team2ScoreButton.setText("+");
            team1FoulsButton.setText("+");
            team2FoulsButton.setText("+");
            team1ScoreButton.setVisibility(View.VISIBLE);
            team2ScoreButton.setVisibility(View.VISIBLE);
            team1FoulsButton.setVisibility(View.VISIBLE);
            team2FoulsButton.setVisibility(View.VISIBLE);

            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());
            // The clock is replaced only when both fields are non-empty; for example, 12 and 30
            // give 12·600 + 30·10 = 7500 tenths. The period field is applied independently.
            if (changeMinutesField.getText().length() > 0 && changeSecondsField.getText().length() > 0) {
                int minutes = Integer.valueOf(changeMinutesField.getText().toString()) * 10 * 60;
                int seconds = Integer.valueOf(changeSecondsField.getText().toString()) * 10;
                tempo = minutes + seconds;
            }
            if (changePeriodField.getText().length() > 0)
                quarter = Integer.valueOf(changePeriodField.getText().toString());
            if (restartVisible)
                restartButton.setVisibility(View.VISIBLE);

            updateTimerLabel();
            updatePeriodLabel();
            // getSystemService can return null here, and the catch absorbs the resulting
            // NullPointerException so closing edit mode still finishes.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.configureActivity(this);
        }

        pushStateIfSynced();
    }

    /**
     * Outside edit mode each tap adds one. In edit mode it subtracts one, then hideZeroScoreViews
     * hides the button when the count reaches zero. For example, score1 = 1 becomes 0 and
     * team1ScoreButton disappears.
     */
    public void addRemovePontos(View view) {
        if (view == team1ScoreButton && !editing)
            score1++;
        else if (view == team1ScoreButton && editing) {
            score1--;
            hideZeroScoreViews();
        } else if (view == team2ScoreButton && !editing)
            score2++;
        else if (view == team2ScoreButton && editing) {
            score2--;
            hideZeroScoreViews();
        }
        updateScoreLabels();

        pushStateIfSynced();
    }

    /**
     * Same increment and decrement rules as addRemovePontos, applied to the foul counts.
     */
    public void addRemoveFaltas(View view) {
        if (view == team1FoulsButton && !editing)
            fouls1++;
        else if (view == team1FoulsButton && editing) {
            fouls1--;
            hideZeroScoreViews();
        } else if (view == team2FoulsButton && !editing)
            fouls2++;
        else if (view == team2FoulsButton && editing) {
            fouls2--;
            hideZeroScoreViews();
        }
        updateFoulsLabels();

        pushStateIfSynced();
    }

    public final void updateScoreLabels() {
        scoreTeam1.setText(score1 + "");
        scoreTeam2.setText(score2 + "");
    }

    public final void updateFoulsLabels() {
        team1FoulsLabel.setText(fouls1 + "");
        team2FoulsLabel.setText(fouls2 + "");
    }

    /**
     * At 600 tenths (one minute) or more it shows mm:ss, and below that it shows seconds and
     * tenths. For example, 7235 shows "12:03" and 455 shows "45.5".
     */
    public final void updateTimerLabel() {
        if (tempo >= (60 * 10))
            timerLabel.setText(String.format("%02d:%02d", (tempo / (60 * 10)), ((tempo - ((tempo / (60 * 10)) * 60 * 10)) / 10)));
        else
            timerLabel.setText(String.format("%02d.%01d", (tempo / 10), (tempo - (tempo / 10) * 10)));
    }

    /**
     * Periods 1 and 2 are the halves, shown as ordinals through ICU MessageFormat on API 24+ (e.g.
     * "2nd" in English) and as plain numbers before that. Later periods count as overtime, so 3
     * shows "1OT" and 4 shows "2OT".
     */
    public final void updatePeriodLabel() {
        if (quarter <= 2)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                periodLabel.setText(MessageFormat.format("{0,ordinal}", quarter));
            else
                periodLabel.setText(quarter + "");
        else
            periodLabel.setText((quarter - 2) + "OT");
    }

    /**
     * Builds a new object on every call. The date is Unix time in seconds, and the livestream id
     * comes from the manager rather than from this screen.
     */
    public final SportModel buildSportModel() {
        SportModel entidade = new SportModel();
        entidade.score1 = score1;
        entidade.score2 = score2;
        entidade.fouls1 = fouls1;
        entidade.fouls2 = fouls2;
        entidade.tempo = tempo;
        entidade.quarto = quarter;
        entidade.name1 = nameTeam1.getText().toString();
        entidade.name2 = nameTeam2.getText().toString();
        entidade.isPlaying = this.playing;
        entidade.sport = sportName;
        entidade.date = System.currentTimeMillis() / 1000;
        entidade.livestreamId = LiveStreamManager.instance.livestreamId;

        return entidade;
    }

    /**
     * Must run after the views are found because it writes the team names into them; a stored
     * livestream id turns on sync and reconnects, but only when not spectating.
     */
    public final void applyModel(SportModel entidade) {
        tempo = entidade.tempo;
        quarter = entidade.quarto;

        score1 = entidade.score1;
        score2 = entidade.score2;
        fouls1 = entidade.fouls1;
        fouls2 = entidade.fouls2;
        nameTeam1.setText(entidade.name1);
        nameTeam2.setText(entidade.name2);

        if (entidade.livestreamId != 0 && !watchingLive) {
            syncEnabled = true;
            LiveStreamManager.instance.connect(entidade.livestreamId);
        }
    }

    /**
     * Both handles are null-checked, so this also works when no timer was ever started, as on the
     * first entry into edit mode.
     */
    public final void stopTimer() {
        if (timerHandler != null)
            timerHandler.removeCallbacksAndMessages(null);
        if (contador != null)
            contador.cancel();
        playButton.setImageResource(R.drawable.playbutton);
        playing = false;
    }

    /**
     * Clamps any negative count to zero and hides the matching button, so edit mode can't take a
     * count below zero; it runs on entering edit mode and after each decrement.
     */
    public final void hideZeroScoreViews() {
        if(score1 <= 0) {
            team1ScoreButton.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if(score2 <= 0) {
            team2ScoreButton.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
        if(fouls1 <= 0) {
            team1FoulsButton.setVisibility(View.INVISIBLE);
            fouls1 = 0;
        }
        if(fouls2 <= 0) {
            team2FoulsButton.setVisibility(View.INVISIBLE);
            fouls2 = 0;
        }
    }

    /**
     * Does nothing until share() or a restored livestream id has set syncEnabled.
     */
    public final void pushStateIfSynced() {
        if (syncEnabled)
            LiveStreamManager.instance.push(buildSportModel());
    }

}
