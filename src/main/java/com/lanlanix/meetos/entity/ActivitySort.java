/*
 * Holds one record of paired user data for an activity as plain fields, each with a getter and
 * setter, and no other logic. It keeps two user ids, the activity id and the counts score, sort,
 * integral, extra and total, together with state and a createTime held as a String. A second group
 * carries per-user display values in matching usone and ustwo pairs, plus an encoded string. Every
 * field starts as null and changes only through its setter, so values appear exactly as the caller
 * stored them.
 */
package com.lanlanix.meetos.entity;

public class ActivitySort {

    /**
     * Boxed Integer, not int, so an unset id stays null; unboxing it into an int throws
     * NullPointerException.
     */
    private Integer usersIdOne;
    private Integer usersIdTwo;
    private Integer score;
    private Integer sort;
    private Integer activityId;
    private Integer integral;
    private Integer extra;
    /**
     * Stored as given; nothing in this class adds score, integral or extra to produce it, so it
     * can disagree with them.
     */
    private Integer total;
    /**
     * Kept as text; no parsing or format check happens here.
     */
    private String createTime;
    private Short state;
    private Integer id;

    /**
     * Each usone field has a ustwo twin for Img, Nkne, Sex and Age; the class sets none of them
     * from usersIdOne or usersIdTwo.
     */
    private String usoneImg;
    private String ustwoImg;
    private String usoneNkne;
    private String ustwoNkne;
    private Short usoneSex;
    private Short ustwoSex;
    private Short usoneAge;
    private Short ustwoAge;
    private String encoded;

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getActivityId() {
        return activityId;
    }

    public void setActivityId(Integer activityId) {
        this.activityId = activityId;
    }

    public Integer getUsersIdOne() {
        return usersIdOne;
    }

    public void setUsersIdOne(Integer usersIdOne) {
        this.usersIdOne = usersIdOne;
    }

    public Integer getUsersIdTwo() {
        return usersIdTwo;
    }

    public void setUsersIdTwo(Integer usersIdTwo) {
        this.usersIdTwo = usersIdTwo;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public Integer getExtra() {
        return extra;
    }

    public void setExtra(Integer extra) {
        this.extra = extra;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public Short getState() {
        return state;
    }

    public void setState(Short state) {
        this.state = state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUsoneImg() {
        return usoneImg;
    }

    public void setUsoneImg(String usoneImg) {
        this.usoneImg = usoneImg;
    }

    public String getUstwoImg() {
        return ustwoImg;
    }

    public void setUstwoImg(String ustwoImg) {
        this.ustwoImg = ustwoImg;
    }

    public String getUsoneNkne() {
        return usoneNkne;
    }

    public void setUsoneNkne(String usoneNkne) {
        this.usoneNkne = usoneNkne;
    }

    public String getUstwoNkne() {
        return ustwoNkne;
    }

    public void setUstwoNkne(String ustwoNkne) {
        this.ustwoNkne = ustwoNkne;
    }

    public Short getUsoneSex() {
        return usoneSex;
    }

    public void setUsoneSex(Short usoneSex) {
        this.usoneSex = usoneSex;
    }

    public Short getUstwoSex() {
        return ustwoSex;
    }

    public void setUstwoSex(Short ustwoSex) {
        this.ustwoSex = ustwoSex;
    }

    public Short getUsoneAge() {
        return usoneAge;
    }

    public void setUsoneAge(Short usoneAge) {
        this.usoneAge = usoneAge;
    }

    public Short getUstwoAge() {
        return ustwoAge;
    }

    public void setUstwoAge(Short ustwoAge) {
        this.ustwoAge = ustwoAge;
    }
}
