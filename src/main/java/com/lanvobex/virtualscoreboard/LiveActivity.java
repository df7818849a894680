/*
 * Has the user type a numeric live-score code. When the editor action fires, it gives that code to
 * LiveStreamManager.instance and registers a ScoreListenerAdapter, wrapping an
 * ActivityScoreListener for this activity, on the manager's reference. Input that is empty, or 10
 * or more characters long, shows a LiveNotFound toast instead.
 */
package com.lanvobex.virtualscoreboard;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import f.a_2;
import f.c0_2;
import f.g_2;

import listeners.ActivityScoreListener;

import core.LiveStreamManager;
import core.ScoreListenerAdapter;

import j7.d_2;
import j7.j_2;

import o7.w0_2;

import t7.k_2;

public class LiveActivity extends g_2 {

    public EditText codeEditText;

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        a_2 actionBar = x();
        ((c0_2) actionBar).e_4.setTitle(getString(R.string.Live_Scores));

        codeEditText = findViewById(R.id.codeEditText);
        // Runs on the keyboard's editor action, such as Done or Enter, rather than on every
        // keystroke.
        codeEditText.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Accepts 1 to 9 characters. This bound keeps any all-digit entry inside int
                // range: the largest, "999999999", is below 2,147,483,647.
                if (codeEditText.getText().toString().length() > 0 &&
                        codeEditText.getText().toString().length() < 10) {

                    int value = Integer.parseInt(codeEditText.getText().toString());
                    LiveStreamManager manager = LiveStreamManager.instance;
                    // The code is set on the shared manager before its reference is read and the
                    // listener is attached.
                    manager.setCode(value);
                    ScoreListenerAdapter activityScoreListenerAdapter =
                            new ScoreListenerAdapter(new ActivityScoreListener(LiveActivity.this));

                    // Register the listener on the live score reference
                    d_2 reference = manager.reference;
                    reference.a(new w0_2(reference.a, new j_2(reference, activityScoreListenerAdapter),
                            new k_2(reference.b, reference.c)));

                } else {
                    Toast.makeText(LiveActivity.this, getString(R.string.LiveNotFound),
                            Toast.LENGTH_LONG).show();
                }

                // Returning false marks the action as not consumed, so the editor's default
                // handling still runs after this code.
                return false;
            }
        });
    }
}
