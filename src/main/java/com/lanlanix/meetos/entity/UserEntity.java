/*
 * Maps one user to a row through ORMLite annotations. Each annotated field becomes a column, and
 * the database fills the generated id on insert. No constructor is declared, so ORMLite and the
 * JSON binding create instances through the implicit no-argument one. The getters and setters do
 * no checking or conversion, so values, nulls included, are stored exactly as given.
 */
package com.lanlanix.meetos.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user as the backend sends it (fastjson fills it by name), kept by ORMLite in the table user.
 * birthday is a stamp in seconds as text, "0" when unknown.
 */
@DatabaseTable(tableName = "user")
public class UserEntity {

    /**
     * Assigned by the database on insert; the class has no accessor for it, so only ORMLite reads
     * or writes it.
     */
    @DatabaseField(generatedId = true)
    private Integer i;
    /**
     * Stored in the same row as the profile, so a saved user carries its token with it.
     */
    @DatabaseField
    private String token;
    @DatabaseField
    private String encoded;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String nickname;
    @DatabaseField
    private String headImg;
    /**
     * The Integer fields here are boxed, so a missing value stays null instead of 0, and unboxing
     * such a value throws NullPointerException.
     */
    @DatabaseField
    private Integer sex;
    /**
     * Kept as text, so callers must parse it before doing arithmetic and must test for the unknown
     * marker before treating it as a date.
     */
    @DatabaseField
    private String birthday;
    @DatabaseField
    private String constellation;
    @DatabaseField
    private String signature;
    @DatabaseField
    private String party;
    @DatabaseField
    private String habitat;
    @DatabaseField
    private String company;
    @DatabaseField
    private String job;
    @DatabaseField
    private Integer emotion;
    @DatabaseField
    private String custom;
    @DatabaseField
    private Integer wjd;
    @DatabaseField
    private Integer ctTuyuan;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getParty() {
        return party;
    }

    public void setParty(String party) {
        this.party = party;
    }

    public String getHabitat() {
        return habitat;
    }

    public void setHabitat(String habitat) {
        this.habitat = habitat;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public Integer getEmotion() {
        return emotion;
    }

    public void setEmotion(Integer emotion) {
        this.emotion = emotion;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public Integer getWjd() {
        return wjd;
    }

    public void setWjd(Integer wjd) {
        this.wjd = wjd;
    }

    public Integer getCtTuyuan() {
        return ctTuyuan;
    }

    public void setCtTuyuan(Integer ctTuyuan) {
        this.ctTuyuan = ctTuyuan;
    }
}
