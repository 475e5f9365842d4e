package com.symelio.twutil.net.fileserverclient;

import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.file.TWFileUtilInter;

import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 简述：ftp连接类<br>
 */
public class TWFtpClient implements TWFileServerClient {
	private FTPClient mFTPClient;
	private String ftpBasePath;
	private String currentPath;
	private String prePath;

	private TWFileUtil mFileUtil = new TWFileUtil();

	private List<FileInfo> fileList;

	/**
	 * 获取一个连接到指定ftp的实例
	 */
	public static TWFtpClient getInstance(String ip, int port, String userName, String passwd, String unicode)
			throws TWFTPException {
		TWFtpClient mTwFtpClient = new TWFtpClient();
		boolean result = mTwFtpClient.connect(ip, port, userName, passwd, unicode);
		if (result) {
			return mTwFtpClient;
		} else {
			return null;
		}
	}

	private TWFtpClient() {

	}

	// **************************公共方法***************************************************/
	@Override
	public boolean connect(String ip, int port, String userName, String passwd, String unicode) throws TWFTPException {
		boolean result = false;
		try {
			mFTPClient = new FTPClient();
			mFTPClient.connect(ip, port);
			mFTPClient.login(userName, passwd);
			// Binary mode transfers file bytes unchanged.
			mFTPClient.setType(FTPClient.TYPE_BINARY);
			// "-----" means keep the library's default charset.
			if (!"-----".equals(unicode)) {
				try {
					mFTPClient.setCharset(unicode);
				} catch (Exception e) {
					throw new TWFTPException(e.getMessage());
				}
			}
			// The login directory becomes the base for resolving relative paths.
			ftpBasePath = mFTPClient.currentDirectory();
			currentPath = mFTPClient.currentDirectory();
			prePath = mFTPClient.currentDirectory();
			result = true;
		} catch (Exception e) {
			// Cleared so isLogin reports false after a failed connect.
			mFTPClient = null;
			throw new TWFTPException(e.getMessage());
		}

		return result;

	}

	@Override
	public void chdir(String path) throws TWFTPException {
		try {
			path = updateFileName(path);
			currentPath = mFTPClient.currentDirectory();
			prePath = mFTPClient.currentDirectory();
			mFTPClient.changeDirectory(path);

		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
	}

	@Override
	public boolean createDirectory(String path) throws TWFTPException {
		boolean result = false;

		try {
			path = updateFileName(path);
			mFTPClient.createDirectory(path);
			result = true;
		} catch (Exception e) {
			// Recursion walks up one path segment at a time until the path is empty or "/".
			try {
				if (path.length() > 0 && !"/".equals(path)) {
					String temp_path = path;
					if (temp_path.endsWith("/")) {
						temp_path = temp_path.substring(0, temp_path.length());
					}

					// create the parent directory first, then retry this one
					if (!createDirectory(path.substring(0, path.lastIndexOf("/"))) || !createDirectory(path)) {
						throw new TWFTPException(e.getMessage());
					}
				}
			} catch (Exception e1) {
				throw new TWFTPException(e1.getMessage());
			}
		}
		return result;
	}

	@Override
	public boolean downLoadFile(String source, String destination) throws TWFTPException {
		boolean result = false;
		OutputStream os = null;

		try {
			source = updateFileName(source);

			// The destination must contain "/". Otherwise lastIndexOf gives -1, substring throws,
			// and the error surfaces as TWFTPException.
			String dir = destination.substring(0, destination.lastIndexOf("/"));

			// 创建本地目录
			File fileDir = new File(dir);
			File file = new File(destination);
			if (!fileDir.exists()) {
				boolean b = fileDir.mkdirs();
				if (!b) {
					throw new TWFTPException("创建本地目录失败");
				}

			} else if (!fileDir.isDirectory()) {
				throw new TWFTPException("本地已经存在" + fileDir.getAbsolutePath() + ",它不是一个目录！");
			}

			os = new FileOutputStream(file);

			mFTPClient.download(source, os, 0L, null);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {

				}
			}

		}

		return result;
	}

	@Override
	public boolean downLoadFile(List<String> files, String destination) throws TWFTPException {
		boolean result = false;

		if ((files != null) && (files.size() >= 1) && (destination != null)) {
			for (String fileName : files) {
				String tempFileName = getFileName(fileName);
				// Stops at the first entry with no name after its last "/" (for example "a/b/"),
				// skipping it and every later entry.
				if ("".equals(tempFileName)) {
					break;
				}

				downLoadFile(fileName, destination + "/" + tempFileName);
			}

		} else {
			return result;
		}

		return result;
	}

	@Override
	public boolean downLoadFileDir(String source, String destination, String[] filter) throws TWFTPException {
		boolean result = false;

		source = updateFileName(source);
		dirPath(source, false, true, null, null);
		if ((fileList != null) && (fileList.size() > 0)) {
			// Recursive calls reassign fileList, but this loop keeps iterating the list fetched
			// above.
			for (FileInfo file : fileList) {
				if ("1".equals(file.getType())) {
					String newPath = file.getRealName().replace(source, "");
					downLoadFileDir(file.getRealName(), checkLocalPath(destination, destination + "/" + newPath),
							filter);
				} else {
					if (filter != null) {
						if (mFileUtil.checkFileNameWithFilter(filter, file.getFileName())) {
							downLoadFile(file.getNewname(), checkLocalPath(destination,
									destination + File.separator + file.getFileName()));
						}
					} else {
						downLoadFile(file.getNewname(),
								checkLocalPath(destination, destination + File.separator + file.getFileName()));
					}
				}
			}

			result = true;
		} else {
			return result;
		}

		return result;
	}

	@Override
	public boolean exists(String source) {
		boolean result = false;
		try {
			source = updateFileName(source);
			// MDTM is used as an existence probe. Any failure, including a missing file or a
			// server without MDTM, yields false.
			mFTPClient.modifiedDate(source);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List<FileInfo> getFileInfos(String path) throws TWFTPException {
		fileList = new ArrayList<FileInfo>();
		dirPath(path, true, false, null, null);

		return fileList;
	}

	@Override
	public boolean isLogin() {
		boolean result = false;
		if (mFTPClient != null) {
			result = mFTPClient.isConnected();
		}
		return result;
	}

	@Override
	public boolean logout() throws TWFTPException {
		boolean result = false;
		if (mFTPClient != null) {
			try {
				mFTPClient.disconnect(true);
				result = true;
			} catch (Exception e) {
				throw new TWFTPException(e.getMessage());
			}
		}

		return result;
	}

	@Override
	public boolean moveFile(String source, String destination) {
		return false;
	}

	@Override
	public boolean removeFile(String source) throws TWFTPException {
		boolean result = false;

		if ((source == null) || ("".equals(source.trim()))) {
			throw new TWFTPException("地址无效：" + source);
		}

		try {
			source = updateFileName(source);
			mFTPClient.deleteFile(source);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}

		return result;
	}

	@Override
	public boolean removeFileDir(String source) throws TWFTPException {
		boolean result = false;
		if ((source == null) || ("".equals(source.trim()))) {
			throw new TWFTPException("地址无效：" + source);
		}

		try {
			// Contents are deleted before the directory itself, so the directory is empty by the
			// time deleteDirectory runs.
			source = updateFileName(source);
			dirPath(source, false, true, null, null);
			if ((fileList != null) && (fileList.size() > 0)) {
				// This loop holds the list from the dirPath call above. Nested calls to
				// removeFileDir reassign fileList without disturbing it.
				for (FileInfo file : fileList) {
					if ("0".equals(file.getType())) {
						removeFile(file.getRealName());
					} else if ("1".equals(file.getType())) {
						removeFileDir(file.getRealName());
					}
				}
			}
			mFTPClient.deleteDirectory(source);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
		return result;
	}

	@Override
	public boolean renameFile(String source, String newFileName) throws TWFTPException {
		boolean result = false;
		try {
			mFTPClient.rename(source, newFileName);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
		return result;
	}

	@Override
	public void setPassive(boolean passive) {
		mFTPClient.setPassive(passive);

	}

	@Override
	public boolean upLoadFile(String source, String destination) throws TWFTPException {
		boolean result = false;
		if (source == null || destination == null) {
			return result;

		}

		File file = new File(source);
		try {
			destination = updateFileName(destination);
			if (file.exists() && !file.isDirectory()) {

				if (destination.length() > 0) {
					try {
						// Upload goes into the current remote directory under the local file's
						// name. The target is therefore entered first, and created if entering it
						// fails. The session is left in that directory afterwards.
						chdir(destination);
					} catch (Exception e) {
						createDirectory(destination);
						chdir(destination);
					}

				}
				mFTPClient.upload(file);
				result = true;
			} else {
				return result;
			}

		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}

		return result;
	}

	@Override
	public boolean upLoadFileDir(String source, String destination, String[] filter) throws TWFTPException {
		if (source == null || destination == null) {
			return false;

		}
		File file = new File(source);
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null && files.length > 0) {
				for (File mFile : files) {
					destination = updateFileName(destination);
					if (mFile.isFile()) {
						if (filter != null) {
							if (mFileUtil.checkFileNameWithFilter(filter, mFile.getName())) {
								upLoadFile(mFile.getAbsolutePath(), destination);
							}
						} else {
							upLoadFile(mFile.getAbsolutePath(), destination);
						}
					} else if (mFile.isDirectory()) {
						// The relative part keeps its leading separator. Source "/home/u/t", child
						// "/home/u/t/sub" and destination "/r" give "/r//sub", which
						// updateFileName collapses to "/r/sub".
						String tempDes = destination + File.separator + mFile.getPath().replace(source, "");

						upLoadFileDir(mFile.getPath(), tempDes, filter);
					}
				}
			}
		}

		return true;
	}

	@Override
	public boolean upLoadFiles(List<String> files, String destination) throws TWFTPException {
		boolean result = false;
		if (files == null || files.size() < 1) {
			return false;
		}
		try {
			for (String fileName : files) {
				upLoadFile(fileName, destination);
			}
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}

		result = true;
		return result;
	}

	// **************************内部方法***************************************************/
	private String updateFileName(String fileName) {
		if (fileName.length() > 1) {
			if ((fileName.lastIndexOf("/") + 1) == fileName.length()) {
				fileName = fileName.substring(0, fileName.length() - 1);
			}
		}
		fileName = fileName.replaceAll("//", "/");

		if (!fileName.startsWith("/")) {
			fileName = currentPath + "/" + fileName;
		}
		return fileName;
	}

	/**
	 * Both paths are canonicalized before comparing, so ".." segments are resolved first. The
	 * prefix ends with a separator so that "/data/out2" is not accepted as lying under
	 * "/data/out".
	 */
	private String checkLocalPath(String baseDir, String localPath) throws TWFTPException {
		try {
			String basePath = new File(baseDir + File.separator).getCanonicalPath();
			String targetPath = new File(localPath).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
				throw new TWFTPException("本地路径无效：" + localPath);
			}
		} catch (IOException e) {
			throw new TWFTPException(e.getMessage());
		}
		return localPath;
	}

	private boolean isNull(String text) {
		boolean result = false;
		if (text == null || "".equals(text.trim())) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns "" for null or blank input, for paths without "/", and for paths ending in "/". For
	 * example, "/a/b.txt" gives "b.txt".
	 */
	private String getFileName(String path) {
		String name = "";
		if (!isNull(path)) {
			if (path.length() > 0 && path.contains("/")) {
				int index = path.lastIndexOf("/");
				if ((index + 1) < path.length()) {
					name = path.substring(index + 1, path.length());
				}
			}
		}
		return name;
	}

	private void dirPath(String path, boolean isLoop, boolean initList, List<String> suffix, Long fileMaxSize)
			throws TWFTPException {
		// fileList is replaced with a new list, never cleared. Callers keep looping over the old
		// list while their recursive calls start fresh ones. Recursive calls here pass false, so a
		// whole tree collects into one list.
		if (initList) {
			fileList = new ArrayList<FileInfo>();
		}
		try {
			path = updateFileName(path);
			FTPFile[] files = mFTPClient.list(path);
			if (files.length == 0)
				return;
			for (FTPFile file : files) {

				// Links are skipped entirely. "." and ".." are skipped so the walk does not
				// descend into itself or its parent.
				if (file.getType() == FTPFile.TYPE_LINK) {
					continue;
				} else if (file.getType() == FTPFile.TYPE_DIRECTORY) {
					if (!file.getName().equals(".") && !file.getName().equals("..")) {
						FileInfo fileInfo = getFileInfoFormFTPFile(file, path);
						fileList.add(fileInfo);
						if (isLoop) {
							dirPath(path.endsWith("/") ? path + file.getName() : path + "/" + file.getName(), isLoop,
									false, suffix, fileMaxSize);
						}
					}
				} else {

					// Suffix and size filters apply only to files. Directories are always listed.
					// An extension must match a list entry exactly, and a file of exactly
					// fileMaxSize is kept.
					if (suffix != null && suffix.size() > 0) {
						TWFileUtilInter twFileUtil = new TWFileUtil();
						String ext = twFileUtil.getFileExt(file.getName());
						int index = suffix.indexOf(ext);
						if (index == -1) {
							continue;
						}
					}

					if (fileMaxSize != null) {
						if (file.getSize() > fileMaxSize) {
							continue;
						}
					}

					FileInfo fileInfo = getFileInfoFormFTPFile(file, path);
					System.out.println(fileInfo.getRealName());
					fileList.add(fileInfo);
				}
			}
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage() + "读取" + path + "失败" + "------");
		}
	}

	@Override
	public List<FileInfo> getFileInfoList(String path, boolean isLoop, List<String> suffix, Long fileMaxSize)
			throws TWFTPException {
		dirPath(path, isLoop, true, suffix, fileMaxSize);

		return fileList;
	}

	/**
	 * newname always inserts "/", while realName avoids doubling it. With path "/" and name "a",
	 * newname is "//a" and realName is "/a". Type "1" marks a directory and "0" anything else.
	 */
	private FileInfo getFileInfoFormFTPFile(FTPFile ftpFile, String path) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setFileName(ftpFile.getName());
		fileInfo.setPath(path);
		fileInfo.setCommitDate(ftpFile.getModifiedDate());
		fileInfo.setSize(ftpFile.getSize() + "");
		fileInfo.setType(ftpFile.getType() == FTPFile.TYPE_DIRECTORY ? "1" : "0");
		fileInfo.setNewname(path + "/" + fileInfo.getFileName());
		fileInfo.setRealName((path.endsWith("/") ? path : path + "/") + fileInfo.getFileName());

		return fileInfo;
	}

	public static void main(String[] args) {
		try {
			TWFileServerClient client = TWFtpClient.getInstance("192.168.7.152", 21, "demo_user", "PASSWORD_PLACEHOLDER", "GBK");

			try {
				client.upLoadFileDir("/home/demo_user/test222", "test4", null);
			} catch (TWFSCException e) {
				e.printStackTrace();
			}
		} catch (TWFTPException e) {

			e.printStackTrace();
		}

	}
}
