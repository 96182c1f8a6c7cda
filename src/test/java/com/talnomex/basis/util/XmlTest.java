/*
 * Checks that Xml.getDocument parses a file given as a path or as a URL. It returns null, with no
 * exception, when the file is malformed or missing, or the URL is null.
 */
package com.talnomex.basis.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void documentIsReadFromAPathOrAUrlAndNullWhenItCannotBe() throws Exception {
		File good = tmp.newFile("good.xml");
		Files.write(good.toPath(), "<Root><Item>1</Item></Root>".getBytes());
		File bad = tmp.newFile("bad.xml");
		// The root tag is never closed, so parsing must fail, and the path overload has to return
		// null.
		Files.write(bad.toPath(), "<Root>".getBytes());

		assertEquals("1", Xml.getDocument(good.getPath()).getRootElement().getChildText("Item"));
		assertEquals("Root", Xml.getDocument(good.toURI().toURL()).getRootElement().getName());
		assertNull(Xml.getDocument(bad.getPath()));
		assertNull(Xml.getDocument(new File(tmp.getRoot(), "missing.xml").getPath()));
		// The cast picks the URL overload, so this checks that overload's handling of null rather
		// than the String one.
		assertNull(Xml.getDocument((java.net.URL) null));
	}
}
