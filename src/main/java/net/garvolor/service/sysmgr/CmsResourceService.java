/*
 * Declares the operations on a site's resource files: listing a directory, uploading, reading and
 * rewriting text, creating directories, renaming, and deleting with a count of what was removed.
 */
package net.garvolor.service.sysmgr;

import java.io.IOException;
import java.util.List;

import net.garvolor.util.cms.FileWrap;

import org.springframework.web.multipart.MultipartFile;

/** Resource files (css, js, images) of a site under the web root. */
public interface CmsResourceService {

    List<? extends FileWrap> listFile(String root, String path, boolean dirOnly);

    void saveFile(String path, MultipartFile file) throws IOException;

    String readFile(String name) throws IOException;

    void updateFile(String name, String source) throws IOException;

    boolean createDir(String path, String dirName);

    void rename(String orig, String newName);

    int delete(String root, String[] names);
}
