/*
 * Manages address-book grants, which are rows pairing a grantor user id with a grantee user id,
 * and builds organization trees and person lists filtered through those grants. saveAllselect
 * expands a selection string of departments and persons into enabled person ids. It removes the
 * grantor's existing rows for those ids in chunks of at most 1000, then inserts fresh rows. Tree
 * and search methods merge department, group and position lookups with person queries keyed by
 * userId, then climb parent links so every hit comes with its ancestors. Person listings recurse
 * down the department hierarchy, merging direct members with linked ones.
 */
package net.garvolor.service.impl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.persistence.EntityManagerFactory;

import net.garvolor.entity.AddressBookGrant;
import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGGroup;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonLink;
import net.garvolor.entity.ORGPosition;
import net.garvolor.model.OrgType;
import net.garvolor.model.Person;
import net.garvolor.repository.AddressBookGrantRepository;
import net.garvolor.repository.ORGOrganizationRepository;
import net.garvolor.service.ACRoleNodeMappingService;
import net.garvolor.service.AddressBookGrantService;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGGroupService;
import net.garvolor.service.ORGGroupsPersonsService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonLinkService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.service.ORGPositionService;
import net.garvolor.service.ORGPositionsPersonsService;
import net.garvolor.y9.pubsub.Y9PublishService;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level read-only transaction covers the query methods; each writing method overrides it
 * with readOnly = false.
 */
@Service(value = "addressBookGrantService")
@Transactional(readOnly = true)
public class AddressBookGrantServiceImpl implements AddressBookGrantService {

    @Autowired
    private AddressBookGrantRepository addressBookGrantRepository;
    @Autowired
    private ORGOrganizationRepository orgOrganizationRepository;
    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;
    @Resource(name = "acRoleNodeMappingService")
    private ACRoleNodeMappingService acRoleNodeMappingService;
    @Resource(name = "orgGroupService")
    private ORGGroupService orgGroupService;
    @Resource(name = "orgPositionService")
    private ORGPositionService orgPositionService;
    @Resource(name = "orgPersonLinkService")
    private ORGPersonLinkService orgPersonLinkService;
    @Resource(name = "orgPersonService")
    private ORGPersonService orgPersonService;
    @Resource(name = "y9PublishService")
    private Y9PublishService y9PublishService;
    @Resource(name = "orgGroupsPersonsService")
    private ORGGroupsPersonsService orgGroupsPersonsService;
    @Resource(name = "orgPositionsPersonsService")
    private ORGPositionsPersonsService orgPositionsPersonsService;
    @Resource(name = "rsTenantEntityManagerFactory")
    private EntityManagerFactory entityManagerFactory;
    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService oRGOrganizationService;

    @Override
    public List<Person> getGrantPersonList(String userId, String name) {
        // Each element is an Object[] row read by position below: id, name, parent id, sex,
        // mobile, office phone, dn, create time, tab index and ordered path.
        List<Object> orgPersonList = addressBookGrantRepository.findGrantPersonList(userId, name);
        List<Person> personList = new ArrayList<Person>();
        Person person = null;
        Object[] obj = null;
        // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from being
        // shared between calls.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (int i = 0; i < orgPersonList.size(); i++) {
            obj = (Object[])orgPersonList.get(i);
            person = new Person();

            // Null text columns become "", a null sex stays null and a null tab index becomes 0.
            person.setId(obj[0] == null ? "" : obj[0].toString());
            person.setName(obj[1] == null ? "" : obj[1].toString());
            person.setParentID(obj[2] == null ? "" : obj[2].toString());
            person.setSex(obj[3] == null ? null : Integer.valueOf(obj[3].toString()));
            person.setMobile(obj[4] == null ? "" : obj[4].toString());
            person.setOfficePhone(obj[5] == null ? "" : obj[5].toString());
            person.setDn(obj[6] == null ? "" : obj[6].toString());
            try {
                // A create time that fails to parse is printed and left unset, and the person is
                // still added to the result.
                person.setCreateTime(obj[7] == null ? null : sdf.parse(obj[7].toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            person.setTabIndex(obj[8] == null ? 0 : Integer.valueOf(obj[8].toString()));
            person.setOrderedPath(obj[9] == null ? "" : obj[9].toString());

            personList.add(person);
        }
        // Collections.sort uses Person's natural ordering, so Person must implement Comparable.
        Collections.sort(personList);
        return personList;
    }

    @Override
    @Transactional(readOnly = false)
    public void save(List<AddressBookGrant> list) {
        addressBookGrantRepository.saveAll(list);
    }

    // 尚无授权记录时返回true
    public boolean getGrantByUserId(String grantFromUserId, String grantToUserId) {
        AddressBookGrant addressBookGrant = addressBookGrantRepository.findByGrantFromUserIdAndGrantToUserId(grantFromUserId, grantToUserId);
        if (addressBookGrant == null) {
            return true;
        }
        return false;
    }

    @Override
    @Transactional(readOnly = false)
    public boolean saveAllselect(String grantFrom, String orgType, String grantTo) {
        // flag turns false only when a step throws; the exception is caught and reported through
        // the return value, so it does not propagate out of this transactional method.
        boolean flag = true;
        try {
            // grantTo is a ';'-separated list of "type:id" entries. For example, "2:d1;3:p7"
            // selects department d1 (type 2) and person p7 (type 3), and other type codes add
            // nothing.
            List<String> orgUnitList = Arrays.asList(grantTo.split(";"));
            String orgUnitStr = "";
            Integer type = 2;
            String orgUnitId = "";
            List<ORGPerson> personListTemp = new ArrayList<ORGPerson>();
            List<String> userIdListAdd = new ArrayList<String>();
            for (int i = 0; i < orgUnitList.size(); i++) {
                orgUnitStr = orgUnitList.get(i);
                // An entry without ':' makes orgUnitArr[1] throw, and a non-numeric type makes
                // Integer.valueOf throw; both end in the catch and a false return.
                String[] orgUnitArr = orgUnitStr.split(":");
                type = Integer.valueOf(orgUnitArr[0]);
                orgUnitId = orgUnitArr[1];

                personListTemp = new ArrayList<ORGPerson>();

                // Type 2 covers the department and every sub-department through
                // getAllPersonsByDeptId, and only enabled persons are kept.
                if (2 == type) {
                    personListTemp = getAllPersonsByDeptId(orgUnitId);
                    ORGPerson personTemp = null;
                    for (int j = 0; j < personListTemp.size(); j++) {
                        personTemp = personListTemp.get(j);
                        String id = personTemp.getId();
                        // userIdListAdd also serves as the duplicate check, so a person reached
                        // through two departments, or through a department and a direct pick, is
                        // granted once.
                        if (!userIdListAdd.contains(id) && !personTemp.getDisabled()) {
                            userIdListAdd.add(id);
                        }
                    }
                } else if (3 == type) {
                    ORGPerson personTemp = orgPersonService.get(orgUnitId);
                    String id = orgUnitId;
                    if (!userIdListAdd.contains(id) && !personTemp.getDisabled()) {
                        userIdListAdd.add(id);
                    }
                }
            }
            // Deletes run in chunks of at most 1000 ids. For example, 2500 ids give page = 3 and
            // the ranges [0,1000), [1000,2000) and [2000,2500); exactly 2000 ids give page = 2.
            int page = 0;
            if (userIdListAdd.size() > 1000) {
                //大于1000人先处理为1000个一组
                if (userIdListAdd.size() % 1000 == 0) {
                    page = userIdListAdd.size() / 1000;
                } else {
                    page = userIdListAdd.size() / 1000 + 1;
                }

                int startIndex = 0;
                int endIndex = 1000;
                List<String> temp = new ArrayList<String>();

                for (int i = 0; i < page; i++) {
                    startIndex = i*1000;
                    if(i == page-1) {
                        endIndex = userIdListAdd.size();
                    }else {
                        endIndex = (i+1)*1000;
                    }

                    temp = userIdListAdd.subList(startIndex,endIndex);
                    // The grantor's existing rows for these grantees are removed before
                    // reinsertion, so each pair ends with one current record.
                    addressBookGrantRepository.deleteByGrantToId(grantFrom, temp);
                }
            }else {
                // With 1000 ids or fewer, one call handles them all, including an empty list when
                // nothing was selected.
                addressBookGrantRepository.deleteByGrantToId(grantFrom, userIdListAdd);
            }

            List<AddressBookGrant> grantList = new ArrayList<AddressBookGrant>();
            for (String userIds : userIdListAdd) {
                AddressBookGrant abg = new AddressBookGrant();
                // Each new row gets a fresh guid and the current time.
                abg.setId(Y9Guid.genGuid());
                abg.setGrantFromUserId(grantFrom);
                abg.setGrantToUserId(userIds);
                abg.setCreateTime(new Date());
                grantList.add(abg);
            }

            if (grantList.size() > 0) {
                // This self-call runs inside this method's transaction.
                this.save(grantList);
            }
        } catch (Exception e) {
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    @Transactional(readOnly = false)
    public boolean delete(List<String> idList) {
        try {
            for (String id : idList) {
                delete(id);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Transactional(readOnly = false)
    private void delete(String id) {
        addressBookGrantRepository.deleteById(id);
    }

    public List<ORGPerson> findGrantPersonOfDept(String userId, String parentId, Boolean disable, Boolean delete) {
        List<ORGPerson> list = new ArrayList<ORGPerson>();
        // Direct department members returned for userId come first, and linked persons are
        // appended only when no equal ORGPerson is already present.
        list.addAll(addressBookGrantRepository.findGrantPersonOfDept(userId, parentId));
        List<Object> list1 = addressBookGrantRepository.findGrantPersonLinkOfDept(userId, parentId);
        for (int j = 0; j < list1.size(); j++) {
            if (!list.contains((ORGPerson)list1.get(j)))
                list.add((ORGPerson)list1.get(j));
        }
        return list;
    }

    @Override
    public List<ORGBase> getTree(String ID, String treeType, String disabled, String userId) {
        // getTree always passes an empty noPerson, so person nodes are included whenever the tree
        // type calls for them.
        return getTreeNoPerson(ID, treeType, "", disabled, userId);
    }

    private List<ORGBase> getTreeNoPerson(String ID, String treeType, String noPerson, String disabled, String userId) {
        List<ORGBase> childrenList = new CopyOnWriteArrayList<ORGBase>();
        // A bureau tree lists every bureau under the organization's dn and adds each bureau's
        // ancestor chain. It then removes the organization itself, so the organization is not
        // listed among its own children.
        if (treeType.equals("tree_type_bureau")) {
            ORGBase org1 = oRGOrganizationService.get(ID);
            List<ORGDepartment> bureauList = orgDepartmentService.listBureau(org1.getDn());
            childrenList.addAll(bureauList);
            for (ORGDepartment bureau : bureauList) {
                recursionUpToOrg(bureau.getParentID(), childrenList);
            }
            childrenList.remove(org1);
        } else {
            // Other tree types load only direct children of ID: departments always, groups or
            // positions for their own type or tree_type_org, and persons for tree_type_person or
            // tree_type_org.
            childrenList.addAll(orgDepartmentService.findByParentID(ID));
            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group")) {
                childrenList.addAll(orgGroupService.findByParentID(ID));
            }
            if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
                childrenList.addAll(orgPositionService.findByParentID(ID));
            }
            if (StringUtils.isBlank(noPerson) && (treeType.equals("tree_type_org") || treeType.equals("tree_type_person"))) {
                childrenList.addAll(findGrantPersonOfDept(userId, ID, false, false));
            }
        }
        try {
            // The mixed ORGBase subtypes sort by their natural order; a comparison failure is
            // printed and the list is returned in insertion order.
            Collections.sort(childrenList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return childrenList;
    }

    @Override
    public List<ORGBase> treeSearch(String name, String treeType, String userId) {
        List<ORGBase> baseList = new ArrayList<ORGBase>();
        // Each category adds its name matches followed by their ancestors, so each result can be
        // placed in the tree.
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_dept")) {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name);
            baseList.addAll(deptList);
            for (ORGDepartment dept : deptList) {
                recursionUpToOrg(dept.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_group")) {
            List<ORGGroup> groupList = orgGroupService.findByNameLike(name);
            baseList.addAll(groupList);
            for (ORGGroup group : groupList) {
                recursionUpToOrg(group.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_position")) {
            List<ORGPosition> positionList = orgPositionService.findByNameLike(name);
            baseList.addAll(positionList);
            for (ORGPosition position : positionList) {
                recursionUpToOrg(position.getParentID(), baseList);
            }
        }
        if (treeType.equals("tree_type_org") || treeType.equals("tree_type_person")) {
            List<ORGPerson> personList = addressBookGrantRepository.findGrantPersonByName(userId, name);
            baseList.addAll(personList);
            for (ORGPerson person : personList) {
                recursionUpToOrg(person.getParentID(), baseList);
            }
            List<ORGPerson> personLinkList = addressBookGrantRepository.findGrantPersonLinkByName(userId, name);
            List<ORGPerson> personLinkListTemp = new ArrayList<ORGPerson>();
            // A linked person equal to a direct match is skipped, so a person matched both ways
            // appears once.
            for (int i = 0; i < personLinkList.size(); i++) {
                if (!personList.contains((ORGPerson)personLinkList.get(i)))
                    personLinkListTemp.add((ORGPerson)personLinkList.get(i));
            }
            baseList.addAll(personLinkListTemp);
            for (ORGPerson personLink : personLinkListTemp) {
                recursionUpToOrg(personLink.getParentID(), baseList);
            }
        }
        try {
            Collections.sort(baseList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseList;
    }

    /**
     * Adds the parent of parentID when it is missing and keeps climbing only while that parent is
     * a department. For example, a person in department B, inside department A, inside
     * organization O, adds B, then A, then O, and stops at O.
     */
    private void recursionUpToOrg(String parentID, List<ORGBase> baseList) {
        ORGBase parent = oRGOrganizationService.getParent(parentID);
        if (!baseList.contains(parent)) {
            baseList.add(parent);
        }
        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment departmentParent = (ORGDepartment)parent;
            recursionUpToOrg(departmentParent.getParentID(), baseList);
        }
    }

    /**
     * Gathers persons from the department and all its descendants, depth first.
     */
    public List<ORGPerson> getAllPersonsByDeptId(String deptId) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        recursionAllPersons(deptId, personList);
        return personList;
    }

    private void recursionAllPersons(String parentID, List<ORGPerson> personList) {
        // Direct members are added without a disabled check, while linked persons must exist, be
        // enabled and not already be in the list.
        personList.addAll(orgPersonService.findByParentID(parentID));
        List<ORGPersonLink> personLinkList = orgPersonLinkService.findByParentIDAndDisabled(parentID, false);
        ORGPerson personTemp = null;
        for (ORGPersonLink personLink : personLinkList) {
            personTemp = orgPersonService.get(personLink.getPersonId());
            if (personTemp != null && !personTemp.getDisabled()) {
                if (!personList.contains(personTemp)) {
                    // The linked person's parent id is overwritten with the link's department, so
                    // the returned object reports the department it was reached through.
                    personTemp.setParentID(personLink.getParentID());
                    personList.add(personTemp);
                }
            }
        }
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersons(dept.getId(), personList);
        }
    }

    @Override
    public List<ORGPerson> getAllPersonsByDisabled(String userId, String departmentUID, Boolean disabled, String name) {
        List<ORGPerson> personList = new ArrayList<ORGPerson>();
        recursionAllPersonsByDisableAndNameContainLink(userId, departmentUID, personList, disabled, name);
        // 获去重复对象
        List<ORGPerson> uniqueList = personList.stream().distinct().collect(Collectors.toList());
        return uniqueList;
    }

    private void recursionAllPersonsByDisableAndNameContainLink(String userId, String parentID, List<ORGPerson> personList, Boolean disabled,
        String name) {
        List<ORGPerson> ORGPersonList = new ArrayList<ORGPerson>();
        List<ORGPerson> ORGPersonLinkList = new ArrayList<ORGPerson>();
        // Both queries take userId, parentID and name, so only persons returned for that user
        // under this department match.
        ORGPersonList = addressBookGrantRepository.findGrantPersonByNameAndParent(userId, parentID, name);
        ORGPersonLinkList = addressBookGrantRepository.findGrantPersonLinkByNameAndParent(userId, parentID, name);

        // 关联人员的排序路径改用本部门人员路径的前缀
        if (ORGPersonList.size() > 0) {
            // Linked persons take the first direct member's ordered path up to its last comma,
            // followed by their own last segment. For example, a member path of "01,03,05" and a
            // link path of "02,07,09" give "01,03,09". With no direct members, link paths stay
            // unchanged.
            String orderedPath = ORGPersonList.get(0).getOrderedPath();
            String orderedPathLink = "";
            for (int i = 0; i < ORGPersonLinkList.size(); i++) {
                orderedPathLink = ORGPersonLinkList.get(i).getOrderedPath();
                ORGPersonLinkList.get(i).setOrderedPath(
                    orderedPath.substring(0, orderedPath.lastIndexOf(',')) + orderedPathLink.substring(orderedPathLink.lastIndexOf(','), orderedPathLink.length()));
            }
        }

        personList.addAll(ORGPersonList);
        personList.addAll(ORGPersonLinkList);

        // Recurses into every child department with the same user and name filter, appending to
        // the same shared list.
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonsByDisableAndNameContainLink(userId, dept.getId(), personList, disabled, name);
        }
    }
}
