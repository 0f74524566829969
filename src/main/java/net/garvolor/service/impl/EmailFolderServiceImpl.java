/*
 * Stores custom mail folders that belong to one person each. Listing returns one person's folders
 * sorted by tabIndex and then by creation time, both descending. Saving treats a null id as a new
 * folder owned by the current thread's person. For an existing id it updates only the stored
 * folder's name and update time.
 */
package net.garvolor.service.impl;

import java.util.Date;
import java.util.List;

import net.garvolor.entity.EmailFolder;
import net.garvolor.repository.EmailFolderRepository;
import net.garvolor.service.EmailFolderService;
import net.garvolor.y9.Y9ThreadLocalHolder;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class EmailFolderServiceImpl implements EmailFolderService {

    @Autowired
    private EmailFolderRepository emailFolderRepository;

    @Override
    public List<EmailFolder> list(String personId) {
        // A higher tabIndex comes first, and folders with equal tabIndex are listed newest first.
        Sort sort = Sort.by(Sort.Direction.DESC, "tabIndex", "createTime");
        return emailFolderRepository.findByPersonId(personId, sort);
    }

    @Override
    public EmailFolder saveOrUpdate(EmailFolder emailFolder) {
        // 新建
        if (emailFolder.getId() == null) {
            emailFolder.setCreateTime(new Date());
            emailFolder.setPersonId(Y9ThreadLocalHolder.getPerson().getId());
            return emailFolderRepository.save(emailFolder);
        } else {
            // 修改
            EmailFolder emailFolderSaved = emailFolderRepository.findById(emailFolder.getId()).orElse(null);
            // Only the name is copied from the input, so an edit leaves owner, tabIndex and
            // creation time unchanged whatever the submitted object holds.
            emailFolderSaved.setName(emailFolder.getName());
            emailFolderSaved.setUpdateTime(new Date());
            return emailFolderRepository.save(emailFolderSaved);
        }
    }

    @Override
    public EmailFolder save(EmailFolder emailFolder) {
        return saveOrUpdate(emailFolder);
    }

    @Override
    public void delete(Integer id) {
        emailFolderRepository.deleteById(id);
    }

    @Override
    public EmailFolder findOne(Integer id) {
        return emailFolderRepository.findById(id).orElse(null);
    }
}
