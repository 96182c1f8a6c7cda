/*
 * Sets up the index schedule when run as a program: the constructor checks that the schedule XML
 * exists, parses it through the parser singleton and passes the hour and minute, or just the
 * minute, as strings with a trailing "0" to the scheduler singleton; any exception is printed.
 */
package log.viewer.server;

import java.io.File;

import log.viewer.common.IndexerScheduleHandler;
import log.viewer.common.IndexerScheduleXmlParser;
import log.viewer.indexer.biz.IndexScheduler;

public class IndexSchedulerConsole {
	public final String SECHEDULE_XML_PATH = "LQIndexerSchedule.xml";
	public IndexSchedulerConsole() {
		try {
			// The relative path resolves against the process working directory; a missing file
			// only prints a message and schedules nothing.
			File file = new File(SECHEDULE_XML_PATH);
			if( !file.exists() ) {
				System.out.println( file.getPath() +" 파일이 존재하지 않습니다." );
			} else {
				IndexerScheduleHandler indexHandler = IndexerScheduleXmlParser.getInstance().parse();
				// rule 0 schedules by hour and minute, rule 1 by minute only
				if (indexHandler.iRule == IndexerScheduleHandler.DAY_RULE) {
					IndexScheduler.getInstance().setDate(indexHandler.iHour + "", indexHandler.iMin + "", "0");
				}
				else if (indexHandler.iRule == IndexerScheduleHandler.HOUR_RULE) {
					IndexScheduler.getInstance().setDate(indexHandler.iMin + "", "0");
				}
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}	
	
	
	public static void main(String[] args) {
		new IndexSchedulerConsole();
	}
}
