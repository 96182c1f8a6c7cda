/*
 * Builds Linux utmp and Solaris utmpx login records byte by byte, then checks that the parser
 * decodes them, reads them from a zip entry, rewrites filter results, splits a cut file and feeds
 * a database job. linux(i) and solaris(i) place each field at a fixed offset, and text() writes
 * strings into the zero-filled buffer. write(sName, n) joins n Linux records into one file for the
 * inherited jobs. The overridden values give those jobs this format's type, version, file name,
 * key text and key column.
 */
package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Vector;

import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;

import org.junit.Test;

/** Login records (openBinary 401): Linux utmp of 384 bytes (version 0), Solaris utmpx of 372 (version 1). */
public class WtmpParserTest extends BinaryParserJobs {

	protected int type() {
		return 401;
	}

	protected int version() {
		return 0;
	}

	protected String name() {
		return "wtmp.1";
	}

	protected String key(int i) {
		return "user" + i;
	}

	protected int keyColumn() {
		return 5;
	}

	protected boolean readsGz() {
		return false;
	}

	protected boolean readsZip() {
		return true;
	}

	protected boolean reportsToDatabase() {
		return false;
	}

	/**
	 * Puts s's bytes at iAt in the platform default charset and returns the same buffer, so a call
	 * can end in array(). The rest of the field stays zero.
	 */
	private static ByteBuffer text(ByteBuffer b, int iAt, String s) {
		b.position(iAt);
		return b.put(s.getBytes());
	}

	/** Linux: type 0, pid 4, line 8, id 40, user 44, host 76, session 336, time 340, addr 348 (ints little-endian) */
	static byte[] linux(int i) {
		ByteBuffer b = ByteBuffer.allocate(384).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0, 7).putInt(4, 1000 + i).putInt(336, 3).putInt(340, 1700000000 + i);
		// Only puts made after the order switch are big-endian, so the address is the one field
		// written that way. Adding i changes its last byte for each record.
		b.order(ByteOrder.BIG_ENDIAN).putInt(348, 0xC0A80A01 + i);
		text(b, 8, "pts/" + i);
		text(b, 40, "ts/" + i);
		text(b, 44, "user" + i);
		return text(b, 76, "host" + i).array();
	}

	/** Solaris (big-endian): user 0, id 32, line 36, pid 68, type 72, time 80, host 114 */
	static byte[] solaris(int i) {
		ByteBuffer b = ByteBuffer.allocate(372);
		// A new ByteBuffer is big-endian by default, so no order call is needed. The type is a
		// 16-bit short here, where the Linux layout uses an int.
		b.putInt(68, 1000 + i).putShort(72, (short) 7).putInt(80, 1700000000 + i);
		text(b, 0, "user" + i);
		text(b, 36, "pts/" + i);
		return text(b, 114, "host" + i).array();
	}

	protected File write(String sName, int n) throws IOException {
		byte[][] records = new byte[n][];
		for (int i = 0; i < n; i++) {
			records[i] = linux(i);
		}
		return file(sName, records);
	}

	@Test
	public void decodesLinuxAndSolarisRecordSizes() throws Exception {
		parser.read(project(write(name(), 1)));
		String sLinux = parser.getSrcData().get(0).trim();
		assertTrue(sLinux, sLinux.endsWith(",USER PROCESS,1000,pts/0,ts/0,user0,host0,3,192.168.10.1"));
		File f = file("wtmpx", solaris(0), solaris(1), solaris(2), solaris(3));
		ProjectHandler ph = project(f);
		ph.iVersion = 1;
		// The row at index 2 must be record 3 (pid 1003), so this start value makes the read begin
		// at the second of the four records. The id field is never written, which is why the
		// column after pts/3 is empty.
		ph.sLine = parser.readBinTail(f.getPath(), "", 1) - ph.eLine;
		parser.read(ph);
		assertPage(1, 3);
		assertTrue(parser.getSrcData().get(2), parser.getSrcData().get(2).contains(",USER PROCESS,1003,pts/3,,user3,host3,"));
	}

	@Test
	public void readsSolarisRecordsFromAZipEntry() throws Exception {
		File f = file("wtmpx", solaris(0), solaris(1), solaris(2), solaris(3));
		ProjectHandler ph = project(zip(f));
		ph.sZipFile = f.getName();
		ph.iVersion = 1;
		ph.sLine = 1;
		parser.read(ph);
		assertPage(1, 3);
	}

	/** a filter of f whose conditions (data, logic, rule, connector) all test the user column */
	private FilterHandler filter(File f, String... sConds) {
		FilterHandler fh = new FilterHandler();
		fh.projectHandler = project(f);
		fh.sName = "f1";
		fh.vcFile.add(f.getPath());
		// Each condition takes four strings. If the count is not a multiple of four, reading
		// sConds[i + 1] to sConds[i + 3] throws.
		for (int i = 0; i < sConds.length; i += 4) {
			fh.vcItem.add(new Vector<String>(Arrays.asList(sConds[i], "5", "c5", sConds[i + 1], sConds[i + 2], sConds[i + 3])));
		}
		return fh;
	}

	@Test
	public void overwritingAFilterResultLeavesNoOldRecords() throws Exception {
		File f = write(name(), 5);
		parser.filter(filter(f, "user", "contain", "include", "AND"));
		assertEquals(5, parser.getFilterLine());
		parser.filter(filter(f, "user2", "equals", "include", "AND"));
		File fResult = new File(parser.getFilterFiles().get(0));
		ProjectHandler ph = project(f);
		// The second filter wrote to the same result file. The row read here must equal that
		// file's whole text, so no line of the first five-row result may remain.
		ph.sLine = 2;
		parser.read(ph);
		assertEquals(parser.getSrcData().get(0), text(fResult));
	}

	@Test
	public void splitKeepsAnIncompleteLastRecordAsItIs() throws Exception {
		// The third record is cut to 100 of its 384 bytes. After sorting by name, the second part
		// must be exactly those 100 bytes.
		File f = file("wtmp.2", linux(0), linux(1), Arrays.copyOf(linux(2), 100));
		File fDir = tmp.newFolder("split");
		parser.split(f.getPath(), 1, "2", fDir.getPath(), version(), true, "EUC-KR");
		File[] parts = fDir.listFiles();
		Arrays.sort(parts);
		assertEquals(2, parts.length);
		assertEquals(100, parts[1].length());
	}

	/** a DB Wizard job with a regular-expression filter over two logs: one row and one master entry of 5 records each */
	@Test
	public void filtersTwoLogsIntoADatabaseTableWithARegularExpression() throws Exception {
		ProjectHandler ph = wizardProject();
		write("logs/wtmp.2", 5);
		FilterHandler fh = new FilterHandler();
		fh.sId = "7";
		fh.isRegExp = true;
		fh.vcItem.add(".*user2.*");
		parser.filterDBWizard(ph, new Vector<FilterHandler>(Arrays.asList(fh)), null, database());
		assertEquals("2\n5,5\n", query("SELECT count(*) FROM " + sDb + ".7_filter", "SELECT group_concat(linecnt) FROM " + sDb + ".analysismst"));
	}
}
