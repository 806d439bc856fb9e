// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// unread count and push listeners of one user.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.IYWP2PPushListener;

public class YWConversationService {

    private final String userId;

    public YWConversationService(String userId) {
        this.userId = userId;
    }

    public int getAllUnreadCount() {
        return IMStore.getAllUnreadCount(userId);
    }

    public void addP2PPushListener(IYWP2PPushListener listener) {
        IMStore.addP2PPushListener(userId, listener);
    }

    public void removeP2PPushListener(IYWP2PPushListener listener) {
        IMStore.removeP2PPushListener(userId, listener);
    }
}
