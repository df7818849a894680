/*
 * Runs a two-team cricket scoreboard screen. onCreate reads the over and out limits, a saved model
 * and live-watch flags from the launching intent, wires the views, then restores state first from
 * the model and then from the instance bundle. The scoring handlers add in normal mode and
 * subtract in edit mode, where hideZeroControls clamps counts at zero and hides the buttons for
 * totals already at zero. After a change, saveIfShared pushes a fresh SportModel to the live
 * stream once the game has been shared. When the activity finishes, onPause hands the old and new
 * models to the store; a spectator session hides the scoring controls and attaches a live
 * listener.
 */
package com.lanvobex.virtualscoreboard.Sports;

import util.BundleHelper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import intents.IntentFactory;

import com.lanvobex.virtualscoreboard.Models.SportModel;
import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import base.BaseActivity;

import ads.AdManager;

import services.LiveStreamManager;
import services.ScoreboardStore;
import services.ShareHelper;

import live.LiveListener;

public class CricketActivity extends BaseActivity {

    /**
     * Each team has three score buttons, worth 1, 4 and 6 runs in that order, which add or
     * subtract depending on isEditing.
     */
    public Button team1Button1, team1Button2, team1Button3, team2Button1, team2Button2, team2Button3;
    public Button clearButton, editButton, restartButton, outsTeam1Button, outsTeam2Button, oversButton;
    public Button backButton, shareButton;
    public TextView nameTeam1Label, nameTeam2Label, scoreTeam1Label, scoreTeam2Label;
    public TextView outsTeam1Label, outsTeam2Label, oversLabel;
    public EditText changeNameTeam1Field, changeNameTeam2Field;

    /**
     * True while the edit button reads Done; it turns every scoring handler from adding into
     * subtracting.
     */
    public boolean isEditing;
    public static final int ZERO = 0;
    /**
     * currentTeam holds 1 or 2 and toggles when overs reach maxOvers or a team's outs reach
     * maxOuts; the two limits come from the intent and are not changed afterwards.
     */
    public int score1, score2, outs1, outs2, currentTeam, overs, maxOvers, maxOuts;

    public String sport = "Cricket";

    /**
     * The model this game was resumed from, or null; on finish it is handed to the store together
     * with a fresh snapshot.
     */
    public SportModel savedState;
    /**
     * hasShared gates every push in saveIfShared; isWatchingLive marks a read-only spectator view
     * of someone else's stream.
     */
    public boolean hasShared = false, isWatchingLive = false;
    public int livestreamId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cricket);

        Analytics.logSport(sport);

        ScoreboardStore scoreboardStore = ScoreboardStore.instance;
        scoreboardStore.selectSport(sport);

        AdManager adManager = AdManager.instance;

        // An ad is shown only on a fresh create with no saved bundle, only when the intent does
        // not turn it off (it defaults to on), and only if AdManager has not shown one yet, so
        // recreation after rotation skips it.
        if(!adManager.hasShownAd && getIntent().getBooleanExtra("firstOpenAd",true) && savedInstanceState == null) {
            adManager.showAd(this, getIntent().getExtras());
        }

        MyApplication.refreshActivity(this);

        // The limits arrive as doubles and are truncated, for example 20.0 becomes 20; a missing
        // extra gives 0.
        maxOvers = (int) getIntent().getDoubleExtra("cricket_overs", 0.0);
        maxOuts = (int) getIntent().getDoubleExtra("cricket_outs", 0.0);
        //Live
        isWatchingLive = getIntent().getBooleanExtra("isWatchingLive", false);
        livestreamId = getIntent().getIntExtra("livestreamId",0);
        savedState = (SportModel)getIntent().getSerializableExtra("saveState");

        team1Button1 = findViewById(R.id.team1button1);
        team1Button2 = findViewById(R.id.team1button2);
        team1Button3 = findViewById(R.id.team1button3);
        team2Button1 = findViewById(R.id.team2button1);
        team2Button2 = findViewById(R.id.team2button2);
        team2Button3 = findViewById(R.id.team2button3);
        outsTeam1Button = findViewById(R.id.outsTeam1Button);
        outsTeam2Button = findViewById(R.id.outsTeam2Button);
        oversButton = findViewById(R.id.oversButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        editButton = findViewById(R.id.editButton);
        clearButton = findViewById(R.id.clearButton);
        restartButton = findViewById(R.id.restartButton);
        nameTeam1Label = findViewById(R.id.nameTeam1);
        nameTeam2Label = findViewById(R.id.nameTeam2);
        scoreTeam1Label = findViewById(R.id.scoreTeam1);
        scoreTeam2Label = findViewById(R.id.scoreTeam2);
        outsTeam1Label = findViewById(R.id.outsTeam1Label);
        outsTeam2Label = findViewById(R.id.outsTeam2Label);
        oversLabel = findViewById(R.id.oversLabel);
        changeNameTeam1Field = findViewById(R.id.changeNameTeam1Field);
        changeNameTeam2Field = findViewById(R.id.changeNameTeam2Field);

        AlphaTouchListener listener = new AlphaTouchListener();
        team1Button1.setOnTouchListener(listener);
        team1Button2.setOnTouchListener(listener);
        team1Button3.setOnTouchListener(listener);
        team2Button1.setOnTouchListener(listener);
        team2Button2.setOnTouchListener(listener);
        team2Button3.setOnTouchListener(listener);
        outsTeam1Button.setOnTouchListener(listener);
        outsTeam2Button.setOnTouchListener(listener);
        oversButton.setOnTouchListener(listener);
        backButton.setOnTouchListener(listener);
        shareButton.setOnTouchListener(listener);
        editButton.setOnTouchListener(listener);
        clearButton.setOnTouchListener(listener);
        restartButton.setOnTouchListener(listener);

        // Defaults are set first so that restoreModel and the bundle below can overwrite them.
        score1 = 0;
        score2 = 0;
        outs1 = 0;
        outs2 = 0;
        currentTeam = 1;
        overs = 0;

        // The model is restored before the bundle, so after a rotation the bundle's counters and
        // names replace the model's.
        if(savedState != null) {
            restoreModel(savedState);
        }

        if(savedInstanceState != null) {
            score1 = savedInstanceState.getInt("score1");
            score2 = savedInstanceState.getInt("score2");
            overs = savedInstanceState.getInt("overs");
            outs1 = savedInstanceState.getInt("outs1");
            outs2 = savedInstanceState.getInt("outs2");
            currentTeam = savedInstanceState.getInt("currentTeam");
            // If the key is absent, hasShared keeps its current value, which restoreModel may
            // already have set to true.
            hasShared = savedInstanceState.getBoolean("hasShared", hasShared);
            nameTeam1Label.setText(savedInstanceState.getString("name1"));
            nameTeam2Label.setText(savedInstanceState.getString("name2"));
        }

        // The score, over and out labels are written only here, after both restore steps, because
        // those steps set the fields without touching these views.
        refreshScores();
        refreshOversAndOuts();

        // A spectator gets no scoring, editing or sharing buttons, so nothing on this screen
        // changes the counters locally.
        if(isWatchingLive) {
            shareButton.setVisibility(View.INVISIBLE);
            editButton.setVisibility(View.INVISIBLE);
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            oversButton.setVisibility(View.INVISIBLE);
            outsTeam1Button.setVisibility(View.INVISIBLE);
            outsTeam2Button.setVisibility(View.INVISIBLE);

            LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.joinLivestream(livestreamId);
            liveStreamManager.setListener(new LiveListener(this));
        }
    }

    /**
     * The tapped view is matched by identity against the six score buttons, and isEditing picks
     * the sign. Example in edit mode: score1 is 3, tapping the -4 button gives -1, and
     * hideZeroControls resets it to 0 and hides team 1's buttons. A view matching none of them
     * changes nothing but still refreshes and saves.
     */
    @SuppressWarnings("ConstantConditions")
    public void addRemovePontos(View v) {
        if (v == team1Button1 && !isEditing) {
            score1++;
        } else if (v == team1Button1 && isEditing) {
            score1--;
            hideZeroControls();
        } else if (v == team1Button2 && !isEditing) {
            score1 = score1 + 4;
        } else if (v == team1Button2 && isEditing) {
            score1 = score1 - 4;
            hideZeroControls();

        } else if (v == team1Button3 && !isEditing) {
            score1 = score1 + 6;
        } else if (v == team1Button3 && isEditing) {
            score1 = score1 - 6;
            hideZeroControls();
        } else if (v == team2Button1 && !isEditing) {
            score2++;
        } else if (v == team2Button1 && isEditing) {
            score2--;
            hideZeroControls();
        } else if (v == team2Button2 && !isEditing) {
            score2 = score2 + 4;
        } else if (v == team2Button2 && isEditing) {
            score2 = score2 - 4;
            hideZeroControls();
        } else if (v == team2Button3 && !isEditing) {
            score2 = score2 + 6;
        } else if (v == team2Button3 && isEditing) {
            score2 = score2 - 6;
            hideZeroControls();
        }
        refreshScores();

        saveIfShared();
    }

    /**
     * Example with maxOvers 20: overs at 19 becomes 20, equals the limit, shows the change-teams
     * toast, resets to 0 and toggles currentTeam. Because the test is equality, only the exact
     * step reaching the limit triggers it. Subtracting in edit mode does not undo a team switch.
     */
    public void addRemoveOvers(View v) {
        if (!isEditing) {
            overs++;
            if (overs == maxOvers) {
                Toast.makeText(this, String.format("%s", getString(R.string.Change_Teams_Text)), Toast.LENGTH_LONG).show();
                overs = 0;
                if (currentTeam == 1) {
                    currentTeam = 2;
                } else {
                    currentTeam = 1;
                }
            }
        } else {
            overs--;
            hideZeroControls();
        }
        // Only the overs label is updated, since scores and outs are untouched here.
        oversLabel.setText("" + overs);

        saveIfShared();
    }

    /**
     * Unlike overs, outs are not reset when the limit is reached. Example with maxOuts 10: outs1
     * going from 9 to 10 shows the toast and toggles currentTeam, while later taps to 11 and
     * beyond do not toggle again.
     */
    public void addRemoveOuts(View v) {
        if (!isEditing) {
            if (v == outsTeam1Button) {
                outs1++;
                if (outs1 == maxOuts) {
                    Toast.makeText(this, String.format("%s", getString(R.string.Change_Teams_Text)), Toast.LENGTH_LONG).show();
                    if (currentTeam != 1) {
                        currentTeam = 1;
                    } else {
                        currentTeam = 2;
                    }
                }
            } else if (v == outsTeam2Button) {
                outs2++;
                if (outs2 == maxOuts) {
                    Toast.makeText(this, String.format("%s", getString(R.string.Change_Teams_Text)), Toast.LENGTH_LONG).show();
                    if (currentTeam != 1) {
                        currentTeam = 1;
                    } else {
                        currentTeam = 2;
                    }
                }
            }
        } else {
            // In edit mode only the tapped team's outs drop; hideZeroControls then clamps the
            // count at 0 and hides that button once it reaches zero.
            if(v == outsTeam1Button)
                outs1--;
            else if(v == outsTeam2Button)
                outs2--;
            hideZeroControls();
        }
        outsTeam1Label.setText("" + outs1);
        outsTeam2Label.setText("" + outs2);

        saveIfShared();
    }

    /**
     * Stops the live stream and finishes; because the activity is then finishing, onPause saves
     * the game to the store.
     */
    public void backButtonPressed(View v) {
        // stop live
        LiveStreamManager.instance.stopLivestream();

        finish();
    }

    /**
     * The edit button's text is set to Done first, so that the edit call flips it to Edit and
     * always leaves edit mode: it restores the plus buttons and copies the typed names into the
     * labels before the counters are zeroed.
     */
    public void clean(View v) {
        editButton.setText(getString(R.string.Done));
        edit(editButton);
        score1 = ZERO;
        score2 = ZERO;
        currentTeam = 1;
        overs = ZERO;
        outs1 = ZERO;
        outs2 = ZERO;
        refreshScores();
        refreshOversAndOuts();
        restartButton.setVisibility(View.INVISIBLE);

        saveIfShared();
    }

    /**
     * The mode is held in the button's own text: Edit switches to Done and enters editing, Done
     * switches to Edit and leaves it. Text matching neither string is left as it is, and the
     * branches below then follow whatever the button shows.
     */
    public void edit(View v) {
        Button b = (Button) v;
        String sDone = b.getText().toString();
        String sEdit = getString(R.string.Edit);

        if (sDone.equals(sEdit)) {
            sDone = getString(R.string.Done);
            b.setText(sDone);
        } else if (sDone.equals(getString(R.string.Done))) {
            sDone = getString(R.string.Edit);
            b.setText(sDone);
        }

        // Entering edit mode: the name fields take the current label text, the buttons show minus
        // signs, and hideZeroControls hides any subtract button whose count is already zero.
        if (b.getText().toString().equals(getString(R.string.Done))) {
            isEditing = true;
            nameTeam1Label.setVisibility(View.INVISIBLE);
            nameTeam2Label.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.setVisibility(View.VISIBLE);
            changeNameTeam2Field.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            clearButton.setVisibility(View.VISIBLE);
            oversButton.setVisibility(View.VISIBLE);
            outsTeam1Button.setVisibility(View.VISIBLE);
            outsTeam2Button.setVisibility(View.VISIBLE);
            team1Button1.setText("-1");
            team1Button2.setText("-4");
            team1Button3.setText("-6");
            team2Button1.setText("-1");
            team2Button2.setText("-4");
            team2Button3.setText("-6");
            outsTeam1Button.setText("-");
            outsTeam2Button.setText("-");
            oversButton.setText("-");
            changeNameTeam1Field.setText(String.format("%s", nameTeam1Label.getText()));
            changeNameTeam2Field.setText(String.format("%s", nameTeam2Label.getText()));
            restartButton.setVisibility(View.INVISIBLE);
            shareButton.setVisibility(View.INVISIBLE);
            changeNameTeam1Field.clearFocus();
            changeNameTeam2Field.clearFocus();
            hideZeroControls();
        } else if (b.getText().toString().equals(getString(R.string.Edit))) {
            isEditing = false;
            nameTeam1Label.setVisibility(View.VISIBLE);
            nameTeam2Label.setVisibility(View.VISIBLE);
            changeNameTeam1Field.setVisibility(View.INVISIBLE);
            changeNameTeam2Field.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.INVISIBLE);
            clearButton.setVisibility(View.INVISIBLE);
            team1Button1.setText("+1");
            team1Button2.setText("+4");
            team1Button3.setText("+6");
            team2Button1.setText("+1");
            team2Button2.setText("+4");
            team2Button3.setText("+6");
            oversButton.setText("+");
            outsTeam1Button.setText("+");
            outsTeam2Button.setText("+");
            team1Button1.setVisibility(View.VISIBLE);
            team1Button2.setVisibility(View.VISIBLE);
            team1Button3.setVisibility(View.VISIBLE);
            team2Button1.setVisibility(View.VISIBLE);
            team2Button2.setVisibility(View.VISIBLE);
            team2Button3.setVisibility(View.VISIBLE);
            outsTeam1Button.setVisibility(View.VISIBLE);
            outsTeam2Button.setVisibility(View.VISIBLE);
            oversButton.setVisibility(View.VISIBLE);
            nameTeam1Label.setText(changeNameTeam1Field.getText());
            nameTeam2Label.setText(changeNameTeam2Field.getText());
            shareButton.setVisibility(View.VISIBLE);

            //hide keyboard
            try {
                // If the service lookup yields null, the NullPointerException is caught and
                // printed, and the mode change still completes.
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(),0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            MyApplication.refreshActivity(this);
        }

        // Renamed teams and corrected counts reach the stream only after the game has been shared.
        saveIfShared();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.refreshActivity(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The save runs only when the activity is finishing, not when it is merely backgrounded or
        // recreated. hasChanges is true when any counter is nonzero and this is not a spectator
        // session; for example, overs 3 with everything else 0 gives true.
        if(isFinishing()) {
            boolean hasChanges = ((score1 != 0 || score2 != 0 || outs1 != 0 || outs2 != 0 || overs != 0) && !isWatchingLive);

            ScoreboardStore scoreboardStore = ScoreboardStore.instance;
            scoreboardStore.save(hasChanges, this.savedState, createModel());
        }
    }

    @Override
    public final void onBackPressed() {
        // Default back handling finishes the activity; the live stream is stopped after that.
        super.onBackPressed();

        // stop live
        LiveStreamManager.instance.stopLivestream();
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // These keys must match the ones onCreate reads back after recreation.
        savedInstanceState.putInt("score1", score1);
        savedInstanceState.putInt("score2", score2);
        savedInstanceState.putInt("overs", overs);
        savedInstanceState.putInt("outs1", outs1);
        savedInstanceState.putInt("outs2", outs2);
        savedInstanceState.putInt("currentTeam", currentTeam);
        savedInstanceState.putBoolean("hasShared", hasShared);
        // Team names are stored under the name1 and name2 keys that onCreate reads back.
        BundleHelper.putText(nameTeam1Label, savedInstanceState, "name1");
        BundleHelper.putText(nameTeam2Label, savedInstanceState, "name2");
        super.onSaveInstanceState(savedInstanceState);
    }

    // SHARE
    public void share(View v) {
        // create live string and alert
        LiveStreamManager liveStreamManager = LiveStreamManager.instance;
        // A stream is created only when the manager holds no id (0); otherwise the current one is
        // reused, so sharing twice gives the same code.
        if(liveStreamManager.livestreamId == 0) {
            liveStreamManager.createLivestream();
        }

        // The flag is set before saveIfShared so that this first push goes out now and every later
        // change follows.
        hasShared = true;
        saveIfShared();

        // The message carries both names, both scores and the stream id, which appears twice, plus
        // hashtags including the sport name.
        String sportName = getString(R.string.Cricket);

        // Share link
        Intent sendIntent = IntentFactory.create("android.intent.action.SEND", "text/plain", "android.intent.extra.TEXT",
                String.format("%s - %d X %d - %s / %s %d %s https://livegame.example/live?code=%d" +
                                " #VirtualScoreboard #%s", nameTeam1Label.getText(), score1, score2,
                        nameTeam2Label.getText(), getString(R.string.ShareText1), liveStreamManager.livestreamId,
                        getString(R.string.ShareText2), liveStreamManager.livestreamId, sportName));

        // The chooser title and the follow-up alert both show the stream code.
        Intent shareIntent = Intent.createChooser(sendIntent, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId);
        startActivity(shareIntent);
        ShareHelper.showAlert(this, getString(R.string.CodeAlert) + " " + liveStreamManager.livestreamId);
    }

    /**
     * Concatenating with "" turns each int into decimal text for the label.
     */
    public final void refreshOversAndOuts() {
        oversLabel.setText("" + overs);
        outsTeam1Label.setText("" + outs1);
        outsTeam2Label.setText("" + outs2);
    }

    public final void refreshScores() {
        scoreTeam1Label.setText("" + score1);
        scoreTeam2Label.setText("" + score2);
    }

    /**
     * The snapshot takes names from the labels rather than the edit fields, so names typed during
     * edit mode are included only after leaving it. The date is in whole seconds since the epoch,
     * and livestreamId is the manager's current id.
     */
    public final SportModel createModel() {
        SportModel m = new SportModel();
        m.score1 = score1;
        m.score2 = score2;
        m.overs = overs;
        m.outs1 = outs1;
        m.outs2 = outs2;
        m.currentTeam = currentTeam;
        m.name1 = nameTeam1Label.getText().toString();
        m.name2 = nameTeam2Label.getText().toString();
        m.sport = sport;
        m.date = System.currentTimeMillis() / 1000L;
        m.livestreamId = LiveStreamManager.instance.livestreamId;

        return m;
    }

    /**
     * Does nothing until the game is shared; after that, each call sends a complete new snapshot.
     */
    public final void saveIfShared() {
        if(hasShared) {
            LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.updateLivestream(createModel());
        }
    }

    /**
     * Only the name labels are updated here; the caller must refresh the score, over and out
     * labels. Sharing resumes only when the model carries a nonzero stream id and the user is not
     * a spectator.
     */
    public final void restoreModel(SportModel model) {
        score1 = model.score1;
        score2 = model.score2;
        overs = model.overs;
        outs1 = model.outs1;
        outs2 = model.outs2;
        currentTeam = model.currentTeam;
        nameTeam1Label.setText(model.name1);
        nameTeam2Label.setText(model.name2);

        // check if it needs to resume sharing
        if(model.livestreamId != 0 && !isWatchingLive) {
            hasShared = true;
            LiveStreamManager liveStreamManager = LiveStreamManager.instance;
            liveStreamManager.joinLivestream(model.livestreamId);
        }
    }

    /**
     * Clamps each counter at zero and hides the buttons for any counter at zero; it is called only
     * in edit mode, where those buttons subtract. Example: score2 is 2, tapping -4 gives -2, which
     * is reset to 0, and team 2's three buttons are hidden until edit mode ends.
     */
    public final void hideZeroControls() {
        if(score1 <= 0) {
            team1Button1.setVisibility(View.INVISIBLE);
            team1Button2.setVisibility(View.INVISIBLE);
            team1Button3.setVisibility(View.INVISIBLE);
            score1 = 0;
        }
        if(score2 <= 0) {
            team2Button1.setVisibility(View.INVISIBLE);
            team2Button2.setVisibility(View.INVISIBLE);
            team2Button3.setVisibility(View.INVISIBLE);
            score2 = 0;
        }
        if(overs <= 0) {
            oversButton.setVisibility(View.INVISIBLE);
            overs = 0;
        }
        if(outs1 <= 0) {
            outsTeam1Button.setVisibility(View.INVISIBLE);
            outs1 = 0;
        }
        if(outs2 <= 0) {
            outsTeam2Button.setVisibility(View.INVISIBLE);
            outs2 = 0;
        }
    }
}
