package com.symelio.twutil.net.fileserverclient;

import java.util.List;

public interface TWFileServerClient {
	/**
	 * 连接文件服务器
	 * @throws TWFSCException
	 */
	public boolean connect(String host, int port, String username,String password,String encode)
			throws TWFSCException;
	public boolean isLogin();
	
	
	
	public List<FileInfo> getFileInfos(String dirPath) throws TWFSCException;
	
	public List<FileInfo> getFileInfoList(String dir, boolean isRecursion, List<String> resultList, Long nLastTime) throws  TWFSCException;
	
	public boolean createDirectory(String path) throws TWFSCException;
	
	public boolean upLoadFile(String localPath,String remotePath) throws TWFSCException;
	
	public boolean upLoadFileDir(String localDir,String remoteDir,String fileFilter[]) throws TWFSCException;
	
	public boolean upLoadFiles(List<String> files,String remoteDir) throws TWFSCException;
	
	public boolean downLoadFile(String remotePath,String localPath)throws TWFSCException;
	
	public boolean downLoadFileDir(String remoteDir,String localDir,final String fileFilter[]) throws TWFSCException;
	
	public boolean downLoadFile(List<String> remoteFilePathList,String localFileDirPath)throws TWFSCException;
	
	public void chdir(String path)throws TWFSCException;
	
	public void setPassive(boolean isPassive);
	
	public boolean moveFile(String fileName,String newFileName)throws TWSMBUtilException;
	
	public boolean removeFile(String remotePath)throws TWFSCException;
	
	public boolean removeFileDir(String remoteDir)throws TWFSCException;

	boolean renameFile(String oldpath, String newpath) throws TWFSCException;
	boolean exists(String path) throws TWFSCException;
	
	boolean logout()throws TWFTPException;
}
