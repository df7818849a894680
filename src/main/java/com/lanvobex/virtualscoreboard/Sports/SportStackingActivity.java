/*
 * Runs a two-handed stacking stopwatch. The left and right pads each track whether their hand is
 * down, and both hands down on a stopped timer zeroes the count so that lifting either hand starts
 * a 10 ms tick. Both hands down again while it runs stops it. Ticks fire on a background Timer but
 * change hundredths and redraw on the UI thread, so all state is touched on one thread. The edit
 * button switches between timing mode and a mode that shows only the back button, and entering
 * that mode stops the clock.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;

import f.g_2;

import ads.AdManager;

import storage.ScoreboardStore;

import java.util.Timer;
import java.util.TimerTask;

public class SportStackingActivity extends g_2 {
    public String screenName = "SportStacking";
    public ImageButton leftButton, rightButton;
    public Button editButton, backButton;
    /**
     * Elapsed time in hundredths of a second; each tick adds one.
     */
    public int hundredths;
    public boolean timerRunning, leftHandDown, rightHandDown;
    public TextView secondsLabel, decimalLabel;
    public Timer timer;
    // Set when both hands are down on a stopped timer; the timer starts once a hand is lifted
    public boolean stackInProgress;

    /**
     * Splits the count into whole seconds and a two-digit fraction: 1234 shows "12" and ".34", and
     * 5 shows "0" and ".05".
     */
    public final void updateDisplay() {
        secondsLabel.setText(String.format("%d", hundredths / 100));
        decimalLabel.setText(String.format(".%02d", hundredths % 100));
    }

    /**
     * Toggles the clock: it starts a new Timer when stopped and cancels it when running; the view
     * argument is unused, so the touch listeners pass null.
     */
    public void startTimer(View view) {
        if (!timerRunning) {
            timerRunning = true;

            // A cancelled Timer cannot be rescheduled, so each start creates a new one.
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the Timer's own thread; posting to the UI thread keeps
                    // the counter and TextView updates on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hundredths++;
                            updateDisplay();
                        }
                    });
                }
            };
            // The first tick comes after 10 ms, then one every 10 ms; fixed rate catches up after
            // delays instead of drifting.
            timer.scheduleAtFixedRate(timerTask, 10, 10);
        } else {
            if (timer != null) {
                timer.cancel();
            }
            timerRunning = false;
        }
    }

    /**
     * Flips the label between Edit and Done, then acts on the new label; a label matching neither
     * leaves everything unchanged.
     */
    public void edit(View view) {
        Button button = (Button) view;
        if (button.getText().toString().equals(getString(R.string.Edit))) {
            button.setText(getString(R.string.Done));
        } else if (button.getText().toString().equals(getString(R.string.Done))) {
            button.setText(getString(R.string.Edit));
        }
        // Entering Done stops the clock and hides both pads, so no new run can start while
        // editing.
        if (button.getText().toString().equals(getString(R.string.Done))) {
            if (timer != null) {
                timer.cancel();
            }
            timerRunning = false;
            backButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        } else if (button.getText().toString().equals(getString(R.string.Edit))) {
            backButton.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            // Leaving edit mode reapplies the application's settings to this screen.
            MyApplication.applySettings(this);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_stacking);

        Analytics.logScreen(screenName);
        ScoreboardStore.instance.recordScreen(screenName);

        AdManager adManager = AdManager.instance;
        // Shows an ad only on a fresh launch with no saved state, when none is already showing and
        // the intent does not set firstOpenAd to false.
        if (!adManager.isShowingAd && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null)
            adManager.showAdIfAvailable(this, getIntent().getExtras());

        MyApplication.applySettings(this);

        leftButton = (ImageButton) findViewById(R.id.leftButton);
        rightButton = (ImageButton) findViewById(R.id.rightButton);
        editButton = (Button) findViewById(R.id.editButton);
        backButton = (Button) findViewById(R.id.backButton);
        secondsLabel = (TextView) findViewById(R.id.secondsLabel);
        decimalLabel = (TextView) findViewById(R.id.decimalLabel);

        AlphaTouchListener touchListener = new AlphaTouchListener();
        editButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);

        // The two pad listeners mirror each other with the hand roles swapped; the second hand to
        // go down decides the action.
        View.OnTouchListener leftTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.setAlpha((float) 0.2);
                        view.invalidate();

                        leftHandDown = true;
                        // With both hands down, a running clock stops and keeps its time, while a
                        // stopped one resets to zero and arms the start.
                        if (rightHandDown) {
                            if (timerRunning) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timerRunning = false;
                            } else {
                                stackInProgress = true;
                                hundredths = 0;
                                updateDisplay();
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        view.setAlpha(1);
                        view.invalidate();

                        leftHandDown = false;
                        // Lifting either hand from the armed state starts the timer; clearing the
                        // flag keeps the other hand's release from toggling it off again.
                        if (stackInProgress) {
                            startTimer(null);
                            stackInProgress = false;
                        }
                        break;
                    }
                }
                // Returning false also leaves the event to the view's own handling.
                return false;
            }
        };
        leftButton.setOnTouchListener(leftTouchListener);

        View.OnTouchListener rightTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        view.setAlpha((float) 0.2);
                        view.invalidate();

                        rightHandDown = true;
                        if (leftHandDown) {
                            if (timerRunning) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                timerRunning = false;
                            } else {
                                stackInProgress = true;
                                hundredths = 0;
                                updateDisplay();
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        view.setAlpha(1);
                        view.invalidate();

                        rightHandDown = false;
                        if (stackInProgress) {
                            startTimer(null);
                            stackInProgress = false;
                        }
                        break;
                    }
                }
                return false;
            }
        };
        rightButton.setOnTouchListener(rightTouchListener);

        // Starts stopped at zero with no hands down, so the display first reads "0" and ".00".
        hundredths = 0;
        timerRunning = false;
        stackInProgress = false;
        leftHandDown = false;
        rightHandDown = false;

        updateDisplay();
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.applySettings(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from posting updates after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        timerRunning = false;
        super.onDestroy();
    }

    public void backButtonPressed(View view) {
        finish();
    }
}
