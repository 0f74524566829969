/*
 * Declares the operations on records of uploaded XML files: lookup by id, listing in full or by
 * page, plain saving, and building a record from an uploaded file.
 */
package net.garvolor.service;

import java.util.List;

import net.garvolor.entity.ImportXml4Org;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;

public interface ImportXml4OrgService {

    ImportXml4Org findOne(String id);

    List<ImportXml4Org> findAll();

    Page<ImportXml4Org> findAll(Pageable pageable);

    void save(ImportXml4Org importXml4Org);

    void saveByMultipartFile(String importXml4OrgId, MultipartFile files, boolean error);
}
