/*
 * Holds one integral record: a type text, an Integer amount and a creation time as text, all with
 * plain accessors.
 */
package com.lanlanix.meetos.entity;

public class IntegralEntity {

    private String actTypeStr;
    /**
     * Boxed Integer, so it is null rather than 0 when never set, and unboxing it then throws
     * NullPointerException.
     */
    private Integer integral;
    private String createTime;

    public String getActTypeStr() {
        return actTypeStr;
    }

    public void setActTypeStr(String actTypeStr) {
        this.actTypeStr = actTypeStr;
    }

    public Integer getIntegral() {
        return integral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
