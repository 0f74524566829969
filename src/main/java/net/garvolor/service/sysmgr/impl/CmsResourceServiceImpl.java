/*
 * Works on a site's resource files directly on disk. Each relative path is turned into a real file
 * with CmsPaths.real. Listing, reading, writing, creating, renaming and deleting each act on that
 * file, and text is read and written as UTF-8.
 */
package net.garvolor.service.sysmgr.impl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.garvolor.service.sysmgr.CmsResourceService;
import net.garvolor.util.cms.CmsPaths;
import net.garvolor.util.cms.FileWrap;

import org.springframework.stereotype.Service;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.multipart.MultipartFile;

/** Resource files of a site under the web root. */
@Service
public class CmsResourceServiceImpl implements CmsResourceService {

    @Override
    public List<? extends FileWrap> listFile(String root, String path, boolean dirOnly) {
        // A null path lists the root itself.
        File dir = CmsPaths.real(root + (path == null ? "" : path));
        List<FileWrap> list = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, and that gives an
        // empty list.
        if (files == null) {
            return list;
        }
        // false sorts before true, so directories come first, then each group is sorted by name.
        Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        for (File f : files) {
            if (!dirOnly || f.isDirectory()) {
                // The wrapped path is relative to root: the given path plus /name.
                list.add(new FileWrap(f, (path == null ? "" : path) + "/" + f.getName()));
            }
        }
        return list;
    }

    @Override
    public void saveFile(String path, MultipartFile file) throws IOException {
        File dir = CmsPaths.real(path);
        dir.mkdirs();
        // Only the last part of the uploaded name is kept, so the file lands directly in dir. A
        // missing name becomes "file".
        String name = new File(file.getOriginalFilename() == null ? "file" : file.getOriginalFilename()).getName();
        // Made absolute because transferTo may resolve a relative file against the multipart temp
        // location.
        file.transferTo(new File(dir, name).getAbsoluteFile());
    }

    @Override
    public String readFile(String name) throws IOException {
        return new String(Files.readAllBytes(CmsPaths.real(name).toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public void updateFile(String name, String source) throws IOException {
        File f = CmsPaths.real(name);
        // Missing parent directories are created, and a null source writes an empty file.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), (source == null ? "" : source).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean createDir(String path, String dirName) {
        // Returns false when the directory already exists or could not be made.
        return CmsPaths.real(path + "/" + dirName).mkdirs();
    }

    @Override
    public void rename(String orig, String newName) {
        File from = CmsPaths.real(orig);
        // The file stays in the same directory; only the last part of newName is used.
        File to = new File(from.getParentFile(), new File(newName).getName());
        if (!from.renameTo(to)) {
            throw new IllegalStateException("重命名失败：" + orig);
        }
    }

    @Override
    public int delete(String root, String[] names) {
        int n = 0;
        for (String name : names) {
            // Each name is appended to root as given. deleteRecursively returns false when nothing
            // was there, so the count is of names actually removed.
            if (FileSystemUtils.deleteRecursively(CmsPaths.real(root + name))) {
                n++;
            }
        }
        return n;
    }
}
