/*
 * Checks two ways of keeping beans in XML. One appends whole objects to a file and reads them back
 * as a list. The other is a store keyed by id, where records are added, replaced, looked up,
 * listed and deleted by element name. Results are read back through new store instances, so they
 * must come from the file rather than from memory.
 */
package com.symelio.twutil.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** U5: beans saved to and loaded from XML, and the id-keyed record store. */
public class TWXmlFileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * A plain bean whose getters and setters the XML helpers read and fill; it mixes string, int
	 * and boolean fields.
	 */
	public static class Host implements Serializable {
		private static final long serialVersionUID = 1L;
		private String id;
		private String targetHost;
		private int port;
		private boolean visible;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTargetHost() {
			return targetHost;
		}

		public void setTargetHost(String targetHost) {
			this.targetHost = targetHost;
		}

		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public boolean isVisible() {
			return visible;
		}

		public void setVisible(boolean visible) {
			this.visible = visible;
		}
	}

	private static Host host(String id, String target) {
		Host host = new Host();
		host.setId(id);
		host.setTargetHost(target);
		host.setPort(21);
		host.setVisible(true);
		return host;
	}

	@Test
	public void beansSaveAndLoadBack() {
		TWXmlFileUtil<Host> util = new TWXmlFileUtil<Host>();
		String file = tmp.getRoot() + "/beans.xml";
		assertEquals(file, util.saveXMLByObj(host("h1", "ftp.local"), file));
		// Each save returns the file path and appends, so two saves give two beans in the order
		// they were saved.
		assertEquals(file, util.saveXMLByObj(host("h2", "smb.local"), file));
		List<Host> hosts = util.getObjFormXML(file);
		assertEquals(2, hosts.size());
		assertEquals("ftp.local", hosts.get(0).getTargetHost());
		assertEquals(21, hosts.get(0).getPort());
		assertEquals(true, hosts.get(1).isVisible());
		// A missing file gives null rather than an empty list.
		assertNull(util.getObjFormXML(tmp.getRoot() + "/none.xml"));
	}

	@Test
	public void recordStore() throws Exception {
		File file = tmp.newFile("hosts.xml");
		// The store opens an existing file whose root element is the first name in nodes.
		Files.writeString(file.toPath(), "<hosts/>");
		TWXmlFileUtil<Host> store = new TWXmlFileUtil<Host>(file.getPath());
		// The root element comes first, then the element that holds each record.
		String[] nodes = { "hosts", "host" };
		// a field name in camel case
		String[] elements = { "id", "targetHost" };
		store.saveOrUpdateObj(host("h1", "a.local"), "h1", nodes, elements);
		store.saveOrUpdateObj(host("h2", "b.local"), "h2", nodes, elements);
		// This has the same id as the first save, so the record is replaced, not added, and the
		// list later still holds two.
		store.saveOrUpdateObj(host("h1", "c.local"), "h1", nodes, elements);
		// The element array is left as passed, so it can be reused in the next calls.
		assertArrayEquals(new String[] { "id", "targetHost" }, elements);

		store = new TWXmlFileUtil<Host>(file.getPath());
		// The template bean passed in is filled from the record and returned; an unknown id gives
		// null.
		Host found = (Host) store.getObjById("h1", new Host(), nodes, elements, elements);
		assertEquals("c.local", found.getTargetHost());
		assertArrayEquals(new String[] { "id", "targetHost" }, elements);
		assertNull(store.getObjById("h9", new Host(), nodes, elements, elements));
		List<Host> all = store.searchObjs(new Host(), "host", new String[2], elements);
		assertEquals(2, all.size());
		// The replaced h1 keeps its first place, so h2 comes second.
		assertEquals("b.local", all.get(1).getTargetHost());

		// The path ends with the element that holds the id to match.
		store.deleteObj("h1", new String[] { "hosts", "host", "id" });
		assertEquals(1, new TWXmlFileUtil<Host>(file.getPath()).searchObjs(new Host(), "host", new String[2], elements).size());

		// a record without one of the elements still gets the others
		store.saveOrUpdateObj(host("h3", "d.local"), "h3", nodes, new String[] { "id" });
		// The third argument may be null, and the element names may come in a different order than
		// at save time. h3 is listed after the remaining h2.
		assertEquals("h3", store.searchObjs(new Host(), "host", null, new String[] { "targetHost", "id" }).get(1).getId());
	}
}
