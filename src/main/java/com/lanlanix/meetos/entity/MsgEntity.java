/*
 * Carries one message or conversation row as plain fields, each with a getter and setter, and no
 * logic. It pairs a last-message view (type, content, lastUsEncoded, updateTime) with read flags
 * for each of two users, display values (img, name, tyImg) and several encoded keys. The members
 * are independent: setting one never updates another, so callers must keep related fields, such as
 * the per-user read flags and read, consistent themselves.
 */
package com.lanlanix.meetos.entity;

public class MsgEntity {

    private Short type;
    private String content;
    private String lastUsEncoded;
    private String updateTime;
    /**
     * Two per-user flags held as Short, while read below is an Integer; nothing here converts or
     * links them.
     */
    private Short usersOneRead;
    private Short usersTwoRead;
    private String img;
    private String name;
    /**
     * Boxed, so it stays null until a setter runs; auto-unboxing a null id throws
     * NullPointerException.
     */
    private Integer id;

    private String uid;
    private Integer read;
    private String encoded;

    /**
     * Primitive int, so it reads 0 when never set, unlike every other field here, which reads
     * null.
     */
    private int category;

    private String tyImg;
    private String tyEncoded;

    /**
     * Three separate encoded user keys; usEncoded is not built from usEncodedOne or usEncodedTwo.
     */
    private String usEncoded;
    private String usEncodedOne;
    private String usEncodedTwo;

    public String getUsEncoded() {
        return usEncoded;
    }

    public void setUsEncoded(String usEncoded) {
        this.usEncoded = usEncoded;
    }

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

    public String getUsEncodedOne() {
        return usEncodedOne;
    }

    public void setUsEncodedOne(String usEncodedOne) {
        this.usEncodedOne = usEncodedOne;
    }

    public String getUsEncodedTwo() {
        return usEncodedTwo;
    }

    public void setUsEncodedTwo(String usEncodedTwo) {
        this.usEncodedTwo = usEncodedTwo;
    }

    public Short getType() {
        return type;
    }

    public void setType(Short type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLastUsEncoded() {
        return lastUsEncoded;
    }

    public void setLastUsEncoded(String lastUsEncoded) {
        this.lastUsEncoded = lastUsEncoded;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Short getUsersOneRead() {
        return usersOneRead;
    }

    public void setUsersOneRead(Short usersOneRead) {
        this.usersOneRead = usersOneRead;
    }

    public Short getUsersTwoRead() {
        return usersTwoRead;
    }

    public void setUsersTwoRead(Short usersTwoRead) {
        this.usersTwoRead = usersTwoRead;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public Integer getRead() {
        return read;
    }

    public void setRead(Integer read) {
        this.read = read;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getTyImg() {
        return tyImg;
    }

    public void setTyImg(String tyImg) {
        this.tyImg = tyImg;
    }

    public String getTyEncoded() {
        return tyEncoded;
    }

    public void setTyEncoded(String tyEncoded) {
        this.tyEncoded = tyEncoded;
    }
}
