/*
 * Exposes native functions to Weex JavaScript: IM setup, login and logout, app version lookup,
 * opening a download page, status bar styling, poster display and network-error tracking. Each JS
 * method runs on the UI thread, and most answer through their JSCallback, usually with true. init
 * sets up the IM client and creates a single GlobalEventListener, kept in a static field for the
 * whole process. pubPoster passes its request to the app as a broadcast limited to this package
 * instead of starting an activity itself.
 */
package com.belvitra.uniplugin_jim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.tendcloud.tenddata.TCAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class JimWXModule extends WXSDKEngine.DestroyableModule {

    /**
     * These are the keys login reads from the JS-supplied JSON for the account name and password.
     */
    public static String USERNAME = "username";
    public static String PASSWORD = "password";


    public static int defColor = Color.BLACK;
    /**
     * Created lazily on the first error report and reused afterwards; every call reaches it on the
     * UI thread because of uiThread = true.
     */
    private SimpleDateFormat dateFormat = null;
    private static GlobalEventListener eventListener;


    // 初始化相应配置
    @JSMethod(uiThread = true)
    public void init(JSONObject jsonObject, JSCallback jsCallback) {
        // When the Weex instance is not hosted by an activity, nothing is set up and the callback
        // is never invoked.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            JMessageClient.setDebugMode(true);
            JMessageClient.init(mWXSDKInstance.getContext().getApplicationContext(), false);
            JMessageClient.setNotificationMode(0);
            // The application context lets the listener outlive the hosting activity. One listener
            // serves the process; its constructor registers it with the client.
            if (eventListener == null) {
                eventListener = new GlobalEventListener(mWXSDKInstance.getContext().getApplicationContext());
            }
            jsCallback.invoke(true);
        }
    }

    @JSMethod(uiThread = true)
    public void login(JSONObject jsonObject, final JSCallback jsCallback) {
        // Same activity check as init: when it fails, JS gets no answer.
        if (mWXSDKInstance.getContext() instanceof Activity) {
            Log.d("11055160"," jim login name = " + jsonObject.getString(USERNAME));
            // JS receives whether the login succeeded (code 0); the message only reaches the log.
            JMessageClient.login(jsonObject.getString(USERNAME), jsonObject.getString(PASSWORD), new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    Log.d("11055160"," gotResult i = " + responseCode + " s = " + responseMessage);
                    jsCallback.invoke(responseCode == 0);
                }
            });
        }
    }

    @JSMethod(uiThread = true)
    public void logout(JSONObject jsonObject, JSCallback jsCallback) {
        // Reports true without checking the outcome of logout.
        JMessageClient.logout();
        jsCallback.invoke(true);
    }

    @JSMethod(uiThread = true)
    public void getVersionCode(JSONObject jsonObject, JSCallback jsCallback) {
        // Falls back to 1 if the package lookup throws, so JS then receives {"version": 1}.
        int versionCode = 1;
        try {
            versionCode = mWXSDKInstance.getContext().getPackageManager().getPackageInfo(mWXSDKInstance.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        JSONObject json = new JSONObject();
        json.put("version", versionCode);
        jsCallback.invoke(json);
    }

    @JSMethod(uiThread = true)
    public void downLoadNewVersion(JSONObject jsonObject, JSCallback jsCallback) {
        // Opens a fixed page with ACTION_VIEW in whatever app handles it; true only means the view
        // intent was started, not that anything was downloaded.
        Uri uri = Uri.parse("https://app.example/download/main.html");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mWXSDKInstance.getContext().startActivity(intent);

        jsCallback.invoke(true);
    }

    //设置状态栏文字颜色
    @JSMethod(uiThread = true)
    public void setStatusBar(JSONObject jsonObject, JSCallback jsCallback) {
        Log.d("11055160","setStatusBar  in jim wx module");
        // Below API 23 nothing changes, but JS still receives true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mWXSDKInstance.getContext() instanceof Activity) {
                Activity activity = (Activity) mWXSDKInstance.getContext();
                //5.×及以上版本，Activity的顶部栏透明化，内容填充到statusBar
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Drawing system bar backgrounds and clearing translucent status are both
                    // needed for setStatusBarColor to take effect.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // LAYOUT_FULLSCREEN lets content draw under the transparent status bar; this
                    // call overwrites every other visibility flag.
                    activity.getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    //背景
                    activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    activity.getWindow().addFlags(
                            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Reading the flags back keeps LAYOUT_FULLSCREEN from above. LAYOUT_STABLE
                    // keeps content insets fixed, and the light-status-bar flag switches icons to
                    // dark.
                    int newUi = activity.getWindow().getDecorView().getSystemUiVisibility();
                    newUi |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    // 状态栏图标和文字使用深色
                    newUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                    activity.getWindow().getDecorView().setSystemUiVisibility(newUi);
                }
            }

        }
        jsCallback.invoke(true);
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();

    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @JSMethod(uiThread = true)
    public void registerMsgNoti(JSONObject jsonObject, JSCallback jsCallback) {
    }

    // emit
    @JSMethod(uiThread = true)
    public void pubPoster(JSONObject jsonObject, JSCallback jsCallback) {
        // The whole JS object travels as one JSON string in the "detail" extra, and the action
        // string is what a receiver must match.
        Intent intent = new Intent("com.belvitra.blz.action.show.posterdialog");
        intent.putExtra("detail",jsonObject.toJSONString());
        // setPackage keeps the broadcast inside this app.
        intent.setPackage(mWXSDKInstance.getContext().getPackageName());
        mWXSDKInstance.getContext().sendBroadcast(intent);
        jsCallback.invoke(true);
    }

    @Override
    public void destroy() {

    }

    @JSMethod(uiThread = true)
    public void netWorkErrorTrack(JSONObject jsonObject, JSCallback jsCallback) {

        // A missing field makes getJSONObject return null and toString throw. That error, like any
        // reporting failure, is swallowed, and JS still receives true.
        try {
            String eventName = jsonObject.getString("url");
            Map<String,String> map = new HashMap<>();
            map.put("error",jsonObject.getJSONObject("error").toString());
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
            map.put("time",dateFormat.format(new Date()));
            map.put("phone",jsonObject.getString("phone"));
            // Sent as event NetWorkError with the URL as label and the error, local time
            // (yyyy-MM-dd HH:mm:ss) and phone as parameters.
            TCAgent.onEvent(mWXSDKInstance.getContext().getApplicationContext(),"NetWorkError",eventName,map);

        } catch (Exception e) {

        }
        jsCallback.invoke(true);
    }
}
