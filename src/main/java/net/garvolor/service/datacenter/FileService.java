package net.garvolor.service.datacenter;

import java.io.File;
import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件服务类
 */
public interface FileService {

	/**
	 * 文件上传
	 * 
	 * @param multipartFile
	 * @return
	 */
	String uploadFile(MultipartFile multipartFile, String tenantShortName, String categoryNum);

	/**
	 * 存储文件
	 * 
	 * @param ext
	 * @param fileName
	 *            可为null
	 * @param file
	 * @param filePath
	 * @return
	 */
	public abstract String storeByExt(String ext, String fileName, MultipartFile file, String filePath);

	/**
	 * 存储文件
	 * 
	 * @param filename
	 *            可为null
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public abstract String storeByFilename(String filename, MultipartFile data) throws IOException;

	/**
	 * 存储文件
	 * 
	 * @param ext
	 * @param fileName
	 *            可为null
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public abstract String storeByExt(String ext, String fileName, File data) throws IOException;

	/**
	 * 存储文件
	 * 
	 * @param filename
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public abstract String storeByFilename(String filename, File data) throws IOException;

	/**
	 * 存储文件
	 * 
	 * @param data
	 * @param dest
	 * @throws IOException
	 */
	public abstract void store(MultipartFile data, File dest) throws IOException;

	/**
	 * File-to-file form of store, so callers need no multipart upload.
	 */
	public abstract void store(File data, File dest) throws IOException;

	/**
	 * Turns a stored path back into a File; no IOException is declared here.
	 */
	public abstract File retrieve(String path);

	String uploadFile(byte[] bytes, String path, String filename, String ext);
}
