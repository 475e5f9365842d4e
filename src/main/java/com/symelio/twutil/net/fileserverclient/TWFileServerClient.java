package com.symelio.twutil.net.fileserverclient;

import java.util.List;

/**
 * Each call reports failure either by returning false or by throwing TWFSCException.
 */
public interface TWFileServerClient {

	/**
	 * 连接文件服务器
	 * @throws TWFSCException
	 */
	public boolean connect(String host, int port, String userName, String userPassword, String baseDir) throws TWFSCException;

	/**
	 * 检查配置信息,方法主要用于长时间连接的FTP，因FTP长时间连接，服务器
	 * 会自动根据配置信息断开连接
	 * 若配置信息存在，则不进行任何操作
	 * 若配置信息不存在，则重新连接
	 */
	public boolean isLogin();

	public List<FileInfo> getFileInfos(String getDir) throws TWFSCException;

	public FileInfo getFileInfo(String getFileName) throws TWFSCException;

	public List<FileInfo> getFileInfoList(String baseDir, boolean searchedRecursive, List<String> extensions, long fileMinSize) throws TWFSCException;

	public List<FileInfo> getFileInfoList(String dir, boolean isRecursion, List<String> resultList, Long nLastTime) throws  TWFSCException;

	/**
	 * 在该目录下创建文件夹
	 * 
	 * @param newDir
	 *            新建的文件夹
	 */
	public boolean createDirectory(String newDir) throws TWFSCException;

	/**
	 * 上传指定路径下的文件
	 * 
	 * @param sourceFilePath
	 *            文件路径 :文件产生路径 如：d://temp//temp.txt
	 */
	public boolean upLoadFile(String sourceFilePath, String targetFilePath) throws TWFSCException;

	/**
	 * 上传文件夹下指定格式文件
	 * 
	 * @param sourceFileDir
	 *            源文件夹
	 * @param fileExtension
	 *            文件扩展名 如：txt,xml
	 * @param targetFileDir
	 *            目标文件夹
	 */
	public boolean upLoadFileDir(String sourceFileDir, String targetFileDir, String[] fileExtension) throws TWFSCException;

	public boolean upLoadFiles(List<String> sourceFileList, String targetParentDir) throws TWFSCException;

	public boolean downLoadFile(String sourceFilePath, String targetFilePath) throws TWFSCException;

	public boolean downLoadFileDir(String sourceFileDir, String targetFileDir, String[] fileExtension) throws TWFSCException;

	/**
	 * 下载指定的文件
	 * @param sourceFilePathList 需要下的文件列表
	 * @param targetDir 下载目标文件夹
	 * @throws TWFSCException 
	 */
	public boolean downLoadFile(List<String> sourceFilePathList, String targetDir) throws TWFSCException;

	/**
	 * 切换文件夹
	 * @param path
	 */
	public void chdir(String path) throws TWFSCException;

	/**
	 * 是否为被动模式
	 *
	 * @param isPassiveMode 
	 */
	public void setPassive(boolean isPassiveMode);

	/**
	 * 移动文件在ftp客户下，指定文件到一个权限客户下
	 * 如:移动f:/temp/temp.txt 到 cc的权限下，则表明将temp.txt文件复制到/cc目录下
	 * 
	 * @param sourceFilePath 待移动的文件
	 *            如：f:/temp/temp.txt
	 * @param tarDir 目标路径
	 *            如：该权限的目录为：/cc, 则传进来的参数为/cc
	 * @throws TWSMBUtilException 
	 */
	public boolean moveFile(String sourceFilePath, String tarDir) throws TWSMBUtilException;

	/**
	 * 删除服务器上指定文件
	 * 
	 * @param filePath
	 *            文件路径 如rpcp/ajjj/tes.txt
	 */
	public boolean removeFile(String filePath) throws TWFSCException;

	public boolean removeFileDir(String path) throws TWFSCException;

	/**
	 * 改名FTP上的文件
	 * @param sAcl 旧文件名
	 * @param tAcl  新文件名
	 */
	public boolean renameFile(String sAcl, String tAcl) throws TWFSCException;

	/**
	 * 判断文件是否存在
	 * @param path 相对root的路径
	 */
	public boolean exists(String path) throws TWFSCException;

	/**
	 * Declares the narrower TWFTPException, so a catch of TWFSCException also covers it.
	 */
	public boolean logout() throws TWFTPException;

}
