/*
 * Answers permission questions about the person and tenant bound to the current thread in
 * Y9ThreadLocalHolder, and saves article summaries to the data center. The checks build on each
 * other: isSystemAdmin, isPublisher and checkHasPermission all try isManager first. isManager
 * reads the tenant-person table through a JdbcTemplate before it asks the platform API. The
 * role-based checks walk a role tree rooted at the y9.app.cms.resourceId property, collect the
 * positions of roles with given names, and compare those positions' persons to the current person.
 * Beans are fetched from Y9Context on first use and kept in static fields.
 */
package net.garvolor.util.cms;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.garvolor.api.org.RoleManager;
import net.garvolor.entity.cms.doccenter.Channel;
import net.garvolor.exception.AccessManagerException;
import net.garvolor.model.App;
import net.garvolor.model.OrgUnit;
import net.garvolor.model.Person;
import net.garvolor.model.Resource;
import net.garvolor.model.Role;
import net.garvolor.model.datacenter.CmsInfo;
import net.garvolor.rpc.org.PositionManager;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.service.datacenter.ChannelService;
import net.garvolor.util.Y9CommonApiUtil;
import net.garvolor.util.Y9PlatformApiUtil;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.JdbcTemplate;

public class RisePermissionUtil {

	private static final Logger logger = LoggerFactory.getLogger(RisePermissionUtil.class);

	/**
	 * Filled from the Spring context on the first call to getAccessChannels and reused afterwards.
	 */
	private static ChannelService channelService;
	/**
	 * Filled with the jdbcTemplate4Public bean on the first call to getTenantPerson, so the
	 * tenant-person query runs against that data source.
	 */
	private static JdbcTemplate jdbcTemplate;

	public static boolean isManager() {
		String personId = Y9ThreadLocalHolder.getPerson().getId();
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		// 先查租户人员表，查不到再调用接口判断是否为租户管理员
		Map<String, Object> person = getTenantPerson(tenantId, personId);
		if (person != null) {
			return true;
		} else {
			// Reached only when no tenant-person row exists, in which case the platform's
			// tenant-person manager gives the final answer.
			if (Y9PlatformApiUtil.getTenantPersonManager().isTenantPerson(tenantId, personId)) {
				return true;
			}
		}
		return false;
	}

	// 查询租户人员表中该人员的第一条记录，没有则返回null
	public static Map<String, Object> getTenantPerson(String tenantId, String personId) {
		if (jdbcTemplate == null) {
			jdbcTemplate = (JdbcTemplate) Y9Context.getBean("jdbcTemplate4Public");
		}
		// Both values are bound as parameters, personId first to match the placeholder order.
		List<Map<String, Object>> tenantMap = jdbcTemplate.queryForList(
				"select * from rs_common_tenant_person tp where tp.personID=? and tp.tenantID=?",
				new Object[] { personId, tenantId });
		if (tenantMap.size() > 0) {
			Map<String, Object> tenant = tenantMap.get(0);
			return tenant;
		}
		return null;
	}

	/**
	 * 判断当前人员是否有特定的角色
	 * 
	 * @param roleName
	 *            角色名称
	 */
	public static boolean hasRole(String roleName) {
		String personId = Y9ThreadLocalHolder.getPerson().getId();
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		String platCode = CmsContextUtil.getSystemName();
		RoleManager rm = Y9PlatformApiUtil.getRoleManager();
		// Delegates to the platform RoleManager with the current tenant, the system name from
		// CmsContextUtil as the platform code, and the current person.
		return rm.hasRole(tenantId, platCode, "", roleName, personId);
	}

	public static boolean isSystemAdmin() {
		if (isManager()) {
			return true;
		}
		// The role check runs only after isManager fails, so tenant managers never need the role.
		if (hasRole("超级管理员")) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前人员可访问的应用所对应的栏目
	 */
	public static List<Channel> getAccessChannels() {
		if (channelService == null) {
			channelService = Y9Context.getBean(ChannelService.class);
		}
		List<Channel> list = new ArrayList<>();
		// Apps are fetched for the current tenant and person with the type code ADMIN. Each app is
		// matched to a channel by its name and id, and apps with no matching channel are skipped.
		List<App> acssApp = Y9PlatformApiUtil.getAppManager().getAccessAppList(
				Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getPerson().getId(),
				"admin".toUpperCase());
		// A null app list yields null rather than an empty list, so callers must handle both.
		if(acssApp==null){
			return null;
		}
		for (App app : acssApp) {
			Channel chanal = channelService.findByNameAndCustomID(app.getName(), app.getId());
			if (chanal != null) {
				list.add(chanal);
			}
		}
		return list;
	}

	/**
	 * 检查是否有某个栏目的访问权限
	 * 
	 * @param customID
	 *            资源customId
	 * @param platCode
	 *            系统简称customId
	 */
	public static boolean checkHasPermission(String customID, String platCode) {
		// A blank customID grants access with no lookup at all.
		if (StringUtils.isBlank(customID)) {
			return true;
		}
		if (isManager()) {
			return true;
		}
		// The resource is looked up by customID, with the tenant id passed in the parent-id
		// argument. An unknown resource denies access.
		Resource re = Y9PlatformApiUtil.getResourceManager().findByCustomIDAndParentId(
				customID, Y9ThreadLocalHolder.getTenantId());
		if (re == null) {
			return false;
		}
		try {
			boolean hasPermission = Y9PlatformApiUtil.getAccessControlService().hasPermission(
					Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getPerson().getId(),
					re.getId(), platCode);
			return hasPermission;
		} catch (AccessManagerException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 将 文章保存到数据中心
	 * 
	 * @param id
	 *            文章id
	 * @param appCNName
	 *            模块名称
	 * @param title
	 *            文章标题
	 * @param zy
	 *            文章摘要
	 * @param text
	 *            文章截取内容
	 * @param from
	 *            文章来源
	 * @param createDate
	 *            文章创建时间
	 * @param textUrl
	 *            文章地址
	 * @param tenantId
	 *            租户id
	 */
	public static void saveCmsInfo(String id, String appCNName, String title, String zy, String text,
			String from, Date createDate, String textUrl, String tenantId) {
		net.garvolor.model.datacenter.CmsInfo cmsInfo = new net.garvolor.model.datacenter.CmsInfo();
		// systemName comes from Y9Context and systemCNName is fixed; every other field comes from
		// the arguments.
		cmsInfo = CmsInfo.builder().id(id).systemName(Y9Context.getSystemName())
				.systemCNName("内容管理系统").zy(zy).appCNName(appCNName).from(from)
				.createDate(createDate).tenantId(tenantId).text(text).title(title).textUrl(textUrl)
				.build();
		// The save is made on behalf of the current thread's person, and its boolean result is
		// only logged, not returned.
		boolean b = Y9CommonApiUtil.getCmsInfoManagger().saveCmsInfo(tenantId,
				Y9ThreadLocalHolder.getPerson().getId(), cmsInfo);
		logger.info("保存文章至数据中心，返回结果为----》{}", b);
	}

	/**
	 * 判断是否为信息发布管理员
	 */
	public static boolean isPublisher() {
		if (isManager()) {// 判断是否为超管
			return true;
		}
		String personId = Y9ThreadLocalHolder.getPerson().getId();
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		// The configured resource id serves as the root parent id for the role lookup.
		String roleId = Y9Context.getProperty("y9.app.cms.resourceId");
		net.garvolor.rpc.org.RoleManager roleManager = Y9Context.getBean(Y9PlatformMotanReferer.class).getRoleManager();
		PositionManager positionManager = Y9Context.getBean(Y9PlatformMotanReferer.class).getPositionManager();
		List<net.garvolor.model.Role> roles = new ArrayList<>();
		List<net.garvolor.model.Role> roleList = roleManager.getRoleByParentID(roleId);
		if (roleList != null && roleList.size() > 0) {
			roles.addAll(roleList);
			// Collects the root's direct children and their children, two levels deep, so deeper
			// roles are never visited.
			for (net.garvolor.model.Role role : roleList) {
				List<net.garvolor.model.Role> chRoles = roleManager.getRoleByParentID(role.getId());
				if (chRoles != null && chRoles.size() > 0) {
					roles.addAll(chRoles);
				}
			}
		}
		List<OrgUnit> orgUnits = new ArrayList<>();
		if (roles.size() > 0) {
			for (net.garvolor.model.Role role : roles) {
				// Only roles whose names exactly equal 超级管理员 or 信息发布管理角色 contribute positions.
				if ("超级管理员".equals(role.getName()) || "信息发布管理角色".equals(role.getName())) {
					// Positions of every matching role are collected and checked.
					List<OrgUnit> units = roleManager.getOrgUnitsByID(tenantId, role.getId(), "Position");
					if (units != null) {
						orgUnits.addAll(units);
					}
				}
			}
		}
		List<net.garvolor.model.Person> persons = new ArrayList<>();
		for (OrgUnit orgUnit : orgUnits) {
			// The persons of each position are merged. One person may appear more than once, which
			// only adds comparisons.
			persons.addAll(positionManager.getPersons(tenantId, orgUnit.getId()));
		}
		for (net.garvolor.model.Person p : persons) {
			if (p.getId().equals(personId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断是否为普通角色
	 */
	public static boolean egularRole() {
		// Walks roles the same way as isPublisher, but has no isManager shortcut and matches only
		// roles named 普通角色. So a manager without that role gets false.
		String personId = Y9ThreadLocalHolder.getPerson().getId();
		String tenantId = Y9ThreadLocalHolder.getTenantId();
		String roleId = Y9Context.getProperty("y9.app.cms.resourceId");
		net.garvolor.rpc.org.RoleManager roleManager = Y9Context.getBean(Y9PlatformMotanReferer.class).getRoleManager();
		PositionManager positionManager = Y9Context.getBean(Y9PlatformMotanReferer.class).getPositionManager();
		List<net.garvolor.model.Role> roles = new ArrayList<>();
		List<net.garvolor.model.Role> roleList = roleManager.getRoleByParentID(roleId);
		if (roleList != null && roleList.size() > 0) {
			roles.addAll(roleList);
			for (net.garvolor.model.Role role : roleList) {
				List<net.garvolor.model.Role> chRoles = roleManager.getRoleByParentID(role.getId());
				if (chRoles != null && chRoles.size() > 0) {
					roles.addAll(chRoles);
				}
			}
		}
		List<OrgUnit> orgUnits = new ArrayList<>();
		if (roles.size() > 0) {
			for (net.garvolor.model.Role role : roles) {
				if ("普通角色".equals(role.getName())) {
					// Positions of every matching role are collected and checked.
					List<OrgUnit> units = roleManager.getOrgUnitsByID(tenantId, role.getId(), "Position");
					if (units != null) {
						orgUnits.addAll(units);
					}
				}
			}
		}
		List<net.garvolor.model.Person> persons = new ArrayList<>();
		for (OrgUnit orgUnit : orgUnits) {
			persons.addAll(positionManager.getPersons(tenantId, orgUnit.getId()));
		}
		for (net.garvolor.model.Person p : persons) {
			if (p.getId().equals(personId)) {
				return true;
			}
		}
		return false;
	}
}
