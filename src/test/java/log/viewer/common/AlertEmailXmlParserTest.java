package log.viewer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AlertEmailXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Field fieldPath;
	private Object objOldPath;

	/** The file sits at a path fixed when the singleton is made; the test points it into its own folder. */
	@Before
	public void pointPathToTheTestFolder() throws Exception {
		fieldPath = AlertEmailXmlParser.class.getDeclaredField("PATH");
		fieldPath.setAccessible(true);
		objOldPath = fieldPath.get(AlertEmailXmlParser.getInstance());
		fieldPath.set(AlertEmailXmlParser.getInstance(), new File(tmp.getRoot(), "AlertEmailInfo.xml").getPath());
	}

	@After
	public void restorePath() throws Exception {
		fieldPath.set(AlertEmailXmlParser.getInstance(), objOldPath);
	}

	/** The empty file reads as no settings; once the Monitor saves settings into it, they read back. */
	@Test
	public void emptyFileReadsAsNoSettingsUntilSaved() {
		AlertEmailXmlParser parser = AlertEmailXmlParser.getInstance();
		parser.createEmptyXml();
		assertNull(parser.parse());

		EmailInfoHandler email = new EmailInfoHandler();
		email.sSmtp = "127.0.0.1";
		email.sUserEmail = "lq@example.com";
		email.iPort = 2525;
		email.sEmails = new String[] {"true|ops|ops@example.com|"};
		parser.modifyXml(email);

		EmailInfoHandler read = parser.parse();
		assertEquals(2525, read.iPort);
		assertEquals("127.0.0.1", read.sSmtp);
		assertEquals("true|ops|ops@example.com|", read.sEmails[0]);
	}
}
