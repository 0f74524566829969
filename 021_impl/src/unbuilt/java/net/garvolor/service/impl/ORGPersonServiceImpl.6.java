/*
 * Implements the person service for a tenant's organization tree: authentication by login name, by
 * mobile and password, or by a combined ampersand login name, plus saving, listing, paging,
 * toggling and removing persons. Each operation is a static body that receives the service
 * instance as impl and reaches the person repository and the organization, department and user
 * services through it. Saving a person stores it in the person repository, then mirrors it into
 * the relational user table and the Mongo all-users collection, and removes those mirror entries
 * when the person is deleted or disabled. The save, changeDisabled and remove bodies are passed to
 * the Spring cache aspect's around advice through a closure. For saves and for authentication
 * results the tenant ID comes from Y9LoginPersonHolder, so a tenant must be bound to the current
 * login before these calls.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPerson;
import net.garvolor.model.Message;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.util.Y9PlatformUtil;
import net.garvolor.y9.Y9LoginPersonHolder;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.json.Y9JacksonUtil;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.AllUser;
import net.garvolor.y9public.entity.ORGUser;
import net.garvolor.y9public.service.ORGUserService;

import org.apache.commons.lang3.StringUtils;
import org.aspectj.lang.JoinPoint;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.aspectj.AbstractCacheAspect;
import org.springframework.cache.aspectj.AnnotationCacheAspect;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * By default, methods of this class run in read-only transactions on the tenant transaction
 * manager, and their cache entries go to the y9cache_orgPerson_mongo cache.
 */
@Service("orgPersonService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
public class ORGPersonServiceImpl implements ORGPersonService {

	@Autowired
	private ORGPersonRepository orgPersonRepository;

	@Resource(name = "orgOrganizationService")
	private ORGOrganizationService orgOrganizationService;

	@Resource(name = "orgDepartmentService")
	private ORGDepartmentService orgDepartmentService;

	@Resource(name = "orgUserService")
	private ORGUserService orgUserService;

	@Autowired
	Y9ConfigurationProperties y9config;

	/**
	 * Mongo template for the public database, chosen by qualifier; saveToAllUsersMongo reads and
	 * writes AllUser documents through it.
	 */
	@Autowired
	@Qualifier("mongoTemplate4Public")
	private MongoTemplate mongoTemplate;

	/**
	 * 根据登录名查找唯一的用户
	 * 
	 * @param tenantName 租户名称
	 * @param loginName 登录名
	 */
	static final Message authenticate4_aroundBody82(ORGPersonServiceImpl impl, String tenantName, String loginName) {
		// Returns a fail Message with a reason when the tenant or login name is empty, or when
		// zero or several persons match. tenantName is only checked for emptiness and is not used
		// in the lookup.
		Message message = new Message();
		if (StringUtils.isEmpty(tenantName)) {
			message.setStatus("fail");
			message.setMsg("tenantName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		// Only records whose original flag is 1 are matched; if two such records share the login
		// name, the call fails with loginName has multi rather than picking one.
		List<ORGPerson> personList = impl.orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
		if (personList.size() == 0) {
			message.setStatus("fail");
			message.setMsg("No matching user according to the loginName");
			return message;
		}
		if (personList.size() > 1) {
			message.setStatus("fail");
			message.setMsg("loginName has multi");
			return message;
		}
		message.setStatus("success");
		Map<String, Object> jsonObject = new HashMap<>();
		jsonObject.put("person", personList.get(0));
		// The tenant ID in the reply comes from the login holder, not from the tenantName
		// argument.
		jsonObject.put("tenantId", Y9LoginPersonHolder.getTenantId());
		message.setMsg(Y9JacksonUtil.writeValueAsString(jsonObject));
		return message;
	}

	/**
	 * 手机号，密码验证用户
	 * 
	 * @param tenantLoginName 租户名称
	 * @param mobile
	 * @param password
	 */
	static final Message authenticate5_aroundBody84(ORGPersonServiceImpl impl, String tenantLoginName, String mobile,
			String password) {
		Map<String, Object> map;
		// Checks the three inputs in order and reports only the first one that is empty.
		Message message = new Message();
		if (StringUtils.isEmpty(tenantLoginName)) {
			message.setStatus("fail");
			message.setMsg("tenantLoginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(mobile)) {
			message.setStatus("fail");
			message.setMsg("mobile cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		// One query matches mobile and password together with not deleted, not disabled and
		// original 1; the password argument goes into the query as given.
		ORGPerson person = impl.orgPersonRepository.findByDeletedFalseAndDisabledFalseAndMobileAndPasswordAndOriginal(mobile, password, 1);
		if (person == null) {
			message.setStatus("fail");
			message.setMsg("mobile or password is incorrect");
			return message;
		} else {
			message.setStatus("success");
			map = new HashMap<>();
			map.put("person", person);
			map.put("tenantId", Y9LoginPersonHolder.getTenantId());
			// Department and bureau names fall back to empty strings when a lookup returns null,
			// so the JSON always carries both keys.
			ORGDepartment orgDepartment = impl.orgDepartmentService.get(person.getParentID());
			ORGBase orgBase = impl.getBureau(person.getId());
			map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
			map.put("bureauName", orgBase != null ? orgBase.getName() : "");
			message.setMsg(Y9JacksonUtil.writeValueAsString(map));
		}
		return message;
	}

	/**
	 * 验证用户登录名和密码
	 * 
	 * @param tenantLoginName 租户名称
	 * @param loginName 登录名
	 * @param password 密码
	 * @param parentID
	 */
	static final Message authenticate6_aroundBody86(ORGPersonServiceImpl impl, String tenantLoginName, String loginName,
			String password, String parentID) {
		Message message = new Message();
		if (StringUtils.isEmpty(tenantLoginName)) {
			message.setStatus("fail");
			message.setMsg("tenantName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(loginName)) {
			message.setStatus("fail");
			message.setMsg("loginName cannt be empty");
			return message;
		}
		if (StringUtils.isEmpty(password)) {
			message.setStatus("fail");
			message.setMsg("password cannt be empty");
			return message;
		}
		ORGPerson person = null;
		// A login name of the form x&y checks the password against the ISV tenant's user y, then
		// logs in as the person x. For example, given x&y, user y must hold the password and x
		// must match exactly one original person.
		if (loginName.contains("&")) {
			// 形如 真实登录名&isv登录名，密码按isv租户下的用户校验
			String realLoginName = loginName.split("&")[0];
			String fakeLoginName = loginName.split("&")[1];
			// Only the first tenant ID returned for the login name isv is used.
			List<String> tennatIds = Y9PlatformUtil.getTenantByLoginName("isv");
			String tenantId = "";
			if (tennatIds.size() > 0) {
				tenantId = tennatIds.get(0);
			}
			ORGUser orgUser = impl.orgUserService.findByLoginNameAndTenantIDWithoutPersonId(fakeLoginName, tenantId);

			// The password is compared with String.equals against the stored ORGUser password; no
			// hashing is done in this method.
			if (orgUser == null || !password.equals(orgUser.getPassword())) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			}
			List<ORGPerson> orgPersonList = impl.orgPersonRepository.findByLoginNameAndOriginal(realLoginName, 1);
			// Zero persons and several persons for the real login name both end in the same
			// incorrect-credentials reply.
			if (orgPersonList != null && orgPersonList.size() == 1) {
				person = orgPersonList.get(0);
			}
			if (person == null) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			}
		} else {
			// Without an ampersand, one repository query matches the login name, the password and
			// original 1 together.
			person = impl.orgPersonRepository.findByLoginNameAndPasswordAndOriginal(loginName, password, 1);
			if (person == null) {
				message.setStatus("fail");
				message.setMsg("loginName or password is incorrect");
				return message;
			}
		}
		// Both branches meet here and build the same JSON as authenticate5: person, tenant ID,
		// department name and bureau name.
		message.setStatus("success");
		Map<String, Object> map = new HashMap<>();
		map.put("person", person);
		map.put("tenantId", Y9LoginPersonHolder.getTenantId());
		ORGDepartment orgDepartment = impl.orgDepartmentService.get(person.getParentID());
		ORGBase orgBase = impl.getBureau(person.getId());
		map.put("deptName", orgDepartment != null ? orgDepartment.getName() : "");
		map.put("bureauName", orgBase != null ? orgBase.getName() : "");
		message.setMsg(Y9JacksonUtil.writeValueAsString(map));
		return message;
	}

	/**
	 * 获得所在委办局
	 */
	static final ORGBase getBureau_aroundBody88(ORGPersonServiceImpl impl, final String ID) {
		// Loads the person by ID, then asks the organization service for the bureau above that
		// person's parent.
		ORGPerson person = impl.get(ID);
		return impl.orgOrganizationService.getBureau(person.getParentID());
	}

	/**
	 * 保存人员到用户表及mongo的用户集合中
	 * 
	 */
	static final void saveToUsers_aroundBody90(ORGPersonServiceImpl impl, ORGPerson person) {
		// An unset original flag defaults to 1 before mirroring, the same default that save
		// applies.
		if(person.getOriginal()==null){
			person.setOriginal(1);
		}
		// The relational mirror is written before the Mongo one; neither call saves the person
		// record itself.
		impl.saveToAllUsers(person);

		impl.saveToAllUsersMongo(person);
	}

	/**
	 * Keeps one ORGUser per person and tenant in step with the person: it is deleted when the
	 * person is deleted or disabled, and created or updated otherwise.
	 */
	static final void saveToAllUsers_aroundBody92(ORGPersonServiceImpl impl, ORGPerson person) {
		String tenantID = Y9LoginPersonHolder.getTenantId();
		// The tenant's name and login name are read from the platform's tenant map for the current
		// tenant ID.
		Map<String, ?> tenant = Y9PlatformUtil.getTenantById(tenantID);
		String tenantName = tenant.get("name").toString();
		String tenantLoginName = tenant.get("loginName").toString();
		ORGUser orgUser4Dept = impl.orgUserService.findByPersonIDAndTenantID(person.getId(), tenantID);
		if (orgUser4Dept != null) {
			if (person.getDeleted() || person.getDisabled()) {
				impl.orgUserService.delete(orgUser4Dept.getId());
				return;
			}
		}

		// When no mirror exists and the person is deleted or disabled, nothing is written.
		if (!person.getDeleted() && !person.getDisabled()) {
			if (orgUser4Dept == null) {
				// A new mirror gets a fresh GUID; an existing one keeps its ID, so the save
				// overwrites it.
				orgUser4Dept = new ORGUser();
				orgUser4Dept.setId(Y9Guid.genGuid());
			}
			orgUser4Dept.setTenantID(tenantID);
			orgUser4Dept.setTenantName(tenantName);
			orgUser4Dept.setTenantLoginName(tenantLoginName);
			orgUser4Dept.setLoginName(person.getLoginName());
			orgUser4Dept.setPassword(person.getPassword());
			orgUser4Dept.setPersonID(person.getId());
			orgUser4Dept.setEmail(person.getEmail());
			orgUser4Dept.setMobile(person.getMobile());
			orgUser4Dept.setSex(person.getSex());
			orgUser4Dept.setCAID(person.getCAID());
			orgUser4Dept.setUpdateTime(person.getUpdateTime());
			orgUser4Dept.setWeixinId(person.getWeixinId());
	        orgUser4Dept.setGuidPath(person.getGuidPath());
			orgUser4Dept.setOrderedPath(person.getOrderedPath());
			orgUser4Dept.setDn(person.getDn());
			orgUser4Dept.setName(person.getName());
			orgUser4Dept.setParentID(person.getParentID());
			orgUser4Dept.setAvator(person.getAvator());
			orgUser4Dept.setPersonType(person.getPersonType());
			orgUser4Dept.setOriginal(person.getOriginal());
			orgUser4Dept.setOriginalID(person.getOriginalID());
			orgUser4Dept.setTenantManager(person.getTenantManager());
			orgUser4Dept.setRoles(person.getRoles());
			// Every copied field is set on each save, so a value that is null on the person also
			// becomes null on the mirror.
			impl.orgUserService.save(orgUser4Dept);

		}

	}

	/**
	 * Applies the same create, update and remove rules as saveToAllUsers, but to AllUser documents
	 * in the public Mongo database, looked up by tenantID and personID.
	 */
	static final void saveToAllUsersMongo_aroundBody94(ORGPersonServiceImpl impl, ORGPerson person) {
		String tenantID = Y9LoginPersonHolder.getTenantId();
		Map<String, ?> tenant = Y9PlatformUtil.getTenantById(tenantID);
		String tenantName = tenant.get("name").toString();
		String tenantLoginName = tenant.get("loginName").toString();

		org.springframework.data.mongodb.core.query.Query q = new org.springframework.data.mongodb.core.query.Query(
				Criteria.where("tenantID").is(tenantID).and("personID").is(person.getId()));
		AllUser allUser = impl.mongoTemplate.findOne(q, AllUser.class);
		if (allUser != null) {
			if (person.getDeleted() || person.getDisabled()) {
				impl.mongoTemplate.remove(allUser);
				return;
			}
		}

		if (!person.getDeleted() && !person.getDisabled()) {
			if (allUser == null) {
				allUser = new AllUser();
				// A document created here gets a fresh GUID; one that is found keeps its ID, so
				// save replaces it.
				allUser.setId(Y9Guid.genGuid());
			}
			allUser.setTenantID(tenantID);
			allUser.setTenantName(tenantName);
			allUser.setTenantLoginName(tenantLoginName);
			allUser.setLoginName(person.getLoginName());
			allUser.setPassword(person.getPassword());
			allUser.setPersonID(person.getId());
			allUser.setEmail(person.getEmail());
			allUser.setMobile(person.getMobile());
			allUser.setSex(person.getSex());
			allUser.setCAID(person.getCAID());
			allUser.setUpdateTime(person.getUpdateTime());
			allUser.setWeixinId(person.getWeixinId());
	        allUser.setGuidPath(person.getGuidPath());
			allUser.setOrderedPath(person.getOrderedPath());
			allUser.setDn(person.getDn());
			allUser.setName(person.getName());
			allUser.setParentID(person.getParentID());
			allUser.setAvator(person.getAvator());
			allUser.setPersonType(person.getPersonType());
			allUser.setOriginal(person.getOriginal());
			allUser.setOriginalID(person.getOriginalID());
			allUser.setRoles(person.getRoles());
			allUser.setTenantManager(person.getTenantManager());
			impl.mongoTemplate.save(allUser);
		}
	}

	static final ORGPerson save_aroundBody96(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
		// Stamps the update time and the current tenant on the person, rebuilds guidPath and
		// orderedPath by walking up the parents, encodes the ID number and defaults original to 1,
		// then saves the person and mirrors it.
		String tenantID = Y9LoginPersonHolder.getTenantId();
		person.setUpdateTime(new Date());
		person.setTenantID(tenantID);
		StringBuilder sb = new StringBuilder();
		// Each path gets its own StringBuilder so the two paths do not mix. The walks run before
		// the repository save so the stored record carries the current paths.
		impl.getParentGuidRecursiveUp(sb, person);
		person.setGuidPath(sb.toString());
		sb = new StringBuilder();
		impl.getTabIndexRecursiveUp(sb, person);
		person.setOrderedPath(sb.toString());
		impl.encodeIdnum(person);
		if(person.getOriginal()==null){
			person.setOriginal(1);
		}
		// The repository's returned entity is what the caller gets, while both mirrors are built
		// from the argument.
		ORGPerson tmp = impl.orgPersonRepository.save(person);
		impl.saveToAllUsers(person);
		impl.saveToAllUsersMongo(person);
		return tmp;
	}

	// 经缓存切面执行保存
	static final ORGPerson save_aroundBody98(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
		// Passes impl, person and point, in that order, to the cache aspect's around advice inside
		// a closure, so the caching logic surrounds the save.
		AbstractCacheAspect aspect = AnnotationCacheAspect.aspectOf();
		Object[] args = new Object[3];
		args[0] = impl;
		args[1] = person;
		args[2] = point;
		return (ORGPerson) aspect.ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(impl,
				new ORGPersonServiceImpl$AjcClosure97(args), point);
	}

	static final long getCountByParentID_aroundBody100(ORGPersonServiceImpl impl, String parentID) {
		// Counts only persons directly under the parent whose deleted flag is false; disabled
		// persons are still counted.
		return impl.orgPersonRepository.countByParentIDAndDeleted(parentID, false);
	}

	static final List<ORGPerson> getAllByParentID_aroundBody102(ORGPersonServiceImpl impl, final String parentID) {
		// The result list is filled by recursionAllPersons, starting at parentID.
		List<ORGPerson> persons = new ArrayList<>();
		impl.recursionAllPersons(parentID, persons);
		return persons;
	}

	static final List<ORGPerson> list_aroundBody104(ORGPersonServiceImpl impl) {
		// Returns every stored person, deleted ones included.
		return impl.orgPersonRepository.findAll();
	}

	static final ORGPerson changeDisabled_aroundBody106(ORGPersonServiceImpl impl, String id, JoinPoint point) {
		// Flips the disabled flag and saves through save, whose body in this class also mirrors
		// the person, so disabling removes its ORGUser and AllUser entries and enabling recreates
		// them.
		ORGPerson orgPerson = impl.orgPersonRepository.findById(id).orElse(null);
		boolean disabled = orgPerson.getDisabled();
		if (disabled) {
			orgPerson.setDisabled(false);
		} else {
			orgPerson.setDisabled(true);
		}
		impl.save(orgPerson);
		return orgPerson;
	}

	// 经缓存切面执行启用/禁用切换
	static final ORGPerson changeDisabled_aroundBody108(ORGPersonServiceImpl impl, String id, JoinPoint point) {
		// Routes the toggle through the cache aspect's around advice, with impl, id and point held
		// in the closure.
		AbstractCacheAspect aspect = AnnotationCacheAspect.aspectOf();
		Object[] args = new Object[3];
		args[0] = impl;
		args[1] = id;
		args[2] = point;
		return (ORGPerson) aspect.ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(impl,
				new ORGPersonServiceImpl$AjcClosure107(args), point);
	}

	static final ORGPerson getPersonByLoginNameAndTenantID_aroundBody110(ORGPersonServiceImpl impl, String loginName,
			String tenantID) {
		// Starts from an empty list, so a repository exception is only printed and returns null,
		// like a missing person. When several persons match, the first one is returned.
		List<ORGPerson> personList = new ArrayList<>();
		try {
			personList = impl.orgPersonRepository.findByLoginNameAndTenantIDAndOriginal(loginName, tenantID, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (personList.size() == 0) {
			return null;
		} else {
			return personList.get(0);
		}
	}

	static final Page<ORGPerson> findAllByParentID_aroundBody112(ORGPersonServiceImpl impl, List<String> parentId,
			boolean disabled, int page, int rows) {
		/*
		 * jpa的page是从0开始的
		 */
		page = page < 1 ? 0 : page - 1;
		// For example, page 0 and page 1 both become index 0, and page 3 becomes index 2; results
		// are ordered by tabIndex, highest first.
		Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
		Page<ORGPerson> personList = null;
		// An empty parent list returns null rather than an empty page.
		if (parentId.size() > 0) {
			personList = impl.orgPersonRepository.findByDeletedAndDisabledAndParentIDIn(false, disabled, parentId, pageable);
		}
		return personList;
	}

	static final Page<ORGPerson> findAllByParentID_aroundBody114(ORGPersonServiceImpl impl, String parentId,
			boolean disabled, int page, int rows) {
		/*
		 * jpa的page是从0开始的
		 */
		page = page < 1 ? 0 : page - 1;
		// Same page conversion and tabIndex ordering as above, for a single parent.
		Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
		return impl.orgPersonRepository.findByDeletedAndDisabledAndParentID(false, disabled, parentId, pageable);
	}

	static final Page<ORGPerson> findAllByParentID_aroundBody116(ORGPersonServiceImpl impl, List<String> parentId,
			boolean disabled, String userName, int page, int rows) {
		/*
		 * jpa的page是从0开始的
		 */
		page = page < 1 ? 0 : page - 1;
		Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
		Page<ORGPerson> personList = null;
		// An empty parent list again returns null; otherwise userName is matched as a substring of
		// the name.
		if (parentId.size() > 0) {
			personList = impl.orgPersonRepository.findByDeletedAndDisabledAndNameContainingAndParentIDIn(false, disabled, userName,
					parentId, pageable);
		}
		return personList;
	}

	static final Page<ORGPerson> findAllByParentID_aroundBody118(ORGPersonServiceImpl impl, String parentId,
			boolean disabled, String userName, int page, int rows) {
		/*
		 * jpa的page是从0开始的
		 */
		page = page < 1 ? 0 : page - 1;
		Pageable pageable = PageRequest.of(page, rows, Sort.by(Sort.Direction.DESC, "tabIndex"));
		// Matches userName as a substring of the name among non-deleted persons under one parent
		// whose disabled flag equals the argument.
		return impl.orgPersonRepository.findByParentIDAndDeletedAndDisabledAndNameContaining(parentId, false, disabled, userName,
				pageable);
	}

	static final List<ORGPerson> findAllPersons_aroundBody120(ORGPersonServiceImpl impl) {
		// Returns persons whose deleted flag is false, disabled persons included.
		return impl.orgPersonRepository.findByDeleted(false);
	}

	static final void remove_aroundBody122(ORGPersonServiceImpl impl, String personID, JoinPoint point) {
		// Removal is delegated entirely to deletebyID.
		impl.deletebyID(personID);
	}

	// 经缓存切面执行删除
	static final void remove_aroundBody124(ORGPersonServiceImpl impl, String personID, JoinPoint point) {
		// Routes the removal through the cache aspect's around advice; no value is returned.
		AbstractCacheAspect aspect = AnnotationCacheAspect.aspectOf();
		Object[] args = new Object[3];
		args[0] = impl;
		args[1] = personID;
		args[2] = point;
		aspect.ajc$around$org_springframework_cache_aspectj_AbstractCacheAspect$1$2bc714b5(impl,
				new ORGPersonServiceImpl$AjcClosure123(args), point);
	}

	static final ORGPerson createPerson_aroundBody126(ORGPersonServiceImpl impl, ORGPerson person, ORGBase orgParent) {

		// A null person or null parent returns null and nothing is saved.
		if (person != null && orgParent != null) {
			if (StringUtils.isBlank(person.getId())) {
				person.setId(Y9Guid.genGuid());
			}

			String mobile = person.getMobile();
			// The configured default password is used unless the mobile rule below replaces it.
			String password = impl.y9config.getCommon().getDefaultPassword();
			// 如果邮箱信息为空，置null
			if (StringUtils.isBlank(person.getEmail())) {
				person.setEmail(null);
			}
			// The new person takes the tab index that getMaxSubTabIndex returns for the parent.
			person.setTabIndex(impl.getMaxSubTabIndex(orgParent.getId())); // tabindex
			if (person.getSex() == null) { // 性别
				person.setSex(1);
			}
			if (person.getDutylevel() == null) { // 职务级别
				person.setDutylevel(0);
			}
			if (person.getOfficial() == null) { // 任职标识
				person.setOfficial(1);
			}
			if (person.getVersion() == null) { // 版本号
				person.setVersion(OrgType.RC8_VERSION);
			}
			person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
			// The distinguished name is the person-level signal plus the name, then a comma and
			// the parent's DN, so orgParent must already carry its DN.
			person.setDn(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + orgParent.getDn());// 唯一名
			person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
			person.setCreateTime(new Date());
			person.setDeleted(false);
			person.setDisabled(false);
			person.setParentID(orgParent.getId());

			String pwd = person.getPassword();
			if (StringUtils.isBlank(pwd)) {
				// 未设密码时，11位手机号取后6位作为初始密码，否则用默认密码
				if (mobile != null && !mobile.isEmpty() && mobile.length() == 11) {
					// For example, mobile 12345678901 gives the initial password 678901 before
					// hashing.
					password = mobile.substring(mobile.length() - 6);
				}
				// Only a blank password is replaced and hashed with SHA1; a non-blank one is kept
				// as given.
				person.setPassword(Y9MessageDigest.SHA1(password));
			}
			// save adds the tenant, paths and update time and writes both mirrors; the saved
			// entity is returned.
			person = impl.save(person);
			return person;
		}
		return null;
	}

	static final void updatePersonRoleIds_aroundBody128(ORGPersonServiceImpl impl, ORGPerson person, JoinPoint point) {
		// Persons without an ID are skipped. The role IDs are written straight through the
		// repository rather than save, so paths, update time and the user mirrors are not
		// refreshed.
		if (person.getId() != null) {
			person.setRoles(impl.getPersonRoleIds(person.getId()));
			impl.orgPersonRepository.save(person);
		}
	}
}
