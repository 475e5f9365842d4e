/*
 * FTP subclass whose public constructor lets any package raise a message-only TWFSCException.
 */
package com.symelio.twutil.net.fileserverclient;

public class TWFTPException extends TWFSCException {

	private static final long serialVersionUID = 1L;

	public TWFTPException(String s) {
		super(s);
	}
}
