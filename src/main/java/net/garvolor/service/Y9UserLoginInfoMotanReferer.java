/*
 * Spring bean "y9UserLoginInfoMotanReferer" holding one Motan proxy for the user login info
 * manager, set up from the shared basic referer config and the y9UserLoginInfo direct URL
 * property.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.userLoginInfo.UserLoginInfoManager;

import org.springframework.stereotype.Service;

@Service("y9UserLoginInfoMotanReferer")
public class Y9UserLoginInfoMotanReferer {

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9UserLoginInfo:}")
	UserLoginInfoManager userLoginInfoManager;

	public Y9UserLoginInfoMotanReferer() {
		super();
		// The printed text names userLoginInfoManager rather than this class, so search the
		// console output for that string when tracing this bean's creation.
		System.out.println("create net.garvolor.service.userLoginInfoManager...");
	}

	public UserLoginInfoManager getUserLoginInfoManager() {
		return userLoginInfoManager;
	}

}
