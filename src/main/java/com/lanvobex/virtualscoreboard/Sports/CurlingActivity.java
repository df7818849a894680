/*
 * Runs a two-team curling scoreboard: in normal mode the team buttons add 1, 2 or 3 points and the
 * ends button advances the end, while edit mode turns them into subtract buttons and shows text
 * fields for the team names. State comes first from a model passed in the intent, then from the
 * saved instance state, which overrides it. Once liveSynced is true, every change is pushed
 * through syncLivestream. When the screen is opened only to watch a live game, the scoring
 * controls are hidden and a LivestreamListener receives the updates. On finishing, the session is
 * handed to ScoreboardStore along with a fresh snapshot from buildSportModel.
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import ads.AdManager;

import services.LiveStreamManager;
import services.ScoreboardStore;
import services.ShareHelper;

import listeners.LivestreamListener;

public class CurlingActivity extends AppCompatActivity {

    public static final int ZERO = 0;
    public String sport = "Curling";

    // Initializing Variables
    public TextView teamOneNameView, teamTwoNameView, teamOneScoreView, teamTwoScoreView, endsLabel;
    public EditText teamOneNameField, teamTwoNameField;
    public Button teamOneButton1, teamOneButton2, teamOneButton3,
            teamTwoButton1, teamTwoButton2, teamTwoButton3,
            endsButton, backButton, shareButton, editButton, clearButton, restartButton;

    /**
     * Running totals for each team; in edit mode updateButtonVisibility clamps a total that goes
     * below zero back to 0.
     */
    public int score1, score2;
    /**
     * editing is true while the edit button reads Done; gameOver is set only by addRemoveEnds and
     * cleared by clean.
     */
    public boolean editing, gameOver;
    /**
     * ends counts from 1; numberOfEnds is the limit at which pressing the ends button checks for a
     * winner.
     */
    public int ends, numberOfEnds;
    /**
     * Gates syncLivestream; it becomes true after share or when a restored model carries a
     * livestream id.
     */
    public boolean liveSynced = false;

    public boolean watchingLive = false;
    public int livestreamId;

    // Models
    public SportModel savedModel;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_curling);

        // Analytics
        Analytics.logSportOpened(sport);

        // Session
        ScoreboardStore.instance.startSession(sport);

        // First open ad
        if (!AdManager.instance.adShown) {
            // A missing extra defaults to true, so the ad is shown. The savedInstanceState check
            // stops a recreated activity, for example after rotation, from showing it again.
            if (getIntent().getBooleanExtra("firstOpenAd", true)) {
                if (savedInstanceState == null) {
                    AdManager.instance.showAd(this, getIntent().getExtras());
                }
            }
        }

        MyApplication.hideSystemUI(CurlingActivity.this);

        // Receiving Basic Rules
        numberOfEnds = (int) getIntent().getDoubleExtra("curling_numberOfEnds", ZERO);

        // Receiving isWatchingLive Boolean
        watchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        // A missing id yields 0. numberOfEnds above is read as a double, truncated to int, and
        // defaults to 0 when absent; with 0, every press of the ends button in normal mode runs
        // the winner check.
        livestreamId = getIntent().getIntExtra("livestreamId",0);

        // Receiving State Saved Model
        savedModel = (SportModel) getIntent().getSerializableExtra("saveState");

        //Finding The Buttons and TextViews
        teamOneButton1 = findViewById(R.id.team1button1);
        teamOneButton2 = findViewById(R.id.team1button2);
        teamOneButton3 = findViewById(R.id.team1button3);
        teamTwoButton1 = findViewById(R.id.team2button1);
        teamTwoButton2 = findViewById(R.id.team2button2);
        teamTwoButton3 = findViewById(R.id.team2button3);
        endsButton = findViewById(R.id.endsButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);
        teamOneNameView = findViewById(R.id.nameTeam1);
        teamTwoNameView = findViewById(R.id.nameTeam2);
        teamOneScoreView = findViewById(R.id.scoreTeam1);
        teamTwoScoreView = findViewById(R.id.scoreTeam2);
        endsLabel = findViewById(R.id.endsLabel);

        // Setting Visual Feedback in Buttons
        TouchFeedbackListener touchFeedbackListener = new TouchFeedbackListener();
        teamOneButton1.setOnTouchListener(touchFeedbackListener);
        teamOneButton2.setOnTouchListener(touchFeedbackListener);
        teamOneButton3.setOnTouchListener(touchFeedbackListener);
        teamTwoButton1.setOnTouchListener(touchFeedbackListener);
        teamTwoButton2.setOnTouchListener(touchFeedbackListener);
        teamTwoButton3.setOnTouchListener(touchFeedbackListener);
        endsButton.setOnTouchListener(touchFeedbackListener);
        backButton.setOnTouchListener(touchFeedbackListener);
        shareButton.setOnTouchListener(touchFeedbackListener);
        editButton.setOnTouchListener(touchFeedbackListener);
        clearButton.setOnTouchListener(touchFeedbackListener);
        restartButton.setOnTouchListener(touchFeedbackListener);

        //Method to Edit Team's Names
        teamOneNameField = findViewById(R.id.changeNameTeam1Field);
        teamTwoNameField = findViewById(R.id.changeNameTeam2Field);

        //In-Game Variables
        score1 = ZERO;
        score2 = ZERO;
        gameOver = false;
        ends = 1;
        
        // Restoring SavedInstanceState
        if (savedModel != null) {
            // Runs before the bundle is read, so after recreation the bundle values replace these.
            // gameOver is never restored, so a restored game can keep adding ends.
            restoreFromModel(savedModel);
        }
        if (savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            ends = savedInstanceState.getInt("ends");
            liveSynced = savedInstanceState.getBoolean("liveSynced", liveSynced);

            teamOneNameView.setText(savedInstanceState.getString("name1"));
            teamTwoNameView.setText(savedInstanceState.getString("name2"));
        }


        //Refresh Score Labels
        refreshScores();

        refreshEndsLabel();


        // Viewer mode hides every scoring control and the share and edit buttons. The manager is
        // connected first and the listener is set afterward.
        if (watchingLive) {

            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);

            teamOneButton1.setVisibility(View.INVISIBLE);
            teamOneButton2.setVisibility(View.INVISIBLE);
            teamOneButton3.setVisibility(View.INVISIBLE);
            teamTwoButton1.setVisibility(View.INVISIBLE);
            teamTwoButton2.setVisibility(View.INVISIBLE);
            teamTwoButton3.setVisibility(View.INVISIBLE);
            endsButton.setVisibility(View.INVISIBLE);

            // Live Game Handling
            LiveStreamManager.instance.connect(livestreamId);
            LiveStreamManager.instance.setListener(new LivestreamListener(CurlingActivity.this));
        }
    }


    @Override
    public final void onPause() {
        super.onPause();

        // Session
        if (isFinishing()) {
            // A session counts as worth saving only if something moved from the start and this is
            // not a viewer: 0-0 in end 1 is not saved, 0-0 in end 2 is.
            boolean shouldBeSaved = ((score1 != ZERO || score2 != ZERO || ends != 1) && !watchingLive);
            // The model this screen was opened from, possibly null, is passed together with the
            // current snapshot.
            ScoreboardStore.instance.saveSession(shouldBeSaved, savedModel, buildSportModel());
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {

        // These keys must match the ones read back in onCreate.
        outState.putInt("score1", score1);
        outState.putInt("score2", score2);
        outState.putInt("ends", ends);
        outState.putBoolean("liveSynced", liveSynced);

        outState.putString("name1", teamOneNameView.getText().toString());
        outState.putString("name2", teamTwoNameView.getText().toString());

        super.onSaveInstanceState(outState);
    }


    // Method to start share Intent.
    public void share(View view) {
        // A new livestream is created only when the manager has no id yet. Setting liveSynced
        // makes this and every later change push to it.
        if (LiveStreamManager.instance.livestreamId == 0) {
            LiveStreamManager.instance.create();
        }
        liveSynced = true;
        syncLivestream();

        String shareText1 = getString(R.string.ShareText1);
        String shareText2 = getString(R.string.ShareText2);
        String shareSport = getString(R.string.Curling);

        // With names A and B, a score of 3-2 and id 1234, the text starts "A - 3 X 2 - B /",
        // followed by the localized text, the id, and a link whose code parameter is 1234.
        String shareBody = String.format("%s - %d X %d - %s / %s %d %s https://match-share.example/live?code=%d #VirtualScoreboard #%s",
                teamOneNameView.getText(), score1, score2, teamTwoNameView.getText(),
                shareText1, LiveStreamManager.instance.livestreamId, shareText2,
                LiveStreamManager.instance.livestreamId, shareSport);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);

        // The code appears in both the chooser title and a separate alert.
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.livestreamId));

        ShareHelper.showAlert(this, getString(R.string.CodeAlert) + " " + LiveStreamManager.instance.livestreamId);
    }


    //Back Button
    public void backButtonPressed(View view) {
        // Disconnects before finish, so onPause then sees isFinishing and saves the session.
        LiveStreamManager.instance.disconnect();

        finish();
    }

    // Method to clean the scores.
    public void clean(View view) {
        // Forcing the text to Done makes edit flip it to Edit and run its leave-edit branch. That
        // restores the plus buttons, copies the name fields into the name views and shows the
        // share button, before the scores are reset.
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = ZERO;
        score2 = ZERO;
        gameOver = false;
        ends = 1;
        refreshScores();
        refreshEndsLabel();
        restartButton.setVisibility(View.INVISIBLE);
        syncLivestream();
    }

    // Edit Method
    public void edit(View view) {

        // The button text is toggled first and the branch below acts on the new text: Edit becomes
        // Done and edit mode starts, Done becomes Edit and edit mode ends. Text that matches
        // neither string changes nothing except the sync at the end.
        Button btn = (Button) view;
        if (btn.getText().toString().equals(getString(R.string.Edit))) {
            String doneButton = getString(R.string.Done);
            btn.setText(doneButton);
        } else if (btn.getText().toString().equals(getString(R.string.Done))) {
            String editButton = getString(R.string.Edit);
            btn.setText(editButton);
        }

        if (btn.getText().toString().equals(getString(R.string.Done))) {
            editing = true;

            teamOneNameView.setVisibility(View.INVISIBLE);
            teamTwoNameView.setVisibility(View.INVISIBLE);

            teamOneNameField.setVisibility(View.VISIBLE);
            teamTwoNameField.setVisibility(View.VISIBLE);

            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);

            // Shown here so that updateButtonVisibility alone decides which subtract buttons stay
            // hidden.
            endsButton.setVisibility(View.VISIBLE);

            teamOneButton1.setText("-1");
            teamOneButton2.setText("-2");
            teamOneButton3.setText("-3");

            teamTwoButton1.setText("-1");
            teamTwoButton2.setText("-2");
            teamTwoButton3.setText("-3");

            endsButton.setText("-");

            teamOneNameField.setText(String.format("%s", teamOneNameView.getText()));
            teamTwoNameField.setText(String.format("%s", teamTwoNameView.getText()));

            restartButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);

            teamOneNameField.clearFocus();
            teamTwoNameField.clearFocus();

            // Hides the subtract buttons for a team already at 0 and the ends button when ends is
            // 1.
            updateButtonVisibility();

        } else if (btn.getText().toString().equals(getString(R.string.Edit))) {
            editing = false;
            teamOneNameView.setVisibility(View.VISIBLE);
            teamTwoNameView.setVisibility(View.VISIBLE);

            teamOneNameField.setVisibility(View.INVISIBLE);
            teamTwoNameField.setVisibility(View.INVISIBLE);

            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);

            teamOneButton1.setText("+1");
            teamOneButton2.setText("+2");
            teamOneButton3.setText("+3");

            teamTwoButton1.setText("+1");
            teamTwoButton2.setText("+2");
            teamTwoButton3.setText("+3");

            endsButton.setText("+");

            // All six scoring buttons are shown again, because updateButtonVisibility may have
            // hidden some while editing.
            teamOneButton1.setVisibility(View.VISIBLE);
            teamOneButton2.setVisibility(View.VISIBLE);
            teamOneButton3.setVisibility(View.VISIBLE);

            teamTwoButton1.setVisibility(View.VISIBLE);
            teamTwoButton2.setVisibility(View.VISIBLE);
            teamTwoButton3.setVisibility(View.VISIBLE);

            endsButton.setVisibility(View.VISIBLE);

            // Typed names take effect only here, when edit mode is left.
            teamOneNameView.setText(teamOneNameField.getText());
            teamTwoNameView.setText(teamTwoNameField.getText());

            shareButton.setVisibility(View.VISIBLE);

            if (gameOver) {
                restartButton.setVisibility(View.VISIBLE);
            }

            // getSystemService can return null; the resulting exception is caught and printed, so
            // the method continues.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), ZERO);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.hideSystemUI(CurlingActivity.this);
        }

        syncLivestream();
    }

    // Method that add and subtract Ends.
    public void addRemoveEnds(View view) {

        // End Score Method
        if (!editing) {
            // With numberOfEnds 8, a press in end 8 at 5-3 ends the game. At a tie gameOver stays
            // false and ends moves to 9, adding an extra end. Once gameOver is true, ends stops
            // increasing until clean resets it.
            if (ends >= numberOfEnds) {
                if (score1 > score2) {
                    gameOver = true;
                    String finalScoreString = String.format("%s\n%s", getString(R.string.End_Game),
                            getString(R.string.sWins, teamOneNameView.getText()));
                    Toast.makeText(this, finalScoreString, Toast.LENGTH_LONG).show();
                } else if (score1 < score2) {
                    gameOver = true;
                    String finalScoreString = String.format("%s\n%s", getString(R.string.End_Game),
                            getString(R.string.sWins, teamTwoNameView.getText()));
                    Toast.makeText(this, finalScoreString, Toast.LENGTH_LONG).show();
                }
            }
            if (gameOver) {
                restartButton.setVisibility(View.VISIBLE);
                // Runs on every press while gameOver is true, not only the first one.
                Analytics.logGameEnded(sport);
            }
            if (!gameOver) {
                ends = ++ends;
            }
        } else {
            // In edit mode this always decrements, then updateButtonVisibility clamps the value at
            // 1 and hides the button.
            ends = --ends;
            updateButtonVisibility();
        }
        refreshEndsLabel();
        syncLivestream();
    }

    // Method to add and remove Points.
    public void addRemovePontos(View view) {

        // Team 1
        if (view == teamOneButton1 && !editing) {
            // Each branch compares the view by reference, so a press matches only one of the six
            // buttons. Subtraction can dip below zero before the clamp: 2 - 3 gives -1, which
            // becomes 0.
            score1 = ++score1;
        } else if (view == teamOneButton1 && editing) {
            score1 = --score1;
            updateButtonVisibility();
        }


        if (view == teamOneButton2 && !editing) {
            score1 = score1 + 2;

        } else if (view == teamOneButton2 && editing) {
            score1 = score1 - 2;
            updateButtonVisibility();
        }


        if (view == teamOneButton3 && !editing) {
            score1 = score1 + 3;

        } else if (view == teamOneButton3 && editing) {
            score1 = score1 - 3;
            updateButtonVisibility();
        }


        // Team 2
        if (view == teamTwoButton1 && !editing) {
            score2 = ++score2;

        } else if (view == teamTwoButton1 && editing) {
            score2 = --score2;
            updateButtonVisibility();
        }


        if (view == teamTwoButton2 && !editing) {
            score2 = score2 + 2;

        } else if (view == teamTwoButton2 && editing) {
            score2 = score2 - 2;
            updateButtonVisibility();
        }


        if (view == teamTwoButton3 && !editing) {
            score2 = score2 + 3;
        } else if (view == teamTwoButton3 && editing) {
            score2 = score2 - 3;
            updateButtonVisibility();
        }

        // Labels and the livestream are refreshed on every press, including presses that match no
        // branch.
        refreshScores();
        syncLivestream();
    }

    //Updates Score TextViews
    public final void refreshScores() {
        // Concatenating with "" passes a String, not an int, which setText would treat as a
        // resource id.
        teamOneScoreView.setText("" + score1);
        teamTwoScoreView.setText("" + score2);
    }

    public final void refreshEndsLabel() {
        endsLabel.setText("" + ends);
    }

    // Hide Button if score = 0
    public final void updateButtonVisibility() {
        // Called only from edit-mode paths. It hides a team's subtract buttons and resets its
        // score to 0 once the score is at or below zero, and it never shows buttons again; leaving
        // edit mode does that.
        if (score1 <= 0) {
            teamOneButton1.setVisibility(View.INVISIBLE);
            teamOneButton2.setVisibility(View.INVISIBLE);
            teamOneButton3.setVisibility(View.INVISIBLE);
            score1 = ZERO;
        }
        if (score2 <= 0) {
            teamTwoButton1.setVisibility(View.INVISIBLE);
            teamTwoButton2.setVisibility(View.INVISIBLE);
            teamTwoButton3.setVisibility(View.INVISIBLE);
            score2 = ZERO;
        }
        if (ends <= 1) {
            endsButton.setVisibility(View.INVISIBLE);
            ends = 1;
        }
    }

    @Override
    public final void onBackPressed() {
        // Disconnects after the default back handling, which finishes the activity.
        super.onBackPressed();
        LiveStreamManager.instance.disconnect();
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.hideSystemUI(CurlingActivity.this);
    }


    /**
     * Snapshot used both for saving the session and for livestream updates. The date is in whole
     * seconds, and gameOver and numberOfEnds are not included.
     */
    public final SportModel buildSportModel() {
        SportModel model = new SportModel();
        model.score1 = score1;
        model.score2 = score2;
        model.ends = ends;
        model.name1 = teamOneNameView.getText().toString();
        model.name2 = teamTwoNameView.getText().toString();
        model.sport = sport;
        model.date = System.currentTimeMillis()/1000;
        model.livestreamId = LiveStreamManager.instance.livestreamId;
        return model;
    }

    /**
     * Does nothing until share or restoreFromModel turns liveSynced on.
     */
    public final void syncLivestream() {
        if (liveSynced) {
            LiveStreamManager.instance.update(buildSportModel());
        }
    }

    public final void restoreFromModel(SportModel model) {
        score1 = model.score1;
        score2 = model.score2;
        ends = model.ends;
        teamOneNameView.setText(model.name1);
        teamTwoNameView.setText(model.name2);
        // A viewer never resumes pushing its own model, even when the model carries a livestream
        // id.
        if (model.livestreamId != 0 && !watchingLive) {
            liveSynced = true;
            LiveStreamManager.instance.connect(model.livestreamId);
        }
    }
}
