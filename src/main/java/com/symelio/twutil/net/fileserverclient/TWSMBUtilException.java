/*
 * Defines a message-only exception subtype of TWFSCException.
 */
package com.symelio.twutil.net.fileserverclient;

public class TWSMBUtilException extends TWFSCException {
	private static final long serialVersionUID = 1L;


	/**
	 * Hands the message straight to the parent constructor.
	 */
	public TWSMBUtilException(String msg) {
		super(msg);
	}
}
