/*
 * Holds the description of one file in a transfer as plain mutable properties; each setter stores
 * its value as given and each getter returns it, with no checks or conversions between them.
 */
package com.symelio.twcswap.swapfile;

public class TWCommandAcc {
	
	public String getSrcFile() {
		return srcFile;
	}
	public void setSrcFile(String srcFile) {
		this.srcFile = srcFile;
	}
	public String getDstFile() {
		return dstFile;
	}
	public void setDstFile(String dstFile) {
		this.dstFile = dstFile;
	}
	/**
	 * The length is kept as text, so nothing here parses it or checks it is numeric; a caller
	 * needing a number must convert it.
	 */
	public String getSrcFileLength() {
		return srcFileLength;
	}
	public void setSrcFileLength(String srcFileLength) {
		this.srcFileLength = srcFileLength;
	}
	public String getSrcFileMD5() {
		return srcFileMD5;
	}
	public void setSrcFileMD5(String srcFileMD5) {
		this.srcFileMD5 = srcFileMD5;
	}
	public String getSrcFileEncoding() {
		return srcFileEncoding;
	}
	public void setSrcFileEncoding(String srcFileEncoding) {
		this.srcFileEncoding = srcFileEncoding;
	}
	/**
	 * Backed by a primitive field, so it reads false until set, unlike the text properties, which
	 * read null.
	 */
	public boolean isSrcFileZip() {
		return srcFileZip;
	}
	public void setSrcFileZip(boolean srcFileZip) {
		this.srcFileZip = srcFileZip;
	}
	public String getSrcFileAttrib() {
		return srcFileAttrib;
	}
	public void setSrcFileAttrib(String srcFileAttrib) {
		this.srcFileAttrib = srcFileAttrib;
	}
	/**
	 * Fields come after their accessors; none is initialised, so every text value starts as null.
	 */
	private String srcFile;
	private String dstFile;
	private String srcFileLength;
	private String srcFileMD5;
	private String srcFileEncoding;
	private boolean srcFileZip;
	private String srcFileAttrib;

}
