/*
 * Binds the shared binary jobs to parser type 301, version 30. Here a project opens an index file
 * of 16-byte entries, each giving the size and offset of a 90-byte record kept in a companion log
 * named after the index with _00.log, or _01.log for offsets from 2,100,000,000 on. write builds
 * both files from record and entry, and gzCopy and companion put the companion log where the
 * parser looks for it. The tests here check the decoding of one record, high offsets, ports of
 * 32768 and above, and reading by index positions; the zip and conversion tests are skipped for
 * this format.
 */
package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import log.viewer.common.ProjectHandler;

import org.junit.Test;

/**
 * SecureWorks logs (openBinary 301): an index of 16-byte entries (size at 4, offset at 12) and the
 * records in the companion base_00.log (offsets from 2,100,000,000 on in base_01.log).
 */
public class BinarySecureWorksParserTest extends BinaryParserJobs {

	protected int type() {
		return 301;
	}

	protected int version() {
		return 30;
	}

	protected String name() {
		return "sw.idx";
	}

	/**
	 * Matches the source address that record(i) stores, as the parser prints it in column 1.
	 */
	protected String key(int i) {
		return "172.16.0." + (i + 1);
	}

	/**
	 * Column 0 is the time and column 1 the source address.
	 */
	protected int keyColumn() {
		return 1;
	}

	protected boolean readsZip() {
		return false;
	}

	protected boolean converts() {
		return false;
	}

	/** a version 3.0 record: time 4, feature 12, src 32, sport 36, dst 40, dport 44, proto 46, host 47, message 74 */
	static byte[] record(int i) {
		// Zero-filled 90 bytes; ByteBuffer writes numbers big-endian, and each text field ends in
		// zero padding up to the next field.
		ByteBuffer b = ByteBuffer.allocate(90);
		// Only the time and the source address change with i; destination, ports 1024 and 443 and
		// protocol 6 are the same in every record.
		b.putInt(4, 1700000000 + i).putInt(32, 0xAC100001 + i).putShort(36, (short) 1024).putInt(40, 0x0A000003)
				.putShort(44, (short) 443).put(46, (byte) 6);
		b.position(12);
		b.put("blocked".getBytes());
		b.position(47);
		b.put("fw-01".getBytes());
		b.position(74);
		b.put(("message " + i).getBytes());
		return b.array();
	}

	static byte[] entry(int iSize, long lOffset) {
		// Size at byte 4 and offset at byte 12, both big-endian ints; the cast keeps offsets such
		// as 2,100,000,180 as they are, since they stay below Integer.MAX_VALUE (2,147,483,647).
		return ByteBuffer.allocate(16).putInt(4, iSize).putInt(12, (int) lOffset).array();
	}

	/** the index sName and its companion log with n records from offset lBase on */
	File write(String sName, int n, long lBase, String sLog) throws IOException {
		byte[][] entries = new byte[n][];
		byte[][] records = new byte[n][];
		for (int i = 0; i < n; i++) {
			// Entry i points at lBase + 90 i; with lBase 0 that is 0, 90, 180 and so on, where
			// record i lies in the log written from byte 0.
			entries[i] = entry(90, lBase + 90 * i);
			records[i] = record(i);
		}
		file(sLog, records);
		return file(sName, entries);
	}

	protected File write(String sName, int n) throws IOException {
		// Names the log after the index: sw.idx gets sw_00.log beside it in dir.
		return write(sName, n, 0, sName.substring(0, sName.lastIndexOf('.')) + "_00.log");
	}

	protected File gzCopy(File f) throws IOException {
		// A gzip copy of the log, sw_00.log.gz, is written beside the gzip index before the index
		// copy.
		gz(new File(dir, "sw_00.log"));
		return gz(f);
	}

	protected void companion(File fPart) throws IOException {
		// A part p.idx gets p_00.log, a copy of the whole sw_00.log, so the offsets in its entries
		// still reach the right records.
		String sBase = fPart.getName().substring(0, fPart.getName().lastIndexOf('.'));
		Files.copy(new File(dir, "sw_00.log").toPath(), new File(fPart.getParent(), sBase + "_00.log").toPath());
	}

	@Test
	public void decodesARecordAndTakesHighOffsetsFromTheSecondLog() throws Exception {
		File f = write(name(), 1);
		parser.read(project(f));
		// The time field fills the first 19 characters, up to the first comma.
		assertEquals("2023-11-14 22:13:20".length(), parser.getSrcData().get(0).indexOf(','));
		// After the time come source, destination, both ports, protocol 6 shown as TCP, feature,
		// host and message.
		assertEquals(",172.16.0.1,10.0.0.3,1024,443,TCP,blocked,fw-01,message 0",
				parser.getSrcData().get(0).trim().substring(19));
		// offsets of 2,100,000,000 and above address base_01.log, also in its gzip copy
		File f2 = write("hi.idx", 3, 2100000000L, "hi_01.log");
		ProjectHandler ph = project(f2);
		parser.read(ph);
		// hi_01.log is written from byte 0, so an entry offset of 2,100,000,000 + 90 i must reach
		// record i at byte 90 i of that log.
		assertPage(0, 3);
		// As for sw.idx, the gzip log copy goes beside the gzip index.
		gz(new File(dir, "hi_01.log"));
		ph.sOpenFile = gz(f2).getPath();
		parser.read(ph);
		assertPage(0, 3);
	}

	@Test
	public void readsPortsFrom32768On() throws Exception {
		byte[] bRecord = record(0);
		// (short) 50000 is stored as the signed value -15536 and 65535 as -1; the row must still
		// show 50000 and 65535.
		ByteBuffer.wrap(bRecord).putShort(36, (short) 50000).putShort(44, (short) 65535);
		file("hp_00.log", bRecord);
		// One entry of 90 bytes at offset 0 of hp_00.log.
		parser.read(project(file("hp.idx", entry(90, 0))));
		String sRow = parser.getSrcData().get(0);
		assertTrue(sRow, sRow.contains(",50000,65535,"));
	}

	@Test
	public void readsIndexedEntriesOfTheSecondLog() throws Exception {
		ProjectHandler ph = project(write("hi.idx", 3, 2100000000L, "hi_01.log"));
		ph.sReportOpenFileName = ph.sOpenFile;
		// The places are byte offsets into hi.idx: 0 is entry 0, and 32 is entry 2 because entries
		// are 16 bytes, so the rows are records 0 and 2.
		ph.arIndex = new ArrayList<Long>(Arrays.asList(0L, 32L));
		ph.lEndReportLine = 2;
		ph.lCountReport = 3;
		// readIndexing starts from empty data.
		parser.removeData();
		parser.readIndexing(ph, -1, -1);
		List rows = parser.getData();
		assertEquals(key(0), ((Vector) rows.get(0)).get(keyColumn()));
		assertEquals(key(2), ((Vector) rows.get(1)).get(keyColumn()));
		// Row 2 ends the report here but the count is 3, so this is not the last page.
		assertFalse(parser.isReadLastPage());
	}
}
