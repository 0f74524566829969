package net.garvolor.controller.dto;

import java.io.Serializable;

/** The SMS gateway's answer to one request: code 0 means accepted; smsId names the message there. */
public class SmsResponse implements Serializable {

    private static final long serialVersionUID = 6047446127722658412L;

    /**
     * code is a primitive, so a payload without a code reads as 0.
     */
    private int code;

    private String text;

    private String smsId;

    /**
     * The no-argument constructor lets bean-style deserializers create an empty instance.
     */
    public SmsResponse() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSmsId() {
        return smsId;
    }

    public void setSmsId(String smsId) {
        this.smsId = smsId;
    }
}
