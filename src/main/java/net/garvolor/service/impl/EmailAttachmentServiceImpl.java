/*
 * Keeps attachment records that link an email id to an entry in the shared file store, holding the
 * file's id, url, name and, when known, a readable size. Each created record gets a new guid and
 * creation time. Deletion removes the stored file before the record. Copying re-uploads each file
 * under a new dated path for another email, and sync fills in the readable size on records saved
 * without one.
 */
package net.garvolor.service.impl;

import java.time.LocalDate;
import java.util.Date;
import java.util.List;

import net.garvolor.entity.EmailAttachment;
import net.garvolor.repository.EmailAttachmentRepository;
import net.garvolor.service.EmailAttachmentService;
import net.garvolor.y9.Y9Context;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.apache.commons.io.FileUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class EmailAttachmentServiceImpl implements EmailAttachmentService {

    @Autowired
    private EmailAttachmentRepository emailAttachmentRepository;
    @Autowired
    private Y9FileStoreService y9FileStoreService;

    /**
     * Builds the record from values the caller already has. displaySize stays unset here, and sync
     * later looks for exactly those records.
     */
    @Override
    public EmailAttachment save(String y9FileStoreId, String url, String name, String emailId) {
        EmailAttachment emailAttachment = new EmailAttachment();
        emailAttachment.setId(Y9Guid.genGuid());
        emailAttachment.setCreateTime(new Date());
        emailAttachment.setEmailId(emailId);
        emailAttachment.setY9FileStoreId(y9FileStoreId);
        emailAttachment.setY9FileStoreUrl(url);
        emailAttachment.setY9FileStoreName(name);
        return emailAttachmentRepository.save(emailAttachment);
    }

    @Override
    public EmailAttachment save(String emailId, Y9FileStore y9FileStore) {
        EmailAttachment emailAttachment = new EmailAttachment();
        emailAttachment.setId(Y9Guid.genGuid());
        emailAttachment.setCreateTime(new Date());
        emailAttachment.setEmailId(emailId);
        emailAttachment.setY9FileStoreId(y9FileStore.getId());
        emailAttachment.setY9FileStoreUrl(y9FileStore.getUrl());
        emailAttachment.setY9FileStoreName(y9FileStore.getFileName());
        // commons-io rounds down to whole units, for example 1536 bytes shows as "1 KB" and
        // 2,500,000 bytes as "2 MB".
        emailAttachment.setDisplaySize(FileUtils.byteCountToDisplaySize(y9FileStore.getFileSize()));
        return emailAttachmentRepository.save(emailAttachment);
    }

    @Override
    public EmailAttachment findOne(String id) {
        return emailAttachmentRepository.findById(id).orElse(null);
    }

    @Override
    public List<EmailAttachment> findByEmailId(String emailId) {
        return emailAttachmentRepository.findByEmailId(emailId);
    }

    @Override
    public List<EmailAttachment> findByIdIn(List<String> idList) {
        return emailAttachmentRepository.findByIdIn(idList);
    }

    @Override
    public void deleteByEmailId(String emailId) {
        List<EmailAttachment> emailAttachmentList = emailAttachmentRepository.findByEmailId(emailId);
        for (EmailAttachment emailAttachment : emailAttachmentList) {
            this.delete(emailAttachment);
        }
    }

    @Override
    public void delete(String id) {
        // An unknown id gives null, which the private delete ignores, so deleting a missing
        // attachment does nothing.
        EmailAttachment emailAttachment = emailAttachmentRepository.findById(id).orElse(null);
        this.delete(emailAttachment);
    }

    private void delete(EmailAttachment emailAttachment) {
        if (emailAttachment != null) {
            // File-store failures are printed and ignored, so the record is removed even when the
            // stored file could not be deleted.
            try {
                y9FileStoreService.deletFile(emailAttachment.getY9FileStoreId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            emailAttachmentRepository.delete(emailAttachment);
        }
    }

    @Override
    public boolean hasAttachment(String emailId) {
        // Counts rows instead of loading them; any count above zero returns true.
        if (emailAttachmentRepository.countByEmailId(emailId) == 0L) {
            return false;
        }
        return true;
    }

    @Override
    public void copyFilesToNewEmail(String emailId, String newEmailId) {
        List<EmailAttachment> emailAttachmentList = emailAttachmentRepository.findByEmailId(emailId);
        for (EmailAttachment emailAttachment : emailAttachmentList) {
            // Each attachment is copied on its own. A failure in download, upload or save is
            // printed and the loop goes on, so the new email may end up with only some of the
            // files.
            try {
                byte[] bytes = y9FileStoreService.downloadFileToBytes(emailAttachment.getY9FileStoreId());
                LocalDate localDate = LocalDate.now();
                // The path uses today's date with month and day not padded, for example March 5
                // gives "3" and "5", and it ends with the new email id.
                String fullPath = Y9FileStore.buildFullPath(Y9Context.getSystemName(), String.valueOf(localDate.getYear()), String.valueOf(localDate.getMonth().getValue()), String.valueOf(localDate.getDayOfMonth()), newEmailId);
                String newY9FileStoreId = y9FileStoreService.uploadFile(bytes, fullPath, emailAttachment.getY9FileStoreName());
                Y9FileStore newY9FileStore = y9FileStoreService.getById(newY9FileStoreId);
                // Saving from the freshly read file-store entry also fills displaySize for the
                // copy.
                this.save(newEmailId, newY9FileStore);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sync() {
        List<EmailAttachment> all = emailAttachmentRepository.findByDisplaySizeIsNull();
        for (EmailAttachment emailAttachment : all) {
            Y9FileStore y9FileStore = this.y9FileStoreService.getById(emailAttachment.getY9FileStoreId());
            // A record whose file-store entry no longer exists is skipped and keeps a null size,
            // so every run picks it up again.
            if (y9FileStore != null) {
                emailAttachment.setDisplaySize(FileUtils.byteCountToDisplaySize(y9FileStore.getFileSize()));
                emailAttachmentRepository.save(emailAttachment);
            }
        }
    }
}
