/* Stand-in for the Weex engine inside the uni-app runtime (not served): a page's instance, built on its Context. */
package com.taobao.weex;

import android.content.Context;

public class WXSDKInstance {
    private final Context context;

    public WXSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
