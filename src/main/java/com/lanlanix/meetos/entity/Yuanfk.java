/*
 * Carries one card's data as plain fields whose getters and setters store and return values
 * unchanged; nothing here is persisted or validated. Besides the card's own codes and image, it
 * holds the poster's profile (head image, nickname, sex, age, constellation) and its labels as
 * LabelEntity objects. It also holds counters and flags, and layout values such as the time gap
 * and the distance. Boxed types let any field be null when the source omits it.
 */
package com.lanlanix.meetos.entity;

import java.util.List;

/**
 * A card. createTime is a stamp in seconds as text; time is the gap in seconds between two cards;
 * distance is in metres; isShowYuJ is a View visibility.
 */
public class Yuanfk {

    /**
     * Boxed like the other numeric fields, so an absent id reads as null, not 0.
     */
    private Integer id;
    private String encoded;
    private String usEncoded;
    private String mtEncoded;
    private String img;
    private String headImg;
    private String nickname;
    private Integer sex;
    private Integer age;
    private String constellation;
    /**
     * Text holding seconds, not milliseconds: after parsing, multiply by 1000 before passing it to
     * java.util.Date.
     */
    private String createTime;
    /**
     * The setter keeps the given list itself and the getter hands back that same list, so a change
     * made through either reference shows on the card. The list may also be null.
     */
    private List<LabelEntity> tylList;
    private String items;
    private Integer meetNum;
    /**
     * As an Integer it must be non-null before it is passed to setVisibility, which takes an int
     * and throws NullPointerException when unboxing null.
     */
    private Integer isShowYuJ;
    private Integer isLaud;
    private String fate;
    /**
     * Seconds as a Long: for example 3600 is one hour, and 90000 is one day and one hour.
     */
    private Long time;
    /**
     * Metres as a Double: 1500.0 is 1.5 km, so convert before showing kilometres.
     */
    private Double distance;
    private String similarLabel;
    private String fkusHeadImage;
    private String fkusEncoded;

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

    public String getUsEncoded() {
        return usEncoded;
    }

    public void setUsEncoded(String usEncoded) {
        this.usEncoded = usEncoded;
    }

    public String getMtEncoded() {
        return mtEncoded;
    }

    public void setMtEncoded(String mtEncoded) {
        this.mtEncoded = mtEncoded;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public List<LabelEntity> getTylList() {
        return tylList;
    }

    public void setTylList(List<LabelEntity> tylList) {
        this.tylList = tylList;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public Integer getMeetNum() {
        return meetNum;
    }

    public void setMeetNum(Integer meetNum) {
        this.meetNum = meetNum;
    }

    public Integer getIsShowYuJ() {
        return isShowYuJ;
    }

    public void setIsShowYuJ(Integer isShowYuJ) {
        this.isShowYuJ = isShowYuJ;
    }

    public Integer getIsLaud() {
        return isLaud;
    }

    public void setIsLaud(Integer isLaud) {
        this.isLaud = isLaud;
    }

    public String getFate() {
        return fate;
    }

    public void setFate(String fate) {
        this.fate = fate;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getSimilarLabel() {
        return similarLabel;
    }

    public void setSimilarLabel(String similarLabel) {
        this.similarLabel = similarLabel;
    }

    public String getFkusHeadImage() {
        return fkusHeadImage;
    }

    public void setFkusHeadImage(String fkusHeadImage) {
        this.fkusHeadImage = fkusHeadImage;
    }

    public String getFkusEncoded() {
        return fkusEncoded;
    }

    public void setFkusEncoded(String fkusEncoded) {
        this.fkusEncoded = fkusEncoded;
    }
}
