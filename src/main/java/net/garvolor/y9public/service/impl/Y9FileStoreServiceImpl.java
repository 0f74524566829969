/*
 * Keeps files on disk under a configured base directory, one Y9FileStore row each. Every upload
 * goes through store, which reuses or creates the row, writes the file and saves the row; reads
 * and deletes locate the file again through filePath, which rebuilds it from the row and rejects
 * paths outside the base.
 */
package net.garvolor.y9public.service.impl;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.garvolor.y9.Y9Context;
import net.garvolor.y9.util.Y9Guid;
import net.garvolor.y9public.entity.Y9FileStore;
import net.garvolor.y9public.repository.Y9FileStoreRepository;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 文件存储Service实现类：文件以 "ID.扩展名" 存放在 基础目录/fullPath 下，url 为本程序提供该文件的地址
 */
@Service("y9FileStoreService")
@Transactional(value = "rsPublicTransactionManager", readOnly = true)
public class Y9FileStoreServiceImpl implements Y9FileStoreService {

    @Autowired
    private Y9FileStoreRepository y9FileStoreRepository;

    @Value("${y9.feature.file.basePath:./data/files}")
    private String basePath;

    @Override
    @Transactional(readOnly = false)
    public String uploadFile(MultipartFile file, String fullPath, String fileName) throws IOException {
        // Without overwrite every upload gets a new id, so same-named files coexist.
        return uploadFile(file, fullPath, fileName, false);
    }

    @Override
    @Transactional(readOnly = false)
    public String uploadFile(MultipartFile file, String fullPath, String fileName, boolean overwrite)
        throws IOException {
        try (InputStream in = file.getInputStream()) {
            return store(in, file.getSize(), fullPath, fileName, overwrite);
        }
    }

    @Override
    @Transactional(readOnly = false)
    public String uploadFile(byte[] bytes, String fullPath, String fileName) throws IOException {
        try (InputStream in = new ByteArrayInputStream(bytes)) {
            return store(in, bytes.length, fullPath, fileName, false);
        }
    }

    @Override
    public Y9FileStore getById(String id) {
        if (id == null) {
            return null;
        }
        return y9FileStoreRepository.findById(id).orElse(null);
    }

    @Override
    @Transactional(readOnly = false)
    public void deletFile(String id) {
        Y9FileStore fileStore = getById(id);
        if (fileStore == null) {
            return;
        }
        // A missing file is ignored, and an IOException here, including one from filePath, does
        // not keep the row from being deleted.
        try {
            Files.deleteIfExists(filePath(fileStore));
        } catch (IOException e) {
            e.printStackTrace();
        }
        y9FileStoreRepository.delete(fileStore);
    }

    @Override
    public byte[] downloadFileToBytes(String id) throws IOException {
        // Throws FileNotFoundException when the row or its file is missing; the whole file is read
        // into memory.
        return Files.readAllBytes(existingFile(id));
    }

    @Override
    public void downloadFileToOutputStream(String id, OutputStream outputStream) throws IOException {
        Files.copy(existingFile(id), outputStream);
        outputStream.flush();
    }

    private String store(InputStream in, long size, String fullPath, String fileName, boolean overwrite)
        throws IOException {
        // A null fullPath is stored as "", which is also the value the overwrite lookup matches.
        String path = fullPath == null ? "" : fullPath;
        Y9FileStore fileStore = null;
        // With overwrite, the first row with the same fullPath and fileName is reused, so its id,
        // URL and disk name stay the same.
        if (overwrite) {
            List<Y9FileStore> sameName = y9FileStoreRepository.findByFullPathAndFileName(path, fileName);
            if (!sameName.isEmpty()) {
                fileStore = sameName.get(0);
            }
        }
        if (fileStore == null) {
            fileStore = new Y9FileStore();
            fileStore.setId(Y9Guid.genGuid());
        }
        fileStore.setFileName(fileName);
        fileStore.setFileExt(extension(fileName));
        fileStore.setFileSize(size);
        fileStore.setFullPath(path);
        // The URL is the configured base URL plus the showVideo path and the id; it depends only
        // on the id.
        fileStore.setUrl(
            Y9Context.getProperty("y9.feature.file.baseURL") + "/public/video/showVideo/" + fileStore.getId());

        Path target = filePath(fileStore);
        // Parent directories are created as needed; REPLACE_EXISTING lets an overwrite, or a
        // reused id, write over the old file.
        Files.createDirectories(target.getParent());
        Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
        return y9FileStoreRepository.save(fileStore).getId();
    }

    private Path existingFile(String id) throws IOException {
        Y9FileStore fileStore = getById(id);
        if (fileStore == null) {
            throw new FileNotFoundException("没有文件：" + id);
        }
        Path path = filePath(fileStore);
        if (!Files.exists(path)) {
            throw new FileNotFoundException("没有文件：" + path);
        }
        return path;
    }

    private Path filePath(Y9FileStore fileStore) throws IOException {
        // Base is made absolute and normalized so the startsWith check below compares like with
        // like.
        Path base = Paths.get(basePath).toAbsolutePath().normalize();
        Path dir = base;
        String fullPath = fileStore.getFullPath();
        if (fullPath != null && !fullPath.isEmpty()) {
            dir = dir.resolve(fullPath);
        }
        // Normalizing folds ".." segments, so fullPath "../x" lands outside base and is rejected
        // below, as is an absolute fullPath.
        Path file = dir.resolve(storedName(fileStore)).normalize();
        if (!file.startsWith(base)) {
            throw new IOException("存储路径不在文件目录下：" + fullPath);
        }
        return file;
    }

    private static String storedName(Y9FileStore fileStore) {
        String ext = fileStore.getFileExt();
        // Id g1 with ext "pdf" gives "g1.pdf"; an empty extension gives just "g1".
        return ext == null || ext.isEmpty() ? fileStore.getId() : fileStore.getId() + "." + ext;
    }

    /**
     * Takes the text after the last dot, e.g. "a.tar.gz" gives "gz"; no dot, "a." or over 16
     * characters gives "".
     */
    private static String extension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        String ext = dot < 0 ? "" : fileName.substring(dot + 1);
        // 扩展名只用于磁盘上的文件名，只保留字母和数字构成的扩展名
        return ext.matches("[A-Za-z0-9]{1,16}") ? ext : "";
    }
}
