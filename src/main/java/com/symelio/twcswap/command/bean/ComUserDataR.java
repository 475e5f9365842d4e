/*
 * Result of a user command: a return text and an exception text, written by TWXMLCDMCreator as XML
 * elements with null written as empty.
 */
package com.symelio.twcswap.command.bean;

/**
 * 用户指令结果（协议类型3）
 */
public class ComUserDataR implements ComData {
	private static final long serialVersionUID = 1L;
	private String commandReturn;
	private String exception;

	public String getCommandReturn() {
		return commandReturn;
	}

	public void setCommandReturn(String commandReturn) {
		this.commandReturn = commandReturn;
	}

	public String getException() {
		return exception;
	}

	public void setException(String exception) {
		this.exception = exception;
	}
}
