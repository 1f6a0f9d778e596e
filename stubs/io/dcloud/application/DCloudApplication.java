/*
 * Stand-in for the uni-app runtime (a host program, not served): its Application. At creation it
 * reads the plug-in registration, assets/dcloud_uniplugins.json, and calls onCreate on each
 * hooksClass that it names.
 */
package io.dcloud.application;

import android.app.Application;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import io.dcloud.weex.AppHookProxy;

public class DCloudApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try (InputStream in = getAssets().open("dcloud_uniplugins.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONArray plugins = JSON.parseObject(out.toString("UTF-8")).getJSONArray("nativePlugins");
            for (int i = 0; i < plugins.size(); i++) {
                String hooksClass = plugins.getJSONObject(i).getString("hooksClass");
                if (hooksClass != null) {
                    ((AppHookProxy) Class.forName(hooksClass).newInstance()).onCreate(this);
                }
            }
        } catch (Exception e) {
            Log.e("DCloudApplication", "plug-in hooks not started", e);
        }
    }
}
