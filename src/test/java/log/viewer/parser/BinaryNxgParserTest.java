/*
 * Tests the parser for type 201 firewall records, whose size depends on the type in the file name
 * and on the version. denied builds a denied record with two big-endian addresses and its other
 * fields in a chosen byte order, zero-filled to 32 or 48 bytes. Tests read files through project
 * and check rows, record counts from readBinTail, report pages at listed offsets, dropping a short
 * tail, gzip size splits, and a report written into a database.
 */
package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.ResourceRecord;

import org.junit.Test;

/** NXG firewall logs (openBinary 201): fixed records typed by the file name. */
public class BinaryNxgParserTest extends BinaryParserJobs {

	protected int type() {
		return 201;
	}

	protected int version() {
		return 0;
	}

	protected String name() {
		return "fw_denied.log";
	}

	protected String key(int i) {
		return "192.168.0." + (i + 1);
	}

	protected int keyColumn() {
		return 1;
	}

	/** a denied record of version 0 (32 bytes); IPs big-endian, the rest in the given order */
	static byte[] denied(int i, ByteOrder order, int iSize) {
		ByteBuffer b = ByteBuffer.allocate(iSize);
		// Put before order() is called, so these ints stay big-endian for either byte order.
		b.putInt(0, 0xC0A80001 + i).putInt(4, 0x0A000001);
		// These multi-byte fields follow order, which is the part a big-endian copy exercises.
		b.order(order).putInt(8, 7).putInt(12, 1700000000 + i).putShort(16, (short) 40000).putShort(18, (short) 80);
		// Single bytes read the same in either order, and everything past them stays zero. A
		// 48-byte record therefore differs from a 32-byte one only in trailing zeros.
		b.put(25, (byte) 73).put(26, (byte) 6).put(27, (byte) 3).put(28, (byte) 10);
		return b.array();
	}

	protected File write(String sName, int n) throws IOException {
		byte[][] records = new byte[n][];
		for (int i = 0; i < n; i++) {
			records[i] = denied(i, ByteOrder.LITTLE_ENDIAN, 32);
		}
		return file(sName, records);
	}

	private String[] firstRow(File f) throws Exception {
		ProjectHandler ph = project(f);
		parser.read(ph);
		// With no limit, split drops trailing empty fields.
		return parser.getSrcData().get(0).trim().split(",");
	}

	@Test
	public void decodesFieldsInTheConfiguredByteOrder() throws Exception {
		String[] sLittle = firstRow(write(name(), 1));
		assertEquals("40000", sLittle[3]);
		assertEquals("80/TCP", sLittle[7]);
		assertEquals("DENY_LAND_ATTACK", sLittle[10]);
		assertEquals("Internal", sLittle[11]);
		endian(1);
		// The name still ends in _denied, so the big-endian file is read as the same record type.
		String[] sBig = firstRow(file("big_denied.log", denied(0, ByteOrder.BIG_ENDIAN, 32)));
		assertArrayEquals(sLittle, sBig);
	}

	@Test
	public void recordSizeFollowsTypeAndVersion() throws Exception {
		// denied: 32 bytes in version 0, 48 after; admitted: 56, 64 in versions 5 and 6
		File f = file("x_denied.log", denied(0, ByteOrder.LITTLE_ENDIAN, 48), denied(1, ByteOrder.LITTLE_ENDIAN, 48));
		assertEquals(3, parser.readBinTail(f.getPath(), "", 0));
		assertEquals(2, parser.readBinTail(f.getPath(), "", 1));
		ProjectHandler ph = project(f);
		// Version 1 makes read use 48-byte records, which gives the two rows asserted next.
		ph.iVersion = 1;
		parser.read(ph);
		assertPage(0, 2);
		// 448 zero bytes give 448 / 64 = 7 records under version 5 and 448 / 56 = 8 under version
		// 1.
		File a = file("x_admitted.log", new byte[64 * 7]);
		assertEquals(7, parser.readBinTail(a.getPath(), "", 5));
		assertEquals(8, parser.readBinTail(a.getPath(), "", 1));
	}

	@Test
	public void givesEachResourceRecordItsOwnRow() throws Exception {
		// Two 32-byte records in one buffer: session 11 at offset 12 of the first, and 12 at
		// offset 44 (32 + 12) of the second.
		ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN).putInt(12, 11).putInt(44, 12);
		parser.read(project(file("cnt_denypack.log", b.array())));
		List<?> rows = parser.getData();
		assertEquals(2, rows.size());
		assertEquals(11, ((ResourceRecord) rows.get(0)).iSession);
		assertEquals(12, ((ResourceRecord) rows.get(1)).iSession);
	}

	@Test
	public void dropsAShortLastRecord() throws Exception {
		File f = write(name(), 2);
		// Ten extra bytes after two 32-byte records make a 74-byte file. The partial record must
		// not become a row, and the page still counts as the last.
		Files.write(f.toPath(), new byte[10], StandardOpenOption.APPEND);
		ProjectHandler ph = project(f);
		parser.read(ph);
		assertPage(0, 2);
		assertTrue(parser.isReadLastPage());
	}

	@Test
	public void readsAReportPageWithMorePagesLeft() throws Exception {
		// the report places of records 1 and 3, a page of 2 out of 5
		ProjectHandler ph = project(write(name(), 5));
		ph.isFlag = true;
		ph.sReportOpenFileName = ph.sOpenFile;
		// These are the offsets of records 1 and 3 in 32-byte records, so the second row must
		// carry key(3).
		ph.arIndex = new ArrayList<Long>(Arrays.asList(32L, 96L));
		ph.lEndReportLine = 2;
		ph.lCountReport = 5;
		parser.read(ph);
		assertEquals(key(3), ((Vector) parser.getData().get(1)).get(keyColumn()));
		assertFalse(parser.isReadLastPage());
	}

	@Test
	public void splitsAGzipBySizeIntoListedParts() throws Exception {
		// 25000 denied records of 48 bytes (version 1): more than the 1 MB target, which is no
		// multiple of 48
		byte[][] records = new byte[25000][];
		for (int i = 0; i < records.length; i++) {
			// Each record is 48 bytes, so there are 25000 × 48 = 1,200,000 bytes in all.
			records[i] = denied(i % 5, ByteOrder.LITTLE_ENDIAN, 48);
		}
		File f = file(name(), records);
		File fDir = tmp.newFolder("split");
		// Version 1 is passed here so that split works in the 48-byte records these are.
		parser.split(gz(f).getPath(), 0, "1", fDir.getPath(), 1, true, "EUC-KR");
		assertEquals(2, parser.getSplitedFiles().size());
		long lSize = 0;
		for (Object part : parser.getSplitedFiles()) {
			lSize += new File((String) part).length();
		}
		// The parts together must hold every byte of the source.
		assertEquals(f.length(), lSize);
	}

	@Test
	public void reportsIntoADatabaseTableWhenTheDateColumnIsMissing() throws Exception {
		// the format names one column more than a denied record has
		ProjectHandler ph = wizardProject();
		ph.logHandler.sDateFormat = "yyyy-MM-dd HH:mm:ss";
		ph.logHandler.iDateFormatColIndex = 12;
		ReportHandler rh = new ReportHandler();
		rh.sId = "9";
		rh.sName = "r9";
		rh.addConditionRow("", "c" + keyColumn(), "contain", keyColumn(), ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
		parser.reportDBWizard(ph, new Vector<ReportHandler>(Arrays.asList(rh)), database());
		// key_count over the report table must still sum to 5 although the date column is missing.
		assertEquals("5\n", query("SELECT sum(key_count) FROM " + ph.sDBName + ".9_report"));
	}
}
