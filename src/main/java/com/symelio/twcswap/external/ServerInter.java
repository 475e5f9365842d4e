/*
 * Server lifecycle contract: start and stop, each reporting success as a boolean.
 */
package com.symelio.twcswap.external;

public interface ServerInter {

	boolean start();
	
	boolean stop();
}
