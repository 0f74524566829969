/*
 * Stores uploaded XML files and keeps one database record for each file. saveByMultipartFile
 * uploads the file under a per-tenant path. It then saves a record built from the thread-bound
 * person, the file's name and size, the error flag and the storage path that the upload returns.
 * The class runs read-only transactions, except in the two save methods.
 */
package net.garvolor.service.impl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import jodd.io.FileNameUtil;

import net.garvolor.entity.ImportXml4Org;
import net.garvolor.model.Person;
import net.garvolor.repository.ImportXml4OrgRepository;
import net.garvolor.service.ImportXml4OrgService;
import net.garvolor.util.ImportXmlUtil;
import net.garvolor.y9.Y9ThreadLocalHolder;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service(value = "importXml4OrgService")
@Transactional(readOnly = true)
public class ImportXml4OrgServiceImpl implements ImportXml4OrgService {

    @Autowired
    private ImportXml4OrgRepository importXml4OrgRepository;

    @Resource(name = "y9FileStoreService")
    private Y9FileStoreService y9FileStoreService;

    @Override
    public ImportXml4Org findOne(String id) {
        // Returns null instead of throwing when no record has this id.
        return this.importXml4OrgRepository.findById(id).orElse(null);
    }

    @Override
    public List<ImportXml4Org> findAll() {
        // For dates written by saveByMultipartFile, the zero-padded yyyy-MM-dd HH:mm:ss text sorts
        // in the same order as time, so ascending text order is oldest first.
        Sort sort = Sort.by(Sort.Direction.ASC, "uploadDate");
        return this.importXml4OrgRepository.findAll(sort);
    }

    @Override
    public Page<ImportXml4Org> findAll(Pageable pageable) {
        return this.importXml4OrgRepository.findAll(pageable);
    }

    @Override
    @Transactional(readOnly = false)
    public void save(ImportXml4Org importXml4Org) {
        this.importXml4OrgRepository.save(importXml4Org);

    }

    @Override
    @Transactional(readOnly = false)
    public void saveByMultipartFile(String importXml4OrgId, MultipartFile file, boolean error) {
        // The formatter is created for each call and stays local, because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Read before the try, but only dereferenced inside it; a missing person ends in the catch
        // below, which rethrows it to the caller.
        Person person = Y9ThreadLocalHolder.getPerson();
        try {
            String originalFilename = file.getOriginalFilename();
            // Strips any directory part from the client-sent name, so the file is stored under its
            // base name only.
            String fileName = FileNameUtil.getName(originalFilename);
            String tenantId = Y9ThreadLocalHolder.getTenantId();

            String fullPath = Y9FileStore.buildFullPath(new String[] {"risenet-y9-platform", tenantId});
            String filePath = this.y9FileStoreService.uploadFile(file, fullPath, fileName, true);

            ImportXml4Org importXml4Org = new ImportXml4Org();
            importXml4Org.setId(importXml4OrgId);
            importXml4Org.setUploadDate(sdf.format(new Date()));
            importXml4Org.setTenantId(person.getTenantID());
            importXml4Org.setUserId(person.getId());
            importXml4Org.setUserName(person.getName());
            // The record keeps the original name exactly as the client sent it, not the stripped
            // fileName used for storage.
            importXml4Org.setXmlName(file.getOriginalFilename());
            importXml4Org.setXmlSize(ImportXmlUtil.getSizeStr(file.getSize()));
            importXml4Org.setError(error);
            // The path returned by the upload is the only link from this record to the stored
            // file.
            importXml4Org.setFilePath(filePath);

            // This is a self-call, so it does not pass through the transactional proxy; it runs
            // inside the transaction this method already opened.
            this.save(importXml4Org);

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

}
