/*
 * Holds one label as four fields whose accessors store and return values unchanged, with no check
 * on type.
 */
package com.lanlanix.meetos.entity;

/**
 * A label: type 0 a chosen label, 1 the custom one.
 */
public class LabelEntity {

    private String encoded;
    private String name;
    private String labelName;
    /**
     * Boxed, so a label whose type was never set reads as null and matches neither 0 nor 1.
     */
    private Integer type;

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
