/*
 * Bridges the JNotify watch library to the program's own listener interface. Each of the four
 * callbacks is passed straight on, with the watch descriptor, parent path and names, to the
 * listener given at construction, running in the same thread JNotify calls from.
 */
package com.symelio.twcswap.listen;

import net.contentobjects.jnotify.JNotifyListener;

/**
 * <p>
 * 继承自JnotifyListener的类，相当于监听器。主要是为了在监听事件发生时，及时处理命令。
 * </p>
 * Forwards every JNotify event unchanged, so listeners only implement TWNotifyListenInter.
 */
public class JnotifyListenerImpl implements JNotifyListener {
	/**
	 * Not checked for null, so a null listener fails on the first event.
	 */
	private TWNotifyListenInter listener;

	/**
	 * <p>
	 * 构造函数
	 * </p>
	 * 
	 * @param listener
	 *            : 监听器，在实例化后它将把所有时间在这里转发。
	 */
	public JnotifyListenerImpl(TWNotifyListenInter listener) {
		this.listener = listener;
	}

	@Override
	public void fileCreated(int wd, String parentPath, String name) {
		this.listener.fileCreated(wd, parentPath, name);
	}

	@Override
	public void fileDeleted(int wd, String parentPath, String name) {
		this.listener.fileDeleted(wd, parentPath, name);
	}

	@Override
	public void fileModified(int wd, String parentPath, String name) {
		this.listener.fileModified(wd, parentPath, name);
	}

	@Override
	public void fileRenamed(int wd, String parentPath, String oldName,
			String newName) {
		// Both the old and the new name are passed on.
		this.listener.fileRenamed(wd, parentPath, oldName, newName);
	}
}
