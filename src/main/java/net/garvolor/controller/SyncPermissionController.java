/*
 * Rebuilds person-to-role mapping records from the current role relations of each user in the
 * public MongoDB user collection, either across all tenants or for one tenant. For each user it
 * removes mappings to roles the person no longer relates to, then adds a mapping for each related
 * role that lacks one. A static status string shared by both handlers lets a second request stop a
 * running pass: checkStatus=stop sets it, and the loop checks it before each user. Responses are
 * plain strings: true, Success or failure.
 */
package net.garvolor.controller;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.garvolor.entity.ACPersonRoleMapping;
import net.garvolor.entity.ORGPerson;
import net.garvolor.log.annotation.RiseLog;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.y9public.service.ACRoleNodeService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9public.entity.ACRoleNode;
import net.garvolor.y9public.entity.AllUser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/syncs")
public class SyncPermissionController {

	private static final Logger logger = LoggerFactory.getLogger(SyncPermissionController.class);

	@Autowired
	Y9ConfigurationProperties y9config;

	@Autowired
	private ORGPersonService orgPersonService;

	@Autowired
	@Qualifier("mongoTemplate4Public")
	private MongoTemplate mongoTemplate;

	@Autowired
	private ACRoleNodeService acRoleNodeService;

	@Autowired
	private ACPersonRoleMappingService acPersonRoleMappingService;

	/**
	 * Shared across both handlers and all requests: empty while a pass runs, stop once a stop
	 * request arrives, and down after a pass leaves its loop.
	 */
	private static String status2 = "";

	@RiseLog
	@RequestMapping("/syncPersonResource")
	@ResponseBody
	protected String syncPersonResource(HttpServletRequest request) {
		String check = request.getParameter("checkStatus");
		double start = System.currentTimeMillis();
		// checkStatus=true returns at once and changes nothing. checkStatus=stop only sets the
		// flag, so the pass in progress breaks before its next user. Any other value, or none,
		// starts a pass.
		if ("true".equals(check)) {
			return "true";
		} else if ("stop".equals(check)) {
			status2 = "stop";
			return "true";
		} else {
			// One timestamp is taken per pass and passed to every mapping save the pass makes.
			Date updateTime = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			//开始更新时间
			logger.error("更新个人权限开始时间--------------->>{}", sdf.format(updateTime));
			// Reset here so that a stop left over from an earlier request does not end this pass
			// at once.
			status2 = "";
			List<AllUser> listUser = mongoTemplate.findAll(AllUser.class);
			for (AllUser user : listUser) {
				if ("stop".equals(status2)) {
					break;
				} else {
					try {
						// Users may belong to different tenants, so the holder is switched per
						// user before the person and role lookups.
						Y9ThreadLocalHolder.setTenantId(user.getTenantID());
						String personID = user.getPersonID();
						ORGPerson person = orgPersonService.getPersonById(personID);
						List<ACRoleNode> acRoleNode = acRoleNodeService.getRelateRoleByPersonID(personID);
						//刪除没有权限
						List<String> roleIDs = acPersonRoleMappingService.getRoleIDListByPersonID(personID);
						// Stale mappings are removed before the add loop, using the role IDs read
						// before any change.
						remove(personID, roleIDs, acRoleNode);
						for (ACRoleNode acRole : acRoleNode) {
							// The parent role node supplies one of the names passed to save. A
							// missing person or parent node throws here or in the save and ends
							// the pass as failure.
							ACRoleNode role = acRoleNodeService.get(acRole.getParentID());
							ACPersonRoleMapping personRoleMapping = acPersonRoleMappingService.findByPersonIDAndRoleID(personID, acRole.getId());
							// Roles that already have a mapping for this person are skipped, so
							// only missing mappings are saved.
							if (personRoleMapping == null) {
								acPersonRoleMappingService.save(personID, acRole.getId(), person.getParentID(), user.getTenantID(), acRole.getName(),
										acRole.getSystemName(), acRole.getSystemCnName(), role.getName(), acRole.getDescription(), updateTime);
							}
						}
					} catch (Exception e) {
						logger.error("{}更新个人权限失败所用时间为：{},权限更新失败，错误信息为----》》{}", user.getLoginName(), sdf.format(new Date()), e.getMessage());
						e.printStackTrace();
						// The first failing user ends the whole pass: users after it are not
						// processed, and the flag is not set to down.
						return "failure";
					}
				}
			}
			// Also reached when the loop ended early on a stop request, and the response is then
			// still Success.
			status2 = "down";
			double end = System.currentTimeMillis();
			// Elapsed milliseconds; for example, a pass of one and a half seconds logs 1500.0.
			double time = (end - start);
			logger.info("更新个人权限所用时间--------------->>" + time);
			logger.info("更新个人权限完成时间--------------->>" + sdf.format(new Date()));
		}
		return "Success";
	}

	@RiseLog
	@RequestMapping("/syncPersonResource/{tenantId}")
	@ResponseBody
	protected String syncPersonResourceByTenantId(@PathVariable String tenantId, HttpServletRequest request) {
		String check = request.getParameter("checkStatus");
		double start = System.currentTimeMillis();
		if ("true".equals(check)) {
			return "true";
		} else if ("stop".equals(check)) {
			status2 = "stop";
			return "true";
		} else {
			Date updateTime = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			//开始更新时间
			logger.error("更新个人权限开始时间--------------->>{}", sdf.format(updateTime));
			status2 = "";
			// Only users whose tenantID field equals the path value are loaded, so the holder can
			// be set once for the whole loop.
			List<AllUser> listUser = mongoTemplate.find(new Query(Criteria.where("tenantID").is(tenantId)), AllUser.class);
			Y9ThreadLocalHolder.setTenantId(tenantId);
			for (AllUser user : listUser) {
				if ("stop".equals(status2)) {
					break;
				} else {
					try {
						String personID = user.getPersonID();
						ORGPerson person = orgPersonService.getPersonById(personID);
						List<ACRoleNode> acRoleNode = acRoleNodeService.getRelateRoleByPersonID(personID);
						//刪除没有权限
						List<String> roleIDs = acPersonRoleMappingService.getRoleIDListByPersonID(personID);
						remove(personID, roleIDs, acRoleNode);
						for (ACRoleNode acRole : acRoleNode) {
							ACRoleNode role = acRoleNodeService.get(acRole.getParentID());
							ACPersonRoleMapping personRoleMapping = acPersonRoleMappingService.findByPersonIDAndRoleID(personID, acRole.getId());
							if (personRoleMapping == null) {
								acPersonRoleMappingService.save(personID, acRole.getId(), person.getParentID(), user.getTenantID(), acRole.getName(),
										acRole.getSystemName(), acRole.getSystemCnName(), role.getName(), acRole.getDescription(), updateTime);
							}
						}
					} catch (Exception e) {
						logger.error("{}更新个人权限失败所用时间为：{},权限更新失败，错误信息为----》》{}", user.getLoginName(), sdf.format(new Date()), e.getMessage());
						e.printStackTrace();
						return "failure";
					}
				}
			}
			status2 = "down";
			double end = System.currentTimeMillis();
			double time = (end - start);
			logger.info("更新个人权限所用时间--------------->>" + time);
			logger.info("更新个人权限完成时间--------------->>" + sdf.format(new Date()));
		}
		return "Success";
	}

	/**
	 * Deletes each mapped role ID that is not among the currently related nodes. For example,
	 * mapped IDs a, b and c with related nodes b and d remove a and c, and the caller's loop then
	 * adds d. A role ID listed twice in roleIDs gets one remove call per entry.
	 */
	private void remove(String personID, List<String> roleIDs, List<ACRoleNode> acRoleNode) {
		List<String> personNodel = new ArrayList<String>();
		for (ACRoleNode roleNode : acRoleNode) {
			personNodel.add(roleNode.getId());
		}
		for (String roleId : roleIDs) {
			if (personNodel.contains(roleId)) {
                continue;
            }
			acPersonRoleMappingService.removeByPersonIDAndRoleID(personID, roleId);
		}
	}

}
