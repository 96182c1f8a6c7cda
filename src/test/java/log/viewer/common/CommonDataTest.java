/*
 * Tests CommonData's string splitting, its expansion of IP subnets and its loading of server
 * properties into the shared static map mapServerProperty. Each test checks how empty fields,
 * plain entries and duplicates are handled.
 */
package log.viewer.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonDataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void splitTrimsPartsAndKeepsTheTrailingEmptyOne() {
		// Parts are trimmed, and the empty field after the final ";" is kept as "".
		assertArrayEquals(new String[] { "a", "b", "" }, CommonData.split("a ; b;", ";", true));
		assertArrayEquals(new String[] { "1", "", "3" }, CommonData.split("1‡‡3", "‡", true));
		assertArrayEquals(new String[] { "abc" }, CommonData.split("abc", ",", true));
	}

	@Test
	public void splitAllKeepsEachEmptyFieldOfADelimiterRun() {
		// Each delimiter ends a field, so three commas give four fields, two of them empty.
		assertEquals(Arrays.asList("a", "", "", "b"), CommonData.splitAll("a,,,b", ","));
		assertEquals(Arrays.asList("", "", "a"), CommonData.splitAll(",,a", ","));
	}

	@Test
	public void ipListExpandsSubnetsAndKeepsPlainEntries() {
		assertEquals(Arrays.asList("10.0.0.0", "10.0.0.1", "10.0.0.2", "10.0.0.3", "192.168.1.7"),
				CommonData.getIPList("10.0.0.1/30;192.168.1.7"));
		assertEquals(Arrays.asList("host.example"), CommonData.getIPList("host.example"));
	}

	@Test
	public void serverPropertiesKeepTheFirstValueOfEachKey() throws Exception {
		File ini = tmp.newFile("server.properties");
		// The comment, the blank line and the line without "=" are skipped. The second portno does
		// not replace the first.
		Files.write(ini.toPath(), "# comment\nportno=9000\n\nno equals sign\nportno=9001\nendian.nxg=0\nkey = spaced\n".getBytes());
		CommonData.loadServerProperties(ini.getPath());
		assertEquals("9000", CommonData.mapServerProperty.get("portno"));
		assertEquals("0", CommonData.mapServerProperty.get("endian.nxg"));
		// Neither side of "=" is trimmed, so the key keeps its trailing space and the value its
		// leading one.
		assertEquals(" spaced", CommonData.mapServerProperty.get("key "));
		assertEquals(3, CommonData.mapServerProperty.size());
	}
}
