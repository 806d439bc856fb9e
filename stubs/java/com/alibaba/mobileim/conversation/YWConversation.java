// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// the conversation of one user (owner) with another.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMStore;

public class YWConversation {

    private final String ownerId;
    private final String otherId;
    private final YWMessageSender sender = new YWMessageSender(this);

    public YWConversation(String ownerId, String otherId) {
        this.ownerId = ownerId;
        this.otherId = otherId;
    }

    public String getConversationId() {
        return IMStore.PREFIX + otherId;
    }

    public YWConversationType getConversationType() {
        return YWConversationType.P2P;
    }

    public YWMessageSender getMessageSender() {
        return sender;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getOtherId() {
        return otherId;
    }
}
