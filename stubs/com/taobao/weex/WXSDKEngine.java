/* Stand-in for the Weex engine inside the uni-app runtime (not served): the base of a module that JS calls. */
package com.taobao.weex;

public class WXSDKEngine {

    public abstract static class DestroyableModule {
        public WXSDKInstance mWXSDKInstance;

        public void onActivityCreate() {
        }

        public void onActivityDestroy() {
        }

        public abstract void destroy();
    }
}
