/*
 * Manages template files and folders under the web root: listing, reading, creating, overwriting,
 * renaming and deleting them. Each path is resolved through CmsPaths.real, which refuses paths
 * outside the web root, and write failures surface as IllegalStateException.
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

import net.garvolor.service.sysmgr.TplService;
import net.garvolor.util.cms.CmsPaths;
import net.garvolor.util.cms.Tpl;
import net.garvolor.util.cms.TplImpl;

import org.springframework.stereotype.Service;
import org.springframework.util.FileSystemUtils;

/** Template files under the web root. */
@Service
public class TplServiceImpl implements TplService {

    /**
     * dirs selects what is listed: true gives only folders, false only files, null both; root plus
     * path names the folder.
     */
    private List<TplImpl> children(String root, String path, Boolean dirs) {
        String base = root + (path == null ? "" : path);
        File dir = CmsPaths.real(base);
        List<TplImpl> list = new ArrayList<>();
        File[] files = dir.listFiles();
        // listFiles gives null when the path is not a folder or cannot be read, so an empty list
        // comes back.
        if (files == null) {
            return list;
        }
        // Folders come before files because false sorts before true, then entries are ordered by
        // name.
        Arrays.sort(files, Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        for (File f : files) {
            if (dirs == null || dirs == f.isDirectory()) {
                // Names stay relative to root: path "/tpl" and file a.html give "/tpl/a.html", and
                // a null path gives "/a.html".
                list.add(new TplImpl(f, (path == null ? "" : path) + "/" + f.getName()));
            }
        }
        return list;
    }

    @Override
    public List<? extends Tpl> getDirChild(String root, String path) {
        return children(root, path, true);
    }

    @Override
    public List<? extends Tpl> getFileChild(String root, String path) {
        return children(root, path, false);
    }

    @Override
    public List<? extends Tpl> getChild(String root, String path) {
        return children(root, path, null);
    }

    @Override
    public Tpl get(String root, String name) {
        File f = CmsPaths.real(root + name);
        return f.exists() ? new TplImpl(f, name) : null;
    }

    @Override
    public void save(String name, String source, boolean isDirectory) {
        File f = CmsPaths.real(name);
        if (isDirectory) {
            // A folder ignores source, and mkdirs does nothing when it already exists.
            f.mkdirs();
            return;
        }
        // Refuses to overwrite; changing an existing template goes through update.
        if (f.exists()) {
            throw new IllegalStateException("模板已存在：" + name);
        }
        write(f, source);
    }

    private static void write(File f, String source) {
        try {
            f.getParentFile().mkdirs();
            // A null source writes an empty file.
            Files.write(f.toPath(), (source == null ? "" : source).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("模板写入失败：" + e.getMessage(), e);
        }
    }

    @Override
    public void update(String name, String source) {
        File f = CmsPaths.real(name);
        // isFile is false for folders too, so update only rewrites existing regular files.
        if (!f.isFile()) {
            throw new IllegalStateException("模板不存在：" + name);
        }
        write(f, source);
    }

    @Override
    public void rename(String orig, String dist) {
        File from = CmsPaths.real(orig);
        // A dist containing a slash is a full web path; a bare name renames within the same
        // folder.
        File to = dist.contains("/") ? CmsPaths.real(dist) : new File(from.getParentFile(), dist);
        // Called only for its check: CmsPaths.real throws when the target, taken relative to the
        // web root, lies outside it; the returned file is discarded.
        CmsPaths.real(to.getAbsolutePath().substring(CmsPaths.webRoot().getAbsolutePath().length()));
        if (!from.renameTo(to)) {
            throw new IllegalStateException("重命名失败：" + orig);
        }
    }

    @Override
    public void delete(String root, String[] names) {
        for (String n : names) {
            // deleteRecursively removes folders together with their contents and returns false,
            // without throwing, when nothing exists there.
            FileSystemUtils.deleteRecursively(CmsPaths.real(root + n));
        }
    }
}
