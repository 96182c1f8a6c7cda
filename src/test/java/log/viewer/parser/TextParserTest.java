/*
 * Drives the text parser through the jobs the server runs, on one sample log that holds a comment,
 * a blank line and 25 delimited records. log(), project() and the filter and report builders are
 * static so TextParserDBWizardTest reuses the same sample and format. Each test gets its own
 * parser and temporary folder. The class hooks copy the shipped hsqldefault.properties into config
 * for DbManager when it is missing. Expected counts follow from the sample: 13 host1 and 12 host0
 * records, all with status 200.
 */
package log.viewer.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.collections.FastArrayList;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.talnomex.localization.Localization;

import log.viewer.common.CommonUtil;
import log.viewer.common.Counter;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportFormatHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportXmlParser;
import log.viewer.pool.DbManager;

/** The text parser's jobs, called the way the server calls them. */
public class TextParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final ParserHandler parser = (ParserHandler) LogParserFactory.openText();

	/** DbManager reads config/hsqldefault.properties from the working folder: the one shipped in run/. */
	private static File fConfig = new File("config");
	/**
	 * True only when copySettings made the config folder itself; mkdirs returns false for a folder
	 * that exists, and then nothing is removed afterwards.
	 */
	private static boolean isConfigMade;

	@BeforeClass
	public static void copySettings() throws Exception {
		File fProperties = new File(fConfig, "hsqldefault.properties");
		if (!fProperties.exists()) {
			isConfigMade = fConfig.mkdirs();
			Files.copy(new File("run/config/hsqldefault.properties").toPath(), fProperties.toPath());
		}
	}

	@AfterClass
	public static void removeSettings() {
		if (isConfigMade) {
			// The file goes first so the folder is empty when it is deleted.
			new File(fConfig, "hsqldefault.properties").delete();
			fConfig.delete();
		}
	}

	/** A comment line, 25 records "date,host,request,status" (host1 on odd records) and a blank line after the 5th. */
	static String log() {
		// The comment, records 1 to 5, a blank line, then records 6 to 25: 27 lines, 26 of them
		// not empty.
		StringBuilder sb = new StringBuilder("# comment\n");
		for (int i = 1; i <= 25; i++) {
			// Record i: day 1 + i % 3, second i, host i % 2, request GET /p<i>, status 200; record
			// 1 falls on day 2 at second 01 with host1.
			sb.append(String.format("2024-01-0%d 10:00:%02d,host%d,GET /p%d,200\n", 1 + i % 3, i, i % 2, i));
			if (i == 5) sb.append("\n");
		}
		return sb.toString();
	}

	static File write(File f, String s) throws Exception {
		// Writes the text as UTF-8 bytes, replacing any content.
		Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	static ProjectHandler project(String sOpenFile) {
		ProjectHandler project = new ProjectHandler();
		project.sOpenFile = sOpenFile;
		// Ten records per page; mergesLines raises the merge count to join lines.
		project.eLine = 10;
		project.iMergeLineCount = 1;
		project.sEncoding = "UTF-8";
		project.iType = 101;
		LogFormatHandler format = new LogFormatHandler();
		format.isDelim = true;
		format.sDelim = ",";
		// Lines starting with # are skipped, so the first page starts at record 1.
		format.sIgnoreLineChar = "#";
		format.sDateFormat = "yyyy-MM-dd HH:mm:ss";
		for (String sName : new String[] { "date", "host", "request", "status" }) {
			format.vcColName.add(sName);
			format.vcColPattern.add("{string}");
		}
		project.logHandler = format;
		return project;
	}

	private String first(int iColumn) {
		// Row 0 of the current page, column iColumn, as text.
		return ((Vector) parser.getData().get(0)).get(iColumn).toString();
	}

	private void readPages(ProjectHandler project) throws Exception {
		String sFile = project.sOpenFile;
		project.sLine = 0;
		parser.read(project);
		// The comment and the blank line are skipped, so page one holds records 1 to 10.
		assertEquals(sFile, 10, parser.getData().size());
		assertEquals(sFile, "GET /p1", first(2));
		assertFalse(sFile, parser.isReadLastPage());
		project.sLine = 10;
		parser.read(project);
		assertEquals(sFile, "GET /p11", first(2));
		project.sLine = 20;
		parser.read(project);
		// Three pages cover 25 records: 10, 10 and a last page of 5 starting at record 21.
		assertEquals(sFile, 5, parser.getData().size());
		assertEquals(sFile, "GET /p21", first(2));
		assertTrue(sFile, parser.isReadLastPage());
	}

	@Test
	public void readsPagesOfPlainGzipAndZipFiles() throws Exception {
		byte[] bLog = log().getBytes(StandardCharsets.UTF_8);
		File fPlain = write(tmp.newFile("a.log"), log());
		File fGzip = tmp.newFile("a.log.gz");
		try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(fGzip))) {
			out.write(bLog);
		}
		File fZip = tmp.newFile("a.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(fZip))) {
			out.putNextEntry(new ZipEntry("a.log"));
			out.write(bLog);
		}
		for (File f : new File[] { fPlain, fGzip, fZip }) {
			ProjectHandler project = project(f.getPath());
			// sZipFile names the entry inside a.zip; it is set for the plain and gzip files too,
			// and all three must give the same pages.
			project.sZipFile = "a.log";
			readPages(project);
		}
	}

	@Test
	public void mergesLines() throws Exception {
		ProjectHandler project = project(write(tmp.newFile("m.log"), "a,1\nb,2\n<@ end\nc,3\nd,4\n").getPath());
		// Two lines make one record, joined by a space; the line starting with <@ stays a record
		// of its own, so five lines give three records.
		project.iMergeLineCount = 2;
		parser.read(project);
		ArrayList<String> arSrc = parser.getSrcData();
		assertEquals(3, arSrc.size());
		assertEquals("a,1 b,2", arSrc.get(0).trim());
		assertEquals("<@ end", arSrc.get(1).trim());
		assertEquals("c,3 d,4", arSrc.get(2).trim());
	}

	@Test
	public void readsEmptyMissingShortAndUndelimitedFiles() throws Exception {
		ProjectHandler project = project(tmp.newFile("empty.log").getPath());
		parser.read(project);
		// An empty file gives no rows, counts as the last page and is no error.
		assertTrue(parser.getData().isEmpty());
		assertTrue(parser.isReadLastPage());
		assertFalse(parser.isParsingError());

		parser.read(project(new File(tmp.getRoot(), "none.log").getPath()));
		// A missing file is an error, of type 3.
		assertTrue(parser.isParsingError());
		assertEquals(3, parser.getErrorType());

		project = project(write(tmp.newFile("a.log"), log()).getPath());
		// Starting past the file's 27 lines gives no rows and sets the line-over flag.
		project.sLine = 100;
		parser.read(project);
		assertTrue(parser.getData().isEmpty());
		assertTrue(parser.isLineOver());

		project.sLine = 0;
		// With a delimiter no line contains, each row has a single column.
		project.logHandler.sDelim = ";";
		parser.read(project);
		assertEquals(1, ((Vector) parser.getData().get(0)).size());
	}

	@Test
	public void previewsTailsAndGoesToALine() throws Exception {
		String sFile = write(tmp.newFile("a.log"), log()).getPath();
		Vector<String> vcPreview = parser.readPreviewData(sFile, 0, "UTF-8", 1);
		// 26 preview lines from the 27-line file, the comment first.
		assertEquals(26, vcPreview.size());
		assertEquals("# comment", vcPreview.get(0).trim());

		ProjectHandler project = project(sFile);
		parser.read(project);
		assertEquals(17, parser.readTxtTail(sFile, "", 10));
		assertEquals(10, parser.getData().size());
		assertEquals("GET /p16", first(2));

		// Line numbers count every line of the file: line 21 holds record 19.
		project.sLine = 20;
		parser.read(project);
		assertEquals("GET /p19", first(2));
		// Records 19 to 25 are all that remain, so this is the last page.
		assertTrue(parser.isReadLastPage());
	}

	/** Filter 7: the records whose host column equals host1. */
	static FilterHandler host1() {
		FilterHandler filter = new FilterHandler();
		filter.sId = "7";
		filter.sName = "host1";
		Vector<String> vcItem = new Vector<String>();
		// Row fields: value host1, column index 1, column name host, equals, include, and AND
		// toward the next row.
		for (String s : new String[] { "host1", "1", "host", "equals", "include", "AND" }) {
			vcItem.add(s);
		}
		filter.vcItem.add(vcItem);
		return filter;
	}

	/** Filter 8: host equals host1 OR status does not equal 404, which every record meets. */
	static FilterHandler host1OrNot404() {
		FilterHandler filter = host1();
		filter.sId = "8";
		((Vector<String>) filter.vcItem.get(0)).set(5, "OR");
		Vector<String> vcItem = new Vector<String>();
		// Excludes records whose status column, index 3, equals 404; every record has 200.
		for (String s : new String[] { "404", "3", "status", "equals", "exclude", "AND" }) {
			vcItem.add(s);
		}
		filter.vcItem.add(vcItem);
		return filter;
	}

	/** Report 9: a count per host. */
	static ReportHandler byHost() {
		ReportHandler report = new ReportHandler();
		report.sId = "9";
		report.sName = "byhost";
		// An empty value with contain on column 1 makes one counter per distinct host.
		report.addConditionRow("", "host", "contain", 1, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
		return report;
	}

	private FilterHandler filter(File fLog, String sSavePath) {
		// Filter 7 over one log, saved as new files rather than overwriting, under group "group".
		FilterHandler filter = host1();
		filter.projectHandler = project(fLog.getPath());
		filter.vcFile.add(fLog.getPath());
		filter.sSavePath = sSavePath;
		filter.isOverwrite = false;
		filter.setFilterGroupName("group");
		return filter;
	}

	@Test
	public void filtersToAResultFileAndCancels() throws Exception {
		File fLog = write(tmp.newFile("a.log"), log());
		String sSavePath = tmp.newFolder("filter").getPath();
		parser.filter(filter(fLog, sSavePath));
		// 13 host1 records: odd i from 1 to 25.
		assertEquals(13, parser.getFilterLine());
		List<String> lines = Files.readAllLines(new File(parser.getFilterFiles().get(0)).toPath());
		assertEquals(13, lines.size());
		assertEquals("2024-01-02 10:00:01,host1,GET /p1,200", lines.get(0));

		// The listener stops the parser on its first progress event, cutting the second run short.
		parser.addProgressListener((ProgressListener) e -> parser.stop());
		try {
			parser.filter(filter(fLog, tmp.newFolder("cancel").getPath()));
		} finally {
			// The listener is removed even if filter throws.
			parser.removeProgressListener(null);
		}
		assertTrue(parser.isStop());
		// A stopped run reports no lines and no files.
		assertEquals(0, parser.getFilterLine());
		assertTrue(parser.getFilterFiles().isEmpty());
		parser.setStop(false);
	}

	@Test
	public void anOrFilterChecksTheExcludeRuleOfALaterRow() throws Exception {
		File fLog = write(tmp.newFile("a.log"), log());
		FilterHandler filter = filter(fLog, tmp.newFolder("filter").getPath());
		filter.vcItem = host1OrNot404().vcItem;
		parser.filter(filter);
		// All 25 pass, since the later row's exclude rule holds for every record.
		assertEquals(25, parser.getFilterLine());
	}

	@Test
	public void reportsCountsWritesTheReportXmlAndExports() throws Exception {
		File fLog = write(tmp.newFile("a.log"), log());
		ReportHandler report = byHost();
		report.projectHandler = project(fLog.getPath());
		report.sCurrentFile = fLog.getPath();
		report.sSavePath = tmp.newFolder("report").getPath();
		report.sProjectName = "project";
		report.setReportGroupName("group");
		report.iMaxRow = 10;
		report.isIndexFile = true;
		parser.report(report);
		FastArrayList arData = parser.getReportData();
		parser.endReport();
		assertFalse(parser.isParsingError());
		// Two counters, host1 first with 13 records, then host0 with 12.
		assertEquals(2, arData.size());
		Counter counter = (Counter) arData.get(0);
		assertEquals("host1", counter.arWord.get(0));
		assertEquals(13, counter.iSum);
		assertEquals(12, ((Counter) arData.get(1)).iSum);

		// The server fills these from the counters before it writes the report XML.
		report.arTotal = new FastArrayList[0];
		report.lTotals = new long[0];
		report.arChartData = new ArrayList<Long>();
		report.arChartField = new FastArrayList[] { new FastArrayList() };
		// One chart value and one label per counter, in counter order.
		for (Object o : arData) {
			report.arChartData.add((long) ((Counter) o).iSum);
			report.arChartField[0].add(((Counter) o).arWord.get(0));
		}
		ReportXmlParser.getInstance().createXml(report.sSaveFileName, CommonUtil.makeReportFormatHandler(report));
		// The XML goes to report.sSaveFileName, which the test does not set, and is read back as
		// EUC-KR.
		assertTrue(new String(Files.readAllBytes(new File(report.sSaveFileName).toPath()), "EUC-KR").contains("host1"));

		// Two multi-condition rows and a sum row: the two share one column, headed as the report view's bundle names it.
		ReportHandler multi = new ReportHandler();
		multi.addConditionRow("GET", "request", "contain", 2, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, ReportHandler.REPORT_MODE_MULTILINE);
		multi.addConditionRow("200", "status", "contain", 3, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, ReportHandler.REPORT_MODE_MULTILINE);
		multi.addConditionRow("", "status", "contain", 3, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_SUM, ReportHandler.REPORT_MODE_SINGLELINE);
		multi.sDbUrl = "";
		// The chart label joins the values of the two multiline rows.
		multi.arChartField = new FastArrayList[] { new FastArrayList(Arrays.asList("GET 200")) };
		multi.arTotal = new FastArrayList[] { new FastArrayList(Arrays.asList("5000")) };
		// 25 records of status 200 give the total of 5000.
		multi.lTotals = new long[] { 5000 };
		multi.arChartData = new ArrayList<Long>(Arrays.asList(25L));
		ReportFormatHandler multiFormat = CommonUtil.makeReportFormatHandler(multi);
		// sColumn lists the headings separated by |; sCols[1] is the heading shared by the two
		// multiline rows.
		String[] sCols = multiFormat.sColumn.split("\\|");
		assertEquals("Multiline", Localization.getString(ResourceBundle.getBundle("com/talnomex/localization/res/logquest/ReportViewDialog"), sCols[1]));
		// Read back as the report view reads it: the sum is a total, its legend names the sum row's column, its chart index its table column.
		ReportXmlParser.getInstance().createXml(report.sSavePath + "/multi.xml", multiFormat);
		ReportFormatHandler read = ReportXmlParser.getInstance().parse(report.sSavePath + "/multi.xml");
		assertEquals(Arrays.asList(Arrays.asList("5000")), Arrays.asList(read.arTotal));
		assertEquals("status", read.vcColumnName.get(read.iChartIndexes[0]));
		// sCols has one leading entry more than the table columns, hence the +1 on the chart
		// index.
		assertEquals("status table.header.word.sum", sCols[read.iChartIndexes[0] + 1]);

		// Export the lines of one key, from the positions the report kept, as the server does.
		DbManager dbManager = new DbManager();
		dbManager.getConnection(report.sDbUrl);
		// The places of host1 in ascending order, so the export keeps the file's order.
		PreparedStatement ps = dbManager.getPreparedStatement("select place from placetable where keywd = ? order by place");
		ps.setString(1, "host1");
		ResultSet rs = dbManager.excute(ps);
		ProjectHandler project = project(fLog.getPath());
		project.arIndex = new ArrayList<Long>();
		while (rs.next()) project.arIndex.add(rs.getLong(1));
		dbManager.closeConnection();
		File fExport = tmp.newFile("export.log");
		try (RandomAccessFile rf = new RandomAccessFile(fLog, "r"); FileOutputStream out = new FileOutputStream(fExport)) {
			// Writes the line at each place, read through rf, to out.
			parser.exportReport(project, rf, out, 0, 0, 0);
		}
		List<String> lines = Files.readAllLines(fExport.toPath());
		// All 13 host1 records, from p1 to p25.
		assertEquals(13, lines.size());
		assertEquals("2024-01-02 10:00:01,host1,GET /p1,200", lines.get(0));
		assertEquals("2024-01-02 10:00:25,host1,GET /p25,200", lines.get(12));
	}

	@Test
	public void convertsToCsvAndXml() throws Exception {
		File fLog = write(tmp.newFile("a.log"), log());
		File fCsv = new File(tmp.getRoot(), "conv/a.csv");
		// Converts the whole file; the comment and the blank line are left out, giving 25 lines
		// that start with record 1.
		parser.conversionCSV(fLog.getPath(), ",", project(fLog.getPath()), fCsv.getPath(), 0, 0, fLog.length(), true);
		List<String> lines = Files.readAllLines(fCsv.toPath());
		assertEquals(25, lines.size());
		assertEquals("2024-01-02 10:00:01,host1,GET /p1,200", lines.get(0));

		File fXml = new File(tmp.getRoot(), "conv/a.xml");
		parser.setFinalSavePath(fXml.getPath());
		parser.conversionXML(fLog.getPath(), project(fLog.getPath()), fXml.getPath(), 0, 0, fLog.length(), true);
		// The XML is read as EUC-KR; its rows are numbered up to 25.
		String sXml = new String(Files.readAllBytes(fXml.toPath()), "EUC-KR");
		assertTrue(sXml.contains("<Row No=\"25\">"));
		assertTrue(sXml.contains("<request>GET /p25</request>"));
	}

	@Test
	public void convertsALineCutByTheReadBufferToCsv() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 480000; i++) sb.append(String.format("line %06d,x\n", i));	// 6,720,000 bytes; the 6,553,600-byte read ends inside line 468114
		File fLog = write(tmp.newFile("big.log"), sb.toString());
		File fCsv = new File(tmp.getRoot(), "conv/big.csv");
		parser.conversionCSV(fLog.getPath(), ",", project(fLog.getPath()), fCsv.getPath(), 0, 0, fLog.length(), true);
		List<String> lines = Files.readAllLines(fCsv.toPath());
		assertEquals(480000, lines.size());
		// That line must come out whole in the CSV.
		assertEquals("line 468114,x", lines.get(468114));
	}

	@Test
	public void splitsByLinesAndBySize() throws Exception {
		File fLog = write(tmp.newFile("a.log"), log());
		File fDir = tmp.newFolder("split");
		// Mode 1 with "20" gives a part of 20 lines and one of 6, together the file's 26 non-empty
		// lines.
		parser.split(fLog.getPath(), 1, "20", fDir.getPath(), 0, true, "UTF-8");
		Vector<String> vcFiles = parser.getSplitFiles();
		assertEquals(2, vcFiles.size());
		assertEquals(20, Files.readAllLines(new File(vcFiles.get(0)).toPath()).size());
		assertEquals(6, Files.readAllLines(new File(vcFiles.get(1)).toPath()).size());

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 40000; i++) sb.append(String.format("line %06d,%s\n", i, "x"));	// 560,000 bytes
		// The 40,000 lines twice: 80,000 lines of 14 bytes, 1,120,000 bytes in all.
		File fBig = write(tmp.newFile("big.log"), sb.toString() + sb);
		File fDir2 = tmp.newFolder("split2");
		// Mode 0 with "1" cuts this file into two parts, whose line counts must add up to all
		// 80,000.
		parser.split(fBig.getPath(), 0, "1", fDir2.getPath(), 0, true, "UTF-8");
		vcFiles = parser.getSplitFiles();
		assertEquals(2, vcFiles.size());
		assertEquals(80000, Files.readAllLines(new File(vcFiles.get(0)).toPath()).size()
				+ Files.readAllLines(new File(vcFiles.get(1)).toPath()).size());
	}
}
