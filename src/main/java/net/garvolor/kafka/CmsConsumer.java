/*
 * Spring component that consumes two Kafka topics whose record values are JSON objects of string
 * fields. One listener creates a public channel in the first listed site, but only when no channel
 * exists for the message's name and custom id and the url field is not blank. The other reads an
 * existing channel with its extension, text and template selections and saves them for the given
 * tenant, but only when the message's riseCms7 value equals its systemEntityId. Both catch every
 * exception and print its stack trace, so a failing record is not rethrown to the listener
 * container.
 */
package net.garvolor.kafka;

import java.util.HashMap;
import java.util.List;
import java.util.Map;


import net.garvolor.api.channel.impl.ChannelApiImpl;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.entity.cms.doccenter.ChannelExt;
import net.garvolor.entity.cms.doccenter.ChannelTxt;
import net.garvolor.entity.cms.doccenter.Model;
import net.garvolor.entity.cms.doccenter.Site;
import net.garvolor.model.cms.CmsChannel;
import net.garvolor.model.cms.CmsChannelExt;
import net.garvolor.model.cms.CmsChannelTxt;
import net.garvolor.model.cms.CmsChnlTplSelection;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.service.datacenter.ModelService;
import net.garvolor.service.sysmgr.SiteService;
import net.garvolor.y9.Y9LoginUserHolder;
import net.garvolor.y9.json.Y9JsonUtil;

import org.apache.commons.lang3.StringUtils;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.annotation.KafkaListener;
import org.springframework.stereotype.Component;

@Component
public class CmsConsumer {

    private static final org.slf4j.Logger log = LoggerFactory.getLogger(CmsConsumer.class);

    private final ChannelApiImpl chnlManager;

    private final ChannelService channelService;

    private final ModelService modelService;

    private final SiteService siteService;

    public CmsConsumer(ChannelApiImpl chnlManager, ChannelService channelService, ModelService modelService,
        SiteService siteService) {
        this.chnlManager = chnlManager;
        this.channelService = channelService;
        this.modelService = modelService;
        this.siteService = siteService;
    }

    @KafkaListener(topics = "y9_insertPublicChnl_message")
    public void insertPubilclistener(ConsumerRecord<?, ?> data) {
        log.info("****************insertPubilclistener 开始消费topic:{},value:{}******************",
            "y9_insertPublicChnl_message", data.value());
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, String> map = (HashMap<String, String>)Y9JsonUtil.readValue(data.value().toString(), HashMap.class);
            String appName = map.get("appName");
            String appId = map.get("appId");
            String url = map.get("url");
            // Clears any tenant id held by Y9LoginUserHolder before the lookup and save.
            Y9LoginUserHolder.setTenantId(null);
            Channel channel = channelService.findByNameAndCustomId(appName, appId);
            if (null == channel && StringUtils.isNotBlank(url)) {
                // 取 "path=" 之后的内容作为栏目路径
                String path = url.contains("path=") ? url.substring(url.indexOf("path=") + "path=".length()) : url;
                if (StringUtils.isNotBlank(path)) {
                    List<Site> sites = siteService.list();
                    // An empty site list throws here, which the catch block below only prints.
                    Site site = sites.get(0);
                    Channel chnl = new Channel();
                    chnl.setAlone(false);
                    chnl.setPath(path);
                    chnl.setName(appName);
                    chnl.setCustomId(appId);
                    chnl.setSite(site);
                    chnl.setTag("");
                    List<Model> models = modelService.list(false);
                    CmsChnlTplSelection ts = new CmsChnlTplSelection();
                    ts.setModelId(models.get(0).getId());
                    ts.setTplDoc(models.get(0).getTplDoc());
                    // Maps the first model's id, as a string, to its document template; this map
                    // is what save receives for template selection.
                    Map<String, String> tplMap = new HashMap<>(8);
                    if (!models.isEmpty()) {
                        tplMap.put("" + (models.get(0).getId()), models.get(0).getTplDoc());
                    }
                    ChannelExt chlext = new ChannelExt();
                    chlext.setTplChannel(models.get(0).getTplDoc());
                    chlext.setCommentControl(false);
                    chlext.setUpdownControl(false);
                    chlext.setSign(false);
                    ChannelTxt txt = new ChannelTxt();
                    // The new channel is saved with a fresh empty ChannelTxt and null for the
                    // fifth argument; the returned entity supplies the ids that are logged.
                    channel =
                        channelService.save(chnl, chlext, txt, site, null, tplMap);
                    log.info("CustomId:{},栏目id:{}", appId, channel.getCustomId(), channel.getId());
                }
            }
            log.info("*****************************消费成功********************************,appId：{},appName:{} ", appId,
                appName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @KafkaListener(topics = "y9_insertTenantChnl_message")
    public void listener(ConsumerRecord<?, ?> data) {
        log.info("****************开始消费topic:{},value:{}******************", "y9_insertTenantChnl_message", data.value());
        try {
            @SuppressWarnings("unchecked")
            HashMap<String, String> map = (HashMap<String, String>)Y9JsonUtil.readValue(data.value().toString(), HashMap.class);
            String tenantId = map.get("tenantId");
            String appName = map.get("appName");
            String appId = map.get("appId");
            String systemEntityId = map.get("systemEntityId");
            String riseCms7 = map.get("riseCms7");
            // A missing riseCms7 field throws a NullPointerException here, which is caught;
            // unequal values skip the copy and still log success.
            if (riseCms7.equals(systemEntityId)) {
                CmsChannel channel =
                    chnlManager.getChannelByNameAndcustomId("", appName, appId).getData();
                Integer chnId = null;
                if (null != channel) {
                    chnId = channel.getId();
                    // Extension, text and template selections are all fetched by the found channel
                    // id so saveTenantChnl gets the full channel state.
                    CmsChannelExt channelext = chnlManager.getChannelExtByChnId(null, chnId).getData();
                    CmsChannelTxt channeltxt = chnlManager.getChannelTxtByChnId(null, chnId).getData();
                    List<CmsChnlTplSelection> tplSelect = chnlManager.listChnlTplSelectionByChnId(null, chnId).getData();
                    chnlManager.saveTenantChnl(tenantId, channel, channelext, channeltxt, tplSelect);
                }
            }
            log.info("*****************************消费成功********************************");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
