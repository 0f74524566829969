/*
 * Holds client-side proxies for the item-admin remote services and hands them to other Spring
 * beans. Spring creates one instance under the name y9ItemAdminMotanReferer. Motan's annotation
 * support then fills each @MotanReferer field with a proxy built from the shared
 * y9MotanBasicRefererConfig settings, so calls on a returned manager go over Motan RPC rather than
 * running locally. Callers fetch a proxy through the matching getter and invoke it directly. The
 * class keeps no other state and adds no logic around the calls.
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

import org.springframework.stereotype.Service;

/**
 * The explicit bean name lets other components look this holder up or inject it by name. Spring's
 * default singleton scope means all callers share the same set of proxies.
 */
@Service(value = "y9ItemAdminMotanReferer")
public class Y9ItemAdminMotanReferer {

    /**
     * Prints to standard output when Spring instantiates the bean, which shows in the console
     * whether and how often the holder is created. The referer fields are not yet set at this
     * point, because injection runs after construction.
     */
    public Y9ItemAdminMotanReferer() {
        System.out.println("create net.garvolor.service.Y9ItemAdminMotanReferer...");
    }

    /**
     * Only this referer takes a directUrl, read from the property
     * rpc.motan.referer.directUrl.y9ItemAdmin. The trailing colon in the placeholder supplies an
     * empty default, so startup does not fail on a missing property. Setting the property points
     * just the item service at a fixed address, while the other referers keep using only the
     * shared basic config.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9ItemAdmin:}")
    ItemManager itemManager;

    /**
     * Each remaining referer relies on the basic config alone, so changes to the shared registry,
     * protocol or timeout settings apply to them all together. Another remote interface is added
     * by declaring one more annotated field of its type here, plus a getter.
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
    CommonSentencesManager commonSentencesManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    ReminderManager reminderManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    DataCenterManager dataCenterManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    OrganWordManager organWordManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    CooperationFormManager cooperationFormManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig")
    JobWantedFormManager jobWantedFormManager;

    /**
     * The field name differs from its type's name, and the getter follows the field name. Callers
     * therefore use getOpinionFrameTaskRoleBindManager to obtain the ItemOpinionFrameBindManager
     * proxy.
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

    /**
     * This getter, like every getter below, returns the injected proxy as is, with no check or
     * wrapping. Each method call on the result becomes a remote call, so it can fail with network
     * or service errors that a local call would not raise.
     */
    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public DocumentManager getDocumentManager() {
        return this.documentManager;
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

    public CooperationFormManager getCooperationFormManager() {
        return cooperationFormManager;
    }

    public JobWantedFormManager getJobWantedFormManager() {
        return jobWantedFormManager;
    }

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

    /**
     * Returns the shared proxy. The work behind its methods happens in the remote service, and
     * this class sees neither the arguments nor the results.
     */
    public ItemDataCopyManager getItemDataCopyManager() {
        return itemDataCopyManager;
    }
}
