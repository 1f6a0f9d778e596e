/*
 * Activity whose behaviour comes from AbsWXCallbackActivity; it only sets the activity_wx layout
 * after the base onCreate runs.
 */
package com.belvitra.blz.wxapi;

import android.os.Bundle;

import com.belvitra.blz.R;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
    }

}
