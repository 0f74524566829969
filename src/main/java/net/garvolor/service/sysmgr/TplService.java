/*
 * Declares access to template files under a root: listing a directory's subdirectories, files or
 * all children, fetching one template, and saving, updating, renaming and deleting templates by
 * name.
 */
package net.garvolor.service.sysmgr;

import java.util.List;

import net.garvolor.util.cms.Tpl;

/** Template files under the web root (paths such as /WEB-INF/cms/default/index.html). */
public interface TplService {

    List<? extends Tpl> getDirChild(String root, String path);

    List<? extends Tpl> getFileChild(String root, String path);

    List<? extends Tpl> getChild(String root, String path);

    Tpl get(String root, String name);

    void save(String name, String source, boolean isDirectory);

    void update(String name, String source);

    void rename(String orig, String dist);

    void delete(String root, String[] names);
}
