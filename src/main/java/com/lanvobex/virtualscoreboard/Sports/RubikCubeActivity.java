/*
 * Runs a cube-solving stopwatch counted in hundredths of a second and driven by two touch pads.
 * Pressing both pads arms a fresh run while the clock is stopped, or stops it while running;
 * releasing either pad while armed starts it. A java.util.Timer fires every 10 ms on its own
 * thread and posts each increment to the UI thread, so elapsedCentiseconds and the labels change
 * only there. The edit button hides the pads and shows the back button until it is pressed again.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import ads.AdManager;

import analytics.Analytics;

import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import managers.ScoreboardStore;

import java.util.Timer;
import java.util.TimerTask;

public class RubikCubeActivity extends g_2 {

    /**
     * leftPressed and rightPressed track which pads are held; pendingStart means both were held
     * while stopped, so the next release starts the run.
     */
    public boolean leftPressed;
    public boolean rightPressed;
    public boolean timerRunning;
    public boolean pendingStart;
    public String sportName = "RubikCube";
    /**
     * Elapsed time in hundredths of a second; zeroed only when a new run is armed.
     */
    public int elapsedCentiseconds;

    public ImageButton leftButton;
    public ImageButton rightButton;
    public Button editButton;
    public Button backButton;

    public TextView secondsLabel, decimalLabel;

    /**
     * Replaced on each start, because a cancelled java.util.Timer cannot schedule again.
     */
    public Timer stopwatchTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubik_cube);

        Analytics.logSport(sportName);

        ScoreboardStore.instance.registerSport(sportName);

        // Carrega anúncio caso seja a primeira vez abrindo o esporte
        AdManager adManager = AdManager.instance;
        if (!adManager.adShown) {
            if(getIntent().getBooleanExtra("firstOpenAd", true)) {
                if(savedInstanceState == null) {
                    adManager.loadAd(this, getIntent().getExtras());
                }
            }
        }

        MyApplication.applySettings(this);

        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);
        editButton = findViewById(R.id.editButton);
        backButton = findViewById(R.id.backButton);

        secondsLabel = findViewById(R.id.secondsLabel);
        decimalLabel = findViewById(R.id.decimalLabel);

        RubikCubeActivity.TouchAlphaListener touchAlphaListener = new RubikCubeActivity.TouchAlphaListener();
        editButton.setOnTouchListener(touchAlphaListener);
        backButton.setOnTouchListener(touchAlphaListener);

        //noinspection Convert2Lambda
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    {
                        float alpha = 0.2f;
                        v.setAlpha(alpha);
                        v.invalidate();
                        if (v == leftButton) {
                            leftPressed = true;
                            if (rightPressed) {
                                if (timerRunning) {
                                    // Stopping keeps the reached time on screen.
                                    if (stopwatchTimer != null) { stopwatchTimer.cancel(); }
                                    timerRunning = false;
                                } else {
                                    pendingStart = true;
                                    elapsedCentiseconds = 0;
                                    updateLabels();
                                }
                            }
                        } else if (v == rightButton) {
                            rightPressed = true;
                            if (leftPressed) {
                                if (timerRunning) {
                                    if (stopwatchTimer != null) { stopwatchTimer.cancel(); }
                                    timerRunning = false;
                                } else {
                                    pendingStart = true;
                                    elapsedCentiseconds = 0;
                                    updateLabels();
                                }
                            }
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    {
                        float alpha = 1.0f;
                        v.setAlpha(alpha);
                        v.invalidate();
                        if (v == leftButton) {
                            leftPressed = false;
                            // Whichever pad is released first starts the run; clearing
                            // pendingStart afterwards keeps the second release from starting it
                            // again.
                            if (pendingStart) {
                                startTimer(null);
                                pendingStart = false;
                            }
                        } else if (v == rightButton) {
                            rightPressed = false;
                            if (pendingStart) {
                                startTimer(null);
                                pendingStart = false;
                            }
                        }
                        break;
                    }
                }
                // Returns false so the pads keep their normal touch handling.
                return false;
            }
        };

        leftButton.setOnTouchListener(onTouchListener);
        rightButton.setOnTouchListener(onTouchListener);

        elapsedCentiseconds = 0;
        timerRunning = false;
        pendingStart = false;
        leftPressed = false;
        rightPressed = false;

        updateLabels();
    }

    public void startTimer(View sender) {
        // Also works as a toggle; from the pads it is reached only when armed, which happens only
        // while stopped, so there it always starts.
        if (!timerRunning) {
            timerRunning = true;
            stopwatchTimer = new Timer();
            //noinspection Convert2Lambda
            TimerTask task = new TimerTask() {
                public void run() {
                    // The Timer thread must not touch views, so the count and the labels are
                    // updated on the UI thread.
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        public void run() {
                            elapsedCentiseconds++;
                            updateLabels();
                        }
                    });
                }
            };
            // First tick after 10 ms, then every 10 ms at a fixed rate, so late ticks are caught
            // up instead of drifting.
            stopwatchTimer.scheduleAtFixedRate(task, 10, 10);
        } else {
            if (stopwatchTimer != null) { stopwatchTimer.cancel(); }
            timerRunning = false;
        }
    }

    public final void updateLabels() {
        // Example: 1234 hundredths shows "12" and ".34".
        int seconds = elapsedCentiseconds / 100;
        int decimals = elapsedCentiseconds % 100;

        secondsLabel.setText(String.format("%d", seconds));
        decimalLabel.setText(String.format(".%02d", decimals));
    }

    public void edit(View sender) {

        Button b = (Button) sender;
            // Muda o texto do botão para "Feito"
        if (b.getText().toString().equals(getString(R.string.Edit))) {
            b.setText(getString(R.string.Done));
        } else if (b.getText().toString().equals(getString(R.string.Done))) {
            b.setText(getString(R.string.Edit));
        }

        if (b.getText().toString().equals(getString(R.string.Done))) {
            // Entering edit mode stops a running clock but keeps its time on screen.
            if (stopwatchTimer != null) { stopwatchTimer.cancel(); }
            timerRunning = false;

            backButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
        } else if (b.getText().toString().equals(getString(R.string.Edit))) {
            backButton.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);

            // Settings are applied again on leaving edit mode, as in onCreate and onResume.
            MyApplication.applySettings(this);
        }
    }

    public void backButtonPressed(View view) {
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();

        MyApplication.applySettings(this);
    }

    @Override
    public void onDestroy() {
        // The timer is cancelled before super so no further ticks are scheduled for a destroyed
        // activity.
        if (stopwatchTimer != null) { stopwatchTimer.cancel(); }
        timerRunning = false;
        super.onDestroy();
    }

    // Alfa do botão ao ser clicado
    public static final class TouchAlphaListener implements View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves each event unconsumed, so the button's click handling still
            // runs after the alpha change.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(.2f);
                    v.invalidate();
                    return false;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    v.invalidate();
                    return false;
            }
            return false;
        }
    }
}
