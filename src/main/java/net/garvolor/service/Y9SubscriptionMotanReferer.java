/*
 * Spring bean "y9SubscriptionMotanReferer" holding Motan proxies for the article and recommended
 * managers. Both are configured from the shared basic referer config and the y9Subscription direct
 * URL property, and both are returned unchanged by the getters.
 */
package net.garvolor.service;

import com.weibo.api.motan.config.springsupport.annotation.MotanReferer;

import net.garvolor.rpc.subscription.ArticleManager;
import net.garvolor.rpc.subscription.RecommendedManager;

import org.springframework.stereotype.Service;

@Service("y9SubscriptionMotanReferer")
public class Y9SubscriptionMotanReferer {

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Subscription:}")
	ArticleManager articleManager;

	@MotanReferer(basicReferer = "y9MotanBasicRefererConfig", directUrl = "${rpc.motan.referer.directUrl.y9Subscription:}")
	RecommendedManager recommendedManager;

	/**
	 * Logs its creation to standard output; the two referer fields are injected only after this
	 * constructor has returned.
	 */
	public Y9SubscriptionMotanReferer() {
		super();
		System.out.println("create net.garvolor.service.Y9SubscriptionMotanReferer...");
	}

	public ArticleManager getArticleManager() {
		return articleManager;
	}

	public RecommendedManager getRecommendedManager() {
		return recommendedManager;
	}

}
