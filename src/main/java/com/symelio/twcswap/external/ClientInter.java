/*
 * Client contract: connect, send messages that return String replies, then log out.
 */
package com.symelio.twcswap.external;

public interface ClientInter {

	boolean connect(String ip, int port);

	boolean connect(String keyIp, String keyPort);

	String sendMsg(String msg);

	boolean logout();
}
