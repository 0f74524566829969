/*
 * JPA entity for Y9_FILESTORE describing one stored file: its name, extension, size in bytes,
 * slash-separated storage path and URL. The only logic is buildFullPath, which joins directory
 * levels into a single slash-separated path string.
 */
package net.garvolor.y9public.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 存储的文件
 */
@Entity
@Table(name = "Y9_FILESTORE")
public class Y9FileStore implements Serializable {

    private static final long serialVersionUID = 1L;

    /** 路径各级之间的分隔符 */
    private static final String PATH_SEPARATOR = "/";

    /**
     * No generator is declared, so the caller must set the id before saving.
     */
    @Id
    private String id;

    private String fileName;

    private String fileExt;

    /**
     * This is a primitive long, so it reads 0 until set.
     */
    private long fileSize;

    @Column(length = 1000)
    private String fullPath;

    @Column(length = 1000)
    private String url;

    /**
     * 由各级目录名组成存储路径，空的一级略去，例如 ("a", "b", "c") 得 "a/b/c"
     *
     * @param paths 各级目录名
     * @return 存储路径
     */
    public static String buildFullPath(String... paths) {
        // Blank levels are skipped, and a separator is added only once the builder holds text. For
        // example, ("a", null, " ", "b") gives "a/b", with no leading or doubled slash. Non-blank
        // levels are appended as given: " a " keeps its spaces, and a level that already contains
        // "/" is not split.
        StringBuilder fullPath = new StringBuilder();
        // An explicit null array returns an empty string instead of throwing.
        if (paths == null) {
            return fullPath.toString();
        }
        for (String path : paths) {
            if (path == null || path.trim().isEmpty()) {
                continue;
            }
            if (fullPath.length() > 0) {
                fullPath.append(PATH_SEPARATOR);
            }
            fullPath.append(path);
        }
        return fullPath.toString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
