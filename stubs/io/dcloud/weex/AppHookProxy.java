/* Stand-in for the uni-app runtime (a host program, not served): a plug-in's hook at application creation. */
package io.dcloud.weex;

import android.app.Application;

public interface AppHookProxy {
    void onCreate(Application application);
}
