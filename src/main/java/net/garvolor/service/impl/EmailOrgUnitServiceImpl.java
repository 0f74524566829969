/*
 * Records which people, departments, send-receive departments and custom groups an email is
 * addressed to, keeping one EmailOrgUnit row per email and org unit, and reads those rows back.
 * saveOrUpdate passes each recipient kind through saveAll. saveAll resolves ids and names through
 * the platform managers, using the tenant and person held in Y9ThreadLocalHolder. saveOne then
 * inserts a row or updates the recipient type of an existing one. getPersonList works in the other
 * direction, expanding stored rows into the people they cover, and also needs the thread-local
 * tenant set before it is called.
 */
package net.garvolor.service.impl;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.garvolor.entity.Email;
import net.garvolor.entity.EmailOrgUnit;
import net.garvolor.entity.EmailOrgUnit.Type;
import net.garvolor.model.CustomGroup;
import net.garvolor.model.Department;
import net.garvolor.model.Person;
import net.garvolor.repository.EmailOrgUnitRepository;
import net.garvolor.service.EmailOrgUnitService;
import net.garvolor.service.Y9PlatformMotanReferer;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9.util.Y9Guid;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmailOrgUnitServiceImpl implements EmailOrgUnitService {

    @Autowired
    private EmailOrgUnitRepository emailOrgUnitRepository;

    @Autowired
    private Y9PlatformMotanReferer y9PlatformMotanReferer;

    @Override
    public List<EmailOrgUnit> findByEmailIdAndType(final String emailId, final Type type) {
        // The enum is stored as its integer value, so the query compares against type.getValue()
        // rather than the enum itself.
        return this.emailOrgUnitRepository.findByEmailIdAndType(emailId, type.getValue());
    }

    @Override
    public void saveOrUpdate(final Email email, final List<String> toPersonIdList, final List<String> toDepartmentIdList,
        final List<String> ccPersonIdList, final List<String> ccDepartmentIdList, final List<String> bccPersonIdList,
        final List<String> bccDepartmentIdList) {
        // The order matters because saveOne keeps one row per org unit: a unit in both the TO and
        // CC lists stays TO. Whether a later BCC entry replaces it depends on the numeric
        // comparison in saveOne.
        this.saveAll(email, toPersonIdList, toDepartmentIdList, EmailOrgUnit.Type.TO);
        this.saveAll(email, ccPersonIdList, ccDepartmentIdList, EmailOrgUnit.Type.CC);
        this.saveAll(email, bccPersonIdList, bccDepartmentIdList, EmailOrgUnit.Type.BCC);

    }

    @Override
    public List<EmailOrgUnit> findByEmailId(final String emailId) {
        return emailOrgUnitRepository.findByEmailId(emailId);
    }

    @Override
    public void deleteAll(final List<EmailOrgUnit> emailOrgUnitList) {
        this.emailOrgUnitRepository.deleteAll(emailOrgUnitList);
    }

    @Override
    public void deleteByEmailId(String emailId) {
        // The rows are loaded first and then deleted as entities; an email with no rows simply
        // passes an empty list to deleteAll.
        List<EmailOrgUnit> emailOrgUnitList = emailOrgUnitRepository.findByEmailId(emailId);
        this.emailOrgUnitRepository.deleteAll(emailOrgUnitList);
    }

    @Override
    public List<String> findOrgUnitNameByEmailIdAndTypeNot(String emailId, Integer value) {
        return emailOrgUnitRepository.findOrgUnitNameByEmailIdAndTypeNot(emailId, value);
    }

    @Override
    public String getReceiverStr(List<EmailOrgUnit> emailOrgUnitList, Integer type) {

        // Only rows whose type equals the given value are joined, in list order, with a full-width
        // comma. For example, names A and B give "A，B", and no matching rows give an empty string.
        return emailOrgUnitList.stream().filter(emailOrgUnit -> emailOrgUnit.getType().equals(type))
            .map(EmailOrgUnit::getOrgUnitName).collect(Collectors.joining("，"));
    }

    @Override
    public Set<Person> getPersonList(final List<EmailOrgUnit> emailOrgUnitList) {
        // Each unit is expanded on its own and merged into one HashSet. A person reached through
        // both a department and a group therefore appears once, provided the Person objects
        // compare equal.
        Set<Person> allPersonSet = new HashSet<>();
        for (EmailOrgUnit emailOrgUnit : emailOrgUnitList) {
            Set<Person> personSet = this.getPersonList(emailOrgUnit);
            allPersonSet.addAll(personSet);
        }
        return allPersonSet;
    }

    private Set<Person> getPersonList(final EmailOrgUnit emailOrgUnit) {
        Set<Person> personSet = new HashSet<>();
        // Send-receive department rows are skipped, so they add no people here. An org unit type
        // that matches none of the three branches below also yields an empty set.
        if (!emailOrgUnit.getOrgUnitType().equals(EmailOrgUnit.OrgUnitType.RECEIVE_DEPT.getValue())) {
            if (emailOrgUnit.getOrgUnitType().equals(EmailOrgUnit.OrgUnitType.DEPARTMENT.getValue())) {
                // false is passed as the disabled argument of getAllPersonsByDisabled, so the
                // department expands to whichever persons that call returns for that flag.
                List<Person> recurseDepartmentPersonList =
                    y9PlatformMotanReferer.getDepartmentManager().getAllPersonsByDisabled(
                        Y9ThreadLocalHolder.getTenantId(), emailOrgUnit.getOrgUnitId(), false);
                personSet.addAll(recurseDepartmentPersonList);
            } else if (emailOrgUnit.getOrgUnitType().equals(EmailOrgUnit.OrgUnitType.CUSTOM_GROUP.getValue())) {
                List<Person> personList =
                    y9PlatformMotanReferer.getCustomGroupManager().getAllPersonByGroupId(Y9ThreadLocalHolder.getTenantId(),
                        emailOrgUnit.getOrgUnitId());
                personSet.addAll(personList);
            } else if (emailOrgUnit.getOrgUnitType().equals(EmailOrgUnit.OrgUnitType.PERSON.getValue())) {
                Person person = y9PlatformMotanReferer.getPersonManager()
                    .getPerson(Y9ThreadLocalHolder.getTenantId(), emailOrgUnit.getOrgUnitId());
                personSet.add(person);
            }
        }
        return personSet;
    }

    private void saveAll(final Email email, final List<String> personIdList, final List<String> orgUnitIdList,
        final Type type) {

        if (personIdList != null && !personIdList.isEmpty()) {
            for (String toPersonId : personIdList) {
                // The id of the current thread-local person is dropped, so the sender is not
                // stored as a recipient of their own email.
                if (!toPersonId.equals(Y9ThreadLocalHolder.getPerson().getId())) {
                    Person person = y9PlatformMotanReferer.getPersonManager()
                        .getPerson(Y9ThreadLocalHolder.getTenantId(), toPersonId);
                    // An id whose lookup returns a person with a blank id is skipped rather than
                    // stored.
                    if (StringUtils.isNotBlank(person.getId())) {
                        this.saveOne(email, person.getId(), person.getName(), EmailOrgUnit.OrgUnitType.PERSON, type);
                    }
                }
            }
        }
        if (orgUnitIdList != null && !orgUnitIdList.isEmpty()) {
            // Org unit ids arrive with a kind prefix. Each kind is picked out by substring match,
            // and the text after the first colon is kept: "Department:abc" becomes "abc". An entry
            // that contains none of the three prefixes is ignored.
            List<String> sendReceiveIdList = orgUnitIdList.stream().filter(idStr -> idStr.contains("SendReceive:"))
                .map(idStr -> idStr.substring(idStr.indexOf(":") + 1)).collect(Collectors.toList());

            for (String sendReceiveId : sendReceiveIdList) {
                Department department = y9PlatformMotanReferer.getDepartmentManager()
                    .getDepartment(Y9ThreadLocalHolder.getTenantId(), sendReceiveId);
                this.saveOne(email, sendReceiveId, department.getName(), EmailOrgUnit.OrgUnitType.RECEIVE_DEPT, type);
            }

            List<String> departmentIdList = orgUnitIdList.stream().filter(idStr -> idStr.contains("Department:"))
                .map(idStr -> idStr.substring(idStr.indexOf(":") + 1)).collect(Collectors.toList());

            for (String departmentId : departmentIdList) {
                Department department = y9PlatformMotanReferer.getDepartmentManager()
                    .getDepartment(Y9ThreadLocalHolder.getTenantId(), departmentId);
                this.saveOne(email, departmentId, department.getName(), EmailOrgUnit.OrgUnitType.DEPARTMENT, type);
            }

            List<String> customGroupIdList = orgUnitIdList.stream().filter(idStr -> idStr.contains("Group:"))
                .map(idStr -> idStr.substring(idStr.indexOf(":") + 1)).collect(Collectors.toList());

            for (String customGroupId : customGroupIdList) {
                // Custom groups are looked up with the current person's id as well as the tenant
                // and group id.
                CustomGroup customGroup = y9PlatformMotanReferer.getCustomGroupManager().findCustomGroupById(
                    Y9ThreadLocalHolder.getTenantId(), Y9ThreadLocalHolder.getPerson().getId(), customGroupId);
                this.saveOne(email, customGroupId, customGroup.getGroupName(), EmailOrgUnit.OrgUnitType.CUSTOM_GROUP,
                    type);
            }
        }

    }

    private void saveOne(final Email email, final String orgUnitId, final String name,
        final EmailOrgUnit.OrgUnitType orgUnitType, final Type type) {
        // The lookup uses only the email and org unit, not the type, so a unit listed under
        // several recipient types shares a single row.
        EmailOrgUnit emailOrgUnit = this.emailOrgUnitRepository.findByEmailIdAndOrgUnitId(email.getId(), orgUnitId);
        if (emailOrgUnit == null) {
            emailOrgUnit = new EmailOrgUnit();
            emailOrgUnit.setId(Y9Guid.genGuid());
            emailOrgUnit.setCreateTime(new Date());
            emailOrgUnit.setType(type.getValue());
            emailOrgUnit.setEmailId(email.getId());
            emailOrgUnit.setOrgUnitType(orgUnitType.getValue());
            emailOrgUnit.setOrgUnitId(orgUnitId);
            emailOrgUnit.setOrgUnitName(name);

            this.emailOrgUnitRepository.save(emailOrgUnit);
        } else {
            // 已存在时：密送可覆盖较低的类型，收信可覆盖抄送
            if (emailOrgUnit.getType() < type.getValue() && type == Type.BCC) {
                emailOrgUnit.setType(type.getValue());
                this.emailOrgUnitRepository.save(emailOrgUnit);
            } else if (emailOrgUnit.getType().equals(Type.CC.getValue()) && type == Type.TO) {
                emailOrgUnit.setType(type.getValue());
                this.emailOrgUnitRepository.save(emailOrgUnit);
            }
        }
    }
}
