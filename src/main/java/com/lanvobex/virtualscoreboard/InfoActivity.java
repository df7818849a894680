/*
 * Shows an information screen titled Info with the installed app's version and two buttons. One
 * button opens a chooser for an email with a preset subject, and the other opens a web page in a
 * browser.
 */
package com.lanvobex.virtualscoreboard;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import f.a_2;
import f.c0_2;
import f.g_2;

public class InfoActivity extends g_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimary));
        }

        a_2 actionBar = x();
        String title = getString(R.string.Info);
        ((c0_2) actionBar).e_4.setTitle(title);

        TextView versionLabel = findViewById(R.id.versionLabel);

        // The package manager looks up this app's own package; if that lookup throws
        // NameNotFoundException, the label keeps its layout text and the stack trace is printed.
        try {
            String version = getPackageManager().
                    getPackageInfo(getPackageName(), 0).versionName;

            // Inserts versionName into the localized Version_S format string.
            versionLabel.setText(String.format(getString(R.string.Version_S), version));
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the targets to email apps. The subject is filled in,
     * and the chooser is shown with an empty title.
     */
    public void emailButtonPressed(View view){
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto","support@mail.example", null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Virtual Scoreboard (Android)");

        startActivity(Intent.createChooser(emailIntent, ""));
    }

    /**
     * Sends ACTION_VIEW for a fixed URL, which the system resolves to a browser.
     */
    public void privacyButtonPressed(View view){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://app.example"));
        startActivity(browserIntent);
    }
}
