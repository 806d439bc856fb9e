/*
 * Carries one comment as plain fields, each with a getter and setter. Its content, createTime,
 * state and several encoded string keys (mt, ty, us, target and its own) describe the comment,
 * while usersName, targetName, the image fields and tylList hold display data. The comment row
 * views read content and usersImg from it to fill a row.
 */
package com.lanlanix.meetos.entity;

import java.util.List;

public class CommentEntity {

    private String content;
    private String createTime;
    private Short state;
    private String mtEncoded;
    private String encoded;
    /**
     * Boxed, so an unset id is null rather than 0.
     */
    private Integer id;
    private String tyEncoded;
    private String usEncoded;
    private String targetEncoded;

    /**
     * No setter here fills these names from the encoded keys; they hold whatever the caller
     * stored.
     */
    private String usersName;
    private String targetName;
    /**
     * The getter returns this same list reference, so changing the returned list changes this
     * entity's list; it is null until set.
     */
    private List<LabelEntity> tylList;

    /**
     * Three separate image strings; CommentMeItem and CommentOtherItem pass usersImg through
     * PublicUtil.imgurl before loading it.
     */
    private String img;
    private String usersImg;
    private String targetImg;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getTyEncoded() {
        return tyEncoded;
    }

    public void setTyEncoded(String tyEncoded) {
        this.tyEncoded = tyEncoded;
    }

    public String getUsEncoded() {
        return usEncoded;
    }

    public void setUsEncoded(String usEncoded) {
        this.usEncoded = usEncoded;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetEncoded() {
        return targetEncoded;
    }

    public void setTargetEncoded(String targetEncoded) {
        this.targetEncoded = targetEncoded;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public String getMtEncoded() {
        return mtEncoded;
    }

    public void setMtEncoded(String mtEncoded) {
        this.mtEncoded = mtEncoded;
    }

    public String getUsersName() {
        return usersName;
    }

    public void setUsersName(String usersName) {
        this.usersName = usersName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public List<LabelEntity> getTylList() {
        return tylList;
    }

    public void setTylList(List<LabelEntity> tylList) {
        this.tylList = tylList;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUsersImg() {
        return usersImg;
    }

    public void setUsersImg(String usersImg) {
        this.usersImg = usersImg;
    }

    public String getTargetImg() {
        return targetImg;
    }

    public void setTargetImg(String targetImg) {
        this.targetImg = targetImg;
    }
}
