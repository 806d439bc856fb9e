/*
 * Holds a system message as its content text plus two code strings, mtEncoded and tyEncoded, all
 * set and read without checks or conversion.
 */
package com.lanlanix.meetos.entity;

public class SysmsgEntity {

    private String content;
    private String mtEncoded;
    private String tyEncoded;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMtEncoded() {
        return mtEncoded;
    }

    public void setMtEncoded(String mtEncoded) {
        this.mtEncoded = mtEncoded;
    }

    public String getTyEncoded() {
        return tyEncoded;
    }

    public void setTyEncoded(String tyEncoded) {
        this.tyEncoded = tyEncoded;
    }
}
