/*
 * Tests the parser for type 203 resource records, whose layout follows the file name: allowed
 * packets take 32 bytes, CPU 8 and memory 12. allowPack builds allowed-packet records in a chosen
 * byte order. Each test writes records, runs one parser entry point, and checks rows, page state,
 * split parts, filter matches or report counts. Splits must rejoin to the exact source bytes, and
 * a trailing partial record must not be counted.
 */
package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportHandler;

import org.junit.Test;

/** NXG resource logs (openBinary 203): allowed/denied packets, CPU and memory, typed by the file name. */
public class BinaryNxgResourceParserTest extends BinaryParserJobs {

	protected int type() {
		return 203;
	}

	protected int version() {
		return 0;
	}

	protected String name() {
		return "cnt_allowpack.log";
	}

	protected String key(int i) {
		return "" + (500 + i);
	}

	protected int keyColumn() {
		return 1;
	}

	/** an allowed-packet record: time 0, session 12, packets 16, bytes 24 */
	static byte[] allowPack(int i, ByteOrder order) {
		ByteBuffer b = ByteBuffer.allocate(32).order(order);
		// Every field here follows order, so a big-endian copy swaps the whole record.
		b.putInt(0, 1700000000 + i).putInt(12, 500 + i).putLong(16, 30 + i).putLong(24, 4000 + i);
		return b.array();
	}

	protected File write(String sName, int n) throws IOException {
		byte[][] records = new byte[n][];
		for (int i = 0; i < n; i++) {
			records[i] = allowPack(i, ByteOrder.LITTLE_ENDIAN);
		}
		return file(sName, records);
	}

	private String firstRow(File f) throws Exception {
		parser.read(project(f));
		// trim removes only outer whitespace, so a row can still end in a comma.
		return parser.getSrcData().get(0).trim();
	}

	@Test
	public void decodesEachTypeInTheConfiguredByteOrder() throws Exception {
		String sLittle = firstRow(write(name(), 1));
		// For i = 0 the row ends in the session, packet and byte counts: 500, 30 and 4000.
		assertTrue(sLittle, sLittle.endsWith(",500,30,4000"));
		endian(1);
		assertEquals(sLittle, firstRow(file("b_cnt_allowpack.log", allowPack(0, ByteOrder.BIG_ENDIAN))));
		// cpu: 8 bytes (time, average); memory: 12 bytes (time, average, total)
		ByteBuffer cpu = ByteBuffer.allocate(16).putInt(0, 1700000000).putInt(4, 17).putInt(8, 1700000060).putInt(12, 18);
		File f = file("cnt_cpuusage.log", cpu.array());
		// 16 bytes of 8-byte CPU records count as 2.
		assertEquals(2, parser.readBinTail(f.getPath(), "", 0));
		// The CPU row ends in its average followed by an empty last field.
		assertTrue(firstRow(f).endsWith(",17,"));
		ByteBuffer mem = ByteBuffer.allocate(12).putInt(0, 1700000000).putInt(4, 40).putInt(8, 512);
		// The memory row ends in its average and its total.
		assertTrue(firstRow(file("cnt_memusage.log", mem.array())).endsWith(",40,512"));
	}

	@Test
	public void readsAnIndexedPageBeforeTheLast() throws Exception {
		ProjectHandler ph = project(write(name(), 5));
		ph.sReportOpenFileName = ph.sOpenFile;
		// Offsets 0, 32 and 64 are records 0 to 2. Three rows of five leave later pages, so this
		// page is not the last.
		ph.arIndex = new ArrayList<Long>(Arrays.asList(0L, 32L, 64L));
		ph.lEndReportLine = 3;
		ph.lCountReport = 5;
		parser.removeData();
		parser.readIndexing(ph, -1, -1);
		assertPage(0, 3);
		assertFalse(parser.isReadLastPage());
	}

	@Test
	public void splitsMemoryRecordsBySizeWithoutLosingBytes() throws Exception {
		// 12-byte records: 1 MB is no whole number of them
		byte[][] records = new byte[90000][];
		for (int i = 0; i < records.length; i++) {
			records[i] = ByteBuffer.allocate(12).putInt(0, 1700000000 + i).putInt(4, i % 100).putInt(8, i).array();
		}
		File f = file("cnt_memusage.log", records);
		// The same split runs on the plain file and on its gzip copy, and both must rebuild the
		// plain bytes.
		for (File fIn : new File[] { f, gz(f) }) {
			File fDir = tmp.newFolder();
			parser.split(fIn.getPath(), 0, "1", fDir.getPath(), version(), true, "EUC-KR");
			File[] parts = fDir.listFiles();
			// Sorted paths give the parts in name order, which the byte check treats as file
			// order.
			Arrays.sort(parts);
			assertEquals(2, parts.length);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (File fPart : parts) {
				out.write(Files.readAllBytes(fPart.toPath()));
			}
			assertArrayEquals(fIn.getName(), Files.readAllBytes(f.toPath()), out.toByteArray());
		}
	}

	@Test
	public void filtersEachZipEntryGivenAsAnInput() throws Exception {
		File f = write(name(), 5);
		// This second log holds one record with key(7), and its name still ends in
		// cnt_allowpack.log.
		File fOther = file("b_" + name(), allowPack(7, ByteOrder.LITTLE_ENDIAN));
		File z = new File(dir, "logs.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(z))) {
			for (File fEntry : new File[] { f, fOther }) {
				out.putNextEntry(new ZipEntry(fEntry.getName()));
				Files.copy(fEntry.toPath(), out);
			}
		}
		FilterHandler fh = new FilterHandler();
		fh.projectHandler = project(z);
		fh.projectHandler.sZipFile = f.getName();
		fh.sName = "f1";
		fh.sSavePath = new File(dir, "filter").getPath();
		// Each input is the zip path followed by the entry name in parentheses.
		fh.vcFile.add(z.getPath() + "(" + f.getName() + ")");
		fh.vcFile.add(z.getPath() + "(" + fOther.getName() + ")");
		// Only the record in fOther has key(7), so filtering across both entries must find exactly
		// one line.
		fh.vcItem.add(new Vector<String>(Arrays.asList(key(7), "" + keyColumn(), "c" + keyColumn(), "equals", "include", "AND")));
		parser.filter(fh);
		assertEquals(1, parser.getFilterLine());
	}

	@Test
	public void reportsAGzipLogEndingInAPartOfARecord() throws Exception {
		ProjectHandler ph = wizardProject();
		byte[][] records = new byte[1000][];
		// All 1000 slots share one array, which is harmless because the records are meant to be
		// identical.
		Arrays.fill(records, allowPack(0, ByteOrder.LITTLE_ENDIAN));
		File f = file("logs/" + name(), records);
		// Four extra bytes leave a partial record at the end: 1000 × 32 + 4 = 32,004 bytes.
		Files.write(f.toPath(), new byte[4], StandardOpenOption.APPEND);
		gz(f);
		// Deleting the plain file leaves the gzip copy as the log to report on.
		f.delete();
		ReportHandler rh = new ReportHandler();
		rh.sId = "9";
		rh.sName = "r9";
		rh.addConditionRow("", "c" + keyColumn(), "contain", keyColumn(), ReportHandler.REPORT_LOGIC_CONTAIN, ReportHandler.REPORT_RULE_COUNT, 0);
		Vector<ReportHandler> vcReports = new Vector<ReportHandler>();
		vcReports.add(rh);
		parser.reportDBWizard(ph, vcReports, database());
		// All 1000 whole records are counted, and the 4 trailing bytes add nothing.
		assertEquals("1000\n", query("SELECT sum(key_count) FROM " + sDb + ".9_report"));
	}
}
