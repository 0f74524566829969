/*
 * Spring bean "y9SoaMotanReferer" that exposes one Motan proxy for the service registry manager,
 * built from the shared basic referer config and the y9Soa direct URL property.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.soa.ServiceRegistryManager;

import org.springframework.stereotype.Service;

@Service("y9SoaMotanReferer")
public class Y9SoaMotanReferer {

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Soa:}")
	ServiceRegistryManager serviceRegistryManager;

	public Y9SoaMotanReferer() {
		super();
		System.out.println("create net.garvolor.service.Y9SoaMotanReferer...");
	}

	/**
	 * Returns the injected proxy, which is null if Motan has not yet filled the field.
	 */
	public ServiceRegistryManager getServiceRegistryManager() {
		return serviceRegistryManager;
	}

}
