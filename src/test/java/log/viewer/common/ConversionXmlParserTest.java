/*
 * Converts log rows into XML through ConversionXmlParser: createXML sets up the file from a
 * project's column names and patterns, appendRowXML adds comma-separated rows, and saveXml writes
 * the file. The output is read back with JDOM to check the FileInfo element. The Columns text
 * lists the output columns, and each Row element holds one child per column. Split, merged,
 * deleted and illegally named columns are covered.
 */
package log.viewer.common;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConversionXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rowsAreWrittenUnderTheColumnNames() throws Exception {
		ProjectHandler project = new ProjectHandler();
		project.logHandler = new LogFormatHandler();
		project.logHandler.vcColName.addAll(Arrays.asList("Date", "Source Ip", "Message"));
		// The third column has the {delete} pattern, so it should not appear in the output.
		project.logHandler.vcColPattern.addAll(Arrays.asList("{string}", "{string}", "{delete}"));
		project.logHandler.vcColWidth.addAll(Arrays.asList(80, 100, 200));
		File out = new File(tmp.getRoot(), "access.xml");

		ConversionXmlParser parser = new ConversionXmlParser();
		parser.createXML(project, out.getPath(), "access.log");
		// Each list element is one source row, whose cells are separated by commas.
		parser.appendRowXML(new ArrayList<Object>(Arrays.asList("2024-01-02,10.0.0.1", "2024-01-03,10.0.0.2")));
		parser.saveXml(true);

		Element file = new SAXBuilder().build(out).getRootElement().getChild("FileInfo");
		assertEquals("access.log", file.getAttributeValue("name"));
		// Only the two kept names appear, each followed by ";", including the last.
		assertEquals("Date;Source Ip;", file.getChildText("Columns"));
		List<?> rows = file.getChildren("Row");
		assertEquals(2, rows.size());
		Element row = (Element) rows.get(1);
		// Row numbers start at 1, so the second row is "2".
		assertEquals("2", row.getAttributeValue("No"));
		// The element name drops the space from "Source Ip".
		assertEquals("10.0.0.2", row.getChildText("SourceIp"));
		assertEquals("2024-01-03", row.getChildText("Date"));
	}

	/** Converts the batches of rows with the given columns into name.xml; returns its FileInfo element. */
	private Element convert(String sName, List<String> vcName, List<String> vcPattern, List<Integer> vcWidth, String[]... arBatches) throws Exception {
		// The project only needs a log format carrying the three parallel column lists.
		ProjectHandler project = new ProjectHandler();
		project.logHandler = new LogFormatHandler();
		project.logHandler.vcColName.addAll(vcName);
		project.logHandler.vcColPattern.addAll(vcPattern);
		project.logHandler.vcColWidth.addAll(vcWidth);
		File out = new File(tmp.getRoot(), sName + ".xml");

		ConversionXmlParser parser = new ConversionXmlParser();
		parser.createXML(project, out.getPath(), sName + ".log");
		for (String[] arRows : arBatches)
			parser.appendRowXML(new ArrayList<Object>(Arrays.asList(arRows)));
		parser.saveXml(true);
		return new SAXBuilder().build(out).getRootElement().getChild("FileInfo");
	}

	/** A split pattern with no stored split entry: every batch gets the base and the split columns. */
	@Test
	public void splitColumnsWithoutStoredEntryKeepTheirCells() throws Exception {
		// The double {split} yields one extra column, "Msg Split1", so each row's four cells fill
		// Date, Msg, MsgSplit1 and Host.
		Element file = convert("split", Arrays.asList("Date", "Msg", "Host"), Arrays.asList("{string}", "{split}{split}", "{string}"),
				Arrays.asList(80, 100, 60), new String[] {"2024-01-02,GET,/a,web1"}, new String[] {"2024-01-03,POST,/b,web2"});
		assertEquals("Date;Msg;Msg Split1;Host;", file.getChildText("Columns"));
		List<?> rows = file.getChildren("Row");
		assertEquals(2, rows.size());
		Element row = (Element) rows.get(1);
		assertEquals("POST", row.getChildText("Msg"));
		// The element name drops the space, as for the base columns.
		assertEquals("/b", row.getChildText("MsgSplit1"));
		assertEquals("web2", row.getChildText("Host"));
	}

	/** Names that stay illegal with the "LQ" prefix do not stop the batch. */
	@Test
	public void illegalTagNamesDoNotStopTheBatch() throws Exception {
		List<?> rows = convert("names", Arrays.asList("Date", "Size(KB)", "Src/Dst"), Arrays.asList("{string}", "{string}", "{string}"),
				Arrays.asList(80, 60, 100), new String[] {"2024-01-02,12,a/b", "2024-01-03,34,c/d"}).getChildren("Row");
		assertEquals(2, rows.size());
		Element row = (Element) rows.get(1);
		assertEquals("2024-01-03", row.getChildText("Date"));
		// "(", ")" and "/" become "_" and the name is prefixed with "LQ", so "Size(KB)" becomes
		// LQSize_KB_ and "Src/Dst" becomes LQSrc_Dst.
		assertEquals("34", row.getChildText("LQSize_KB_"));
		assertEquals("c/d", row.getChildText("LQSrc_Dst"));
	}

	/** A digit name on a merged column whose cell is missing (a trailing empty field) does not stop the batch. */
	@Test
	public void digitNameWithoutCellDoesNotStopTheBatch() throws Exception {
		// "2024-01-02," ends in an empty field, and the digit name "2" is written as LQ2.
		List<?> rows = convert("digit", Arrays.asList("Date", "2"), Arrays.asList("{string}", "{merge}"),
				Arrays.asList(80, 40), new String[] {"2024-01-02,", "2024-01-03,x"}).getChildren("Row");
		assertEquals(2, rows.size());
		// The row whose merged cell is empty still gets an LQ2 element, with empty text.
		assertEquals("", ((Element) rows.get(0)).getChildText("LQ2"));
		assertEquals("x", ((Element) rows.get(1)).getChildText("LQ2"));
	}
}
