/* Stand-in for the JMessage SDK (not served): the content of a message, its own fields as JSON. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSON;

public abstract class MessageContent {
    public String toJson() {
        return JSON.toJSONString(this);
    }
}
