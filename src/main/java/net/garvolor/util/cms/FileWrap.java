/*
 * Wraps a File with the values a resource list shows: kilobyte size, modification date, an icon
 * key and whether its extension marks it as editable text. Each value is read from the file system
 * when it is called.
 */
package net.garvolor.util.cms;

import java.io.File;
import java.util.Date;
import java.util.Locale;

/** A file or folder of the resource manager. */
public class FileWrap {

    private final File file;

    private final String path;

    public FileWrap(File file, String path) {
        this.file = file;
        this.path = path;
    }

    public String getFilename() {
        return file.getName();
    }

    public String getName() {
        return path;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        // Rounds bytes up to whole kilobytes. 1 byte gives 1, 1024 gives 1 and 1025 gives 2.
        // Folders report 0.
        return file.isDirectory() ? 0 : (file.length() + 1023) / 1024;
    }

    public Date getLastModifiedDate() {
        return new Date(file.lastModified());
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isEditable() {
        String n = file.getName().toLowerCase(Locale.ROOT);
        return !file.isDirectory() && (n.endsWith(".html") || n.endsWith(".htm") || n.endsWith(".css")
            || n.endsWith(".js") || n.endsWith(".txt") || n.endsWith(".ftl") || n.endsWith(".xml"));
    }

    public String getIco() {
        if (file.isDirectory()) {
            return "folder";
        }
        String n = file.getName();
        int i = n.lastIndexOf('.');
        // With no dot the key is "file". Otherwise it is the lowercased extension, so "Logo.PNG"
        // gives "png".
        return i < 0 ? "file" : n.substring(i + 1).toLowerCase(Locale.ROOT);
    }
}
