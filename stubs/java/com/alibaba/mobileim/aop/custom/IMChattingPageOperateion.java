// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// base of the chat screen's operation advice: reply bar, message views, message taps.
package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public abstract class IMChattingPageOperateion {

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public abstract List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation,
            List<ReplyBarItem> replyBarItemList);

    public abstract View getCustomMessageView(Fragment fragment, YWMessage message);

    public abstract boolean onMessageClick(Fragment fragment, YWMessage message);
}
