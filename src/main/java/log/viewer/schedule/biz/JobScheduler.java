/*
 * Runs reserved jobs on a repeating timer: setLoading stores the frame, the job map and the
 * trigger time, and startHour or startDaily schedules a task whose every firing calls wakeUp. For
 * each "server/name" key, wakeUp resolves the project, connects or loads its log data, and hands
 * every listed job to JobLauncher. It reports progress through the frame's tray icon and scheduler
 * dialog. stop cancels the current scheduler. One shared instance is reached through getInstance.
 */
package log.viewer.schedule.biz;

import com.talnomex.localization.Localization;

import java.awt.TrayIcon;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import log.viewer.client.DataCommunication;
import log.viewer.common.CommonData;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.gui.LogManagerFrame;
import log.viewer.indexer.biz.DailyIterator;
import log.viewer.schedule.JobLauncher;

import org.tiling.scheduling.Scheduler;
import org.tiling.scheduling.SchedulerTask;

public class JobScheduler {
	private ResourceBundle rb;
	/**
	 * Each start method replaces this with a new Scheduler, and stop cancels whichever one is
	 * current.
	 */
	private Scheduler scheduler = new Scheduler();
	private final SimpleDateFormat sdf = new SimpleDateFormat(
	        "dd MMM yyyy HH:mm:ss.SSS");
	/**
	 * Parsed by setLoading and copied into an iterator when a start method runs, so a later
	 * setLoading only affects the next start.
	 */
	private int	iWeek;
	private int	iHourOfDay;
	private int	iMinute;
	private int	iSecond;
	/**
	 * Built during class initialization, so the constructor reads the CommonData language at that
	 * moment and the bundle keeps that locale afterwards.
	 */
	private static final JobScheduler jobScheduler = new JobScheduler();

	public static JobScheduler getInstance() {
		return jobScheduler;
	}
	
	/**
	 * Set true by startHour and startDaily, false by stop.
	 */
	public boolean isStart;
	
	LogManagerFrame main;
	/**
	 * Keys have the form "server/name"; each value is a Vector of job names, read in wakeUp.
	 */
	private Map hmJobList;
	
	private JobScheduler() {
		Locale locale =  new Locale(CommonData.getIntance().sLanguage);
		rb =
				ResourceBundle.getBundle(
						"com/talnomex/localization/res/logquest/JobScheduler", locale);
	}
	
	/**
	 * Chains through the five-argument overload, which passes "0" for the week, so hour and week
	 * both become 0.
	 */
	public void setLoading(LogManagerFrame main, Map jobList,
			String minute, String second) {
		setLoading(main, jobList, "0", minute, second);
	}

	public void setLoading(LogManagerFrame main, Map jobList,
			String hourOfDay, String minute, String second) {
		setLoading(main, jobList, "0", hourOfDay, minute, second);
	}
	
	/**
	 * Integer.parseInt throws NumberFormatException on non-numeric text; fields are set in order,
	 * so a failure leaves earlier ones changed and main and the job map untouched. Call this
	 * before any start method, because wakeUp reads main and hmJobList.
	 */
	public void setLoading(LogManagerFrame main, Map jobList,
			String week, String hourOfDay, String minute, String second) {
		iWeek			= Integer.parseInt(week);
		iHourOfDay		= Integer.parseInt(hourOfDay);
		iMinute			= Integer.parseInt(minute);
		iSecond			= Integer.parseInt(second);
		this.main		= main;
		this.hmJobList	= jobList;
	}
	
	public void startHour() {
		System.out.println("********************************************");
		System.out.println("hourAlarm Start!!!");
		System.out.println("Time : " + iMinute + "분 " + iSecond + " 초");
		System.out.println("********************************************");
		isStart = true;
		// The task runs on the scheduler's thread; times come from an HourIterator built from the
		// minute and second loaded now.
		scheduler = new Scheduler();
        scheduler.schedule(new SchedulerTask() {
            public void run() {
                hourAlarm();
            }

            private void hourAlarm() {
                System.out.println("********************************************");
                System.out.println("Wake up! It's " + sdf.format(new Date()));
                System.out.println("********************************************");
                
                wakeUp();
            }
        }, new HourIterator(iMinute, iSecond));
	}
	
	public void startDaily() {
		System.out.println("********************************************");
		System.out.println("dailyAlarm Start!!!");
		System.out.println("Time : " + iHourOfDay + "시 " + iMinute + "분 " + iSecond + "초");
		System.out.println("********************************************");
		isStart = true;
		scheduler = new Scheduler();
        scheduler.schedule(new SchedulerTask() {
            public void run() {
                dailyAlarm();
            }

            private void dailyAlarm() {
                System.out.println("********************************************");
                System.out.println("Wake up! It's " + sdf.format(new Date()));
                System.out.println("********************************************");
                
                wakeUp();
            }
        }, new DailyIterator(iHourOfDay, iMinute, iSecond));
	}

	/**
	 * The weekly task only logs the current time; it does not call wakeUp.
	 */
	public void startWeek() {
		scheduler = new Scheduler();
        scheduler.schedule(new SchedulerTask() {
            public void run() {
                weekAlarm();
            }

            private void weekAlarm() {
                System.out.println("Wake up! It's " + sdf.format(new Date()));
            }
        }, new WeekIterator(iWeek, iHourOfDay, iMinute, iSecond));
		
	}
	
	public void stop() {
		System.out.println("********************************************");
		System.out.println("Job Scheduler STOP!!!");
		System.out.println("********************************************");
		// isStart is cleared only after the scheduler is cancelled.
		scheduler.cancel();
		isStart = false;
	}
	
	public void wakeUp() {
		try {
			// Flag for the frame while jobs run; it is reset after the try block, so it is cleared
			// even when an exception ends the run.
			main.isShow = true;
			Iterator iter = hmJobList.keySet().iterator();
			while (iter.hasNext()) {
				String sKey =  iter.next().toString();
				// Splits at the first '/', e.g. "srv1/web" gives server "srv1" and name "web"; a
				// key with no '/' throws, which the outer catch turns into an abort of all
				// remaining keys.
				String sServer = sKey.substring(0, sKey.indexOf("/"));
				String sName   = sKey.substring(sKey.indexOf("/") + 1);
				
				ProjectHandler projectHandler = ProjectListXmlParser
						.getInstance()
						.find(sServer, sName);
				
				DataCommunication clientThread = null;
					clientThread = new DataCommunication(main, sKey);
					
					// A connection is set up only while isFlag is false: remote projects log in
					// with certifyUser, local ones use startClient.
					if (clientThread.isFlag == false) {
						if (projectHandler.isRemote == true) {
							try {
								clientThread.certifyUser(
										projectHandler.sServerIp,
										projectHandler.iPort,
										projectHandler.sUserId,
										projectHandler.sUserPasswd,
										1, 0);
								// Waits for the server reply only if isCheck is not already set;
								// otherwise the flag is cleared for the next call.
								if (clientThread.isCheck == false) {
									clientThread.waitCommand();
								} else {
									clientThread.isCheck = false;
								}
								projectHandler.sServerBuild = clientThread.sServerBuildNumber;
								projectHandler.sClientBuild = clientThread.sClientBuildNumber;
							} catch (Exception ex) {
								System.out.println(projectHandler.sServerIp + " 으로 접속안됨.");
								// A failed login skips this key, so none of its jobs run, and the
								// loop goes on to the next key.
								continue;
							}
						} else {
							clientThread.startClient(projectHandler.sServerIp,
									projectHandler.iPort);
						}
					}
				if (projectHandler.isRemote) {
					try {
						// Cleared first so that a non-null value after waitCommand means
						// loadRemoteLogFile filled it for this run.
						clientThread.tmpHandler = null;
						clientThread.loadRemoteLogFile(projectHandler);
						clientThread.waitCommand();
						if (clientThread.tmpHandler != null) {
							// The current log format is cloned before the handler is replaced by a
							// copy of the reloaded one, then put back, so the reloaded project
							// keeps the format it had.
							LogFormatHandler logHandler = (LogFormatHandler) projectHandler.logHandler.clone();
							projectHandler
									= (ProjectHandler)clientThread.tmpHandler.clone();
							projectHandler.logHandler = logHandler;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else {
					projectHandler = clientThread.loadLocalLogFile(projectHandler);
				}
				if (projectHandler.logHandler != null) {
					// WELF-format handlers are replaced by the frame's standard format, derived
					// from the project's preview lines.
					if (projectHandler.logHandler.iId == LogFormatHandler.WELF_FORMAT) {
						projectHandler.logHandler = main
								.getStandardFormat(projectHandler.logHandler,
										projectHandler.vcPreview);
					}
				}
				Vector vcJob = (Vector) hmJobList.get(sKey);
				
				String sMsg = "";
				// Every job name for this key gets its own tray and dialog message; English puts
				// the job name before the key, other languages put the key first.
				for (int i = 0; i < vcJob.size(); i++) {
					System.out.println(vcJob.get(i).toString() + " Job Start!!!");
					if(CommonData.getIntance().sLanguage.equals("en")) {
						sMsg = 	Localization.getString(rb, "message.on.run1") + " " 
								+ vcJob.get(i).toString() + " " 
								+ Localization.getString(rb, "message.on.run2") + " "
								+ sKey + " "
								+ Localization.getString(rb, "message.on.run3");
					} else {
						sMsg = sKey + Localization.getString(rb, "message.on.run2") + " "
							   + vcJob.get(i).toString()
							   + Localization.getString(rb, "message.on.run3");
					}
				
					main.trayIcon.displayMessage(
								Localization.getString(rb, "message.caption.reservation.job"),
								sMsg, TrayIcon.MessageType.INFO
					);
					main.schedulelerDialog.setActionMessage(
										Localization.getString(rb, "message.caption.reservation.job"), sMsg);
					
					// All jobs of one key share the same client connection and the possibly
					// reloaded project handler.
					JobLauncher.launcher(projectHandler,clientThread, sKey, vcJob.get(i).toString());
				}
				
			}
			// The completion notice is shown only when every key has been processed without an
			// exception escaping to the outer catch.
			main.trayIcon.displayMessage(
					Localization.getString(rb, "message.caption.reservation.job"),
					Localization.getString(rb, "message.completed.reservation.job"), 
					TrayIcon.MessageType.INFO);
			main.schedulelerDialog.setActionMessage("", "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		main.isShow = false;
	}
  
}
