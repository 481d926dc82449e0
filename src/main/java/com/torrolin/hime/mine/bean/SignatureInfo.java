package com.torrolin.hime.mine.bean;

/**
 * Carries the intro (signature) saved by the server.
 */
public class SignatureInfo {
    private String signature;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
