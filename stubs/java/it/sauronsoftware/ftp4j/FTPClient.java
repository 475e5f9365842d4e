// Stand-in for ftp4j's FTPClient (ftp4j is served by no registry here): the members TWFtpClient
// calls, done over Apache commons-net. A failed FTP reply throws IOException.
package it.sauronsoftware.ftp4j;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.io.CRLFLineReader;

public class FTPClient {
	public static final int TYPE_TEXTUAL = 1;
	public static final int TYPE_BINARY = 2;

	private final Client client = new Client();
	private boolean passive = true;

	/** commons-net reads the control encoding when it connects: here it also takes effect on an open connection. */
	private static class Client extends org.apache.commons.net.ftp.FTPClient {
		void charset(String charset) {
			Charset encoding = Charset.forName(charset);
			setControlEncoding(encoding.name());
			if (isConnected()) {
				_controlInput_ = new CRLFLineReader(new InputStreamReader(_input_, encoding));
				_controlOutput_ = new BufferedWriter(new OutputStreamWriter(_output_, encoding));
			}
		}
	}

	/**
	 * Every failed reply here becomes an IOException carrying the reply text, whereas ftp4j
	 * reports a failed reply as its own FTPException.
	 */
	private void check(boolean ok) throws IOException {
		if (!ok) {
			throw new IOException(client.getReplyString());
		}
	}

	/**
	 * This connect returns nothing, whereas ftp4j's connect returns the server's welcome lines.
	 */
	public void connect(String host, int port) throws IOException {
		client.connect(host, port);
		check(org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(client.getReplyCode()));
	}

	public void login(String user, String password) throws IOException {
		check(client.login(user, password));
		setPassive(passive);
	}

	public void setType(int type) throws IOException {
		// Any type other than TYPE_TEXTUAL is sent as binary. This includes 0, which ftp4j treats
		// as its automatic mode, choosing the type by file extension.
		check(client.setFileType(type == TYPE_TEXTUAL ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
	}

	public void setCharset(String charset) {
		client.charset(charset);
	}

	public void setPassive(boolean passive) {
		this.passive = passive;
		if (passive) {
			client.enterLocalPassiveMode();
		} else {
			client.enterLocalActiveMode();
		}
	}

	public String currentDirectory() throws IOException {
		String dir = client.printWorkingDirectory();
		check(dir != null);
		return dir;
	}

	public void changeDirectory(String path) throws IOException {
		check(client.changeWorkingDirectory(path));
	}

	public void createDirectory(String path) throws IOException {
		check(client.makeDirectory(path));
	}

	public void deleteFile(String path) throws IOException {
		check(client.deleteFile(path));
	}

	public void deleteDirectory(String path) throws IOException {
		check(client.removeDirectory(path));
	}

	public void rename(String from, String to) throws IOException {
		check(client.rename(from, to));
	}

	public Date modifiedDate(String path) throws IOException {
		Calendar time = client.mdtmCalendar(path);
		check(time != null);
		return time.getTime();
	}

	public FTPFile[] list(String path) throws IOException {
		org.apache.commons.net.ftp.FTPFile[] entries = client.listFiles(path);
		check(org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(client.getReplyCode()));
		FTPFile[] files = new FTPFile[entries.length];
		for (int i = 0; i < entries.length; i++) {
			org.apache.commons.net.ftp.FTPFile e = entries[i];
			int type = e.isDirectory() ? FTPFile.TYPE_DIRECTORY : e.isSymbolicLink() ? FTPFile.TYPE_LINK : FTPFile.TYPE_FILE;
			files[i] = new FTPFile(e.getName(), e.getSize(), e.getTimestamp() == null ? null : e.getTimestamp().getTime(), type);
		}
		return files;
	}

	/** The listener is not used: transfers here report nothing while they run. */
	public void download(String path, OutputStream out, long restartAt, Object listener) throws IOException {
		client.setRestartOffset(restartAt);
		check(client.retrieveFile(path, out));
	}

	/** Stores the file in the current remote directory under its own name. */
	public void upload(File file) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			check(client.storeFile(file.getName(), in));
		}
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public void disconnect(boolean sendQuit) throws IOException {
		if (sendQuit) {
			client.logout();
		}
		client.disconnect();
	}
}
