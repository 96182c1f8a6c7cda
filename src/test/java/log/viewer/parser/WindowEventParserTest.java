package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Vector;

import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;

import org.junit.Test;

/** Windows NT event logs (openBinary 501): a 48-byte header with "LfLe" at 4, then length-prefixed records. */
public class WindowEventParserTest extends BinaryParserJobs {

	protected int type() {
		return 501;
	}

	protected int version() {
		return 0;
	}

	protected String name() {
		return "app.evt";
	}

	protected String key(int i) {
		return "message " + i;
	}

	protected int keyColumn() {
		return 7;
	}

	protected boolean readsGz() {
		return false;
	}

	protected boolean readsZip() {
		return false;
	}

	static byte[] header() {
		return ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN).putInt(0, 48).putInt(4, 0x654C664C).array();
	}

	/** one record: length, "LfLe", number, time, event ID, type, then source, computer and message in UTF-16 */
	static byte[] record(int i, int iEventId, int iType) {
		byte[] bTexts = ("Src\0PC" + i + "\0" + "message " + i + "\0").getBytes(StandardCharsets.UTF_16LE);
		int iLength = 56 + bTexts.length + 4;
		ByteBuffer b = ByteBuffer.allocate(iLength).order(ByteOrder.LITTLE_ENDIAN);
		b.putInt(0, iLength).putInt(4, 0x654C664C).putInt(8, i + 1).putInt(12, 1700000000 + i).putInt(16, 1700000000 + i);
		b.putInt(20, iEventId).putShort(24, (short) iType).putInt(iLength - 4, iLength);
		b.position(56);
		b.put(bTexts);
		return b.array();
	}

	protected File write(String sName, int n) throws IOException {
		byte[][] parts = new byte[n + 1][];
		parts[0] = header();
		for (int i = 0; i < n; i++) {
			parts[i + 1] = record(i, 6005, 4);
		}
		return file(sName, parts);
	}

	@Test
	public void decodesARecordAndRejectsOtherFiles() throws Exception {
		File f = file("sys.evt", header(), record(0, 40000, 1), record(1, 7036, 16));
		parser.read(project(f));
		String[] sCols = parser.getSrcData().get(0).trim().split(",");
		assertEquals("Error", sCols[0]);
		assertEquals("Src", sCols[2]);
		// the event ID is a signed 16-bit field
		assertEquals("-25536", sCols[5]);
		assertEquals("PC0", sCols[6]);
		assertEquals("Failure audit", parser.getSrcData().get(1).split(",")[0]);
		// a file without the LfLe signature is not read
		parser.read(project(file("other.evt", new byte[64])));
		assertTrue(parser.isParsingError());
		assertTrue(parser.getData().isEmpty());
	}

	@Test
	public void previewOfAFileShorterThanFiftyRecordsIsNoError() throws Exception {
		assertEquals(5, parser.readPreviewData(write(name(), 5).getPath(), version(), "EUC-KR", 1).size());
		assertFalse(parser.isParsingError());
	}

	/** a DB Wizard job with a regular-expression filter over two logs: one row and one master entry of 5 records each */
	@Test
	public void filtersTwoLogsIntoADatabaseTableWithARegularExpression() throws Exception {
		ProjectHandler ph = wizardProject();
		write("logs/b.evt", 5);
		FilterHandler fh = new FilterHandler();
		fh.sId = "7";
		fh.isRegExp = true;
		fh.vcItem.add(".*message 2.*");
		parser.filterDBWizard(ph, new Vector<FilterHandler>(Arrays.asList(fh)), null, database());
		assertEquals("2\n5,5\n", query("SELECT count(*) FROM " + sDb + ".7_filter", "SELECT group_concat(linecnt) FROM " + sDb + ".analysismst"));
	}
}
