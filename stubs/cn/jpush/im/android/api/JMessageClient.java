/*
 * Stand-in for the JMessage SDK (not served; the IM service can't be had). Event receivers are
 * handed to EventBus's default bus, where the IM service's messages arrive; sign-in is a plain
 * stand-in that accepts any non-empty user name and password.
 */
package cn.jpush.im.android.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.im.api.BasicCallback;
import de.greenrobot.event.EventBus;

public final class JMessageClient {
    private static final String TAG = "JMessageClient";
    private static boolean debugMode;
    private static String myUserName;

    private JMessageClient() {}

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context, boolean msgRoaming) {
        log("init " + context.getApplicationContext().getPackageName() + " roaming=" + msgRoaming);
    }

    public static void setNotificationMode(int mode) {
        log("notification mode " + mode);
    }

    public static void registerEventReceiver(Object receiver) {
        EventBus.getDefault().register(receiver);
    }

    public static void login(String userName, String password, BasicCallback callback) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            callback.gotResult(871301, "invalid user name or password");
            return;
        }
        myUserName = userName;
        log("login " + userName);
        callback.gotResult(0, "Success");
    }

    public static void logout() {
        log("logout " + myUserName);
        myUserName = null;
    }

    private static void log(String text) {
        if (debugMode) {
            Log.d(TAG, text);
        }
    }
}
