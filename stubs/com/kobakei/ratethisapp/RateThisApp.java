// Stand-in for the RateThisApp library, which no registry here serves.
package com.kobakei.ratethisapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.format.DateUtils;

/**
 * Counts launches and keeps the first-start time in private preferences; once the thresholds given
 * to init are met, and unless the user opted out, it shows a dialog whose Rate or No buttons stop
 * later prompts.
 */
public class RateThisApp {
    private static Config sConfig;

    public static class Config {
        private final int mInstallDays, mLaunchTimes;

        public Config(int installDays, int launchTimes) {
            mInstallDays = installDays;
            mLaunchTimes = launchTimes;
        }
    }

    public static void init(Config config) {
        sConfig = config;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE);
    }

    public static void onStart(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putLong("install_date", prefs.getLong("install_date", System.currentTimeMillis()))
                .putInt("launch_times", prefs.getInt("launch_times", 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean("opt_out", false) || prefs.getInt("launch_times", 0) < sConfig.mLaunchTimes
                || System.currentTimeMillis() - prefs.getLong("install_date", 0) < sConfig.mInstallDays * DateUtils.DAY_IN_MILLIS) {
            return;
        }
        new AlertDialog.Builder(context).setMessage("Please rate this app.")
                .setPositiveButton("Rate now", (dialog, which) -> {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                    prefs.edit().putBoolean("opt_out", true).apply();
                })
                .setNegativeButton("No, thanks", (dialog, which) -> prefs.edit().putBoolean("opt_out", true).apply())
                .setNeutralButton("Later", null)
                .show();
    }
}
