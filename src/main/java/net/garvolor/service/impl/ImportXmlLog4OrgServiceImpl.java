/*
 * Saves and looks up the error logs of XML imports. A log built from an import id and its error
 * text takes that import's id as its own. findOne with the same id then returns the log.
 */
package net.garvolor.service.impl;

import net.garvolor.entity.ImportXmlLog4Org;
import net.garvolor.repository.ImportXmlLog4OrgRepository;
import net.garvolor.service.ImportXmlLog4OrgService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service(value = "importXmlLog4OrgService")
@Transactional(readOnly = true)
public class ImportXmlLog4OrgServiceImpl implements ImportXmlLog4OrgService {

    @Autowired
    private ImportXmlLog4OrgRepository importXmlLog4OrgRepository;

    @Override
    @Transactional(readOnly = false)
    public void save(ImportXmlLog4Org importXmlLog4Org) {
        this.importXmlLog4OrgRepository.save(importXmlLog4Org);
    }

    @Override
    @Transactional(readOnly = false)
    public void save(String importXml4OrgId, String content) {
        ImportXmlLog4Org importXmlLog = new ImportXmlLog4Org();
        // Reusing the import record's id links the log to that import; saving again with the same
        // id targets the same log entity.
        importXmlLog.setId(importXml4OrgId);
        importXmlLog.setErrorContent(content);

        // This self-call runs inside the transaction this method already opened.
        this.save(importXmlLog);

    }

    @Override
    public ImportXmlLog4Org findOne(String id) {
        // Returns null when no log exists for the id.
        return this.importXmlLog4OrgRepository.findById(id).orElse(null);
    }
}
