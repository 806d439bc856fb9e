// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// base of the notification advice.
package com.alibaba.mobileim.aop.custom;

import android.content.Intent;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

public abstract class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    // null: the notification opens the chat screen
    public abstract Intent getCustomNotificationIntent(YWConversation conversation, YWMessage message, int type);

    public abstract String getAppName();

    public abstract int getNotificationSoundResId();
}
