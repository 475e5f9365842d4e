/*
 * Pairs a head with a body; each body setter records its type number in the head, and
 * TWXMLCDMCreator reads that number to choose the single body element it writes or parses.
 */
package com.symelio.twcswap.command.bean;

import java.io.Serializable;

/**
 * 指令：指令头及一种指令内容；设置内容时同时设置头的协议类型（1用户指令，2文件数据，3用户指令结果，4文件数据结果）
 */
public class Command implements Serializable {
	private static final long serialVersionUID = 1L;
	private ComHead head;
	private ComUserCommand userCommand;
	private ComFileData fileData;
	private ComUserDataR userDataR;
	private ComFileDataR fileDataR;

	/**
	 * The head must not be null, since every body setter writes to it.
	 */
	public Command(ComHead head) {
		this.head = head;
	}

	public ComHead getHead() {
		return head;
	}

	public ComUserCommand getUserCommand() {
		return userCommand;
	}

	public void setUserCommand(ComUserCommand userCommand) {
		this.userCommand = userCommand;
		// Setting a second body keeps the first but overwrites the type, so only the body set last
		// is written out.
		head.setProtocolType(1);
	}

	public ComFileData getFileData() {
		return fileData;
	}

	public void setFileData(ComFileData fileData) {
		this.fileData = fileData;
		head.setProtocolType(2);
	}

	public ComUserDataR getUserDataR() {
		return userDataR;
	}

	public void setUserDataR(ComUserDataR userDataR) {
		this.userDataR = userDataR;
		head.setProtocolType(3);
	}

	public ComFileDataR getFileDataR() {
		return fileDataR;
	}

	public void setFileDataR(ComFileDataR fileDataR) {
		this.fileDataR = fileDataR;
		head.setProtocolType(4);
	}
}
