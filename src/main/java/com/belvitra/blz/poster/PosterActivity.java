/*
 * Shows a poster built from the JSON "detail" intent extra: a title, a summary and a QR code for
 * its "qrImgUrl" link, scaled to fit the window, with buttons to save or share it. setQrImage
 * draws the QR code from the long link at once, then getShortUrl asks the Weibo shortening API in
 * the background and redraws the code with the short link, or with the long one if that fails.
 * Save and share both pass through checkStoragePermission and then viewSaveToImage, which renders
 * the poster view to a JPEG whose path is kept in imagePath, so later taps reuse the first file.
 * The share dialog hands that path to the WeChat, QQ or Weibo senders.
 */
package com.belvitra.blz.poster;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.Contents;
import com.google.zxing.client.android.Intents;
import com.google.zxing.client.android.encode.QRCodeEncoder;
import com.belvitra.blz.R;
import com.belvitra.blz.dialog.TipDialog;
import com.belvitra.blz.dialog.WXShareDialog;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PosterActivity extends Activity implements View.OnClickListener, IUiListener {

    /**
     * Permission list passed to requestPermissions with request code 1 when the user accepts the
     * storage prompt.
     */
    public static final String[] PERMISSION_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };
    private static final String W_APPID = "YOUR_WX_APP_ID";
    private static final String weibo_app_key = "YOUR_WEIBO_APP_KEY";
    private static final String weibo_redirect_url = "https://blz.example";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String wap_url = "http://192.168.100.253:8080/#/pages/activity/activity-detail?isShareInfo=1&activityId=";
    private static final String head_url = "https://static.example/image/blz/icon/male_system.png?x-oss-process=style/circle";

    private IWXAPI api;
    private Tencent mTencent;
    private WbShareHandler shareHandler;
    private View content;
    private ImageView qrCode;
    /**
     * Long link read from the JSON. It is the QR content until a short link arrives, the fallback
     * when shortening fails, and the QQ target URL.
     */
    private String targetUrl = null;
    /**
     * Written on the OkHttp callback thread and then read inside the runnable posted to the UI
     * thread.
     */
    private String qrUrl = null;
    /**
     * Null until the first capture. After that, save only toasts this path and share reuses the
     * file, so the image is rendered at most once per activity.
     */
    private String imagePath = null;
    private WXShareDialog wxShareDialog = null;

    private String titleString;
    private String summaryString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transparent window background and the width set to the full screen let the poster
        // layout draw its own framing over the screen edge to edge.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.activity_poster);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getResources().getDisplayMetrics().widthPixels;
        getWindow().setAttributes(params);
        initView();
        // Both SDK handles are created here so they exist before any share button in the dialog
        // can be pressed.
        api = WXAPIFactory.createWXAPI(this, W_APPID, true);
        api.registerApp(W_APPID);
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    private void initView() {
        content = findViewById(R.id.poster_pic);
        findViewById(R.id.cover).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        TextView title = findViewById(R.id.title);
        TextView summary = findViewById(R.id.summary);
        qrCode = findViewById(R.id.qr_code);
        ImageView topPic = findViewById(R.id.top_pic);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topPic.getLayoutParams();
        // Keeps the top picture at a 654:590 width-to-height ratio. For example, a 1080 px wide
        // screen gives 1080 * 590 / 654 ≈ 974.3, and adding 0.5 before the int cast rounds it to
        // 974.
        topParams.height = (int) (getResources().getDisplayMetrics().widthPixels * 1.0f * 590 / 654 + 0.5);
        topPic.setLayoutParams(topParams);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        String dataString = getIntent().getStringExtra("detail");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // With the pivot at top centre, the later scaling shrinks the poster toward its top edge
        // and keeps it centred horizontally.
        content.setPivotX(dm.widthPixels / 2);
        content.setPivotY(0f);
        try {
            // A missing or malformed extra ends in an exception caught below, so the texts stay at
            // their layout defaults and no QR code is drawn.
            JSONObject detail = JSONObject.parseObject(dataString);
            titleString = detail.getString("title");
            title.setText(titleString);
            summaryString = detail.getString("summary");
            summary.setText(summaryString);
            targetUrl = detail.getString("qrImgUrl");
            // The QR code is drawn from the long link first so one is visible at once; getShortUrl
            // may replace it after the network call.
            setQrImage(targetUrl);
            getShortUrl();
            content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so the scale is computed only on the first
                    // layout pass and is not applied again on later passes.
                    content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int height = content.getMeasuredHeight();
                    // The scale is the parent height divided by the poster height, capped at
                    // (width − 46 dp) / width. At 1080 px and density 3 the cap is (1080 − 138) /
                    // 1080 ≈ 0.872. A 1600 px poster in an 1800 px parent gives 1.125, which is
                    // capped to 0.872, while a 2400 px poster gives 0.75, which is kept.
                    float scale = ((ViewGroup) content.getParent()).getMeasuredHeight() * 1.0f / height;
                    float maxScale = (float) ((dm.widthPixels * 1.0 - dm.density * 46) / dm.widthPixels);
                    if (scale >= maxScale) {
                        scale = maxScale;
                    }
                    content.setScaleX(scale);
                    content.setScaleY(scale);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setQrImage(String url) {
        // An empty URL leaves whatever QR bitmap is already shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The intent is never started; it only carries the text, type and format settings that
        // QRCodeEncoder reads.
        Intent intent = new Intent(Intents.Encode.ACTION);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(Intents.Encode.TYPE, Contents.Type.TEXT);
        intent.putExtra(Intents.Encode.DATA, url); // 设置二维码数据
        intent.putExtra(Intents.Encode.FORMAT, BarcodeFormat.QR_CODE.toString()); // 设置二维码的格式
        QRCodeEncoder qrCodeEncoder;
        // The code is 170 dp square, for example 510 px at density 3.
        int w = (int) (170 * getResources().getDisplayMetrics().density);
        try {
            qrCodeEncoder = new QRCodeEncoder(this, intent, w, false);
            Bitmap qrBitmap = qrCodeEncoder.encodeAsBitmap();
            qrCode.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareImageToWx(boolean isFriendCircle, String imagePath) {
        // The file must exist and be non-empty, since WeChat reads the image from this path and
        // the thumbnail is decoded from it.
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists() || new File(imagePath).length() < 1) {
            Toast.makeText(this, "获取长图失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this,
                    "您未安装微信！", Toast.LENGTH_SHORT).show();
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(imagePath);
        WXMediaMessage msgImage = new WXMediaMessage();
        msgImage.mediaObject = imageObject;
        msgImage.thumbData = getWxShareThumImage(imagePath);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // A timestamp gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgImage;
        // When true the image goes to the Moments timeline, otherwise to a chat session.
        req.scene = isFriendCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private void shareImageToQQ() {
        // The result of the QQ share comes back through this activity's IUiListener methods below,
        // which do nothing with it.
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, targetUrl);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "避雷侦");
        mTencent.shareToQQ(this, params, this);
    }

    private void shareImageToWeibo() {
        if (TextUtils.isEmpty(imagePath)) {
            Toast.makeText(this, "获取长图失败，请稍后再试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The Weibo SDK is set up lazily on the first Weibo share, and the handler is kept for
        // later shares.
        if (null == shareHandler) {
            WbSdk.install(getApplicationContext(), new AuthInfo(getApplicationContext(), weibo_app_key, weibo_redirect_url, ""));
            // 初始化微博的分享handler
            shareHandler = new WbShareHandler(this);
            shareHandler.registerApp();
        }
        WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
        // getImageObj decodes the saved file with the screen width as its size bound.
        weiboMultiMessage.imageObject = getImageObj();
        shareHandler.shareMessage(weiboMultiMessage, false);
    }

    /**
     * QQ share outcomes arrive at these three callbacks and are ignored.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
            case R.id.cover:
                // The close button and the cover area both simply finish the activity.
                finish();
                break;
            case R.id.save:
                if (checkStoragePermission()) {
                    if (TextUtils.isEmpty(imagePath)) {
                        // The first save renders the poster with a toast of the path. Because
                        // loadBitmapFromView re-lays the view out at (0, 0), the parent is then
                        // invalidated so it redraws.
                        imagePath = viewSaveToImage(content, true, System.currentTimeMillis() + ".jpg");
                        ((ViewGroup) content.getParent()).invalidate();
                        Log.d("11055160", "imagePath = " + imagePath);
                    } else {
                        Toast.makeText(getApplicationContext(), "保存在" + imagePath, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.share:
                if (checkStoragePermission()) {
                    if (TextUtils.isEmpty(imagePath)) {
                        // Share renders silently (no toast) and only when nothing has been saved
                        // yet.
                        imagePath = viewSaveToImage(content, false, System.currentTimeMillis() + ".jpg");
                    }
                    // Shows the share dialog even if the capture returned no path; the WeChat and
                    // Weibo actions check the path themselves.
                    showShareDialog();
                }
                break;
        }
    }

    private void showShareDialog() {
        // The dialog is built once and reused. Each action reads imagePath when it is clicked, not
        // when the dialog is created.
        if (null == wxShareDialog) {
            wxShareDialog = new WXShareDialog(this) {
                @Override
                public void shareFriend() {
                    shareImageToWx(false, imagePath);
                    wxShareDialog.dismiss();
                }

                @Override
                public void shareCircle() {
                    shareImageToWx(true, imagePath);
                    wxShareDialog.dismiss();
                }

                @Override
                public void shareQQ() {
                    shareImageToQQ();
                    wxShareDialog.dismiss();
                }

                @Override
                public void shareWeibo() {
                    shareImageToWeibo();
                    wxShareDialog.dismiss();
                }
            };
        }
        wxShareDialog.show();
    }

    /**
     * Writes the view as a JPEG at quality 80 to a "blz" folder, either on external storage when
     * it is mounted or in the app's files directory otherwise. It returns the absolute path once
     * the file stream has opened, or null if an exception came earlier. With showToast it then
     * checks that the file exists and is non-empty, and reports the failure toast if not.
     */
    public static String viewSaveToImage(View mView, boolean showToast, String picture_name) {
        mView.setDrawingCacheEnabled(true);
        mView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mView.setDrawingCacheBackgroundColor(Color.WHITE);

        // 获取view绘制出的bitmap
        Bitmap bitmap = loadBitmapFromView(mView);
        FileOutputStream fos = null;
        String picFile = null;

        try {

            File dirFile;
            // 有内置SD卡就存在SD卡，没有就存在内置存储空间
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                dirFile = Environment.getExternalStorageDirectory();
            } else {
                dirFile = mView.getContext().getApplicationContext()
                        .getFilesDir();
            }

            File pictureDir = new File(dirFile, "blz");
            // mkdir creates only this last folder; the base directory is assumed to exist.
            if (!pictureDir.exists())
                pictureDir.mkdir();

            File file = new File(pictureDir, picture_name);

            fos = new FileOutputStream(file);
            picFile = file.getAbsolutePath();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);

            fos.flush();
            // The media scan makes the new file visible to gallery apps.
            MediaScannerConnection.scanFile(mView.getContext().getApplicationContext(), new String[]{picFile}, new String[]{"*.*"}, null);
            if (showToast) {
                Toast.makeText(mView.getContext().getApplicationContext(), "保存在" + picFile, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        if (showToast && (TextUtils.isEmpty(picFile) || !new File(picFile).exists() || new File(picFile).length() < 1)) {
            Toast.makeText(mView.getContext().getApplicationContext(), "保存二维码失败，请稍后再试", Toast.LENGTH_SHORT).show();
        }
        mView.destroyDrawingCache();
        return picFile;
    }

    /**
     * Draws the view at its current width and height into an RGB_565 bitmap, which has no alpha,
     * so transparent areas come out black. The view must already be laid out: a zero width or
     * height makes createBitmap throw, and this call sits outside the try in viewSaveToImage.
     */
    private static Bitmap loadBitmapFromView(View v) {
        //计算view的大小
        int w = v.getWidth();
        int h = v.getHeight();
        //创建对应大小的bitmap
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);// 使用RGB_565更省内存
        Canvas c = new Canvas(bmp);
        v.layout(0, 0, w, h);
        v.draw(c);
        return bmp;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows a prompt and
     * returns false, so the tapped action does nothing this time and the user must tap again after
     * granting.
     */
    public boolean checkStoragePermission() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            new TipDialog.Builder(this).setTipMessage("保存图片需要文件存储权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The rationale check is false both before the first request and after "don't
                    // ask again". In those cases the app settings page opens instead of the system
                    // request dialog.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (ActivityCompat.shouldShowRequestPermissionRationale(PosterActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                        ActivityCompat.requestPermissions(PosterActivity.this,
                                PERMISSION_STORAGE,
                                1);
                    } else {
                        try {
                            Uri packageURI = Uri.parse("package:" + getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(PosterActivity.this, "请在系统设置中打开存储权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                    dialog.dismiss();
                }
            }).setNegativeButton("取消", null).create(true).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the WeChat thumbnail: the saved image decoded to about 200 px and then compressed to
     * at most 30 KB. If the path is empty, the file is empty or encoding fails, it falls back to
     * the app icon under the same limit.
     */
    public byte[] getWxShareThumImage(String path) {
        byte[] buffer = null;
        try {
            if (!TextUtils.isEmpty(path)) {
                File file = new File(path);
                if (file.length() > 0) {
                    buffer = bmpToByteArray(getBitmap(file, 200), 30 * 1024, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null == buffer || buffer.length < 1) {
            buffer = bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.icon), 30 * 1024, true);
        }
        return buffer;
    }

    private Bitmap getBitmap(File file, int size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The first decode only reads the bounds. For a 1080×2400 image, 2400 / 200 + 1 = 13,
        // which the decoder rounds down to a power of two, 8, giving about 135×300. The +1 means a
        // 200 px image is already halved.
        options.inSampleSize = Math.max(options.outHeight, options.outWidth) / size + 1;
        if (options.inSampleSize < 1)
            options.inSampleSize = 1;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * The bitmap passed in is recycled as soon as the loop runs once, whatever needRecycle says, so
     * callers must not use it afterwards.
     */
    public byte[] bmpToByteArray(Bitmap bitmap, int maxBytes, boolean needRecycle) {
        byte[] result = null;
        if (null != bitmap) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Starts with a lossless PNG, where quality has no effect. If that exceeds maxBytes,
            // each pass re-encodes as JPEG with quality lowered by 30, 20 or 10 depending on
            // whether the size is over 10×, 5× or 1× the limit. For example, a 400 KB PNG against
            // 30 KB drops quality to 70, and a 100 KB result then drops it to 60.
            int quality = 100;
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
            int length = output.size();
            while (length > maxBytes) {
                if (length > maxBytes * 10) {
                    quality = (quality - 30);
                } else if (length > maxBytes * 5) {
                    quality = (quality - 20);
                } else {
                    quality = (quality - 10);
                }
                output.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, output);
                length = output.size();
                bitmap.recycle();
                // The next pass compresses the bitmap decoded from the previous JPEG, not the
                // original, so the losses stack.
                bitmap = BitmapFactory.decodeByteArray(output.toByteArray(),
                        0, output.size());
            }
            if (needRecycle) {
                bitmap.recycle();
            }
            // The returned bytes are the last encoding written, PNG or JPEG.
            result = output.toByteArray();
            try {
                output.close();
            } catch (Exception e) {
            }
        }
        return result;
    }

    private ImageObject getImageObj() {
        ImageObject imageObject = new ImageObject();
        // The screen width is passed as the size bound, so for example a 2400 px tall image on a
        // 1080 px screen is sampled down to 1/2.
        imageObject.setImageObject(getBitmap(new File(imagePath), getResources().getDisplayMetrics().widthPixels));
        return imageObject;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the base class; no SDK result handling happens here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asynchronously asks the Weibo short-URL API for a short form of targetUrl and redraws the QR
     * code from the first array element's "url_short" field. Network failures and empty answers
     * fall back to the long link.
     */
    private void getShortUrl() {
        if (TextUtils.isEmpty(targetUrl)) {
            return;
        }
        String url = "https://api.t.sina.com.cn/short_url/shorten.json?source=YOUR_WEIBO_SOURCE&url_long=" + Uri.encode(targetUrl);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // A short link set earlier is kept. Otherwise the long link is used again, which
                // redraws the same code.
                if (TextUtils.isEmpty(qrUrl)) {
                    qrUrl = targetUrl;
                }
                // 回调不在主线程，更新二维码需切回主线程
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setQrImage(qrUrl);
                    }
                });
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        JSONArray result = JSONArray.parseArray(response.body().string());
                        // A successful but empty array leaves the long-link QR code from initView
                        // in place.
                        if (result.size() > 0) {
                            qrUrl = result.getJSONObject(0).getString("url_short");
                            if (TextUtils.isEmpty(qrUrl)) {
                                qrUrl = targetUrl;
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setQrImage(qrUrl);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Non-success responses only have their body closed, so the long-link QR code
                    // stays.
                    response.body().close();
                }
            }
        });
    }
}
