/*
 * Keeps one extension record per person, holding identity documents and a photo, found by the
 * person's id. saveOrUpdate is the single write path: it finds the person's record or starts a new
 * one, copies the given fields onto it, then sets id, person id, name and update time. Photos
 * arrive and leave as Base64 text and are stored as bytes.
 */
package net.garvolor.service.impl;

import java.util.Base64;
import java.util.Date;
import java.util.List;

import net.garvolor.entity.ORGPerson;
import net.garvolor.entity.ORGPersonExt;
import net.garvolor.repository.ORGPersonExtRepository;
import net.garvolor.service.ORGPersonExtService;
import net.garvolor.y9.util.Y9BeanUtil;
import net.garvolor.y9.util.Y9Guid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员扩展信息（证件、照片）Service实现类
 */
@Service("orgPersonExtService")
@Transactional(value = "rsTenantTransactionManager", readOnly = true)
public class ORGPersonExtServiceImpl implements ORGPersonExtService {

    @Autowired
    private ORGPersonExtRepository orgPersonExtRepository;

    @Override
    public ORGPersonExt findByPersonID(String personId) {
        return orgPersonExtRepository.findByPersonId(personId);
    }

    @Override
    public List<ORGPersonExt> findByIDTypeAndIDNum(String idType, String idNum) {
        return orgPersonExtRepository.findByIDTypeAndIDNum(idType, idNum);
    }

    @Override
    @Transactional(readOnly = false)
    public ORGPersonExt saveOrUpdate(ORGPersonExt personExt, ORGPerson person) {
        // The lookup uses the person's id, not personExt's own id, so each later save for the same
        // person updates that one record.
        ORGPersonExt ext = orgPersonExtRepository.findByPersonId(person.getId());
        if (ext == null) {
            ext = new ORGPersonExt();
            ext.setId(Y9Guid.genGuid());
        }
        // copyProperties may overwrite the id with personExt's. The id is saved first and
        // restored, so the record keeps its stored or newly generated id.
        String id = ext.getId();
        Y9BeanUtil.copyProperties(personExt, ext);
        ext.setId(id);
        ext.setPersonId(person.getId());
        // The name is copied from the person on every save.
        ext.setName(person.getName());
        ext.setUpdateTime(new Date());
        return orgPersonExtRepository.save(ext);
    }

    @Override
    @Transactional(readOnly = false)
    public ORGPersonExt savePersonPhoto(ORGPerson person, String photo) {
        ORGPersonExt personExt = new ORGPersonExt();
        // The MIME decoder skips line breaks and other characters outside the Base64 alphabet. The
        // other fields are whatever copyProperties carries over from this otherwise empty object.
        personExt.setPhoto(Base64.getMimeDecoder().decode(photo));
        return saveOrUpdate(personExt, person);
    }

    @Override
    public String getEncodePhotoByPersonId(String personId) {
        ORGPersonExt ext = orgPersonExtRepository.findByPersonId(personId);
        if (ext == null || ext.getPhoto() == null) {
            // Returns an empty string, never null, when there is no record or no photo. The basic
            // encoder adds no line breaks.
            return "";
        }
        return Base64.getEncoder().encodeToString(ext.getPhoto());
    }
}
