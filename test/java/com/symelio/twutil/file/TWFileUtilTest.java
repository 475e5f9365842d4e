/*
 * Exercises the local file helper through its interface, with a fresh temporary folder for each
 * test. It covers writing, reading, line-range reads, copying, moving, listing by extension,
 * deleting and object serialization. It also checks what each call gives back for a missing or
 * blank path.
 */
package com.symelio.twutil.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** U1: TWFileUtil through its interface. */
public class TWFileUtilTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	TWFileUtilInter util = new TWFileUtil();

	@Test
	public void writeReadCopyMoveListDelete() throws Exception {
		String a = tmp.getRoot() + "/a.txt";
		// A third argument of true replaces the content and false appends, as the next read and
		// the later "only" overwrite show.
		assertTrue(util.writeFile(a, "one\ntwo\n", true));
		assertTrue(util.writeFile(a, "three\n", false));
		assertEquals("one\ntwo\nthree\n", util.readFileContent(a));
		assertEquals(List.of("two", "three"), util.randomReadFileContent(a, 2, 3));
		assertTrue(util.writeFile(a, "only\n", true));
		assertEquals("only\n", util.readFileContent(a));
		assertTrue(util.moveFile(a, a));
		assertEquals("only\n", util.readFileContent(a));

		File copy = new File(tmp.getRoot(), "sub/b.txt");
		// The folder sub does not exist yet, so a true result here shows that the copy creates it.
		assertTrue(util.copyFile(a, copy.getPath()));
		assertTrue(util.copyFile(copy, copy));
		assertEquals("only\n", util.readFileContent(copy));
		File moved = new File(tmp.getRoot(), "c.log");
		assertTrue(util.moveFile(copy, moved));
		assertFalse(copy.exists());
		assertEquals("log", util.getFileExt(moved.getPath()));

		List<String> names = new ArrayList<String>();
		// Listing order is not fixed, so the names are sorted before comparing. The folder sub is
		// empty by now, so only the two top-level files match.
		for (File f : util.getListFile(tmp.getRoot().getPath(), new String[] { "txt", "log" })) {
			names.add(f.getName());
		}
		Collections.sort(names);
		assertEquals(List.of("a.txt", "c.log"), names);
		assertEquals(1, util.getListFile(tmp.getRoot().getPath(), new String[] { "log" }).size());

		assertTrue(util.delFile(moved.getPath()));
		// Deleting the same path a second time reports false rather than throwing.
		assertFalse(util.delFile(moved.getPath()));
	}

	@Test
	public void objectsAreSavedAndLoaded() {
		String file = tmp.getRoot() + "/obj.ser";
		assertTrue(util.objectToFile(new ArrayList<String>(List.of("x", "y")), file));
		assertEquals(List.of("x", "y"), util.fileToObject(file));
		assertNull(util.fileToObject(tmp.getRoot() + "/none.ser"));
	}

	@Test
	public void missingOrBlankPaths() throws Exception {
		// A missing file reads as an empty string and makes getFile return null. Only a blank path
		// makes getFile throw.
		assertEquals("", util.readFileContent(tmp.getRoot() + "/none.txt"));
		assertNull(util.getFile(tmp.getRoot() + "/none.txt"));
		assertTrue(util.randomReadFileContent(new File(tmp.getRoot(), "none.txt"), 1, 2).isEmpty());
		assertFalse(util.copyFile(tmp.getRoot() + "/none.txt", tmp.getRoot() + "/x.txt"));
		try {
			util.getFile(" ");
			fail("blank path");
		} catch (FileNotFoundException e) {
		}
	}
}
