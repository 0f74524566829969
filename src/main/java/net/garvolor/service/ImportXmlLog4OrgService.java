/*
 * Declares saving and lookup by id for the error logs of XML imports.
 */
package net.garvolor.service;

import net.garvolor.entity.ImportXmlLog4Org;

public interface ImportXmlLog4OrgService {
    void save(ImportXmlLog4Org importXmlLog4Org);

    void save(String importXml4OrgId, String content);

    ImportXmlLog4Org findOne(String id);
}
