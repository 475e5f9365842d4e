/*
 * A call request naming a class, a method and a parameter string, all plain text. Unlike the
 * result and file types, it implements Serializable directly instead of ComData.
 */
package com.symelio.twcswap.command.bean;

import java.io.Serializable;

/**
 * 用户指令（协议类型1）：要调用的类、方法及参数
 */
public class ComUserCommand implements Serializable {
	private static final long serialVersionUID = 1L;
	private String commandClass;
	private String commandMethod;
	private String commandParam;

	public String getCommandClass() {
		return commandClass;
	}

	public void setCommandClass(String commandClass) {
		this.commandClass = commandClass;
	}

	public String getCommandMethod() {
		return commandMethod;
	}

	public void setCommandMethod(String commandMethod) {
		this.commandMethod = commandMethod;
	}

	public String getCommandParam() {
		return commandParam;
	}

	public void setCommandParam(String commandParam) {
		this.commandParam = commandParam;
	}
}
