/*
 * Runs a football play clock that counts down in tenths of a second from one of two presets read
 * from the intent and sounds a horn at zero. startTimer and stopTimer share the handler, timer and
 * running fields. A start posts a runnable that creates and starts a CountDownTimer 100 ms later,
 * and a stop clears that pending runnable and cancels the timer. The preset buttons and edit mode
 * change currentSeconds and defaultSeconds, and updateDisplay redraws from currentSeconds after
 * each change.
 */
package com.lanvobex.virtualscoreboard.Sports;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import ads.AdManager;

import analytics.Analytics;

import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import f.g_2;

import helpers.LiveStreamManager;
import helpers.ScoreboardStore;

public class PlayClockActivity extends g_2 {
    public Handler handler;
    public CountDownTimer timer;
    /**
     * All four hold tenths of a second: currentSeconds is what is shown and counted down, and
     * defaultSeconds is what a start from zero reloads.
     */
    public int leftSeconds, rightSeconds, defaultSeconds, currentSeconds;
    public Button leftButton, rightButton, editButton, backButton;
    public ImageButton playButton;
    public boolean running;
    public EditText secondsEditText;
    public TextView secondsLabel, decimalLabel;
    public MediaPlayer horn;
    public String sport = "PlayClockFootball";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_clock);
        Analytics.logScreen(sport);
        ScoreboardStore.INSTANCE.setSport(sport);

        AdManager adManager = AdManager.INSTANCE;
        if (!adManager.shown && getIntent().getBooleanExtra("firstOpenAd", true) && savedInstanceState == null) {
            adManager.show(this, getIntent().getExtras());
        }
        MyApplication.applyTheme(this);

        // Presets arrive as doubles and are truncated; the buttons show them in whole seconds,
        // e.g. 250 shows as 25.
        leftSeconds = (int) getIntent().getDoubleExtra("football_playclock_button1", 0);
        rightSeconds = (int) getIntent().getDoubleExtra("football_playclock_button2", 0);

        leftButton = (Button) findViewById(R.id.leftButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        editButton = (Button) findViewById(R.id.editButton);
        backButton = (Button) findViewById(R.id.backButton);
        playButton = (ImageButton) findViewById(R.id.playButton);
        secondsLabel = (TextView) findViewById(R.id.secondsLabel);
        decimalLabel = (TextView) findViewById(R.id.decimalLabel);
        secondsEditText = (EditText) findViewById(R.id.secondsEditText);

        PlayClockActivity$TouchFadeListener touchListener = new PlayClockActivity$TouchFadeListener();

        leftButton.setOnTouchListener(touchListener);
        rightButton.setOnTouchListener(touchListener);
        editButton.setOnTouchListener(touchListener);
        backButton.setOnTouchListener(touchListener);
        playButton.setOnTouchListener(touchListener);

        leftButton.setText("" + leftSeconds / 10);
        rightButton.setText("" + rightSeconds / 10);

        // The right preset is the starting default.
        defaultSeconds = rightSeconds;
        currentSeconds = defaultSeconds;
        running = false;
        horn = MediaPlayer.create(getApplicationContext(), R.raw.horn);

        updateDisplay();
    }

    public void backButtonPressed(View view) {
        LiveStreamManager.INSTANCE.stop();
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.applyTheme(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the clock before releasing the horn, and nulls the horn so it is released only
        // once.
        stopTimer();
        if (horn != null) {
            horn.release();
            horn = null;
        }
        super.onDestroy();
    }

    public void startTimer(View view) {
        // A clock at zero is reloaded with the default before starting.
        if (currentSeconds == 0) {
            currentSeconds = defaultSeconds;
        }

        if (!running) {
            // Any pending start is removed so that two countdowns cannot be queued.
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Counts currentSeconds * 100 ms in 100 ms steps; e.g. 250 tenths runs 25000
                    // ms, and a tick with 24900 ms left sets 249.
                    timer = new CountDownTimer(currentSeconds * 100, 100) {

                        public void onTick(long millisUntilFinished) {
                            currentSeconds = (int) millisUntilFinished / 100;
                            updateDisplay();
                        }

                        // At zero the horn sounds, the clock stops and shows 0.0, and
                        // currentSeconds then reloads the default. The next start runs a full
                        // period while the display still shows zero.
                        public void onFinish() {
                            --currentSeconds;
                            horn.start();
                            currentSeconds = 0;
                            stopTimer();
                            updateDisplay();
                            currentSeconds = defaultSeconds;
                        }
                    }.start();
                }
            }, 100);
            playButton.setImageResource(R.drawable.pausebutton);
            running = true;
        } else {
            stopTimer();
        }
    }

    /**
     * Makes a preset the new default. If the clock was running, running is cleared first so that
     * startTimer takes its start branch and restarts from the preset instead of pausing.
     */
    public void leftButtonPressed(View view) {
        currentSeconds = leftSeconds;
        defaultSeconds = currentSeconds;
        if (timer != null) {
            timer.cancel();
        }
        if (running) {
            running = false;
            startTimer(playButton);
        }
        updateDisplay();
    }

    /**
     * Same steps as leftButtonPressed, with the right preset.
     */
    public void rightButtonPressed(View view) {
        currentSeconds = rightSeconds;
        defaultSeconds = currentSeconds;
        if (timer != null) {
            timer.cancel();
        }
        if (running) {
            running = false;
            startTimer(playButton);
        }
        updateDisplay();
    }

    /**
     * The label is flipped first, and the new label picks the branch: Done enters edit mode, Edit
     * leaves it.
     */
    public void edit(View view) {
        Button editButton = (Button) view;

        if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            editButton.setText(getString(R.string.Done));
        }
        else if (editButton.getText().toString().equals(getString(R.string.Done))) {
            editButton.setText(getString(R.string.Edit));
        }
        if (editButton.getText().toString().equals(getString(R.string.Done))) {
            stopTimer();
            backButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            secondsLabel.setVisibility(View.INVISIBLE);
            decimalLabel.setVisibility(View.INVISIBLE);
            secondsEditText.setVisibility(View.VISIBLE);
            // Prefills the field with the shown value, e.g. 25 and .3 give 25.3.
            secondsEditText.setText(secondsLabel.getText().toString() + decimalLabel.getText().toString());
            secondsEditText.clearFocus();
        }
        else if (editButton.getText().toString().equals(getString(R.string.Edit))) {
            backButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            secondsLabel.setVisibility(View.VISIBLE);
            decimalLabel.setVisibility(View.VISIBLE);
            secondsEditText.setVisibility(View.INVISIBLE);
            // Non-digits are stripped so the text reads as tenths: 25.3 becomes 253. Empty text or
            // more than five digits falls back to the default. Only currentSeconds changes, so a
            // finished run returns to the preset.
            String editText = secondsEditText.getText().toString().replaceAll("[^\\d]", "");
            if (editText.equals("") || editText.length() > 5) {
                currentSeconds = defaultSeconds;
            }
            else {
                currentSeconds = Integer.parseInt(editText);
            }
            updateDisplay();
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            MyApplication.applyTheme(this);
        }
    }

    public final void updateDisplay() {
        // Splits tenths into seconds and one decimal; 253 shows as 25 and .3.
        secondsLabel.setText(String.format("%d", (int) (currentSeconds / 10)));
        decimalLabel.setText(String.format(".%d", currentSeconds % 10));
    }

    public final void stopTimer() {
        // Clearing the handler also stops a start whose CountDownTimer has not been created yet.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (timer != null) {
            timer.cancel();
        }
        playButton.setImageResource(R.drawable.playbutton);
        running = false;
    }
}
