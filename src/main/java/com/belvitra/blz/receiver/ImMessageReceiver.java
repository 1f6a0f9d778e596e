/*
 * Posts a fixed "new message" notification whenever a broadcast arrives, whatever the intent
 * carries. Tapping it sends an explicit broadcast to NoticeClickReceiver, which opens the app.
 * Each arrival builds a new PendingIntent but posts under the same notification id, so a later
 * message replaces the one still shown instead of adding another.
 */
package com.belvitra.blz.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.belvitra.blz.R;

public class ImMessageReceiver extends BroadcastReceiver {

    private int ID = 0x123;
    private NotificationManager             manager;
    /**
     * Static so the count keeps growing across receiver instances, which the system may create
     * anew for each broadcast. The first broadcast uses request code 0, the next 1, and so on, so
     * each PendingIntent is distinct rather than matching the previous one.
     */
    private static int noticeCount;


    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent();
        i.setAction(NoticeClickReceiver.Click_Action);
        // An explicit component lets the click broadcast reach NoticeClickReceiver without relying
        // on implicit broadcast delivery to the manifest.
        i.setComponent(new ComponentName(context.getApplicationContext(),NoticeClickReceiver.class));
        PendingIntent pendingIntent =  PendingIntent.getBroadcast(context.getApplicationContext(),
                noticeCount++,i, PendingIntent.FLAG_UPDATE_CURRENT);
        if (manager == null){
            manager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(),"notification");

        builder.setAutoCancel(true)
                .setTicker("避雷侦\n您有一条新消息")
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("避雷侦")
                .setContentText("您有一条新消息")
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        Notification n = builder.build();
        manager.notify(ID,n);
    }
}
