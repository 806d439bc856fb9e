// Stand-in for the instant-messaging SDK (not served by any registry this project reaches):
// content, summary and the app's extra data of a message.
package com.alibaba.mobileim.conversation;

public class YWMessageBody {

    private final String content;
    private final String summary;
    private Object extraData;

    public YWMessageBody(String content, String summary) {
        this.content = content;
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public String getSummary() {
        return summary;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }
}
