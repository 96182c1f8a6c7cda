/*
 * Stores alert projects in a temporary file through the AlertInfoXmlParser singleton, then reads
 * them back keyed by project name and deletes one. A file the parser cannot read is left byte for
 * byte as it was when a change is attempted. The static PATH is set before any call, so the
 * singleton works on that file.
 */
package log.viewer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlertInfoXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static AlertInfoHandler alert(String sProject, String sPatternData) {
		AlertInfoHandler alert = new AlertInfoHandler();
		alert.sProjectName = sProject;
		alert.isEmail = true;
		MonitorPatternHandler pattern = new MonitorPatternHandler();
		pattern.sPatternName = "deny";
		pattern.sPatternData = sPatternData;
		pattern.isEnable = true;
		alert.mapPattern = new HashMap<String, MonitorPatternHandler>();
		alert.mapPattern.put(pattern.sPatternName, pattern);
		return alert;
	}

	@Test
	public void alertsAreAppendedReadAndDeleted() {
		// The file does not exist yet, so the first appendXml has to create it.
		AlertInfoXmlParser.PATH = tmp.getRoot() + "/AlertProjectInfo.xml";
		AlertInfoXmlParser parser = AlertInfoXmlParser.getInstance();
		parser.appendXml(alert("web", "DENY"));
		parser.appendXml(alert("mail", "REJECT"));

		Map<String, AlertInfoHandler> alerts = parser.parse();
		assertEquals(2, alerts.size());
		assertTrue(alerts.get("web").isEmail);
		assertEquals("REJECT", alerts.get("mail").mapPattern.get("deny").sPatternData);
		assertTrue(alerts.get("mail").mapPattern.get("deny").isEnable);

		// Deletion is by project name. Only "mail" should remain.
		parser.deleteXml("web");
		assertEquals(1, parser.parse().size());
	}

	@Test
	public void modifyLeavesAnUnreadableFileAlone() throws Exception {
		File file = new File(tmp.getRoot(), "AlertProjectInfo.xml");
		AlertInfoXmlParser.PATH = file.getPath();
		// The document is cut off mid-tag, so it cannot be parsed.
		Files.write(file.toPath(), "<Project><PatternList".getBytes(StandardCharsets.UTF_8));
		AlertInfoXmlParser.getInstance().modifyXml(alert("web", "DENY"));
		// The failed parse must not lead to the file being rewritten.
		assertEquals("<Project><PatternList", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
