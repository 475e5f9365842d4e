/*
 * Describes one exchange-file transfer as a mutable bean: routing flags, the remote host, node and
 * buffer directory, source and destination paths, the command type and module, a ComHead header,
 * and a list of TWCommandAcc attachment entries. Every accessor only reads or writes its own
 * field, and nothing keeps the flags consistent with one another or with the other values.
 */
package com.symelio.twcswap.swapfile;

import com.symelio.twcswap.command.bean.ComHead;

import java.util.List;

/**
 * 交换文件实体类
 */

public class TWSwapFileBean {
	//目标是否本地
	private boolean targetIsLocal;
	//目标是否是对端
	private boolean targerIsOtherSide;
	//是否本地发出
	private boolean srcIsLocal;
	//远端目标主机
	private String remoteHost;
	//远端目标节点
	private String remoteHostNode;
	//交换文件要投递的对端平台com_buffer目录
	private String remoteComBuffer;
	//源文件路径
	private String scrFilePath;
	//目标文件路径
	private String desFilePath;
	//业务指令类型
	private String commandType;
	//业务指令模块
	private String commandModle;
	//是否存在带交换的附件
	private boolean isHasAnnex;
	//是否超时
	private boolean timeout;
	/**
	 * Never initialised here, so the header reads null until setComHead is called.
	 */
	private ComHead comHead;
	/**
	 * Null until set; it is separate from isHasAnnex, so the flag and the list contents can
	 * disagree.
	 */
	private List<TWCommandAcc> annexList;
	
	public ComHead getComHead() {
		return comHead;
	}

	public void setComHead(ComHead comHead) {
		this.comHead = comHead;
	}

	

	public boolean isTargerIsOtherSide() {
		return targerIsOtherSide;
	}

	public void setTargerIsOtherSide(boolean targerIsOtherSide) {
		this.targerIsOtherSide = targerIsOtherSide;
	}

	public String getRemoteHost() {
		return remoteHost;
	}

	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}

	public String getRemoteHostNode() {
		return remoteHostNode;
	}

	public void setRemoteHostNode(String remoteHostNode) {
		this.remoteHostNode = remoteHostNode;
	}

	/**
	 * The flag is stored directly rather than derived from annexList, so a non-empty list does not
	 * make this true.
	 */
	public boolean isHasAnnex() {
		return isHasAnnex;
	}

	public void setHasAnnex(boolean isHasAnnex) {
		this.isHasAnnex = isHasAnnex;
	}

	/**
	 * Returns the stored list reference itself, so changes made through it are seen by every
	 * holder of this bean.
	 */
	public List<TWCommandAcc> getAnnexList() {
		return annexList;
	}

	/**
	 * Keeps the caller's list reference rather than a copy; null is accepted.
	 */
	public void setAnnexList(List<TWCommandAcc> annexList) {
		this.annexList = annexList;
	}

	public String getCommandModle() {
		return commandModle;
	}

	public void setCommandModle(String commandModle) {
		this.commandModle = commandModle;
	}

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public boolean isTargetIsLocal() {
		return targetIsLocal;
	}

	public void setTargetIsLocal(boolean targetIsLocal) {
		this.targetIsLocal = targetIsLocal;
	}

	public String getScrFilePath() {
		return scrFilePath;
	}

	public void setScrFilePath(String scrFilePath) {
		this.scrFilePath = scrFilePath;
	}

	public String getDesFilePath() {
		return desFilePath;
	}

	public void setDesFilePath(String desFilePath) {
		this.desFilePath = desFilePath;
	}

	public String getRemoteComBuffer() {
		return remoteComBuffer;
	}

	public void setRemoteComBuffer(String remoteComBuffer) {
		this.remoteComBuffer = remoteComBuffer;
	}

	public boolean isSrcIsLocal() {
		return srcIsLocal;
	}

	public void setSrcIsLocal(boolean srcIsLocal) {
		this.srcIsLocal = srcIsLocal;
	}

	/**
	 * The primitive field defaults to false, so a bean reads as not timed out until
	 * setTimeout(true) is called.
	 */
	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}

	
}
