/*
 * Spring bean "y9SmsMotanReferer" holding Motan client proxies for four messaging managers. All
 * four are built from the shared basic referer config and the same y9Sms direct URL property, and
 * the getters hand the injected proxies to callers unchanged.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.sms.Sms4WSDLManager;
import net.garvolor.rpc.sms.SmsHttpManager;
import net.garvolor.rpc.sms.SmsManager;
import net.garvolor.rpc.sms.WeChatManager;

import org.springframework.stereotype.Service;

@Service("y9SmsMotanReferer")
public class Y9SmsMotanReferer {

	/**
	 * All four referers share the y9Sms direct URL placeholder, so one property setting points
	 * every messaging client at the same endpoint. The empty default keeps startup from failing
	 * when the property is unset.
	 */
	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Sms:}")
	SmsManager smsManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Sms:}")
	Sms4WSDLManager sms4WSDLManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Sms:}")
	SmsHttpManager smsHttpManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Sms:}")
	WeChatManager weChatManager;

	public Y9SmsMotanReferer() {
		super();
		System.out.println("create net.garvolor.service.Y9SmsMotanReferer...");
	}

	public SmsManager getSmsManager() {
		return smsManager;
	}

	public Sms4WSDLManager getSms4WSDLManager() {
		return sms4WSDLManager;
	}

	public SmsHttpManager getSmsHttpManager() {
		return smsHttpManager;
	}

	public WeChatManager getWeChatManager() {
		return weChatManager;
	}

}
