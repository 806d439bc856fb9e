// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the kit of one user: login, conversations, chat screen.
package com.alibaba.mobileim;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.conversation.YWConversationService;
import com.alibaba.mobileim.login.YWLoginService;
import com.alibaba.mobileim.ui.ChattingActivity;
import com.alibaba.mobileim.ui.ChattingFragment;

public class YWIMKit {

    private final String userId;
    private final YWLoginService loginService = new YWLoginService();
    private final YWConversationService conversationService;

    YWIMKit(String userId) {
        this.userId = userId;
        this.conversationService = new YWConversationService(userId);
    }

    public YWLoginService getLoginService() {
        return loginService;
    }

    public YWConversationService getConversationService() {
        return conversationService;
    }

    // the chat of this kit's user with userId
    public Fragment getChattingFragment(String userId, String appKey) {
        return ChattingFragment.newInstance(this.userId, userId);
    }

    public Intent getChattingActivityIntent(String userId, String appKey) {
        Intent intent = new Intent(IMStore.application, ChattingActivity.class);
        intent.putExtra(ChattingFragment.OWNER, this.userId);
        intent.putExtra(ChattingFragment.OTHER, userId);
        return intent;
    }
}
