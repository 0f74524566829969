package net.garvolor.y9public.service;

import java.io.IOException;
import java.io.OutputStream;

import net.garvolor.y9public.entity.Y9FileStore;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件存储Service：文件存放在 y9.feature.file.basePath 指定的目录下，每个文件一条 Y9FileStore 记录
 */
public interface Y9FileStoreService {

    /**
     * 保存上传的文件
     *
     * @param file 上传的文件
     * @param fullPath 存储路径（各级目录以 / 分隔）
     * @param fileName 文件名
     * @return Y9FileStore 的ID
     * @throws IOException 写文件失败
     */
    String uploadFile(MultipartFile file, String fullPath, String fileName) throws IOException;

    /**
     * 保存上传的文件
     *
     * @param file 上传的文件
     * @param fullPath 存储路径（各级目录以 / 分隔）
     * @param fileName 文件名
     * @param overwrite 为 true 时，同一路径下已有同名文件则覆盖该文件并沿用其ID
     * @return Y9FileStore 的ID
     * @throws IOException 写文件失败
     */
    String uploadFile(MultipartFile file, String fullPath, String fileName, boolean overwrite) throws IOException;

    /**
     * 保存文件内容
     *
     * @param bytes 文件内容
     * @param fullPath 存储路径（各级目录以 / 分隔）
     * @param fileName 文件名
     * @return Y9FileStore 的ID
     * @throws IOException 写文件失败
     */
    String uploadFile(byte[] bytes, String fullPath, String fileName) throws IOException;

    /**
     * 根据ID获取文件记录，没有时返回 null
     *
     * @param id Y9FileStore 的ID
     * @return Y9FileStore
     */
    Y9FileStore getById(String id);

    /**
     * 删除文件及其记录
     *
     * @param id Y9FileStore 的ID
     */
    void deletFile(String id);

    /**
     * 读取文件内容
     *
     * @param id Y9FileStore 的ID
     * @return 文件内容
     * @throws IOException 没有该文件或读取失败
     */
    byte[] downloadFileToBytes(String id) throws IOException;

    /**
     * 把文件内容写到输出流
     *
     * @param id Y9FileStore 的ID
     * @param outputStream 输出流
     * @throws IOException 没有该文件或读写失败
     */
    void downloadFileToOutputStream(String id, OutputStream outputStream) throws IOException;
}
