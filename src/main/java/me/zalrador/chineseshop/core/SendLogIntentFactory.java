/*
 * Builds email intents that send a support request with a zipped log file attached, through a
 * chooser or a directly targeted mail app. A single lazily created instance holds the application
 * context, the user preferences and a LogCollector. Each intent passes through populateIntent,
 * which sets the mailto address and subject, gathers a device and app info block, has LogCollector
 * write the zip, and attaches the zip through a FileProvider uri with read access granted. The
 * static helpers find a folder on external storage and its free space for that info block.
 */
package me.zalrador.chineseshop.core;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.zalrador.chineseshop.R;
import me.zalrador.chineseshop.app.Injector;
import me.zalrador.chineseshop.prefs.UserPrefs;

public class SendLogIntentFactory {
    public static final String TAG = SendLogIntentFactory.class.getSimpleName();
    public static final long SD_LOCKED = -1;
    public static final String APP_FOLDER = "/birthdays/";
    private static SendLogIntentFactory instance;
    Context context;
    LogCollector logCollector;
    private UserPrefs userPrefs;

    private SendLogIntentFactory(Context context) {
        userPrefs = Injector.INSTANCE.getUserPrefs();
        this.context = context.getApplicationContext();
        logCollector = new LogCollector();
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static SendLogIntentFactory getInstance(Context context) {
        if (instance == null) instance = new SendLogIntentFactory(context);
        return instance;
    }

    /**
     * populateIntent runs before wrapping, so the chooser's inner intent carries the mail data and
     * attachment, while the wrapper adds only the chooser title.
     */
    public Intent createSendToIntent() {
        Intent result = new Intent(Intent.ACTION_SENDTO);
        populateIntent(result);
        return Intent.createChooser(result, context.getResources().getString(R.string.support_action_send));
    }

    /**
     * Tries a launch intent for a fixed package first, then a search of send handlers; returns
     * null when neither is found, and in that case no log file is built.
     */
    public Intent createGMailIntent() {
        Intent result = context.getPackageManager().getLaunchIntentForPackage("com.google.an\u200c\u200bdroid.gm");
        if (result == null) {
            result = findGmailIntent();
        }
        if (result != null) {
            populateIntent(result);
        }
        return result;
    }

    private Intent findGmailIntent() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");

        ResolveInfo result = null;
        List<ResolveInfo> intents = context.getPackageManager().queryIntentActivities(intent, 0);
        // When several handlers match, the last one in the list wins.
        for (ResolveInfo resolveInfo : intents) {
            if (resolveInfo.activityInfo.packageName.endsWith(".gm") || resolveInfo.activityInfo.name.toLowerCase().contains("gmail")) {
                result = resolveInfo;
            }
        }
        if (result != null) {
            intent.setClassName(result.activityInfo.packageName, result.activityInfo.name);
            return intent;
        }
        return null;
    }

    private void populateIntent(Intent intent) {
        // The action is forced to SENDTO whatever the source intent carried, so the mailto data
        // below applies to both the launch intent and the searched one.
        intent.setAction(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:" + context.getResources().getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.support_mail_title_help) + " " + userPrefs.getUserId());

        String userInfo = getUserInfo();
        File logFile = logCollector.getLogFile(context, userInfo);
        if (logFile != null) {
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", logFile);
            // Permission can be granted here only when the target package is explicit. Otherwise
            // the uri goes as clip data with the read flag, which a chooser hands to the app picked.
            if (intent.getComponent() != null) {
                context.grantUriPermission(intent.getComponent().getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                intent.setClipData(ClipData.newRawUri("", uri));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // The uri is set as the stream extra in both branches, so the receiving app can read
            // it only through the permission granted above.
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
    }

    /**
     * Returns lines of "Label: value" text for the head of log.txt. If the app's own package info
     * can't be read, the version and user ID lines are left out while the others remain.
     */
    private String getUserInfo() {
        StringBuilder builder = new StringBuilder();

        builder.append("Device: ").append(getDeviceModelName()).append("\n");

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            // For example, versionName "1.4" with versionCode 27 gives "1.4 (27)".
            String version = packageInfo.versionName + " (" + packageInfo.versionCode + ")";

            builder.append("App Version: ").append(version).append("\n");
            builder.append("User ID: ").append(userPrefs.getUserId()).append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while getting user info", e);
        }

        builder.append("OS Version: ").append(Build.VERSION.RELEASE).append("\n");

        String sizeText;
        if (isExternalStorageAvailable()) {
            // The free space is reported in bytes as a plain number, or SD_LOCKED (-1) when the
            // folder path is unusable.
            sizeText = Long.toString(getFreeExtMemory(getAppFolder()));
        } else {
            sizeText = " external storage is not available";
        }
        builder.append("Free Space: ").append(sizeText).append("\n");

        builder.append("Time zone: ").append(TimeZone.getDefault().getID())
                .append(" ").append(TimeZone.getDefault().getDisplayName(Locale.ENGLISH)).append("\n");

        return builder.toString();
    }

    private String getDeviceModelName() {
        String manufacturer = cleanDeviceString(Build.MANUFACTURER);
        String model = cleanDeviceString(Build.MODEL);
        return manufacturer + " " + model;
    }

    private String cleanDeviceString(String str) {
        // Each non-word character becomes an underscore and the text is lowercased, so "A-1 B"
        // becomes "a_1_b".
        return str.replaceAll("[\\W]", "_").toLowerCase(Locale.US);
    }

    private static long getFreeExtMemory(File dir) {
        String absolutePath = dir.getAbsolutePath();
        if (dir == null || absolutePath.indexOf("null") >= 0) {
            return SD_LOCKED;
        }
        StatFs stat = new StatFs(dir.getAbsolutePath());
        @SuppressWarnings("deprecation")
        long freeMem = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        return freeMem;
    }

    /**
     * Besides checking that the storage root exists, this creates the app folder when it is
     * missing, and reports false only if that creation fails.
     */
    private static boolean isExternalStorageAvailable() {
        File rootExtDir = Environment.getExternalStorageDirectory();

        if (rootExtDir == null) {
            return false;
        }

        File appDir = new File(rootExtDir + APP_FOLDER);

        return appDir.exists() || appDir.mkdirs();
    }

    /**
     * Starts with the app folder under the external storage root and falls back to a folder found
     * under /mnt by getExtSDCard. If the first choice still doesn't exist after mkdir, or its path
     * is empty, the app folder under the /mnt match is used instead, or that match itself when
     * building that path throws.
     */
    public static File getAppFolder() {
        File dir;

        try {
            dir = new File(Environment.getExternalStorageDirectory() + APP_FOLDER);
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to open app folder", e);
            try {
                dir = new File(getExtSDCard());
            } catch (NullPointerException e1) {
                Log.e(TAG, "Failed to open SC card folder", e);
                dir = null;
            }
        }
        if ((dir != null) && !dir.exists()) {
            dir.mkdir();
        }
        if (dir != null && (!dir.exists() || TextUtils.isEmpty(dir.getAbsolutePath()))) {
            try {
                dir = new File(getExtSDCard() + APP_FOLDER);
            } catch (NullPointerException e) {
                Log.e(TAG, "Failed to open app folder", e);
                dir = new File(getExtSDCard());
            }
            if (!dir.exists()) {
                dir.mkdir();
            }
        }
        return dir;
    }

    @SuppressLint("DefaultLocale")
    private static String getExtSDCard() {
        // Scans the entries of /mnt for the first path that contains the external storage path
        // without being equal to it. For example, with external storage at /mnt/sdcard, an entry
        // /mnt/sdcard2 is returned; null means no match.
        File[] paths = (new File("/mnt")).listFiles();
        String extRealPath = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase();

        for (int i = 0; i < paths.length; i++) {
            String path = paths[i].getAbsolutePath().toLowerCase();
            if (path.equalsIgnoreCase(extRealPath)) {
                continue;
            } else {
                if (path.contains(extRealPath)) {
                    return path;
                }
            }
        }
        return null;
    }
}
