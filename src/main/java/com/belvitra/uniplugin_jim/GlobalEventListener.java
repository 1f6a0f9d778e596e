/*
 * Bridges IM client events to the app. The constructor registers the object for events with
 * JMessageClient. Each received message is re-sent as a broadcast limited to this package, with
 * the message content as JSON in the "payLoad" extra. Notification-click events are accepted but
 * ignored.
 */
package com.belvitra.uniplugin_jim;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;

public class GlobalEventListener {

    private Context appContext;
    private int ID = 0x123;
    private NotificationManager manager;

    private static int noticeCount;

    public GlobalEventListener(Context appContext) {
        this.appContext = appContext;
        JMessageClient.registerEventReceiver(this);
    }

    // 收到消息
    public void onEvent(MessageEvent event) {
        final Message msg = event.getMessage();
        Intent intent = new Intent();
        intent.setAction("com.belvitra.blz.action.receive.msg");
        // setPackage limits delivery to this app's own receivers.
        intent.setPackage(appContext.getPackageName());
        // Only the content goes out as JSON; the sender and conversation details of the message
        // are not forwarded.
        intent.putExtra("payLoad",msg.getContent().toJson());
        appContext.getApplicationContext().sendBroadcast(intent);
    }

    private void jumpToActivity(Message msg){
    }

    // 点击通知栏通知时不做处理
    public void onEvent(NotificationClickEvent event) {
    }
}
