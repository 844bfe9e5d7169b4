package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Stand-in for the AppRater library, which no registry serves. It counts launches and keeps the
 * first launch's date, and once both thresholds are met asks the user to rate the app: rate opens
 * the app's store page, later waits the remind-later days again, no thanks never asks again.
 */
public class AppRater {
    private static final String PREFS_NAME = "apprater";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_FIRST_LAUNCH = "date_first_launch";
    private static final String KEY_REMIND_LATER = "date_remind_later";
    private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
    private static final long DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private static int daysForRemindLater = 3;

    public static void setNumDaysForRemindLater(int days) {
        daysForRemindLater = days;
    }

    /**
     * Counts this launch, and shows the dialog once there were at least launchesUntilPrompt
     * launches and daysUntilPrompt days have passed since the first, or the remind-later days
     * since the user chose later.
     */
    public static void app_launched(Context context, int daysUntilPrompt, int launchesUntilPrompt) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }
        long now = System.currentTimeMillis();
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, now);
        prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).putLong(KEY_FIRST_LAUNCH, firstLaunch).apply();

        long remindLater = prefs.getLong(KEY_REMIND_LATER, 0);
        long promptAt = remindLater == 0
                ? firstLaunch + daysUntilPrompt * DAY_MILLIS
                : remindLater + daysForRemindLater * DAY_MILLIS;
        if (launchCount >= launchesUntilPrompt && now >= promptAt) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        new AlertDialog.Builder(context)
                .setMessage("Вам нравится приложение? Оцените его, пожалуйста!")
                .setPositiveButton("Оценить", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                })
                .setNeutralButton("Позже", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putLong(KEY_REMIND_LATER, System.currentTimeMillis()).apply();
                    }
                })
                .setNegativeButton("Нет, спасибо", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    }
                })
                .show();
    }
}
