/*
 * Serializable parameter object for a to-do item passed to the to-do service, carrying tenant,
 * title, link, source system and app, a sender and a receiver, each as plain strings apart from
 * sendTime. It has only getters and setters, so nothing fills defaults, checks required fields or
 * links one field to another.
 */
package net.garvolor.model.todo;

import java.io.Serializable;
import java.util.Date;

/**
 * 待办事项（发给待办程序的 Motan 调用参数）
 */
public class TodoTask implements Serializable {

    /**
     * Kept fixed so Java serialization on both ends of the call accepts the class while field
     * changes stay compatible; changing it makes older serialized forms fail to load.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Two separate identifiers: id and taskId are set independently and nothing here derives one
     * from the other.
     */
    private String id;
    private String tenantId;
    private String title;
    private String taskId;
    /**
     * Names come as machine and CN pairs for both the system and the app; each pair member is set
     * on its own.
     */
    private String systemName;
    private String systemCNName;
    private String appName;
    private String appCNName;
    private String url;
    /**
     * Sender and receiver each carry an id, a name and a department id and name, as four separate
     * strings per side.
     */
    private String senderId;
    private String senderName;
    private String senderDepartmentId;
    private String senderDepartmentName;
    /**
     * A java.util.Date with no format annotation, so its wire form depends on how the call
     * serializes Date.
     */
    private Date sendTime;
    private String receiverId;
    private String receiverName;
    private String receiverDepartmentId;
    private String receiverDepartmentName;
    /**
     * A String rather than a boolean; no allowed values are checked here, so sender and receiver
     * must agree on them.
     */
    private String isNewTodo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTenantId() {
        return tenantId;
    }

    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public String getSystemCNName() {
        return systemCNName;
    }

    public void setSystemCNName(String systemCNName) {
        this.systemCNName = systemCNName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppCNName() {
        return appCNName;
    }

    public void setAppCNName(String appCNName) {
        this.appCNName = appCNName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderDepartmentId() {
        return senderDepartmentId;
    }

    public void setSenderDepartmentId(String senderDepartmentId) {
        this.senderDepartmentId = senderDepartmentId;
    }

    public String getSenderDepartmentName() {
        return senderDepartmentName;
    }

    public void setSenderDepartmentName(String senderDepartmentName) {
        this.senderDepartmentName = senderDepartmentName;
    }

    public Date getSendTime() {
        return sendTime;
    }

    public void setSendTime(Date sendTime) {
        this.sendTime = sendTime;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverDepartmentId() {
        return receiverDepartmentId;
    }

    public void setReceiverDepartmentId(String receiverDepartmentId) {
        this.receiverDepartmentId = receiverDepartmentId;
    }

    public String getReceiverDepartmentName() {
        return receiverDepartmentName;
    }

    public void setReceiverDepartmentName(String receiverDepartmentName) {
        this.receiverDepartmentName = receiverDepartmentName;
    }

    public String getIsNewTodo() {
        return isNewTodo;
    }

    public void setIsNewTodo(String isNewTodo) {
        this.isNewTodo = isNewTodo;
    }
}
