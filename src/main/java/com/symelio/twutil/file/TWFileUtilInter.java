/*
 * Declares local file operations: whole-file and line-range reads, writes, copy, move,
 * extension-filtered listing, deletion, and object serialization to and from a file.
 */
package com.symelio.twutil.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.util.List;

/**
 * @ClassName:  TWFileUtilInter
 * @Description: 文件操作工具接口，方法说明见 TWFileUtil
 */
public interface TWFileUtilInter {

	/**
	 * TWFtpClient's listings compare this result with suffix entries, so changing its form changes
	 * which remote files they keep.
	 */
	public String getFileExt(String fileName);

	public File getFile(String fileName) throws FileNotFoundException;

	public String readFileContent(String fileName) throws FileNotFoundException;

	public String readFileContent(File file) throws FileNotFoundException;

	/**
	 * Name-based overloads declare FileNotFoundException, while the File-based ones declare
	 * nothing.
	 */
	public List<String> randomReadFileContent(String fileName, int startLineNum,int endLineNum) throws FileNotFoundException;

	public List<String> randomReadFileContent(File file, int startLineNum,int endLineNum);

	public boolean writeFile(String fileName, String content, boolean isOverWrite) throws FileNotFoundException;

	/**
	 * The File-based counterpart of writeFile.
	 */
	public boolean writerStr(File file, String content, boolean isOverWrite);

	public boolean copyFile(String srcFileName ,String destFileName);

	public boolean copyFile(File srcFile ,File destFile);

	public boolean moveFile(String srcFileName, String destFile);

	public boolean moveFile(File srcFile, File destFile);

	public List<File> getListFile(String path,String filter[]);

	public Object fileToObject(String fileName);

	public boolean objectToFile(Serializable object, String fileName);

	public boolean delFile(String paths);
}
