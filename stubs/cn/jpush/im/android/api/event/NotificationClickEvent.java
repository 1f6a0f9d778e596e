/* Stand-in for the JMessage SDK (not served): the event of a tap on the SDK's own notification. */
package cn.jpush.im.android.api.event;

public class NotificationClickEvent {
}
