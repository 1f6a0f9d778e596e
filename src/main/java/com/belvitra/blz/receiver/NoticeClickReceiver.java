/*
 * Handles a tap on the new-message notification by starting the app's launch activity.
 */
package com.belvitra.blz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NoticeClickReceiver extends BroadcastReceiver {

    public static final String Click_Action = "com.belvitra.blz.action.noticeclick";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("11055160","NoticeClickReceiver onReceive before");
        Intent startAPP = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK is required to start an activity from a receiver's context, which is not an
        // activity; RESET_TASK_IF_NEEDED brings an existing app task forward.
        startAPP.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(startAPP);
        Log.d("11055160","NoticeClickReceiver onReceive end");
    }
}
