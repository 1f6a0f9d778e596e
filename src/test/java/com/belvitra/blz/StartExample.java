package com.belvitra.blz;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.blz.poster.PosterActivity;
import com.belvitra.uniplugin_jim.JimWXModule;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.PandoraEntry;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the uni-app runtime, and no more: Robolectric starts the app from its manifest, then this
 * builds JimWXModule on the launcher activity, calls it as the app's JS pages would and opens the
 * poster that the broadcast asked for. Run: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    private static JSCallback print(final String method) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println(method + " -> " + data);
            }
        };
    }

    @Test
    public void start() {
        PandoraEntry entry = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        JimWXModule module = new JimWXModule();
        module.mWXSDKInstance = new WXSDKInstance(entry);

        JSONObject user = new JSONObject();
        user.put("username", "demo");
        user.put("password", "secret");
        JSONObject detail = new JSONObject();
        detail.put("title", "Spring campaign");
        detail.put("summary", "Scan to join");
        detail.put("qrImgUrl", "https://app.example/activity?id=7");

        module.init(new JSONObject(), print("init"));
        module.login(user, print("login"));
        module.getVersionCode(new JSONObject(), print("getVersionCode"));
        module.pubPoster(detail, print("pubPoster"));
        shadowOf(entry.getMainLooper()).idle();

        Intent started = shadowOf(entry.getApplication()).getNextStartedActivity();
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, started).setup().get();
        System.out.println("poster title: " + ((TextView) poster.findViewById(R.id.title)).getText());
    }
}
