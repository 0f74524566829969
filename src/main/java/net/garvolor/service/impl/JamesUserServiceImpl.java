/*
 * Manages mail user records through JamesUserRepository: looking them up by id, creating them or
 * relinking them to a person, changing passwords, and finding a user's plain-text password from a
 * login name. Each password is stored twice, once as given and once as an MD5 digest from
 * Y9MessageDigest, and a version number starts at 1 and rises by one on each password change.
 * getPlainTextByLoginName builds the record id as loginName@host, so it can only find records
 * whose ids were added in that form.
 */
package net.garvolor.service.impl;

import java.security.NoSuchAlgorithmException;

import net.garvolor.service.JamesUserService;
import net.garvolor.y9.util.Y9MessageDigest;
import net.garvolor.y9public.entity.JamesUser;
import net.garvolor.y9public.repository.JamesUserRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service("jamesUserService")
public class JamesUserServiceImpl implements JamesUserService {

    /**
     * Mail domain from the property y9.app.email.host, put after "@" when building record ids.
     */
    @Value("${y9.app.email.host}")
    private String host;

    @Autowired
    private JamesUserRepository jamesUserRepository;

    @Override
    public JamesUser findById(String id) {
        // Returns null instead of an empty Optional when no record exists, so callers test for
        // null.
        return jamesUserRepository.findById(id).orElse(null);
    }

    @Override
    public void add(String id, String passWord, String personID) {
        JamesUser oldju = findById(id);
        // For an existing id only personID changes; the password argument is ignored and the
        // version stays the same.
        if (null != oldju) {
            oldju.setPersonID(personID);
            jamesUserRepository.save(oldju);
        } else {
            JamesUser jamesUser = new JamesUser();
            jamesUser.setId(id);
            // New records start at version 1; modifyPassWord raises it by one each time.
            jamesUser.setVersion(1);
            jamesUser.setPassWordHashAlgorithm("MD5");
            jamesUser.setPlainText(passWord);
            jamesUser.setPersonID(personID);
            // If MD5 is unavailable the exception is only printed and the record is never saved,
            // so no user is created.
            try {
                passWord = Y9MessageDigest.MD5(passWord);
                jamesUser.setPassWord(passWord);
                jamesUserRepository.save(jamesUser);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void modifyPassWord(String id, String plainText) {
        // The id must already exist: findById returns null otherwise, and getVersion then throws a
        // NullPointerException that the catch does not handle.
        JamesUser oldju = findById(id);
        try {
            Integer version = oldju.getVersion() + 1;
            oldju.setPlainText(plainText);
            plainText = Y9MessageDigest.MD5(plainText);
            oldju.setPassWord(plainText);
            oldju.setVersion(version);
            jamesUserRepository.save(oldju);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getPlainTextByLoginName(String loginName) {
        // For example, loginName "a" with host "h" gives the id "a@h".
        String id = loginName + "@" + host;
        JamesUser jamesUser = this.findById(id);
        if (null == jamesUser) {
            // A missing record gives an empty string, not null.
            return "";
        } else {
            return jamesUser.getPlainText();
        }
    }

    @Override
    public String getIdByPersonID(String personID) {
        return jamesUserRepository.findIdByPersonID(personID);
    }

}
