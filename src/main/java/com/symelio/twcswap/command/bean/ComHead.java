/*
 * Routing header for a command: request or reply, protocol type, source and destination host,
 * module and nodes, users, timeout and flags. The request/reply type and reply file name have no
 * setters; only the two factory methods set them, and TWXMLCDMCreator uses both to name the
 * command file. A Command sets the protocol type when its body is attached.
 */
package com.symelio.twcswap.command.bean;

import java.io.Serializable;

/**
 * 指令头：指令类型、协议类型及收发路由信息
 */
public class ComHead implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * TWXMLCDMCreator uses this as the file extension, so a request becomes ".req" and a reply
	 * ".rep"; a head built with the plain constructor leaves it null.
	 */
	private String comType;//指令类型：req请求，rep回应
	/**
	 * Used as the reply file's base name in place of a generated one.
	 */
	private String resFileName;//回应文件名
	/**
	 * Stays 0 until a Command body setter runs; TWXMLCDMCreator understands only 1 to 4.
	 */
	private int protocolType;//协议类型
	private String srcHost;//源主机
	private String srcModule;//源模块
	private String srcModuleNode;//源模块节点
	private String srcNode;//源主机节点
	private String desHost;//目标主机
	private String desModule;//目标模块
	private String desModuleNode;//目标模块节点
	private String desNode;//目标主机节点
	private long timeout;//超时时间（毫秒）
	/**
	 * This flag and the next two travel in XML as "0" for true and "1" for false.
	 */
	private boolean response;//是否需要回应
	private boolean send;//是否是源端
	private boolean secret;//是否加密
	/**
	 * When writing, TWXMLCDMCreator stores the current time rather than this value; when reading,
	 * it fills this field from the file.
	 */
	private long createTime;//创建时间
	private String fromUser;//源用户
	private String toUser;//目标用户

	/**
	 * @return 请求指令头
	 */
	public static ComHead getReqCommand() {
		// Every field other than the type keeps its default: null strings, zero numbers and false
		// flags.
		ComHead head = new ComHead();
		head.comType = "req";
		return head;
	}

	/**
	 * @param resFileName 回应文件名
	 * @return 回应指令头
	 */
	public static ComHead getRepCommand(String resFileName) {
		ComHead head = new ComHead();
		head.comType = "rep";
		head.resFileName = resFileName;
		return head;
	}

	public String getComType() {
		return comType;
	}

	public String getResFileName() {
		return resFileName;
	}

	public int getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(int protocolType) {
		this.protocolType = protocolType;
	}

	public String getSrcHost() {
		return srcHost;
	}

	public void setSrcHost(String srcHost) {
		this.srcHost = srcHost;
	}

	public String getSrcModule() {
		return srcModule;
	}

	public void setSrcModule(String srcModule) {
		this.srcModule = srcModule;
	}

	public String getSrcModuleNode() {
		return srcModuleNode;
	}

	public void setSrcModuleNode(String srcModuleNode) {
		this.srcModuleNode = srcModuleNode;
	}

	public String getSrcNode() {
		return srcNode;
	}

	public void setSrcNode(String srcNode) {
		this.srcNode = srcNode;
	}

	public String getDesHost() {
		return desHost;
	}

	public void setDesHost(String desHost) {
		this.desHost = desHost;
	}

	public String getDesModule() {
		return desModule;
	}

	public void setDesModule(String desModule) {
		this.desModule = desModule;
	}

	public String getDesModuleNode() {
		return desModuleNode;
	}

	public void setDesModuleNode(String desModuleNode) {
		this.desModuleNode = desModuleNode;
	}

	public String getDesNode() {
		return desNode;
	}

	public void setDesNode(String desNode) {
		this.desNode = desNode;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public boolean isResponse() {
		return response;
	}

	public void setResponse(boolean response) {
		this.response = response;
	}

	public boolean isSend() {
		return send;
	}

	public void setSend(boolean send) {
		this.send = send;
	}

	public boolean isSecret() {
		return secret;
	}

	public void setSecret(boolean secret) {
		this.secret = secret;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getFromUser() {
		return fromUser;
	}

	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}

	public String getToUser() {
		return toUser;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
}
