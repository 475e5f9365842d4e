/*
 * Contract with two methods: a Command and base directory give a String, and an XML file name
 * gives a Command.
 */
package com.symelio.twcswap.creator;

import com.symelio.twcswap.command.bean.Command;

public interface TWCommandCreator {
	public String sendCommand(Command command,String baseDir);
	public Command getCommand(String fullXMLFileName);
}
