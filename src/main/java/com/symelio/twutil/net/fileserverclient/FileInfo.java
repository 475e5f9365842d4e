/*
 * Describes one entry on a file server; TWFtpClient fills it from a listing entry plus its
 * directory, and reads type and realName to choose recursion, deletion or download.
 */
package com.symelio.twutil.net.fileserverclient;

import java.util.Date;

/**
 * 文件服务器上一个文件或目录的信息
 */
public class FileInfo {
	private String fileName;//文件名
	private String path;//所在目录
	private Date commitDate;//修改时间
	/**
	 * The listed byte count, kept as text.
	 */
	private String size;//文件大小
	/**
	 * Compared with equals: "1" for directories, "0" for everything else.
	 */
	private String type;//类型：1目录，0文件
	/**
	 * TWFtpClient sets this and realName to the same joined path, e.g. "/a" and "b.txt" give
	 * "/a/b.txt".
	 */
	private String newname;//下载用名称
	private String realName;//完整路径

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Date getCommitDate() {
		return commitDate;
	}

	public void setCommitDate(Date commitDate) {
		this.commitDate = commitDate;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNewname() {
		return newname;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}
}
