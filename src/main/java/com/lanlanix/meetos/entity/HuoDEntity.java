/*
 * Carries two strings, an encoded code and an image, which the accessors store and return with no
 * checks.
 */
package com.lanlanix.meetos.entity;

public class HuoDEntity {

    private String encoded;
    private String img;

    public String getEncoded() {
        return encoded;
    }

    public void setEncoded(String encoded) {
        this.encoded = encoded;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
