/*
 * Holds one mail-handling record as a serializable bean whose fields are read and written only
 * through matching getter and setter pairs, with no validation or derived values. Jackson writes
 * the two timestamps as strings in the pattern yyyy-MM-dd HH:mm:ss in GMT+8, whatever the server's
 * zone. Swagger annotations describe each field for API documentation.
 */
package net.garvolor.controller.dto;

import com.fasterxml.jackson.annotation.JsonFormat;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import net.garvolor.y9.annotation.FieldCommit;

/**
 * 邮件处理表
 *
 *
 */
@ApiModel("邮件处理表")
public class EmailHandleDTO implements Serializable {

    /**
     * Java serialization matches this class by this fixed number, so changing it makes previously
     * serialized instances fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -6274096441989535499L;

    /**
     * 主键id
     */
    @ApiModelProperty("主键id")
    private String id;

    /**
     * 创建时间
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty("创建时间")
    private Date createTime;


    /**
     * 邮件id
     */
    @ApiModelProperty("邮件id")
    private String emailId;


    /**
     * 邮件主题
     */
    @ApiModelProperty("邮件主题")
    private String subject;

    /**
     * 发送单位id
     */
    @ApiModelProperty("发送单位id")
    private String sendBureauId;

    /**
     * 发送单位名称
     */
    @ApiModelProperty("发送单位名称")
    private String sendBureauName;

    /**
     * 接收单位id
     */
    @ApiModelProperty("接收单位id")
    private String receiveBureauId;


    /**
     * 接收单位名称
     */
    @FieldCommit("接收单位名称")
    @ApiModelProperty("主键id")
    private String receiveBureauName;


    /**
     * 发送类型：1.待签收 2.已签收 3.退回
     */
    @ApiModelProperty("发送类型：1.待签收 2.已签收 3.退回")
    private Integer status;

    /**
     * 更新时间
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty("更新时间")
    private Date updateTime;

    /**
     * 退回原因
     */
    @ApiModelProperty("退回原因")
    private String sendBackReason;

    /**
     * 退回人id
     */
    @ApiModelProperty("退回人id")
    private String sendBackPersonId;

    /**
     * 退回人姓名
     */
    @ApiModelProperty("退回人姓名")
    private String sendBackPersonName;

    /**
     * 是否已读
     */
    @ApiModelProperty("是否已读")
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns the stored Date reference itself, so a caller that mutates it also changes this
     * record's creation time.
     */
    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the given reference as is; null is accepted and serialized as a JSON null.
     */
    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSendBureauId() {
        return sendBureauId;
    }

    public void setSendBureauId(String sendBureauId) {
        this.sendBureauId = sendBureauId;
    }

    public String getSendBureauName() {
        return sendBureauName;
    }

    public void setSendBureauName(String sendBureauName) {
        this.sendBureauName = sendBureauName;
    }

    public String getReceiveBureauId() {
        return receiveBureauId;
    }

    public void setReceiveBureauId(String receiveBureauId) {
        this.receiveBureauId = receiveBureauId;
    }

    public String getReceiveBureauName() {
        return receiveBureauName;
    }

    public void setReceiveBureauName(String receiveBureauName) {
        this.receiveBureauName = receiveBureauName;
    }

    /**
     * The status is a boxed Integer, so an unset status is null, and unboxing it into an int
     * throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * No range check is made, so values other than 1, 2 or 3 are stored unchanged.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    /**
     * As with createTime, the Date is kept by reference and formatted on output with the same
     * pattern and zone.
     */
    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public String getSendBackReason() {
        return sendBackReason;
    }

    /**
     * Nothing ties the return reason to status, so callers must keep it consistent with a status
     * of 3 themselves.
     */
    public void setSendBackReason(String sendBackReason) {
        this.sendBackReason = sendBackReason;
    }

    public String getSendBackPersonId() {
        return sendBackPersonId;
    }

    public void setSendBackPersonId(String sendBackPersonId) {
        this.sendBackPersonId = sendBackPersonId;
    }

    public String getSendBackPersonName() {
        return sendBackPersonName;
    }

    public void setSendBackPersonName(String sendBackPersonName) {
        this.sendBackPersonName = sendBackPersonName;
    }

    /**
     * The field is a primitive boolean, so an unset value reads as false; Jackson derives the JSON
     * property name read from this is-prefixed getter.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
