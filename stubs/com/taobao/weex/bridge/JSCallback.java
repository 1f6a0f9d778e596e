/* Stand-in for the Weex engine inside the uni-app runtime (not served): the answer of a module method to JS. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
