/*
 * Runs indexing of the configured log directories on a repeating schedule. A setDate overload
 * stores the time fields and starts an hourly, daily or weekly Scheduler. The hourly and daily
 * tasks call wakeUp, which rereads the XML settings on every firing. It then picks files by
 * modified time, by a date pattern in their names, or takes all of them, and indexes each match
 * into the Index_Dir under its log path. One shared instance holds the current Scheduler and index
 * path, and stop cancels only the Scheduler started most recently.
 */
package log.viewer.indexer.biz;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import log.viewer.common.DateTimeUtil;
import log.viewer.common.IndexerScheduleHandler;
import log.viewer.common.IndexerScheduleXmlParser;
import log.viewer.indexer.IndexFile;

import org.tiling.scheduling.Scheduler;
import org.tiling.scheduling.SchedulerTask;

public class IndexScheduler {
    /**
     * Formats a file's modified time at hour resolution for the prefix comparison in searchDir
     * type 0.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
    private Scheduler scheduler = new Scheduler();
    private final SimpleDateFormat sdfSec = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");
    /**
     * Dash-separated so that getFileParsing can cut year, month, day and hour apart at each '-'.
     */
    private final SimpleDateFormat sdfHour = new SimpleDateFormat("yyyy-MM-dd-HH");
    /**
     * Filled by setDate and read when an iterator is built. iWeek is passed to
     * Calendar.DAY_OF_WEEK, where 1 is Sunday.
     */
    private int iWeek, iHourOfDay, iMinute, iSecond;
    /**
     * Each run method sets this for the current log path just before calling searchDir, which
     * indexes into it. The assignment must therefore stay ahead of the searchDir call.
     */
    private String sIndexDirPath;
    /**
     * Set to true by startHour and startDaily and to false by stop. startWeek leaves it unchanged.
     */
    public boolean isStart;
    
    /**
     * Must equal IndexFile's directory name, so that the tree walk here skips the same folder the
     * indexer writes into.
     */
    static final String INDEX_DIR = "Index_Dir";

    private static final IndexScheduler sch = new IndexScheduler();

    public static IndexScheduler getInstance() {
        return sch;
    }

    private IndexScheduler() {

    }

    /**
     * Each overload parses its strings with Integer.parseInt, so non-numeric input throws
     * NumberFormatException before anything is scheduled. It then starts the matching schedule at
     * once.
     */
    public void setDate(String sMinute, String sSecond) {
        iMinute = Integer.parseInt(sMinute);
        iSecond = Integer.parseInt(sSecond);
        startHour();
    }

    public void setDate(String sHourOfDay, String sMinute, String sSecond) {
        iHourOfDay = Integer.parseInt(sHourOfDay);
        iMinute = Integer.parseInt(sMinute);
        iSecond = Integer.parseInt(sSecond);
        startDaily();
    }

    public void setDate(String sWeek, String sHourOfDay, String sMinute, String sSecond) {
        iWeek = Integer.parseInt(sWeek);
        iHourOfDay = Integer.parseInt(sHourOfDay);
        iMinute = Integer.parseInt(sMinute);
        iSecond = Integer.parseInt(sSecond);
        startWeek();
    }

    /**
     * Parses the XML settings only to print the log paths. A parse failure is swallowed, and
     * scheduling goes ahead anyway.
     */
    public void startHour() {
        System.out.println("********************************************");
        System.out.println("hourAlarm Start!!!");
        System.out.println("Time : " + iMinute + "분 " + iSecond + " 초");
        try {
            IndexerScheduleHandler handler = IndexerScheduleXmlParser.getInstance().parse();
            for (int i = 0; i < handler.arLogPath.size(); i++)
                System.out.println("LogPath : " + handler.arLogPath.get(i));
        } catch (Exception ex) {
        }
        System.out.println("********************************************");
        isStart = true;
        scheduler = new Scheduler();
        // The task fires at each time produced by a new HourIterator built from the minute and
        // second as they are at this call.
        scheduler.schedule(new SchedulerTask() {
            public void run() {
                hourAlarm();
            }

            private void hourAlarm() {
                System.out
                        .println("********************************************");
                System.out.println("Wake up! It's "
                        + sdfSec.format(new Date()));
                System.out
                        .println("********************************************");
                wakeUp();
            }
        }, new HourIterator(iMinute, iSecond));
    }

    public void startDaily() {
        System.out.println("********************************************");
        System.out.println("dailyAlarm Start!!!");
        System.out.println("Time : " + iHourOfDay + "시 " + iMinute + "분 "
                + iSecond + "초");
        
        try {
            IndexerScheduleHandler handler = IndexerScheduleXmlParser.getInstance().parse();
            for (int i = 0; i < handler.arLogPath.size(); i++)
                System.out.println("LogPath : " + handler.arLogPath.get(i));
        } catch (Exception ex) {
        }
        System.out.println("********************************************");
        isStart = true;
        scheduler = new Scheduler();
        // Fires once a day at the hour, minute and second held when this is called.
        scheduler.schedule(new SchedulerTask() {
            public void run() {
                dailyAlarm();
            }

            private void dailyAlarm() {
                System.out
                        .println("********************************************");
                System.out.println("Wake up! It's "
                        + sdfSec.format(new Date()));
                System.out
                        .println("********************************************");
                wakeUp();
            }
        }, new DailyIterator(iHourOfDay, iMinute, iSecond));
    }

    /**
     * Unlike the hourly and daily starts, this neither prints the settings nor sets isStart, and
     * its task only logs the time without calling wakeUp.
     */
    public void startWeek() {
        scheduler = new Scheduler();
        scheduler.schedule(new SchedulerTask() {
            public void run() {
                weekAlarm();
            }

            private void weekAlarm() {
                System.out.println("Wake up! It's "
                        + sdfSec.format(new Date()));
            }
        }, new WeekIterator(iWeek, iHourOfDay, iMinute, iSecond));
    }

    public void stop() {
        System.out.println("********************************************");
        System.out.println("Index Scheduler STOP!!!");
        System.out.println("********************************************");
        scheduler.cancel();
        isStart = false;
    }
    /**
     * Because the settings are reread on every firing, edits to the XML take effect at the next
     * run without rescheduling. Any exception here or from parsing is printed and ends the run.
     */
    public void wakeUp() {
        try {
            IndexerScheduleHandler handler = IndexerScheduleXmlParser.getInstance().parse();
            if(handler.iSelectedDateFormat == IndexerScheduleHandler.FILE_DEFINE_DATE)
                runFileDefineFile(handler);         // file 자체에 정의되어 있는 날짜 형식을 사용
            else
                runUserDefineFile(handler);         // 사용자가 설정한 날짜 형식을 사용
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The target stamp is formatted yyyyMMdd under the day rule and yyyyMMddHH otherwise, matching
     * the prefix test in searchDir type 0. Paths whose Index_Dir already exists pass the selected
     * format as the searchDir type. Paths without one pass type 2, which indexes every file and so
     * builds the first index.
     */
    private void runFileDefineFile(IndexerScheduleHandler handler) {
        try {
            String sTargetFileDate = "";
            if(handler.iRule == IndexerScheduleHandler.DAY_RULE)          // 일 단위
                sTargetFileDate = DateTimeUtil.subtractDays(DateTimeUtil.getFormatString("yyyyMMdd"), 1, "yyyyMMdd");
            else                            // 시간 단위
                sTargetFileDate = DateTimeUtil.subtractHour(DateTimeUtil.getFormatString("yyyyMMddHH"), 1, "yyyyMMddHH");
            
            System.out.println("targetFileDate : " + sTargetFileDate);
            for(int i = 0; i < handler.arLogPath.size(); i ++) {
                String sPath = handler.arLogPath.get(i).toString();
                System.out.println("targetLogPath : " + sPath);
                sIndexDirPath = new File(sPath + "/" + INDEX_DIR).getAbsolutePath();
                if(new File(sIndexDirPath).exists()) {
                    searchDir(handler.iSelectedDateFormat, new File(sPath), sTargetFileDate);   // index dir 존재
                }
                else
                    searchDir(2, new File(sPath), sTargetFileDate);                             // index dir 미존재
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
    }
    
    /**
     * The target is a whole file name built from the configured pattern, and searchDir type 1
     * looks for it anywhere in each file name. Any exception, including one from a malformed
     * pattern, is printed and the remaining paths are skipped.
     */
    private void runUserDefineFile(IndexerScheduleHandler handler) {
        try {
            String sTargetFileDate = getFileParsing(handler.sDatePattern);
            System.out.println("targetFileDate : " + sTargetFileDate);
            for(int i = 0; i < handler.arLogPath.size(); i ++) {
                String sPath = handler.arLogPath.get(i).toString();
                sIndexDirPath = new File(sPath + "/" + INDEX_DIR).getAbsolutePath();
                if(new File(sIndexDirPath).exists()) {
                    searchDir(handler.iSelectedDateFormat, new File(sPath), sTargetFileDate);   // index dir 존재
                }
                else
                    searchDir(2, new File(sPath), sTargetFileDate);                             // index dir 미존재
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Expands a pattern of a prefix, an offset group, a year group, an optional hour group and a
     * tail. Example: "app_{date-1}{yy}.log" gives prefix "app_", one day back and a two-digit
     * year, so the name is "app_" + yy + MM + dd of yesterday + ".log". "x{hour-3}{yyyy}{hh}.txt"
     * yields x + yyyy + MM + dd + HH of three hours ago + ".txt". Month and day are always
     * included.
     */
    private String getFileParsing(String sFile) {
        String sName = "";
        String sCurrentDate = "";
        int iIndex = 0;
        
        // Each substring call also moves iIndex onto the brace it found. That is how the next
        // group's search starts after the previous one.
        String sPrefix = sFile.substring(0, iIndex = sFile.indexOf("{", iIndex));
        String sDday = sFile.substring(iIndex + 1, iIndex = sFile.indexOf("}", iIndex));
        String sYear = sFile.substring(iIndex = sFile.indexOf("{", iIndex + 1) + 1, iIndex = sFile.indexOf("}", iIndex));
        // MM, DD, HH pattern이 존재할 경우 설정
        String sHour = "";
        if(sFile.indexOf("{hh}") != -1)       // hh, MM, dd pattern 모두 포함
            sHour = sFile.substring(iIndex = sFile.indexOf("{", iIndex + 1) + 1, iIndex = sFile.indexOf("}", iIndex));
        // The tail starts after the last group that was read, so with "{hh}" the hour group is
        // consumed and not copied into the name.
        String sTail = sFile.substring(iIndex + 1);
        
        iIndex = 0;
        // The number after '-' is the offset. "date-N" goes back N days and any other name N
        // hours, across month and year ends, so the 1st with date-1 gives the previous month's
        // last day.
        int iOffset = Integer.parseInt(sDday.substring(sDday.indexOf("-")+1));
        Calendar cal = Calendar.getInstance();
        cal.add(sDday.startsWith("date") ? Calendar.DATE : Calendar.HOUR_OF_DAY, -iOffset);
        sCurrentDate = sdfHour.format(cal.getTime());
        String sCYear = sCurrentDate.substring(0, iIndex = sCurrentDate.indexOf("-", iIndex));
        // Only a two-character year group shortens the year. Any other length keeps four digits.
        if(sYear.length() == 2)
            sCYear = sCYear.substring(2);
        // The pre-increment steps past the '-' just found, and the assignment then moves iIndex to
        // the next '-'.
        String sCMonth = sCurrentDate.substring(++iIndex, iIndex = sCurrentDate.indexOf("-", iIndex));
        String sCDay = sCurrentDate.substring(++iIndex, iIndex = sCurrentDate.indexOf("-", iIndex));
        String sCHour = sCurrentDate.substring(++iIndex);
        if(sFile.indexOf("{hh}") != -1)
            sName = sPrefix+sCYear+sCMonth+sCDay+sCHour+sTail;
        else
            sName = sPrefix+sCYear+sCMonth+sCDay+sTail;
        return sName;
    }
    
    /**
     * Walks the tree depth-first, skipping Index_Dir, and indexes matching files one at a time.
     * Type 0 compares the modified hour with the target, type 1 looks for the target in the file
     * name, and type 2 takes every file. Other types index nothing. Each IndexFile.index call
     * opens, optimizes and closes the writer for one file.
     */
    private void searchDir(int iType, File file, String sTargetFileDate) {
        File[] files = file.listFiles();
        // listFiles returns null when the path is not a readable directory, and that case simply
        // ends this branch.
        if(files == null)
            return;
        for(int i = 0; i < files.length; i ++) {
            if(files[i].isDirectory()) {
                if(!files[i].getName().equals(INDEX_DIR))
                    searchDir(iType, files[i], sTargetFileDate);
            }
            else {
                if(iType == 0) {            // 시스템 날짜 형식
                    // Formats the modified hour as yyyyMMddHH; a day target (yyyyMMdd) matches its prefix.
                    String sFileDate = sdf.format(new Date(files[i].lastModified()));
                    if(sFileDate.startsWith(sTargetFileDate))
                        try {
                            IndexFile.index(new File(sIndexDirPath), files[i]);
                        } catch(IOException e) {
                            e.printStackTrace();
                        }
                }
                else if(iType == 1) {           // 사용자 설정 날짜 형식
                    // Substring match, so the pattern's prefix and tail must appear literally in
                    // the file name.
                    if(files[i].getName().indexOf(sTargetFileDate) != -1)
                        try {
                            IndexFile.index(new File(sIndexDirPath), files[i]);
                        } catch(IOException e) {
                            e.printStackTrace();
                        }
                }
                else if(iType == 2) {           // 날짜 저장 안할 때
                    try {
                        IndexFile.index(new File(sIndexDirPath), files[i]);
                    } catch(IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    } 
    
    /**
     * Starts an hourly schedule that fires at minute 13, second 0 of each hour.
     */
    public static void main(String[] args) {
        try {
            getInstance().setDate("13", "00");
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
