/*
 * Application-start hook that initialises the IM client in debug mode when the application is
 * created, separately from JimWXModule.init, which makes the same two calls.
 */
package com.belvitra.uniplugin_jim;

import android.app.Application;

import cn.jpush.im.android.api.JMessageClient;

import io.dcloud.weex.AppHookProxy;

public class Jim_AppProxy implements AppHookProxy {

    @Override
    public void onCreate(Application application) {
        JMessageClient.setDebugMode(true);
        JMessageClient.init(application.getApplicationContext(), false);
    }
}
