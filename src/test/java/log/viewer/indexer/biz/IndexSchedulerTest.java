/*
 * Writes an LQIndexerSchedule.xml naming a fresh folder, runs IndexScheduler.wakeUp once, and
 * returns the sorted list of files the index then finds for "line", a word every written file
 * holds. With no Index_Dir yet, the run indexes every file. With a pre-made Index_Dir it takes
 * only the file of the previous hour or day, or, with a date pattern, the file whose name carries
 * the target date. The last test checks the iterators' next run times directly.
 */
package log.viewer.indexer.biz;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import log.viewer.common.IndexerScheduleHandler;
import log.viewer.common.IndexerScheduleXmlParser;
import log.viewer.indexer.FindFile;
import log.viewer.indexer.FindFileHandler;

/** IndexScheduler's hourly and daily runs over the paths of LQIndexerSchedule.xml. */
public class IndexSchedulerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final long HOUR = 3600000L;

	/** Runs once over a folder holding now.log and sOld, modified lAge ago. */
	private String run(int iRule, boolean isIndexed, String sOld, long lAge) throws Exception {
		// An empty pattern selects the file-defined date below.
		return run(iRule, isIndexed, sOld, lAge, "");
	}

	/** As above; a non-empty sDatePattern takes the target date from the file name. */
	private String run(int iRule, boolean isIndexed, String sOld, long lAge, String sDatePattern) throws Exception {
		File fLogs = tmp.newFolder();
		long lNow = System.currentTimeMillis();
		write(new File(fLogs, "now.log"), lNow);
		write(new File(fLogs, sOld), lNow - lAge);
		File fIndex = new File(fLogs, "Index_Dir");
		if (isIndexed) fIndex.mkdir();

		// PATH is static, so the schedule file is pointed into this test's folder before the
		// parser writes it.
		IndexerScheduleXmlParser.PATH = new File(tmp.getRoot(), "LQIndexerSchedule.xml").getPath();
		IndexerScheduleHandler schedule = new IndexerScheduleHandler();
		schedule.iRule = iRule;
		schedule.iSelectedDateFormat = sDatePattern.isEmpty() ? IndexerScheduleHandler.FILE_DEFINE_DATE : IndexerScheduleHandler.USER_DEFINE_DATE;
		schedule.sDatePattern = sDatePattern;
		schedule.arLogPath = new ArrayList<String>(Collections.singletonList(fLogs.getPath()));
		IndexerScheduleXmlParser.getInstance().createXml(schedule);

		// The search right after this call relies on wakeUp having finished indexing by the time
		// it returns.
		IndexScheduler.getInstance().wakeUp();
		Vector<String> vcNames = new Vector<String>();
		for (FindFileHandler handler : FindFile.getInstance().searchFiles(fIndex.getPath(), "line")) {
			vcNames.add(new File(handler.sFilePath).getName());
		}
		Collections.sort(vcNames);
		return vcNames.toString();
	}

	private static void write(File f, long lModified) throws Exception {
		java.nio.file.Files.write(f.toPath(), "a line\n".getBytes());
		f.setLastModified(lModified);
	}

	@Test
	public void aFirstRunIndexesEveryFile() throws Exception {
		// There is no Index_Dir yet, so both now.log and the day-old file are indexed.
		assertEquals("[day.log, now.log]", run(IndexerScheduleHandler.DAY_RULE, false, "day.log", 24 * HOUR));
	}

	@Test
	public void laterRunsIndexTheFilesOfThePreviousDayOrHour() throws Exception {
		// With Index_Dir present, only the file a day old (or an hour old under HOUR_RULE) is
		// indexed, and now.log is not.
		assertEquals("[day.log]", run(IndexerScheduleHandler.DAY_RULE, true, "day.log", 24 * HOUR));
		assertEquals("[hour.log]", run(IndexerScheduleHandler.HOUR_RULE, true, "hour.log", HOUR));
	}

	@Test
	public void aDayOffsetReachingBackPastTheFirstTakesThePreviousMonth() throws Exception {
		Calendar cal = Calendar.getInstance();
		int iDay = cal.get(Calendar.DAY_OF_MONTH);
		// iDay is today's day of the month, so going back iDay days lands on the last day of the
		// previous month; on the 5th, for example, {date-5} reaches that day. The file's age is 0,
		// so only its name can select it.
		cal.add(Calendar.DATE, -iDay);
		String sOld = "app." + new SimpleDateFormat("yyyyMMdd").format(cal.getTime()) + ".log";
		assertEquals("[" + sOld + "]", run(IndexerScheduleHandler.DAY_RULE, true, sOld, 0, "app.{date-" + iDay + "}{yyyy}.log"));
	}

	@Test
	public void iteratorsGiveTheNextRunTimes() throws Exception {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = sdf.parse("2024-03-10 10:20:00");
		HourIterator hour = new HourIterator(30, 0, date);
		// From 10:20, minute 30 gives 10:30 and then 11:30, while minute 10 has already passed and
		// gives 11:10.
		assertEquals("2024-03-10 10:30:00", sdf.format(hour.next()));
		assertEquals("2024-03-10 11:30:00", sdf.format(hour.next()));
		assertEquals("2024-03-10 11:10:00", sdf.format(new HourIterator(10, 0, date).next()));
		DailyIterator daily = new DailyIterator(9, 0, 0, date);
		// 9:00 has already passed, so the daily run falls on the next day and then the day after;
		// 13:00 is still ahead, so it falls on the same day.
		assertEquals("2024-03-11 09:00:00", sdf.format(daily.next()));
		assertEquals("2024-03-12 09:00:00", sdf.format(daily.next()));
		assertEquals("2024-03-10 13:00:00", sdf.format(new DailyIterator(13, 0, 0, date).next()));
	}
}
