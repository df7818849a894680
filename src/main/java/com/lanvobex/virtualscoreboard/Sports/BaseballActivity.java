/*
 * Runs a baseball scoreboard screen where button handlers change the runs, the ball/strike/out
 * count and the inning. Each change redraws its labels and, once the game is shared, pushes a
 * SportModel snapshot to the live stream. Counts cascade: a fourth ball resets the count, a third
 * strike adds an out, and a third out switches the batting team and, after team 2, advances the
 * inning, which can end the game. An edit mode turns the same buttons into decrements and lets the
 * team names be changed. State comes first from an intent-supplied saved game, then from the
 * rotation bundle, and is handed to ScoreboardStore when the activity finishes.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ads.AdManager;

import analytics.Analytics;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import helpers.ActivityHelper;
import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import listeners.LiveStreamListener;

public class BaseballActivity extends g_2 {
    /**
     * Used as the analytics label, the store's sport key and the snapshot's sport field.
     */
    public String sportName = "Baseball";
    //VARIÁVEIS GLOBAIS
    public static final int ZERO = 0;
    public TextView scoreTeam1,scoreTeam2;
    /**
     * Runs for each team; edit mode can lower them, but hideZeroCounters keeps them at 0 or above.
     */
    public int score1, score2;
    public boolean gameOver;
    /**
     * innings starts at 1; maxInnings comes from the intent and decides when addRemoveInnings may
     * declare a winner.
     */
    public int innings, maxInnings;
    /**
     * Holds 1 or 2; only the switch from 2 back to 1 advances the inning.
     */
    public int currentTeam;
    /**
     * The count is reset to zero by a walk, by a strikeout, or by the third out for outs.
     */
    public int balls, strikes, outs;
    public Button team1Button, team2Button, ballButton, strikeButton, outsButton, inningsButton, backButton, shareButton, editButton, clearButton, restartButton;
    public TextView nameTeam1, nameTeam2, inningsLabel, ballLabel, strikeLabel, outsLabel;
    public EditText changeNameTeam1Field, changeNameTeam2Field;
    /**
     * editing flips every counter button between adding and removing; shared turns on
     * pushLiveState; watchingLive marks a viewer joined by livestreamId.
     */
    public boolean editing = false, shared=false, watchingLive=false;
    public int livestreamId;
    /**
     * The game this screen resumed, if any; it is passed back to ScoreboardStore.saveGame on
     * finish.
     */
    public SportModel savedState;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseball);

        Analytics.logSportOpened(sportName);

        ScoreboardStore.setSport(sportName);

        AdManager adsManager = AdManager.instance;

        // Skipped when AdManager already reports an ad shown, and on recreation after rotation,
        // since savedInstanceState is non-null then.
        if (!adsManager.shown) {
            boolean firstOpenAds = getIntent().getBooleanExtra("firstOpenAd", true);
            if (firstOpenAds && savedInstanceState == null) {
                adsManager.show(this, getIntent().getExtras());
            }
        }

        MyApplication.configureWindow(this);



        Intent i = getIntent();
        // The extra is read as a double and truncated, so 9.0 gives 9; when it is absent the value
        // is 0, so inning 1 already meets the game-over check.
        maxInnings = (int)(i.getDoubleExtra("baseball_innings", ZERO));

        watchingLive = i.getBooleanExtra("isWatchingLive", false);

        livestreamId = i.getIntExtra("livestreamId", 0);

        // Null for a new game; otherwise the SportModel applied by restoreState below.
        savedState = (SportModel) i.getSerializableExtra("saveState");

        team1Button = (Button) findViewById(R.id.team1button1);
        team2Button = (Button) findViewById(R.id.team2button1);
        ballButton = (Button) findViewById(R.id.ballButton);
        strikeButton = (Button) findViewById(R.id.strikeButton);
        outsButton = (Button) findViewById(R.id.outsButton);
        inningsButton = (Button) findViewById(R.id.inningsButton);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);
        inningsLabel = (TextView) findViewById(R.id.inningsLabel);
        nameTeam1 = (TextView) findViewById(R.id.nameTeam1);
        nameTeam2 = (TextView) findViewById(R.id.nameTeam2);
        scoreTeam1 = (TextView) findViewById(R.id.scoreTeam1);
        scoreTeam2 = (TextView) findViewById(R.id.scoreTeam2);
        ballLabel = (TextView) findViewById(R.id.ballLabel);
        strikeLabel = (TextView) findViewById(R.id.strikeLabel);
        outsLabel = (TextView) findViewById(R.id.outsLabel);
        changeNameTeam1Field = (EditText) findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = (EditText) findViewById(R.id.changeNameTeam2Field);

        // One stateless listener instance is shared by all the buttons.
        View.OnTouchListener alphaOnTouchListener = new AlphaTouchListener();
        team1Button.setOnTouchListener(alphaOnTouchListener);
        team2Button.setOnTouchListener(alphaOnTouchListener);
        ballButton.setOnTouchListener(alphaOnTouchListener);
        strikeButton.setOnTouchListener(alphaOnTouchListener);
        outsButton.setOnTouchListener(alphaOnTouchListener);
        inningsButton.setOnTouchListener(alphaOnTouchListener);
        backButton.setOnTouchListener(alphaOnTouchListener);
        shareButton.setOnTouchListener(alphaOnTouchListener);
        editButton.setOnTouchListener(alphaOnTouchListener);
        clearButton.setOnTouchListener(alphaOnTouchListener);
        restartButton.setOnTouchListener(alphaOnTouchListener);

        // estado inicial padrão
        score1 = ZERO;
        score2 = ZERO;
        gameOver = false;
        innings = 1;
        currentTeam = 1;
        balls = ZERO;
        strikes = ZERO;
        outs = ZERO;

        // se resume, aplica o estado salvo
        if (savedState != null) {
            // Runs after findViewById because it writes the name labels, and it may rejoin the
            // game's stream.
            restoreState(savedState);
        }

        // se girou a tela,  restaura os estados da tela atual
        if (savedInstanceState != null) {
            // Applied after restoreState so the rotation bundle wins; the keys must match
            // onSaveInstanceState, including the singular "ball" and "strike".
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            innings = savedInstanceState.getInt("innings");
            currentTeam = savedInstanceState.getInt("currentTeam");
            balls = savedInstanceState.getInt("ball");
            strikes = savedInstanceState.getInt("strike");
            outs = savedInstanceState.getInt("outs");
            gameOver = savedInstanceState.getBoolean("gameOver");
            shared = savedInstanceState.getBoolean("shared");

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Labels are drawn once from whichever state was applied last above.
        refreshScores();
        refreshCountLabels();

        // A viewer only watches: the scoring, share and edit buttons are hidden before the stream
        // is joined and a listener bound to this activity is registered.
        if (watchingLive) {
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button.setVisibility(View.INVISIBLE);
            team2Button.setVisibility(View.INVISIBLE);
            ballButton.setVisibility(View.INVISIBLE);
            strikeButton.setVisibility(View.INVISIBLE);
            outsButton.setVisibility(View.INVISIBLE);

            LiveStreamManager manager = LiveStreamManager.instance;
            manager.join(livestreamId);
            manager.listen(new LiveStreamListener(this));
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Saves only when the activity is going away for good, not on rotation or when it is
        // merely paused.
        if (isFinishing()) {
            // A game with untouched counters counts as empty; for example, teams that were only
            // renamed give hasState false, because neither the names nor gameOver are checked.
            boolean hasState = (score1 != 0 || score2 != 0 || innings != 1 || strikes != 0 || balls != 0 || outs != 0);
            // shouldSave is false for viewers regardless of the counts.
            boolean shouldSave = hasState && !watchingLive;
            // The snapshot is built even when shouldSave is false.
            ScoreboardStore.saveGame(shouldSave, savedState, createSnapshot());
        }
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // placares que serão utilizados para refazer o estado da tela
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("innings", innings);
        outState.putInt("currentTeam", currentTeam);
        outState.putInt("ball", balls);
        outState.putInt("strike", strikes);
        outState.putInt("outs", outs);
        outState.putBoolean("gameOver", gameOver);
        outState.putBoolean("shared", shared);
        outState.putString("name1", nameTeam1.getText().toString());
        outState.putString("name2", nameTeam2.getText().toString());
        super.onSaveInstanceState(outState);
    }

    public void share(View view) {
        // Lógica para compartilhar
        LiveStreamManager manager = LiveStreamManager.instance;
        // An id of 0 means there is no stream yet; an existing id is reused.
        if (manager.livestreamId == 0) {
            manager.create();
        }
        // Setting shared before pushLiveState makes this first push, and every later change, reach
        // the stream.
        shared = true;
        pushLiveState();

        String sportTitle = getString(R.string.Baseball);
        // Builds the shared text with the names, the score and the stream code twice: once in the
        // text and once as the link's code parameter.
        String shareMessage = String.format(
                "%s - %d X %d - %s / %s %d %s https://live.example/live?code=%d #VirtualScoreboard #%s",
                nameTeam1.getText(),
                score1,
                score2,
                nameTeam2.getText(),
                getString(R.string.ShareText1),
                manager.livestreamId,
                getString(R.string.ShareText2),
                manager.livestreamId,
                sportTitle
        );
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

        String shareSubject = getString(R.string.CodeAlert) + " " + manager.livestreamId;
        // The chooser title and the alert that follows both show the stream code.
        startActivity(Intent.createChooser(sendIntent, shareSubject));

        String alertText = getString(R.string.CodeAlert) + " " + manager.livestreamId;
        ShareHelper.showCodeAlert(this, alertText);
    }

    /**
     * Outside edit mode a team button adds a run; in edit mode it removes one, and
     * hideZeroCounters stops the value at 0 and hides the button.
     */
    public void addRemovePontos(View view) {
        //CLIQUE PARA ADICIONAR PONTOS DO JOGO
        if (view == team1Button && !editing) {
            score1 += 1;
        } else if (view == team1Button && editing) {
            score1 -= 1;
            hideZeroCounters();
        } else if (view == team2Button && !editing) {
            score2 += 1;
        } else if (view == team2Button && editing) {
            score2 -= 1;
            hideZeroCounters();
        }
        // The refresh comes after clamping, so a clamped 0 is what gets drawn; a view that is
        // neither team button changes nothing but still redraws and pushes.
        refreshScores();
        pushLiveState();
    }

    public void addRemoveInnings(View view) {
        //CLIQUE PARA ADICIONAR ENTRADAS DO JOGO
        if (!editing) {
            if (innings >= maxInnings) {
                if (score1 > score2) {
                    gameOver = true;
                    String gameOverMessage = String.format(
                            "%s\n%s",
                            getString(R.string.End_Game),
                            getString(R.string.sWins, nameTeam1.getText())
                    );
                    Toast.makeText(this, gameOverMessage, Toast.LENGTH_LONG).show();
                } else if (score1 < score2) {
                    gameOver = true;
                    String gameOverMessage = String.format(
                            "%s\n%s",
                            getString(R.string.End_Game),
                            getString(R.string.sWins, nameTeam2.getText())
                    );
                    Toast.makeText(this, gameOverMessage, Toast.LENGTH_LONG).show();
                }
            }
            // This runs on every call while gameOver is true, so a further advance repeats
            // handleGameOver and, for the scorer, the analytics event.
            if (gameOver) {
                if (!watchingLive) {
                    restartButton.setVisibility(View.VISIBLE);
                    Analytics.logGameOver(sportName);
                }
                ActivityHelper.handleGameOver(this);
            }

            // A finished game keeps its last inning number.
            if (!gameOver) {
                innings += 1;
            }
        } else {
            // In edit mode this lowers the inning, clamped at 1 by hideZeroCounters; gameOver is
            // left unchanged.
            innings -= 1;
            hideZeroCounters();
        }
        // The label is the Inning string followed directly by the number.
        inningsLabel.setText(getString(R.string.Inning) + innings);
        pushLiveState();
    }

    public void backButtonPressed(View view) {
        // finish leads to onPause with isFinishing true, so the game is saved after the stream is
        // left.
        LiveStreamManager.instance.leave();
        finish();
    }

    /**
     * The button's own text is the mode state: each call flips Edit to Done or Done to Edit, then
     * the new text picks the branch. Text that matches neither string changes nothing but still
     * pushes.
     */
    public void edit(View view) {
        Button editButton = (Button) view;
        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(getString(R.string.Done));
        } else if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editButton.setText(getString(R.string.Edit));
        }
        // Done means editing: the buttons become decrements, the name fields are filled from the
        // labels, and hideZeroCounters hides any counter already at its floor.
        if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editing = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            inningsButton.setVisibility(View.VISIBLE);
            outsButton.setText("-");
            team1Button.setText("-");
            team2Button.setText("-");
            ballButton.setText("-");
            strikeButton.setText("-");
            changeNameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            hideZeroCounters();
        } else if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            // Leaving edit mode shows every counter button again, undoing hideZeroCounters, and
            // copies the field text into the labels.
            editing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            inningsButton.setVisibility(View.INVISIBLE);
            outsButton.setText("+");
            team1Button.setText("+");
            team2Button.setText("+");
            ballButton.setText("+");
            strikeButton.setText("+");
            team1Button.setVisibility(View.VISIBLE);
            team2Button.setVisibility(View.VISIBLE);
            ballButton.setVisibility(View.VISIBLE);
            strikeButton.setVisibility(View.VISIBLE);
            outsButton.setVisibility(View.VISIBLE);
            nameTeam1.setText(changeNameTeam1Field.getText());
            nameTeam2.setText(changeNameTeam2Field.getText());
            shareButton.setVisibility(View.VISIBLE);
            // Restart is shown again only for a finished game, since entering edit mode hid it.
            if (gameOver) {
                restartButton.setVisibility(View.VISIBLE);
            }
            InputMethodManager imgr;
            // The catch covers getSystemService returning null; in that case the keyboard is
            // simply not hidden.
            try {
                imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
            // Window configuration is reapplied after the keyboard is dismissed.
            MyApplication.configureWindow(this);
        }
        // Pushes even when only the names changed.
        pushLiveState();

    }

    /**
     * Checks every counter, not just the one changed: each is clamped to its floor (0, or 1 for
     * innings) and its button is hidden, so edit mode cannot go lower. E.g. with score1 at 1,
     * pressing minus gives 0 and hides team1Button.
     */
    public final void hideZeroCounters() {
        if (score1 <= 0) {
            team1Button.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
        if (innings <= 1) {
            inningsButton.setVisibility(View.INVISIBLE);
            innings = 1;
        }
        if (balls <= 0) {
            ballButton.setVisibility(View.INVISIBLE);
            balls = 0;
        }
        if (strikes <= 0) {
            strikeButton.setVisibility(View.INVISIBLE);
            strikes = 0;
        }
        if (outs <= 0) {
            outsButton.setVisibility(View.INVISIBLE);
            outs = 0;
        }
    }

    public void addRemoveBall(View view) {
        if (!editing) {
            balls += 1;
            // A fourth ball shows the walk message and resets the count. E.g. with 3 balls and 2
            // strikes, balls becomes 4, the toast appears, then both reset to 0.
            if (balls == 4) {
                String baseMessage = String.format(
                        "%s\n%s",
                        getString(R.string.nBalls, balls),
                        getString(R.string.First_Base_Text)
                );
                Toast.makeText(this, baseMessage, Toast.LENGTH_LONG).show();
                balls = 0;
                strikes = 0;
            }
        } else {
            balls -= 1;
            hideZeroCounters();
        }
        // Both labels are redrawn because a walk also clears strikes.
        ballLabel.setText("" + balls);
        strikeLabel.setText("" + strikes);
        pushLiveState();
    }

    public void addRemoveStrike(View view) {
        if (!editing) {
            strikes += 1;
            // A third strike clears the count and records an out through addRemoveOuts. That call
            // sees editing false here, so it may switch teams, advance the inning or end the game.
            if (strikes == 3) {
                strikes = 0;
                balls = 0;
                addRemoveOuts(null);
            }
        } else {
            strikes -= 1;
            hideZeroCounters();
        }
        // addRemoveOuts has already pushed, so a strikeout pushes twice.
        strikeLabel.setText("" + strikes);
        ballLabel.setText("" + balls);
        pushLiveState();
    }

    public void addRemoveOuts(View view) {
        if (!editing) {
            outs += 1;
            // A third out ends a half-inning: team 1 hands over to team 2, and after team 2 the
            // inning advances, which may end the game. E.g. at inning 3 with team 2 batting, the
            // third out gives team 1 and inning 4.
            if (outs == 3) {
                if (currentTeam == 1) {
                    currentTeam = 2;
                } else {
                    currentTeam = 1;
                    addRemoveInnings(null);
                }
                // Outs reset even when the game has just ended.
                outs = 0;

                // No change-of-teams toast is shown once addRemoveInnings has ended the game.
                if (!gameOver) {
                    String changeTeamsMessage = String.format(
                            "%s",
                            getString(R.string.Change_Teams_Text)
                    );
                    Toast.makeText(this, changeTeamsMessage, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            outs -= 1;
            hideZeroCounters();
        }
        outsLabel.setText("" + outs);
        pushLiveState();
    }

    public void clean(View view) {

        // Forcing the text to Done makes edit flip it to Edit. This always exits edit mode,
        // reshows every button and copies the field names into the labels before the reset.
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        score1 = 0;
        score2 = 0;
        gameOver = false;
        innings = 1;
        currentTeam = 1;
        balls = ZERO;
        strikes = ZERO;
        outs = ZERO;
        // Unlike addRemoveInnings, this also clears gameOver and hides the restart button.
        refreshScores();
        inningsLabel.setText(new StringBuilder().append(getString(R.string.Inning)).append(innings).toString());
        ballLabel.setText("" + balls);
        strikeLabel.setText("" + strikes);
        outsLabel.setText("" + outs);
        restartButton.setVisibility(View.INVISIBLE);
        pushLiveState();
    }

    public final void refreshCountLabels() {

        // Redraws the inning and count labels; scores are drawn separately by refreshScores.
        inningsLabel.setText(new StringBuilder().append(getString(R.string.Inning)).append(innings).toString());
        strikeLabel.setText(""+strikes);
        ballLabel.setText(""+balls);
        outsLabel.setText(""+outs);
    }

    public final void refreshScores() {
        scoreTeam1.setText("" + score1);
        scoreTeam2.setText("" + score2);
    }

    @Override
    public final void onBackPressed () {
        super.onBackPressed();
        LiveStreamManager.instance.leave();;
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.configureWindow(this);

    }


    /**
     * Captures the counters, the label names, the sport, the current time in whole seconds and the
     * manager's stream id; gameOver is not included.
     */
    public final SportModel createSnapshot() {
        SportModel model = new SportModel();

        model.score1 = score1;
        model.score2 = score2;
        model.innings = innings;
        model.currentTeam = currentTeam;
        model.ball = balls;
        model.strike = strikes;
        model.outs = outs;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.sport = sportName;
        model.date = System.currentTimeMillis() / 1000L;
        model.livestreamId = LiveStreamManager.instance.livestreamId;

        return model;
    }

    public final void pushLiveState() {
        // Nothing is sent until share, or restoring a game that was shared, sets shared.
        if (shared) {
            SportModel model = createSnapshot();
            LiveStreamManager.instance.update(model);
        }
    }

    /**
     * Called from onCreate after the views are found, because it writes the name labels.
     */
    public final void restoreState(SportModel model) {
        score1 = model.score1;
        score2 = model.score2;
        innings = model.innings;
        currentTeam = model.currentTeam;
        balls = model.ball;
        strikes = model.strike;
        outs = model.outs;

        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);

        // A nonzero stored stream id means the game was shared, so the scorer rejoins that stream
        // and keeps pushing; viewers skip this because onCreate joins their stream by
        // livestreamId.
        int streamId = model.livestreamId;
        if (streamId != 0 && !watchingLive) {
            shared = true;
            LiveStreamManager.instance.join(streamId);
        }
    }

}
