/* Stand-in for the uni-app runtime (a host program, not served): its WeChat callback activity, a plain Activity. */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public abstract class AbsWXCallbackActivity extends Activity {
}
