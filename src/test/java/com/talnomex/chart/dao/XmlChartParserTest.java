/*
 * Writes report XML files into a temporary folder and reads each one through XmlParserFactory,
 * which picks a parser from the file name. The test then checks the axes, series and tooltip
 * headers that the parser fills in. Plain, typed-header, hourly, five-row and summary layouts are
 * covered, and some parsed files are also drawn and saved through ChartFactory.
 */
package com.talnomex.chart.dao;

import static org.junit.Assert.*;

import com.talnomex.chart.ChartFactory;
import com.talnomex.chart.dm.DataBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XmlChartParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String write(String name, String body) throws Exception {
		File f = new File(tmp.getRoot(), name);
		// Every file gets a UTF-8 declaration and bytes, so parsing does not depend on the
		// platform charset.
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + body).getBytes(StandardCharsets.UTF_8));
		return f.getPath();
	}

	private static String row(String root, String... cells) {
		StringBuilder sb = new StringBuilder("<" + root + "_Row>");
		// Cell i becomes element Ci, so the header names and row cells line up by index.
		for (int i = 0; i < cells.length; i++)
			sb.append("<C").append(i).append(">").append(cells[i]).append("</C").append(i).append(">");
		return sb.append("</" + root + "_Row>").toString();
	}

	private static String header(String tag, String... names) {
		// Reuses the row builder and renames its wrapper, so a header has the same Ci children as
		// the rows.
		return row("X", names).replace("X_Row", tag);
	}

	/** A report file read by the factory's parser, drawn as a component and saved as JPG next to it. */
	@Test
	public void reportFileMakesChart() throws Exception {
		String path = write("ipSession60_Day.xml", "<Report>" + header("ColumnName", "No", "Source IP", "Sessions", "Bytes")
				+ row("Report", "1", "10.0.0.1", "12", "3400") + row("Report", "2", "10.0.0.2", "7", "x")
				+ row("Report", "3", "10.0.0.3", "30", "900") + "</Report>");
		DataBean b = XmlParserFactory.getInstance().getParser(path);
		assertTrue(b instanceof XmlChartDataParser);
		assertTrue(b.readXml(path));
		assertEquals(0, b.getChartKind());
		// Twelve columns per page and three data points come from the ipSession settings and the
		// three rows, not from anything in the file's data.
		assertEquals(12, b.getDefaultColCount());
		assertEquals(3, b.getDataCount());
		assertEquals(Arrays.asList("Sessions", "Bytes"), b.getZAxis());
		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2", "10.0.0.3"), b.getXAxis());
		assertEquals(Arrays.asList("1", "2", "3"), b.getXList());
		assertEquals(Arrays.asList(12L, 7L, 30L), b.getDataModel()[0]);
		// The unparsable "x" in the Bytes column is stored as the string "0", not as a Long.
		assertEquals(Arrays.asList(3400L, "0", 900L), b.getDataModel()[1]);
		// The tooltip header is the X label column followed by the first charted column.
		assertEquals(Arrays.asList("Source IP", "Sessions"), Arrays.asList(b.getToolTipHeader()));

		assertNotNull(ChartFactory.createChartComponent(path));
		ChartFactory.createChartJPG(path);
		// The JPG takes the XML's base name and folder, at a default width of 540.
		assertEquals(540, ImageIO.read(new File(tmp.getRoot(), "ipSession60_Day.jpg")).getWidth());
		assertNull(ChartFactory.createChartComponent(new File(tmp.getRoot(), "missing_Day.xml").getPath()));
	}

	/** Typed headers chart every Long column but "No"; "svrIp..." files use the svrIp settings. */
	@Test
	public void typedHeaderPicksLongColumns() throws Exception {
		String path = write("svrIp80_Week.xml", "<Svr><ColumnName><No type=\"Long\">No</No><Ip type=\"String\">IP</Ip>"
				+ "<Hit type=\"Long\">Hits</Hit><Host type=\"String\">Host</Host></ColumnName>"
				+ "<Svr_Row><No>1</No><Ip>10.0.0.9</Ip><Hit>44</Hit><Host>a</Host></Svr_Row></Svr>");
		DataBean b = XmlParserFactory.getInstance().getParser(path);
		assertTrue(b.readXml(path));
		// "No" is Long but excluded. "Hit", at cell index 2, is the only Long column left.
		assertEquals(Arrays.asList(2), b.getDataColumns());
		assertEquals(Arrays.asList("Hits"), b.getZAxis());
		assertEquals(Arrays.asList(44L), b.getDataModel()[0]);
	}

	/** 24 rows a day: one series per day, labelled by the name before "(", hours on the X axis. */
	@Test
	public void timeDataGroupsDays() throws Exception {
		StringBuilder sb = new StringBuilder("<Time>" + header("ColumeName", "Hour", "Day", "KByte"));
		// Day d, hour h is labelled "03/1(5+d)(h)" and holds d·100 + h, so day 2, hour 23 holds
		// 123.
		for (int d = 0; d < 2; d++)
			for (int h = 0; h < 24; h++)
				sb.append(row("Time", "" + h, "03/1" + (5 + d) + "(" + h + ")", "" + (d * 100 + h)));
		String path = write("timeData_Week.xml", sb + "</Time>");
		DataBean b = XmlParserFactory.getInstance().getParser(path);
		assertTrue(b instanceof XmlChartTimeDataParser);
		assertTrue(b.readXml(path));
		// Each series label is the day text before "(".
		assertEquals(Arrays.asList("03/15", "03/16"), b.getZAxis());
		assertEquals(24, b.getXAxis().size());
		assertEquals("23", b.getXList().get(23));
		assertEquals(2, b.getDataModel().length);
		assertEquals(123L, b.getDataModel()[1].get(23));
		assertNotNull(ChartFactory.createChartComponent(path, 0, 540, 280));
	}

	/** A partly filled last day is left out; a missing file reads as false. */
	@Test
	public void timeDataSkipsPartialDay() throws Exception {
		StringBuilder sb = new StringBuilder("<Time>" + header("ColumeName", "Hour", "Day", "KByte"));
		// Twenty-seven rows make one full day and only three hours of the next.
		for (int h = 0; h < 27; h++)
			sb.append(row("Time", "" + h % 24, "03/1" + (5 + h / 24) + "(" + h % 24 + ")", "" + h));
		String path = write("timeData_Week.xml", sb + "</Time>");
		DataBean b = XmlParserFactory.getInstance().getParser(path);
		assertTrue(b.readXml(path));
		assertEquals(Arrays.asList("03/15"), b.getZAxis());
		// The parser is fresh, and the path it reads was never written.
		assertFalse(XmlParserFactory.getInstance().getParser(path).readXml(new File(tmp.getRoot(), "timeData_Month.xml").getPath()));
	}

	/** Five rows a day: series i of day j is row i + 5j, labelled from the first day's column 4. */
	@Test
	public void onLineGroupsFiveRows() throws Exception {
		StringBuilder sb = new StringBuilder("<OnLine>" + header("ColumnName", "No", "Date", "Users", "Hits", "Kind"));
		// Day j, series i holds 10·j + i, so series 3 across three days is 3, 13, 23. Column 4
		// carries "K" + i.
		for (int j = 0; j < 3; j++)
			for (int i = 0; i < 5; i++)
				sb.append(row("OnLine", "" + (j * 5 + i), "0" + (j + 1) + "/01", "" + (10 * j + i), "0", "K" + i));
		String path = write("onLine_Week.xml", sb + "</OnLine>");
		DataBean b = XmlParserFactory.getInstance().getParser(path);
		assertTrue(b instanceof XmlChartOnLineParser);
		assertTrue(b.readXml(path));
		assertEquals(3, b.getDataCount());
		assertEquals(Arrays.asList("K0", "K1", "K2", "K3", "K4"), b.getZAxis());
		assertEquals(Arrays.asList("01/01", "02/01", "03/01"), b.getXAxis());
		assertEquals(Arrays.asList(3L, 13L, 23L), b.getDataModel()[3]);
		// Only the first value column, "Users", is reported as header data.
		assertEquals(Arrays.asList("Users"), b.getHeaderData());
	}

	/** The four summary charts of a GeneralStatistics file are saved by their chart names. */
	@Test
	public void generalStatisticsSavesFourCharts() throws Exception {
		String[] n17 = new String[17];
		// The session row's 17 cells hold i·3 for i = 0 to 16.
		for (int i = 0; i < 17; i++)
			n17[i] = "" + (i * 3);
		String path = write("GeneralStatistics_Day.xml", "<Root><SummaryCenter>"
				+ "<Traffic><Chart Name=\"traffic\"/><Table>" + header("ColumnName", "K", "In(KB)", "Out(KB)", "All(KB)")
				+ row("Report", "t", "1", "2", "3", "x", "x", "4", "5", "6") + "</Table></Traffic>"
				+ "<Session><Chart Name=\"session\"/><Table>" + header("ColumnName", "K", "A", "B", "C") + row("Report", n17) + "</Table></Session>"
				+ "<Security><Chart Name=\"security\"/><Table>" + header("ColumnName", "K", "A", "B", "C")
				+ row("Report", "s1", "5", "0", "0", "0", "2") + row("Report", "s2", "7", "0", "0", "0", "3")
				+ row("Report", "s3", "9", "0", "0", "0", "4") + "</Table></Security>"
				+ "<Service><Chart Name=\"service\"/><Table>" + header("ColumnName", "K", "Svc", "A", "B", "C")
				+ row("Report", "1", "http(80)", "8", "0", "4") + row("Report", "2", "ftp(21)", "6", "0", "3") + "</Table></Service>"
				+ "</SummaryCenter></Root>");
		DataBean b = XmlParserFactory.getInstance().getParser(path);
		assertTrue(b.readXml(path, XmlChartSummaryParser.TARGET_SESSION));
		// Cell indexes 1, 2, 6, 7, 3, 8 and 9 give 3, 6, 18, 21, 9, 24 and 27, so the cells are
		// picked out of order. The values stay strings.
		assertEquals(Arrays.asList("3", "6", "18", "21", "9", "24", "27"), b.getDataModel()[0]);
		// The second series takes cell indexes 10, 11, 13, 14, 12, 15 and 16.
		assertEquals(Arrays.asList("30", "33", "39", "42", "36", "45", "48"), b.getDataModel()[1]);

		// One call writes all four charts, each named by its Chart element's Name attribute, into
		// the XML's folder.
		ChartFactory.createChartJPG(path, 540, 280);
		for (String name : new String[] {"traffic", "session", "security", "service"})
			assertNotNull(name, ImageIO.read(new File(tmp.getRoot(), name + ".jpg")));
	}
}
