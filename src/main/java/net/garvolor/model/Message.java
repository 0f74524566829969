/*
 * Reports an operation's outcome as a status, a code and a message text.
 */
package net.garvolor.model;

import java.io.Serializable;

/**
 * 认证等操作的返回消息
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String code;
    private String msg;

    /**
     * 状态为 "exception" 的消息，调用方再填写 code 与 msg
     */
    public static Message exception() {
        // The factory sets only the status to "exception"; code and msg stay null until the caller
        // fills them.
        Message message = new Message();
        message.setStatus("exception");
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
