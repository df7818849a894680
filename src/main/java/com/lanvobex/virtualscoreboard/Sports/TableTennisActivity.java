/*
 * Runs a table tennis scoreboard screen: point presses go through addRemovePontos, which hands a
 * finished set to onPointWon, and that method advances sets and period, checks the chosen match
 * length for a winner and zeroes the points. Scores, sets, period, match length and names live in
 * fields shared by every handler, and each change refreshes the labels through the update methods.
 * Once sharing turns on liveSyncEnabled, each change also pushes a SportModel snapshot through
 * syncLive. An edit mode switched by edit turns the point buttons into decrement buttons and shows
 * name fields and set removal. State comes first from an intent SportModel and then from a saved
 * Bundle, and is handed back to the store when the activity finishes.
 */
package com.lanvobex.virtualscoreboard.Sports;

import a0.BundleHelper;

import android.content.Intent;
import android.icu.text.MessageFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import b3.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import e.Analytics;

import f.BaseActivity;

import g9.AdManager;

import i9.ActivityHelper;
import i9.LiveStreamManager;
import i9.ScoreboardStore;
import i9.ShareHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

import j9.LiveCodeListener;

public class TableTennisActivity extends BaseActivity {

    public TextView team1NameLabel, team2NameLabel, team1ScoreLabel, team2ScoreLabel, periodLabel, team1SetsLabel, team2SetsLabel;
    public Button team1Button1, team2Button1, team1SetsButton, team2SetsButton, clearButton, editButton, restartButton, backButton, shareButton;
    public RadioButton segmentedButton1, segmentedButton2,segmentedButton3, segmentedButton4;
    public EditText changeNameTeam1Field, changeNameTeam2Field;
    public SegmentedGroup segmentedControl;
    public static final int ZERO_CONSTANT = 0;
    //int para armazenar quantidade de pontos necessários para vencer o game
    public int pointsPerSet, quarter, team1Score, team2Score, team1Sets, team2Sets, segment = ZERO_CONSTANT, livestreamId;
    /**
     * liveSyncEnabled gates syncLive; watchingLive marks a spectator session whose controls
     * setupLiveMode hides.
     */
    public boolean editMode, gameOver, liveSyncEnabled = false, watchingLive = false;
    public SportModel savedState;
    public String sport = "Table Tennis";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_tennis);

        Analytics.logSportOpened(sport);

        ScoreboardStore.openSport(sport);
        // The ad shows only on a fresh launch with no saved Bundle, when the intent does not turn
        // off firstOpenAd and the ad manager has not shown one yet.
        if (!AdManager.instance.hasShownAd && getIntent().getBooleanExtra("firstOpenAd", true) && (savedInstanceState == null))
            AdManager.instance.showAd(this, getIntent().getExtras());

        MyApplication.onActivityShown(this);

        // The extra arrives as a double and is truncated to an int. Without it pointsPerSet is 0,
        // so a set ends on any two-point lead, e.g. 2-0.
        pointsPerSet = (int) getIntent().getDoubleExtra("tabletennis_pointsPerSet",0.0);
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        savedState = (SportModel) getIntent().getSerializableExtra("saveState");

        team1Button1 = (Button) findViewById(R.id.team1button1);
        team2Button1 = (Button) findViewById(R.id.team2button1);
        team1SetsButton = (Button) findViewById(R.id.setsteam1button);
        team2SetsButton = (Button) findViewById(R.id.setsteam2button);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        team1NameLabel = (TextView) findViewById(R.id.nameTeam1);
        team2NameLabel = (TextView) findViewById(R.id.nameTeam2);
        team1ScoreLabel = (TextView) findViewById(R.id.scoreTeam1);
        team2ScoreLabel = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        team1SetsLabel = (TextView) findViewById(R.id.setsteam1label);
        team2SetsLabel = (TextView) findViewById(R.id.setsteam2label);
        changeNameTeam1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = (EditText) findViewById(R.id.changeNameTeam2Field);
        segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
        segmentedButton1 = (RadioButton) findViewById(R.id.segmentedButton1);
        segmentedButton2 = (RadioButton) findViewById(R.id.segmentedButton2);
        segmentedButton3 = (RadioButton) findViewById(R.id.segmentedButton3);
        segmentedButton4 = (RadioButton) findViewById(R.id.segmentedButton4);

        // One shared listener dims each button while it is held.
        TouchAlphaListener touchListener = new TouchAlphaListener();
        team1Button1.setOnTouchListener(touchListener);
        team2Button1.setOnTouchListener(touchListener);
        team1SetsButton.setOnTouchListener(touchListener);
        team2SetsButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        // Labels the four match-length options 1, 3, 5 and 7 sets; segmentButtonPressed maps them
        // to segment 1 to 4, the sets needed to win.
        segmentedButton1.setText(String.format(getString(R.string.nSet), 1));
        segmentedButton2.setText(String.format(getString(R.string.nSets), 3));
        segmentedButton3.setText(String.format(getString(R.string.nSets), 5));
        segmentedButton4.setText(String.format(getString(R.string.nSets), 7));

        // Defaults for a new match; any restored state below overwrites them.
        team1Score = ZERO_CONSTANT;
        team2Score = ZERO_CONSTANT;
        team1Sets = ZERO_CONSTANT;
        team2Sets = ZERO_CONSTANT;
        gameOver = false;
        quarter = 1;

        // A SportModel from the intent restores a stored match. The Bundle is read after it, so
        // state kept across recreation wins over the intent copy.
        if(savedState != null)
            restoreState(savedState);

        if(savedInstanceState != null) {
            team1Score = savedInstanceState.getInt("score1");
            team2Score = savedInstanceState.getInt("score2");
            team1Sets = savedInstanceState.getInt("sets1");
            team2Sets = savedInstanceState.getInt("sets2");
            quarter = savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            gameOver = savedInstanceState.getBoolean("gameOver");
            liveSyncEnabled = savedInstanceState.getBoolean("liveSyncEnabled");
            team1NameLabel.setText(savedInstanceState.getString("name1"));
            team2NameLabel.setText(savedInstanceState.getString("name2"));
        }

        // Labels are filled from the fields only now, after both restore steps.
        updateScores();

        updateSetsLabels();

        updatePeriodLabel();

        // Spectator mode hides the controls and disables the format buttons, then points the
        // stream manager at the given code and registers a listener built on this activity.
        if(watchingLive) {
            setupLiveMode();

            LiveStreamManager.instance.setLivestreamId(livestreamId);
            LiveStreamManager.instance.observe(new LiveCodeListener(this));
        }
    }

    // Mostra o período como ordinal a partir do Android N
    public final void updatePeriodLabel() {
        // android.icu exists from API 24, where the ordinal pattern turns quarter 3 into "3rd" in
        // English; older devices show the plain number.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", quarter));
        } else {
            periodLabel.setText(quarter + "");
        }
    }

    public final void updateSetsLabels() {
        team1SetsLabel.setText(team1Sets + "");
        team2SetsLabel.setText(team2Sets + "");
    }

    @Override
    public final void onPause() {
        super.onPause();

        if (isFinishing()) {
            // Runs only when the activity is really closing, not on rotation. The first argument
            // is true when anything differs from a new match (period 1, all counts 0) and this is
            // not a spectator session; savedState is the model this screen was opened with and may
            // be null.
            ScoreboardStore.saveState((quarter != 1 || team1Score != 0 || team2Score != 0 || team1Sets != 0 || team2Sets != 0) && !watchingLive, savedState, createSportModel());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read in onCreate.
        savedInstanceState.putInt("score1", team1Score);
        savedInstanceState.putInt("score2", team2Score);
        savedInstanceState.putInt("sets1", team1Sets);
        savedInstanceState.putInt("sets2", team2Sets);
        savedInstanceState.putInt("quarto", quarter);
        savedInstanceState.putInt("segment", segment);
        savedInstanceState.putBoolean("gameOver", gameOver);
        savedInstanceState.putBoolean("liveSyncEnabled", liveSyncEnabled);
        BundleHelper.putText(team1NameLabel, savedInstanceState, "name1");
        BundleHelper.putText(team2NameLabel, savedInstanceState, "name2");

        super.onSaveInstanceState(savedInstanceState);
    }

    public void share(View sender) {
        LiveStreamManager lsm = LiveStreamManager.instance;

        // create is called only while no code exists (id 0), so later shares pass on the existing
        // code.
        if(lsm.livestreamId == 0)
            lsm.create();

        // Turning on liveSyncEnabled makes every later change push a snapshot, and syncLive sends
        // the current one at once.
        liveSyncEnabled = true;
        syncLive();

        String hashtag = getString(R.string.Table_Tennis);
        // The share text carries both names, the point scores and the livestream code; the code
        // also appears in the chooser title and through ShareHelper.
        String shareBody = String.format("%s - %d X %d - %s / %s %d %s https://live-scores.example/live?code=%d #VirtualScoreboard #%s", team1NameLabel.getText(), team1Score, team2Score, team2NameLabel.getText(), getString(R.string.ShareText1), lsm.livestreamId, getString(R.string.ShareText2), lsm.livestreamId, hashtag);
        startActivity(Intent.createChooser(IntentFactory.create(Intent.ACTION_SEND, "text/plain", Intent.EXTRA_TEXT, shareBody), getString(R.string.CodeAlert) + " " + lsm.livestreamId));
        ShareHelper.showCode(this, getString(R.string.CodeAlert) + " " + lsm.livestreamId);
    }

    //Remover um set do Time começando do 1
    public void team1SetsButtonPressed (View sender) {
        // Removing a set also steps the period back one. hideZeroCounters clamps the count at 0
        // and hides the button once it is 0, and gameOver stays set only while a side still has
        // segment sets, e.g. 3-1 with segment 3 becomes 2-1 and reopens the match.
        team1Sets--;
        updateSetsLabels();
        hideZeroCounters();
        gameOver = gameOver && (team1Sets >= segment || team2Sets >= segment);

        quarter--;
        updatePeriodLabel();
        syncLive();
    }

    //Remover um set do Time começando do 2
    public void team2SetsButtonPressed (View sender) {
        // Same steps as team1SetsButtonPressed, for the second side.
        team2Sets--;
        updateSetsLabels();
        hideZeroCounters();
        gameOver = gameOver && (team1Sets >= segment || team2Sets >= segment);

        quarter--;
        updatePeriodLabel();
        syncLive();
    }

    /**
     * Called when a side wins a set, with team 1 or 2. Any other value adds no set but still
     * advances the period and zeroes the points.
     */
    public final void onPointWon(int team) {
        if(team == 1)
            team1Sets++;
        else if(team == 2)
            team2Sets++;

        updateSetsLabels();

        //adicionar um período
        if (!gameOver) {
            // This test runs before the winner check, so the deciding set still advances the
            // period once: a 3-1 finish in a best of five shows the 5th.
            quarter++;
            updatePeriodLabel();
        }

        //se a bola "set" está armazenado o valor 1 determina o vencedor quando for vencido o GAME 1
        if(segment == 1) {
            if (team1Sets == 1) { //se time 1 ganhou o game 1
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            } else if(team2Sets == 1) { //se time 2 ganhou o game 1
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            }
        }

        //se a bola "set" está armazenado o valor 2 determina o vencedor quando um time vencer 2 games
        else if(segment == 2) {
            if (team1Sets == 2) { //se time 1 ganhou os primeiros 2 games
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            } else if(team2Sets == 2) { //se time 2 ganhou os primeiros 2 games
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            }
        }

        //se a bola "set" está armazenado o valor 3 determina o vencedor dos primeiros 5 games
        else if(segment == 3) {
            if (team1Sets == 3) { //se time 1 ganhou os primeiros 3 games
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            }else if(team2Sets == 3) { //se time 2 ganhou os primeiros 3 games
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            }
        }

        //se a bola "set" está armazenado o valor 4 determina o vencedor dos primeiros 7 games
        else if(segment == 4)
        {
            if (team1Sets == 4) { //se time 1 ganhou os primeiros 4 games
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team1NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            } else if(team2Sets == 4) { //se time 2 ganhou os primeiros 4 games
                gameOver = true;
                String str = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, team2NameLabel.getText()));
                Toast.makeText(this, str,Toast.LENGTH_LONG).show();
            }
        }

        //se a gameover estiver habilitada faça	os botões segmentados desaparecerem e o do restart aparecer
        if(gameOver) {
            //Botão que habilita o reset de jogo e btns que desabilita a mudança de games
            if(!watchingLive) {
                // Only a scorer's screen swaps the format picker for the restart button and logs
                // the end; ActivityHelper.onGameOver runs in spectator mode too.
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logGameEnded(sport);
            }

            ActivityHelper.onGameOver(this);
        }

        //zerar quadro
        team1Score = 0;
        team2Score = 0;

        // Both scores were zeroed just above after each set win, the deciding one included, so the
        // labels show 0-0.
        updateScores();
    }

    public final void updateScores() {
        team1ScoreLabel.setText(team1Score + "");
        team2ScoreLabel.setText(team2Score + "");
    }

    /**
     * Snapshots the match for saving and live sync. date is in Unix seconds, and livestreamId is
     * read from the stream manager, not from this activity's livestreamId field.
     */
    public final SportModel createSportModel() {
        SportModel sportModel = new SportModel();
        sportModel.score1 = team1Score;
        sportModel.score2 = team2Score;
        sportModel.quarto = quarter;
        sportModel.name1 = team1NameLabel.getText().toString();
        sportModel.name2 = team2NameLabel.getText().toString();
        sportModel.sport = sport;
        sportModel.sets1 = team1Sets;
        sportModel.sets2 = team2Sets;
        sportModel.segment = segment;
        sportModel.date = System.currentTimeMillis() / 1000L;
        sportModel.livestreamId = LiveStreamManager.instance.livestreamId;

        return sportModel;
    }

    /**
     * Selects the stored format in the radio buttons and disables them, so spectators see the
     * match length but cannot change it; with segment 0 no button is selected.
     */
    public final void setupLiveMode(){
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1Button1.setVisibility(View.INVISIBLE);
        team2Button1.setVisibility(View.INVISIBLE);

        if(segment == 1)
            segmentedButton1.toggle();
        else if(segment == 2)
            segmentedButton2.toggle();
        else if(segment == 3)
            segmentedButton3.toggle();
        else if(segment == 4)
            segmentedButton4.toggle();

        segmentedButton1.setEnabled(false);
        segmentedButton2.setEnabled(false);
        segmentedButton3.setEnabled(false);
        segmentedButton4.setEnabled(false);
    }

    public final void syncLive(){
        if(liveSyncEnabled)
            LiveStreamManager.instance.update(createSportModel());
    }

    /**
     * Copies a stored match into the fields and name labels; the caller refreshes the score
     * labels. A nonzero stored code resumes live sync under that code, unless this is a spectator
     * session.
     */
    public final void restoreState(SportModel sportModel) {
        quarter = sportModel.quarto;
        team1Score = sportModel.score1;
        team2Score = sportModel.score2;
        team1Sets = sportModel.sets1;
        team2Sets = sportModel.sets2;
        segment = sportModel.segment;
        team1NameLabel.setText(sportModel.name1);
        team2NameLabel.setText(sportModel.name2);

        int lId = sportModel.livestreamId;

        if(lId != 0 && !watchingLive) {
            liveSyncEnabled = true;
            LiveStreamManager.instance.setLivestreamId(lId);
        }
    }

    /**
     * Clamps any negative count to 0 and hides the matching button, so edit-mode removals stop at
     * zero. Callers refresh the labels themselves.
     */
    public final void hideZeroCounters(){
        if (team1Score<=0) {
            team1Score = 0;
            team1Button1.setVisibility(View.INVISIBLE);
        }
        if (team2Score<=0) {
            team2Score = 0;
            team2Button1.setVisibility(View.INVISIBLE);
        }
        if (team1Sets<=0) {
            team1Sets = 0;
            team1SetsButton.setVisibility(View.INVISIBLE);
        }
        if (team2Sets<=0) {
            team2Sets = 0;
            team2SetsButton.setVisibility(View.INVISIBLE);
        }
    }

    // Funções do modo Edição
    //Press dos botões de Add e Remove ponto dos times
    public void addRemovePontos(View sender)
    {
        // Outside edit mode a press adds a point and locks the format buttons, so the match length
        // cannot change once play starts.
        if (sender == team1Button1 && !editMode) {

            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            segmentedButton4.setEnabled(false);

            team1Score++;

            // A set needs at least pointsPerSet points and a two-point lead: with 11, 11-9 wins
            // the set, while 11-10 plays on until e.g. 12-10. onPointWon then zeroes both scores.
            if(team1Score >= pointsPerSet)
                if(team1Score >= team2Score + 2)
                    onPointWon(1);
        }

        else if (sender == team1Button1 && editMode) {
            // In edit mode the same button removes a point, and hideZeroCounters clamps the score
            // at 0.
            team1Score--;
            hideZeroCounters();
        }
        else if (sender == team2Button1 && !editMode) {

            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            segmentedButton4.setEnabled(false);
            team2Score++;

            if(team2Score >= pointsPerSet)
                if(team2Score >= team1Score + 2)
                    onPointWon(2);
        }

        else if (sender == team2Button1 && editMode) {
            team2Score--;
            hideZeroCounters();
        }

        // Runs for every branch, after any reset done by onPointWon.
        updateScores();
        syncLive();
    }

    //Botão de voltar para a Home
    public void backButtonPressed (View sender) {
        // Stops the live stream before closing, as onBackPressed does.
        LiveStreamManager.instance.stop();
        finish();
    }

    // Botão de Reset
    public void clean (View sender) {
        // Tornar o botão Editar Ativo
        editButton.setText(getString(R.string.Done));
        // Setting the text to Done makes edit flip it back to Edit and take the leave-edit branch,
        // which restores the + buttons and copies the name fields into the labels.
        edit(editButton);

        // Resets to a new match and re-enables the format picker, which play locks.
        team1Score = 0;
        team2Score = 0;
        team1Sets = 0;
        team2Sets = 0;
        quarter = 1;
        gameOver = false;

        segmentedButton1.setEnabled(true);
        segmentedButton2.setEnabled(true);
        segmentedButton3.setEnabled(true);
        segmentedButton4.setEnabled(true);

        restartButton.setVisibility(View.INVISIBLE);

        segmentedControl.setVisibility(View.VISIBLE);

        updateScores();
        updateSetsLabels();
        updatePeriodLabel();

        syncLive();
    }

    // Função utilizada para ativar ou desativar o modo edição ao apertar o botão edite/done
    public void edit(View view) {
        // The button text serves as the mode flag. The first block toggles it between Edit and
        // Done, and the second acts on the new text, so Done means edit mode is now on; any other
        // text changes nothing but still syncs.
        Button editbtn = (Button) view;

        if (editbtn.getText().toString().equals(getString(R.string.Edit))) {
            editbtn.setText(getString(R.string.Done));
        } else if (editbtn.getText().toString().equals(getString(R.string.Done))) {
            editbtn.setText(getString(R.string.Edit));
        }

        if (editbtn.getText().toString().equals(getString(R.string.Done))) {

            editMode = true;
            team1NameLabel.setVisibility(View.INVISIBLE);
            team2NameLabel.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            team1Button1.setText("-");
            team2Button1.setText("-");

            team1SetsButton.setVisibility(View.VISIBLE);
            team2SetsButton.setVisibility(View.VISIBLE);

            // The fields start from the current names, and leaving edit mode copies them back into
            // the labels.
            changeNameTeam1Field.setText(String.format("%s",team1NameLabel.getText()));
            changeNameTeam2Field.setText(String.format("%s",team2NameLabel.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();

            // Hides the decrement buttons for counts already at 0.
            hideZeroCounters();
        }
        else if (editbtn.getText().toString().equals(getString(R.string.Edit))) {
            editMode = false;
            team1NameLabel.setVisibility(View.VISIBLE);
            team2NameLabel.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            team1Button1.setText("+");
            team2Button1.setText("+");

            team1Button1.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);

            team1SetsButton.setVisibility(View.INVISIBLE);
            team2SetsButton.setVisibility(View.INVISIBLE);

            team1NameLabel.setText(changeNameTeam1Field.getText());
            team2NameLabel.setText(changeNameTeam2Field.getText());

            // The restart button was hidden on entry and comes back only if the match had ended.
            if(gameOver)
                restartButton.setVisibility(View.VISIBLE);

            // The keyboard dismissal is wrapped because getSystemService may return null; such a
            // failure is only logged.
            try {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            catch (NullPointerException ex){
                ex.printStackTrace();
            }
            MyApplication.onActivityShown(this);
        }

        // Runs on both entry and exit, so renamed sides reach the stream once edit mode ends.
        syncLive();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.instance.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Reports the screen on every resume; onCreate and leaving edit mode report it as well.
        MyApplication.onActivityShown(this);
    }

    /**
     * segment is the number of sets needed to win: buttons labeled 1, 3, 5 and 7 sets give 1, 2, 3
     * and 4, i.e. best of 2×segment−1. Presses from any other view leave it unchanged.
     */
    public void segmentButtonPressed (View sender) {
        if (sender == segmentedButton1) {
            segment = 1;
        } else if (sender == segmentedButton2) {
            segment = 2;
        } else if (sender == segmentedButton3) {
            segment = 3;
        } else if (sender == segmentedButton4) {
            segment = 4;
        }
    }
}
