/*
 * Holds the Motan RPC clients for TeamManagger and DataManagger in one Spring bean. Lombok
 * supplies accessors named after the fields, such as getTeamManagger.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import lombok.Getter;
import lombok.Setter;

import net.garvolor.rpc.dataservice.DataManagger;
import net.garvolor.rpc.dataservice.TeamManagger;

import org.springframework.stereotype.Service;

@Getter
@Setter
@Service("y9DataServiceMotanReferer")
public class Y9DataServiceMotanReferer {

    public Y9DataServiceMotanReferer() {
        System.out.println("create net.garvolor.service.Y9DataServiceMotanReferer...");
    }

    /**
     * Both clients read the y9DataService directUrl property, so one setting redirects both of
     * them.
     */
    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9DataService:}")
    TeamManagger teamManagger;

    @MotanReferer(basicReferer = "y9MotanBasicRefererConfig",
        directUrl = "${rpc.motan.referer.directUrl.y9DataService:}")
    DataManagger dataManagger;

}
