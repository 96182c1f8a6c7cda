/*
 * Writes an indexer schedule through the IndexerScheduleXmlParser singleton and reads it back
 * field by field. The static PATH is set first, so both calls use the temporary file.
 */
package log.viewer.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IndexerScheduleXmlParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void scheduleWrittenIsReadBack() {
		// The conf folder does not exist under the temporary root, so createXml has to succeed
		// there anyway.
		IndexerScheduleXmlParser.PATH = tmp.getRoot() + "/conf/LQIndexerSchedule.xml";
		IndexerScheduleHandler schedule = new IndexerScheduleHandler();
		schedule.isRun = true;
		schedule.iRule = IndexerScheduleHandler.HOUR_RULE;
		schedule.iHour = 3;
		schedule.iMin = 15;
		schedule.iSelectedDateFormat = IndexerScheduleHandler.USER_DEFINE_DATE;
		schedule.sDatePattern = "yyyyMMdd";
		schedule.arLogPath = new ArrayList<String>(Arrays.asList("/var/log/a", "/var/log/b"));
		// The same singleton writes and then parses, so the result reflects exactly what createXml
		// stored.
		IndexerScheduleXmlParser.getInstance().createXml(schedule);

		IndexerScheduleHandler read = IndexerScheduleXmlParser.getInstance().parse();
		assertTrue(read.isRun);
		assertEquals(IndexerScheduleHandler.HOUR_RULE, read.iRule);
		assertEquals(3, read.iHour);
		assertEquals(15, read.iMin);
		assertEquals("yyyyMMdd", read.sDatePattern);
		// The log paths keep their order.
		assertEquals(Arrays.asList("/var/log/a", "/var/log/b"), read.arLogPath);
	}
}
