/*
 * Runs the server's and client's jobs on a binary log through the parser that openBinary returns
 * for the subclass's type(), and checks every result against key(i) in column keyColumn() of the
 * rows. Each test first calls the subclass's write to lay down five records. It then builds a
 * ProjectHandler with project(), whose pages hold three records, and drives read, filter, report,
 * conversion or split on the one parser made in setUp. setUp points user.dir at the temporary
 * folder and writes config/server.properties there; tearDown restores user.dir. The DB Wizard
 * tests write into a local MariaDB under a database name unique to the instance, which
 * dropDatabase removes afterwards.
 */
package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import log.viewer.common.Counter;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.pool.DbManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs the server (log.viewer.server.DataCommunication) and the client run on a binary log,
 * each through the parser that LogParserFactory.openBinary gives for the format. A subclass writes
 * five records in its parser's layout; record i holds key(i) in column keyColumn().
 */
public abstract class BinaryParserJobs {
	/**
	 * JUnit makes a fresh temporary folder for every test and deletes it afterwards, so files from
	 * one test do not reach another.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The temporary root; every log, config and result file of a test is written under it.
	 */
	protected File dir;
	/**
	 * Opened anew in setUp for each test, and shared by all calls of that test, so each getter
	 * reports the last job run on it.
	 */
	protected ParserHandler parser;
	/**
	 * The user.dir value from before setUp changed it, put back by tearDown.
	 */
	private String sUserDir;

	/**
	 * The format number passed to LogParserFactory.openBinary and stored as the project's iType.
	 */
	protected abstract int type();

	/**
	 * The format version passed to the preview, tail, split and report calls and stored as
	 * iVersion.
	 */
	protected abstract int version();

	/**
	 * Writes a log named sName holding n records in the parser's layout under dir, and returns the
	 * file a project opens.
	 */
	protected abstract File write(String sName, int n) throws IOException;

	/** a file name the parser takes for this format */
	protected abstract String name();

	/**
	 * The value the parser shows for record i in column keyColumn(); the filter and report tests
	 * need a different value for each record.
	 */
	protected abstract String key(int i);

	/**
	 * project() declares columns c0 up to this index, so the filter and report rows can name the
	 * key column c<keyColumn()>.
	 */
	protected abstract int keyColumn();

	/** DbManager reads config/hsqldefault.properties from the working folder: the one shipped in run/. */
	private static File fConfig = new File("config/hsqldefault.properties");
	/**
	 * Set only when copySettings created the file, so removeSettings never deletes a settings file
	 * that was already there.
	 */
	private static boolean isConfigMade;

	@BeforeClass
	public static void copySettings() throws IOException {
		// An existing copy is kept as it is; only a missing one is copied from run/config.
		if (!fConfig.exists()) {
			fConfig.getParentFile().mkdirs();
			Files.copy(new File("run/config/hsqldefault.properties").toPath(), fConfig.toPath());
			isConfigMade = true;
		}
	}

	@AfterClass
	public static void removeSettings() {
		if (isConfigMade) {
			// The file goes first so the folder is empty; File.delete leaves the folder in place
			// if other files remain in it.
			fConfig.delete();
			fConfig.getParentFile().delete();
			isConfigMade = false;
		}
	}

	@Before
	public void setUp() throws IOException {
		dir = tmp.getRoot();
		sUserDir = System.getProperty("user.dir");
		// CommonData.loadServerProperties reads user.dir/config/server.properties
		System.setProperty("user.dir", dir.getPath());
		// Writes every endian key as 0 under the new user.dir before openBinary creates the
		// parser.
		endian(0);
		parser = (ParserHandler) LogParserFactory.openBinary(type());
	}

	@After
	public void tearDown() {
		System.setProperty("user.dir", sUserDir);
	}

	/**
	 * Replaces any earlier settings file; for i = 1 it holds endian.nxg=1, endian.ips=1 and
	 * endian.resource=1.
	 */
	protected void endian(int i) throws IOException {
		new File(dir, "config").mkdirs();
		Files.write(new File(dir, "config/server.properties").toPath(),
				("endian.nxg=" + i + "\nendian.ips=" + i + "\nendian.resource=" + i + "\n").getBytes());
	}

	/**
	 * Concatenates the records in the order given, with no separator, into dir/sName; with no
	 * records the file is empty.
	 */
	protected File file(String sName, byte[]... records) throws IOException {
		File f = new File(dir, sName);
		try (OutputStream out = new FileOutputStream(f)) {
			for (byte[] b : records) {
				out.write(b);
			}
		}
		return f;
	}

	protected ProjectHandler project(File f) {
		ProjectHandler ph = new ProjectHandler();
		ph.sOpenFile = f.getPath();
		ph.iType = type();
		ph.iVersion = version();
		// Pages of three records: five records make one full page and a last page of two.
		ph.eLine = 3;
		ph.logHandler = new LogFormatHandler();
		ph.logHandler.isDelim = true;
		ph.logHandler.sDelim = ",";
		// Declares columns c0 to cN for N = keyColumn(), each with an empty pattern and width 50;
		// with keyColumn() 1 these are c0 and c1.
		for (int i = 0; i <= keyColumn(); i++) {
			ph.logHandler.vcColName.add("c" + i);
			ph.logHandler.vcColPattern.add("");
			ph.logHandler.vcColWidth.add(50);
		}
		return ph;
	}

	protected void assertPage(int iFirst, int iCount) {
		// Each row of getData is a Vector of column values; assertPage(3, 2) expects exactly two
		// rows, holding key(3) and then key(4).
		List rows = parser.getData();
		assertEquals(iCount, rows.size());
		for (int i = 0; i < iCount; i++) {
			assertEquals(key(iFirst + i), ((Vector) rows.get(i)).get(keyColumn()));
		}
	}

	protected static File gz(File f) throws IOException {
		// The compressed copy is written beside f, under f's path with .gz appended, and f stays
		// in place.
		File g = new File(f.getPath() + ".gz");
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(g))) {
			Files.copy(f.toPath(), out);
		}
		return g;
	}

	protected static File zip(File f) throws IOException {
		// The archive is always named logs.zip in f's folder, so a later call replaces it; its one
		// entry carries f's name, which read finds through sZipFile.
		File z = new File(f.getParent(), "logs.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z))) {
			out.putNextEntry(new ZipEntry(f.getName()));
			Files.copy(f.toPath(), out);
		}
		return z;
	}

	protected static String text(File f) throws IOException {
		// Decodes with the platform's default charset.
		return new String(Files.readAllBytes(f.toPath()));
	}

	protected boolean readsGz() {
		// When false, the gzip step of readsPagesOfPlainAndCompressedCopies is skipped.
		return true;
	}

	/** the gzip copy the parser reads for f */
	protected File gzCopy(File f) throws IOException {
		// A subclass whose parser needs more files beside the gzip copy writes them before
		// returning it.
		return gz(f);
	}

	/** makes a split part readable (SecureWorks parts need their record log) */
	protected void companion(File fPart) throws IOException {
	}

	/**
	 * When false, convertsToCsv and convertsToXml are skipped through Assume.
	 */
	protected boolean converts() {
		return true;
	}

	/**
	 * When false, the zip step of readsPagesOfPlainAndCompressedCopies is skipped.
	 */
	protected boolean readsZip() {
		return true;
	}

	@Test
	public void readsPagesOfPlainAndCompressedCopies() throws Exception {
		File f = write(name(), 5);
		ProjectHandler ph = project(f);
		parser.read(ph);
		// Page one from sLine 0 holds records 0 to 2, and more remain.
		assertPage(0, 3);
		assertFalse(parser.isReadLastPage());
		// Starting at record 3 leaves records 3 and 4 only, the last page.
		ph.sLine = 3;
		parser.read(ph);
		assertPage(3, 2);
		assertTrue(parser.isReadLastPage());
		if (readsGz()) {
			// sLine is still 3, so the gzip and zip copies must give the same last page as the
			// plain file.
			ph.sOpenFile = gzCopy(f).getPath();
			parser.read(ph);
			assertPage(3, 2);
		}
		if (readsZip()) {
			ph.sOpenFile = zip(f).getPath();
			// Names the entry inside logs.zip to read.
			ph.sZipFile = f.getName();
			parser.read(ph);
			assertPage(3, 2);
		}
		// None of the reads above set the parser's error flag.
		assertFalse(parser.isParsingError());
	}

	@Test
	public void previewsTheFirstRecords() throws Exception {
		File f = write(name(), 5);
		Vector<String> vcLines = parser.readPreviewData(f.getPath(), version(), "EUC-KR", 1);
		// One preview line per record; the assertion's message is the fifth line itself, shown on
		// failure.
		assertEquals(5, vcLines.size());
		assertTrue(vcLines.get(4), vcLines.get(4).contains(key(4)));
	}

	@Test
	public void readsTheLastPageFromTheTail() throws Exception {
		File f = write(name(), 5);
		ProjectHandler ph = project(f);
		// as DataCommunication's last-page job: start at the tail's record count less one page
		ph.sLine = parser.readBinTail(ph.sOpenFile, "", ph.iVersion) - ph.eLine;
		// readBinTail gives 5 for five records and eLine is 3, so reading starts at record 2.
		assertEquals(2, ph.sLine);
		parser.read(ph);
		// Records 2, 3 and 4 fill a page that is also the last.
		assertPage(2, 3);
		assertTrue(parser.isReadLastPage());
	}

	@Test
	public void filtersMatchingRecordsToAResultFile() throws Exception {
		File f = write(name(), 5);
		FilterHandler fh = new FilterHandler();
		fh.projectHandler = project(f);
		fh.sName = "f1";
		fh.sSavePath = new File(dir, "filter").getPath();
		fh.isOverwrite = false;
		fh.vcFile.add(f.getPath());
		Vector<String> vcItem = new Vector<String>();
		// Filter row fields in order: value, column index, column name, comparison, include or
		// exclude, and the connector to the next row.
		vcItem.add(key(2));
		vcItem.add("" + keyColumn());
		vcItem.add("c" + keyColumn());
		vcItem.add("equals");
		vcItem.add("include");
		vcItem.add("AND");
		fh.vcItem.add(vcItem);
		parser.filter(fh);
		// Only record 2 equals key(2), so one line passes.
		assertEquals(1, parser.getFilterLine());
		String sResult = text(new File(parser.getFilterFiles().get(0)));
		// The page starting at record 2 gives its source line, which must equal the whole result
		// file, line end included.
		fh.projectHandler.sLine = 2;
		parser.read(fh.projectHandler);
		assertEquals(parser.getSrcData().get(0), sResult);
	}

	@Test
	public void filtersWithAnOrOfIncludeAndExclude() throws Exception {
		// key(1) included OR key(3) excluded: every record but record 3
		File f = write(name(), 5);
		FilterHandler fh = new FilterHandler();
		fh.projectHandler = project(f);
		fh.sName = "f1";
		fh.sSavePath = new File(dir, "filter").getPath();
		fh.vcFile.add(f.getPath());
		fh.vcItem.add(new Vector<String>(Arrays.asList(key(1), "" + keyColumn(), "c" + keyColumn(), "equals", "include", "OR")));
		fh.vcItem.add(new Vector<String>(Arrays.asList(key(3), "" + keyColumn(), "c" + keyColumn(), "equals", "exclude", "OR")));
		parser.filter(fh);
		assertEquals(4, parser.getFilterLine());
	}

	@Test
	public void reportsIntoTheReportTablesAndExportsARow() throws Exception {
		File f = write(name(), 5);
		ReportHandler rh = new ReportHandler();
		rh.projectHandler = project(f);
		rh.sCurrentFile = f.getPath();
		rh.iVersion = version();
		rh.iMaxRow = 10;
		rh.isIndexFile = true;
		rh.isOverwrite = true;
		rh.sSavePath = new File(dir, "report").getPath();
		rh.sProjectName = "p";
		rh.sName = "r1";
		rh.setReportGroupName("g");
		// Groups on the key column with equals; every key differs, so each record gets its own
		// counter.
		rh.addConditionRow("*", "c" + keyColumn(), "equals", keyColumn(), 1, 0, 0);
		parser.report(rh);
		List rows = parser.getReportData();
		// Five counters, each counting one record.
		assertEquals(5, rows.size());
		assertEquals(1, ((Counter) rows.get(0)).iSum);
		parser.endReport();

		// export, as DataCommunication does: the places of one key from placetable, then the records
		ProjectHandler ph = rh.projectHandler;
		ph.sReportOpenFileName = f.getPath();
		ph.arIndex = new ArrayList<Long>();
		DbManager db = new DbManager();
		// The test never sets rh.sDbUrl; it opens whatever database the report run left named
		// there.
		db.getConnection(rh.sDbUrl);
		// placetable maps a key to the places of its records; key(3) occurs once, so one place is
		// expected.
		ResultSet rs = db.excute("select place from placetable where keywd = '" + key(3) + "'");
		while (rs.next()) {
			ph.arIndex.add(rs.getLong(1));
		}
		db.closeConnection();
		assertEquals(1, ph.arIndex.size());
		File fOut = new File(dir, "export.txt");
		try (OutputStream out = new FileOutputStream(fOut); RandomAccessFile rf = new RandomAccessFile(f, "r")) {
			// Writes to out the record at each place in arIndex, read through rf.
			parser.exportReport(ph, rf, out, 0, 0, 0);
		}
		// the exported line is the record as a page shows it
		ph.sLine = 3;
		// The page starting at record 3 gives that record's source line for comparison.
		parser.read(ph);
		assertEquals(parser.getSrcData().get(0), text(fOut));
	}

	@Test
	public void convertsToCsv() throws Exception {
		Assume.assumeTrue(converts());
		File f = write(name(), 5);
		File fOut = new File(tmp.newFolder("conv"), name() + ".csv");
		// Converts the whole file, from byte 0 to f.length(), into comma-separated lines.
		parser.conversionCSV(f.getPath(), ",", project(f), fOut.getPath(), 0, 0, f.length(), true);
		String[] sLines = text(fOut).split("\n");
		assertEquals(5, sLines.length);
		ProjectHandler ph = project(f);
		ph.sLine = 4;
		parser.read(ph);
		// The fifth CSV line plus a newline must equal the source line of record 4.
		assertEquals(parser.getSrcData().get(0), sLines[4] + "\n");
	}

	@Test
	public void convertsToXml() throws Exception {
		Assume.assumeTrue(converts());
		File f = write(name(), 5);
		File fOut = new File(tmp.newFolder("conv"), name() + ".xml");
		// The final save path is set to the same file that conversionXML writes.
		parser.setFinalSavePath(fOut.getPath());
		parser.conversionXML(f.getPath(), project(f), fOut.getPath(), 0, 0, f.length(), true);
		String sXml = text(fOut);
		// The XML must hold the first and the last record's key; the message shows the whole
		// document on failure.
		assertTrue(sXml, sXml.contains(key(0)) && sXml.contains(key(4)));
	}

	@Test
	public void splitsBySize() throws Exception {
		File f = write(name(), 5);
		File fDir = tmp.newFolder("split");
		// Mode 0 with limit "1": the five records stay under it, so one part holds the whole file
		// at the same length.
		parser.split(f.getPath(), 0, "1", fDir.getPath(), version(), true, "EUC-KR");
		File[] parts = fDir.listFiles();
		assertEquals(1, parts.length);
		assertEquals(f.length(), parts[0].length());
	}

	@Test
	public void splitsByLines() throws Exception {
		File f = write(name(), 5);
		File fDir = tmp.newFolder("split");
		// Mode 1 cuts after every two records: five records give parts of 2, 2 and 1.
		parser.split(f.getPath(), 1, "2", fDir.getPath(), version(), true, "EUC-KR");
		File[] parts = fDir.listFiles();
		assertEquals(3, parts.length);
		// Sorting by path puts the part with the fifth record last.
		Arrays.sort(parts);
		// Gives the part whatever files the subclass's parser needs beside it before it is read.
		companion(parts[2]);
		parser.read(project(parts[2]));
		// The last part holds record 4 alone.
		assertPage(4, 1);
	}

	private static final String URL = "jdbc:mariadb://127.0.0.1:3306/";
	/**
	 * nanoTime makes the name differ per instance, so each test writes to a database of its own.
	 */
	protected final String sDb = "bp_test_" + System.nanoTime();

	/**
	 * Runs the statements in order on one connection. For each statement that yields a result set,
	 * the first column of every row is appended with a newline, so a count of one reads "1\n";
	 * other statements add nothing.
	 */
	protected static String query(String... sQueries) throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection con = DriverManager.getConnection(URL, "lq", "lq"); Statement st = con.createStatement()) {
			for (String sQuery : sQueries) {
				if (st.execute(sQuery)) {
					ResultSet rs = st.getResultSet();
					while (rs.next()) {
						sb.append(rs.getString(1)).append('\n');
					}
				}
			}
		}
		return sb.toString();
	}

	/** the project of a DB Wizard job over a folder holding one log */
	protected ProjectHandler wizardProject() throws IOException {
		// Writes the log in dir, then moves it into logs with every file whose name holds _0, so
		// the folder holds all the parser reads.
		File fDir = tmp.newFolder("logs");
		ProjectHandler ph = project(write(name(), 5));
		Files.move(new File(ph.sOpenFile).toPath(), new File(fDir, name()).toPath());
		for (File f : dir.listFiles((d, n) -> n.contains("_0"))) {
			Files.move(f.toPath(), new File(fDir, f.getName()).toPath());
		}
		// The DB Wizard takes its logs from sDirPath and writes into sDb; the logs folder made
		// here is also what tells dropDatabase to clean up.
		ph.sDirPath = fDir.getPath();
		ph.sDBName = sDb;
		ph.sUniqueID = "P1";
		ph.sJobName = "job";
		return ph;
	}

	protected static DBPropertiesHandler database() {
		DBPropertiesHandler db = new DBPropertiesHandler();
		db.sDriver = "org.mariadb.jdbc.Driver";
		db.sURL = URL;
		db.sId = "lq";
		db.sPw = "lq";
		return db;
	}

	/**
	 * Runs after each test but drops the database, and the test's row in rc.projectmst, only when
	 * wizardProject made the logs folder.
	 */
	@After
	public void dropDatabase() throws Exception {
		if (new File(dir, "logs").exists()) // a DB Wizard job ran
			query("DROP DATABASE IF EXISTS " + sDb, "DELETE FROM rc.projectmst WHERE dbname = '" + sDb + "'");
	}

	/** whether the parser has its own reportDBWizard */
	protected boolean reportsToDatabase() {
		// When false, reportsIntoADatabaseTable is skipped through Assume.
		return true;
	}

	@Test
	public void filtersIntoADatabaseTable() throws Exception {
		FilterHandler fh = new FilterHandler();
		fh.sId = "7";
		fh.sName = "f7";
		Vector<String> vcItem = new Vector<String>();
		for (String s : new String[] { key(2), "" + keyColumn(), "c" + keyColumn(), "equals", "include", "AND" }) {
			vcItem.add(s);
		}
		fh.vcItem.add(vcItem);
		Vector<FilterHandler> vcFilters = new Vector<FilterHandler>();
		vcFilters.add(fh);
		// No column types are given (null); the rows go to table <sId>_filter in sDb.
		parser.filterDBWizard(wizardProject(), vcFilters, null, database());
		// Only record 2 passes, and analysismst records the job kind Filter.
		assertEquals("1\n", query("SELECT count(*) FROM " + sDb + ".7_filter"));
		assertEquals("Filter\n", query("SELECT jobkind FROM " + sDb + ".analysismst"));
	}

	@Test
	public void filtersIntoADatabaseTableWithOr() throws Exception {
		// key(1) included OR key(3) excluded: every record but record 3
		FilterHandler fh = new FilterHandler();
		fh.sId = "8";
		fh.sName = "f8";
		fh.vcItem.add(new Vector<String>(Arrays.asList(key(1), "" + keyColumn(), "c" + keyColumn(), "equals", "include", "OR")));
		fh.vcItem.add(new Vector<String>(Arrays.asList(key(3), "" + keyColumn(), "c" + keyColumn(), "equals", "exclude", "OR")));
		parser.filterDBWizard(wizardProject(), new Vector<FilterHandler>(Arrays.asList(fh)), null, database());
		assertEquals("4\n", query("SELECT count(*) FROM " + sDb + ".8_filter"));
	}

	@Test
	public void reportsIntoADatabaseTable() throws Exception {
		Assume.assumeTrue(reportsToDatabase());
		ReportHandler rh = new ReportHandler();
		rh.sId = "9";
		rh.sName = "r9";
		// An empty value with contain matches every record, so each key gets a count.
		rh.addConditionRow("", "c" + keyColumn(), "contain", keyColumn(), ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
		Vector<ReportHandler> vcReports = new Vector<ReportHandler>();
		vcReports.add(rh);
		parser.reportDBWizard(wizardProject(), vcReports, database());
		// column_0 holds the keys; the first in sort order must be key(0).
		assertEquals(key(0) + "\n", query("SELECT column_0 FROM " + sDb + ".9_report ORDER BY column_0 LIMIT 1"));
		// The counts add up to the five records.
		assertEquals("5\n", query("SELECT sum(key_count) FROM " + sDb + ".9_report"));
	}
}
