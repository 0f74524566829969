/*
 * Keeps AppIconOrder rows that place apps under category resources beneath a "headMenuGuid" node
 * of the "y9home" system, with tabIndex as each app's position. getOrderList finds that node
 * through getHeadMenuGuid, creating it when absent. It then gathers the tenant's rows for each
 * child category in tabIndex order. getAppList and getAppOrderList merge those rows with all apps,
 * ranked apps first and the rest appended. New rows go one past the resource's highest tabIndex,
 * while saveOrder renumbers rows from their array positions.
 */
package net.garvolor.y9public.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import net.garvolor.rpc.ac.ResourceManager;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.ACResource;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppIconOrder;
import net.garvolor.y9public.repository.AppIconOrderRepository;
import net.garvolor.y9public.service.ACResourceService;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.AppService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 图标排序
 */
@Service("appIconOrderSerivce")
public class AppIconOrderSerivceImpl implements AppIconOrderService{

	@Autowired
	private AppIconOrderRepository appIconOrderRepository;

	@Autowired
	private AppService appService;
	
	@Resource(name="acResourceService")
	private ACResourceService acResourceService;
	
	@Autowired
	private ResourceManager resourceManager;
	
	@Override
	@Transactional(readOnly = false)
	public void delete(String[] IDs) {
		// Each id is deleted on its own call, inside the one transaction.
		for (int i = 0; i < IDs.length; i++) {
			appIconOrderRepository.deleteById(IDs[i]);
		}
	}
	
	@Override
	@Transactional(readOnly = false)
	public void deleteByAppFolderId(String appFolderId) {
		// Only a row with type "folder" for this id is removed; when none exists, nothing happens.
		AppIconOrder oder = appIconOrderRepository.findByAppIdAndType(appFolderId,"folder");
		if(null != oder ) {
			appIconOrderRepository.delete(oder);
		}
		
	}
	@Override
	@Transactional(readOnly = false)
	public void deleteByAppId(String appId) {
		// Same as the folder case, but matches rows with type "app".
		AppIconOrder oder = appIconOrderRepository.findByAppIdAndType(appId,"app");
		if(null != oder ) {
			appIconOrderRepository.delete(oder);
		}
		
	}
	@Override
	@Transactional(readOnly = false)
	public void deleteByResourceId(String resourceId) {
		appIconOrderRepository.deleteByResourceId(resourceId);
	}
	
	@Override
	public List<String> findAppListByResourceId(String resourceId) {
		List<AppIconOrder> ios = appIconOrderRepository.findByResourceIdOrderByTabIndex(resourceId);// 按排序号升序排列
		// When the repository gives null, an empty list is returned instead.
		if (ios != null) {
			return ios.stream().map(AppIconOrder::getAppId).collect(Collectors.toList());
		}
		return new ArrayList<>();
	}
	

	@Override
	public AppIconOrder findByAppId(String appId) {
		return appIconOrderRepository.findByAppId(appId);
	}

	@Override
	public List<AppIconOrder> findByResourceId(String resourceId,String resourceType) {
		return appIconOrderRepository.findByResourceIdAndTypeOrderByTabIndex(resourceId,resourceType);
	}

	@Override
	public Page<AppIconOrder> findByResourceId(String resourceId,String resourceType, int page, int rows) {
		// Pages are 1-based here and values below 1 clamp to 1; PageRequest is 0-based, so page 3
		// with 10 rows asks for index 2, that is items 21 to 30 by ascending tabIndex.
		if (page < 1) {
			page = 1;
		}
		Pageable pageable = PageRequest.of(page - 1, rows, Sort.by(Sort.Direction.ASC, "tabIndex"));
		return appIconOrderRepository.findByResourceIdAndType(resourceId,resourceType, pageable);
	}


	public AppIconOrder get(String id) {
		// Returns null when no row has this id.
		return appIconOrderRepository.findById(id).orElse(null);
	}

	@Override
	public List<Map<String,String>> getAppList(String tenantId) {
		List<Map<String,String>> appOrderList = new ArrayList<>();
		List<App> allAppList = appService.findAll();
		//会被排序的app对象
		Set<App> deleteAppList = new HashSet<>();
		// Rows arrive grouped by category in getChildsById order, and by tabIndex within each
		// category.
		List<AppIconOrder> orders = getOrderList(tenantId);
		for (AppIconOrder order : orders) {
			String appId = order.getAppId();
			Map<String,String> map = new HashMap<>();
			map.put("appId", appId);
			map.put("appName", order.getAppName());
			map.put("systemId", order.getResourceId());
			map.put("systemName", order.getResourceName());
			// showHome is turned into text by concatenation, so a null value becomes "null".
			map.put("showHome",  "" + order.getShowHome());
			// Icon, url and type come from the matching app; when no app matches, the map lacks
			// those three keys.
			for (App app : allAppList) {
				if(app.getId().equals(appId)) {
					
					map.put("icon", app.getIcon());
					map.put("url", app.getUrl());
					map.put("type", app.getType());
					deleteAppList.add(app);
				}
			}
			
			appOrderList.add(map);
		}

		// Drops the matched apps so they are not appended again as unranked entries.
		allAppList.removeAll(deleteAppList);
		System.out.println("当前排序的app个数-》"+ appOrderList.size());
		System.out.println("应用清除总app个数-》"+ deleteAppList.size()  
				+"  "+"应用剩余有app个数-》"+ allAppList.size());
		
		// Unranked apps follow in findAll order, named from the app and its system entity, and
		// always get showHome "1".
		int len3 = allAppList.size();
		for (int k = 0; k < len3; k++) {
			App app = allAppList.get(k);
			
			
			Map<String,String> map2 = new HashMap<>();
			map2.put("appId", app.getId());
			map2.put("appName", app.getName());
			// getSystemEntity is dereferenced without a check, so each unranked app needs a system
			// entity here.
			map2.put("systemId", app.getSystemEntity().getId());
			map2.put("systemName", app.getSystemEntity().getCname());
			map2.put("showHome", "1");
			
			map2.put("type", app.getType());
			map2.put("icon", app.getIcon());
			map2.put("url", app.getUrl());
			
			appOrderList.add(map2);
		}
		return appOrderList;
	}

	@Override
	public List<App> getAppOrderList(String tenantId) {
		List<App> appList = new ArrayList<App>();
		appList.addAll(appService.findAll());
		
		List<App> orderList = new ArrayList<>();
		List<AppIconOrder> orders = getOrderList(tenantId);
		// For each order row, the matching app is moved out of appList and into orderList, so the
		// ranked part follows the getOrderList order.
		for (AppIconOrder order : orders) {
			String guid = order.getAppId();
			for (int i = 0; i < appList.size(); i++) {
				App b = appList.get(i);
				if (b.getId().equals(guid)) {
					orderList.add(b);
					appList.remove(i);
				}
			}
		}
		// Apps without an order row are appended in findAll order.
		if(appList.size() > 0) {
			orderList.addAll(appList);
		}
		return orderList;
	}

	@Override
	public String getHeadMenuGuid() {
		net.garvolor.model.Resource rootResource = resourceManager.getRootResourceBySystemName("y9home");// 找到当前系统ID(L1节点)
		// The node is looked up by the custom id "headMenuGuid" among the children of the y9home
		// root resource.
		net.garvolor.model.Resource headMenuGuidResource = resourceManager.findByCustomIDAndParentId("headMenuGuid", rootResource.getId());
		// When the node is missing or has no id, it is created under the root with a new GUID and
		// that custom id, so later calls find it.
		if(null==headMenuGuidResource || headMenuGuidResource.getId() ==null) {
			headMenuGuidResource=resourceManager.createResourceDetail(Y9Guid.genGuid(), "应用分类导航", rootResource.getId(), 0, "y9home","", "headMenuGuid");
		}
		return headMenuGuidResource.getId();
	}
	
    private Integer getMaxIndex(String resourceId) {
		// Returns 0 when the resource has no rows, so the first appended entry gets tabIndex 1.
		AppIconOrder io = appIconOrderRepository.findTopByResourceIdOrderByTabIndexDesc(resourceId);
		return io != null ? io.getTabIndex() : 0;
	}

	@Override
	public List<AppIconOrder> getOrderList(String tenantId) {
		// A blank tenant id falls back to the tenant of the current login.
		if (StringUtils.isBlank(tenantId)) {
			tenantId = Y9LoginPersonHolder.getTenantId();
		}
		//按租户id查询
		List<AppIconOrder> orderList = new ArrayList<>();
		

		// Every child category of the head-menu node is queried for this tenant, and the
		// per-category lists are joined in order.
		List<ACResource> acResourceList = acResourceService.getChildsById(getHeadMenuGuid());
		for (ACResource ac : acResourceList) {
			List<AppIconOrder> appList  = appIconOrderRepository.findByTenantIdAndResourceIdOrderByTabIndex(tenantId,ac.getId());
			orderList.addAll(appList);
		}
		return orderList;
	}

	@Override
	@Transactional(readOnly = false)
	public void saveOrder(String[] IDs) {
		// tabIndex becomes the array position: IDs [x, y, z] get 0, 1 and 2.
		for (int i = 0; i < IDs.length; i++) {
			AppIconOrder order = appIconOrderRepository.findById(IDs[i]).orElse(null);
			order.setTabIndex(i);
			appIconOrderRepository.save(order);
		}

	}

	@Override
	@Transactional(readOnly = false)
	public AppIconOrder saveOrUpdate(AppIconOrder appIconOrder) {
		// An existing row gets its appId, resourceName, appName and tabIndex replaced; its
		// resourceId, type, tenant and showHome are left as stored.
		if (StringUtils.isNotEmpty(appIconOrder.getId())) {
			
			AppIconOrder order = get(appIconOrder.getId());
			order.setAppId(appIconOrder.getAppId());
			order.setResourceName(appIconOrder.getResourceName());
			order.setAppName(appIconOrder.getAppName());
			order.setTabIndex(appIconOrder.getTabIndex());
			appIconOrderRepository.save(order);
			return order;
		} else {
			// In this branch the id is always empty, so a new GUID is always assigned.
			if (StringUtils.isEmpty(appIconOrder.getId())) {
				appIconOrder.setId(Y9Guid.genGuid());
			}
			Integer maxTabIndex = getMaxIndex(appIconOrder.getResourceId());
			// A new row goes after the current last one: a highest tabIndex of 4 gives 5.
			appIconOrder.setTabIndex(maxTabIndex + 1);
			appIconOrderRepository.save(appIconOrder);
			return appIconOrder;
		}

	}

	@Override
	@Transactional(readOnly = false)
	public void saveOrUpdate(String[] appIDs, String resourceId, String resourceName) {

		for (int i = 0; i < appIDs.length; i++) {
			// Lookup is by app id alone, so an app that already has a row is moved into this
			// resource rather than given a second row.
			AppIconOrder order = appIconOrderRepository.findByAppId(appIDs[i]);
			App app = appService.getAppById(appIDs[i]);
			if (app != null) {

				if (order == null) {
					order = new AppIconOrder();
					order.setId(Y9Guid.genGuid());
					order.setAppId(app.getId());
				}
				// The highest index is read again for each app, after the previous app's row was
				// saved.
				Integer maxTabIndex = getMaxIndex(resourceId);
				order.setTabIndex(maxTabIndex + 1);
				order.setResourceId(resourceId);
				order.setResourceName(resourceName);
				order.setAppName(app.getName());
				order.setType(app.getType());
				// The tenant comes from the current login, not from a parameter.
				order.setTenantId(Y9LoginPersonHolder.getTenantId());
			}
			appIconOrderRepository.save(order);

		}
	}

	@Override
	@Transactional(readOnly = false)
	public void update(String[] IDs, Integer isShowHome) {
		for (int i = 0; i < IDs.length; i++) {
			AppIconOrder order = this.get(IDs[i]);
			// Every listed row receives the same showHome value.
			order.setShowHome(isShowHome);
			appIconOrderRepository.save(order);
		}

	}

	@Override
	@Transactional(readOnly = false)
	public void updateByAppID(String appId, String appName) {
		// Only the single row findByAppId returns is renamed.
		AppIconOrder oder = appIconOrderRepository.findByAppId(appId);
		if(null != oder) {
			oder.setAppName(appName);
			appIconOrderRepository.save(oder);
		}
	}
}
