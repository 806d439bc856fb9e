// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// sends a message from the conversation's owner to its other side.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IMStore;
import com.alibaba.mobileim.channel.event.IWxCallback;

public class YWMessageSender {

    private final YWConversation conversation;

    YWMessageSender(YWConversation conversation) {
        this.conversation = conversation;
    }

    public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
        IMStore.send(conversation.getOwnerId(), conversation.getOtherId(), message);
    }
}
