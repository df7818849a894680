/*
 * A basketball shot clock that counts down in tenths of a second and shows whole seconds and the
 * tenth digit in two labels. The remaining time lives in currentTenths. The two preset buttons,
 * the play/pause button and the countdown's callbacks all read and write it, and updateDisplay
 * redraws it. startTimer toggles between running and stopped. When it starts, it schedules a
 * CountDownTimer after a 100 ms delay through a Handler, and stopTimer cancels both. The edit mode
 * swaps the clock for a text field and parses the typed digits back into tenths.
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

import com.lanvobex.virtualscoreboard.MyApplication;
import com.lanvobex.virtualscoreboard.R;

import analytics.Analytics;
import base.BaseActivity;
import ads.AdManager;
import services.LiveStreamManager;
import services.ScoreboardStore;

public class ShotClockActivity extends BaseActivity {

    public Button leftButton;
    public Button rightButton;
    public Button editButton;
    public Button backButton;
    public ImageButton playButton;
    public TextView secondsLabel;
    public TextView decimalLabel;
    public EditText secondsEditText;

    public Handler handler;
    public CountDownTimer timer;

    /**
     * Remaining time in tenths of a second: for example, 245 shows as "24" and ".5".
     */
    public int currentTenths;
    public int rightPresetTenths;
    public int leftPresetTenths;

    public boolean isRunning;

    public String screenName = "ShotClockBasketball";
    public MediaPlayer hornPlayer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shot_clock);
        Analytics.logScreen(screenName);
        ScoreboardStore.instance.setCurrentScreen(screenName);
        // The ad is shown only if none has been shown yet and the extra is missing or true. It is
        // skipped when the activity is recreated with saved state.
        if(!AdManager.instance.adShown && getIntent().getBooleanExtra("firstOpenAd", true)){
            if (savedInstanceState == null) {
                AdManager.instance.showAd(this, getIntent().getExtras());
            }
        }
        MyApplication.hideSystemUi(this);

        // The extras are read as doubles, truncated to int and treated as tenths; a missing extra
        // gives 0. The button shows whole seconds, so 240 appears as "24".
        leftPresetTenths = (int) getIntent().getDoubleExtra("basketball_shotclock_button1",0);
        rightPresetTenths = (int) getIntent().getDoubleExtra("basketball_shotclock_button2",0);

        leftButton = (Button) findViewById(R.id.leftButton);
        rightButton = (Button) findViewById(R.id.rightButton);
        editButton = findViewById(R.id.editButton);
        backButton = findViewById(R.id.backButton);
        playButton = findViewById(R.id.playButton);
        secondsLabel = findViewById(R.id.secondsLabel);
        decimalLabel = findViewById(R.id.decimalLabel);
        secondsEditText = findViewById(R.id.secondsEditText);

        PressFeedbackListener pressFeedback = new PressFeedbackListener();

        leftButton.setOnTouchListener(pressFeedback);
        rightButton.setOnTouchListener(pressFeedback);
        editButton.setOnTouchListener(pressFeedback);
        backButton.setOnTouchListener(pressFeedback);
        playButton.setOnTouchListener(pressFeedback);

        leftButton.setText("" + leftPresetTenths/10);
        rightButton.setText("" + rightPresetTenths/10);
        // The clock starts at the right preset, which also serves as the reset value elsewhere.
        currentTenths = rightPresetTenths;
        isRunning = false;
        hornPlayer = MediaPlayer.create(getApplicationContext(), R.raw.horn);
        updateDisplay();
    }

    @Override
    public final void onResume() {
        super.onResume();
        MyApplication.hideSystemUi(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops onFinish from calling start on the player after it is released
        // below.
        stopTimer();
        if (hornPlayer != null) {
            hornPlayer.release();
            hornPlayer = null;
        }
        super.onDestroy();
    }

    public void backButtonPressed(View view)
    {
        LiveStreamManager.instance.stop();
        finish();
    }

    public void leftButtonPressed(View view)
    {
        // The old timer is cancelled. If the clock was running, isRunning is cleared so startTimer
        // takes its start branch and runs again from the new preset instead of stopping.
        currentTenths = leftPresetTenths;

        if(timer != null)
            timer.cancel();
        if(isRunning)
        {
            isRunning = false;
            startTimer(playButton);
        }
        updateDisplay();
    }

    public void startTimer(View view)
    {
        // Zero means the last run ended, so the clock starts again from the right preset.
        if(currentTenths == 0)
            currentTenths = rightPresetTenths;

        if(!isRunning)
        {
            handler = new Handler();

            // currentTenths is read when the runnable fires 100 ms later, not now.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The duration is in milliseconds with one tick every 100 ms: 240 tenths gives
                    // 24000 ms.
                    timer = new CountDownTimer(currentTenths * 100,100) {

                        @Override
                        public void onTick(long millis) {
                            // The cast happens before the division, and the division truncates:
                            // 23950 ms gives 239 tenths.
                            currentTenths = (int)millis/100;
                            updateDisplay();
                        }

                        @Override
                        public void onFinish() {
                            currentTenths--;
                            hornPlayer.start();
                            // The display is drawn at 0.0. The value is then reset to the preset
                            // without a redraw, so 0.0 stays on screen until the next action.
                            currentTenths = 0;
                            stopTimer();
                            updateDisplay();
                            currentTenths = rightPresetTenths;
                        }

                    }.start();

                }
            }, 100);

            // The state is set to running before the timer exists. A second press within 100 ms
            // goes to stopTimer, which drops the pending runnable.
            playButton.setImageResource(R.drawable.pausebutton);
            isRunning = true;
        }

        else
        {
            stopTimer();
        }
    }

    public final void stopTimer()
    {
        if(handler != null)
            handler.removeCallbacksAndMessages(null);

        if(timer != null)
            timer.cancel();

        playButton.setImageResource(R.drawable.playbutton);
        isRunning = false;
    }

    public void rightButtonPressed(View view)
    {
        currentTenths = rightPresetTenths;

        if(timer != null)
            timer.cancel();
        if(isRunning)
        {
            isRunning = false;
            startTimer(playButton);
        }
        updateDisplay();
    }

    public final void updateDisplay()
    {
        secondsLabel.setText(String.format("%d", currentTenths/10));
        decimalLabel.setText(String.format(".%d", currentTenths%10));
    }

    public void edit(View view)
    {
        Button editButton = (Button) view;
        String buttonString;
        // The button text is flipped first. The new text then selects the mode: "Done" means the
        // field is being edited.
        if(editButton.getText().toString().equals(getString(R.string.Edit)))
        {
            buttonString = getString(R.string.Done);
            editButton.setText(buttonString);
        }
        else if(editButton.getText().toString().equals(getString(R.string.Done)))
        {
            buttonString = getString(R.string.Edit);
            editButton.setText(buttonString);
        }

        if(editButton.getText().toString().equals(getString(R.string.Done)))
        {
            stopTimer();

            backButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.INVISIBLE);
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            secondsLabel.setVisibility(View.INVISIBLE);
            decimalLabel.setVisibility(View.INVISIBLE);
            secondsEditText.setVisibility(View.VISIBLE);

            // The field is prefilled with the shown reading, for example "24.5".
            secondsEditText.setText("" + secondsLabel.getText().toString() + decimalLabel.getText().toString());
            secondsEditText.clearFocus();
        }

        else if(editButton.getText().toString().equals(getString(R.string.Edit)))
        {
            backButton.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            secondsLabel.setVisibility(View.VISIBLE);
            decimalLabel.setVisibility(View.VISIBLE);
            secondsEditText.setVisibility(View.INVISIBLE);

            // Digits only, so "24.0" becomes 240 tenths of a second
            String input = secondsEditText.getText().toString().replaceAll("[^\\d]","");
            // Digits are read as tenths, so "12.3" becomes 123 and plain "24" becomes 24 tenths,
            // shown as 2.4. Input that is empty or longer than five digits falls back to the right
            // preset, and the five-digit cap keeps parseInt within int range.
            if(input.equals("") || input.length() > 5)
                currentTenths = rightPresetTenths;
            else
                currentTenths = Integer.parseInt(input);

            updateDisplay();

            try{
                // Hides the soft keyboard; a NullPointerException here is only printed.
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            catch (NullPointerException e){
                e.printStackTrace();
            }

            // System UI hiding is applied again after the keyboard is dismissed.
            MyApplication.hideSystemUi(this);
        }
    }
}
