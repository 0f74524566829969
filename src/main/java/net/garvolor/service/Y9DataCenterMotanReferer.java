/*
 * Groups three Motan RPC clients for the data-center services in one Spring bean. Lombok generates
 * the getters and setters, so other beans can read the injected proxies and can also replace them
 * after Motan has filled them.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import lombok.Getter;
import lombok.Setter;

import net.garvolor.rpc.datacenter.CmsInfoManagger;
import net.garvolor.rpc.datacenter.OfficeInfoManager;
import net.garvolor.rpc.datacenter.OfficeStatisticsManager;

import org.springframework.stereotype.Service;

@Getter
@Setter
@Service("y9DataCenterMotanReferer")
public class Y9DataCenterMotanReferer {

    public Y9DataCenterMotanReferer() {
        System.out.println("create net.garvolor.service.Y9DataCenterMotanReferer...");
    }

    /**
     * Lombok names this field's getter getCmsInfoManagger, with the spelling of the field.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9DataCenter:}")
    CmsInfoManagger cmsInfoManagger;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9DataCenter:}")
    OfficeInfoManager officeInfoManager;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9DataCenter:}")
    OfficeStatisticsManager officeStatisticsManager;
}
