/*
 * Spring bean "y9UserOnlineMotanReferer" exposing one Motan proxy for the user online manager,
 * built from the shared basic referer config and the y9UserOnline direct URL property.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.userOnline.UserOnlineManager;

import org.springframework.stereotype.Service;

@Service("y9UserOnlineMotanReferer")
public class Y9UserOnlineMotanReferer {

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9UserOnline:}")
	UserOnlineManager userOnlineManager;

	public Y9UserOnlineMotanReferer() {
		super();
		System.out.println("create net.garvolor.service.Y9UserOnlineMotanReferer...");
	}

	/**
	 * Returns the injected proxy unchanged, which is null until Motan's injection has run.
	 */
	public UserOnlineManager getUserOnlineManager() {
		return userOnlineManager;
	}

}
