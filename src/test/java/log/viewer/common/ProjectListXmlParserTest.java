/*
 * Round-trips projects through the shared ProjectListXmlParser instance. Each test points the
 * static PATH at a file in its own temporary folder and starts it with createEmptyXml. It then
 * appends a ProjectHandler and reads the list back with parse, whose map is keyed by server name
 * and project name. PATH is static, so each test sets it before its first write.
 */
package log.viewer.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProjectListXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void projectAppendedIsReadBackWithItsFileFilter() throws Exception {
		File logs = tmp.newFolder("logs");
		ProjectListXmlParser parser = ProjectListXmlParser.getInstance();
		ProjectListXmlParser.PATH = tmp.getRoot() + "/LQProjectList.xml";
		parser.createEmptyXml("4.0");
		ProjectHandler project = new ProjectHandler();
		project.sName = "web";
		project.sDirPath = logs.getPath();
		project.sServerIp = "127.0.0.1";
		project.iPort = 9000;
		project.logHandler = new LogFormatHandler();
		FileFilterHandler filter = new FileFilterHandler();
		filter.mapFileInclude = new HashMap<String, FileExtentionHandler>();
		filter.mapFileInclude.put("log", new FileExtentionHandler());
		filter.isFileDateCheck = true;
		filter.sDateFrom = "2020-01-01";
		filter.sDateTo = "2099-12-31";
		project.objFileFilter = filter;
		parser.appendProjectXml(project);

		// No server name was set on the project, and it is read back under Localhost/web.
		ProjectHandler read = parser.parse(ProjectListXmlParser.PATH).get("Localhost/web");
		assertEquals(logs.getPath(), read.sDirPath);
		assertEquals(9000, read.iPort);

		// the file filter read back picks the .log files modified within its dates
		for (String sName : new String[] { "new.log", "old.log", "new.txt" })
			Files.write(new File(logs, sName).toPath(), "line\n".getBytes());
		// old.log is dated 2019-12-31, one day before sDateFrom, and new.txt has no include entry;
		// only new.log, written now and before 2099-12-31, passes.
		new File(logs, "old.log").setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse("2019-12-31").getTime());
		parser.getLogFiles(read, logs.listFiles());
		// mapLogFile is keyed by the full path of each chosen file.
		assertEquals(Collections.singleton(logs.getPath() + "/new.log"), read.mapLogFile.keySet());
	}

	@Test
	public void projectEditsAreSaved() throws Exception {
		ProjectListXmlParser parser = ProjectListXmlParser.getInstance();
		ProjectListXmlParser.PATH = tmp.getRoot() + "/LQProjectList.xml";
		ProjectHandler project = new ProjectHandler();
		project.sName = "web";
		project.sServerName = project.sOldServerName = "Local";
		project.logHandler = new LogFormatHandler();
		FileFilterHandler filter = new FileFilterHandler();
		filter.mapFileInclude = new HashMap<String, FileExtentionHandler>();
		project.objFileFilter = filter;
		parser.createEmptyXml("4.0");
		parser.appendProjectXml(project);
		// Two edits in a row; the value read back must be the second one.
		for (String sPreview : new String[] { "first", "second" }) {
			project.sPreviewData = sPreview;
			parser.modifyProjectXml("web", project);
		}
		FileFilterHandler edited = new FileFilterHandler();
		edited.lFileMaxSize = 2048;
		// The file filter is edited by its server/project key, while modifyProjectXml took the
		// project name alone.
		parser.modifyFileFilterXml("Local/web", edited);

		ProjectHandler read = parser.parse(ProjectListXmlParser.PATH).get("Local/web");
		assertEquals("second", read.sPreviewData);
		assertEquals(2048, ((FileFilterHandler) read.objFileFilter).lFileMaxSize);
	}
}
