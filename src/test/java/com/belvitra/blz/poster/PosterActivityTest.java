/*
 * Robolectric tests of the poster screen, reached the way the app reaches it: a broadcast carrying
 * a JSON detail string starts PosterActivity, and each test then clicks its views and checks the
 * outcome. The tests cover the filled title, summary and QR bitmap, the card's scale, and empty
 * screens for missing or broken JSON. They also cover saving with and without the storage
 * permission, and sharing to WeChat, QQ and Weibo. State is shared through the Robolectric
 * application: granted permissions, activities registered for fake packages, and files under the
 * app's folders.
 */
package com.belvitra.blz.poster;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvitra.blz.R;
import com.belvitra.blz.dialog.TipDialog;
import com.belvitra.blz.dialog.WXShareDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.connect.share.QQShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosterActivityTest {

    /**
     * The same URL serves as the QR content checked after decoding and as the target URL the QQ
     * share must carry.
     */
    private static final String URL = "https://app.example/activity?id=42";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /** Sends the poster broadcast as JimWXModule.pubPoster does and opens the screen it starts. */
    private PosterActivity openFromBroadcast(String detail) {
        // setPackage keeps delivery inside this app, so only its own receivers see the broadcast.
        Intent broadcast = new Intent("com.belvitra.blz.action.show.posterdialog").setPackage(app.getPackageName());
        if (detail != null) {
            broadcast.putExtra("detail", detail);
        }
        app.sendBroadcast(broadcast);
        // Broadcast delivery is queued on the main looper, so no activity has been started until
        // the looper is idled.
        shadowOf(app.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), started.getComponent().getClassName());
        // Building from the started intent keeps its detail extra, and setup runs create, start
        // and resume, so the views are filled before any assertion.
        return Robolectric.buildActivity(PosterActivity.class, started).setup().get();
    }

    private PosterActivity openPoster() {
        return openFromBroadcast("{\"title\":\"Spring\",\"summary\":\"Join us\",\"qrImgUrl\":\"" + URL + "\"}");
    }

    private static String text(PosterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleSummaryAndQrOfTheUrl() throws Exception {
        PosterActivity activity = openPoster();
        assertEquals("Spring", text(activity, R.id.title));
        assertEquals("Join us", text(activity, R.id.summary));
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qr_code)).getDrawable()).getBitmap();
        // 170 dp in pixels, so density 1.0 gives a 170 px side and density 2.0 gives 340 px.
        int side = (int) (170 * app.getResources().getDisplayMetrics().density);
        assertEquals(side, qr.getWidth());
        assertEquals(side, qr.getHeight());
        int[] pixels = new int[side * side];
        qr.getPixels(pixels, 0, side, 0, 0, side, side);
        // RGBLuminanceSource reads the ARGB pixels, and decoding them back proves the bitmap
        // encodes exactly the URL rather than merely having the right size.
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(side, side, pixels)));
        assertEquals(URL, new QRCodeReader().decode(binary).getText());
        View card = activity.findViewById(R.id.poster_pic);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        // The card is scaled to the screen width less 46 dp. For example, a 320 px wide screen at
        // density 1.0 gives (320 - 46) / 320 = 0.85625 on both axes.
        float fit = (dm.widthPixels - 46 * dm.density) / dm.widthPixels;
        assertEquals(fit, card.getScaleX(), 0.001f);
        assertEquals(fit, card.getScaleY(), 0.001f);

        activity.findViewById(R.id.cover).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingOrBrokenDetailLeavesAnEmptyScreen() {
        // null sends the broadcast with no detail extra, and "not json" cannot be parsed. Both
        // must leave an empty title and no QR drawable while the close button still finishes the
        // screen.
        for (String detail : new String[]{null, "not json"}) {
            PosterActivity activity = openFromBroadcast(detail);
            assertEquals("", text(activity, R.id.title));
            assertNull(((ImageView) activity.findViewById(R.id.qr_code)).getDrawable());
            activity.findViewById(R.id.close).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void saveWithoutPermissionAsksThenOpensSettings() {
        PosterActivity activity = openPoster();
        activity.findViewById(R.id.save).performClick();
        // getLatestDialog returns the dialog shown most recently, which must be the permission tip
        // raised by the save click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TipDialog);
        assertEquals("保存图片需要文件存储权限", ((TextView) dialog.findViewById(R.id.tip_msg)).getText().toString());

        dialog.findViewById(R.id.ok_btn).performClick();
        assertFalse(dialog.isShowing());
        // Pressing OK must both close the tip and open this package's app-details settings page,
        // identified by its "package:" data URI.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void saveWritesTheCardAsJpegOnce() throws Exception {
        // Granting the permission in the shadow application sends the save click down the writing
        // path instead of the tip dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PosterActivity activity = openPoster();
        activity.findViewById(R.id.save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("保存在") && toast.endsWith(".jpg"));
        // The toast's prefix "保存在" is three characters long, so substring(3) leaves just the saved
        // file's path.
        File file = new File(toast.substring(3));
        assertEquals("blz", file.getParentFile().getName());
        try (FileInputStream in = new FileInputStream(file)) {
            // Every JPEG begins with the bytes 0xFF 0xD8, so these two reads check the file's
            // format without decoding it.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }

        // Resetting clears the recorded toasts, so the next assertion sees only the second click's
        // toast. Getting the same path with a single file in the folder shows that a second save
        // writes no new file.
        ShadowToast.reset();
        activity.findViewById(R.id.save).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(1, file.getParentFile().list().length);
    }

    private WXShareDialog openShareDialog(PosterActivity activity) {
        activity.findViewById(R.id.share).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The cast fails if the share click raised any other kind of dialog.
        return (WXShareDialog) dialog;
    }

    @Test
    public void shareToWechatSaysWhenItIsMissing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PosterActivity activity = openPoster();
        WXShareDialog dialog = openShareDialog(activity);
        // No WeChat package is registered in the shadow package manager, so this click must end in
        // the missing-app toast and a closed sheet.
        dialog.findViewById(R.id.share_friend).performClick();
        assertEquals("您未安装微信！", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareToWeiboSaysWhenTheCaptureFailed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file where the capture's folder should be makes the capture fail.
        assertTrue(new File(app.getFilesDir(), "blz").createNewFile());
        PosterActivity activity = openPoster();
        WXShareDialog dialog = openShareDialog(activity);
        dialog.findViewById(R.id.share_weibo).performClick();
        assertEquals("获取长图失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    private void install(String packageName, IntentFilter filter) {
        // Implicit activity intents resolve only against filters holding CATEGORY_DEFAULT, so
        // without it neither fake app would receive a share.
        ComponentName component = new ComponentName(packageName, packageName + ".Share");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void shareToQqAndWeiboHandsTheCapturedCardOn() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        install("com.tencent.mobileqq", new IntentFilter(Intent.ACTION_SEND));
        install("com.sina.weibo", new IntentFilter(Intent.ACTION_SEND, "image/*"));
        PosterActivity activity = openPoster();

        WXShareDialog dialog = openShareDialog(activity);
        dialog.findViewById(R.id.share_qq).performClick();
        assertFalse(dialog.isShowing());
        Intent qq = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        // The local image path must name a non-empty file, which shows the card was captured to
        // disk before the hand-off to QQ.
        String imagePath = qq.getStringExtra(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL);
        assertTrue(new File(imagePath).length() > 0);
        assertEquals(URL, qq.getStringExtra(QQShare.SHARE_TO_QQ_TARGET_URL));

        // The QQ click closed the sheet, so a fresh one is opened for Weibo.
        openShareDialog(activity).findViewById(R.id.share_weibo).performClick();
        Intent weibo = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.sina.weibo", weibo.getPackage());
        // "image" is the extra the Weibo stub fills with the ImageObject's bitmap.
        assertNotNull(weibo.getParcelableExtra("image"));
    }
}
