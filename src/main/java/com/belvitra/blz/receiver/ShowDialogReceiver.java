/*
 * Turns a received broadcast into a start of PosterActivity, copying its "detail" string extra
 * across unchanged.
 */
package com.belvitra.blz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvitra.blz.poster.PosterActivity;

public class ShowDialogReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context.getApplicationContext(), PosterActivity.class);
        i.putExtra("detail",intent.getStringExtra("detail"));
        // NEW_TASK is needed outside an activity context; CLEAR_TOP closes activities above an
        // existing PosterActivity in the task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.getApplicationContext().startActivity(i);
    }
}
