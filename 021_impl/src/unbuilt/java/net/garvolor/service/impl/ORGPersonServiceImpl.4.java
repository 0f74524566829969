/*
 * Manages person records in the tenant store: lookups by id and login name, uniqueness checks for
 * login names and emails, password resets and the create-or-update step used when importing an
 * organization. Every method runs in a transaction on the rsTenantTransactionManager, read-only
 * unless the method overrides it. Imported persons get a distinguished name built from the
 * parent's DN, and any extended data is saved through the extension service after the person.
 * Private helpers convert ID numbers between plain and Base64 form, using the static pattern
 * checks below.
 */
package net.garvolor.service.impl;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import net.garvolor.entity.ORGBase;
import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;
import net.garvolor.model.OrgType;
import net.garvolor.repository.ORGPersonRepository;
import net.garvolor.service.ORGOrganizationService;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.service.ORGPersonService;
import net.garvolor.y9.configuration.Y9ConfigurationProperties;
import net.garvolor.y9.util.Y9Base64;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9MessageDigest;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Transactional(value = "rsTenantTransactionManager", readOnly = true)
@CacheConfig(cacheNames = "y9cache_orgPerson_mongo")
@Service("orgPersonService")
public class ORGPersonServiceImpl implements ORGPersonService {

    @Autowired
    private ORGPersonRepository orgPersonRepository;

    @Resource(name = "orgOrganizationService")
    private ORGOrganizationService orgOrganizationService;

    @Autowired
    Y9ConfigurationProperties y9config;

    @Autowired
    private ORGPersonExtService orgPersonExtService;

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = true)
    public ORGPerson getByLoginNameAndParentId(String loginName, String parentID) {
        return orgPersonRepository.findByLoginNameAndParentID(loginName, parentID);
    }

    /**
     * Stores the ID number Base64-encoded with full-width parentheses and spaces replaced, but
     * only when the decoded text passes one of the three ID checks. A value that fails all three,
     * or is blank, is left exactly as it was.
     */
    private void encodeIdnum(ORGPerson orgPerson) {
        String encodeIdCard = orgPerson.getIDNum();
        try {
            if (StringUtils.isNotBlank(encodeIdCard)) {
                // Any value whose length is a multiple of four and which uses only the Base64
                // alphabet takes this branch, including a plain 16-digit number.
                if (isBase64(encodeIdCard)) {
                    String IDNum = Y9Base64.decode(encodeIdCard);
                    if (validateIDNumber(IDNum) || validateHKCard(IDNum) || validateMACCard(IDNum)) {
                        IDNum = IDNum.replace("（", "(");
                        IDNum = IDNum.replace("）", ")");
                        IDNum = IDNum.replace(" ", "");
                        orgPerson.setIDNum(Y9Base64.encode(IDNum));
                    }
                } else {
                    String IDNum = encodeIdCard;
                    if (validateIDNumber(IDNum) || validateHKCard(IDNum) || validateMACCard(IDNum)) {
                        IDNum = IDNum.replace("（", "(");
                        IDNum = IDNum.replace("）", ")");
                        IDNum = IDNum.replace(" ", "");
                        orgPerson.setIDNum(Y9Base64.encode(IDNum));
                    }
                }
            }
        } catch (Exception e) {
            // Errors such as a failed decode are printed and swallowed, and setIDNum is not
            // reached, so the person keeps its original value.
            e.printStackTrace();
        }
    }

    /**
     * Replaces a Base64-stored ID number with its decoded text when the decoded value passes a
     * check. For the encoding of "1234****5678", the checked copy is "12345678", which matches the
     * digit pattern, so IDNum becomes "1234****5678" with its stars kept. Null persons and blank
     * values are ignored, and a value that fails every check stays encoded.
     */
    private void decodeIdnum(ORGPerson orgPerson) {
        // One or more digits, then an optional last digit, X or x.
        String regex = "^[0-9]+(\\d|X|x)?$";
        if (orgPerson == null) {
            return;
        }
        String encodeIdCard = orgPerson.getIDNum();
        String encodeIdCard2 = orgPerson.getIDNum();
        try {
            if (StringUtils.isNotBlank(encodeIdCard)) {
                String decou = Y9Base64.decode(encodeIdCard);
                // Only the copy used for the checks loses its "****"; the value written back is
                // always decoded from the untouched original.
                if (decou.contains("*")) {
                    decou = decou.replace("****", "");
                    encodeIdCard2 = Y9Base64.encode(decou);
                }
                decou = decou.replace(" ", "");
                if (StringUtils.isNotBlank(encodeIdCard) && Y9Base64.decode(encodeIdCard2).matches(regex)) {
                    orgPerson.setIDNum(Y9Base64.decode(encodeIdCard));
                } else {
                    if (validateHKCard(Y9Base64.decode(encodeIdCard2))
                        || validateMACCard(Y9Base64.decode(encodeIdCard2))) {
                        orgPerson.setIDNum(Y9Base64.decode(encodeIdCard));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Two alternatives: 18 characters with a nonzero first digit, a century of 18, 19 or 20, a
     * month from 01 to 12, a day pattern, three digits and a final digit, X or x; or 15 digits
     * with a two-digit year and no final check character.
     */
    public static boolean validateIDNumber(String idCard) {
        String regularExpression =
            "(^[1-9]\\d{5}(18|19|20)\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$)|"
                + "(^[1-9]\\d{5}\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}$)";
        return idCard.matches(regularExpression);
    }

    public static boolean validateHKCard(String idCard) {
        // An uppercase letter, 6 to 10 digits, then optionally one word character in ASCII
        // parentheses, so "A1234567(8)" matches.
        String regularExpression = "^([A-Z]\\d{6,10}(\\(\\w{1}\\))?)$";
        return idCard.matches(regularExpression);
    }

    public static boolean validateMACCard(String idCard) {
        // Parentheses are removed first, so "51234567(8)" is tested as "512345678", nine
        // characters, and passes.
        idCard = idCard.replaceAll("[\\(|\\)]", "");
        String regularExpression = "^[1|5|7][0-9]{6}[0-9Aa][0-9Aa]";
        return idCard.matches(regularExpression);
    }

    public static boolean isBase64(String str) {
        // The whole string must be groups of four Base64 characters with optional final padding,
        // so an empty string does not match.
        String base64Pattern = "^([A-Za-z0-9+/]{4})*([A-Za-z0-9+/]{4}|[A-Za-z0-9+/]{3}=|[A-Za-z0-9+/]{2}==)$";
        return Pattern.matches(base64Pattern, str);
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = true)
    public ORGPerson getPersonById(String id) {
        // Returns null rather than throwing when no record has this id.
        return orgPersonRepository.findById(id).orElse(null);
    }

    @Transactional(value = "rsTenantTransactionManager", readOnly = true)
    @Override
    public boolean checkLoginName(String personId, String loginName) {
        if (StringUtils.isNotEmpty(personId)) {
            List<ORGPerson> personList = orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
            return personList.isEmpty() || (personList.size() == 1 && personList.get(0).getId().equals(personId));
        } else {
            List<ORGPerson> personList = orgPersonRepository.findByLoginNameAndOriginal(loginName, 1);
            if (personList.size() == 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Transactional(value = "rsTenantTransactionManager", readOnly = true)
    @Override
    public boolean checkEmail(String personId, String email) {
        if (StringUtils.isNotEmpty(personId)) {
            List<ORGPerson> personList = orgPersonRepository.findByEmailAndOriginal(email, 1);
            return personList.isEmpty() || (personList.size() == 1 && personList.get(0).getId().equals(personId));
        } else {
            List<ORGPerson> personList = orgPersonRepository.findByEmailAndOriginal(email, 1);
            if (personList.size() == 0) {
                return true;
            } else {
                if (personList.size() == 1 && personList.get(0).getId().equals(personId)) {
                    return true;
                }
                return false;
            }
        }
    }

    @Transactional(readOnly = false)
    @Override
    public void resetPassword(String personId) {
        if (StringUtils.isNotEmpty(personId)) {
            ORGPerson origPerson = orgPersonRepository.findById(personId).orElse(null);
            if (origPerson != null) {
                String mobile = origPerson.getMobile();
                // The configured default password is used unless the mobile number qualifies. For
                // "13800001234" the password becomes "001234", and either value is stored only as
                // its SHA1 digest.
                String password = y9config.getCommon().getDefaultPassword();
                // an 11-digit mobile number gives its last six digits as password
                if (mobile != null && !mobile.isEmpty() && mobile.length() == 11) {
                    password = mobile.substring(mobile.length() - 6);
                }
                origPerson.setPassword(Y9MessageDigest.SHA1(password));
                save(origPerson);
            }

        }
    }

    @Override
    @Transactional(value = "rsTenantTransactionManager", readOnly = false)
    public ORGPerson saveOrUpdate4ImpOrg(ORGPerson person, ORGPersonExt personExt, ORGBase parent) {
        ORGPerson oldperson = orgPersonRepository.findById(person.getId()).orElse(null);
        if (oldperson != null) {
            // DNs are set on the incoming object so that the property copy carries them to the
            // stored record.
            person.setDn(
                OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            Y9BeanUtil.copyProperties(person, oldperson);
            // Set after the copy so the given parent wins over any parent id the incoming person
            // held.
            oldperson.setParentID(parent.getId());
            oldperson = save(oldperson);
            if (personExt != null) {
                orgPersonExtService.saveOrUpdate(personExt, oldperson);
            }
            return oldperson;
        } else {
            // A new person without a tab index goes after the current maximum, so a max of 7 gives
            // 8; with no maximum it starts at 0.
            if (person.getTabIndex() == null) {
                Integer maxTabIndex = getMaxTabIndex();
                if (maxTabIndex != null) {
                    person.setTabIndex(maxTabIndex + 1);
                } else {
                    person.setTabIndex(0);
                }
            }
            person.setDn(
                OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName() + "," + parent.getDn());
            person.setShortDN(OrgType.getORGLevelSignal(OrgType.ORG_TYPE_Person) + person.getName());
            person.setOrgType(OrgType.ORG_TYPE_Person.getEnName());
            person.setVersion(OrgType.RC8_VERSION);
            person.setParentID(parent.getId());
            // A password that is already present is kept. Otherwise the hash of the mobile's last
            // six characters is used, falling back to the hash of the configured default.
            if (StringUtils.isBlank(person.getPassword())) {
                if (StringUtils.isNotBlank(person.getMobile())) {
                    person.setPassword(
                        Y9MessageDigest.SHA1(person.getMobile().substring(person.getMobile().length() - 6)));
                } else {
                    person.setPassword(
                        Y9MessageDigest.SHA1(y9config.getCommon().getDefaultPassword()));
                }
            }
            ORGPerson personTemp;
            // For original records, another person holding the same login name under a different
            // id is deleted before saving, so the login name stays unique among originals.
            if (person.getOriginal() != null && person.getOriginal() == 1) {
                personTemp = getPersonByLoginName(person.getLoginName());
                if (personTemp != null && !person.getId().equals(personTemp.getId())) {
                    deletebyID4ImpOrg(personTemp.getId());
                }
            }
            // The saved instance replaces the argument so the extension is linked to what the
            // repository returned.
            person = save(person);
            if (personExt != null) {
                orgPersonExtService.saveOrUpdate(personExt, person);
            }
            return person;
        }
    }

}
