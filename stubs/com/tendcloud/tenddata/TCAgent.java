/*
 * Stand-in for the TalkingData analytics SDK (not served; its server can't be had): each event is
 * written as one log line, and once reporting is on, an uncaught exception is written the same way
 * before the previous handler takes it.
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class TCAgent {
    private static final String TAG = "TCAgent";
    public static boolean LOG_ON = true;

    private TCAgent() {}

    public static void init(Context context) {
        if (LOG_ON) {
            Log.d(TAG, "init " + context.getApplicationContext().getPackageName());
        }
    }

    public static void setReportUncaughtExceptions(boolean report) {
        if (!report) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                Log.e(TAG, "error " + Log.getStackTraceString(error));
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> map) {
        Log.i(TAG, "event " + eventId + " label=" + label + " map=" + map);
    }
}
