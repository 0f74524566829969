/*
 * Presents one file or folder on disk under a template name. Size, dates and contents are read
 * from disk on every call.
 */
package net.garvolor.util.cms;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;

/** A template file or folder on disk. */
public class TplImpl implements Tpl {

    private final File file;

    private final String name;

    public TplImpl(File file, String name) {
        this.file = file;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPath() {
        // Returns the folder part of the name. "/cms/default/index.html" gives "/cms/default",
        // while "/a.html" and a name without a slash both give "".
        int i = name.lastIndexOf('/');
        return i < 0 ? "" : name.substring(0, i);
    }

    @Override
    public String getFilename() {
        return file.getName();
    }

    @Override
    public String getSource() {
        // Folders have no source and return null. A file is always decoded as UTF-8, and a read
        // failure becomes an unchecked IllegalStateException.
        if (file.isDirectory()) {
            return null;
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public long getLastModified() {
        return file.lastModified();
    }

    @Override
    public Date getLastModifiedDate() {
        return new Date(file.lastModified());
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public int getSize() {
        return (int) (file.length() / 1024) + 1;
    }

    @Override
    public boolean isDirectory() {
        return file.isDirectory();
    }
}
