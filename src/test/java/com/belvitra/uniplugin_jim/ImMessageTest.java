package com.belvitra.uniplugin_jim;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
public class ImMessageTest {

    private Application app;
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
        app = RuntimeEnvironment.getApplication();
        module = new JimWXModule();
        module.mWXSDKInstance = new WXSDKInstance(Robolectric.buildActivity(PandoraEntry.class).setup().get());
    }

    /** The IM service's bus outlives a test's application: its listeners go with the test. */
    @After
    public void resetBus() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    private static JSONObject user(String name, String password) {
        JSONObject json = new JSONObject();
        json.put("username", name);
        json.put("password", password);
        return json;
    }

    @Test
    public void loginAndLogoutAnswerTrue() {
        module.login(user("alice", "secret"), callback);
        module.login(user("", ""), callback);
        module.logout(new JSONObject(), callback);
        assertEquals(3, answers.size());
        for (Object answer : answers) {
            assertEquals(true, answer);
        }
    }

    @Test
    public void initNeedsAnActivityHost() {
        module.mWXSDKInstance = new WXSDKInstance(app);
        module.init(new JSONObject(), callback);
        assertTrue(answers.isEmpty());
    }

    private void receive(String text) {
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
        assertEquals("first", JSONObject.parseObject(broadcasts.get(0).getStringExtra("payLoad")).getString("text"));
        assertEquals("second", JSONObject.parseObject(broadcasts.get(1).getStringExtra("payLoad")).getString("text"));
        StatusBarNotification[] shown = notifications();
        assertEquals(1, shown.length);
        assertEquals(0x123, shown[0].getId());
    }

    @Test
    public void tapOnTheNotificationOpensTheApp() throws Exception {
        module.init(new JSONObject(), callback);
        receive("hello");
        notifications()[0].getNotification().contentIntent.send();
        shadowOf(app.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(PandoraEntry.class.getName(), opened.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, opened.getFlags());
    }
}
