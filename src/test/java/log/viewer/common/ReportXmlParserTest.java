/*
 * Writes a ReportFormatHandler with createXml and reads it with parse, checking that title, flags,
 * columns, keywords, chart indexes, counts and row data come back.
 */
package log.viewer.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void reportWrittenIsReadBack() throws Exception {
		ReportFormatHandler report = new ReportFormatHandler();
		report.sTitle = "Top IPs";
		report.isRemote = true;
		report.sDBurl = "";
		// The trailing pipe is not kept: the column string reads back as Ip|Count.
		report.sColumn = "Ip|Count|";
		report.vcRule.addAll(Arrays.asList(0, 1));
		report.vcColumnName.add("ip");
		report.iChartIndexes = new int[] { 1 };
		report.vcKeyword.add("denied");
		for (Object[] row : new Object[][] { { "10.0.0.1", 7L }, { "10.0.0.2", 3L } }) {
			report.arData.add(new Vector<Object>(Arrays.asList(row)));
			report.arCount.add((Long) row[1]);
		}
		// The report folder under the temporary root is not created by the test itself.
		String sPath = tmp.getRoot() + "/report/Top_Day.xml";
		ReportXmlParser.getInstance().createXml(sPath, report);

		ReportFormatHandler read = ReportXmlParser.getInstance().parse(sPath);
		assertEquals("Top IPs", read.sTitle);
		assertTrue(read.isRemote);
		assertEquals("Ip|Count", read.sColumn);
		assertEquals(Arrays.asList("ip"), read.vcColumnName);
		assertEquals(Arrays.asList("denied"), read.vcKeyword);
		assertArrayEquals(new int[] { 1 }, read.iChartIndexes);
		assertEquals(Arrays.asList(7L, 3L), read.arCount);
		// arField[0] holds the first column of every row, in row order.
		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), read.arField[0]);
		// Row values come back as strings, so the second row's count 3L reads as "3", while
		// arCount keeps the Long values.
		assertEquals(Arrays.asList("10.0.0.2", "3"), read.arData.get(1));
	}
}
