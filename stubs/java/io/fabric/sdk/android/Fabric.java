package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Stand-in for Fabric, the crash and analytics service's SDK, which no registry serves. It sends
 * nothing anywhere and writes what it is handed to the log.
 */
public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "started with " + Arrays.toString(kits));
    }
}
