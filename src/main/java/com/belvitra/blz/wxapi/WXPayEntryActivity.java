/*
 * Like WXEntryActivity, it relies on AbsWXCallbackActivity for its behaviour and only sets the
 * activity_wx layout after the base onCreate.
 */
package com.belvitra.blz.wxapi;

import android.os.Bundle;

import com.belvitra.blz.R;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXPayEntryActivity extends AbsWXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
    }
}
