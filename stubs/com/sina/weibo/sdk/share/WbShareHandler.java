/*
 * Stand-in for the Weibo SDK (not served; the Weibo app can't be had): a share is handed to the
 * Weibo app where one is installed, otherwise it is logged that Weibo is missing.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private String appKey;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        appKey = WbSdk.getAuthInfo() == null ? null : WbSdk.getAuthInfo().getAppKey();
        return appKey != null;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("image/*");
        intent.putExtra("appKey", appKey);
        if (message.imageObject != null) {
            intent.putExtra("image", message.imageObject.bitmap);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Log.w("WbShareHandler", "Weibo is not installed");
            return;
        }
        activity.startActivity(intent);
    }
}
