/*
 * Keeps score for a Truco match played as a series of sets: point buttons add 1, 3 or 6 to a team,
 * and reaching pointsPerMatch ends the set through onSetWon, which counts sets, advances the
 * period and checks the chosen segment. An edit mode flips those buttons to subtract, shows
 * set-decrement buttons and lets team names be changed. onCreate rebuilds state first from a
 * passed SportModel and then from the instance Bundle. ScoreboardStore receives a snapshot when
 * the activity finishes, and sendLiveUpdate pushes snapshots to LiveStreamManager once streaming
 * is on. A device watching someone else's stream gets its scoring controls hidden.
 */
package com.lanvobex.virtualscoreboard.Sports;

import ads.AdManager;

import analytics.Analytics;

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

import callbacks.LiveStreamListener;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import helpers.ActivityHelper;
import helpers.LiveStreamManager;
import helpers.ScoreboardStore;
import helpers.ShareHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

public class TrucoActivity extends g_2 {

    // MARK: - Properties
    public static final int DEFAULT_SEGMENT = 0;
    /**
     * Used as the analytics screen name, the ScoreboardStore key and the model's sport field.
     */
    public String sport = "Truco";

    // points
    public int score1;
    public int score2;
    /**
     * Sets won by each team; onSetWon compares them against segment to decide the match.
     */
    public int sets1;
    public int sets2;
    /**
     * Current set number, starting at 1; onSetWon advances it and the set-decrement buttons step
     * it back.
     */
    public int period;
    /**
     * Points that end a set, read from the launching intent; a missing extra gives 0, so any point
     * press reaches it.
     */
    public int pointsPerMatch;

    /**
     * Sets a team must win, 1 to 3, chosen with the segmented buttons; the default 0 matches no
     * branch in onSetWon, so no match end is declared.
     */
    public int segment = DEFAULT_SEGMENT;
    /**
     * True while the edit button shows Done; point buttons then subtract instead of add.
     */
    public boolean editing;
    public boolean matchOver;

    // UI Components
    public Button team1Button1;
    public Button team1Button2;
    public Button team1Button3;
    public Button team2Button1;
    public Button team2Button2;
    public Button team2Button3;
    public Button shareButton;
    public Button editButton;
    public Button restartButton;
    public Button clearButton;
    public Button setsTeam1Button;
    public Button setsTeam2Button;
    public Button backButton;
    public TextView scoreTeam1Label;
    public TextView scoreTeam2Label;
    public TextView setsTeam1Label;
    public TextView setsTeam2Label;
    public TextView periodLabel;
    public TextView nameTeam1Label;
    public TextView nameTeam2Label;
    public EditText changeNameTeam1Field;
    public EditText changeNameTeam2Field;
    public SegmentedGroup segmentedControl;
    public RadioButton segmentedButton1, segmentedButton2, segmentedButton3;

    // Livestream
    public boolean liveStreamActive = false;
    /**
     * Set when this device only views someone else's stream, so controls are locked and onPause
     * skips saving.
     */
    public boolean isWatchingLive = false;
    public int livestreamId;

    /**
     * Snapshot the activity was opened with, if any; onPause passes it to ScoreboardStore together
     * with a fresh snapshot.
     */
    public SportModel savedModel;

    // MARK: - Activity Lifecycle

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_truco);
        Analytics.logScreen(sport);

        ScoreboardStore.loadSport(sport);
        AdManager ads = AdManager.INSTANCE;
        // The ad shows only on a fresh start with no saved Bundle, when none has been shown yet
        // and the caller did not pass firstOpenAd as false.
        if (!ads.shown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            ads.showAd(this, getIntent().getExtras());
        }
        MyApplication.applyWindowSettings(this);

        Intent intent = getIntent();
        // The extra is read as a double and truncated, e.g. 12.0 becomes 12.
        pointsPerMatch = (int) intent.getDoubleExtra("truco_pointsPerMatch", 0);
        isWatchingLive = intent.getBooleanExtra("isWatchingLive", false);
        livestreamId = intent.getIntExtra("livestreamId", 0);
        savedModel = (SportModel) intent.getSerializableExtra("saveState");

        // Views must be bound before restoreState, which writes the name labels.
        team1Button1 = findViewById(R.id.team1button1);
        team1Button2 = findViewById(R.id.team1button2);
        team1Button3 = findViewById(R.id.team1button3);
        team2Button1 = findViewById(R.id.team2button1);
        team2Button2 = findViewById(R.id.team2button2);
        team2Button3 = findViewById(R.id.team2button3);
        setsTeam1Button = findViewById(R.id.setsteam1button);
        setsTeam2Button = findViewById(R.id.setsteam2button);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);
        nameTeam1Label = findViewById(R.id.nameTeam1);
        nameTeam2Label = findViewById(R.id.nameTeam2);
        scoreTeam1Label = findViewById(R.id.scoreTeam1);
        scoreTeam2Label = findViewById(R.id.scoreTeam2);
        periodLabel = findViewById(R.id.periodLabel);
        setsTeam1Label = findViewById(R.id.setsteam1label);
        setsTeam2Label = findViewById(R.id.setsteam2label);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);
        // One listener instance serves all thirteen buttons because it keeps no state.
        TouchAlphaListener touchListener = new TouchAlphaListener();
        segmentedControl = findViewById(R.id.segmentedControl);
        segmentedButton1 = findViewById(R.id.segmentedButton1);
        segmentedButton2 = findViewById(R.id.segmentedButton2);
        segmentedButton3 = findViewById(R.id.segmentedButton3);

        team1Button1.setOnTouchListener(touchListener);
        team1Button2.setOnTouchListener(touchListener);
        team1Button3.setOnTouchListener(touchListener);
        team2Button1.setOnTouchListener(touchListener);
        team2Button2.setOnTouchListener(touchListener);
        team2Button3.setOnTouchListener(touchListener);
        setsTeam1Button.setOnTouchListener(touchListener);
        setsTeam2Button.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        shareButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        clearButton.setOnTouchListener(touchListener);
        restartButton.setOnTouchListener(touchListener);

        // Defaults for a new game; the two blocks below overwrite them in order, so a recreation
        // Bundle wins over the passed model.
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        matchOver = false;
        period = 1;

        if (savedModel != null) {
            restoreState(savedModel);
        }

        // Present only on recreation, e.g. after rotation; the key "quarto" must match the one
        // written in onSaveInstanceState.
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            period = savedInstanceState.getInt("quarto");
            segment = savedInstanceState.getInt("segment");
            matchOver = savedInstanceState.getBoolean("matchOver");
            liveStreamActive = savedInstanceState.getBoolean("liveStreamActive");
            nameTeam1Label.setText(savedInstanceState.getString("name1"));
            nameTeam2Label.setText(savedInstanceState.getString("name2"));
        }

        // Labels are written once here from the final state; handlers refresh them after each
        // change.
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();

        // Locking runs after restoring so the segment radio that lockForWatching checks reflects
        // the restored segment.
        if (isWatchingLive) {
            lockForWatching();
            LiveStreamManager.INSTANCE.join(livestreamId);
            LiveStreamListener callback = new LiveStreamListener(this);
            LiveStreamManager.INSTANCE.setListener(callback);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Saves only when the activity is really closing, not when it is recreated or sent to the
        // background.
        if (isFinishing()) {
            // Progress means anything differs from a new game: period 1 with all four counts at
            // zero counts as empty, and viewers never save.
            boolean hasProgress = period != 1 || score1 != 0 || score2 != 0
                    || sets1 != 0 || sets2 != 0;
            boolean shouldSave = hasProgress && !isWatchingLive;
            ScoreboardStore.saveState(shouldSave, savedModel, buildModel());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Keys mirror the reads in onCreate; pointsPerMatch is not stored because it is read again
        // from the intent.
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("sets1", sets1);
        outState.putInt("sets2", sets2);
        outState.putInt("quarto", period);
        outState.putInt("segment", segment);
        outState.putBoolean("matchOver", matchOver);
        outState.putBoolean("liveStreamActive", liveStreamActive);
        outState.putString("name1", nameTeam1Label.getText().toString());
        outState.putString("name2", nameTeam2Label.getText().toString());
        super.onSaveInstanceState(outState);
    }

    // MARK: - Score

    public final void updateScoreLabels() {
        // Concatenating with an empty string turns the int into text; setText with an int would
        // instead look up a string resource.
        scoreTeam1Label.setText("" + score1);
        scoreTeam2Label.setText("" + score2);
    }

    public final void updateSetsLabels() {
        setsTeam1Label.setText("" + sets1);
        setsTeam2Label.setText("" + sets2);
    }

    public final void updatePeriodLabel() {
        // ICU ordinal formatting needs API 24; e.g. period 2 shows as 2nd in English, while older
        // devices show the bare 2.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", period));
        } else {
            periodLabel.setText("" + period);
        }
    }

    // MARK: - Set won

    public final void onSetWon(int team) {
        // team is 1 or 2; any other value adds no set but still resets both scores below.
        if (team == 1) {
            sets1 += 1;
        } else if (team == 2) {
            sets2 += 1;
        }
        updateSetsLabels();
        // The period advances before the win check, so the deciding set still moves it, e.g.
        // segment 2 with sets1 going from 1 to 2 moves period from 2 to 3 and then ends the match;
        // sets won after that leave it unchanged.
        if (!matchOver) {
            period += 1;
            updatePeriodLabel();
        }

        String alertMessage;
        // segment is the number of sets needed and the tests use equality, so in segment 2 the
        // match ends when a team's sets reach exactly 2, and segment 0 never ends it.
        if (segment == 1) {
            if (sets1 == 1) {
                matchOver = true;
                alertMessage = String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1Label.getText()));
                Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
            } else if (sets2 == 1) {
                matchOver = true;
                alertMessage = String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2Label.getText()));
                Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 2) {
            if (sets1 == 2) {
                matchOver = true;
                alertMessage = String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1Label.getText()));
                Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
            } else if (sets2 == 2) {
                matchOver = true;
                alertMessage = String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2Label.getText()));
                Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
            }
        } else if (segment == 3) {
            if (sets1 == 3) {
                matchOver = true;
                alertMessage = String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam1Label.getText()));
                Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
            } else if (sets2 == 3) {
                matchOver = true;
                alertMessage = String.format("%s\n%s",
                        getString(R.string.End_Game),
                        getString(R.string.sWins, nameTeam2Label.getText()));
                Toast.makeText(this, alertMessage, Toast.LENGTH_LONG).show();
            }
        }

        // The local scorer gets the restart button in place of the segment selector while viewers
        // keep their locked layout; ActivityHelper is notified in both cases.
        if (matchOver) {
            if (!isWatchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logMatchEnd(sport);
            }
            ActivityHelper.onMatchFinished(this);
        }

        // Both teams start the next set at zero and any overshoot is dropped, e.g. 10 plus 6 with
        // pointsPerMatch 12 ends the set and resets to 0.
        score1 = 0;
        score2 = 0;
        updateScoreLabels();
    }

    // MARK: - Share

    public void share(View view) {
        Intent intent;
        // A code of 0 means no stream exists yet, so one is created before the code is read into
        // the text and dialog.
        if (LiveStreamManager.INSTANCE.code == 0) {
            LiveStreamManager.INSTANCE.create();
        }
        // From here on every score change is pushed through sendLiveUpdate.
        liveStreamActive = true;
        sendLiveUpdate();
        String sportName = getString(R.string.Truco);
        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The stream code appears twice: once as plain text and once as the query parameter of the
        // link.
        intent.putExtra(Intent.EXTRA_TEXT,
                String.format("%s - %d X %d - %s / %s %d %s https://scores.example/live?code=%d #VirtualScoreboard #%s",
                        nameTeam1Label.getText(),
                        score1,
                        score2,
                        nameTeam2Label.getText(),
                        getString(R.string.ShareText1),
                        LiveStreamManager.INSTANCE.code,
                        getString(R.string.ShareText2),
                        LiveStreamManager.INSTANCE.code,
                        sportName));
        String share = getString(R.string.CodeAlert)
                + " " + LiveStreamManager.INSTANCE.code;
        // The chooser title repeats the code so it is visible while picking an app; ShareHelper
        // shows it again after the chooser starts.
        Intent shareActivity = Intent.createChooser(intent, share);
        startActivity(shareActivity);

        ShareHelper.showCode(this, getString(R.string.CodeAlert)
                + " " + LiveStreamManager.INSTANCE.code);
    }

    public void segmentButtonPressed(View view) {
        // Maps each radio button to the number of sets needed; calls from other views leave
        // segment unchanged.
        if (view == segmentedButton1) {
            segment = 1;
        } else if (view == segmentedButton2) {
            segment = 2;
        } else if (view == segmentedButton3) {
            segment = 3;
        }
    }

    public void addRemovePontos(View sender) {
        // Each branch pairs a button with the mode: outside edit mode it adds 1, 3 or 6 and tests
        // the set threshold, inside edit mode it subtracts the same amount.
        if (sender == team1Button1 && !editing) {
            // The segment choice is locked once points are scored so the target cannot change
            // mid-match; only clean enables it again.
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            score1 += 1;
            // The test is >=, so a jump past the target also ends the set, e.g. 10 + 3 with 12
            // points.
            if (score1 >= pointsPerMatch) {
                onSetWon(1);
            }
        } else if (sender == team1Button1 && editing) {
            score1 -= 1;
            // Clamps a negative result to 0 and hides that team's buttons, e.g. 2 - 3 gives -1,
            // stored as 0.
            updateButtonVisibility();
        } else if (sender == team1Button2 && !editing) {
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            score1 += 3;
            if (score1 >= pointsPerMatch) {
                onSetWon(1);
            }
        } else if (sender == team1Button2 && editing) {
            score1 -= 3;
            updateButtonVisibility();
        } else if (sender == team1Button3 && !editing) {
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            score1 += 6;
            if (score1 >= pointsPerMatch) {
                onSetWon(1);
            }
        } else if (sender == team1Button3 && editing) {
            score1 -= 6;
            updateButtonVisibility();
        } else if (sender == team2Button1 && !editing) {
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            score2 += 1;
            if (score2 >= pointsPerMatch) {
                onSetWon(2);
            }
        } else if (sender == team2Button1 && editing) {
            score2 -= 1;
            updateButtonVisibility();
        } else if (sender == team2Button2 && !editing) {
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            score2 += 3;
            if (score2 >= pointsPerMatch) {
                onSetWon(2);
            }
        } else if (sender == team2Button2 && editing) {
            score2 -= 3;
            updateButtonVisibility();
        } else if (sender == team2Button3 && !editing) {
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);
            score2 += 6;
            if (score2 >= pointsPerMatch) {
                onSetWon(2);
            }
        } else if (sender == team2Button3 && editing) {
            score2 -= 6;
            updateButtonVisibility();
        }
        // Runs after the clamp, so the label never shows a negative score; the live update sends
        // the same values.
        updateScoreLabels();
        sendLiveUpdate();
    }

    public void team1SetsButtonPressed(View button) {
        // Reachable only while edit shows this button; updateButtonVisibility clamps sets1 at 0
        // before matchOver is recomputed.
        sets1 -= 1;
        updateSetsLabels();
        updateButtonVisibility();
        // matchOver can only be cleared here, never set: it stays true only if a team still holds
        // at least segment sets, e.g. segment 2 with sets at 2 and 0 dropping to 1 and 0 reopens
        // the match.
        matchOver = matchOver && (sets1 >= segment || sets2 >= segment);
        // Steps back the period that onSetWon advanced for the removed set.
        period -= 1;
        updatePeriodLabel();
        sendLiveUpdate();
    }

    public void team2SetsButtonPressed(View button) {
        // Mirrors team1SetsButtonPressed for the second team.
        sets2 -= 1;
        updateSetsLabels();
        updateButtonVisibility();
        matchOver = matchOver && (sets1 >= segment || sets2 >= segment);
        period -= 1;
        updatePeriodLabel();
        sendLiveUpdate();
    }

    public final void updateButtonVisibility() {
        // A team at zero or below gets its subtract buttons hidden so it cannot go further down,
        // and the score is forced to 0; buttons are only hidden here, and leaving edit mode shows
        // them again.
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

        // Same clamp for sets, hiding a team's set-decrement button once it has none.
        if (sets1 <= 0) {
            setsTeam1Button.setVisibility(View.INVISIBLE);
            sets1 = 0;
        }
        if (sets2 <= 0) {
            setsTeam2Button.setVisibility(View.INVISIBLE);
            sets2 = 0;
        }
    }

    public void backButtonPressed(View button) {
        // The stream is stopped before finish; onPause then sees isFinishing and saves the game.
        LiveStreamManager.INSTANCE.stop();
        finish();
    }

    public void clean(View button) {
        // Forcing the text to Done makes edit toggle it to Edit and run its leave-edit branch, so
        // clearing always exits edit mode.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        // Reset to a new game; segment keeps its value but the selector is enabled so it can be
        // chosen again.
        score1 = 0;
        score2 = 0;
        sets1 = 0;
        sets2 = 0;
        period = 1;
        matchOver = false;
        segmentedButton1.setEnabled(true);
        segmentedButton2.setEnabled(true);
        segmentedButton3.setEnabled(true);
        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);
        updateScoreLabels();
        updateSetsLabels();
        updatePeriodLabel();
        sendLiveUpdate();
    }

    public void edit(View sender) {
        // The button text is the mode flag: Edit becomes Done and Done becomes Edit, then the new
        // text decides which branch runs; text matching neither leaves the layout unchanged.
        if (((Button) sender).getText().toString().equals(getString(R.string.Edit))) {
            ((Button) sender).setText(getString(R.string.Done));
        } else if (((Button) sender).getText().toString().equals(getString(R.string.Done))) {
            ((Button) sender).setText(getString(R.string.Edit));
        }

        if (((Button) sender).getText().toString().equals(getString(R.string.Done))) {
            editing = true;
            // Entering edit mode: names become fields prefilled with the current names, point
            // buttons show negative amounts and the set-decrement buttons appear.
            nameTeam1Label.setVisibility(View.INVISIBLE);
            nameTeam2Label.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);
            team1Button1.setText("-1");
            team1Button2.setText("-3");
            team1Button3.setText("-6");
            team2Button1.setText("-1");
            team2Button2.setText("-3");
            team2Button3.setText("-6");
            setsTeam1Button.setVisibility(View.VISIBLE);
            setsTeam2Button.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setText(String.format("%s", nameTeam1Label.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2Label.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            // Hides the subtract buttons of any team already at zero.
            updateButtonVisibility();
        } else if (((Button) sender).getText().toString().equals(getString(R.string.Edit))) {
            // Leaving edit mode copies the edited names into the labels, restores every point
            // button and shows restart again if the match had ended.
            editing = false;
            nameTeam1Label.setVisibility(View.VISIBLE);
            nameTeam2Label.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);
            team1Button1.setText("+1");
            team1Button2.setText("+3");
            team1Button3.setText("+6");
            team2Button1.setText("+1");
            team2Button2.setText("+3");
            team2Button3.setText("+6");
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            setsTeam1Button.setVisibility(View.INVISIBLE);
            setsTeam2Button.setVisibility(View.INVISIBLE);
            nameTeam1Label.setText(changeNameTeam1Field.getText());
            nameTeam2Label.setText(changeNameTeam2Field.getText());
            if (matchOver) {
                restartButton.setVisibility(View.VISIBLE);
            }
            // getSystemService can return null, which makes the call throw; catching it lets the
            // mode switch complete.
            try {
                InputMethodManager inputManager = (InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);

                inputManager.hideSoftInputFromWindow(sender.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyWindowSettings(this);
        }
        // Both branches push a snapshot, so renamed teams reach viewers when edit mode closes.
        sendLiveUpdate();
    }

    @Override
    public final void onBackPressed() {
        // The default back handling finishes the activity, so onPause will save; the stream is
        // stopped afterwards.
        super.onBackPressed();
        LiveStreamManager.INSTANCE.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyWindowSettings(this);
    }

    public final SportModel buildModel() {
        // Snapshot used both for saving and for live updates; matchOver and pointsPerMatch are not
        // part of it.
        SportModel m = new SportModel();
        m.score1 = score1;
        m.score2 = score2;
        m.quarto = period;
        m.name1 = nameTeam1Label.getText().toString();
        m.name2 = nameTeam2Label.getText().toString();
        m.sport = sport;
        m.sets1 = sets1;
        m.sets2 = sets2;
        m.segment = segment;
        // Timestamp in whole seconds since the epoch.
        m.date = System.currentTimeMillis() / 1000L;
        // The current stream code, 0 when no stream exists; restoreState rejoins only when it is
        // nonzero.
        m.livestreamId = LiveStreamManager.INSTANCE.code;
        return m;
    }

    public final void lockForWatching() {
        // Hides every control that changes the score; names, scores and period stay visible.
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1Button1.setVisibility(View.INVISIBLE);
        team1Button2.setVisibility(View.INVISIBLE);
        team1Button3.setVisibility(View.INVISIBLE);
        team2Button1.setVisibility(View.INVISIBLE);
        team2Button2.setVisibility(View.INVISIBLE);
        team2Button3.setVisibility(View.INVISIBLE);
        // Checks the radio button for the restored segment so viewers see the match length;
        // segment 0 checks none.
        switch (segment) {
            case 1:
                segmentedButton1.toggle();
                break;
            case 2:
                segmentedButton2.toggle();
                break;
            case 3:
                segmentedButton3.toggle();
                break;
        }
        segmentedButton1.setEnabled(false);
        segmentedButton2.setEnabled(false);
        segmentedButton3.setEnabled(false);
    }

    public final void sendLiveUpdate() {
        // Does nothing until share or restoreState has turned streaming on, so offline games send
        // nothing to LiveStreamManager here.
        if (liveStreamActive) {
            LiveStreamManager.INSTANCE.update(buildModel());
        }
    }

    public final void restoreState(SportModel model) {
        // Copies every saved field into the activity; score and period labels are refreshed later
        // in onCreate.
        period = model.quarto;
        score1 = model.score1;
        score2 = model.score2;
        sets1 = model.sets1;
        sets2 = model.sets2;
        segment = model.segment;
        nameTeam1Label.setText(model.name1);
        nameTeam2Label.setText(model.name2);
        // A scorer resuming a streamed game rejoins that stream and keeps pushing updates; a
        // viewer joins in onCreate instead.
        if (model.livestreamId != 0 && !isWatchingLive) {
            liveStreamActive = true;
            LiveStreamManager.INSTANCE.join(model.livestreamId);
        }
    }
}
