/* Stand-in for the Weibo SDK (not served; the Weibo app can't be had): the message of a share. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
}
