// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// one message as one side of a conversation holds it.
package com.alibaba.mobileim.conversation;

public class YWMessage {

    private final YWMessageBody body;
    private String conversationId;
    private String authorId;

    public YWMessage(YWMessageBody body) {
        this.body = body;
    }

    // the copy kept by one side: conversation id is the other side's id with the prefix
    public YWMessage copy(String conversationId, String authorId) {
        YWMessage message = new YWMessage(new YWMessageBody(body.getContent(), body.getSummary()));
        message.conversationId = conversationId;
        message.authorId = authorId;
        return message;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getAuthorId() {
        return authorId;
    }

    public YWMessageBody getMessageBody() {
        return body;
    }
}
