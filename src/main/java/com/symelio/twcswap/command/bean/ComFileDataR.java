/*
 * Result of a file exchange: a return text and an exception text, which TWXMLCDMCreator writes as
 * XML elements, with null written as empty.
 */
package com.symelio.twcswap.command.bean;

/**
 * 文件交换结果（协议类型4）
 */
public class ComFileDataR implements ComData {
	private static final long serialVersionUID = 1L;
	private String fileDataReturn;
	private String exception;

	public String getFileDataReturn() {
		return fileDataReturn;
	}

	public void setFileDataReturn(String fileDataReturn) {
		this.fileDataReturn = fileDataReturn;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}
}
