/*
 * Runs a directory watcher on its own thread: run builds a TWJnotify and starts it on the given
 * directory with the listener, isStarting reports that run has reached that point, and close
 * clears the watcher's loop flag.
 */
package com.symelio.twcswap.command;

import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.listen.TWNotifyListenInter;

class JnotifyThread extends Thread{
	private String listenDir;
	private TWNotifyListenInter listener;//模块对应的监听览对象
	private volatile TWJnotify twJnotify;
	private volatile boolean starting;
	public JnotifyThread(String listenDir,TWNotifyListenInter listener){
		this.listenDir = listenDir;
		this.listener = listener;
	}
	public void run(){
		//开启目录监听
		twJnotify = new TWJnotify();
		this.starting = true;
		twJnotify.start(listenDir,listener);
	}
	public boolean isStarting(){
		return this.starting;
	}
	public void close(){
		// If close is called before run has created the watcher, nothing is stopped.
		if(twJnotify!=null){
			twJnotify.setWhileFlag(false);
		}
	}
}
