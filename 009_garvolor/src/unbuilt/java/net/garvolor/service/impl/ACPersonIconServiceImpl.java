/*
 * Keeps per-person portal icon records in step with the apps each person may browse, and turns
 * those records into maps or JSON for the portal desktop and settings pages. buildAppIconForPerson
 * does the rebuild: it asks access control for browsable resources, maps them to apps, deletes
 * stale records, then upserts icons through getIconItem and saves them in batches. The read
 * methods load stored icons and join each with its App or AppFolder, dropping missing or disabled
 * apps. The tenant is read from Y9LoginPersonHolder, so it must be set before a rebuild;
 * syncPersonalAppIcons sets it itself.
 */
package net.garvolor.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.garvolor.entity.ACPersonIcon;
import net.garvolor.model.Person;
import net.garvolor.model.Resource;
import net.garvolor.repository.ACPersonIconRepository;
import net.garvolor.rpc.ac.AccessControlManager;
import net.garvolor.rpc.org.DepartmentManager;
import net.garvolor.service.ACPersonIconService;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.App;
import net.garvolor.y9public.entity.AppFolder;
import net.garvolor.y9public.service.AppFolderMappingService;
import net.garvolor.y9public.service.AppFolderService;
import net.garvolor.y9public.service.AppIconOrderService;
import net.garvolor.y9public.service.AppService;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("acPersonIconService")
public class ACPersonIconServiceImpl implements ACPersonIconService {

	/**
	 * Supplies the portal's ignored system name; icons whose systemName equals it are dropped by
	 * getAppmarketIconList and getPersonalIconList.
	 */
	@Autowired
	Y9ConfigurationProperties y9config;
	@Autowired
	private ACPersonIconRepository acPersonIconRepository;

	@Autowired
	private AppIconOrderService appIconOrderService;

	@Autowired
	private AppService appService;

	@Autowired
	private AppFolderMappingService appFolderMappingService;

	@Autowired
	private AppFolderService appFolderService;

	@Autowired
	private AccessControlManager accessControlManager;

	@Autowired
	private DepartmentManager departmentManager;

	/**
	 * Saves the whole list in one saveAll call inside a writable transaction.
	 */
	@Override
	@Transactional(readOnly = false)
	public void batchSaveIconItems(List<ACPersonIcon> icons) {
		acPersonIconRepository.saveAll(icons);
	}

	/**
	 * Each appList entry is a map with keys appId, type, showHome, appName, systemId, systemName,
	 * url and icon; type must be present and showHome must parse as an integer, or the rebuild
	 * throws.
	 */
	@Transactional(readOnly = false)
	public void buildAppIconForPerson(String personId, List<Map<String, String>> appList) {
		List<ACPersonIcon> icons = new ArrayList<ACPersonIcon>();
		// The stored icons are read before anything is saved, so the cleanup below only looks at
		// records from earlier runs.
		List<ACPersonIcon> list = acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
		List<Resource> resourceList = accessControlManager.getSubResources(Y9LoginPersonHolder.getTenantId(), personId,
				"browse".toUpperCase(), Y9LoginPersonHolder.getTenantId());

		// A null result stops the method before any delete or save. An empty list does not: every
		// stored app icon is then deleted and only folder icons listed in appList survive.
		List<App> rsApp = appService.getAccessAppList(resourceList, "");
		if (rsApp == null) {
			return;
		}
		List<String> appIds = rsApp.stream().map(App::getId).collect(Collectors.toList());

		// Stored icons whose appId is not in the person's accessible app ids are deleted before
		// rebuilding. Folder items still in the order list are kept.
		if (list != null && !list.isEmpty()) {
			for (ACPersonIcon item : list) {
				String appId = item.getAppId();
				// A stored folder icon survives when appList still has a folder entry with the
				// same appId. For example, a stored folder f1 is kept if appList holds {type:
				// folder, appId: f1} and deleted otherwise, unless appIds happens to contain f1.
				if (!appIds.contains(appId) && !("folder".equals(item.getType()) && appList.stream()
						.anyMatch(m -> "folder".equals(m.get("type")) && StringUtils.equals(appId, m.get("appId"))))) {
					acPersonIconRepository.delete(item);
				}
			}
		}
		// Top-level tabIndex is the entry's position i in appList, counting folders and skipped
		// apps. For appList [a, b, c] where only a and c are accessible, a gets 0 and c gets 2.
		for (int i = 0; i < appList.size(); i++) {
			ACPersonIcon acicon = null;
			Map<String, String> map = appList.get(i);
			String appId = map.get("appId");
			String showHome = map.get("showHome");
			// Folder entries get an icon whether or not they contain accessible apps; only the
			// apps inside are filtered by access.
			if (map.get("type").equals("folder")) {
				// Each accessible app mapped to this folder gets an "app" icon with deskIndex 1,
				// showHome 1, tabIndex j (its place in the folder) and folderId set to the
				// folder's appId.
				List<String> folderappList = appFolderMappingService.getAppIdByAppFolderId(appId);
				acicon = getIconItem(personId, appId, map.get("appName"), map.get("systemId"), map.get("systemName"),
						map.get("url"), map.get("icon"), 1, i, "folder",
						Integer.parseInt(showHome), null);
				icons.add(acicon);
				int len1 = folderappList.size();
				for (int j = 0; j < len1; j++) {
					String id = folderappList.get(j);
					if (appIds.contains(id)) {
						App a = appService.getAppById(id);
						// getIconItem reuses an existing record with the same person, app id and
						// type, so a rebuild updates records in place instead of duplicating them.
						acicon = getIconItem(personId, a.getId(), a.getName(), map.get("systemId"), map.get("systemName"),
								a.getUrl(), a.getIcon(), 1, j, "app", 1, appId);
						icons.add(acicon);
						// Flushing at ten keeps the pending batch small; the buffer is cleared so
						// the same items are not saved twice.
						if (icons.size() == 10) {
							acPersonIconRepository.saveAll(icons);
							icons.clear();
						}
					}
				}
			} else {
				// Top-level apps that are not accessible get no icon; any earlier record for them
				// was already deleted above.
				if (appIds.contains(appId)) {
					acicon = getIconItem(personId, appId, map.get("appName"), map.get("systemId"), map.get("systemName"),
							map.get("url"), map.get("icon"), 1, i, "app",
							Integer.parseInt(showHome), null);
					icons.add(acicon);
					if (icons.size() == 10) {
						acPersonIconRepository.saveAll(icons);
						icons.clear();
					}
				}
			}
		}
		// Saves whatever is left after the last full batch of ten.
		if (!icons.isEmpty()) {
			acPersonIconRepository.saveAll(icons);
			icons.clear();
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void buildDeptAppIcon(String deptID) {
		// Only persons that are neither deleted nor disabled are rebuilt. The tenant's ordered app
		// list is fetched once and shared by all of them, and an empty department does nothing.
		List<Person> persons = departmentManager.getAllPersonsByDisabled(Y9LoginPersonHolder.getTenantId(), deptID,
				false);
		List<Map<String, String>> appList = appIconOrderService.getAppList(Y9LoginPersonHolder.getTenantId());
		if (!persons.isEmpty()) {
			for (Person person : persons) {
				if (!person.isDeleted() && !person.isDisabled()) {
					buildAppIconForPerson(person.getId(), appList);
				}
			}
		}
	}

	@Override
	@Transactional(readOnly = false)
	public void buildPersonalAllAppIcon(String personId) {
		// 获取应用列表
		List<Map<String, String>> appList = appIconOrderService.getAppList(Y9LoginPersonHolder.getTenantId());

		// Rebuilds one person from the tenant's full ordered app list.
		buildAppIconForPerson(personId, appList);
	}

	@Override
	@Transactional(readOnly = false)
	public void changeDisAble(String id, Integer showAble) {
		// An unknown id is a silent no-op.
		ACPersonIcon icon = acPersonIconRepository.findById(id).orElse(null);
		if (icon != null) {
			icon.setShowAble(showAble);
			acPersonIconRepository.save(icon);
		}
	}

	/**
	 * 删除图标
	 * 
	 * @param icon
	 */
	@Override
	@Transactional(readOnly = false)
	public void delete(ACPersonIcon icon) {
		// A null icon is ignored.
		if (icon != null) {
			acPersonIconRepository.delete(icon);
		}
	}

	/**
	 * Returns the person's app ids in tabIndex order. A null repository result becomes an empty
	 * list; the two methods below work the same way.
	 */
	@Override
	public List<String> getAppIdListByPersonId(String personId) {
		List<ACPersonIcon> icons = acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
		if (icons != null) {
			return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
		} else {
			return new ArrayList<String>(0);
		}
	}

	@Override
	public List<String> getAppIdListByPersonIdAndSystemId(String personId, String systemId) {
		List<ACPersonIcon> icons = acPersonIconRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
		if (icons != null) {
			return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
		} else {
			return new ArrayList<String>(0);
		}
	}

	@Override
	public List<String> getAppIdListByPersonIdAndType(String personId, String type) {
		List<ACPersonIcon> icons = acPersonIconRepository.findByPersonIdAndTypeOrderByTabIndex(personId, type);
		if (icons != null) {
			return icons.stream().map(ACPersonIcon::getAppId).collect(Collectors.toList());
		} else {
			return new ArrayList<String>(0);
		}
	}

	/**
	 * Builds the display map for one icon. It returns null when the folder or app no longer
	 * exists, when the app is not enabled, or on any exception, and every caller skips nulls.
	 * Folder maps carry no url key. In both kinds the icon comes from the folder or app, and the
	 * name comes from the stored record.
	 */
	private Map<String, Object> getAppInfo(ACPersonIcon iconItem) {
		Map<String, Object> map = Maps.newHashMap();
		try {
			if (iconItem.getType().equals("folder")) {
				AppFolder folder = appFolderService.findByAppFolderId(iconItem.getAppId());
				if (folder != null) {
					map.put("id", iconItem.getAppId());
					map.put("name", iconItem.getAppName());
					map.put("icon", folder.getIconData());
					map.put("systemName", iconItem.getSystemName());
					map.put("systemId", iconItem.getSystemId());
					map.put("type", iconItem.getType());
					map.put("tabIndex", iconItem.getTabIndex());
					// 1、是否在桌面页显示
					map.put("deskIndex", iconItem.getDeskIndex());
					return map;
				} else {
					return null;
				}
			} else {
				App app = appService.getAppById(iconItem.getAppId());
				if (app == null) {
					return null;
				}
				// Only an enabled value of exactly 1 counts as enabled.
				boolean enable = app.getEnabled() == 1 ? true : false;
				if (!enable) {
					return null;
				}
				map.put("id", iconItem.getAppId());
				map.put("url", app.getUrl());
				map.put("name", iconItem.getAppName());
				map.put("icon", app.getIconData());

				map.put("systemName", iconItem.getSystemName());
				map.put("systemId", iconItem.getSystemId());
				map.put("tabIndex", iconItem.getTabIndex());
				map.put("type", iconItem.getType());
				// 1、是否在桌面页显示
				map.put("deskIndex", iconItem.getDeskIndex());
				return map;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Picks one of four icon sets. type "folder" gives the icons inside folder resoureId.
	 * Otherwise, an empty resoureId with a blank desk gives the top-level icons, and a non-blank
	 * desk gives the deskIndex 2 icons. Anything else gives the top-level icons of system
	 * resoureId. For example, type null, resoureId "" and desk "1" take the desk branch. The
	 * result holds at most the key "desk1" and is empty when nothing qualifies.
	 */
	@Override
	public Map<String, ArrayList<Map<String, Object>>> getAppmarketIconList(String personId, String systemName,
			String desk, String resoureId, String type, List<String> noPermissionMenu) {
		Map<String, ArrayList<Map<String, Object>>> appMap = new HashMap<>();

		ArrayList<Map<String, Object>> listMap = Lists.newArrayList();

		// 需忽略的系统名称
		String ignoreSystemName = y9config.getApp().getPortal().getIgnoreSystemName();
		if (StringUtils.isNotBlank(type) && type.equals("folder")) {
			List<ACPersonIcon> list = acPersonIconRepository.findByPersonIdAndFolderIdOrderByTabIndex(personId,
					resoureId);
			for (ACPersonIcon iconItem : list) {
				// noPermissionMenu is matched against the icon record's own id, not its appId.
				if (!noPermissionMenu.contains(iconItem.getId())
						&& !ignoreSystemName.equals(iconItem.getSystemName())) {
					Map<String, Object> map = getAppInfo(iconItem);
					if (map != null) {
						map.put("isShowHome", iconItem.getShowHome());
						listMap.add(map);
						// The same list instance is put under "desk1" each time, so the key only
						// appears once at least one icon qualified.
						appMap.put("desk1", listMap);
					}
				}
			}
		} else {
			if (StringUtils.isEmpty(resoureId) && StringUtils.isBlank(desk) == true) {
				List<ACPersonIcon> list = acPersonIconRepository.findByPersonIdAndFolderIdIsNullOrderByTabIndex(personId);
				for (ACPersonIcon iconItem : list) {
					if (!noPermissionMenu.contains(iconItem.getId())
							&& !ignoreSystemName.equals(iconItem.getSystemName())) {
						Map<String, Object> map = getAppInfo(iconItem);
						if (map != null) {
							map.put("isShowHome", iconItem.getShowHome());
							listMap.add(map);
							appMap.put("desk1", listMap);
						}
					}
				}
			} else {
				// The desk and system branches below skip the permission and ignored-system
				// filters and force isShowHome to 1.
				if (StringUtils.isNotBlank(desk)) {
					List<ACPersonIcon> list = acPersonIconRepository.findByPersonIdAndDeskIndex(personId, 2);
					for (ACPersonIcon iconItem : list) {
						Map<String, Object> map = getAppInfo(iconItem);
						if (map != null) {
							// 是否只显示在首页
							map.put("isShowHome", 1);
							listMap.add(map);
							appMap.put("desk1", listMap);
						}
					}
				} else {
					// This branch reads the person from the login holder rather than the personId
					// argument.
					List<ACPersonIcon> list = acPersonIconRepository
							.findByPersonIdAndSystemIdAndFolderIdIsNullOrderByTabIndex(
									Y9LoginPersonHolder.getPersonId(), resoureId);
					for (ACPersonIcon iconItem : list) {
						Map<String, Object> map = getAppInfo(iconItem);
						if (map != null) {
							// 是否只显示在首页
							map.put("isShowHome", 1);
							listMap.add(map);
							appMap.put("desk1", listMap);
						}
					}
				}
			}
		}
		return appMap;
	}

	@Override
	public List<ACPersonIcon> getByPersonId(String personId) {
		return acPersonIconRepository.findByPersonIdOrderByTabIndex(personId);
	}

	@Override
	public ACPersonIcon getByPersonIdAndAppId(String peronrId, String appId, String type) {
		ACPersonIcon acIcon = acPersonIconRepository.findByPersonIdAndAppIdAndType(peronrId, appId, type);
		return acIcon;
	}

	@Override
	public List<ACPersonIcon> getByPersonIDAndDesk(String personId, Integer deskIndex) {
		return acPersonIconRepository.findByPersonIdAndDeskIndex(personId, deskIndex);
	}

	@Override
	public List<ACPersonIcon> getByPersonIdAndShowAble(String personId, Integer showAble) {
		return acPersonIconRepository.findByPersonIdAndShowAbleOrderByTabIndex(personId, showAble);
	}

	@Override
	public List<ACPersonIcon> getByPersonIdAndSystemId(String personId, String systemId) {
		return acPersonIconRepository.findByPersonIdAndSystemIdOrderByTabIndex(personId, systemId);
	}

	@Override
	public List<ACPersonIcon> getByPersonIdAndTabIndex(String personId, Integer tabIndex) {
		return acPersonIconRepository.findByPersonIdAndTabIndex(personId, tabIndex);
	}

	/**
	 * Returns a JSON array of the enabled apps stored inside a folder, in tabIndex order. Any
	 * exception, including a serialisation error, yields "[]". Records without a matching App are
	 * skipped.
	 */
	@Override
	public String getFolderAppList(String personID, String folderId) {
		String json;
		try {
			List<ACPersonIcon> list = acPersonIconRepository.findByPersonIdAndFolderIdOrderByTabIndex(personID,
					folderId);
			List<Map<String, Object>> applist = new ArrayList<Map<String, Object>>();
			for (ACPersonIcon iconItem : list) {
				App app = appService.getAppById(iconItem.getAppId());
				if (app == null) {
					continue;
				}
				boolean enable = app.getEnabled() == 1 ? true : false;
				if (enable) {
					Map<String, Object> map = new HashMap<>();

					map.put("id", iconItem.getAppId());
					map.put("url", app.getUrl());
					map.put("name", iconItem.getAppName());
					map.put("iconData", app.getIconData());
					map.put("systemName", iconItem.getSystemName());
					map.put("systemId", iconItem.getSystemId());
					map.put("isShowHome", iconItem.getShowHome());
					// opentype 0 opens in "_top"; every other value opens in "_blank".
					if (app.getOpentype() == 0) {
						map.put("opentype", "_top");
					} else {
						map.put("opentype", "_blank");
					}
					map.put("type", iconItem.getType());
					applist.add(map);
				}
			}
			ObjectMapper mapper = new ObjectMapper();
			json = mapper.writeValueAsString(applist);
		} catch (Exception e) {
			e.printStackTrace();
			json = "[]";
		}
		return json;
	}

	@Override
	public List<ACPersonIcon> getFolderByPersonID(String personId) {
		return acPersonIconRepository.findByPersonIdAndTypeOrderByTabIndex(personId, "folder");
	}

	/**
	 * Builds or updates a record without saving it; the caller saves it. A new record gets a fresh
	 * GUID and every field. An existing record keeps its id, appId and deskIndex. Any exception
	 * returns null.
	 */
	@Override
	public ACPersonIcon getIconItem(String personId, String appId, String appName, String systemId, String systemName,
			String url, String icon, Integer deskIndex, Integer tabIndex, String type, Integer isShowHome,
			String folderId) {
		try {
			ACPersonIcon iconItem = acPersonIconRepository.findByPersonIdAndAppIdAndType(personId, appId, type);
			if (iconItem == null) {
				iconItem = new ACPersonIcon();
				iconItem.setId(Y9Guid.genGuid());
				iconItem.setTabIndex(tabIndex);
				iconItem.setDeskIndex(deskIndex);
				iconItem.setType(type);
				iconItem.setPersonId(personId);
				iconItem.setAppId(appId);
				iconItem.setAppName(appName);
				iconItem.setSystemId(systemId);
				iconItem.setSystemName(systemName);
				iconItem.setUrl(url);
				iconItem.setShowHome(isShowHome);
				if (StringUtils.isNotBlank(folderId)) {
					iconItem.setFolderId(folderId);
				}
				return iconItem;
			} else {
				Integer realdesk = iconItem.getDeskIndex();
				// The tab position is overwritten only when the stored desk equals the requested
				// one. For example, a record that updateIconOrder moved to desk 3 keeps its stored
				// tabIndex when a rebuild asks for desk 1.
				if (realdesk == deskIndex) {
					iconItem.setTabIndex(tabIndex);
				}
				if (StringUtils.isNotBlank(folderId)) {
					iconItem.setFolderId(folderId);
				}
				iconItem.setType(type);
				iconItem.setPersonId(personId);
				iconItem.setAppName(appName);
				iconItem.setSystemId(systemId);
				iconItem.setSystemName(systemName);
				iconItem.setUrl(url);
				iconItem.setShowHome(isShowHome);
			}
			return iconItem;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Spring Data's Between is inclusive at both ends, so form 2 and to 4 return tabIndex 2, 3 and
	 * 4.
	 */
	@Override
	public List<ACPersonIcon> getIconListByPersonIdAndRange(String personId, Integer form, Integer to) {

		return acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personId, form, to);
	}

	/**
	 * Builds the settings tree. It starts with two fixed nodes, ids 4 and 5 (the second opens
	 * todesk=2). Then come one node per browsable sub-menu with a relative URL, then one node per
	 * folder icon, all parented to resourceId.
	 */
	@Override
	public List<Map<String, Object>> getIconSettingNode(String tenantID, String personId, String resourceId) {
		List<Map<String, Object>> nodeList = new ArrayList<Map<String, Object>>();
		Map<String, Object> top = new HashMap<String, Object>();
		top.put("id", 4);
		top.put("name", "首页");
		top.put("parentId", resourceId);
		top.put("target", "frmright");
		top.put("url", "/portal/admin/personal/iconSetting");
		top.put("icon", "/portal/static/qui/libs/icons/item.gif");
		nodeList.add(top);

		Map<String, Object> index = new HashMap<String, Object>();
		index.put("id", 5);
		index.put("name", "常用应用");
		index.put("parentId", resourceId);
		index.put("target", "frmright");
		index.put("url", "/portal/admin/personal/iconSetting?todesk=2");
		index.put("icon", "/portal/static/qui/libs/icons/item.gif");
		nodeList.add(index);
		List<Resource> list = accessControlManager.getSubMenus(tenantID, personId, "BROWSE", resourceId);
		for (Resource res : list) {
			// Any URL containing "http" anywhere is excluded, not only absolute ones.
			if (res.getUrl().indexOf("http") == -1) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("id", res.getId());
				map.put("name", res.getName());
				map.put("parentId", resourceId);
				map.put("target", "frmright");
				// The menu URL is URL-encoded so it fits as one query parameter; folder URLs below
				// are appended as they are.
				map.put("url", "/portal/admin/personal/iconSetting?url=" + java.net.URLEncoder.encode(res.getUrl(), java.nio.charset.StandardCharsets.UTF_8) + "&resoureId=" + res.getId());
				map.put("icon", "/portal/static/qui/libs/icons/item.gif");
				nodeList.add(map);
			}
		}
		List<ACPersonIcon> folders = getFolderByPersonID(personId);
		for (ACPersonIcon a : folders) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", a.getAppId());
			map.put("name", a.getAppName());
			map.put("parentId", resourceId);
			map.put("target", "frmright");
			map.put("url", "/portal/admin/personal/iconSetting?url=" + a.getUrl() + "&resoureId=" + a.getAppId()
					+ "&type=" + a.getType());
			map.put("icon", "/portal/static/qui/libs/icons/folder.png");
			nodeList.add(map);
		}
		return nodeList;
	}

	/**
	 * Returns the next free tab position, for example 8 when the highest stored tabIndex is 7, and
	 * 0 when the person has no icons.
	 */
	@Override
	public Integer getMaxIndexByPersonId(String personID) {
		ACPersonIcon icon = acPersonIconRepository.findTopByPersonIdOrderByTabIndexDesc(personID);
		if (icon != null) {
			return icon.getTabIndex() + 1;
		} else {
			return 0;
		}
	}

	/**
	 * Every accessMenu entry must have non-null hasPermission and id values. "false" entries are
	 * denied outright. "error" entries are rechecked with hasPermission for BROWSE, and an
	 * exception during that check counts as denied.
	 */
	@Override
	public String getPersonalIconList(String personID, List<Map<String, Object>> accessMenu, String desk) {

		String unAccessMenu = "risecms7,";
		boolean msg = false;
		for (int i = 0; i < accessMenu.size(); i++) {

			if ("false".equals(accessMenu.get(i).get("hasPermission").toString())) {

				unAccessMenu += accessMenu.get(i).get("id") + ",";
			}
			if ("error".equals(accessMenu.get(i).get("hasPermission").toString())) {
				try {
					msg = accessControlManager.hasPermission(Y9LoginPersonHolder.getTenantId(), personID,
							accessMenu.get(i).get("id").toString(), "BROWSE");
				} catch (Exception e) {
					msg = false;
				}
				if (!msg) {
					unAccessMenu += accessMenu.get(i).get("id") + ",";
				}
			}
		}

		String json;
		try {
			List<ACPersonIcon> list = new ArrayList<ACPersonIcon>();
			// A blank desk lists the top-level icons; any other value lists the deskIndex 2 icons.
			if (StringUtils.isBlank(desk)) {
				list = acPersonIconRepository.findByPersonIdAndFolderIdIsNullOrderByTabIndex(personID);
			} else {
				list = acPersonIconRepository.findByPersonIdAndDeskIndex(personID, 2);
			}
			List<Map<String, Object>> applist = new ArrayList<Map<String, Object>>();
			String systemId = "";
			for (ACPersonIcon iconItem : list) {

				systemId = iconItem.getSystemId();
				String ignoreSystemName = y9config.getApp().getPortal().getIgnoreSystemName();
				// The denial check is a plain substring test on the comma-joined list. With
				// "risecms7,sys12," a systemId "sys1" is also excluded.
				if (!unAccessMenu.contains(systemId) && !ignoreSystemName.equals(iconItem.getSystemName())) {
					// Folder entries take their name from the folder, have an empty url and always
					// open in "_blank". App entries take their name from the App itself.
					if (iconItem.getType().equals("folder")) {
						AppFolder folder = appFolderService.findByAppFolderId(iconItem.getAppId());
						if (null != folder) {
							Map<String, Object> map = new HashMap<>();
							map.put("id", iconItem.getAppId());
							map.put("url", "");
							map.put("name", folder.getFolderName());
							map.put("iconData", folder.getIconData());
							map.put("systemName", iconItem.getSystemName());
							map.put("systemId", iconItem.getSystemId());
							map.put("isShowHome", iconItem.getShowHome());
							map.put("opentype", "_blank");
							map.put("type", iconItem.getType());
							applist.add(map);
						}
					} else {
						App app = appService.getAppById(iconItem.getAppId());
						if (null == app) {
							continue;
						}
						boolean enable = app.getEnabled() == 1 ? true : false;
						if (enable) {
							Map<String, Object> map = new HashMap<>();

							map.put("id", iconItem.getAppId());
							map.put("url", app.getUrl());
							map.put("name", app.getName());
							map.put("iconData", app.getIconData());
							map.put("systemName", iconItem.getSystemName());
							map.put("systemId", iconItem.getSystemId());
							map.put("isShowHome", iconItem.getShowHome());
							if (app.getOpentype() == 0) {
								map.put("opentype", "_top");
							} else {
								map.put("opentype", "_blank");
							}
							map.put("type", iconItem.getType());
							applist.add(map);
						}
					}
				}
			}
			ObjectMapper mapper = new ObjectMapper();
			json = mapper.writeValueAsString(applist);
		} catch (Exception e) {
			e.printStackTrace();
			json = "[]";
		}
		return json;

	}

	@Override
	public List<String> getPersonIDByAppId(String appId) {
		List<ACPersonIcon> icons = acPersonIconRepository.findByAppIdOrderByTabIndex(appId);
		if (icons != null) {
			return icons.stream().map(ACPersonIcon::getPersonId).collect(Collectors.toList());
		} else {
			return new ArrayList<String>(0);
		}
	}

	/**
	 * Pages are 1-based here; values below 1 become page 1. The returned page keeps the icon
	 * page's total count, so the person-id page has the same paging.
	 */
	@Override
	public Page<String> getPersonIDByAppIdPage(int page, int rows, String appId) {
		if (page < 1) {
			page = 1;
		}
		Pageable pageable = PageRequest.of(page - 1, rows);
		Page<ACPersonIcon> icons = acPersonIconRepository.findByAppId(appId, pageable);
		List<String> list = icons.stream().map(ACPersonIcon::getPersonId).collect(Collectors.toList());
		return new PageImpl<>(list, pageable, icons.getTotalElements());
	}

	@Transactional(readOnly = false)
	@Override
	public void save(ACPersonIcon acPersonIcon) {
		acPersonIconRepository.save(acPersonIcon);
	}

	/**
	 * Upserts through getIconItem and saves. Any exception, including a failed lookup that leaves
	 * a null item to save, yields false.
	 */
	@Override
	@Transactional(readOnly = false)
	public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url,
			String icon, Integer deskIndex, Integer tabIndex, String type, Integer isShowHome, String folderId) {
		boolean seccese = true;
		try {
			ACPersonIcon iconItem = getIconItem(personId, appId, appName, systemId, systemName, url, icon, deskIndex,
					tabIndex, type, isShowHome, folderId);
			acPersonIconRepository.save(iconItem);
		} catch (Exception e) {
			e.printStackTrace();
			seccese = false;
		}
		return seccese;
	}

	/**
	 * A new record is appended after the person's current highest tabIndex and takes the given
	 * deskIndex. An existing record keeps its tabIndex and deskIndex. showHome and folderId are
	 * not touched, and the lookup sits outside the try, so its errors propagate.
	 */
	@Override
	@Transactional(readOnly = false)
	public boolean save(String personId, String appId, String appName, String systemId, String systemName, String url,
			String icon, Integer deskIndex, String type) {
		ACPersonIcon acPersonIcon = acPersonIconRepository.findByPersonIdAndAppIdAndType(personId, appId, type);
		boolean seccese = false;
		try {
			if (acPersonIcon == null) {
				acPersonIcon = new ACPersonIcon();
				acPersonIcon.setId(Y9Guid.genGuid());
				// 获取位置信息
				Integer maxTabIndex = getMaxIndexByPersonId(personId);
				acPersonIcon.setTabIndex(maxTabIndex);
				acPersonIcon.setDeskIndex(deskIndex);
			}
			acPersonIcon.setType(type);
			acPersonIcon.setPersonId(personId);
			acPersonIcon.setAppId(appId);
			acPersonIcon.setAppName(appName);
			acPersonIcon.setSystemId(systemId);
			acPersonIcon.setSystemName(systemName);
			acPersonIcon.setUrl(url);
			acPersonIconRepository.save(acPersonIcon);
			seccese = true;
		} catch (Exception e) {
			e.printStackTrace();
			seccese = false;
		}
		return seccese;
	}

	/**
	 * The tenant is put on the holder first because buildAppIconForPerson reads it from there; it
	 * stays set after return.
	 */
	@Override
	@Transactional(readOnly = false)
	public void syncPersonalAppIcons(String tenantId, String personId, List<Map<String, String>> appList) {
		Y9LoginPersonHolder.setTenantId(tenantId);
		buildAppIconForPerson(personId, appList);
	}

	/**
	 * Sets the status on every icon of the app, saving each one separately.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateACPersonIconByAppId(String appId, Integer status) {
		List<ACPersonIcon> icons = acPersonIconRepository.findByAppId(appId);
		for (ACPersonIcon icon : icons) {
			icon.setStatus(status);
			acPersonIconRepository.save(icon);
		}
	}

	/**
	 * Moves the first icon at tabIndex to the new desk and position; the result is 1 when the save
	 * returned an entity.
	 */
	@Override
	@Transactional(readOnly = false)
	public int updateByPersonIdAndTabIndex(String personId, Integer tabIndex, Integer newDeskIndex,
			Integer newTabIndex) {
		ACPersonIcon icon = acPersonIconRepository.findTopByPersonIdAndTabIndex(personId, tabIndex);
		icon.setDeskIndex(newDeskIndex);
		icon.setTabIndex(newTabIndex);
		return acPersonIconRepository.save(icon) != null ? 1 : 0;
	}

	/**
	 * Moves one icon from position from to position to and shifts its neighbours. When from is
	 * greater than to, icons in [to, from-1] move up one: from 5 to 2 turns 2, 3, 4 into 3, 4, 5.
	 * When to is greater than from, icons in [from, to], including the moved icon itself, move
	 * down one: from 2 to 5 turns 3, 4, 5 into 2, 3, 4. The moved icon is then set to to. An
	 * unknown icon is a no-op.
	 */
	@Override
	@Transactional(readOnly = false)
	public void updateIconOrder(String personID, String appId, String type, Integer from, Integer to, Integer desk,
			String movetype, Integer otherdesk) {
		ACPersonIcon currentACPersonIcon = acPersonIconRepository.findByPersonIdAndAppIdAndType(personID, appId, type);
		List<ACPersonIcon> ids;
		if (null != currentACPersonIcon) {
			if (from.intValue() > to.intValue()) {
				ids = acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, to,
						from.intValue() - 1);
				for (ACPersonIcon a : ids) {
					// Every icon touched by a reorder that sits on desk 1 is moved to desk 3;
					// getIconItem then keeps its position on later rebuilds.
					if (a.getDeskIndex().intValue() == 1) {
						a.setDeskIndex(3);
					}

					a.setTabIndex(a.getTabIndex() + 1);
					acPersonIconRepository.save(a);
				}
			} else if (to.intValue() > from.intValue()) {
				ids = acPersonIconRepository.findByPersonIdAndTabIndexBetweenOrderByTabIndex(personID, from, to);
				for (ACPersonIcon a : ids) {
					if (a.getDeskIndex().intValue() == 1) {
						a.setDeskIndex(3);
					}
					a.setTabIndex(a.getTabIndex() - 1);
					acPersonIconRepository.save(a);
				}
			}
			// When from equals to, no neighbour moves and only this icon's desk may change.
			currentACPersonIcon.setTabIndex(to);
			if (currentACPersonIcon.getDeskIndex() == 1) {
				currentACPersonIcon.setDeskIndex(3);
			}
			acPersonIconRepository.save(currentACPersonIcon);
		}
	}
}
