/*
 * Runs the text parser's DB Wizard jobs, filterDBWizard and reportDBWizard, over folders of logs
 * built from TextParserTest's sample, and checks the resulting tables in a local MariaDB with SQL.
 * Each instance gets its own database name, sDb, which project() passes as sDBName and
 * dropDatabase removes after every test together with its row in rc.projectmst. query runs
 * statements for their effect only, while rows returns a result as comma-joined lines, so expected
 * values are written as text such as "host0,12\n".
 */
package log.viewer.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.DBTableRowDataTypeHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;

/** filterDBWizard and reportDBWizard into MariaDB (127.0.0.1:3306, lq/lq) through JDBCConnect. */
public class TextParserDBWizardTest {

	private static final String URL = "jdbc:mariadb://127.0.0.1:3306/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes an instance per test, so no parser state carries from one test to the next.
	 */
	private final ParserHandler parser = (ParserHandler) LogParserFactory.openText();
	private final String sDb = "tp_test_" + System.nanoTime();

	@After
	public void dropDatabase() throws Exception {
		// Runs after every test, also after ones that never made the database, hence IF EXISTS.
		query("DROP DATABASE IF EXISTS " + sDb, "DELETE FROM rc.projectmst WHERE dbname = '" + sDb + "'");
	}

	private static void query(String... sQueries) throws Exception {
		try (Connection con = DriverManager.getConnection(URL, "lq", "lq"); Statement st = con.createStatement()) {
			for (String sQuery : sQueries) {
				// Results are discarded; the statements run in order on one connection.
				st.execute(sQuery);
			}
		}
	}

	private static String rows(String sQuery) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection con = DriverManager.getConnection(URL, "lq", "lq"); Statement st = con.createStatement();
				ResultSet rs = st.executeQuery(sQuery)) {
			while (rs.next()) {
				for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
					// One line per row, columns joined by commas; a SQL NULL comes out as the text
					// null.
					sb.append(i == 1 ? "" : ",").append(rs.getString(i));
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	private ProjectHandler project(File fDir) {
		// Starts from TextParserTest's format with no open file; the job takes its logs from
		// sDirPath.
		ProjectHandler project = TextParserTest.project("");
		project.sDirPath = fDir.getPath();
		project.sDBName = sDb;
		project.sUniqueID = "P1";
		project.sJobName = "job";
		project.sName = "project";
		return project;
	}

	private static DBPropertiesHandler database(String sUrl) {
		DBPropertiesHandler db = new DBPropertiesHandler();
		db.sDriver = "org.mariadb.jdbc.Driver";
		db.sURL = sUrl;
		db.sId = "lq";
		db.sPw = "lq";
		return db;
	}

	@Test
	public void filtersIntoATable() throws Exception {
		File fDir = tmp.newFolder("logs");
		TextParserTest.write(new File(fDir, "a.log"), TextParserTest.log());
		TextParserTest.write(new File(fDir, "b.log"), "2024-01-04 10:00:00,host1,GET /b,200\n");
		Vector<FilterHandler> vcFilters = new Vector<FilterHandler>();
		vcFilters.add(TextParserTest.host1());
		// The filter table's columns as the DB Wizard's table settings name them.
		DBDataTypeHandler dbType = new DBDataTypeHandler();
		for (String sField : new String[] { "logtime", "host", "request", "status" }) {
			DBTableRowDataTypeHandler row = new DBTableRowDataTypeHandler();
			row.sFieldName = sField;
			row.sDataType = "varchar";
			row.sLength = "64";
			dbType.vcRowData.add(row);
		}
		parser.filterDBWizard(project(fDir), vcFilters, dbType, database(URL));
		assertFalse(parser.isParsingError());
		// a.log holds 13 host1 records (odd i from 1 to 25), and b.log adds one: 14.
		assertEquals("14\n", rows("SELECT count(*) FROM " + sDb + ".7_filter WHERE host = 'host1'"));
		// The first stored row is record 1 of a.log: day 1 + 1 % 3 = 2, second 01, host1.
		assertEquals("2024-01-02 10:00:01,host1,GET /p1,200\n", rows("SELECT * FROM " + sDb + ".7_filter LIMIT 1"));
		// b.log's first line is stored as it is, not glued to a.log's last line.
		assertEquals("2024-01-04 10:00:00,host1,GET /b,200\n", rows("SELECT * FROM " + sDb + ".7_filter WHERE request = 'GET /b'"));
		// linecnt counts the non-empty lines of each file.
		assertEquals("job,Filter,a.log,26,Y\njob,Filter,b.log,1,Y\n",
				rows("SELECT jobname, jobkind, filename, linecnt, status FROM " + sDb + ".analysismst ORDER BY filename"));
		// The project master row shows the database name as prjname.
		assertEquals(sDb + "\n", rows("SELECT prjname FROM rc.projectmst WHERE dbname = '" + sDb + "'"));

		// An OR filter whose later row is an exclude rule keeps every record.
		File fDir2 = tmp.newFolder("logs2");
		TextParserTest.write(new File(fDir2, "c.log"), TextParserTest.log());
		// Filter 8 writes to its own table, 8_filter; every record has status 200, so all 25 of
		// c.log pass.
		vcFilters.set(0, TextParserTest.host1OrNot404());
		parser.filterDBWizard(project(fDir2), vcFilters, dbType, database(URL));
		assertEquals("25\n", rows("SELECT count(*) FROM " + sDb + ".8_filter"));
	}

	@Test
	public void reportsIntoATableAndSkipsAnalysedFiles() throws Exception {
		File fDir = tmp.newFolder("logs");
		TextParserTest.write(new File(fDir, "a.log"), TextParserTest.log());
		Vector<ReportHandler> vcReports = new Vector<ReportHandler>();
		vcReports.add(TextParserTest.byHost());
		DBPropertiesHandler db = database(URL);
		parser.reportDBWizard(project(fDir), vcReports, db);
		// Hosts alternate: even i from 2 to 24 gives host0 12 records, and odd i gives host1 13.
		assertEquals("host0,12\nhost1,13\n", rows("SELECT column_0, sum(key_count) FROM " + sDb + ".9_report GROUP BY column_0 ORDER BY column_0"));
		// logday follows day 1 + i % 3: i % 3 = 0 (3, 6 … 24) gives day 1 with 8, i % 3 = 1 (1, 4
		// … 25) day 2 with 9, and i % 3 = 2 (2, 5 … 23) day 3 with 8.
		assertEquals("20240101,8\n20240102,9\n20240103,8\n", rows("SELECT logday, sum(key_count) FROM " + sDb + ".9_report GROUP BY logday ORDER BY logday"));

		// The next run takes this hour's files that the master table does not hold yet.
		TextParserTest.write(new File(fDir, "b.log"), "2024-01-04 10:00:00,host2,GET /,200\n");
		db.iLogFile = DBPropertiesHandler.HOUR;
		parser.reportDBWizard(project(fDir), vcReports, db);
		// Only b.log is analysed in the second run.
		assertArrayEquals(new File[] { new File(fDir, "b.log") }, parser.getAnalyzedFiles());
		assertEquals("a.log,REPORT\na.log,REPORT\na.log,REPORT\nb.log,REPORT\n",
				rows("SELECT filename, jobkind FROM " + sDb + ".analysismst ORDER BY filename"));
		// 25 counts from a.log plus 1 from b.log.
		assertEquals("26\n", rows("SELECT sum(key_count) FROM " + sDb + ".9_report"));
	}

	@Test
	public void reportsATimeTableWhoseDateRowIsLast() throws Exception {
		File fDir = tmp.newFolder("logs");
		TextParserTest.write(new File(fDir, "a.log"), TextParserTest.log());
		ReportHandler report = TextParserTest.byHost();
		// The date row is added after the host row, so it is the last condition; the host counts
		// must come out the same as without it.
		report.addConditionRow("*", "date", "contain", 0, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
		Vector<ReportHandler> vcReports = new Vector<ReportHandler>();
		vcReports.add(report);
		parser.reportDBWizard(project(fDir), vcReports, database(URL));
		assertEquals("host0,12\nhost1,13\n", rows("SELECT column_0, sum(key_count) FROM " + sDb + ".9_report GROUP BY column_0 ORDER BY column_0"));
	}

	@Test
	public void reportsHoursWhoseFirstRowIsASum() throws Exception {
		File fDir = tmp.newFolder("logs");
		TextParserTest.write(new File(fDir, "a.log"), TextParserTest.log());
		ReportHandler report = new ReportHandler();
		report.sId = "9";
		report.sName = "hours";
		// The sum row over status comes first and the hour row second.
		report.addConditionRow("", "status", "contain", 3, ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_SUM, 0);
		report.addConditionRow("", "date", "hour", 0, ReportHandler.REPORT_LOGIC_HOUR, ReportHandler.REPORT_RULE_COUNT, 0);
		Vector<ReportHandler> vcReports = new Vector<ReportHandler>();
		vcReports.add(report);
		parser.reportDBWizard(project(fDir), vcReports, database(URL));
		// 25 records of status 200 sum to 5000, with one count each.
		assertEquals("5000,25\n", rows("SELECT sum(sum_0), sum(key_count) FROM " + sDb + ".9_report"));
	}

	@Test
	public void aDatabaseThatCannotBeReachedMarksTheRunFailed() throws Exception {
		File fDir = tmp.newFolder("logs");
		TextParserTest.write(new File(fDir, "a.log"), TextParserTest.log());
		// Nothing answers on port 1, so the run must set the error flag, even with an empty filter
		// list.
		parser.filterDBWizard(project(fDir), new Vector<FilterHandler>(), null, database("jdbc:mariadb://127.0.0.1:1/"));
		assertTrue(parser.isParsingError());
	}
}
