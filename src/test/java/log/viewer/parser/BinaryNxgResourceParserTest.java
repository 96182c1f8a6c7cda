package log.viewer.parser;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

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
		return parser.getSrcData().get(0).trim();
	}

	@Test
	public void decodesEachTypeInTheConfiguredByteOrder() throws Exception {
		String sLittle = firstRow(write(name(), 1));
		assertTrue(sLittle, sLittle.endsWith(",500,30,4000"));
		endian(1);
		assertEquals(sLittle, firstRow(file("b_cnt_allowpack.log", allowPack(0, ByteOrder.BIG_ENDIAN))));
		// cpu: 8 bytes (time, average); memory: 12 bytes (time, average, total)
		ByteBuffer cpu = ByteBuffer.allocate(16).putInt(0, 1700000000).putInt(4, 17).putInt(8, 1700000060).putInt(12, 18);
		File f = file("cnt_cpuusage.log", cpu.array());
		assertEquals(2, parser.readBinTail(f.getPath(), "", 0));
		assertTrue(firstRow(f).endsWith(",17,"));
		ByteBuffer mem = ByteBuffer.allocate(12).putInt(0, 1700000000).putInt(4, 40).putInt(8, 512);
		assertTrue(firstRow(file("cnt_memusage.log", mem.array())).endsWith(",40,512"));
	}
}
