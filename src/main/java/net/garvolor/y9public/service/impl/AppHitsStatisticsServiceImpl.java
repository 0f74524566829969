/*
 * Orders the apps that appService returns for getAppListByChecked(1) by one tenant's hit
 * statistics, and keeps the app name in those statistic rows current. getAppOrderListByTeantId
 * puts apps that have hit records first, in descending hit order, then appends the remaining
 * checked apps in their original order. getAppIdListByTeantId reuses that ordering. The other
 * methods read, rename or delete statistic rows by tenant or by app.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppHitsStatistics;
import net.garvolor.y9public.repository.AppHitsStatisticsRepository;
import net.garvolor.y9public.service.AppHitsStatisticsService;
import net.garvolor.y9public.service.AppService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 点击统计
 */
@Service("appHitsStatisticsService")
public class AppHitsStatisticsServiceImpl implements AppHitsStatisticsService{
	
	
	private static final Logger logger = LoggerFactory.getLogger(AppHitsStatisticsServiceImpl.class);
	
	@Autowired
	private AppService appService;
	
	@Autowired
	private AppHitsStatisticsRepository appHitsStatisticsRepository;
	
	@Override
	public List<App> getAppOrderListByTeantId(String tenantId) {
		List<App> appList = new ArrayList<App>();
		
		// Only apps returned for the value 1 are ranked; a hit record for any other app id is
		// skipped by the contains check below.
		appList.addAll(appService.getAppListByChecked(1));
		logger.info("当前有app个数-》"+ appList.size());
		List<String> appIds = appList.stream().map(App::getId).collect(Collectors.toList());
		//会被排序的app对象
		Set<App> delList = new HashSet<>();
		List<App> orderList = new ArrayList<>();
		// The repository returns rows already sorted by hit count, highest first, so orderList
		// inherits that order: hits A=9, B=3 gives [A, B].
		List<AppHitsStatistics> visits = appHitsStatisticsRepository.findByTenantIdOrderByAppHitsDesc(tenantId);
		for (AppHitsStatistics visit : visits) {
			String appId = visit.getAppId();
			if(appIds.contains(appId)) {
				// The app is reloaded by id rather than taken from appList, so the removeAll below
				// drops it from appList only if the reloaded App equals the listed one.
				App app = appService.getAppById(appId);
				orderList.add(app);
				delList.add(app);
			} 
		}

		// Removes the ranked apps so the append step does not list them a second time.
		appList.removeAll(delList);
		logger.info("当前排序的app个数-》"+ orderList.size());
		logger.info("应用清除总app个数-》"+ delList.size());
		logger.info("应用剩余有app个数-》"+ appList.size());
		
		// Unranked apps keep their listed order after the ranked ones: checked [A, B, C] with hits
		// only for C gives [C, A, B].
		if(appList.size() > 0) {
			orderList.addAll(appList);
		}
		logger.info("当前排序过后的app个数-》"+ orderList.size());
		return orderList;
	}
	
	@Override
	public void updateByAppID(String appId, String appName) {
		// Every statistic row of the app is renamed, across all tenants; the hit ordering of the
		// query plays no part here, and each row is saved on its own.
		List<AppHitsStatistics> orders = appHitsStatisticsRepository.findByAppIdOrderByAppHitsDesc(appId);
		for (AppHitsStatistics order : orders) {
			order.setAppName(appName);
			appHitsStatisticsRepository.save(order);
		}
	}
	
	@Override
	public void deleteByTenantId(String tenantId) {
		// Removes all of the tenant's statistic rows; when the tenant has none, the list is empty
		// and nothing is deleted.
		List<AppHitsStatistics> orders = appHitsStatisticsRepository.findByTenantIdOrderByAppHitsDesc(tenantId);
		appHitsStatisticsRepository.deleteAll(orders);
	}
	
	@Override
	public void deleteByAppId(String appId) {
		List<AppHitsStatistics> orders = appHitsStatisticsRepository.findByAppIdOrderByAppHitsDesc(appId);
		appHitsStatisticsRepository.deleteAll(orders);
	}
	@Override
	public List<String> getAppIdListByTeantId(String tenantId) {
		// The ids come out in the same ranked order as getAppOrderListByTeantId.
		List<App> apps = getAppOrderListByTeantId(tenantId);
		return apps.stream().map(App::getId).collect(Collectors.toList());
	}
	
	@Override
	public List<AppHitsStatistics> getVisitListByTeantId(String tenantId) {
		return appHitsStatisticsRepository.findByTenantIdOrderByAppHitsDesc(tenantId);
	}

	
	
}
