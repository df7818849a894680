/*
 * Runs a footvolley scoreboard: in normal mode the team buttons add points, and a team that
 * reaches the point target with a two-point lead wins a set. Winning a set resets both point
 * counts and advances the set counters and the period label. The segmented choice (1, 3 or 5 sets)
 * decides when the match locks and shows the restart button. Edit mode turns the same buttons into
 * minus buttons for points and sets, and lets the team names be typed. State is loaded from an
 * intent model and then from the saved bundle, saved through ScoreboardStore when the screen
 * finishes, and pushed to LiveStreamManager after each change once sharing is on. A viewer of a
 * livestream gets a locked screen with a LiveStateListener registered.
 */
package com.lanvobex.virtualscoreboard.Sports;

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

import j9.LiveStateListener;

public class FutevoleiActivity extends BaseActivity {

    /**
     * Passed to analytics and ScoreboardStore, and written into every model built for saving or
     * streaming.
     */
    public String sport = "Footvolley";

    public TextView nameTeam1;
    public TextView nameTeam2;
    public TextView scoreTeam1;
    public TextView scoreTeam2;
    public TextView periodLabel;
    public TextView setsteam1label;
    public TextView setsteam2label;

    public EditText changeNameTeam1;
    public EditText changeNameTeam2;

    public Button team1button;
    public Button team2button;
    public Button setsteam1button;
    public Button setsteam2button;
    public Button backButton;
    public Button shareButton;
    public Button editButton;
    public Button clearButton;
    public Button restartButton;

    /**
     * Points in the current set, not the match total; addSet sets both back to 0 when a set ends.
     */
    public int pontosTeam1;
    public int pontosTeam2;
    public int sets1;
    public int sets2;
    /**
     * Current set number, shown in periodLabel as an ordinal where the platform supports it.
     */
    public int quarto;

    public SegmentedGroup segmentedControl;
    public RadioButton segmentedButton1;
    public RadioButton segmentedButton2;
    public RadioButton segmentedButton3;

    /**
     * True while the editor is open (edit button showing Done); in that state the team buttons
     * subtract instead of add.
     */
    public boolean noEditMode;
    /**
     * 1, 2 or 3 for the 1-, 3- or 5-set match; it equals the number of sets needed to win. At the
     * default 0 no branch in addSet matches, so the match never locks.
     */
    public int segmento = 0;

    /**
     * Despite the name, this is the points a team needs to win a set, read from the intent.
     */
    public int setsNecessarios;
    public SportModel myModel;
    /**
     * True once a team has won the match; it stops the set counter advancing and keeps the restart
     * button shown.
     */
    public boolean bloqueado = false;
    public boolean isWatchingLive = false;

    public int livestreamId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_futevolei);
        Analytics.logSportOpened(sport);
        ScoreboardStore.instance.onSportOpened(sport);

        // The ad is shown only if none has been shown yet, the intent allows it (true when the
        // extra is absent), and this is a fresh creation rather than a recreation after rotation.
        if (!AdManager.instance.shown) {
            if (getIntent().getBooleanExtra("firstOpenAd", true))
                if (savedInstanceState == null)
                    AdManager.instance.show(this, getIntent().getExtras());
        }

        MyApplication.applyDisplaySettings(this);

        // The value arrives as a double extra and is truncated to int. With the default 0, any
        // two-point lead wins a set.
        setsNecessarios = (int) getIntent().getDoubleExtra("futevolei_pointsPerSet", 0);
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId", 0);

        // A saved game passed back in to be resumed; null for a new game.
        myModel = (SportModel) getIntent().getSerializableExtra("saveState");

        team1button = (Button) findViewById(R.id.team1button1);
        team2button = (Button) findViewById(R.id.team2button1);
        setsteam1button = (Button) findViewById(R.id.setsteam1button);
        setsteam2button = (Button) findViewById(R.id.setsteam2button);
        backButton = (Button) findViewById(R.id.backButton);
        shareButton = (Button) findViewById(R.id.shareButton);
        editButton = (Button) findViewById(R.id.editButton);
        clearButton = (Button) findViewById(R.id.clearButton);
        restartButton = (Button) findViewById(R.id.restartButton);

        nameTeam1 = (TextView) findViewById(R.id.nameTeam1);
        nameTeam2 = (TextView) findViewById(R.id.nameTeam2);
        scoreTeam1 = (TextView) findViewById(R.id.scoreTeam1);
        scoreTeam2 = (TextView) findViewById(R.id.scoreTeam2);
        periodLabel = (TextView) findViewById(R.id.periodLabel);
        setsteam1label = (TextView) findViewById(R.id.setsteam1label);
        setsteam2label = (TextView) findViewById(R.id.setsteam2label);
        changeNameTeam1 = (EditText) findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2 = (EditText) findViewById(R.id.changeNameTeam2Field);

        segmentedControl = (SegmentedGroup) findViewById(R.id.segmentedControl);
        segmentedButton1 = (RadioButton) findViewById(R.id.segmentedButton1);
        segmentedButton2 = (RadioButton) findViewById(R.id.segmentedButton2);
        segmentedButton3 = (RadioButton) findViewById(R.id.segmentedButton3);

        TouchFeedback touchFeedback = new TouchFeedback();
        team1button.setOnTouchListener(touchFeedback);
        team2button.setOnTouchListener(touchFeedback);
        setsteam1button.setOnTouchListener(touchFeedback);
        setsteam2button.setOnTouchListener(touchFeedback);
        backButton.setOnTouchListener(touchFeedback);
        shareButton.setOnTouchListener(touchFeedback);
        editButton.setOnTouchListener(touchFeedback);
        clearButton.setOnTouchListener(touchFeedback);
        restartButton.setOnTouchListener(touchFeedback);

        segmentedButton1.setText(String.format(getString(R.string.nSet), 1));
        segmentedButton2.setText(String.format(getString(R.string.nSets), 3));
        segmentedButton3.setText(String.format(getString(R.string.nSets), 5));

        // Defaults for a new game; loadModel and the saved bundle below overwrite them in that
        // order.
        pontosTeam1 = 0;
        pontosTeam2 = 0;
        sets1 = 0;
        sets2 = 0;
        bloqueado = false;
        quarto = 1;

        // isWatchingLive is already read at this point, so loadModel can tell a viewer from the
        // owner when deciding whether to resume sharing.
        if (myModel != null) {
            loadModel(myModel);
        }

        // On recreation the bundle wins over the intent model, because it holds the latest state
        // from before the rotation.
        if (savedInstanceState != null) {

            pontosTeam1 = savedInstanceState.getInt("score1");
            pontosTeam2 = savedInstanceState.getInt("score2");
            sets1 = savedInstanceState.getInt("sets1");
            sets2 = savedInstanceState.getInt("sets2");
            quarto = savedInstanceState.getInt("quarto");

            segmento = savedInstanceState.getInt("segment");
            bloqueado = savedInstanceState.getBoolean("bloqueado", bloqueado);
            shareLive = savedInstanceState.getBoolean("shareLive", shareLive);

            // A finished match keeps the match-length choice hidden and the restart button visible
            // after rotation; viewers never get the restart button.
            if (bloqueado && !isWatchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
            }

            nameTeam1.setText(savedInstanceState.getString("name1"));
            nameTeam2.setText(savedInstanceState.getString("name2"));
        }

        // The restored values exist only in fields until these three calls copy them into the
        // labels.
        update();
        updateSets();
        updateQuarto();

        // Runs after restoration so that lockForLive sees the final segmento and can tick the
        // matching radio button.
        if (isWatchingLive) {
            lockForLive();
            LiveStreamManager liveManager = LiveStreamManager.instance;
            liveManager.setLivestreamId(livestreamId);
            liveManager.addListener(new LiveStateListener(this));
        }
    }


    @Override
    public final void onPause() {

        super.onPause();

        // Saving happens only when the activity is really closing, not on every pause such as a
        // rotation or the app going to the background.
        if (isFinishing()) {

            // Only a started game that is not a watched livestream is saved
            ScoreboardStore.instance.saveGame(
                    !(quarto == 1 && pontosTeam1 == 0 && pontosTeam2 == 0 && sets1 == 0 && sets2 == 0) && !isWatchingLive,
                    myModel,
                    buildModel()
            );
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {

        // These keys must match the ones read back in onCreate.
        outState.putInt("score1", pontosTeam1);
        outState.putInt("score2", pontosTeam2);
        outState.putInt("sets1", sets1);
        outState.putInt("sets2", sets2);
        outState.putInt("quarto", quarto);
        outState.putInt("segment", segmento);
        outState.putBoolean("bloqueado", bloqueado);
        outState.putBoolean("shareLive", shareLive);

        // Names are kept as plain strings; only the label text is saved, not any unsaved text in
        // the edit fields.
        outState.putString("name1", nameTeam1.getText().toString());
        outState.putString("name2", nameTeam2.getText().toString());

        super.onSaveInstanceState(outState);
    }

    /**
     * Concatenation with an empty string turns the int into its decimal text.
     */
    public final void update() {
        scoreTeam1.setText(pontosTeam1 + "");
        scoreTeam2.setText(pontosTeam2 + "");
    }

    public final void updateSets() {
        setsteam1label.setText(sets1 + "");
        setsteam2label.setText(sets2 + "");
    }

    /**
     * Click handler for both team buttons. The addition runs when noEditMode is false and the
     * subtraction when it is true, and the screen is refreshed and pushed to the live stream in
     * both cases.
     */
    public void addRemovePontos(View v) {

        if (v == team1button && !noEditMode) {

            // Once the first point is scored the match length can no longer be changed; clean
            // re-enables these buttons.
            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);

            pontosTeam1++;

            // Target and two-point lead must both hold. With a target of 18: 18-16 wins the set,
            // 18-17 does not, and 19-17 then does.
            if (pontosTeam1 >= setsNecessarios && pontosTeam1 >= pontosTeam2 + 2) {
                addSet(1);
            }

        } else if (v == team1button && noEditMode) {

            // hideZeroScores clamps the count back to 0 if it goes negative and hides this minus
            // button.
            pontosTeam1--;
            hideZeroScores();

        }

        if (v == team2button && !noEditMode) {

            segmentedButton1.setEnabled(false);
            segmentedButton2.setEnabled(false);
            segmentedButton3.setEnabled(false);

            pontosTeam2++;

            if (pontosTeam2 >= setsNecessarios && pontosTeam2 >= pontosTeam1 + 2) {
                addSet(2);
            }

        } else if (v == team2button && noEditMode) {

            pontosTeam2--;
            hideZeroScores();

        }

        // When addSet ran, it already reset both scores, so this shows 0-0.
        update();
        pushLiveState();
    }


    /**
     * Starts sharing: creates a livestream if none exists yet, then opens the system share sheet
     * with the score and the livestream code.
     */
    public void share(View view) {

        LiveStreamManager liveStreamManager = LiveStreamManager.instance;

        if (liveStreamManager.livestreamId == 0) {
            liveStreamManager.create();
        }

        // From now on every change pushes the state; the first push here sends the current score.
        shareLive = true;
        pushLiveState();

        String hashtag = getString(R.string.Footvolley);

        String shareText = String.format("%s - %d X %d - %s / %s %d %s https://scores.example/live?code=%d #VirtualScoreboard #%s",
                nameTeam1.getText(), pontosTeam1, pontosTeam2, nameTeam2.getText(), getString(R.string.ShareText1), liveStreamManager.livestreamId, getString(R.string.ShareText2), liveStreamManager.livestreamId, hashtag
        );

        Intent sendIntent = new Intent("android.intent.action.SEND");
        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TEXT", shareText);

        String shareBody = getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId;

        // The chooser title carries the code text, and ShareHelper shows the same text to the
        // user.
        startActivity(Intent.createChooser(sendIntent, shareBody));

        ShareHelper.showMessage(this, shareBody);
    }


    /**
     * finish() makes the next onPause see isFinishing() and save the game.
     */
    public void backButtonPressed(View v) {
        LiveStreamManager.instance.stop();
        finish();
    }

    /**
     * Toggles the button label between Edit and Done, then sets up the screen from the new label.
     * Done means the editor is now open.
     */
    public void edit(View v) {
        Button b = (Button) v;
        if (b.getText().toString().equals(getString(R.string.Edit))) {
            b.setText(getString(R.string.Done));
        } else if (b.getText().toString().equals(getString(R.string.Done))) {
            b.setText(getString(R.string.Edit));
        }

        // Entering edit mode: names become text fields, the team buttons become minus buttons, and
        // the set minus buttons appear.
        if (b.getText().toString().equals(getString(R.string.Done))) {

            noEditMode = true;
            nameTeam1.setVisibility(View.INVISIBLE);
            nameTeam2.setVisibility(View.INVISIBLE);
            changeNameTeam1.setVisibility(View.VISIBLE);
            changeNameTeam2.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            periodLabel.setVisibility(View.INVISIBLE);

            team1button.setText("-");
            team2button.setText("-");
            setsteam1button.setVisibility(View.VISIBLE);
            setsteam2button.setVisibility(View.VISIBLE);

            // Fills each field with the current name so editing starts from it.
            changeNameTeam1.setText(String.format("%s", nameTeam1.getText()));
            changeNameTeam2.setText(String.format("%s", nameTeam2.getText()));

            restartButton.setVisibility(View.INVISIBLE);

            changeNameTeam1.clearFocus();
            changeNameTeam2.clearFocus();
            // Hides any minus button whose value is already 0, so a count cannot be lowered below
            // zero.
            hideZeroScores();
        } else if (b.getText().toString().equals(getString(R.string.Edit))) {

            noEditMode = false;
            nameTeam1.setVisibility(View.VISIBLE);
            nameTeam2.setVisibility(View.VISIBLE);
            changeNameTeam1.setVisibility(View.INVISIBLE);
            changeNameTeam2.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            periodLabel.setVisibility(View.VISIBLE);

            team1button.setText("+");
            team2button.setText("+");
            team1button.setVisibility(View.VISIBLE);
            team2button.setVisibility(View.VISIBLE);
            setsteam1button.setVisibility(View.INVISIBLE);
            setsteam2button.setVisibility(View.INVISIBLE);

            // Leaving edit mode commits the typed names to the labels.
            nameTeam1.setText(changeNameTeam1.getText());
            nameTeam2.setText(changeNameTeam2.getText());

            // Brings back the restart button that entering edit mode hid, but only if the match is
            // over.
            if (bloqueado) {
                restartButton.setVisibility(View.VISIBLE);
            }

            // Any NullPointerException while hiding the keyboard only prints a stack trace, so
            // closing the editor still completes.
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            // Display settings are applied again after the editor closes.
            MyApplication.applyDisplaySettings(this);
        }
        pushLiveState();
    }


    /**
     * Clear button handler, reachable only while editing. It first closes the editor, then resets
     * the match.
     */
    public void clean(View view) {

        // Setting the label to Done makes edit() flip it to Edit and run the closing branch, which
        // also commits the typed names.
        editButton.setText(getString(R.string.Done));
        edit(editButton);

        // Names are left as they are; only the score, sets, period and lock are reset.
        pontosTeam1 = 0;
        pontosTeam2 = 0;
        sets1 = 0;
        sets2 = 0;
        quarto = 1;
        bloqueado = false;

        // Lets the match length be chosen again, since the first point disabled these buttons.
        segmentedButton1.setEnabled(true);
        segmentedButton2.setEnabled(true);
        segmentedButton3.setEnabled(true);

        restartButton.setVisibility(View.INVISIBLE);
        segmentedControl.setVisibility(View.VISIBLE);

        update();
        updateSets();
        updateQuarto();

        pushLiveState();
    }

    /**
     * Only records the choice. The buttons are disabled after the first point, so the value cannot
     * change mid-match from here.
     */
    public void segmentButtonPressed(View v) {

        if (v == segmentedButton1) {
            segmento = 1;
        } else if (v == segmentedButton2) {
            segmento = 2;
        } else if (v == segmentedButton3) {
            segmento = 3;
        }
    }

    /**
     * Gives a set to team 1 or 2, checks for the end of the match, and resets the points. Callers
     * push the live state after it returns.
     */
    public final void addSet(int team) {

        //Add set
        if (team == 1) {
            sets1++;
        } else if (team == 2) {
            sets2++;
        }

        updateSets();

        // After the match is over the period stays put even if more sets are added.
        if (!bloqueado) {
            quarto++;
            updateQuarto();
        }

        // The target equals segmento: with segmento 2, going from 1-1 to 2-1 in sets locks the
        // match and names team 1 as winner.
        if (segmento == 1) {

            if (sets1 == 1) {
                String alert = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));

                bloqueado = true;
                Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
            } else if (sets2 == 1) {
                String alert = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));

                bloqueado = true;
                Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
            }

        } else if (segmento == 2) {

            if (sets1 == 2) {
                String alert = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));

                bloqueado = true;
                Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
            } else if (sets2 == 2) {
                String alert = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));

                bloqueado = true;
                Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
            }

        } else if (segmento == 3) {

            if (sets1 == 3) {
                String alert = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam1.getText()));

                bloqueado = true;
                Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
            } else if (sets2 == 3) {
                String alert = String.format("%s\n%s", getString(R.string.End_Game), getString(R.string.sWins, nameTeam2.getText()));

                bloqueado = true;
                Toast.makeText(this, alert, Toast.LENGTH_LONG).show();
            }
        }

        // Checked after the branches, so it also runs again when a set is added to an already
        // finished match.
        if (bloqueado) {

            // A viewer does not log the result or get the restart button, but ActivityHelper is
            // still told the game finished.
            if (!isWatchingLive) {
                segmentedControl.setVisibility(View.INVISIBLE);
                restartButton.setVisibility(View.VISIBLE);
                Analytics.logGameFinished(sport);
            }

            ActivityHelper.onGameFinished(this);
        }

        // Clean
        pontosTeam1 = 0;
        pontosTeam2 = 0;
        update();
    }

    /**
     * Minus button for team 1 sets, visible only in edit mode.
     */
    public void team1SetsButtonPressed(View v) {

        sets1--;        //Remove set

        updateSets();

        // Clamps sets1 at 0 and hides this button once it reaches 0.
        hideZeroScores();
        // Undoes the lock unless a team still has the sets needed. With segmento 2, going from 2-1
        // to 1-1 unlocks; 2-2 would stay locked.
        bloqueado = bloqueado && (sets1 >= segmento || sets2 >= segmento);

        // The period steps back together with the removed set.
        quarto--;
        updateQuarto();

        pushLiveState();
    }

    /**
     * Mirror of team1SetsButtonPressed for team 2.
     */
    public void team2SetsButtonPressed(View v) {

        sets2--;        //Remove set

        updateSets();

        hideZeroScores();
        bloqueado = bloqueado && (sets1 >= segmento || sets2 >= segmento);

        quarto--;
        updateQuarto();

        pushLiveState();
    }

    //---------------------------------------------- Support ----------------------------------------------//


    public boolean shareLive = false;

    /**
     * Does nothing until sharing starts in share() or a loaded model had a livestream id.
     */
    public final void pushLiveState() {
        if (shareLive) {
            LiveStreamManager.instance.update(buildModel());
        }
    }

    /**
     * Snapshots the current state, including the label names and the manager's current livestream
     * id, for saving or streaming.
     */
    public final SportModel buildModel() {
        SportModel model = new SportModel();

        model.score1 = pontosTeam1;
        model.score2 = pontosTeam2;
        model.quarto = quarto;
        model.name1 = nameTeam1.getText().toString();
        model.name2 = nameTeam2.getText().toString();
        model.sport = sport;
        model.sets1 = sets1;
        model.sets2 = sets2;
        model.segment = segmento;
        // Stored in seconds since the epoch, not milliseconds.
        model.date = (System.currentTimeMillis() / 1000);
        model.livestreamId = LiveStreamManager.instance.livestreamId;

        return model;
    }

    /**
     * Copies a saved model into the fields and name labels. It does not refresh the score labels;
     * onCreate does that afterwards.
     */
    public final void loadModel(SportModel model) {

        quarto = model.quarto;
        pontosTeam1 = model.score1;
        pontosTeam2 = model.score2;
        sets1 = model.sets1;
        sets2 = model.sets2;
        segmento = model.segment;
        nameTeam1.setText(model.name1);
        nameTeam2.setText(model.name2);

        // Owner reopening a game that was being streamed: streaming resumes under the same id, so
        // later changes reach the existing viewers.
        if (model.livestreamId != 0 && !isWatchingLive) {
            shareLive = true;
            LiveStreamManager.instance.setLivestreamId(model.livestreamId);
        }
    }

    /**
     * Clamps each count at a minimum of 0 and hides its minus button at 0. Leaving the editor
     * shows the team buttons again, and entering it shows the set buttons again.
     */
    public final void hideZeroScores() {

        if (pontosTeam1 <= 0) {
            team1button.setVisibility(View.INVISIBLE);
            pontosTeam1 = 0;
        }
        if (pontosTeam2 <= 0) {
            team2button.setVisibility(View.INVISIBLE);
            pontosTeam2 = 0;
        }
        if (sets1 <= 0) {
            setsteam1button.setVisibility(View.INVISIBLE);
            sets1 = 0;
        }
        if (sets2 <= 0) {
            setsteam2button.setVisibility(View.INVISIBLE);
            sets2 = 0;
        }
    }

    /**
     * Viewer mode: hides every control that could change the score and shows the match length as
     * read-only.
     */
    public final void lockForLive() {
        shareButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.INVISIBLE);
        team1button.setVisibility(View.INVISIBLE);
        team2button.setVisibility(View.INVISIBLE);

        // Ticks the radio button that matches the streamed match length; at segmento 0 none is
        // ticked.
        if (segmento == 1) {
            segmentedButton1.toggle();
        } else if (segmento == 2) {
            segmentedButton2.toggle();
        } else if (segmento == 3) {
            segmentedButton3.toggle();
        }

        segmentedButton1.setEnabled(false);
        segmentedButton2.setEnabled(false);
        segmentedButton3.setEnabled(false);
    }

    /**
     * Shows the period as an ordinal (for example 2 becomes 2nd in English) where ICU
     * MessageFormat is available; older versions show the bare number.
     */
    public final void updateQuarto() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            periodLabel.setText(MessageFormat.format("{0,ordinal}", quarto));

        } else {
            periodLabel.setText(quarto + "");
        }
    }

    //---------------------------------------------- Activity Lifecycle ----------------------------------------------//

    @Override
    public final void onBackPressed() {
        // Leaving by the system back key stops the livestream just as the on-screen back button
        // does.
        super.onBackPressed();
        LiveStreamManager.instance.stop();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Settings are applied again on every return to the screen, so changes made elsewhere take
        // effect.
        MyApplication.applyDisplaySettings(this);
    }
}
