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

public class IMChattingPageOperateion {

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    public List<ReplyBarItem> getCustomReplyBarItemList(Fragment fragment, YWConversation conversation,
            List<ReplyBarItem> replyBarItemList) {
        return replyBarItemList;
    }

    // null: the chat screen shows the message its own way
    public View getCustomMessageView(Fragment fragment, YWMessage message) {
        return null;
    }

    public boolean onMessageClick(Fragment fragment, YWMessage message) {
        return false;
    }
}
