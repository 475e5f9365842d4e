/*
 * Checked exception carrying a message; its package-private constructor leaves outside code to
 * throw subclasses.
 */
package com.symelio.twutil.net.fileserverclient;

public class TWFSCException extends Exception {

	private static final long serialVersionUID = 1L;

	TWFSCException(String s) {
		super(s);
	}
}
