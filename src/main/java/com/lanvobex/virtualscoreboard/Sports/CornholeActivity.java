/*
 * Runs a cornhole scoreboard in which two teams score points with +1 and +3 buttons. Reaching
 * pointsPerGame wins a set through addSetWon, which either ends the match or resets both scores
 * and advances the period. Game state lives in plain int and boolean fields, filled in onCreate
 * from defaults, then from a SportModel in the intent, then from the saved-instance bundle, so
 * each later source overrides the one before. An edit mode, switched by the edit button's own
 * text, turns the point buttons into subtractions and shows set-removal buttons, and clampScores
 * keeps every value at zero or above. Most actions end in uploadState, which sends a SportModel to
 * LiveStreamManager only once needsSync is set; a viewer of a live stream gets locked controls
 * instead.
 */
package com.lanvobex.virtualscoreboard.Sports;

import a0.BundleHelper;

import android.content.Context;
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

import f.g_2;

import g9.AdManager;

import i9.ActivityHelper;
import i9.LiveStreamManager;
import i9.ScoreboardStore;
import i9.ShareHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

import j9.LiveUpdateListener;

public class CornholeActivity
        extends g_2
{

    /**
     * Read from a double intent extra and truncated. With the default of 0 the first tap already
     * reaches it: score1 becomes 1, 1 >= 0, so the score is capped back to 0 and a set is won.
     */
    public int pointsPerGame;
    /**
     * Set only by edit(); it decides whether addRemovePontos adds or subtracts points.
     */
    public boolean isEditing;

    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView scoreTeam1;
    public TextView scoreTeam2;
    public TextView periodLabel;
    public Button team1Button1;
    public Button team1Button2;
    public Button team2Button1;
    public Button team2Button2;
    public Button shareButton;
    public Button editButton;
    public Button clearButton;
    public Button restartButton;
    public Button backButton;
    public Button setsTeam1Button;
    public Button setsTeam2Button;
    public TextView setsTeam1Label;
    public TextView setsTeam2Label;
    public int score1;
    public int score2;
    public int sets1;
    public int sets2;
    public EditText nameTeam1Field;
    public EditText nameTeam2Field;
    /**
     * One-based game number shown as an ordinal. addSetWon raises it while the match goes on, and
     * the set-removal buttons lower it.
     */
    public int period;
    public SegmentedGroup segmentedControl;
    public RadioButton segmentButton1;
    public RadioButton segmentButton2;
    public RadioButton segmentButton3;
    public boolean isGameOver;
    public int livestreamId;
    public String sport = "Cornhole";
    /**
     * Stays 0 until a segment button is pressed or a save is loaded. At 0, addSetWon matches no
     * branch, so the match never ends and the period keeps rising.
     */
    public int segment = 0;
    /**
     * The save this screen was opened with, or null. onPause passes it to ScoreboardStore.saveGame
     * next to a freshly built model.
     */
    public SportModel sportModel;
    /**
     * Gates uploadState. share and loadState set it, and it survives recreation through the
     * bundle.
     */
    public boolean needsSync = false;

    public static final int DEFAULT_POINTS = 0;
    public boolean isWatchingLive = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cornhole);

        Analytics.logSportOpened(sport);
        ScoreboardStore.setCurrentSport(sport);
        AdManager adManager = AdManager.INSTANCE;
        // The ad is shown only if none has been shown yet and the intent does not set the flag to
        // false (a missing extra counts as true). It is skipped when the activity is recreated,
        // for example after rotation.
        if (!adManager.adShown && this.getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.showAd(this, this.getIntent().getExtras());
        }

        MyApplication.hideSystemUi(this);

        // The cast truncates a fractional value, so an extra of 21.0 gives 21.
        pointsPerGame = (int) getIntent().getDoubleExtra("cornhole_pointsPerGame", (double) DEFAULT_POINTS);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);
        sportModel = (SportModel) getIntent().getSerializableExtra("saveState");

        team1Button1 = findViewById(R.id.team1button1);
        team1Button2 = findViewById(R.id.team1button2);
        team2Button1 = findViewById(R.id.team2button1);
        team2Button2 = findViewById(R.id.team2button2);
        setsTeam1Button = findViewById(R.id.setsteam1button);
        setsTeam2Button = findViewById(R.id.setsteam2button);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);
        nameTeam1 = findViewById(R.id.nameTeam1);
        nameTeam2 = findViewById(R.id.nameTeam2);
        scoreTeam1 = findViewById(R.id.scoreTeam1);
        scoreTeam2 = findViewById(R.id.scoreTeam2);
        periodLabel = findViewById(R.id.periodLabel);
        setsTeam1Label = findViewById(R.id.setsteam1label);
        setsTeam2Label = findViewById(R.id.setsteam2label);
        nameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        nameTeam2Field = findViewById(R.id.changeNameTeam2Field);
        segmentedControl = findViewById(R.id.segmentedControl);
        segmentButton1 = findViewById(R.id.segmentedButton1);
        segmentButton2 = findViewById(R.id.segmentedButton2);
        segmentButton3 = findViewById(R.id.segmentedButton3);

        // A single listener instance serves every button, because it keeps no per-view state.
        TouchFadeListener touchFadeListener = new TouchFadeListener();

        team1Button1.setOnTouchListener(touchFadeListener);
        team1Button2.setOnTouchListener(touchFadeListener);
        team2Button1.setOnTouchListener(touchFadeListener);
        team2Button2.setOnTouchListener(touchFadeListener);
        setsTeam1Button.setOnTouchListener(touchFadeListener);
        setsTeam2Button.setOnTouchListener(touchFadeListener);
        backButton.setOnTouchListener(touchFadeListener);
        shareButton.setOnTouchListener(touchFadeListener);
        editButton.setOnTouchListener(touchFadeListener);
        clearButton.setOnTouchListener(touchFadeListener);
        restartButton.setOnTouchListener(touchFadeListener);

        // The labels show best-of counts 1, 3 and 5, which segmentButtonPressed maps to segment
        // values 1, 2 and 3.
        segmentButton1.setText("1");
        segmentButton2.setText("3");
        segmentButton3.setText("5");

        // Defaults for a fresh match. The saved model and the bundle below may override them.
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        isGameOver = false;
        period = 1;

        // loadState writes into the name TextViews, so it must run after the findViewById calls.
        if (sportModel != null) {
            loadState(sportModel);
        }

        // Restored after the intent's save, so state from a recreation wins over the save the
        // screen was opened with.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            period = savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            isGameOver = savedInstanceState.getBoolean("isGameOver");
            needsSync = savedInstanceState.getBoolean("needsSync");
            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // Labels are refreshed only once, after every source of state has been applied.
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();

        // lockControls reads segment to tick the matching button, so it must run after segment has
        // been restored.
        if (isWatchingLive) {
            lockControls();
            LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
            liveStreamManager.setLivestreamId(livestreamId);
            liveStreamManager.addListener(new LiveUpdateListener(this));
        }
    }

    /**
     * On API 24 and later, ICU MessageFormat renders the ordinal for the current locale (period 2
     * gives "2nd" in English). Older devices show the bare number.
     */
    public final void updatePeriodLabel() {
        TextView textView;
        StringBuilder sb;

        if (Build.VERSION.SDK_INT >= 24) {
            textView = periodLabel;
            sb = new StringBuilder();
            sb.append(MessageFormat.format("{0,ordinal}", Integer.valueOf(period)));
            textView.setText(sb.toString());
        } else {
            textView = periodLabel;
            sb = new StringBuilder();
            sb.append("");
            sb.append(period);
            textView.setText(sb.toString());
        }
    }

    public final void updateSetsLabels() {
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(sets1);
        setsTeam1Label.setText(sb.toString());

        sb = new StringBuilder();
        sb.append("");
        sb.append(sets2);
        setsTeam2Label.setText(sb.toString());
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The game is saved only when the activity is really closing, not on every pause.
        if (isFinishing()) {
            // Only a game that was actually played, and not merely watched, is saved
            int rawScore = (period == 1 && score1 == 0 && score2 == 0 && sets1 == 0 && sets2 == 0) ? 0 : 1;
            boolean shouldAutoSave = rawScore != 0 && !isWatchingLive;

            // The opening save, possibly null, is handed over together with a snapshot taken now.
            SportModel previousSave = sportModel;
            SportModel liveModel = buildModel();

            ScoreboardStore.saveGame(shouldAutoSave, previousSave, liveModel);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones read back in onCreate; "quarto" carries the period.
        savedInstanceState.putInt("score1", score1);
        savedInstanceState.putInt("score2", score2);
        savedInstanceState.putInt("sets1", sets1);
        savedInstanceState.putInt("sets2", sets2);
        savedInstanceState.putInt("quarto", period);
        savedInstanceState.putInt("segment", segment);
        savedInstanceState.putBoolean("isGameOver", isGameOver);
        savedInstanceState.putBoolean("needsSync", needsSync);
        BundleHelper.putText(nameTeam1, savedInstanceState, "name1");
        BundleHelper.putText(nameTeam2, savedInstanceState, "name2");

        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Turns on live syncing, pushes the current state at once, and opens the system share sheet.
     * The shared text carries names, scores and the stream id, and a dialog also shows the code.
     */
    public void share(View v) {
        LiveStreamManager liveStreamManager = LiveStreamManager.INSTANCE;
        // With no stream yet, it asks the manager to create one before the id is read into the
        // text below.
        if (liveStreamManager.livestreamId == 0) {
            liveStreamManager.createLivestream();
        }

        // Must be set before uploadState, or the call would send nothing. Later changes are also
        // sent from now on.
        this.needsSync = true;
        uploadState();

        // Nine placeholders filled in order: name, score, score, name, text, id, text, id, sport
        // name. Adding or moving an argument shifts every later one.
        String shareText = String.format(
                "%s - %d X %d - %s / %s %d %s https://share.example/live?code=%d #VirtualScoreboard #%s",
                nameTeam1.getText(),
                Integer.valueOf(score1),
                Integer.valueOf(score2),
                nameTeam2.getText(),
                getString(R.string.ShareText1),
                Integer.valueOf(liveStreamManager.livestreamId),
                getString(R.string.ShareText2),
                Integer.valueOf(liveStreamManager.livestreamId),
                this.getString(R.string.Cornhole)
        );
        Intent intentShare = IntentFactory.create(
                "android.intent.action.SEND",
                "text/plain",
                "android.intent.extra.TEXT",
                shareText
        );

        // The chooser title also carries the stream code.
        startActivity(Intent.createChooser(
                intentShare,
                getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId
        ));

        ShareHelper.showCode(this, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId);
    }

    /**
     * Edit-mode action. It removes one set from team 1 and steps the period back one, unless that
     * set had ended the match, which it reopens instead. clampScores keeps sets at zero or above
     * and hides this button once there is nothing left to remove.
     */
    public void team1SetsButtonPressed(View v) {
        sets1--;
        updateSetsLabels();
        clampScores();
        boolean wasGameOver = isGameOver;
        // Example: segment 2 with sets1 at 2 means the match is over. Removing a set leaves 1 and
        // 0, both below 2, so isGameOver turns false. Because it changed, the period is not
        // lowered.
        isGameOver = isGameOver && (sets1 >= segment || sets2 >= segment);
        if (isGameOver == wasGameOver) period--;
        updatePeriodLabel();
        uploadState();
    }

    /**
     * Mirror of team1SetsButtonPressed for team 2, with the same reopening and period rules.
     */
    public void team2SetsButtonPressed(View v) {
        sets2--;
        updateSetsLabels();
        clampScores();
        boolean wasGameOver = isGameOver;
        isGameOver = isGameOver && (sets1 >= segment || sets2 >= segment);
        if (isGameOver == wasGameOver) period--;
        updatePeriodLabel();
        uploadState();
    }

    /**
     * Team must be 1 or 2; any other value only refreshes the set labels before the end-of-match
     * checks run.
     */
    public final void addSetWon(int team) {
        if (team == 1) {
            sets1++;
        } else if (team == 2) {
            sets2++;
        }

        updateSetsLabels();

        String finalMsg;

        // Segments 1, 2 and 3 are best of 1, 3 and 5: the match ends at 1, 2 or 3 sets won
        if (segment == 1) {
            if (sets1 == 1) {
                isGameOver = true;
                finalMsg = String.format(
                        "%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1.getText())
                );
                Toast.makeText(this, finalMsg, Toast.LENGTH_LONG).show();
            } else if (sets2 == 1) {
                isGameOver = true;
                finalMsg = String.format(
                        "%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2.getText())
                );
                Toast.makeText(this, finalMsg, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 2) {
            if (sets1 == 2) {
                isGameOver = true;
                finalMsg = String.format(
                        "%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1.getText())
                );
                Toast.makeText(this, finalMsg, Toast.LENGTH_LONG).show();
            } else if (sets2 == 2) {
                isGameOver = true;
                finalMsg = String.format(
                        "%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2.getText())
                );
                Toast.makeText(this, finalMsg, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 3) {
            if (sets1 == 3) {
                isGameOver = true;
                finalMsg = String.format(
                        "%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1.getText())
                );
                Toast.makeText(this, finalMsg, Toast.LENGTH_LONG).show();
            } else if (sets2 == 3) {
                isGameOver = true;
                finalMsg = String.format(
                        "%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2.getText())
                );
                Toast.makeText(this, finalMsg, Toast.LENGTH_LONG).show();
            }
        }

        // A viewer does not get the restart button or the analytics event, but
        // ActivityHelper.onGameFinished still runs on both sides.
        if (isGameOver) {
            if (!isWatchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logGameEnded(sport);
            }

            ActivityHelper.onGameFinished(this);
        }

        // A finished match leaves the winning score at pointsPerGame and keeps the period. Only a
        // continuing match starts the next game at 0–0.
        if (!isGameOver) {
            period++;
            updatePeriodLabel();
            score1 = 0;
            score2 = 0;
            updateScoreLabels();
        }
    }

    public final void updateScoreLabels() {
        StringBuilder sb;

        sb = new StringBuilder();
        sb.append("");
        sb.append(score1);
        scoreTeam1.setText(sb.toString());

        sb = new StringBuilder();
        sb.append("");
        sb.append(score2);
        scoreTeam2.setText(sb.toString());
    }

    /**
     * Snapshot of the current state. Names come from the labels, not the edit fields, the date is
     * whole seconds since the epoch, and the stream id comes from the LiveStreamManager singleton
     * rather than this activity's field.
     */
    public final SportModel buildModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.quarto = period;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.sport = sport;
        model.sets1 = sets1;
        model.sets2 = sets2;
        model.segment = segment;
        model.date = System.currentTimeMillis() / 1_000L;
        model.livestreamId = LiveStreamManager.INSTANCE.livestreamId;
        return model;
    }

    /**
     * For viewers: hides every scoring, share and edit button, shows the received segment as the
     * selected button, and disables all three. With segment 0 no button is selected.
     */
    public final void lockControls() {
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1Button1.setVisibility(View.INVISIBLE);
        team1Button2.setVisibility(View.INVISIBLE);
        team2Button1.setVisibility(View.INVISIBLE);
        team2Button2.setVisibility(View.INVISIBLE);

        if (segment == 1) {
            segmentButton1.toggle();
        } else if (segment == 2) {
            segmentButton2.toggle();
        } else if (segment == 3) {
            segmentButton3.toggle();
        }

        segmentButton1.setEnabled(false);
        segmentButton2.setEnabled(false);
        segmentButton3.setEnabled(false);
    }

    /**
     * Does nothing until needsSync is set, so a local-only game never sends anything.
     */
    public final void uploadState() {
        if (this.needsSync) {
            LiveStreamManager.INSTANCE.sendState(buildModel());
        }
    }

    /**
     * Copies the saved scores, sets, period, segment and names. isGameOver is not part of the
     * model and stays at its default.
     */
    public final void loadState(SportModel sportModel) {
        period = sportModel.quarto;
        score1 = sportModel.score1;
        score2 = sportModel.score2;
        sets1 = sportModel.sets1;
        sets2 = sportModel.sets2;
        segment = sportModel.segment;
        nameTeam1.setText(sportModel.name1);
        nameTeam2.setText(sportModel.name2);

        // A save that was already streaming resumes syncing under its old id, unless this screen
        // is only watching.
        if (sportModel.livestreamId != 0 && !this.isWatchingLive) {
            this.needsSync = true;
            LiveStreamManager.INSTANCE.setLivestreamId(sportModel.livestreamId);
        }
    }

    /**
     * Any value pushed below zero is reset to 0, and its subtract buttons are hidden, since
     * nothing is left to remove. Leaving edit mode makes the point buttons visible again.
     */
    public final void clampScores() {
        if (score1 <= 0) {
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if (score2 <= 0) {
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
        if (sets1 <= 0) {
            setsTeam1Button.setVisibility(View.INVISIBLE);
            sets1 = 0;
        }
        if (sets2 <= 0) {
            setsTeam2Button.setVisibility(View.INVISIBLE);
            sets2 = 0;
        }
    }

    /**
     * Dispatches on which button was tapped and on isEditing. In play mode the first tap disables
     * the segment buttons, so the best-of choice is fixed once scoring starts.
     */
    public void addRemovePontos(View v) {
        if (v == team1Button1 && !isEditing) {
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);

            score1++;

            // Example: pointsPerGame 21 and score1 19, a +3 gives 22, which is capped to 21 before
            // addSetWon, which resets it to 0 if the match continues.
            if (score1 >= pointsPerGame) {
                score1 = pointsPerGame;
                addSetWon(1);
            }
        } else if (v == team1Button1 && isEditing) {
            // Example: score1 2 minus 3 would give -1, so clampScores resets it to 0 and hides
            // team 1's point buttons.
            score1--;
            clampScores();
        } else if (v == team1Button2 && !isEditing) {
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);

            score1 += 3;

            if (score1 >= pointsPerGame) {
                score1 = pointsPerGame;
                addSetWon(1);
            }
        } else if (v == team1Button2 && isEditing) {
            score1 -= 3;
            clampScores();
        } else if (v == team2Button1 && !isEditing) {
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);

            score2++;

            if (score2 >= pointsPerGame) {
                score2 = pointsPerGame;
                addSetWon(2);
            }
        } else if (v == team2Button1 && isEditing) {
            score2--;
            clampScores();
        } else if (v == team2Button2 && !isEditing) {
            segmentButton1.setEnabled(false);
            segmentButton2.setEnabled(false);
            segmentButton3.setEnabled(false);

            score2 += 3;

            if (score2 >= pointsPerGame) {
                score2 = pointsPerGame;
                addSetWon(2);
            }
        } else if (v == team2Button2 && isEditing) {
            score2 -= 3;
            clampScores();
        }

        // Runs after every branch, including a view that matches none.
        updateScoreLabels();
        uploadState();
    }

    /**
     * Disconnects from the stream before finishing. The finish makes onPause see isFinishing and
     * save the game.
     */
    public void backButtonPressed(View v) {
        LiveStreamManager.INSTANCE.disconnect();
        finish();
    }

    /**
     * Setting the label to Done first makes edit() toggle it to Edit, so edit mode is left and the
     * typed names are applied before the reset. The chosen segment is kept, but its buttons become
     * selectable again.
     */
    public void clean(View view) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        period = 1;
        isGameOver = false;
        segmentButton1.setEnabled(true);
        segmentButton2.setEnabled(true);
        segmentButton3.setEnabled(true);
        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);

        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        uploadState();
    }

    /**
     * The button's text is the mode state: it flips between Edit and Done, and the new text picks
     * the branch. Both compare against localized string resources, so text matching neither
     * changes nothing except the upload.
     */
    public void edit(View view) {
        Button b = (Button) view;

        if (b.getText().toString().equals(getString(R.string.Edit))) {
            b.setText(getString(R.string.Done));
        } else if (b.getText().toString().equals(getString(R.string.Done))) {
            b.setText(getString(R.string.Edit));
        }

        if (b.getText().toString().equals(getString(R.string.Done))) {
            isEditing = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            nameTeam1Field.setVisibility(View.VISIBLE);
            nameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            team1Button1.setText("-1");
            team1Button2.setText("-3");
            team2Button1.setText("-1");
            team2Button2.setText("-3");
            setsTeam1Button.setVisibility(View.VISIBLE);
            setsTeam2Button.setVisibility(View.VISIBLE);
            // The fields start with the current names so that editing begins from them.
            nameTeam1Field.setText(String.format("%s", nameTeam1.getText()));
            nameTeam2Field.setText(String.format("%s", nameTeam2.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            nameTeam1Field.clearFocus();
            nameTeam2Field.clearFocus();
            // Hides subtract buttons for values already at zero right away.
            clampScores();
        } else if (b.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            nameTeam1Field.setVisibility(View.INVISIBLE);
            nameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            team1Button1.setText("+1");
            team1Button2.setText("+3");
            team2Button1.setText("+1");
            team2Button2.setText("+3");
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            setsTeam1Button.setVisibility(View.INVISIBLE);
            setsTeam2Button.setVisibility(View.INVISIBLE);
            // Typed names become the displayed names only when leaving edit mode.
            nameTeam1.setText(nameTeam1Field.getText());
            nameTeam2.setText(nameTeam2Field.getText());

            if (isGameOver) {
                restartButton.setVisibility(View.VISIBLE);
            }

            // getSystemService can return null, in which case the catch absorbs the dereference.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.hideSystemUi(this);
        }

        uploadState();
    }

    /**
     * Disconnects from the stream after the default back handling, as backButtonPressed does.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        LiveStreamManager.INSTANCE.disconnect();
    }

    /**
     * System UI hiding is applied again on every resume, not only in onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.hideSystemUi(this);
    }

    /**
     * Only records the choice; it neither refreshes labels nor uploads.
     */
    public void segmentButtonPressed(View v) {
        if (v == segmentButton1) {
            segment = 1;
        } else if (v == segmentButton2) {
            segment = 2;
        } else if (v == segmentButton3) {
            segment = 3;
        }
    }

}
