/*
 * Forwards each channel call, with its tenant id, to the local channel manager and wraps the
 * returned value in Y9Result.success. No call checks or maps failures: whatever the manager
 * returns, null included, becomes the success payload, and any exception it throws reaches the
 * caller unchanged.
 */
package net.garvolor.api.channel.impl;

import java.util.List;

import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.pojo.Y9Result;
import net.garvolor.rpc.cms.ChannelManager;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/** The channel operations in the Y9Result form the Kafka consumer uses (over the local channel manager). */
@Component
public class ChannelApiImpl {

    /**
     * Bound to the bean named channelManagerImpl rather than chosen by type alone.
     */
    @Autowired
    @Qualifier("channelManagerImpl")
    private ChannelManager channelManager;

    public Y9Result<CmsChannel> getChannelByNameAndcustomId(String tenantId, String name, String customId) {
        return Y9Result.success(channelManager.getChannelByNameAndcustomID(tenantId, name, customId));
    }

    public Y9Result<CmsChannelExt> getChannelExtByChnId(String tenantId, Integer chnId) {
        return Y9Result.success(channelManager.getChannelExtByChnId(tenantId, chnId));
    }

    public Y9Result<CmsChannelTxt> getChannelTxtByChnId(String tenantId, Integer chnId) {
        return Y9Result.success(channelManager.getChannelTxtByChnId(tenantId, chnId));
    }

    public Y9Result<List<CmsChnlTplSelection>> listChnlTplSelectionByChnId(String tenantId, Integer chnId) {
        return Y9Result.success(channelManager.getChnlTplSelectionByChnId(tenantId, chnId));
    }

    /**
     * Hands the channel with its ext, txt and template selections to the manager in one call; the
     * Boolean the manager reports becomes the payload.
     */
    public Y9Result<Boolean> saveTenantChnl(String tenantId, CmsChannel channel, CmsChannelExt ext, CmsChannelTxt txt,
        List<CmsChnlTplSelection> tpls) {
        return Y9Result.success(channelManager.saveTenantChnl(tenantId, channel, ext, txt, tpls));
    }
}
