/*
 * Tests the parser for type 202 IPS records built by record. Each record is a fixed 48-byte
 * header, then three texts whose lengths sit in the header, then zero padding to a 4-byte
 * boundary. Each test writes records with file, opens them through project and reads comma-split
 * rows from getSrcData. The tests cover byte order, padding, indexed report pages of a gzip copy,
 * zip preview, and gzip splits by record count and by size.
 */
package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import log.viewer.common.ProjectHandler;

import org.junit.Test;

/** NXG IPS logs (openBinary 202): a 48-byte header, then NIC name, message and description. */
public class BinaryNxgIpsParserTest extends BinaryParserJobs {

	protected int type() {
		return 202;
	}

	protected int version() {
		return 0;
	}

	protected String name() {
		return "ips.log";
	}

	protected String key(int i) {
		return "192.168.1." + (i + 1);
	}

	protected int keyColumn() {
		return 1;
	}

	/** one record; the description is padded so the three texts fill a multiple of 4 bytes */
	static byte[] record(int i, ByteOrder order, String sNic, String sMsg, String sDesc) {
		// Pad bytes to the next multiple of 4. Texts of 4, 5 and 4 bytes give 13, so (4 - 1) % 4 =
		// 3. Texts of 16 bytes give (4 - 0) % 4 = 0, because the outer % 4 stops a full 4 bytes
		// being added.
		int iPad = (4 - (sNic.length() + sMsg.length() + sDesc.length()) % 4) % 4;
		// With eth0, attack i and scan the texts take 4 + 8 + 4 = 16 bytes for a one-digit i, so
		// write produces 64-byte records.
		ByteBuffer b = ByteBuffer.allocate(48 + sNic.length() + sMsg.length() + sDesc.length() + iPad);
		// These ints are put before order() is called, so they stay in ByteBuffer's default
		// big-endian order whatever order is passed.
		b.putInt(4, 0xC0A80101 + i).putInt(8, 0x0A000002).putInt(28, 0x0A0000FE);
		// From here on, multi-byte fields follow order, so a big-endian copy changes only these
		// fields.
		b.order(order).putInt(0, 1700000000 + i).putShort(12, (short) 40000).putShort(14, (short) 80).putInt(16, 9);
		b.put(22, (byte) 6).put(23, (byte) 'D').put(24, (byte) 1);
		// Each text length takes a single byte, so a text must stay under 256 bytes.
		b.put(25, (byte) sMsg.length()).put(26, (byte) sNic.length()).put(27, (byte) sDesc.length());
		b.putShort(36, (short) 2).put(47, (byte) 1);
		// The texts start right after the header, and the padding at the end stays zero from
		// allocate.
		b.position(48);
		b.put(sNic.getBytes()).put(sMsg.getBytes()).put(sDesc.getBytes());
		return b.array();
	}

	protected File write(String sName, int n) throws IOException {
		byte[][] records = new byte[n][];
		for (int i = 0; i < n; i++) {
			records[i] = record(i, ByteOrder.LITTLE_ENDIAN, "eth0", "attack " + i, "scan");
		}
		return file(sName, records);
	}

	private String[] firstRow(File f) throws Exception {
		parser.read(project(f));
		// The -1 limit keeps trailing empty fields, so column numbers stay fixed even when the
		// last columns are empty.
		return parser.getSrcData().get(0).trim().split(",", -1);
	}

	@Test
	public void decodesHeaderAndTextsInTheConfiguredByteOrder() throws Exception {
		String[] sLittle = firstRow(write(name(), 1));
		assertEquals("40000", sLittle[3]);
		assertEquals("HIGH", sLittle[5]);
		assertEquals("TCP", sLittle[7]);
		assertEquals("2", sLittle[8]);
		assertEquals("10.0.0.254", sLittle[9]);
		assertEquals("DROP", sLittle[10]);
		assertEquals("TCP-desegment", sLittle[11]);
		assertEquals("eth0", sLittle[12]);
		assertEquals("attack 0", sLittle[13]);
		// After endian(1), the same record built big-endian must yield an identical row.
		endian(1);
		String[] sBig = firstRow(file("big.log", record(0, ByteOrder.BIG_ENDIAN, "eth0", "attack 0", "scan")));
		assertArrayEquals(sLittle, sBig);
	}

	@Test
	public void skipsThePaddingAfterTheTexts() throws Exception {
		// 4 + 5 + 4 = 13 text bytes, padded to 16: the next record must start right after
		File f = file(name(), record(0, ByteOrder.LITTLE_ENDIAN, "eth1", "hello", "scan"),
				record(1, ByteOrder.LITTLE_ENDIAN, "eth0", "attack 1", "scan"));
		ProjectHandler ph = project(f);
		parser.read(ph);
		assertPage(0, 2);
		assertEquals("hello", parser.getSrcData().get(0).split(",")[13]);
		// Both records take 64 bytes (13 + 3 pad, and 16 + 0), so the 128-byte file counts as
		// exactly two records under version 0.
		assertEquals(2, parser.readBinTail(f.getPath(), "", 0));
	}

	@Test
	public void readsAReportPageOfAGzipCopy() throws Exception {
		// records are 64 bytes: the report places of records 1 and 3, a page of 2 out of 5
		File f = write(name(), 5);
		ProjectHandler ph = project(f);
		ph.isFlag = true;
		ph.sReportOpenFileName = gz(f).getPath();
		// These are the offsets of records 1 and 3 in 64-byte records: 1 × 64 and 3 × 64.
		ph.arIndex = new ArrayList<Long>(Arrays.asList(64L, 192L));
		ph.lEndReportLine = 2;
		ph.lCountReport = 5;
		parser.read(ph);
		assertEquals("attack 3", parser.getSrcData().get(1).split(",")[13]);
		// Two rows out of five leave later pages, so this page is not the last.
		assertFalse(parser.isReadLastPage());
	}

	@Test
	public void previewsTheRecordsOfAZip() throws Exception {
		File f = write(name(), 5);
		// All five records of the zip come back as preview lines, and the fifth shows attack 4.
		Vector<String> vcLines = parser.readPreviewData(zip(f).getPath(), version(), "EUC-KR", 1);
		assertEquals(5, vcLines.size());
		assertTrue(vcLines.get(4), vcLines.get(4).contains("attack 4"));
	}

	@Test
	public void splitsAGzipByLines() throws Exception {
		File fDir = tmp.newFolder("split");
		// Mode 1 with "2" splits by record count, so five records make parts of 2, 2 and 1.
		parser.split(gz(write(name(), 5)).getPath(), 1, "2", fDir.getPath(), version(), true, "EUC-KR");
		File[] parts = fDir.listFiles();
		assertEquals(3, parts.length);
		// Sorting by path puts the parts in name order, so parts[2] is the last part and must hold
		// just record 4.
		Arrays.sort(parts);
		parser.read(project(parts[2]));
		assertPage(4, 1);
	}

	@Test
	public void splitsAGzipBySizeIntoWholeRecords() throws Exception {
		// 18000 records of 64 bytes: more than the 1 MB target, which is no multiple of 48
		byte[][] records = new byte[18000][];
		for (int i = 0; i < records.length; i++) {
			// i % 5 keeps every message text one digit long, so each record stays 64 bytes.
			records[i] = record(i % 5, ByteOrder.LITTLE_ENDIAN, "eth0", "attack " + i % 5, "scan");
		}
		File f = file(name(), records);
		parser.split(gz(f).getPath(), 0, "1", tmp.newFolder("split").getPath(), version(), true, "EUC-KR");
		assertEquals(2, parser.getSplitedFiles().size());
		long lSize = 0;
		for (Object part : parser.getSplitedFiles()) {
			// No part may cut a record, and together the parts must hold every byte of the source.
			assertEquals(0, new File((String) part).length() % 64);
			lSize += new File((String) part).length();
		}
		assertEquals(f.length(), lSize);
	}
}
