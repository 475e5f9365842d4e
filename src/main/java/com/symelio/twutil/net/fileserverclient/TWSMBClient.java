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

public class TWSMBClient
        implements TWFileServerClient
{
    /**
     * Local file helper, created only after connect succeeds in the constructor; upLoadFileDir
     * uses it to list local files.
     */
    private TWFileUtil twFileUtil;

    /**
     * Current remote handle. connect replaces it, and so do getFileInfos and getFileInfoList with
     * the listed directory; isLogin checks only that it is non-null.
     */
    private SmbFile mSmbFile;

    /**
     * Scheme prefix. A path that already starts with it is left unchanged by checkPath and
     * getSubFile.
     */
    private String SMB_URL_HEAD = "smb://";

    private String serverIp;

    private int port;

    private String userName;

    private String passwd;

    /**
     * Root for relative paths in checkPath. It is set by every call to connect, including the ones
     * made by chdir and createDirectory.
     */
    private String baseDir;

    /**
     * Connects with fixed values and uploads a local directory tree, printing the stack trace of
     * any failure.
     */
    public static void main(String[] args)
    {
        TWSMBClient t = null;
        try
        {
            t = new TWSMBClient("203.0.113.10", 445, "smbuser", "<password>", "研发中心/");

            t.upLoadFileDir("/home/user/test", "ftp4j/", null);

        }
        catch (TWSMBUtilException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void chdir(String path) throws TWSMBUtilException
    {
        if (path == null)
        {
            throw new TWSMBUtilException(path + "  不是有效的目录");
        }

        // A relative path is resolved under the current base directory, and connect then makes
        // that result the new base. For example, base "docs" and path "b/" give "docs/b/" on a
        // platform whose separator is "/".
        path = this.checkPath(path);

        this.connect(serverIp, port, userName, passwd, null, path);
    }

    private String checkPath(String path)
    {
        if (!path.startsWith("/") && !path.startsWith(SMB_URL_HEAD))
        {
            path = baseDir + File.separator + path;
        }
        return path;
    }

    /**
     * Fails with TWSMBUtilException when the URL built from server and dir cannot be parsed; no
     * other check happens here.
     */
    public TWSMBClient(String server, int port, String userName, String passwd, String dir)
            throws TWSMBUtilException
    {
        this.connect(server, port, userName, passwd, null, dir);

        twFileUtil = new TWFileUtil();
    }

    public boolean connect(String server, int port, String userName, String passwd, String unicode, String dir)
            throws TWSMBUtilException
    {
        boolean result = false;
        try
        {
            // Only URL parsing can fail in this block, so a wrong password or an unreachable host
            // is not reported by connect.
            mSmbFile = new SmbFile(SMB_URL_HEAD + server + File.separator + dir, new NtlmPasswordAuthentication(userName + ":" + passwd));

            // The fields are assigned only after the SmbFile is built, so a malformed URL leaves
            // the earlier connection values in place.
            this.serverIp = server;

            this.port = port;

            this.userName = userName;

            this.passwd = passwd;

            this.baseDir = dir;

            result = true;
        }
        catch (MalformedURLException e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }

        return result;
    }

    @Override
    public boolean createDirectory(String path) throws TWSMBUtilException
    {
        boolean result = false;

        if (path == null)
        {
            throw new TWSMBUtilException(path + "  不是有效的目录");
        }

        path = this.checkPath(path);

        // Reconnecting here moves baseDir to the new directory, so later relative paths resolve
        // beneath it.
        this.connect(serverIp, port, userName, passwd, null, path);

        try
        {
            mSmbFile.mkdirs();

            result = true;
        }
        catch (SmbException e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }

        return result;
    }

    @Override
    public boolean downLoadFile(String source, String destination) throws TWSMBUtilException
    {
        boolean result = false;

        // isRealPath rejects null and whitespace-only paths before any URL is built.
        if (!this.isRealPath(source) || !this.isRealPath(destination))
        {
            throw new TWSMBUtilException("不是有效目录");
        }

        source = this.checkPath(source);
        if (!source.startsWith(SMB_URL_HEAD))
        {

            source = SMB_URL_HEAD + serverIp + File.separator + source;

        }

        SmbFileInputStream sis = null;
        FileOutputStream fStream = null;

        try
        {
            SmbFile smbFile = new SmbFile(source, new NtlmPasswordAuthentication(userName + ":" + passwd));
            // A source that is a directory or does not exist skips the copy, and the method
            // returns false without creating a local file.
            if (smbFile.isFile())
            {

                sis = (SmbFileInputStream) smbFile.getInputStream();

                File file = new File(destination);
                // Missing local parent directories are created so that FileOutputStream can open
                // the target.
                if (!file.exists())
                {
                    File parent = file.getParentFile();
                    if (parent != null)
                    {
                        parent.mkdirs();
                    }
                }

                fStream = new FileOutputStream(file);

                byte[] buffer = new byte[1024];
                int i = 0;
                // read returns -1 at end of stream, which ends the loop; each block writes only
                // the i bytes actually read.
                while ((i = sis.read(buffer)) > 0)
                {
                    fStream.write(buffer, 0, i);
                }

                result = true;
            }
        }
        catch (Exception e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }
        finally
        {
            // Close failures are rethrown as TWSMBUtilException from the finally block.
            if (sis != null)
            {
                try
                {
                    sis.close();
                }
                catch (IOException e)
                {
                    throw new TWSMBUtilException(e.getMessage());
                }
            }

            if (fStream != null)
            {
                try
                {
                    fStream.close();
                }
                catch (IOException e)
                {
                    throw new TWSMBUtilException(e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public boolean downLoadFileDir(String source, String destination, String[] filter) throws TWSMBUtilException
    {
        boolean result = false;

        if (!this.isRealPath(source) || !this.isRealPath(destination))
        {
            throw new TWSMBUtilException("不是有效目录");
        }
        // getFileInfos needs the trailing "/" as well, so it is checked here before any listing.
        if (!source.endsWith("/"))
        {
            throw new TWSMBUtilException("目录需要以‘/’结尾");
        }

        // Only the direct children are listed. Children that are directories fail the isFile test
        // in downLoadFile and are passed over without an error.
        List<FileInfo> list = getFileInfos(source);

        // An empty directory returns false. Otherwise the result is true once the loop finishes,
        // whatever each downLoadFile returned.
        if (list.size() > 0)
        {
            for (FileInfo file : list)
            {
                downLoadFile(file.getPath(), destination + File.separator + file.getFileName());
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean exists(String source) throws TWSMBUtilException
    {
        boolean result = false;
        source = this.checkPath(source);
        if (!source.startsWith(SMB_URL_HEAD))
        {

            source = SMB_URL_HEAD + serverIp + File.separator + source;

        }

        try
        {
            SmbFile smbFile = new SmbFile(source, new NtlmPasswordAuthentication(userName + ":" + passwd));

            result = smbFile.exists();
        }
        catch (Exception e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }
        return result;
    }

    @Override
    public List<FileInfo> getFileInfos(String path) throws TWSMBUtilException
    {
        List<FileInfo> fileList = new ArrayList<FileInfo>();

        if (this.isRealPath(path))
        {
            if (!path.endsWith("/"))
            {
                throw new TWSMBUtilException("目录需要以‘/’结尾");
            }
            try
            {
                // The listed directory becomes the shared mSmbFile handle.
                mSmbFile = this.getSubFile(path);

                // A path that is not a directory, including a missing one, gives an empty list
                // rather than an error.
                if (mSmbFile.isDirectory())
                {
                    SmbFile[] files = mSmbFile.listFiles();
                    if (files != null)
                    {
                        if (files.length > 0)
                        {
                            for (SmbFile smbFile : files)
                            {
                                fileList.add(this.getFileInfoFromSmbFile(smbFile));
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                throw new TWSMBUtilException(e.getMessage());
            }
            return fileList;
        }
        throw new TWSMBUtilException(path + "   目录无效");
    }

    @Override
    public List<FileInfo> getFileInfoList(String path, boolean isLoop, List<String> suffix, Long fileMaxSize)
            throws TWSMBUtilException
    {
        List<FileInfo> fileList = new ArrayList<FileInfo>();

        if (this.isRealPath(path))
        {
            if (!path.endsWith("/"))
            {
                throw new TWSMBUtilException("目录需要以‘/’结尾");
            }
            try
            {
                mSmbFile = this.getSubFile(path);

                if (mSmbFile.isDirectory())
                {
                    SmbFile[] files = mSmbFile.listFiles();
                    if (files != null)
                    {
                        if (files.length > 0)
                        {
                            for (SmbFile smbFile : files)
                            {
                                // isLoop adds what each subdirectory holds, whatever its own name.
                                if (isLoop && smbFile.isDirectory())
                                {
                                    fileList.addAll(this.getFileInfoList(smbFile.getPath(), isLoop, suffix, fileMaxSize));
                                }
                                // An empty or null suffix list keeps every entry. Otherwise an
                                // entry is kept only when the extension from getFileExt equals one
                                // of the list's elements, and this test applies to directories as
                                // well.
                                if (suffix != null && suffix.size() > 0)
                                {
                                    // A new helper is built for each entry, and it shadows the
                                    // twFileUtil field.
                                    TWFileUtilInter twFileUtil = new TWFileUtil();
                                    String ext = twFileUtil.getFileExt(smbFile.getName());
                                    if (suffix.indexOf(ext) == -1)
                                    {
                                        continue;
                                    }
                                }
                                // A null fileMaxSize sets no limit; a larger file is left out.
                                if (fileMaxSize != null && smbFile.isFile() && smbFile.length() > fileMaxSize)
                                {
                                    continue;
                                }
                                fileList.add(this.getFileInfoFromSmbFile(smbFile));
                            }
                        }
                    }
                }
            }
            catch (Exception e)
            {
                throw new TWSMBUtilException(e.getMessage());
            }
            return fileList;
        }
        throw new TWSMBUtilException(path + "   目录无效");
    }

	/**
	 * Same listing as the Long overload, except that a zero limit stands for no limit instead of
	 * null.
	 */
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
							// isLoop adds what each subdirectory holds, whatever its own name.
							if (isLoop && smbFile.isDirectory()) {
								// fileMaxSize is a long here, so the recursion stays in this
								// overload.
								fileList.addAll(getFileInfoList(smbFile.getPath(), isLoop, suffix, fileMaxSize));
							}
							if (suffix != null && suffix.size() > 0) {
								TWFileUtilInter twFileUtil = new TWFileUtil();
								String ext = twFileUtil.getFileExt(smbFile
										.getName());
								if (suffix.indexOf(ext) == -1) {
									continue;
								}
							}
							// 0 sets no limit; a larger file is left out.
							if (fileMaxSize != 0 && smbFile.isFile() && smbFile.length() > fileMaxSize) {
								continue;
							}
							fileList.add(getFileInfoFromSmbFile(smbFile));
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
	public FileInfo getFileInfo(String fileName) throws TWFSCException {
		// Only a file is described; a directory or a missing path gives null.
		try {
			SmbFile file = getSubFile(fileName);
			// getSubFile resolves a relative name under baseDir before the isFile test.
			return file.isFile() ? getFileInfoFromSmbFile(file) : null;
		} catch (Exception e) {
			throw new TWSMBUtilException(e.getMessage());
		}
	}

    private FileInfo getFileInfoFromSmbFile(SmbFile file)
    {
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileName(file.getName());

        fileInfo.setPath(file.getPath());

        // getLastModified gives milliseconds since the epoch, which Date takes directly.
        fileInfo.setCommitDate(new Date(file.getLastModified()));

        try
        {
            // "1" marks a directory, "0" a file
            fileInfo.setType(file.isDirectory() ? "1" : "0");
        }
        catch (SmbException e)
        {
            // When the directory test fails, the stack trace is printed and the type is left as
            // FileInfo sets it by default.
            e.printStackTrace();
        }

        return fileInfo;
    }

    @Override
    public boolean isLogin()
    {
        boolean result = false;

        // Set once connect succeeds and never cleared, since logout changes no state.
        if (mSmbFile != null)
        {
            result = true;
        }

        return result;
    }

    @Override
    public boolean logout()
    {

        // No session is kept, so there is nothing to close; isLogin still returns true afterwards.
        return true;
    }

    @Override
    public boolean moveFile(String source, String destination) throws TWSMBUtilException
    {
        boolean result = false;

        if (!this.isRealPath(source) || !this.isRealPath(destination))
        {
            throw new TWSMBUtilException("路径不正确");
        }

        SmbFile ssFile = null;
        SmbFile dsFile = null;

        try
        {
            ssFile = this.getSubFile(source);
            // A missing source or a directory source is rejected. The exception is caught just
            // below and rethrown with the same message.
            if (!ssFile.isFile())
            {
                throw new TWSMBUtilException("源文件无效");
            }

            // For a destination like "out/a.txt", the part before the last "/" ("out") is created
            // as a directory and the file keeps the given name.
            if (!destination.endsWith("/") && destination.contains("/"))
            {
                String temp = destination.substring(0, destination.lastIndexOf("/"));

                dsFile = this.getSubFile(temp);
                if (!dsFile.exists())
                {
                    dsFile.mkdirs();
                }
            }
            else if (destination.endsWith("/"))
            {
                dsFile = this.getSubFile(destination);
                if (!dsFile.exists())
                {
                    dsFile.mkdirs();
                }
                // For a destination like "out/", the directory is created and the source name is
                // appended, giving "out/" + separator + "a.txt".
                destination = destination + File.separator + ssFile.getName();
            }
            dsFile = this.getSubFile(destination);

            // The move is a copy followed by a delete, and the source is removed only when the
            // copy is then found to exist.
            ssFile.copyTo(dsFile);

            if (dsFile.exists())
            {
                ssFile.delete();
            }
        }
        catch (Exception e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }

        // True is reached only when no step in the try block threw.
        result = true;
        return result;
    }

    private SmbFile getSubFile(String path) throws MalformedURLException
    {
        path = this.checkPath(path);
        if (!path.startsWith(SMB_URL_HEAD))
        {
            path = SMB_URL_HEAD + serverIp + File.separator + path;
        }
        SmbFile smbFile = new SmbFile(path, new NtlmPasswordAuthentication(userName + ":" + passwd));
        return smbFile;
    }

    @Override
    public boolean removeFile(String source) throws TWSMBUtilException
    {
        boolean result = false;

        if (source == null)
        {
            return result;
        }

        try
        {
            SmbFile smbFile = this.getSubFile(source);

            // Directories and missing paths are refused. removeFileDir handles directories.
            if (smbFile.exists() && smbFile.isFile())
            {
                smbFile.delete();
            }
            else
            {
                throw new TWSMBUtilException("源文件无效");
            }
            result = true;
        }
        catch (Exception e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }

        return result;
    }

    @Override
    public boolean removeFileDir(String source) throws TWSMBUtilException
    {
        boolean result = false;

        if (source == null)
        {
            return result;
        }

        try
        {
            // The listing requires a trailing "/", so a source without one fails here before
            // anything is deleted.
            List<FileInfo> list = this.getFileInfos(source);

            for (FileInfo file : list)
            {
                // Entries of type "1" are directories and are emptied recursively. Each directory
                // is therefore deleted only after all of its contents.
                if (file.getType().equals("1"))
                {
                    removeFileDir(file.getPath());
                }
                else
                {
                    this.removeFile(file.getPath());
                }
            }

            // The directory itself is deleted last, once its listing has been removed.
            SmbFile smbFile = this.getSubFile(source);
            if (smbFile.exists())
            {
                smbFile.delete();
            }
            result = true;
        }
        catch (Exception e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }

        return result;
    }

    @Override
    public boolean renameFile(String source, String newFileName) throws TWSMBUtilException
    {
        if (source != null && newFileName != null)
        {
            try
            {
                SmbFile smbFile = this.getSubFile(source);
                // The new name resolves like any other path, under baseDir when relative, not
                // beside the source. For example, base "docs" with newFileName "b.txt" targets
                // docs/b.txt.
                SmbFile newSmbFile = this.getSubFile(newFileName);

                smbFile.renameTo(newSmbFile);

                return true;
            }
            catch (Exception e)
            {
                throw new TWSMBUtilException(e.getMessage());
            }
        }

        throw new TWSMBUtilException("参数无效");

    }

    /**
     * Has no effect for this client.
     */
    @Override
    public void setPassive(boolean passive)
    {

    }

    @Override
    public boolean upLoadFile(String source, String destination) throws TWSMBUtilException
    {
        boolean result = false;
        if (source != null && destination != null)
        {
            FileInputStream fis = null;
            SmbFileOutputStream sos = null;
            try
            {
                File localFile = new File(source);

                if (localFile.exists() && localFile.isFile())
                {
                    SmbFile dsmbFile = this.getSubFile(destination);

                    SmbFile dsmbParentFile = this.getSubFile(dsmbFile.getParent());

                    if (!dsmbParentFile.exists())
                    {
                        dsmbParentFile.mkdirs();
                    }
                    // A destination ending in "/" is a directory, made when missing.
                    if (destination.endsWith("/") && !dsmbFile.exists())
                    {
                        dsmbFile.mkdirs();
                    }

                    // When the target is a directory, the local file's name is appended. For
                    // example, "up/" becomes up/report.txt, which relies on the directory path
                    // ending in "/".
                    if (dsmbFile.isDirectory())
                    {
                        dsmbFile = this.getSubFile(dsmbFile.getPath() + localFile.getName());
                    }

                    fis = new FileInputStream(localFile);
                    sos = new SmbFileOutputStream(dsmbFile);
                    byte[] buffer = new byte[1024];

                    int i = 0;

                    while ((i = fis.read(buffer)) > 0)
                    {
                        sos.write(buffer, 0, i);
                    }
                    result = true;
                }
                else
                {
                    throw new TWSMBUtilException("源文件无效");
                }

            }
            catch (Exception e)
            {
                throw new TWSMBUtilException(e.getMessage());
            }
            finally
            {
                // Close failures are only printed here, unlike in downLoadFile, so they do not
                // change the result.
                if (fis != null)
                {
                    try
                    {
                        fis.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (sos != null)
                {
                    try
                    {
                        sos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        else
        {
            throw new TWSMBUtilException("文件路径无效");
        }
        return result;
    }

    @Override
    public boolean upLoadFileDir(String source, String destination, String[] filter) throws TWSMBUtilException
    {
        boolean result = false;
        if (source == null)
        {
            return result;
        }
        try
        {
            // Any filtering of the local files is left to TWFileUtil.getListFile.
            List<File> list = twFileUtil.getListFile(source, filter);

            for (File file : list)
            {
                // The remote path keeps the file's location below source. For example, source
                // "/home/u/test", file "/home/u/test/sub/a.txt" and destination "ftp4j" give
                // "ftp4j/sub/a.txt" with "/" as separator.
                String des = destination + file.getParent().replace(source, "") + File.separator + file.getName();
                this.upLoadFile(file.getPath(), des);
            }
        }
        catch (Exception e)
        {
            throw new TWSMBUtilException(e.getMessage());
        }

        // True only when every upload in the loop succeeded, because the first failure throws.
        result = true;
        return result;
    }

    /**
     * Always returns false without connecting; the six-argument connect is the one that sets up
     * the client.
     */
    @Override
    public boolean connect(String server, int port, String userName, String passwd, String unicode)
            throws TWFTPException
    {
        return false;
    }

    @Override
    public boolean upLoadFiles(List<String> files, String destination) throws TWSMBUtilException
    {
        if (files != null && destination != null)
        {
            // Every file goes to the same destination. A destination ending in "/" gives each file
            // its own name inside that directory.
            for (String file : files)
            {
                this.upLoadFile(file, destination);
            }
            return true;
        }
        throw new TWSMBUtilException("参数无效");
    }

    @Override
    public boolean downLoadFile(List<String> files, String destination) throws TWSMBUtilException
    {
        if (files != null && destination != null)
        {
            for (String file : files)
            {
                // The local name is the text after the last "/" of the remote path. For example,
                // "reports/a.txt" is saved as destination + separator + "a.txt". The first failure
                // stops the loop, and files already downloaded stay in place.
                this.downLoadFile(file, destination + File.separator + file.substring(file.lastIndexOf("/") + 1));
            }
            return true;
        }
        throw new TWSMBUtilException("参数无效");
    }

    private boolean isRealPath(String path)
    {
        // Null, empty and whitespace-only strings are not treated as paths.
        if (path != null && !"".equals(path.trim()))
        {
            return true;
        }
        return false;
    }

}
