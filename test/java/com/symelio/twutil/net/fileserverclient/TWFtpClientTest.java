/*
 * Starts a real FTP server on loopback for each test, with one user who may write into a temporary
 * home folder, and drives the FTP client against it. Results are checked both through the client
 * and by reading the home folder directly on disk. The client is built only after the server
 * starts, because the port is known only then. It is logged out before the server stops. Two
 * static helpers, one writing local files and one sorting listing names, are shared with the SMB
 * test.
 */
package com.symelio.twutil.net.fileserverclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** U2: TWFtpClient, through the ftp4j stand-in, against Apache FtpServer on 127.0.0.1. */
public class TWFtpClientTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	FtpServer server;
	int port;
	File home;
	File local;
	TWFileServerClient ftp;

	@Before
	public void startServer() throws Exception {
		home = tmp.newFolder("home");
		local = tmp.newFolder("local");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, which is read back from the listener once the
		// server is running.
		listener.setPort(0);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		user.setName("tw");
		user.setPassword("twpass");
		user.setHomeDirectory(home.getPath());
		// Without write permission the server would refuse the uploads, renames and deletes below.
		user.setAuthorities(List.of(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
		port = factory.getListener("default").getPort();
		ftp = TWFtpClient.getInstance("127.0.0.1", port, "tw", "twpass", "UTF-8");
	}

	@After
	public void stopServer() throws Exception {
		ftp.logout();
		server.stop();
	}

	private File local(String name, String text) throws Exception {
		return write(local, name, text);
	}

	/** Writes a local file, making its folders; also for TWSMBClientTest. */
	static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		// Creates any missing parent folders, so names such as tree/sub/y.txt can be written in
		// one call.
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	/** The sorted names of a listing; also for TWSMBClientTest. */
	static List<String> names(List<FileInfo> infos) {
		List<String> names = new ArrayList<String>();
		for (FileInfo info : infos) {
			names.add(info.getFileName());
		}
		// Sorted so that the asserts do not depend on the order in which the server lists entries.
		Collections.sort(names);
		return names;
	}

	@Test
	public void directoriesAndChdir() throws Exception {
		assertTrue(ftp.isLogin());
		// One call creates all three nested levels.
		assertTrue(ftp.createDirectory("/a/b/c"));
		assertTrue(new File(home, "a/b/c").isDirectory());
		// an existing folder
		assertTrue(ftp.createDirectory("/a/b"));
		ftp.chdir("a");
		ftp.chdir("b");
		// A relative name resolves against the folder reached by the two chdir calls, so it lands
		// in a/b/d.
		assertTrue(ftp.createDirectory("d"));
		assertTrue(new File(home, "a/b/d").isDirectory());
		assertTrue(ftp.exists("c"));
	}

	@Test
	public void uploadListDownloadRenameRemove() throws Exception {
		File one = local("one.txt", "1");
		local("tree/x.txt", "x");
		local("tree/sub/y.txt", "y");
		local("tree/sub/z.dat", "z");
		local("tree/my file.txt", "spaced");
		// A target ending in a slash is a folder, and the file keeps its local name inside it.
		assertTrue(ftp.upLoadFile(one.getPath(), "/new/"));
		assertEquals("1", Files.readString(new File(home, "new/one.txt").toPath()));
		assertTrue(ftp.upLoadFileDir(new File(local, "tree").getPath(), "/tree", null));
		assertEquals("y", Files.readString(new File(home, "tree/sub/y.txt").toPath()));
		// a relative folder takes all the files; names go in the connection's charset
		ftp.chdir("/");
		// Changing to the root makes the relative folder many resolve under the home folder. The
		// third file has a non-ASCII name, which must arrive intact through the UTF-8 charset
		// given at login.
		assertTrue(ftp.upLoadFiles(List.of(one.getPath(), new File(local, "tree/x.txt").getPath(), local("报告.txt", "r").getPath()), "many"));
		assertEquals(Set.of("one.txt", "x.txt", "报告.txt"), Set.of(new File(home, "many").list()));

		// With recursion and a txt filter, files from sub are included, z.dat is not, and no
		// folders appear. Without recursion or a filter, the folder sub is listed, with no
		// trailing slash.
		assertEquals(List.of("my file.txt", "x.txt", "y.txt"), names(ftp.getFileInfoList("/tree", true, List.of("txt"), 0L)));
		assertEquals(List.of("my file.txt", "sub", "x.txt"), names(ftp.getFileInfoList("/tree", false, null, (Long) null)));
		FileInfo info = ftp.getFileInfo("/tree/x.txt");
		// The size comes back as a string, and x.txt holds one byte.
		assertEquals("1", info.getSize());

		File down = new File(tmp.getRoot(), "down");
		// The download creates the parent folders of the local target.
		assertTrue(ftp.downLoadFile("/tree/x.txt", down + "/single/x.txt"));
		assertEquals("x", Files.readString(new File(down, "single/x.txt").toPath()));
		// Each file lands in the target folder under its base name.
		assertTrue(ftp.downLoadFile(List.of("/tree/x.txt", "/tree/sub/y.txt"), down + "/list"));
		assertEquals("y", Files.readString(new File(down, "list/y.txt").toPath()));
		assertTrue(ftp.downLoadFileDir("/tree", down + "/tree", null));
		assertEquals("spaced", Files.readString(new File(down, "tree/my file.txt").toPath()));
		assertEquals("z", Files.readString(new File(down, "tree/sub/z.dat").toPath()));

		assertTrue(ftp.renameFile("/tree/x.txt", "/tree/w.txt"));
		assertTrue(ftp.exists("/tree/w.txt"));
		assertFalse(ftp.exists("/tree/x.txt"));
		assertTrue(ftp.removeFile("/tree/w.txt"));
		// Removes the folder together with everything still in it, including sub and its files.
		assertTrue(ftp.removeFileDir("/tree"));
		assertFalse(new File(home, "tree").exists());
	}

	@Test
	public void errors() throws Exception {
		try {
			// A wrong password fails inside getInstance itself, not at a later call.
			TWFtpClient.getInstance("127.0.0.1", port, "tw", "wrong", "UTF-8");
			fail("bad login");
		} catch (TWFTPException e) {
		}
		try {
			// Here a missing remote file raises an exception; the SMB client returns false in the
			// same case.
			ftp.downLoadFile("/none.txt", tmp.getRoot() + "/none.txt");
			fail("missing remote file");
		} catch (TWFTPException e) {
		}
		try {
			ftp.removeFile(" ");
			fail("blank path");
		} catch (TWFTPException e) {
		}
	}
}
