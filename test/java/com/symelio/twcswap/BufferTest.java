/*
 * End-to-end test of the request buffer in the swap layer. A copy of twcsconf points makesfile at
 * a script that sleeps three seconds, and 17 swaps then keep the pool's threads busy. A file-data
 * request dropped into the in folder is answered "buffer" and queued in TWjNotifyListener.buffer.
 * Starting BufferHandler drains that queue, delivering both the request and its attachment to the
 * tas folder.
 */
package com.symelio.twcswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.symelio.twcswap.command.bean.Command;
import com.symelio.twcswap.creator.TWXMLCDMCreator;
import com.symelio.twcswap.listen.TWJnotify;
import com.symelio.twcswap.listen.TWjNotifyListener;
import com.symelio.twcswap.swapfile.BufferHandler;
import com.symelio.twcswap.swapfile.MakesFileSwap;
import com.symelio.twcswap.swapfile.SwapFileThreadPool;
import com.symelio.twcswap.swapfile.TWSwapFileBean;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** C4: with 12 pool threads busy, a request with an attachment waits in the buffer. */
public class BufferTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void aBusyPoolBuffersRequestsWithAnAttachment() throws Exception {
		File tas = tmp.newFolder("tas");
		File uas = tmp.newFolder("uas");
		File in = tmp.newFolder("in");
		File slow = tmp.newFile("makesfile");
		// The script sleeps three seconds, copies its first argument to its second, and prints 0
		// on success.
		Files.writeString(slow.toPath(), "sleep 3; cp \"$1\" \"$2\" && echo 0\n");
		File conf = tmp.newFile("twcsconf");
		// Copies the installed configuration, replacing the makesfile path and the Twcs.TAS and
		// Twcs.UAS directories with temporary ones.
		Files.writeString(conf.toPath(), Files.readString(new File("/dtp/conf/app/twcs/twcsconf").toPath())
				.replace("/dtp/bin/makesfile", slow.getPath()).replace(Twcs.TAS, tas.getPath())
				.replace(Twcs.UAS, uas.getPath()));
		TWJnotify.pub_confFilePath = conf.getPath();

		// Seventeen submissions are more than the twelve threads checked below, so at least twelve
		// are active at the time of the check.
		for (int i = 0; i < 17; i++) {
			TWSwapFileBean busy = new TWSwapFileBean();
			busy.setScrFilePath(tmp.newFile("busy" + i).getPath());
			busy.setRemoteComBuffer(tmp.getRoot().getPath());
			SwapFileThreadPool.swapComForOtherSide(busy);
		}
		assertTrue(SwapFileThreadPool.getActiveThreadCount() >= 12);

		File data = tmp.newFile("data.log");
		Files.writeString(data.toPath(), "entry");
		Command command = Twcs.fileData("host1", "logtas", data.getPath(), tas.getPath() + "/data.log");
		String name = new TWXMLCDMCreator().sendCommand(command, in.getPath()) + ".req";
		// Simulates the rename event that marks a finished .req file in the in folder.
		new TWjNotifyListener().fileRenamed(0, in.getPath(), "", name);
		assertEquals(1, TWjNotifyListener.buffer.size());
		// The acknowledgement appears in uas, named twcs_ followed by the request name with .req
		// replaced by .rep.
		File ack = new File(uas, "twcs_" + name.replace(".req", ".rep"));
		assertEquals("buffer", new TWXMLCDMCreator().getCommand(ack.getPath()).getUserDataR().getCommandReturn());

		new BufferHandler().start();
		// Passes once the request file shows up as a file in tas, by which time the buffer must be
		// empty.
		assertTrue(Twcs.waitFor(() -> new File(tas, name).isFile()));
		assertEquals(0, TWjNotifyListener.buffer.size());
		assertEquals("entry", Files.readString(new File(tas, "data.log").toPath()));
		// the source stays: its attribute does not ask for its deletion
		assertTrue(data.exists());

		// a makesfile that fails without a word has not sent the file
		Files.writeString(slow.toPath(), "exit 3\n");
		assertFalse(MakesFileSwap.sendFile(data.getPath(), tmp.getRoot() + "/sent.log"));
	}
}
