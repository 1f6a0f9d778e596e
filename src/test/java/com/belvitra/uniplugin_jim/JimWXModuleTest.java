/*
 * Robolectric tests of JimWXModule, whose methods the app's JS pages call; each method answers
 * through a JSCallback that this class records in order. setUp builds the module on a
 * WXSDKInstance whose context is a started PandoraEntry activity, since methods such as init and
 * downLoadNewVersion need an activity host. The tests check start-up logging, version and download
 * answers, status-bar flags, analytics events, login, and how IM messages posted on EventBus
 * become broadcasts and a single notification. Static state in EventBus and the module outlives a
 * test, so resetBus clears it after each one.
 */
package com.belvitra.uniplugin_jim;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.belvitra.blz.BlzApplication;
import com.belvitra.blz.wxapi.WXEntryActivity;
import com.belvitra.blz.wxapi.WXPayEntryActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.tendcloud.tenddata.TCAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Message;
import de.greenrobot.event.EventBus;
import io.dcloud.PandoraEntry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JimWXModuleTest {

    private Application app;
    private Activity host;
    private JimWXModule module;
    private final List<Object> answers = new ArrayList<>();
    /**
     * Each answer is appended in call order, so tests index answers by the order of their module
     * calls.
     */
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(PandoraEntry.class).setup().get();
        module = new JimWXModule();
        module.mWXSDKInstance = new WXSDKInstance(host);
    }

    /**
     * Returns true if any message logged under the tag begins with the given text. ShadowLog keeps
     * every entry of the current test.
     */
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
        assertTrue(app instanceof BlzApplication);
        // The JMessageClient stub logs only in debug mode, so this entry shows that the app turned
        // debug mode on before calling init.
        assertTrue(logged("JMessageClient", "init com.belvitra.blz"));
        assertFalse(TCAgent.LOG_ON);
        // Calling the process-wide handler directly and finding a TCAgent error entry shows that
        // the app installed a handler that reports uncaught exceptions to analytics.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(logged("TCAgent", "error java.lang.IllegalStateException: boom"));
    }

    @Test
    public void getVersionCodeAnswersTheManifestVersion() {
        module.getVersionCode(new JSONObject(), callback);
        // 100 is the version code the manifest is expected to declare.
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
        // Masking with wanted checks that all three flags are set while ignoring any other bits
        // the window holds.
        assertEquals(wanted, flags & wanted);
        assertEquals(true, answers.get(0));
    }

    @Test
    public void netWorkErrorTrackSendsAnEventOnlyWithAnError() {
        JSONObject input = new JSONObject();
        input.put("url", "/api/list");
        input.put("phone", "13800000000");
        module.netWorkErrorTrack(input, callback);
        // Without an "error" key no TCAgent event is logged, yet the callback still answers, as
        // the count of two answers below confirms.
        assertFalse(logged("TCAgent", "event"));

        JSONObject error = new JSONObject();
        error.put("code", 500);
        input.put("error", error);
        module.netWorkErrorTrack(input, callback);
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("TCAgent");
        // The last entry under the tag is the event from the second call.
        String event = events.get(events.size() - 1).msg;
        assertTrue(event, event.startsWith("event NetWorkError label=/api/list"));
        // The error object is written as compact JSON, the phone is passed through, and a time
        // field is added.
        assertTrue(event, event.contains("error={\"code\":500}") && event.contains("phone=13800000000") && event.contains("time="));
        assertEquals(2, answers.size());
        assertEquals(true, answers.get(1));
    }

    @Test
    public void wechatCallbackScreensOpenWithTheirLayout() {
        // Each WeChat callback screen's content frame must hold exactly one child, an empty
        // ViewGroup from its layout.
        for (Class<? extends Activity> screen : new Class[]{WXEntryActivity.class, WXPayEntryActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            assertEquals(1, content.getChildCount());
            assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        }
    }

    /** The IM service's bus and the module's listener outlive a test's application: they go with the test. */
    @After
    public void resetBus() throws Exception {
        // EventBus keeps its default bus in a static field. Nulling it through reflection makes
        // the next getDefault build a new bus, so receivers from one test never get another test's
        // events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // Field.set with a null target works only on a static field. Clearing it lets the next
        // test's init register a listener again on its own application.
        Field listener = JimWXModule.class.getDeclaredField("eventListener");
        listener.setAccessible(true);
        listener.set(null, null);
    }

    private static JSONObject user(String name, String password) {
        JSONObject json = new JSONObject();
        json.put("username", name);
        json.put("password", password);
        return json;
    }

    @Test
    public void loginAnswersWhetherItSucceededAndLogoutTrue() {
        module.login(user("alice", "secret"), callback);
        module.login(user("", ""), callback);
        module.logout(new JSONObject(), callback);
        assertEquals(3, answers.size());
        assertEquals(true, answers.get(0));
        // The JMessageClient stub answers a nonzero code for an empty name or password, which the
        // module reports as false.
        assertEquals(false, answers.get(1));
        assertEquals(true, answers.get(2));
    }

    @Test
    public void initNeedsAnActivityHost() {
        module.mWXSDKInstance = new WXSDKInstance(app);
        module.init(new JSONObject(), callback);
        // Built on the Application rather than an activity, init never calls the callback at all,
        // not even with false.
        assertTrue(answers.isEmpty());
    }

    private void receive(String text) {
        // Posting a MessageEvent on the default bus imitates the IM service. Idling the main
        // looper then runs any main-thread work that the delivery queued.
        EventBus.getDefault().post(new MessageEvent(new Message(new TextContent(text))));
        shadowOf(app.getMainLooper()).idle();
    }

    private StatusBarNotification[] notifications() {
        return ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    @Test
    public void messagesBecomeOneNotification() {
        module.init(new JSONObject(), callback);
        assertEquals(true, answers.get(0));
        receive("first");
        receive("second");

        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        // The payLoad extra is the content's JSON from MessageContent.toJson, so its "text" field
        // carries the sent text.
        assertEquals("first", JSONObject.parseObject(broadcasts.get(0).getStringExtra("payLoad")).getString("text"));
        assertEquals("second", JSONObject.parseObject(broadcasts.get(1).getStringExtra("payLoad")).getString("text"));
        StatusBarNotification[] shown = notifications();
        // Two messages leave one active notification, because both are posted under the same id,
        // 0x123.
        assertEquals(1, shown.length);
        assertEquals(0x123, shown[0].getId());
    }

    @Test
    public void tapOnTheNotificationOpensTheApp() throws Exception {
        module.init(new JSONObject(), callback);
        receive("hello");
        // Sending the content intent imitates a tap, and idling delivers the activity start it
        // triggers.
        notifications()[0].getNotification().contentIntent.send();
        shadowOf(app.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PandoraEntry.class.getName(), opened.getComponent().getClassName());
        // assertEquals on the whole flag set means no flag beyond these two may be present.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, opened.getFlags());
    }
}
