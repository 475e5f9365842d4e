/*
 * Drives the SMB client against a local share whose folder can also be read on disk, so each
 * remote action is checked by looking at the share folder directly. Before each test the share is
 * emptied and a new local folder is made. Paths passed to the client are relative to the share
 * root, and folders are named with a trailing slash. Only the list download takes full smb URLs.
 * Failures show up partly as exceptions and partly as false results.
 */
package com.symelio.twutil.net.fileserverclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * U3: TWSMBClient against the Samba that .ci/run starts on 127.0.0.1 (share twshare at
 * /srv/twshare, user twsmb, SMB1 allowed for jcifs 1.3.17).
 */
public class TWSMBClientTest {
	static final File SHARE = new File("/srv/twshare");
	static final String URL = "smb://127.0.0.1/twshare/";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File local;

	@Before
	public void clean() throws Exception {
		for (File file : SHARE.listFiles()) {
			// rm -rf removes non-empty folders in one step. Waiting for it keeps the test from
			// starting before the share is empty.
			new ProcessBuilder("rm", "-rf", file.getPath()).start().waitFor();
		}
		local = tmp.newFolder("local");
	}

	private static TWSMBClient client() throws Exception {
		return new TWSMBClient("127.0.0.1", 445, "twsmb", "twsmbpass", "twshare");
	}

	private File local(String name, String text) throws Exception {
		return TWFtpClientTest.write(local, name, text);
	}

	@Test
	public void directoriesAndChdir() throws Exception {
		TWSMBClient smb = client();
		assertTrue(smb.isLogin());
		assertTrue(smb.createDirectory("a/b/c/"));
		assertTrue(new File(SHARE, "a/b/c").isDirectory());
		// A fresh client starts again at the share root, so the chdir calls below move from there
		// into a/b.
		smb = client();
		smb.chdir("a");
		smb.chdir("b");
		assertTrue(smb.exists("c/"));
		assertFalse(smb.exists("x/"));
		assertTrue(smb.logout());
	}

	@Test
	public void uploadListDownloadRenameRemove() throws Exception {
		TWSMBClient smb = client();
		File one = local("one.txt", "1");
		local("tree/x.txt", "x");
		local("tree/sub/y.txt", "y");
		assertTrue(smb.upLoadFile(one.getPath(), "new/"));
		assertEquals("1", Files.readString(new File(SHARE, "new/one.txt").toPath()));
		// Without a trailing slash, the target is taken as the name of the file to write.
		assertTrue(smb.upLoadFile(one.getPath(), "named.txt"));
		assertTrue(smb.upLoadFileDir(new File(local, "tree").getPath(), "tree", null));
		assertEquals("y", Files.readString(new File(SHARE, "tree/sub/y.txt").toPath()));
		assertTrue(smb.upLoadFiles(List.of(one.getPath(), new File(local, "tree/x.txt").getPath()), "many/"));
		assertEquals(2, new File(SHARE, "many").list().length);

		// Folder entries keep their trailing slash here, unlike in the FTP listing of the same
		// tree.
		assertEquals(List.of("sub/", "x.txt"), TWFtpClientTest.names(smb.getFileInfos("tree/")));
		assertEquals(List.of("x.txt"), TWFtpClientTest.names(smb.getFileInfoList("tree/", false, List.of("txt"), 0L)));
		assertEquals(List.of("x.txt", "y.txt"), TWFtpClientTest.names(smb.getFileInfoList("tree/", true, List.of("txt"), 0L)));
		// no file is larger than 0 bytes
		assertEquals(List.of("sub/"), TWFtpClientTest.names(smb.getFileInfoList("tree/", true, null, Long.valueOf(0))));
		assertEquals("x.txt", smb.getFileInfo("tree/x.txt").getFileName());
		// A folder path gives null rather than an entry.
		assertNull(smb.getFileInfo("tree/sub/"));

		File down = new File(tmp.getRoot(), "down");
		assertTrue(smb.downLoadFile("tree/x.txt", down + "/single/x.txt"));
		assertEquals("x", Files.readString(new File(down, "single/x.txt").toPath()));
		// The list form takes full smb URLs built from URL, not share-relative paths.
		assertTrue(smb.downLoadFile(List.of(URL + "tree/x.txt", URL + "tree/sub/y.txt"), down + "/list"));
		assertEquals("x", Files.readString(new File(down, "list/x.txt").toPath()));
		assertEquals("y", Files.readString(new File(down, "list/y.txt").toPath()));
		assertTrue(smb.downLoadFileDir("tree/", down + "/tree", null));
		assertEquals("x", Files.readString(new File(down, "tree/x.txt").toPath()));

		assertTrue(smb.renameFile("tree/x.txt", "tree/w.txt"));
		assertTrue(smb.exists("tree/w.txt"));
		assertTrue(smb.removeFile("tree/w.txt"));
		assertFalse(new File(SHARE, "tree/w.txt").exists());
		assertTrue(smb.removeFileDir("tree/"));
		assertFalse(new File(SHARE, "tree").exists());
	}

	@Test
	public void errors() throws Exception {
		try {
			// The constructor and the first remote call sit in one try, so the bad login may
			// surface from either.
			new TWSMBClient("127.0.0.1", 445, "twsmb", "wrong", "twshare").exists("x");
			fail("bad login");
		} catch (TWSMBUtilException e) {
		}
		try {
			client().removeFile("none.txt");
			fail("missing remote file");
		} catch (TWSMBUtilException e) {
		}
		// A missing file gives false on download, whereas removeFile on a missing file throws.
		assertFalse(client().downLoadFile("none.txt", tmp.getRoot() + "/none.txt"));
	}
}
