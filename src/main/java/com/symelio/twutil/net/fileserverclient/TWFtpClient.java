/*
 * Wraps an ftp4j FTPClient to implement TWFileServerClient. connect logs in, switches to binary
 * mode and records the login directory, and most other calls depend on that connection. Most
 * remote paths go through updateFileName, which makes them absolute against currentPath; chdir and
 * upLoadFile move currentPath, so later relative paths resolve elsewhere. The two dirPath
 * overloads fill the shared fileList field, which getFileInfoList, downLoadFileDir and
 * removeFileDir then read. The directory transfer and delete methods recurse through themselves
 * one level at a time, and local download targets pass through localPathInside so that names
 * coming from the server cannot lead outside the chosen local folder.
 */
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

public class TWFtpClient implements TWFileServerClient {

	/**
	 * Created anew by each connect and set back to null when connect fails, so calls that use it
	 * fail before a successful connect.
	 */
	private FTPClient mFTPClient;
	// 文件列表缓存
	private List<FileInfo> fileList;
	// 当前工作目录路径
	private String currentPath;
	// 上一个路径信息
	private String prePath;
	// 登录后的初始目录
	private String ftpBasePath;
	/**
	 * Checks file names against the suffix filter in upLoadFileDir and downLoadFileDir.
	 */
	private TWFileUtil mFileUtil = new TWFileUtil();
	/**
	 * 获取一个新的实例
	 * 获取一个连接到指定ftp的实例
	 */
	public static TWFtpClient getInstance(String ip,int port,String userName,String passwd,String unicode) throws TWFTPException{
		// The constructor is private, so instances come only from here, already connected.
		TWFtpClient mTwFtpClient= new TWFtpClient();
		boolean result = mTwFtpClient.connect(ip, port, userName, passwd, unicode);
		// connect either returns true or throws, so a failed connection surfaces as
		// TWFTPException.
		return  result? mTwFtpClient : null;
	}
	
	/**
	 * 默认的TWFtpClient构造函数
	 */
	private TWFtpClient(){
	}

	// **************************公共方法***************************************************/
	@Override
	public boolean connect(String ip, int port, String userName, String passwd,String unicode) throws TWFTPException {
		boolean result = false;
		try {
			mFTPClient = new FTPClient();
			mFTPClient.connect(ip, port);// 连接到ftp服务器
			mFTPClient.login(userName, passwd);// 登陆到ftp服务器
			mFTPClient.setType(FTPClient.TYPE_BINARY);
			// 处理非英文命名的文件
			if (!"-----".equals(unicode)) {
				try {
					mFTPClient.setCharset(unicode);
				} catch (Exception e) {
					throw new TWFTPException(e.getMessage());
				}
			}
			// The login directory becomes the base, current and previous path at once, so relative
			// paths given right after login resolve against it.
			ftpBasePath = mFTPClient.currentDirectory();
			currentPath = mFTPClient.currentDirectory();
			prePath = mFTPClient.currentDirectory();
			// 连接成功
			result = true;
		} catch (Exception e) {
			// A connection made before the failure, such as a refused login, is closed; clearing
			// the client makes isLogin report false after a failed connect.
			try {
				if (mFTPClient.isConnected()) {
					mFTPClient.disconnect(false);
				}
			} catch (Exception e1) {
			}
			mFTPClient = null;
			throw new TWFTPException(e.getMessage());
		}
		return result;
	}

	@Override
	public void chdir(String path) throws TWFTPException {
		try {
			// Resolved before the change, so a relative argument is taken against the old
			// directory; with currentPath "/data", chdir("in") moves to "/data/in".
			path = updateFileName(path);
			// prePath keeps the directory in effect before the change, currentPath the new one.
			prePath = mFTPClient.currentDirectory();
			mFTPClient.changeDirectory(path);
			// Read back from the server rather than copied from the argument, so currentPath holds
			// the form the server reports.
			currentPath = mFTPClient.currentDirectory();
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
	}

	@Override
	public boolean createDirectory(String path) throws TWFTPException {
		boolean result = false;
		try {
			// 文件路径处理
			path = updateFileName(path);

			mFTPClient.createDirectory(path);
			result = true;
		} catch (Exception e) {
			// On failure an existing directory counts as success; otherwise the parent is created
			// recursively, then this level. Trace: creating "/a/b/c" with only "/" present fails,
			// the recursion reaches "/a", which succeeds, then "/a/b" and finally "/a/b/c" are
			// created on the way back. A path whose only "/" is at index 0, such as "/a", returns
			// false when its creation fails.
			try{
				// 目录已存在
				if(exists(path)){
					return true;
				}
				if(path.lastIndexOf("/")>0){
					// 递归创建上级路径，再创建本级
					createDirectory(path.substring(0, path.lastIndexOf("/")));
					mFTPClient.createDirectory(path);
					result = true;
				}
			}catch(Exception e1){
				throw new TWFTPException(e1.getMessage());
			}
		}
		return result;
	}

	/**
	 * 单文件下载，可覆盖
	 * */
	@Override
	public boolean downLoadFile(String source, String destination)
			throws TWFTPException {
		boolean result = false;
		OutputStream os = null;
		try {
			// Only the remote path is resolved. destination is local and must contain "/", since
			// its parent folder is cut at the last "/"; without one, substring throws and the
			// error surfaces as TWFTPException.
			source = updateFileName(source);
			// 创建目录
			String dir = destination.substring(0, destination.lastIndexOf("/"));
			File file_dir = new File(dir);
			File file = new File(destination);

			// 判断本地是否存在该目录，不存在则创建该目录
			if (!file_dir.exists()) {
				boolean created = file_dir.mkdirs();
				if (!created) {
					throw new TWFTPException("创建本地目录失败");
				}
				// 如果本地存在改名字的目录，但它不是一个目录，则抛出异常
			} else if (!file_dir.isDirectory()) {
				throw new TWFTPException("本地已经存在" + file_dir.getAbsolutePath()
						+ "," + "它不是一个目录！");
			}
			// 下载文件
			os = new FileOutputStream(file);

			// Offset 0 fetches the whole file, and the null listener means no progress callbacks.
			mFTPClient.download(source, os, 0, null);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new TWFTPException(e.getMessage());
		} finally {
			// Closed in finally so the local file handle is released even when the transfer fails.
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * 多文件下载，可覆盖
	 * */
	@Override
	public boolean downLoadFile(List<String> files, String destination)
			throws TWFTPException {
		boolean result = false;
		// 数据验证
		if (files == null || files.size() < 1 || destination == null) {
			return result;
		}
		String tempFileName;
		for (String fileName : files) {
			tempFileName = getFileName(fileName);
			// A path that yields an empty name (no "/" or a trailing "/") ends the whole loop, so
			// later entries are skipped and true is still returned. A failure on any single file
			// throws out of the loop.
			if ("".equals(tempFileName)) {
				break;
			}
			// Each file lands directly in destination under its remote base name; "/in/a.txt" with
			// destination "/tmp" gives "/tmp/a.txt".
			downLoadFile(fileName, destination + "/" + tempFileName);
		}
		result = true;
		return result;
	}

	/**
	 * 多目录层次下载
	 * @param filter: 文件后缀名，为null表示不筛选，不为null表示筛选
	 * */
	@Override
	public boolean downLoadFileDir(String source, String destination,
			String[] filter) throws TWFTPException {
		boolean result = false;
		source = updateFileName(source);
		// 获取所有文件
		dirPath(source, false, true, null, null);
		if (fileList == null || fileList.size() <= 0) {
			return result;
		}
		String newPath;
		// The loop keeps the list it started with, so recursive calls that reassign fileList do
		// not disturb it.
		for (FileInfo file : fileList) {
			if ("1".equals(file.getType())) {// 目录运行工具自身递归
				// Trace: source "/data" and subdirectory "/data/sub" give newPath "/sub", so its
				// contents go to destination + "//sub", which localPathInside checks to stay under
				// destination.
				newPath = file.getRealName().replace(source, "");
				downLoadFileDir(file.getRealName(), localPathInside(destination, "/", newPath), filter);
			} else {
				if (filter != null) {
					// 文件后缀名不在筛选列表中的都忽略掉
					if (mFileUtil.checkFileNameWithFilter(filter, file.getFileName())) {
						// The remote file is fetched by its full path, while the local name is
						// checked so that a server-supplied name such as "../x" is refused.
						downLoadFile(file.getNewname(), localPathInside(destination, File.separator, file.getFileName()));
					}
				}else{
					downLoadFile(file.getNewname(), localPathInside(destination, File.separator, file.getFileName()));
				}
			}
		}
		result = true;
		return result;
	}

	@Override
	public boolean exists(String source) {
		boolean result = false;
		try {
			source = updateFileName(source);
			// A successful modification-date query is taken as proof that the path exists; any
			// failure, including no connection, gives false.
			mFTPClient.modifiedDate(source);
			result = true;
		} catch (Exception e) {
			// 不做异常处理
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List<FileInfo> getFileInfos(String path) throws TWFTPException {
		// The list is created here because the call below passes initList false. fileMaxSize 0L
		// selects the primitive overload, where 0 means no size limit, so only files from all
		// subdirectories are returned.
		fileList = new ArrayList<FileInfo>();
		dirPath(path, true, false, null,0L);
		return fileList;
	}

	@Override
	public FileInfo getFileInfo(String fileName) throws TWFSCException {
		try {
			fileName = updateFileName(fileName);
			FTPFile[] files = mFTPClient.list(fileName);
			// An empty listing gives null, and so does a first entry that is not a plain file.
			if (files.length == 0) {
				return null;
			}
			FTPFile file = files[0];
			// 检查是否是文件，不是则返回
			if (file.getType() != FTPFile.TYPE_FILE) {
				return null;
			}
			// The resolved name starts with "/", so the cut works: "/a/b.txt" gives path "/a",
			// while "/b.txt" gives "", which getFileInfoFormFTPFile turns back into "/b.txt".
			String path = fileName.substring(0, fileName.lastIndexOf("/"));
			FileInfo fileInfo = getFileInfoFormFTPFile(file, path);
			return fileInfo;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage() + "读取文件["
					+ fileName + "]失败" + "------");
		}
	}

	@Override
	public boolean isLogin() {
		boolean result = false;
		if(mFTPClient != null){
			// Reports only the connection state and does not check the login.
			result=mFTPClient.isConnected();
		}
		return result;
	}

	@Override
	public boolean logout() throws TWFTPException {
		boolean result = false;
		if (mFTPClient != null) {
			try {
				// Passing true sends QUIT to the server before closing.
				mFTPClient.disconnect(true);// 退出ftp的连接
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
		// Blank input is rejected before resolving, since updateFileName would turn "" into
		// currentPath + "/".
		if (source == null || "".equals(source.trim())) {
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

	/***
	 * 删除source路径指向的目录
	 * @throws TWFTPException
	 * */
	@Override
	public boolean removeFileDir(String source) throws TWFTPException {
		boolean result = false;
		if (source == null || "".equals(source.trim())) {
			throw new TWFTPException("地址无效：" + source);
		}
		try {
			source = updateFileName(source);
			// 先清空目录下的所有文件
			dirPath(source, false, true, null, null);
			if (fileList != null && fileList.size() > 0) {
				for (FileInfo file : fileList) {
					if ("0".equals(file.getType())) {// 删除文件
						removeFile(file.getRealName());
					} else if ("1".equals(file.getType())) {
						removeFileDir(file.getRealName());
					}
				}
			}
			// Runs last, after every entry below the directory has been removed.
			mFTPClient.deleteDirectory(source);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
		return result;
	}

	@Override
	public boolean renameFile(String source, String newFileName)
			throws TWFTPException {
		boolean result = false;
		try {
			// Unlike the other methods, both names go to the server as given, so relative names
			// resolve in the server's working directory.
			mFTPClient.rename(source, newFileName);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
		return result;
	}
	
	@Override
	public void setPassive(boolean passive){
		// Needs a prior connect, because mFTPClient is created there.
		mFTPClient.setPassive(passive);
	}

	@Override
	public boolean upLoadFile(String source, String destination)
			throws TWFTPException {
		boolean result = false;
		File file;
		// Null arguments, a missing local file and a local directory all give false without any
		// transfer.
		if (source == null || destination == null) {
			return result;
		}
		file = new File(source);
		try {
			destination = updateFileName(destination);
			if (!file.exists()) {
				return result;
			}

			// 只上传文件，忽略目录
			if (file.isDirectory()) {
				return result;
			}

			// 切换工作目录
			if (destination.length() > 0) {
				try {
					chdir(destination);
				} catch (Exception e) {
					createDirectory(destination);
					chdir(destination);

				}
			}
			// 上传文件
			mFTPClient.upload(file);
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
		return result;

	}

	/**
	 * source: 指定的本地路径目录 destination: 远程服务器路径目录; filter: 文件筛选列表字符串 eg: new
	 * String[]{"dat","xml","txt"}= ["dat","xml","txt"]
	 * */
	@Override
	public boolean upLoadFileDir(String source, String destination,
			String[] filter) throws TWFTPException {
		if (source == null || destination == null) {
			return false;
		}
		File file = new File(source);
		File[] files;
		String tempDes;
		// A source that is not a directory does nothing and still returns true.
		if (file.isDirectory()) {
			files = file.listFiles();
			if (files == null || files.length <= 0) {
				return true;
			}
			for (File mFile : files) {
				// destination = 远程文件目录;
				destination = updateFileName(destination);
				if (mFile.isFile()) {
					if (filter != null) {
						if (mFileUtil.checkFileNameWithFilter(filter, mFile.getName())) {
							upLoadFile(mFile.getAbsolutePath(), destination);
						}
					} else {
						upLoadFile(mFile.getAbsolutePath(), destination);
					}
				} else if (mFile.isDirectory()) {// 目录运行工具自身递归
					// Trace on a system with "/" as separator: source "/home/u/t" and subfolder
					// "/home/u/t/x" give "/x", so tempDes is destination + "//x", which
					// updateFileName collapses to a single "/".
					tempDes = destination + File.separator
							+ mFile.getPath().replace(source, "");
					upLoadFileDir(mFile.getPath(), tempDes, filter);
				}
			}
		}
		return true;
	}

	@Override
	public boolean upLoadFiles(List<String> files, String destination)
			throws TWFTPException {
		boolean result = false;
		try {
			// 数据验证
			if (files == null || files.size() < 1) {
				return result;
			}
			// resolved once: each upload changes into the folder
			destination = updateFileName(destination);
			for (String filePath : files) {
				upLoadFile(filePath, destination);
			}
			result = true;
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage());
		}
		return result;
	}

	/**
	 * 处理ftp文件命名路径
	 * 
	 * @param fileName
	 * @return newName 返回为“/”形式路径,如果是目录末尾则无。
	 * */
	// **************************内部方法***************************************************/
	private String updateFileName(String fileName) {
		// 如果最后是分隔符"/"，去掉
		if (fileName.length() > 1
				&& fileName.lastIndexOf("/") + 1 == fileName.length()) {
			// "/a/b/" becomes "/a/b"; the length check leaves the root "/" as it is.
			fileName = fileName.substring(0, fileName.length() - 1);
		}
		// Collapses doubled separators, so "/a//b" becomes "/a/b".
		fileName = fileName.replaceAll("//", "/");
		if (!fileName.startsWith("/") ) {// 如果不是以"/"开头则加上currentPath才组成完整路径
			// Trace: currentPath "/home/u" and "docs" give "/home/u/docs".
			fileName = currentPath + "/" + fileName;
		}
		return fileName;
	}

	/**
	 * 拼接本地路径，并确认结果位于destination目录之内
	 * */
	private String localPathInside(String destination, String separator, String name) throws TWFTPException {
		String target = destination + separator + name;
		String basePath;
		String targetPath;
		try {
			// Canonical forms resolve ".." and links, so the prefix test compares real locations.
			basePath = new File(destination + File.separator).getCanonicalPath();
			targetPath = new File(target).getCanonicalPath();
		} catch (IOException e) {
			throw new TWFTPException(e.getMessage());
		}
		// The trailing separator keeps a sibling such as "/tmp/outx" from passing for "/tmp/out".
		// Example: destination "/tmp/out" and name "../x" resolve to "/tmp/x", which fails the
		// check.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if (!targetPath.startsWith(prefix)) {
			throw new TWFTPException("地址无效：" + name);
		}
		// The joined path is returned as built, not in canonical form.
		return target;
	}

	private String checkLocalPath(String baseDir, String localPath) throws TWFTPException {
		try {
			String basePath = new File(baseDir + File.separator).getCanonicalPath();
			String targetPath = new File(localPath).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// Unlike localPathInside, the base folder itself is accepted as well as anything below
			// it.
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
	 * 获取文件名，剔除目录信息
	 * Returns "" for null or blank input, for paths without "/", and for paths ending in "/". For
	 * example, "/a/b.txt" gives "b.txt".
	 */
	private String getFileName(String path) {
		String name = "";
		if (!isNull(path) && path.length() > 0) {
			if (!path.contains("/")) {
				return name;
			}
			int index = path.lastIndexOf("/");
			if (index + 1 < path.length()) {
				name = path.substring(index + 1, path.length());
			}
		}
		return name;
	}

	/**
	 * 获取指定目录下的的文件列表
	 * @param path :文件存放的根目录
	 * @param isLoop: 是否递归搜索子目录
	 * @param initList: 是否初始化文件列表： true 初始化新列表 ； false 在原有列表上新增；
	 *  
	 * */
	private void dirPath(String path, boolean isLoop, boolean initList, List<String> suffix,long fileMaxSize)
			throws TWFTPException {
		FTPFile[] files;
		FileInfo fileInfo;
		// With initList false, recursive calls add to the list the top call created.
		if (initList) {
			fileList = new ArrayList<FileInfo>();
		}
		try {
			path = updateFileName(path);
			files = mFTPClient.list(path);
			if (files.length == 0) {
				return;
			}
			for (FTPFile file : files) {
				// Links are skipped, so they are neither listed nor followed.
				if (file.getType() == FTPFile.TYPE_LINK) {
					continue;
				}
				if (file.getType() == FTPFile.TYPE_DIRECTORY) {
					if (file.getName().equals(".")
							|| file.getName().equals("..")) {
						continue;
					}
					// Directories are never added to the list here; they are only walked into when
					// isLoop is set.
					if (isLoop) {
						// 递归获取子目录
						dirPath(path.endsWith("/") ? path + file.getName()
								: path + "/" + file.getName(), isLoop, false,
								suffix,fileMaxSize);
					}
				} else {
					if (suffix != null && suffix.size() > 0) {
						TWFileUtilInter twFileUtil = new TWFileUtil();
						String ext = twFileUtil.getFileExt(file.getName());
						// The extension matches a suffix entry written bare, with a leading "." or
						// with "*.".
						if (suffix.indexOf(ext) != -1 || suffix.indexOf("."+ext)!=-1|| suffix.indexOf("*."+ext)!=-1) {
							// 后缀在列表中，继续处理
						} else {
							continue;
						}
					}
					// A value of 0 means no size limit; otherwise files larger than fileMaxSize
					// are dropped.
					if(fileMaxSize != 0 && file.getSize()> fileMaxSize){
						continue;
					}
					fileInfo = getFileInfoFormFTPFile(file, path);
					// 添加文件信息到新的文件列表中
					fileList.add(fileInfo);
				}
			}
		} catch (Exception e) {
			// Nested failures are wrapped again at each level, so the message carries the path of
			// every enclosing directory.
			throw new TWFTPException(e.getMessage() + "读取" + path + "失败"
					+ "------");
		}
	}

	/**
	 * Unlike the primitive overload, directories are added (type "1") before being walked into,
	 * suffixes must equal the extension exactly, and a null fileMaxSize means no size limit.
	 */
	private void dirPath(String path, boolean isLoop, boolean initList, List<String> suffix, Long fileMaxSize)
			throws TWFTPException {
		if (initList) {
			fileList = new ArrayList<FileInfo>();
		}
		try {
			path = updateFileName(path);
			FTPFile[] files = mFTPClient.list(path);
			if (files.length == 0)
				return;
			for (FTPFile file : files) {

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
					// Prints each listed file's full path to standard output.
					System.out.println(fileInfo.getRealName());
					fileList.add(fileInfo);
				}
			}
		} catch (Exception e) {
			throw new TWFTPException(e.getMessage() + "读取" + path + "失败" + "------");
		}
	}

	/**
	 * 获取指定的文件列表 path 不为null时只接受目录["如果是文件会出错"]
	 * */
	@Override
	public List<FileInfo> getFileInfoList(String path, boolean isLoop, List<String> suffix,long fileMaxSize) throws TWFTPException {
		// A primitive long selects the overload that returns files only.
		dirPath(path, isLoop, true, suffix, fileMaxSize);
		return fileList;
	}

	@Override
	public List<FileInfo> getFileInfoList(String path, boolean isLoop, List<String> suffix, Long fileMaxSize)
			throws TWFTPException {
		// A Long selects the overload that also returns directories.
		dirPath(path, isLoop, true, suffix, fileMaxSize);

		return fileList;
	}

	/**
	 * 将FTPFile格式的信息转化为FileInfo格式信息
	 * Type "1" marks a directory and "0" anything else.
	 */
	private FileInfo getFileInfoFormFTPFile(FTPFile ftpFile, String path) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setFileName(ftpFile.getName());
		fileInfo.setPath(path);
		fileInfo.setCommitDate(ftpFile.getModifiedDate());
		fileInfo.setSize(ftpFile.getSize() + "");
		fileInfo.setType(ftpFile.getType()==FTPFile.TYPE_DIRECTORY?"1":"0");
		// 下载用名称：path + 文件名
		fileInfo.setNewname((path.endsWith("/")?path:path+"/") + fileInfo.getFileName());
		fileInfo.setRealName((path.endsWith("/")?path:path+"/") + fileInfo.getFileName());
		return fileInfo;
	}

	public static void main(String[] args){
		try {
			// Shows the call order: connect with GBK names, then upload a local folder tree to
			// "test4", relative to the login directory.
			TWFileServerClient client = getInstance("192.168.7.152", 21, "ftpuser", "<password>", "GBK");
			try {
				client.upLoadFileDir("/home/user/test222", "test4", null);
			} catch (TWFSCException e) {
				e.printStackTrace();
			}
		} catch (TWFTPException e) {
			e.printStackTrace();
		}
	}
}
