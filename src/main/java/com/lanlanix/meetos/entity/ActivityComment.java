/*
 * Holds one comment as four text fields, the author's head image and name, the creation time and
 * the body, each stored and returned unchanged by its accessors.
 */
package com.lanlanix.meetos.entity;

public class ActivityComment {

    private String headImg;
    private String usersName;
    /**
     * Kept as a String, so any parsing or formatting of the time is left to whoever reads it.
     */
    private String createTime;
    private String content;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getUsersName() {
        return usersName;
    }

    public void setUsersName(String usersName) {
        this.usersName = usersName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
