package com.belvitra.uniplugin_jim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.blz.BlzApplication;
import com.belvitra.blz.R;
import com.belvitra.blz.wxapi.WXEntryActivity;
import com.belvitra.blz.wxapi.WXPayEntryActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tendcloud.tenddata.TCAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.PandoraEntry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JimWXModuleTest {

    private Activity host;
    private JimWXModule module;
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new JimWXModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
    }

    private static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appStartSetsUpImThenAnalytics() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BlzApplication);
        assertTrue(logged("JMessageClient", "init com.belvitra.blz"));
        assertFalse(TCAgent.LOG_ON);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(logged("TCAgent", "error java.lang.IllegalStateException: boom"));
    }

    @Test
    public void getVersionCodeAnswersTheManifestVersion() {
        module.getVersionCode(new JSONObject(), callback);
        assertEquals(100, ((JSONObject) answers.get(0)).getIntValue("version"));
    }

    @Test
    public void downLoadNewVersionOpensTheDownloadPage() {
        module.downLoadNewVersion(new JSONObject(), callback);
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://app.example/download/main.html", view.getDataString());
        assertEquals(true, answers.get(0));
    }

    @Test
    public void setStatusBarMakesItTransparentWithDarkIcons() {
        module.setStatusBar(new JSONObject(), callback);
        assertEquals(Color.TRANSPARENT, host.getWindow().getStatusBarColor());
        int flags = host.getWindow().getDecorView().getSystemUiVisibility();
        int wanted = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        assertEquals(wanted, flags & wanted);
        assertEquals(true, answers.get(0));
    }

    @Test
    public void netWorkErrorTrackSendsAnEventOnlyWithAnError() {
        JSONObject input = new JSONObject();
        input.put("url", "/api/list");
        input.put("phone", "13800000000");
        module.netWorkErrorTrack(input, callback);
        assertFalse(logged("TCAgent", "event"));

        JSONObject error = new JSONObject();
        error.put("code", 500);
        input.put("error", error);
        module.netWorkErrorTrack(input, callback);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("TCAgent");
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.startsWith("event NetWorkError label=/api/list"));
        assertTrue(event, event.contains("error={\"code\":500}") && event.contains("phone=13800000000") && event.contains("time="));
        assertEquals(2, answers.size());
        assertEquals(true, answers.get(1));
    }

    @Test
    public void wechatCallbackScreensOpenWithTheirLayout() {
        for (Class<? extends Activity> screen : new Class[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        }
    }
}
