/*
 * Collects the Motan RPC client proxies for the item-administration services into one Spring bean
 * named y9ItemAdminMotanReferer. Spring constructs the bean. Motan's annotation support then
 * injects a proxy into each annotated field, all built on the y9MotanBasicRefererConfig settings.
 * Other beans read the proxies through the getters. Only the ItemManager referer names a
 * direct-URL property, so every other client here takes its endpoint from the base config alone.
 * Two position-specific managers also have setters, which let code swap those proxies after
 * injection.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.itemAdmin.AssociatedFileManager;
import net.garvolor.rpc.itemAdmin.AttachmentManager;
import net.garvolor.rpc.itemAdmin.ButtonOperationManager;
import net.garvolor.rpc.itemAdmin.CalendarConfigManager;
import net.garvolor.rpc.itemAdmin.ChaoSongManager;
import net.garvolor.rpc.itemAdmin.CommonSentencesManager;
import net.garvolor.rpc.itemAdmin.CooperationFormManager;
import net.garvolor.rpc.itemAdmin.DataCenterManager;
import net.garvolor.rpc.itemAdmin.DocumentManager;
import net.garvolor.rpc.itemAdmin.DraftManager;
import net.garvolor.rpc.itemAdmin.EntrustManager;
import net.garvolor.rpc.itemAdmin.FormDataManager;
import net.garvolor.rpc.itemAdmin.ItemDataCopyManager;
import net.garvolor.rpc.itemAdmin.ItemManager;
import net.garvolor.rpc.itemAdmin.ItemOpinionFrameBindManager;
import net.garvolor.rpc.itemAdmin.ItemRoleManager;
import net.garvolor.rpc.itemAdmin.ItemViewConfManager;
import net.garvolor.rpc.itemAdmin.JobWantedFormManager;
import net.garvolor.rpc.itemAdmin.OpinionManager;
import net.garvolor.rpc.itemAdmin.OrganWordManager;
import net.garvolor.rpc.itemAdmin.ProcessParamManager;
import net.garvolor.rpc.itemAdmin.ProcessTrackManager;
import net.garvolor.rpc.itemAdmin.RejectReasonManager;
import net.garvolor.rpc.itemAdmin.ReminderManager;
import net.garvolor.rpc.itemAdmin.SpeakInfoManager;
import net.garvolor.rpc.itemAdmin.TransactionWordManager;
import net.garvolor.rpc.itemAdmin.position.Attachment4PositionManager;
import net.garvolor.rpc.itemAdmin.position.Opinion4PositionManager;

import org.springframework.stereotype.Service;

@Service("y9ItemAdminMotanReferer")
public class Y9ItemAdminMotanReferer {

    /**
     * This print runs before any referer field is injected, so every field is still null at this
     * point.
     */
    public Y9ItemAdminMotanReferer() {
        System.out.println("create net.garvolor.service.Y9ItemAdminMotanReferer...");
    }

    /**
     * The placeholder ends with a colon, which gives an empty default, so a missing
     * rpc.motan.referer.directUrl.y9ItemAdmin property does not stop the context from starting.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ItemAdmin:}")
    ItemManager itemManager;

    /**
     * From here on each referer sets only basicReferer. Changing the y9ItemAdmin direct URL
     * therefore moves only ItemManager and leaves these clients on the endpoint of the base
     * config.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    DocumentManager documentManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ItemRoleManager itemRoleManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ChaoSongManager chaoSongManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    TransactionWordManager transactionWordManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    AttachmentManager attachmentManager;

    /**
     * Comes from the position subpackage. Its getter and setter sit at the end of the class, not
     * with the other accessors.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    Attachment4PositionManager attachment4PositionManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ProcessTrackManager processTrackManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    DraftManager draftManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ButtonOperationManager buttonOperationManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    RejectReasonManager rejectReasonManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    OpinionManager opinionManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    Opinion4PositionManager opinion4PositionManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    CommonSentencesManager commonSentencesManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ReminderManager reminderManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    DataCenterManager dataCenterManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    OrganWordManager organWordManager;

    /**
     * The field name differs from its type, ItemOpinionFrameBindManager, and the accessor below
     * follows the field name.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ItemOpinionFrameBindManager opinionFrameTaskRoleBindManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    EntrustManager entrustManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    AssociatedFileManager associatedFileManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    SpeakInfoManager speakInfoManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ProcessParamManager processParamManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    CalendarConfigManager calendarConfigManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ItemViewConfManager itemViewConfManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    FormDataManager formDataManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ItemDataCopyManager itemDataCopyManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    CooperationFormManager cooperationFormManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    JobWantedFormManager jobWantedFormManager;

    /**
     * Each getter returns the injected proxy as it is. Before injection, or if Motan did not
     * inject the field, the result is null.
     */
    public ItemManager getItemManager() {
        return itemManager;
    }

    public DocumentManager getDocumentManager() {
        return documentManager;
    }

    public ItemRoleManager getItemRoleManager() {
        return itemRoleManager;
    }

    public ChaoSongManager getChaoSongManager() {
        return chaoSongManager;
    }

    public TransactionWordManager getTransactionWordManager() {
        return transactionWordManager;
    }

    public AttachmentManager getAttachmentManager() {
        return attachmentManager;
    }

    public ProcessTrackManager getProcessTrackManager() {
        return processTrackManager;
    }

    public DraftManager getDraftManager() {
        return draftManager;
    }

    public ButtonOperationManager getButtonOperationManager() {
        return buttonOperationManager;
    }

    public RejectReasonManager getRejectReasonManager() {
        return rejectReasonManager;
    }

    public OpinionManager getOpinionManager() {
        return opinionManager;
    }

    public CommonSentencesManager getCommonSentencesManager() {
        return commonSentencesManager;
    }

    public ReminderManager getReminderManager() {
        return reminderManager;
    }

    public DataCenterManager getDataCenterManager() {
        return dataCenterManager;
    }

    public OrganWordManager getOrganWordManager() {
        return organWordManager;
    }

    /**
     * Named after the field, not the type, so callers that need the ItemOpinionFrameBindManager
     * client must use getOpinionFrameTaskRoleBindManager.
     */
    public ItemOpinionFrameBindManager getOpinionFrameTaskRoleBindManager() {
        return opinionFrameTaskRoleBindManager;
    }

    public EntrustManager getEntrustManager() {
        return entrustManager;
    }

    public AssociatedFileManager getAssociatedFileManager() {
        return associatedFileManager;
    }

    public SpeakInfoManager getSpeakInfoManager() {
        return speakInfoManager;
    }

    public CalendarConfigManager getCalendarConfigManager() {
        return calendarConfigManager;
    }

    public ItemViewConfManager getItemViewConfManager() {
        return itemViewConfManager;
    }

    public FormDataManager getFormDataManager() {
        return formDataManager;
    }

    public ItemDataCopyManager getItemDataCopyManager() {
        return itemDataCopyManager;
    }

    public CooperationFormManager getCooperationFormManager() {
        return cooperationFormManager;
    }

    public JobWantedFormManager getJobWantedFormManager() {
        return jobWantedFormManager;
    }

    public Attachment4PositionManager getAttachment4PositionManager() {
        return attachment4PositionManager;
    }

    public void setAttachment4PositionManager(Attachment4PositionManager attachment4PositionManager) {
        this.attachment4PositionManager = attachment4PositionManager;
    }

    public Opinion4PositionManager getOpinion4PositionManager() {
        return opinion4PositionManager;
    }

    /**
     * Follows the same replacement rule as setAttachment4PositionManager. Passing null makes later
     * calls to getOpinion4PositionManager return null.
     */
    public void setOpinion4PositionManager(Opinion4PositionManager opinion4PositionManager) {
        this.opinion4PositionManager = opinion4PositionManager;
    }

}
