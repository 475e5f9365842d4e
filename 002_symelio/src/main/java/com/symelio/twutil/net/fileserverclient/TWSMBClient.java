package com.symelio.twutil.net.fileserverclient;

import com.symelio.twutil.file.TWFileUtil;
import com.symelio.twutil.file.TWFileUtilInter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jcifs.smb.NtlmPasswordAuthentication;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileInputStream;
import jcifs.smb.SmbFileOutputStream;

/**
 * SMB工具类
 */
public class TWSMBClient implements TWFileServerClient {
	private TWFileUtil twFileUtil;
	private SmbFile mSmbFile;
	private String SMB_URL_HEAD = "smb://";
	private String serverIp;
	private int port;
	private String userName;
	private String passwd;
	private String baseDir;

	public static void main(String[] args) {
		TWSMBClient t = null;
		try {
			t = new TWSMBClient("192.168.1.240", 445, "demo_user", "PASSWORD",
					"研发中心/");
			t.upLoadFileDir("/home/demo/test", "ftp4j/", null);
		} catch (TWSMBUtilException ex) {
			ex.printStackTrace();
		}
	}

	
	@Override
	public void chdir(String path) throws TWSMBUtilException {
		if (path == null) {
			throw new TWSMBUtilException(path + "  不是有效的目录");
		}
		path = checkPath(path);

		// Reconnecting replaces baseDir with the resolved path, so later relative paths resolve
		// under this directory.
		connect(serverIp, port, userName, passwd, null, path);
		
	}

	private String checkPath(String path) {
		if(!path.startsWith("/") && !path.startsWith(SMB_URL_HEAD)) {
              path = baseDir + File.separator + path;
		}
		return path;
	}

	/**
	 * Connects before the file utility is created, so a malformed URL fails construction and no
	 * client instance exists.
	 */
	public TWSMBClient(String server, int port, String userName,
			String passwd, String dir) throws TWSMBUtilException {
		connect(server, port, userName, passwd, null, dir);
		twFileUtil = new TWFileUtil();
	}

	
	public boolean connect(String server, int port, String userName,
			String passwd, String unicode, String dir)
			throws TWSMBUtilException {
		boolean result = false;
		try {
			// The URL is built from server and dir only; port and unicode do not appear in it.
			mSmbFile = new SmbFile(SMB_URL_HEAD + server
					+ File.separator + dir,
					new NtlmPasswordAuthentication(userName + ":" + passwd));
			// Fields change only after the SmbFile was built, so a MalformedURLException leaves
			// the previous connection state intact.
			this.serverIp = server;
			this.port = port;
			this.userName = userName;
			this.passwd = passwd;
			baseDir = dir;
			result = true;
		} catch (MalformedURLException e) {
			throw new TWSMBUtilException(e.getMessage());
		}

		return result;
	}

	@Override
	public boolean createDirectory(String path) throws TWSMBUtilException {
		boolean result = false;
		if (path == null) {
			throw new TWSMBUtilException(path + "  不是有效的目录");
		}
		path = checkPath(path);
		
		// As in chdir, this also makes the new directory the base for later relative paths.
		connect(serverIp, port, userName, passwd, null, path);
		try {
			mSmbFile.mkdirs();
			result =  true;
		} catch (SmbException ex) {
			throw new TWSMBUtilException(ex.getMessage());
		}

		return result;
	}

	@Override
	public boolean downLoadFile(String source, String destination)
			throws TWSMBUtilException {
		boolean result = false;
		if (isRealPath(source) && isRealPath(destination)) {
			source = checkPath(source);
			if (!source.startsWith(SMB_URL_HEAD))
				source = SMB_URL_HEAD + serverIp + File.separator
						+ source;
			SmbFileInputStream sis = null;
			FileOutputStream fStream = null;
			try {
				SmbFile smbFile = new SmbFile(source,
						new NtlmPasswordAuthentication(userName + ":"
								+ passwd));
				
				// A directory or missing source writes nothing and returns false.
				if(smbFile.isFile()) {
					sis = (SmbFileInputStream) smbFile
							.getInputStream();
					File file = new File(destination);
					if (!file.exists()) {
						// Parent folders are created only when the destination file does not yet
						// exist.
						file.getParentFile().mkdirs();
					}
					fStream = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int i = 0;
					while ((i = sis.read(buffer)) > 0) {
						fStream.write(buffer, 0, i);
					}
					result = true;
				} 
			
			} catch (Exception e) {
				throw new TWSMBUtilException(e.getMessage());
			} finally {
				// A close failure here is thrown and replaces any exception from the copy.
				if (sis != null) {
					try {
						sis.close();
					} catch (IOException e) {
						throw new TWSMBUtilException(e.getMessage());
					}
				}
				if (fStream != null) {
					try {
						fStream.close();
					} catch (IOException e) {
						throw new TWSMBUtilException(e.getMessage());
					}
				}

			}
		} else {
			throw new TWSMBUtilException("不是有效目录");
		}
		return result;
	}

	@Override
	public boolean downLoadFileDir(String source, String destination,String[] filter)
			throws TWSMBUtilException {
		boolean result = false;
		if (isRealPath(source) && isRealPath(destination)) {
			if (!source.endsWith("/")) {
				throw new TWSMBUtilException("目录需要以‘/’结尾");
			}
			List<FileInfo> list = getFileInfos(source);
			if(list.size() > 0) {
				for (FileInfo file : list) {
						// Entry paths are full smb URLs, which checkPath keeps as they are.
						// Subdirectories are not files, so they are skipped.
						downLoadFile(file.getPath(),destination + File.separator + file.getFileName());
				}
				// An empty listing returns false.
				result = true;
			}
		} else {
			throw new TWSMBUtilException("不是有效目录");
		}
		return result;
	}

	
	@Override
	public boolean exists(String source) throws TWSMBUtilException {
		boolean result = false;
		source = checkPath(source);
		if (!source.startsWith(SMB_URL_HEAD))
			source = SMB_URL_HEAD
					+ serverIp + File.separator + source;

		try {
			SmbFile smbFile = new SmbFile(source,
					new NtlmPasswordAuthentication(userName + ":"
							+ passwd));
			result = smbFile.exists();
		} catch (Exception e) {
			throw new TWSMBUtilException(e.getMessage());
		} 

		return result;
	}

	@Override
	public List<FileInfo> getFileInfos(String path) throws TWSMBUtilException {
		List<FileInfo> fileList = new ArrayList<FileInfo>();
		if (isRealPath(path)) {
			if (!path.endsWith("/"))
				throw new TWSMBUtilException("目录需要以‘/’结尾");
			try {
				// This also replaces mSmbFile, which isLogin checks.
				mSmbFile = getSubFile(path);
				// A path that is not a directory yields an empty list, not an error. Only one
				// level is listed.
				if (mSmbFile.isDirectory()) {
					SmbFile[] files = mSmbFile.listFiles();
					if(files !=null && files.length>0) {
						for (SmbFile smbFile : files) {
							fileList.add(getFileInfoFormFTPFile(smbFile));
						}
					}
				} 
			} catch (Exception e) {
				throw new TWSMBUtilException(e.getMessage());
			} 

		} else {
			throw new TWSMBUtilException(path + "   目录无效");
		}
		return fileList;
	}

	
	@Override
	public List<FileInfo> getFileInfoList(String path, boolean isLoop,
			List<String> suffix, long fileMaxSize) throws TWSMBUtilException {
		List<FileInfo> fileList = new ArrayList<FileInfo>();

		if (isRealPath(path)) {
			if (!path.endsWith("/"))
				throw new TWSMBUtilException("目录需要以‘/’结尾");
			try {
				mSmbFile = getSubFile(path);
				if (mSmbFile.isDirectory()) {
					SmbFile[] files = mSmbFile.listFiles();
					if(files !=null && files.length>0) {
						for (SmbFile smbFile : files) {
							// A null or empty suffix list keeps every entry. Otherwise the
							// extension must equal a list element exactly, and directories are
							// filtered the same way.
							if (suffix != null && suffix.size() > 0) {
								TWFileUtilInter twFileUtil = new TWFileUtil();
								String ext = twFileUtil.getFileExt(smbFile
										.getName());
								if (suffix.indexOf(ext) == -1) {
									continue;
								}
							}
							fileList.add(getFileInfoFormFTPFile(smbFile));
						} 
					}
				}
			} catch (Exception e) {
				throw new TWSMBUtilException(e.getMessage());
			} 
		} else {
			throw new TWSMBUtilException(path + "   目录无效");
		}

		return fileList;
	}

	private FileInfo getFileInfoFormFTPFile(SmbFile file) {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setFileName(file.getName());
		fileInfo.setPath(file.getPath());
		fileInfo.setCommitDate(new Date(file.getLastModified()));
		try {
			// "1" marks a directory and "0" a file. If the check fails, the type stays unset.
			fileInfo.setType(file.isDirectory() ? "1" : "0");
		} catch (SmbException e) {
			e.printStackTrace();
		}
		return fileInfo;
	}

	@Override
	public boolean isLogin() {
		boolean result = false;
		// This only shows that a connect succeeded once. The server is not contacted.
		if (mSmbFile != null) {
			result = true;
		}
		return result;
	}

	@Override
	public boolean logout() {
		return true;
	}

	@Override
	public boolean moveFile(String source, String destination)
			throws TWSMBUtilException {
		boolean result = false;
		if (isRealPath(source) && isRealPath(destination)) {
			SmbFile ssFile = null;
			SmbFile dsFile = null;
			try {
				ssFile = getSubFile(source);
				if (!ssFile.isFile()) {
					throw new TWSMBUtilException("源文件无效");
				}
				// A destination with a "/" but no trailing one names the target file, so its
				// parent folder is created.
				if (!destination.endsWith("/")
						&& destination.contains("/")) {
					String temp = destination.substring(0, destination
							.lastIndexOf("/"));
					dsFile = getSubFile(temp);
					if (!dsFile.exists())
						dsFile.mkdirs();

				} else if (destination.endsWith("/")) {
					dsFile = getSubFile(destination);
					if (!dsFile.exists())
						dsFile.mkdirs();
					destination += File.separator + ssFile.getName();
				}
				dsFile = getSubFile(destination);
				ssFile.copyTo(dsFile);
				// The source is deleted only after the copy target exists.
				if (dsFile.exists()) {
					ssFile.delete();
				}
			} catch (Exception e) {
				throw new TWSMBUtilException(e.getMessage());
			}
			result = true;
		} else {
			throw new TWSMBUtilException("路径不正确");
		}

		return result;
	}

	/**
	 * This resolves paths the same way as checkPath plus the scheme prefix used by the other
	 * operations.
	 */
	private SmbFile getSubFile(String path) throws MalformedURLException {
		path = checkPath(path);
		if (!path.startsWith(SMB_URL_HEAD))
			path = SMB_URL_HEAD + serverIp + File.separator + path;

		SmbFile smbFile = new SmbFile(path,
				new NtlmPasswordAuthentication(userName + ":"
						+ passwd));
		return smbFile;
	}

	@Override
	public boolean removeFile(String source) throws TWSMBUtilException {
		boolean result = false;
		if (source == null) {
			return result;
		}
		// 删除文件

		try {
			SmbFile smbFile = getSubFile(source);
			if (!smbFile.exists() || !smbFile.isFile()) {
				throw new TWSMBUtilException("源文件无效");
			}
			smbFile.delete();
			result =  true;
		} catch (Exception e) {
			throw new TWSMBUtilException(e.getMessage());
		}
		return result;
	}

	@Override
	public boolean removeFileDir(String source) throws TWSMBUtilException {
		boolean result = false;
		if (source == null) {
			return result;
		}
		
		try {
			List<FileInfo> list = getFileInfos(source);
			// Children are removed depth first, before the directory itself.
			for (FileInfo file : list) {
				if (file.getType().equals("1")) {
					removeFileDir(file.getPath());
				} else {
					removeFile(file.getPath());
				}
			}

			SmbFile smbFile = getSubFile(source);
			if (smbFile.exists()) {
				smbFile.delete();
			}
		} catch (Exception e) {
			throw new TWSMBUtilException(e.getMessage());
		}

		return result;
	}

	@Override
	public boolean renameFile(String source, String newFileName)
			 throws TWSMBUtilException {
		if(source == null || newFileName == null) {
			throw new TWSMBUtilException("参数无效");
		}
		try {
			SmbFile smbFile = getSubFile(source);
			// The new name is resolved against baseDir, not against the source's folder.
			SmbFile newSmbFile = getSubFile(newFileName);
			 smbFile.renameTo(newSmbFile);
			 return true;
		} catch (Exception e) {
			throw new TWSMBUtilException(e.getMessage());
		} 
	}

	@Override
	public void setPassive(boolean passive) {
	
	}

	@Override
	public boolean upLoadFile(String source, String destination)
			throws TWSMBUtilException {
		boolean result = false ;
		if (source != null && destination != null) {
			FileInputStream fis = null;
			SmbFileOutputStream sos = null;
			try {
				File localFile = new File(source);
				if (localFile.exists() && localFile.isFile()) {

					SmbFile dsmbFile = getSubFile(destination);
					// getParent returns an smb URL, which getSubFile keeps as given. The parent is
					// created before the directory check.
					SmbFile dsmbParentFile = getSubFile(dsmbFile.getParent());
					if (!dsmbParentFile.exists())
						dsmbParentFile.mkdirs();

					// Uploading to an existing directory writes the file into it under the local
					// file name.
					if (dsmbFile.isDirectory()) {
						dsmbFile = getSubFile(dsmbFile.getPath() + localFile.getName());
					}
					
					fis = new FileInputStream(localFile);
					sos = new SmbFileOutputStream(dsmbFile);
					byte[] buffer = new byte[1024];
					int i = 0;
					while ((i = fis.read(buffer)) > 0) {
						sos.write(buffer, 0, i);
					}
					result = true;

				} else {
					throw new TWSMBUtilException("源文件无效");
				}
			} catch (Exception ex) {
				throw new TWSMBUtilException(ex.getMessage());
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (sos != null) {
					try {
						sos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
		}else {
			throw new TWSMBUtilException("文件路径无效");
		}

		return result;
	}

	@Override
	public boolean upLoadFileDir(String source, String destination,String[] filter)
			throws TWSMBUtilException{
		boolean result = false;
		if (source == null) {
			return result;
		}
		
		try {
			List<File> list = twFileUtil.getListFile(source, filter);
			for (File file : list) {
				// Stripping source from the parent path keeps the subfolder layout. Source
				// "/home/demo/test" and file "/home/demo/test/sub/a.txt" with destination "ftp4j/"
				// give "ftp4j//sub/a.txt".
				String des = destination
						+ file.getParent().replace(source, "")
						+ File.separator + file.getName();
				// The first failure stops the loop, and files already uploaded remain.
				upLoadFile(file.getPath(), des);
			}
		} catch (Exception e) {
			throw new TWSMBUtilException(e.getMessage());
		}
		result = true;
		return result;
	}
	
	@Override
	public boolean connect(String server, int port, String userName,
			String passwd, String unicode) throws TWFTPException {
		return false;
	}
	
	@Override
	public boolean upLoadFiles(List<String> files, String destination)
			throws TWSMBUtilException {
		if (files != null && destination != null) {
			for (String file : files) {
				// Every file goes to the same destination. The first failure stops the rest.
				upLoadFile(file, destination);
			}
			return true;
		} else {
			throw new TWSMBUtilException("参数无效");
		}
	
	}

	@Override
	public boolean downLoadFile(List<String> files, String destination)
			throws TWSMBUtilException {
		if (files != null && destination != null) {
			for (String file : files) {
				// Every source is written to the same local destination path.
				downLoadFile(file, destination);
			}
			return true;
		} else {
			throw new TWSMBUtilException("参数无效");
		}
	}
	
	private boolean isRealPath(String path) {
		// Null, empty and whitespace-only paths are rejected.
		if (path != null && !"".equals(path.trim())) {
			return true;
		} else {
			return false;
		}
		
	}

    

	@Override
	public FileInfo getFileInfo(String fileName) throws TWFSCException {
		return null;
	}

}
