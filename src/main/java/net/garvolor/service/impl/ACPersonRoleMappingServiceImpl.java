/*
 * Reads and writes rows that tie a person to a role, along with the role, application and system
 * names, using JPA Specifications built by a few helpers. spec always restricts by personID and
 * adds at most one field condition plus an optional text search. equal and in add further
 * conditions that drop out when their value is blank or empty, so callers can pass any subset of
 * filters. Paged lookups go through page with DEFAULT_SORT, while permissionPage uses a
 * caller-chosen sort and flattens rows into maps. The class runs read-only on
 * rsTenantTransactionManager, and each write method asks for a writable transaction.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.persistence.criteria.Predicate;

import net.garvolor.entity.ACPersonRoleMapping;
import net.garvolor.model.Y9Page;
import net.garvolor.repository.ACPersonRoleMappingRepository;
import net.garvolor.service.ACPersonRoleMappingService;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员（岗位）与角色映射Service实现类
 */
@Service("acPersonRoleMappingService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ACPersonRoleMappingServiceImpl implements ACPersonRoleMappingService {

    /** 分页列表的默认排序 */
    private static final Sort DEFAULT_SORT = Sort.by(Sort.Direction.ASC, "systemCnName", "appName", "roleName");

    @Autowired
    private ACPersonRoleMappingRepository acPersonRoleMappingRepository;

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public ACPersonRoleMapping save(String personId, String roleId, String parentId, String tenantId, String roleName,
        String systemName, String systemCnName, String appName, String description, Date createTime) {
        ACPersonRoleMapping mapping = new ACPersonRoleMapping();
        // Each call inserts a new row under a fresh GUID, and createTime also becomes updateTime.
        mapping.setId(Y9Guid.genGuid());
        mapping.setPersonID(personId);
        mapping.setRoleID(roleId);
        mapping.setParentID(parentId);
        mapping.setTenantID(tenantId);
        mapping.setRoleName(roleName);
        mapping.setSystemName(systemName);
        mapping.setSystemCnName(systemCnName);
        mapping.setAppName(appName);
        mapping.setDescription(description);
        mapping.setCreateTime(createTime);
        mapping.setUpdateTime(createTime);
        return acPersonRoleMappingRepository.save(mapping);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void update(String personId, String roleId, String roleName, String appName, String systemCnName) {
        // Only the first matching row in DEFAULT_SORT order is changed, and a missing pair does
        // nothing.
        ACPersonRoleMapping mapping = findByPersonIDAndRoleID(personId, roleId);
        if (mapping != null) {
            mapping.setRoleName(roleName);
            mapping.setAppName(appName);
            mapping.setSystemCnName(systemCnName);
            mapping.setUpdateTime(new Date());
            acPersonRoleMappingRepository.save(mapping);
        }
    }

    @Override
    public ACPersonRoleMapping findByPersonIDAndRoleID(String personID, String roleID) {
        // roleID goes through strictEqual, so a null roleID matches rows whose roleID is null, not
        // every row. With several matches, the first by system name, app name and role name is
        // returned.
        List<ACPersonRoleMapping> list =
            acPersonRoleMappingRepository.findAll(spec(personID, "roleID", roleID, null), DEFAULT_SORT);
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonID(String personID, int page, int rows, String searchText) {
        return page(spec(personID, null, null, searchText), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndSystemCnName(String personID, String systemCnName, int page,
        int rows, String searchText) {
        // A blank systemCnName adds no condition, so the result then equals findByPersonID for the
        // same page and search text.
        return page(spec(personID, "systemCnName", systemCnName, searchText), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndAppName(String personID, String appName, int page, int rows,
        String searchText) {
        return page(spec(personID, "appName", appName, searchText), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndRoleName(String personID, String roleName, int page, int rows,
        String searchText) {
        return page(spec(personID, "roleName", roleName, searchText), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndRoleNameAndSystemCnName(String personID, String roleName,
        String systemCnName, int page, int rows, String searchText) {
        // roleName and systemCnName each go through equal, so either one may be blank to drop that
        // condition.
        return page(spec(personID, "roleName", roleName, searchText).and(equal("systemCnName", systemCnName)), page,
            rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndAppNameAndSystemCnName(String personID, String appName,
        String systemCnName, int page, int rows, String searchText) {
        return page(spec(personID, "appName", appName, searchText).and(equal("systemCnName", systemCnName)), page,
            rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndRoleNameAndAppName(String personID, String roleName,
        String appName, int page, int rows, String searchText) {
        return page(spec(personID, "roleName", roleName, searchText).and(equal("appName", appName)), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndAppNameAndSystemCnNameAndRoleName(String personID,
        String appName, String systemCnName, String roleName, int page, int rows, String searchText) {
        return page(spec(personID, "appName", appName, searchText).and(equal("systemCnName", systemCnName))
            .and(equal("roleName", roleName)), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndAppNames(String personID, List<String> appNames, int page,
        int rows, String searchText) {
        // A null or empty appNames list adds no restriction rather than matching nothing.
        return page(spec(personID, null, null, searchText).and(in("appName", appNames)), page, rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndSystemCnNames(String personID, String systemName,
        List<String> systemCnNames, int page, int rows, String searchText) {
        // systemName is an equality filter that is ignored when blank, and systemCnNames is a list
        // filter that is ignored when empty.
        return page(spec(personID, "systemName", systemName, searchText).and(in("systemCnName", systemCnNames)), page,
            rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndRoleNames(String personID, String systemCnName,
        List<String> roleNames, int page, int rows, String searchText) {
        return page(spec(personID, "systemCnName", systemCnName, searchText).and(in("roleName", roleNames)), page,
            rows);
    }

    @Override
    public Page<ACPersonRoleMapping> findByPersonIDAndRoleNameAndSystemCnNames(String personID, String roleName,
        String systemName, List<String> systemCnNames, int page, int rows, String searchText) {
        return page(spec(personID, "roleName", roleName, searchText).and(equal("systemName", systemName))
            .and(in("systemCnName", systemCnNames)), page, rows);
    }

    @Override
    public List<ACPersonRoleMapping> findByPersonID(String personId) {
        // This unpaged variant returns every row of the person in DEFAULT_SORT order.
        return acPersonRoleMappingRepository.findAll(spec(personId, null, null, null), DEFAULT_SORT);
    }

    @Override
    public List<ACPersonRoleMapping> findByPersonIDAndSystemName(String personId, String systemName) {
        return acPersonRoleMappingRepository.findAll(spec(personId, "systemName", systemName, null), DEFAULT_SORT);
    }

    @Override
    public long getCountByPersonIDAndSystemName(String personId, String systemName) {
        // A blank systemName counts all of the person's rows.
        return acPersonRoleMappingRepository.count(spec(personId, "systemName", systemName, null));
    }

    @Override
    public long getCountByPersonID(String personId) {
        return acPersonRoleMappingRepository.count(spec(personId, null, null, null));
    }

    @Override
    public List<String> getRoleIDListByPersonID(String personId) {
        // distinct keeps the first occurrence, so role ids follow DEFAULT_SORT order of their
        // first row.
        return findByPersonID(personId).stream().map(ACPersonRoleMapping::getRoleID).distinct()
            .collect(Collectors.toList());
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removeByPersonIDAndRoleID(String personId, String roleId) {
        // Matching rows are loaded first and then deleted through deleteAll.
        acPersonRoleMappingRepository
            .deleteAll(acPersonRoleMappingRepository.findAll(spec(personId, "roleID", roleId, null)));
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public void removeByRoleID(String roleId) {
        // Removes the role from every person. A null roleId deletes rows whose roleID is null.
        acPersonRoleMappingRepository.deleteAll(acPersonRoleMappingRepository.findAll(strictEqual("roleID", roleId)));
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public int updateByRoleID(String roleID, String roleName, String systemName, String systemCnName,
        String description) {
        // All rewritten rows share one timestamp. The return value is the number of rows changed,
        // which is 0 when the role has no mappings.
        List<ACPersonRoleMapping> list = acPersonRoleMappingRepository.findAll(strictEqual("roleID", roleID));
        Date now = new Date();
        for (ACPersonRoleMapping mapping : list) {
            mapping.setRoleName(roleName);
            mapping.setSystemName(systemName);
            mapping.setSystemCnName(systemCnName);
            mapping.setDescription(description);
            mapping.setUpdateTime(now);
        }
        acPersonRoleMappingRepository.saveAll(list);
        return list.size();
    }

    @Override
    public Y9Page<Map<String, Object>> getPersonAccessPermission(String personID, String type, String systemCnName,
        String appName, String roleName, int page, int rows, String sort) {
        return permissionPage(personID, type, systemCnName, appName, roleName, page, rows, sort);
    }

    @Override
    public Y9Page<Map<String, Object>> getPersonPermission(String personID, String type, String systemCnName,
        String appName, String roleName, int page, int rows, String sort) {
        // Both public permission methods pass the same arguments to permissionPage, so they return
        // the same result.
        return permissionPage(personID, type, systemCnName, appName, roleName, page, rows, sort);
    }

    /**
     * 人员权限分页：systemCnName、appName、roleName 非空时为逗号分隔的取值列表；type 为排序字段，sort 为 desc 或 asc
     */
    private Y9Page<Map<String, Object>> permissionPage(String personID, String type, String systemCnName,
        String appName, String roleName, int page, int rows, String sort) {
        // Each comma list narrows its field on its own; for example, "a, b,," becomes [a, b] and
        // matches either value, while a blank list leaves that field open.
        Specification<ACPersonRoleMapping> specification = spec(personID, null, null, null)
            .and(in("systemCnName", split(systemCnName))).and(in("appName", split(appName)))
            .and(in("roleName", split(roleName)));
        String sortField = "systemCnName";
        // Only these three field names are accepted for sorting. Any other type, including null,
        // sorts by systemCnName.
        if ("appName".equals(type) || "roleName".equals(type) || "createTime".equals(type)) {
            sortField = type;
        }
        // Any sort value other than "desc" (in any case) gives ascending order.
        Sort.Direction direction = "desc".equalsIgnoreCase(sort) ? Sort.Direction.DESC : Sort.Direction.ASC;
        // A page below 1 is clamped to 1, and rows below 1 becomes 10; for example, page 0 with
        // rows 0 returns the first 10 rows.
        int currPage = page < 1 ? 1 : page;
        Page<ACPersonRoleMapping> result = acPersonRoleMappingRepository.findAll(specification,
            PageRequest.of(currPage - 1, rows < 1 ? 10 : rows, Sort.by(direction, sortField)));

        // SimpleDateFormat is not thread-safe, so a new instance is created for each call instead
        // of being shared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<Map<String, Object>> list = new ArrayList<>();
        for (ACPersonRoleMapping mapping : result.getContent()) {
            Map<String, Object> map = new HashMap<>();
            map.put("id", mapping.getId());
            map.put("personID", mapping.getPersonID());
            map.put("personName", mapping.getPersonName());
            map.put("roleID", mapping.getRoleID());
            map.put("roleName", mapping.getRoleName());
            map.put("appName", mapping.getAppName());
            map.put("systemName", mapping.getSystemName());
            map.put("systemCnName", mapping.getSystemCnName());
            map.put("description", mapping.getDescription());
            // A missing createTime is returned as an empty string rather than null.
            map.put("createTime", mapping.getCreateTime() == null ? "" : sdf.format(mapping.getCreateTime()));
            list.add(map);
        }
        Y9Page<Map<String, Object>> y9Page = new Y9Page<>();
        // currpage reports the clamped page, so a request for page 0 reports page 1.
        y9Page.setCurrpage(currPage);
        y9Page.setTotalpages(result.getTotalPages());
        y9Page.setTotal(result.getTotalElements());
        y9Page.setRows(list);
        return y9Page;
    }

    private Page<ACPersonRoleMapping> page(Specification<ACPersonRoleMapping> specification, int page, int rows) {
        // page is 1-based, and 0 or negative values both mean the first page; for example, page 3
        // with rows 20 skips 40 rows.
        return acPersonRoleMappingRepository.findAll(specification,
            PageRequest.of(page < 1 ? 0 : page - 1, rows < 1 ? 10 : rows, DEFAULT_SORT));
    }

    /**
     * 按人员ID、一个等值条件（roleID 必须相等，其它字段值为空时忽略）和可选的搜索文字（在角色名、应用名、系统中文名中模糊匹配）组合条件
     */
    private static Specification<ACPersonRoleMapping> spec(String personID, String field, String value,
        String searchText) {
        // personID always uses strictEqual, so a null personID matches rows without a person
        // instead of every row.
        Specification<ACPersonRoleMapping> specification = strictEqual("personID", personID);
        // roleID must match exactly. Any other named field goes through equal and is dropped when
        // its value is blank.
        if ("roleID".equals(field)) {
            specification = specification.and(strictEqual(field, value));
        } else if (field != null) {
            specification = specification.and(equal(field, value));
        }
        if (StringUtils.isNotBlank(searchText)) {
            // The search text is trimmed, and any % or _ in it keeps its LIKE meaning. The three
            // LIKE tests are ORed together and then ANDed with the other conditions.
            String like = "%" + searchText.trim() + "%";
            specification = specification.and((root, query, cb) -> cb.or(cb.like(root.get("roleName"), like),
                cb.like(root.get("appName"), like), cb.like(root.get("systemCnName"), like)));
        }
        return specification;
    }

    /**
     * 等值条件，值为 null 时匹配空值
     */
    private static Specification<ACPersonRoleMapping> strictEqual(String field, String value) {
        return (root, query, cb) -> value == null ? cb.isNull(root.get(field)) : cb.equal(root.get(field), value);
    }

    /**
     * 等值条件，值为空时不限制
     */
    private static Specification<ACPersonRoleMapping> equal(String field, String value) {
        // isBlank also treats whitespace-only values as absent, and conjunction is an always-true
        // predicate, so the condition disappears.
        return (root, query, cb) -> StringUtils.isBlank(value) ? cb.conjunction() : cb.equal(root.get(field), value);
    }

    /**
     * 取值列表条件，列表为空时不限制
     */
    private static Specification<ACPersonRoleMapping> in(String field, List<String> values) {
        return (root, query, cb) -> {
            // An empty list becomes an always-true predicate instead of an empty IN clause.
            if (values == null || values.isEmpty()) {
                return cb.conjunction();
            }
            Predicate predicate = root.get(field).in(values);
            return predicate;
        };
    }

    private static List<String> split(String values) {
        // Blank input gives an empty list, which in treats as no restriction. Pieces are trimmed
        // and empty ones are dropped.
        if (StringUtils.isBlank(values)) {
            return new ArrayList<>();
        }
        return Arrays.stream(values.split(",")).map(String::trim).filter(StringUtils::isNotEmpty)
            .collect(Collectors.toList());
    }
}
