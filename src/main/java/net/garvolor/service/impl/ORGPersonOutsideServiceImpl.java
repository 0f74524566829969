/*
 * Manages outside-person records that sit under departments in an organization tree, keeping their
 * dn, shortDN, guidPath, tabIndex and orderedPath consistent with their parent. saveOrUpdate
 * derives those paths from the parent department and the next free tab index. sort rewrites tab
 * indexes and the last orderedPath segment in list order, and getOrderedPath supplies the
 * zero-padded segment to both. Lookups walk the tree through the department and organization
 * services: search descends from a node to collect matching persons, while treeSearch collects
 * matches and then climbs to their ancestors so each hit can be shown with its path.
 */
package net.garvolor.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGDepartment;
import net.garvolor.entity.ORGPersonOutside;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGOrganizationRepository;
import net.garvolor.repository.ORGPersonOutsideRepository;
import net.garvolor.service.ORGDepartmentService;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonOutsideService;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Transactions are read-only by default; every method that writes overrides this with readOnly =
 * false.
 */
@Transactional(readOnly = true)
@Service("orgPersonOutsideService")
public class ORGPersonOutsideServiceImpl implements ORGPersonOutsideService {

    @Autowired
    private ORGPersonOutsideRepository oRGPersonOutsideRepository;

    @Autowired
    private ORGOrganizationRepository orgOrganizationRepository;

    @Resource(name = "orgDepartmentService")
    private ORGDepartmentService orgDepartmentService;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService oRGOrganizationService;

    /**
     * Width to which each orderedPath segment is left-padded with zeros.
     */
    private final static int SIGLNELENGTH = 5;

    @Override
    public List<ORGPersonOutside> list(String parentId) {
        return oRGPersonOutsideRepository.findByParentIDOrderByTabIndexAsc(parentId);
    }

    @Transactional(readOnly = false)
    @Override
    public void savePersonOutside(ORGPersonOutside oRGPersonOutside) {
        oRGPersonOutsideRepository.save(oRGPersonOutside);
    }

    @Transactional(readOnly = false)
    @Override
    public boolean saveOrUpdate(ORGPersonOutside oRGPersonOutside) {
        // Stays false when the parent is not found or any step throws; the exception is only
        // printed, so callers learn of failure solely from the return value.
        boolean flag = false;
        try {
            // The parent must be a department known to orgDepartmentService; otherwise nothing is
            // saved and false is returned.
            ORGBase oRGBase = orgDepartmentService.get(oRGPersonOutside.getParentID());
            if (oRGBase != null) {
                // dn is the level signal OrgType gives for ORG_TYPE_PersonOutside, then the name,
                // a comma and the parent's dn, so name A under parent dn D gives signal + "A,D";
                // shortDN below drops the parent part.
                oRGPersonOutside.setDn(new StringBuilder(String.valueOf(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_PersonOutside))).append(oRGPersonOutside.getName()).append(",").append(oRGBase.getDn())
                    .toString());
                oRGPersonOutside.setShortDN(new StringBuilder(String.valueOf(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_PersonOutside))).append(oRGPersonOutside.getName()).toString());
                oRGPersonOutside.setOrgType(OrgType.ORG_TYPE_PersonOutside.getEnName());
                oRGPersonOutside.setParentID(oRGPersonOutside.getParentID());
                oRGPersonOutside.setDutylevel(0);
                if (StringUtils.isNotBlank(oRGPersonOutside.getId())) {
                    // Update path: the incoming values, including the recomputed dn and shortDN,
                    // are copied onto the stored entity, and that stored entity is what gets
                    // saved.
                    ORGPersonOutside oldORGPersonOutside = oRGPersonOutsideRepository.findById(oRGPersonOutside.getId()).orElse(null);
                    Y9BeanUtil.copyProperties(oRGPersonOutside, oldORGPersonOutside);
                    oldORGPersonOutside.setUpdateTime(new Date());
                    savePersonOutside(oldORGPersonOutside);
                } else {
                    // New record: guidPath is the parent's guidPath plus "," and the generated id.
                    oRGPersonOutside.setId(Y9Guid.genGuid());
                    oRGPersonOutside.setGuidPath(new StringBuilder(String.valueOf(oRGBase.getGuidPath())).append(",").append(oRGPersonOutside.getId()).toString());
                    oRGPersonOutside.setCreateTime(new Date());
                    // The new person goes after its siblings: with a current maximum of 4 it gets
                    // tabIndex 5 and orderedPath segment "00005"; with no siblings (a null
                    // maximum) it gets 0.
                    Integer maxTabIndex = oRGPersonOutsideRepository.getMaxTabIndexByParentID(oRGPersonOutside.getParentID());

                    if (maxTabIndex != null) {
                        maxTabIndex += 1;
                        oRGPersonOutside.setTabIndex(maxTabIndex);
                    } else {
                        oRGPersonOutside.setTabIndex(0); // 默认排序号为0
                    }
                    oRGPersonOutside.setOrderedPath(getOrderedPath(oRGBase.getOrderedPath(), oRGPersonOutside.getTabIndex().toString()));
                    savePersonOutside(oRGPersonOutside);
                }
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 将排序号左侧补零至固定长度后拼接到父路径之后
     */
    private static String getOrderedPath(String parentPath, String tableIndex) {
        // Pads only when the index is shorter than SIGLNELENGTH: "7" becomes "00007", while
        // "123456" is appended unchanged because the loop bound is negative.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < (SIGLNELENGTH - tableIndex.length()); i++) {
            sb.append("0");
        }
        sb.append(tableIndex);
        // Example: parent path "P" and index "12" give "P,00012".
        return new StringBuilder(String.valueOf(parentPath)).append(",").append(sb.toString()).toString();
    }

    @Override
    public ORGPersonOutside findById(String id) {
        return oRGPersonOutsideRepository.findById(id).orElse(null);
    }

    @Transactional(readOnly = false)
    @Override
    public boolean delete(List<String> idList) {
        boolean flag = false;
        try {
            // Ids are deleted one at a time in list order; the first exception stops the loop, is
            // printed and makes the method return false.
            for (String id : idList) {
                delete(id);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Transactional(readOnly = false)
    @Override
    public boolean sort(List<String> outsideIdList) {
        boolean flag = false;
        try {
            // Positions come from list order alone: the first id gets tabIndex 0, the next 1, and
            // so on, whatever the old values were.
            int i = 0;
            String parentOrderPath = "";
            for (String id : outsideIdList) {
                ORGPersonOutside oRGPersonOutside = findById(id);
                oRGPersonOutside.setTabIndex(i++);
                if (StringUtils.isNotBlank(oRGPersonOutside.getOrderedPath())) {
                    // Keeps everything before the last comma as the parent part and replaces only
                    // the final segment, so "P,00004" at position 1 becomes "P,00001"; a path with
                    // no comma makes substring throw and sends control to the catch.
                    parentOrderPath = oRGPersonOutside.getOrderedPath().substring(0, oRGPersonOutside.getOrderedPath().lastIndexOf(","));
                    oRGPersonOutside.setOrderedPath(getOrderedPath(parentOrderPath, oRGPersonOutside.getTabIndex().toString()));
                }
                savePersonOutside(oRGPersonOutside);
            }
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including an id that findById cannot find, marks the surrounding
            // transaction rollback-only so no partial reordering is committed, and the method
            // returns false.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }
        return flag;
    }

    @Override
    public List<ORGPersonOutside> search(String parentId, String name) {
        List<ORGPersonOutside> personOutsideList = new ArrayList<ORGPersonOutside>();
        // Fills the list depth-first: persons directly under parentId first, then each child
        // department's subtree in turn.
        recursionAllPersonsOutsideByName(parentId, personOutsideList, name);
        return personOutsideList;
    }

    @Override
    public List<ORGBase> getTree(String ID) {
        return getTreeNoPerson(ID);
    }


    private List<ORGBase> getTreeNoPerson(String ID) {
        // Departments come before outside persons, and only direct children of ID are returned,
        // not deeper levels.
        List<ORGBase> childrenList = new CopyOnWriteArrayList<>();
        childrenList.addAll(this.orgDepartmentService.findByParentID(ID));
        childrenList.addAll(this.oRGPersonOutsideRepository.findByParentIDOrderByTabIndexAsc(ID));
        return childrenList;
    }

    @Override
    public List<ORGBase> treeSearch(String ID, String name, String bureauDn) {
        List<ORGBase> baseList = new ArrayList<>();
        // With a non-blank bureauDn, organizations, departments and persons must also contain that
        // text in their dn; otherwise they are matched by name alone.
        if (StringUtils.isNotBlank(bureauDn)) {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDnContainingAndDeletedOrderByTabIndexAsc(name, bureauDn, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name, bureauDn);
            baseList.addAll(deptList);
            for (ORGDepartment dept : deptList) {
                // Each name hit is followed by its chain of ancestors so the result can be shown
                // as a tree; an ancestor already in the list (by equals) is not added again.
                recursionUpToOrg(dept.getParentID(), baseList, bureauDn);
            }

            List<ORGPersonOutside> personOutsideList = oRGPersonOutsideRepository.findByNameContainingAndDnContainingOrderByTabIndexAsc(name, bureauDn);
            baseList.addAll(personOutsideList);
            for (ORGPersonOutside person : personOutsideList) {
                recursionUpToOrg(person.getParentID(), baseList, bureauDn);
            }
            return baseList;
        } else {
            baseList.addAll(orgOrganizationRepository.findByNameContainingAndDeletedOrderByTabIndexAsc(name, false));
            List<ORGDepartment> deptList = orgDepartmentService.findByNameLike(name);
            baseList.addAll(deptList);
            for (ORGDepartment dept : deptList) {
                recursionUpToOrg(dept.getParentID(), baseList, bureauDn);
            }

            List<ORGPersonOutside> personOutsideList = oRGPersonOutsideRepository.findByNameContainingOrderByTabIndexAsc(name);
            baseList.addAll(personOutsideList);
            for (ORGPersonOutside person : personOutsideList) {
                recursionUpToOrg(person.getParentID(), baseList, bureauDn);
            }
            return baseList;
        }
    }

    @Override
    public int getPersonNumByPhone(String phone) {
        // Relies on a single findByMobile lookup, so the result is only ever 0 or 1.
        ORGPersonOutside personOutside = oRGPersonOutsideRepository.findByMobile(phone);
        if (personOutside != null) {
            return 1;
        }
        return 0;
    }

    /**
     * Adds the node for parentID, then keeps climbing while that node is a department, stopping at
     * the first ancestor of any other type.
     */
    private void recursionUpToOrg(String parentID, List<ORGBase> baseList, String bureauDn) {
        ORGBase parent = oRGOrganizationService.getParent(parentID);
        if (!baseList.contains(parent)) {
            // treeSearch also reaches this with a blank bureauDn. A null bureauDn, like an empty
            // one, matches every dn.
            if (bureauDn == null || parent.getDn().contains(bureauDn)) {
                baseList.add(parent);
            }
        }
        // Only a department is climbed past; the cast relies on this orgType check.
        if (parent.getOrgType().equals(OrgType.ORG_TYPE_Department.getEnName())) {
            ORGDepartment departmentParent = (ORGDepartment)parent;
            recursionUpToOrg(departmentParent.getParentID(), baseList, bureauDn);
        }
    }

    /**
     * 递归查询所有子公职人员
     * 
     * @param parentID String
     * @param personList List<ORGPersonOutside>
     * @param name String
     */
    private void recursionAllPersonsOutsideByName(String parentID, List<ORGPersonOutside> personList, String name) {
        // Persons matched by name at this level are added before descending, so each level's hits
        // stay in tabIndex order.
        personList.addAll(oRGPersonOutsideRepository.findByNameContainingAndParentIDOrderByTabIndexAsc(name, parentID));
        List<ORGDepartment> deptList = orgDepartmentService.findByParentID(parentID);
        for (ORGDepartment dept : deptList) {
            recursionAllPersonsOutsideByName(dept.getId(), personList, name);
        }
    }

    /**
     * Called by delete(List) once for each id, in list order.
     */
    @Transactional(readOnly = false)
    private void delete(String id) {
        // 执行删除
        oRGPersonOutsideRepository.deleteById(id);
    }

}
