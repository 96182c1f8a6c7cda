/*
 * Starts from an empty LogFormat root and adds formats through the LogFormatXmlParser singleton.
 * One goes into a group created beforehand, the other into a group that does not exist yet.
 * parser(kind, path) then returns a map from group name to format name to handler. setPath has to
 * be called before appending, because the singleton keeps the path between tests.
 */
package log.viewer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogFormatXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void formatAppendedToAGroupIsReadBack() throws Exception {
		File file = tmp.newFile("LQLogFormat.ibf");
		// An empty root element, so nothing read back is left over from an earlier test.
		Files.write(file.toPath(), "<LogFormat/>".getBytes());
		LogFormatHandler format = new LogFormatHandler();
		format.sFormatName = "Apache";
		format.isDelim = true;
		format.sDelim = "\t";
		format.sDateFormat = "yyyy-MM-dd";
		format.vcColName.addAll(Arrays.asList("Date", "Ip"));
		format.vcColType.addAll(Arrays.asList(0, 1));
		format.vcColWidth.addAll(Arrays.asList(80, 100));
		format.vcColPattern.addAll(Arrays.asList("{string}", "{string}"));
		format.sDescription = "web access log";

		LogFormatXmlParser parser = LogFormatXmlParser.getInstance();
		parser.setPath(file.getPath());
		// The group is created before the format is added under it.
		parser.appendGroup("Web");
		parser.appendFormat("Web", format);
		Map<String, Map<String, LogFormatHandler>> formats = parser.parser(0, file.getPath());

		LogFormatHandler read = formats.get("Web").get("Apache");
		// The group name is filled in when the file is read, since the handler was never given
		// one.
		assertEquals("Web", read.sGroupName);
		assertTrue(read.isDelim);
		assertEquals("\t", read.sDelim);
		assertEquals("yyyy-MM-dd", read.sDateFormat);
		assertEquals(Arrays.asList("Date", "Ip"), read.vcColName);
		assertEquals(Arrays.asList(80, 100), read.vcColWidth);
		assertEquals("web access log", read.sDescription);
		// the binary groups are only listed for kind 2
		assertTrue(parser.parser(2, file.getPath()).isEmpty());
	}

	@Test
	public void formatAppendedToANewGroupIsReadBack() throws Exception {
		File file = tmp.newFile("LQLogFormat.ibf");
		Files.write(file.toPath(), "<LogFormat/>".getBytes());
		LogFormatHandler format = new LogFormatHandler();
		format.sFormatName = "Syslog";
		format.sGroupName = "System";
		format.sDelim = " ";
		format.vcColName.add("Message");
		format.vcColType.add(0);
		format.vcColWidth.add(200);
		format.vcColPattern.add("{string}");

		LogFormatXmlParser parser = LogFormatXmlParser.getInstance();
		parser.setPath(file.getPath());
		// No appendGroup call is made, so appendFormat has to create the "System" group itself.
		parser.appendFormat("System", format);

		assertEquals(Arrays.asList("Message"), parser.parser(0, file.getPath()).get("System").get("Syslog").vcColName);
	}
}
