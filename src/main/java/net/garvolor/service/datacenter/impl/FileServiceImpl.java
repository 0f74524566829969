/*
 * Saves uploaded content in two ways. The uploadFile methods settle a file name and pass the data
 * to the injected Y9FileStoreService, returning its answer. The storeBy* methods build a
 * web-relative path, turn it into a disk File through CmsPaths.real, write it with one of the two
 * store overloads, and return that web path rather than the disk path. Both store overloads create
 * missing parent directories before writing, and retrieve maps a path the same way without
 * touching the file.
 */
package net.garvolor.service.datacenter.impl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

import net.garvolor.service.datacenter.FileService;
import net.garvolor.util.cms.CmsPaths;
import net.garvolor.y9public.service.Y9FileStoreService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/** Uploads go to the platform file store (the answer is the stored file's id); the store* methods write under the web root. */
@Service
public class FileServiceImpl implements FileService {

    @Autowired
    private Y9FileStoreService y9FileStoreService;

    @Override
    public String uploadFile(MultipartFile multipartFile, String fullPath, String fileName) {
        try {
            // A null, empty or literal "attr" fileName falls back to the client's original name,
            // so fileName "attr" with an upload named "a.pdf" is stored as "a.pdf".
            String name = fileName == null || fileName.isEmpty() || "attr".equals(fileName)
                ? multipartFile.getOriginalFilename() : fileName;
            return y9FileStoreService.uploadFile(multipartFile, fullPath, name);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked with the cause kept, so callers need
            // no throws clause.
            throw new IllegalStateException("文件上传失败：" + e.getMessage(), e);
        }
    }

    @Override
    public String uploadFile(byte[] bytes, String fullPath, String filename, String ext) {
        try {
            // filename must not be null. The extension is added only when the name has no dot and
            // ext is given: ("report", "pdf") gives "report.pdf", while ("report.doc", "pdf")
            // stays "report.doc".
            String name = filename.contains(".") || ext == null ? filename : filename + "." + ext;
            return y9FileStoreService.uploadFile(bytes, fullPath, name);
        } catch (IOException e) {
            throw new IllegalStateException("文件上传失败：" + e.getMessage(), e);
        }
    }

    @Override
    public String storeByExt(String ext, String fileName, MultipartFile file, String filePath) {
        // A missing name becomes a random UUID, and ext is always appended: ext "jpg" with
        // fileName null gives "<uuid>.jpg".
        String name = (fileName == null || fileName.isEmpty() ? UUID.randomUUID().toString() : fileName) + "." + ext;
        // A null filePath defaults to "/upload", so ("png", "logo", file, "/img") returns
        // "/img/logo.png".
        String web = (filePath == null ? "/upload" : filePath) + "/" + name;
        try {
            store(file, CmsPaths.real(web));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return web;
    }

    @Override
    public String storeByFilename(String filename, MultipartFile data) throws IOException {
        // The filename is used as the whole web path as given, with no default folder or
        // extension.
        store(data, CmsPaths.real(filename));
        return filename;
    }

    @Override
    public String storeByExt(String ext, String fileName, File data) throws IOException {
        // Unlike the MultipartFile overload, the folder here is always "/upload".
        String web = "/upload/" + (fileName == null || fileName.isEmpty() ? UUID.randomUUID().toString() : fileName) + "." + ext;
        store(data, CmsPaths.real(web));
        return web;
    }

    @Override
    public String storeByFilename(String filename, File data) throws IOException {
        store(data, CmsPaths.real(filename));
        return filename;
    }

    @Override
    public void store(MultipartFile data, File dest) throws IOException {
        // Parent folders are created so writing into a new folder works; an already existing
        // folder is fine because the mkdirs result is ignored.
        dest.getParentFile().mkdirs();
        // An absolute file is passed so the target does not depend on how the multipart
        // implementation resolves relative paths.
        data.transferTo(dest.getAbsoluteFile());
    }

    @Override
    public void store(File data, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        // REPLACE_EXISTING overwrites an existing target instead of failing with
        // FileAlreadyExistsException.
        Files.copy(data.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Override
    public File retrieve(String path) {
        // Only maps the path to a File; it does not check that the file exists.
        return CmsPaths.real(path);
    }
}
