/*
 * Data of a file exchange request: source and destination paths plus the source file's attributes,
 * encoding, zip flag, length and MD5, with length and MD5 held as text. TWXMLCDMCreator writes and
 * reads each field as one XML element.
 */
package com.symelio.twcswap.command.bean;

/**
 * 文件交换指令（协议类型2）：源文件、目标文件及源文件属性
 */
public class ComFileData implements ComData {
	private static final long serialVersionUID = 1L;
	private String srcFile;
	/**
	 * When the XML carries an empty destination, TWXMLCDMCreator.getCommand fills in the command
	 * file's directory plus the source file name.
	 */
	private String dstFile;
	private String srcFileAttrib;
	private String srcFileEncoding;
	/**
	 * Written to XML as "0" for true and "1" for false, and read back as true only for "0".
	 */
	private boolean srcFileZip;
	private String srcFileLength;
	private String srcFileMD5;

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

	public String getSrcFileAttrib() {
		return srcFileAttrib;
	}

	public void setSrcFileAttrib(String srcFileAttrib) {
		this.srcFileAttrib = srcFileAttrib;
	}

	public String getSrcFileEncoding() {
		return srcFileEncoding;
	}

	public void setSrcFileEncoding(String srcFileEncoding) {
		this.srcFileEncoding = srcFileEncoding;
	}

	public boolean isSrcFileZip() {
		return srcFileZip;
	}

	public void setSrcFileZip(boolean srcFileZip) {
		this.srcFileZip = srcFileZip;
	}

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
}
