/*
 * Implements the person service over a person repository: it saves, reorders, disables and deletes
 * people, checks logins in several variants that each return a Message with a code and text, and
 * walks the organisation tree. Writing methods override the class-wide read-only tenant
 * transaction, and several of them evict the cached person keyed by ID. Each login check looks a
 * person up by login name, in some variants falling back to mobile number. It then tests the
 * disabled flag and matches the password through the encoder. Tree methods combine this service's
 * own lookups with the position, group, department and link services held in the fields.
 */
package net.garvolor.service.impl;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonsGroups;
import net.garvolor.entity.ORGPosition;
import net.garvolor.entity.ORGPositionsPersons;
import net.garvolor.model.Message;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.StringUtils;

/**
 * 用户服务类
 */
@Service(value = "orgPersonService")
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGPersonServiceImpl implements ORGPersonService {

	/**
	 * Link rows between groups and persons; removeByParentID deletes them by parent and
	 * getPersonByParentID reads them by group.
	 */
	@Resource(name = "orgGroupsPersonsService")
	private ORGGroupsPersonsService orgGroupsPersonsService;

	/**
	 * Link rows between positions and persons, removed by parent and read by position in the same
	 * way as the group links.
	 */
	@Resource(name = "orgPositionsPersonsService")
	private ORGPositionsPersonsService orgPositionsPersonsService;

	/**
	 * Supplies the positions directly under a parent when collecting the persons of a unit.
	 */
	@Resource(name = "orgPositionService")
	private ORGPositionService orgPositionService;

	@Resource(name = "orgGroupService")
	private ORGGroupService orgGroupService;

	/**
	 * Supplies the child departments that recursionAllPersons descends into.
	 */
	@Resource(name = "orgDepartmentService")
	private ORGDepartmentService orgDepartmentService;

	/**
	 * 更新user中的properties
	 */
	@Override
	@CacheEvict(key = "#personID")
	@Transactional(readOnly = false)
	public ORGPerson saveProperties(String personID, String properties) {
		// The cache entry keyed by personID is evicted so later cached reads do not return the old
		// properties.
		return update(personID, properties);
	}

	/**
	 * 按照tabindexs的值重排人员(OrgUnits)的顺序
	 */
	@Override
	@Transactional(readOnly = false)
	public List<ORGBase> order(String[] personIDs, String[] tabindexs) {
		// personIDs and tabindexs are parallel arrays, so entry i of tabindexs, parsed as an int,
		// becomes the tab index of person i; IDs {a,b} with {"2","1"} put b before a. A
		// non-numeric index or a shorter tabindexs array throws, and the runtime exception rolls
		// the whole transaction back.
		List<ORGBase> list = new ArrayList<>();
		for (int i = 0; i < personIDs.length; i++) {
			String personID = personIDs[i];
			ORGPerson person = get(personID);
			person.setTabIndex(Integer.parseInt(tabindexs[i]));
			personRepository.save(person);
			list.add(person);
		}
		return list;
	}

	/**
	 * 删除人员
	 */
	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false)
	public void delete(String ID) {
		removeByID(ID);
	}

	@Override
	@Transactional(readOnly = false)
	public void remove(String[] IDs) {
		// All removals share one transaction, so a runtime exception on any ID rolls back the ones
		// already removed.
		for (int i = 0; i < IDs.length; i++) {
			removeByID(IDs[i]);
		}
	}

	/**
	 * 仅删除人员，不删除人员在组织中的关系
	 */
	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false)
	public void deletebyID(String ID) {
		removeByID(ID);
	}

	/**
	 * REQUIRES_NEW runs this removal in its own transaction that commits independently, so the
	 * person stays removed even if the calling import transaction later rolls back.
	 */
	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	public void deletebyID4ImpOrg(String ID) {
		// 删除人员
		removeByID(ID);
	}

	/**
	 * 根据组织结构ID,删除该组织中所有人员及关系
	 */
	@Override
	@Transactional(readOnly = false)
	public void removeByParentID(String parentID) {
		// Position links go first, then group links, and only then the persons under the parent,
		// so the links found for this parent are gone before the persons they point to.
		List<ORGPositionsPersons> orgPositionPersons = orgPositionsPersonsService.findByParentID(parentID);
		for (ORGPositionsPersons ppl : orgPositionPersons) {
			orgPositionsPersonsService.deletebyID(ppl.getId());
		}
		List<ORGPersonsGroups> orgGroupPersons = orgGroupsPersonsService.findByParentID(parentID);
		for (ORGPersonsGroups gpl : orgGroupPersons) {
			orgGroupsPersonsService.deletebyID(gpl.getId());
		}
		List<ORGPerson> plist = findByParentID(parentID);
		for (ORGPerson p : plist) {
			deletebyID(p.getId());
		}
	}

	@Override
	public Message authenticate(String loginName, String password) {
		// Starts from Message.exception() and overwrites code and text on each exit: -1 empty
		// login, -2 empty password, -3 unknown user, -4 disabled, -5 wrong password, 1 success
		// with the person ID as the text.
		Message msg = Message.exception();

		// 检查登录名称是否为空
		if (loginName == null || loginName.length() < 1) {
			msg.setCode("-1");
			msg.setMsg("LoginID can not be empty, please re-enter.");
			return msg;
		}
		// 检查登录密码是否为空
		if (password == null || password.length() < 1) {
			msg.setCode("-2");
			msg.setMsg("Password can not be empty, please re-enter.");
			return msg;
		}
		// When no login name matches, the same string is tried as a mobile number, so either one
		// can be used to sign in.
		ORGPerson p = getPersonByLoginName(loginName);
		if (p == null) {
			// 登录名未找到时按手机号查找
			p = getPersonByMobile(loginName);
			if (p == null) {
				msg.setCode("-3");
				msg.setMsg("User does not exist.");
				return msg;
			}
		}
		if (p.getDisabled() == 1) {
			msg.setCode("-4");
			msg.setMsg("The user has been disabled, please contact the administrator.");
			return msg;
		}
		// The raw password is compared with the stored hash from getPassword0; a mismatch
		// increments errorCount and saves the person.
		boolean passed = passwordEncoder.matches(password, p.getPassword0());
		if (passed) {
			msg.setCode("1");
			msg.setMsg(p.getId());
		} else {
			msg.setCode("-5");
			msg.setMsg("User's password is wrong.");
			p.setErrorCount(p.getErrorCount() + 1);
			save(p);
		}
		return msg;
	}

	@Override
	public List<ORGPerson> search(String whereClause) {
		// Three lookups run in order and the first non-empty result wins: findBySamName, then
		// findByName, then findByPersonMobile; a phone number that matches no name reaches the
		// third query.
		List<ORGPerson> list = findBySamName(whereClause);
		if (list.isEmpty()) {
			list = findByName(whereClause);
		}
		if (list.isEmpty()) {
			list = findByPersonMobile(whereClause);
		}
		return list;
	}

	/**
	 * 根据登录名获取人员信息
	 */
	@Override
	public ORGPerson getPersonByLoginName(String loginName) {
		return findByLoginName(loginName);
	}

	@Override
	public ORGPerson getPersonByMobile(String mobile) {
		return findByMobile(mobile);
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPerson modifyPassword(String personID, String newPassword) {
		ORGPerson p = this.get(personID);
		// Only the encoded form of the new password is stored.
		p.setPassword(passwordEncoder.encode(newPassword));
		return personRepository.save(p);
	}

	@Override
	@Transactional(readOnly = false)
	public ORGPerson modifyLoginNameOrPassword(String personID, String newLoginName, String newPassword) {
		// getReferenceById returns a lazy reference without querying, so a missing ID fails on
		// first access, not here. The login name is always overwritten, even with null, while the
		// password changes only when newPassword has text.
		ORGPerson p = personRepository.getReferenceById(personID);
		if (StringUtils.hasText(newPassword)) {
			p.setPassword(passwordEncoder.encode(newPassword));
		}
		p.setLoginName(newLoginName);
		return personRepository.save(p);
	}

	/**
	 * Unlike authenticate, there is no mobile fallback and hrStatus is checked. Codes: -4 no user,
	 * -5 status other than "0" or "1", -6 disabled, -7 wrong password (which increments
	 * errorCount), 1 success with the ID as the text.
	 */
	@Override
	public Message authenticate2(String tenantName, String loginName, String password) {
		Message msg = Message.exception();

		// 检查登录名称是否为空
		if (loginName == null || loginName.length() < 1) {
			msg.setCode("-1");
			msg.setMsg("用户名不能为空!");
			return msg;
		}
		// 检查登录密码是否为空
		if (password == null || password.length() < 1) {
			msg.setCode("-2");
			msg.setMsg("密码不能为空!");
			return msg;
		}

		ORGPerson p = getPersonByLoginName(loginName);
		if (p == null) {
			msg.setCode("-4");
			msg.setMsg("用户不存在");
			return msg;
		}
		// A null hrStatus is set to "0" on the loaded entity, so the equals calls below cannot
		// throw and such a person counts as active.
		if (p.getHrStatus() == null) {
			p.setHrStatus("0");
		}
		if (!(p.getHrStatus().equals("0") || p.getHrStatus().equals("1"))) {
			msg.setCode("-5");
			msg.setMsg("用户已被删除");
			return msg;
		}
		if (p.getDisabled() == 1) {
			msg.setCode("-6");
			msg.setMsg("用户已被禁用，请联系管理员");
			return msg;
		}
		// 密码匹配
		boolean passed = passwordEncoder.matches(password, p.getPassword0());
		if (passed) {
			msg.setCode("1");
			msg.setMsg(p.getId());
		} else {
			msg.setCode("-7");
			msg.setMsg("用户密码错误");
			p.setErrorCount(p.getErrorCount() + 1);
			save(p);
		}

		return msg;
	}

	/**
	 * 验证用户
	 */
	@Override
	public Message authenticate3(String tenantName, String loginName, String password) {
		// tenantName is passed through, but authenticate2 does not read it.
		return authenticate2(tenantName, loginName, password);
	}

	/**
	 * 根据租户名和账号，获取返回账号和ID
	 * @param tenantName
	 * @param loginName
	 * @return
	 */
	@Override
	public Message authenticate4(String tenantName, String loginName) {
		// Checks only that the login name exists, with no password: code 1 carries the person ID,
		// -3 means no match; tenantName is not read.
		Message msg = Message.exception();

		ORGPerson p = getPersonByLoginName(loginName);
		if (p != null) {
			msg.setCode("1");
			msg.setMsg(p.getId());
		} else {
			msg.setCode("-3");
			msg.setMsg("用户不存在");
			return msg;
		}

		return msg;
	}

	/**
	 * 根据登录名和手机号，验证登录用户名和密码是否正确
	 *
	 * @param tenantLoginName 登录名,形如：租户短名/登录名
	 * @param mobile          手机号
	 * @param password        登录密码
	 * @return
	 */
	@Override
	public Message authenticate5(String tenantLoginName, String mobile, String password) {
		// tenantLoginName must split on "/" into at least two parts: "t1/u1" looks up u1, while
		// "u1" alone returns -3. When the second part matches nobody, mobile is tried. Success
		// here is code 0, not 1, and a wrong password returns -3 without counting the error.
		Message msg = Message.exception();

		// 检查登录名称是否为空
		if (tenantLoginName == null || tenantLoginName.length() < 1) {
			msg.setCode("-1");
			msg.setMsg("登录名不能为空!");
			return msg;
		}

		// 检查登录密码是否为空
		if (password == null || password.length() < 1) {
			msg.setCode("-2");
			msg.setMsg("密码不能为空!");
			return msg;
		}

		String[] atname = tenantLoginName.split("/");
		if (atname.length < 2) {
			msg.setCode("-3");
			msg.setMsg("登录名格式有误!");
			return msg;
		}
		// 验证个人
		ORGPerson p = getPersonByLoginName(atname[1]);
		if (p == null) {
			p = getPersonByMobile(mobile);
		}
		if (p == null) {
			msg.setCode("-4");
			msg.setMsg("用户不存在");
			return msg;
		}
		if (p.getDisabled() == 1) {
			msg.setCode("-6");
			msg.setMsg("用户已被禁用，请联系管理员");
			return msg;
		}
		if (passwordEncoder.matches(password, p.getPassword0())) {
			msg.setCode("0");
			msg.setMsg(p.getId());
		} else {
			msg.setCode("-3");
			msg.setMsg("用户密码错误");
			return msg;
		}
		return msg;
	}

	/**
	 * 根据登陆名以及所属组织验证登录用户
	 *
	 * @param tenantLoginName 登录名称 格式：租户名称/登录名称
	 * @param loginName       登录名称
	 * @param password        密码
	 * @param parentID        所属组织ID
	 * @return
	 */
	@Override
	public Message authenticate6(String tenantLoginName, String loginName, String password, String parentID) {
		Message msg = Message.exception();

		// 检查登录名称是否为空
		if (tenantLoginName == null || tenantLoginName.length() < 1) {
			msg.setCode("-1");
			msg.setMsg("登录名不能为空!");
			return msg;
		}

		// 检查登录密码是否为空
		if (password == null || password.length() < 1) {
			msg.setCode("-2");
			msg.setMsg("密码不能为空!");
			return msg;
		}

		String[] atname = tenantLoginName.split("/");
		if (atname.length < 2) {
			msg.setCode("-3");
			msg.setMsg("登录名格式有误!");
			return msg;
		}
		// 验证
		ORGPerson p = getPersonByLoginName(StringUtils.hasText(loginName) ? loginName : atname[1]);
		// When parentID is given, a person under a different parent gets the same -4 "not found"
		// result.
		if (p == null || (parentID != null && !parentID.equals(p.getParentId()))) {
			msg.setCode("-4");
			msg.setMsg("用户不存在");
			return msg;
		}
		if (p.getDisabled() == 1) {
			msg.setCode("-6");
			msg.setMsg("用户已被禁用，请联系管理员");
			return msg;
		}
		if (passwordEncoder.matches(password, p.getPassword0())) {
			msg.setCode("0");
			msg.setMsg(p.getId());
		} else {
			msg.setCode("-3");
			msg.setMsg("用户密码错误");
			return msg;
		}
		return msg;
	}

	/**
	 * 返回人员的上级部门：根据层级从下到上循环，找到岗位挂在的上一级岗位或部门上
	 */
	@Override
	public ORGBase getBureau(String ID) {
		// Climbs from the person's parent through positions and departments, each step replacing
		// parentNode, until the parent ID is null or matches neither. The result is the topmost
		// ancestor reached, or null when the person or its direct parent is not found. Person,
		// then position P, then department D1, then D2 with a null parent returns D2.
		ORGBase parentNode = null;

		Optional<ORGPerson> optPerson = personRepository.findById(ID);
		if (optPerson.isPresent()) {
			ORGPerson person = optPerson.get();
			String id = person.getParentId();
			while (id != null) {
				Optional<ORGPosition> optPosition = positionRepository.findById(id);
				if (optPosition.isPresent()) {
					ORGPosition p = optPosition.get();
					parentNode = p;
					id = p.getParentId();
				} else {
					Optional<ORGDepartment> optDepartment = departmentRepository.findById(id);
					if (optDepartment.isPresent()) {
						ORGDepartment d = optDepartment.get();
						parentNode = d;
						id = d.getParentId();
					} else {
						break;
					}
				}
			}
		}

		return parentNode;
	}

	@Override
	@Transactional(readOnly = false)
	public void saveToUsers(ORGPerson person) {
	}

	@Override
	@Transactional(readOnly = false)
	public void saveToAllUsers(ORGPerson person) {
	}

	@Override
	@Transactional(readOnly = false)
	public void saveToAllUsersMongo(ORGPerson person) {

	}

	@Override
	@CacheEvict(value = "y9cache_orgPerson", key = "#person.ID")
	@Transactional(readOnly = false)
	public ORGPerson save(ORGPerson person) {
		// Evicts from y9cache_orgPerson rather than the class default cache, keyed by the person's
		// ID property.
		return personRepository.save(person);
	}

	@Override
	public long getCountByParentID(String parentID) {
		// Counts only persons directly under parentID, not those reached through positions, groups
		// or subdepartments.
		return this.findByParentID(parentID).size();
	}

	@Override
	public List<ORGPerson> getAllByParentID(String parentID) {
		// One list is filled by recursion and never de-duplicated, so a person reached by several
		// routes appears once per route.
		List<ORGPerson> personList = new ArrayList<>();
		this.recursionAllPersons(parentID, personList);
		return personList;
	}

	/**
	 * Gathers the direct persons, then for each position and group under parentID reads the first
	 * link row and adds the persons found by that row's position or group ID.
	 */
	private List<ORGPerson> getPersonByParentID(String parentID) {
		List<ORGPerson> list = this.findByParentID(parentID);
		List<ORGPosition> positions = orgPositionService.findByParentID(parentID);
		for (ORGPosition orgPosition : positions) {
			List<ORGPositionsPersons> orgPositionPersons = orgPositionsPersonsService
					.findByOrgPositionID(orgPosition.getId());
			for (ORGPositionsPersons orgPositionsPerson : orgPositionPersons) {
				List<ORGPerson> positionPersons = this.findByPositionID(orgPositionsPerson.getOrgPositionID());
				list.addAll(positionPersons);
				break;
			}
		}

		List<ORGGroup> groups = orgGroupService.findByParentID(parentID);
		for (ORGGroup orgGroup : groups) {
			List<ORGPersonsGroups> personsGroups = orgGroupsPersonsService.findByGroupID(orgGroup.getId());
			for (ORGPersonsGroups orgPersonsGroups : personsGroups) {
				List<ORGPerson> groupPersons = this.findByGroupID(orgPersonsGroups.getOrgGroupID());
				list.addAll(groupPersons);
				break;
			}
		}
		return list;
	}

	/**
	 * Depth-first, so the persons of a unit are added before those of each child department.
	 */
	private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
		List<ORGPerson> lists = this.getPersonByParentID(parentID);
		personList.addAll(lists);
		List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
		for (ORGDepartment dept : deptList) {
			this.recursionAllPersons(dept.getId(), personList);
		}
	}

	@Override
	public List<ORGPerson> list() {
		return findAll();
	}

	@Override
	@CacheEvict(key = "#ID")
	@Transactional(readOnly = false)
	public ORGPerson changeDisabled(String ID) {
		// XOR with 1 toggles the flag: 0 becomes 1 and 1 becomes 0, while another value such as 2
		// would become 3.
		ORGPerson person = get(ID);
		person.setDisabled(person.getDisabled() ^ 1);
		return save(person);
	}
}
