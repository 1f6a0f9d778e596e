/* Stand-in for the JMessage SDK (not served): the answer of a request, 0 for success. */
package cn.jpush.im.api;

public abstract class BasicCallback {
    public abstract void gotResult(int responseCode, String responseMessage);
}
