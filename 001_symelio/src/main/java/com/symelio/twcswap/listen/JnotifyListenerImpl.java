package com.symelio.twcswap.listen;

import net.contentobjects.jnotify.JNotifyListener;

/**
 * Forwards every JNotify event unchanged, so listeners only implement TWNotifyListenInter.
 */
public class JnotifyListenerImpl implements JNotifyListener{
    private TWNotifyListenInter listener;
    
    public JnotifyListenerImpl(TWNotifyListenInter listener){
	this.listener=listener;
    }
    
    public void fileCreated(int arg0, String arg1, String arg2) {
	listener.fileCreated(arg0, arg1, arg2);
    }

    public void fileDeleted(int arg0, String arg1, String arg2) {
	listener.fileDeleted(arg0, arg1, arg2);
    }

    public void fileModified(int arg0, String arg1, String arg2) {
	listener.fileModified(arg0, arg1, arg2);
    }

    public void fileRenamed(int arg0, String arg1, String arg2, String arg3) {
	listener.fileRenamed(arg0, arg1, arg2, arg3);
    }
}
