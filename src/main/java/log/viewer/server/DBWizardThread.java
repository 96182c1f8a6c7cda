package log.viewer.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import log.viewer.indexer.biz.DailyIterator;
import log.viewer.indexer.biz.HourIterator;
import log.viewer.indexer.biz.WeekIterator;
import log.viewer.common.AnalysisCompletedHandler;
import log.viewer.common.CommonData;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.Protocol;
import log.viewer.common.ReportHandler;
import log.viewer.common.SendMessage;
import log.viewer.convertor.UserExcuteHandler;
import log.viewer.parser.LogParserFactory;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressEvent;
import log.viewer.parser.ProgressListener;
import log.viewer.parser.UserExcuteEvent;
import log.viewer.parser.UserExcuteListener;
import log.viewer.pool.JDBCConnect;

import org.tiling.scheduling.Scheduler;
import org.tiling.scheduling.SchedulerTask;

public class DBWizardThread extends Thread implements ProgressListener, UserExcuteListener
{
	/**
	 * 주(Week)
	 */
	private int iWeek;
	/**
	 * 시간
	 */
	private int iHourOfDay;
	/**
	 * 분
	 */
	private int iMinute;
	/**
	 * 초
	 */
	private int iSecond;
	/**
	 * Date Format(dd MMM yyyy HH:mm:ss.SSS)
	 */
	private final SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss.SSS");
	private final SimpleDateFormat sf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Scheduler 시작 여부
	 */
	public volatile boolean isStart;
	/**
	 * DB Wizard 분석 실행 여부
	 */
	public volatile boolean isSleep;
	DataCommunication dataCommunication;
	/**
	 * Scheduler 객체
	 */
	Scheduler scheduler;

	/**
	 * Start Map
	 */
	public Map<String, Map<String, ProjectHandler>> mapProject;
	/**
	 * Pattern Map(Filter & Report)
	 */
	public Map<String, Map<String, Vector>> mapPatternHandler;
	/**
	 * DB Data Type Map
	 */
	public Map<String, DBDataTypeHandler> mapDBType;
	/**
	 * DB Property Handler
	 */
	public DBPropertiesHandler dbHandler;
	/**
	 * Parser Handler
	 */
	ParserHandler parser;

	/**
	 * DB Wizard Server 생성자
	 * @param dataCommunication Data Communication
	 */
	public DBWizardThread(DataCommunication dataCommunication)
	{
		this.dataCommunication = dataCommunication;	
		// Starts the thread from the constructor. run then polls until startScheduler supplies
		// dbHandler and clears isSleep.
		start();
	}	
	
	/**
	 * DB Wizard Console 생성자
	 */
	public DBWizardThread()
	{
		start();
	}
	/**
	 * 설정 정보에 따른 로그 분석을 실행한다.
	 */
	@Override
	public void run(){
		while(true)
		{
			// && binds tighter than ||. The loop waits in 2 s steps while the client socket is
			// closed, while isSleep is set, or while no DB settings are present.
			if(dataCommunication != null && dataCommunication.isSocketClose() || isSleep || dbHandler == null)
			{
				delay(2000);
				continue;
			}
			// Set before scheduling so the loop does not register another schedule until
			// startScheduler is called again.
			isSleep = true;
//			iLogFile 이 1 이면 시간 단위, 그 외에는 일 단위로 로그 분석을 실행한다.
			if(dbHandler.iLogFile == DBPropertiesHandler.HOUR)
				startHour();
			else
				startDaily();	
		}
	}
	
	/**
	 * 특정시간 만큼 대기상태이다.
	 * @param idle milisecond
	 */
	private void delay(int idle)
	{
		try
		{
			Thread.sleep(idle);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * DB Wizard를 시간 단위로 실행한다.
	 */
	private void startHour(){
		System.out.println("********************************************");
		System.out.println("hourAlarm Start!!!");
		System.out.println("Time : " + iMinute + "분 " + iSecond + " 초");
		System.out.println("********************************************");
		isStart = true;
		
		scheduler = new Scheduler();
		scheduler.schedule(new SchedulerTask()
							{
								public void run()
								{
									hourAlarm();
								}
	
								private void hourAlarm()
								{						
									System.out.println("********************************************");
									System.out.println("Wake up! It's " + sdf.format(new Date()));
									System.out.println("********************************************");
				                    wakeUp();
								}
							}, 
							new HourIterator(iMinute, iSecond));
		
	}
	/**
	 * DB Wizard를 일 단위로 실행한다.
	 */
	private void startDaily(){
		System.out.println("********************************************");
		System.out.println("dailyAlarm Start!!!");
		System.out.println("Time : " + iHourOfDay + "시 " + iMinute + "분 " + iSecond + "초");
		System.out.println("********************************************");
		isStart = true;
		
		scheduler = new Scheduler();
		scheduler.schedule(new SchedulerTask()
							{
								public void run()
								{
									dailyAlarm();
								}
	
								private void dailyAlarm()
								{						
									System.out.println("********************************************");
									System.out.println("Wake up! It's " + sdf.format(new Date()));
									System.out.println("********************************************");
				                    wakeUp();
								}
							}, 
							new DailyIterator(iHourOfDay, iMinute, iSecond));
	}
	/**
	 * 주 단위 스케줄을 등록한다.
	 */
	private void startWeek(){
			// scheduler must already exist, created by startHour or startDaily.
			scheduler.schedule(new SchedulerTask()
								{
									public void run()
									{
										weekAlarm();
									}
		
									private void weekAlarm()
									{
										System.out.println("Wake up! It's " + sdf.format(new Date()));
									}
								}, 
								new WeekIterator(iWeek, iHourOfDay, iMinute, iSecond));
	}
	
	/**
	 * DB Wizard 스케줄링을 중단한다.
	 */
	public void stopScheduler()
	{
		System.out.println("********************************************");
		System.out.println("Job Scheduler STOP!!!");
		System.out.println("********************************************");
		
		// Clearing dbHandler and setting isSleep keeps run idle until the next startScheduler
		// call.
		if(scheduler != null)
			scheduler.cancel();
		if(parser != null)
			parser.stop();
		isStart = false;
		isSleep = true;
		mapProject = null;
		mapPatternHandler = null;
		dbHandler = null;
	}
	/**
	 * DB Wizard 스케줄링을 실행한다.
	 * @param mapProject 로그 센터 > 프로젝트 정보를 담은 HashMap
	 * @param mapPatternHandler 로그센터 > 프로젝트 > JOB > Type > Patten 정보를 담은 HashMap
	 * @param mapDBType DB > Data Type 정보를 담은 HashMap
	 * @param dbHandler 로그센터를 기준으로 등록된 RDBMS 정보를 가진 DBPropertiesHandler 객체
	 */
	public void startScheduler(Map<String, Map<String, ProjectHandler>> mapProject, Map<String, Map<String, Vector>> mapPatternHandler, Map<String, DBDataTypeHandler> mapDBType, DBPropertiesHandler dbHandler)
	{
		this.mapProject = mapProject;
		this.mapPatternHandler = mapPatternHandler;
		this.mapDBType = mapDBType;
		this.dbHandler = dbHandler;
		// dbHandler must not be null. The scheduled time is copied from its hour, minute and
		// second.
		iHourOfDay = dbHandler.iHour;
		iMinute = dbHandler.iMin;
		iSecond = dbHandler.iSec;
		
		isStart=true;
		// Clearing isSleep lets run pick up the new settings within about 2 s.
		isSleep=false;
	}
	/**
	 * 스케줄된 시각에 호출되어 등록된 로그파일에 대한 분석을 수행한다.
	 */
	private void wakeUp()
	{
		Map<String, Map<String, ProjectHandler>> mapProject = this.mapProject;
		Map<String, Map<String, Vector>> mapPatternHandler = this.mapPatternHandler;
		DBPropertiesHandler dbHandler = this.dbHandler;
		if(mapProject == null || mapPatternHandler == null || dbHandler == null)
			return;
		System.out.println("********************************************");
		System.out.println("DBWizard Analysis START~~");
		System.out.println("********************************************");
		Calendar calendar = Calendar.getInstance();
		long heapSize		= Runtime.getRuntime().totalMemory();
		long heapFreeSize	= Runtime.getRuntime().freeMemory();
		System.out.println("사용 메모리 : "+((heapSize-heapFreeSize)/1024/1024)+"M");
	
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		
		try
		{
			// The connection is opened and closed immediately. A failure is printed and the
			// analysis continues.
			jdbConnect.connect(dbHandler.sDriver, dbHandler.sURL, "rc", dbHandler.sId, dbHandler.sPw);
		}
		catch (Exception e)
		{
			e.printStackTrace();		
		}
		finally
		{
			jdbConnect.closeDB();
		}
		
		Iterator iter = mapPatternHandler.keySet().iterator();
		while(iter.hasNext())
		{
			String job = iter.next().toString();
			Map<String, Vector> mapHandler = mapPatternHandler.get(job);
			
			Iterator iter2 = mapHandler.keySet().iterator();
			while(iter2.hasNext())
			{
				String project = iter2.next().toString();
				Vector vcPattern = mapHandler.get(project);
				
				System.out.println("☞  Project Name/JobName : "+project);
				if(job.equals("0"))
				{
					System.out.println(" - Filter Pattern List -");
				}
				else
				{
					System.out.println(" - Report Pattern List -");
				}
				for(int i=0;i<vcPattern.size();i++)
				{
					if(job.equals("0"))
					{
						FilterHandler filterHandler = (FilterHandler) vcPattern.get(i);
						System.out.println((i+1)+" : "+filterHandler.sName);
					}
					else
					{
						ReportHandler reportHandler = (ReportHandler) vcPattern.get(i);
						System.out.println((i+1)+" : "+reportHandler.sName);
					}
				}
				System.out.println("********************************************");
			}
		}

		Iterator iter3 = mapProject.keySet().iterator();
		while(iter3.hasNext())
		{
			String key = iter3.next().toString();
			Map<String, ProjectHandler> mapTmp = mapProject.get(key);
			Map<String, Vector> mapHandler = mapPatternHandler.get(key);
			Object []oKeys = mapTmp.keySet().toArray();
			Arrays.sort(oKeys);
	
			// These are rebuilt for each job type, so one UserExcuteEvent is sent per key rather
			// than one for the whole run.
			Vector<String> vcDbName = new Vector<String>();
			Map <String, Vector<File[]>> mapAnalyzedFiles = new HashMap <String, Vector<File[]>> ();
			
			for(Object oKey : oKeys)
			{
				// A stopScheduler call ends the analysis here, before the next project and before
				// the sid download and backup below.
				if(!isStart) return;
				Vector<File[]> vcAnalyzedFiles = new Vector<File[]>();
				ProjectHandler projectHandler = mapTmp.get(oKey);
				// DB names are not de-duplicated here; a name appears once per project that uses
				// it.
				vcDbName.add(projectHandler.sDBName); 
				
				parser = getParser(projectHandler.iType);
				parser.removeProgressListener(this);
				parser.addProgressListener(this);
				
				if(key.equals("0"))
				{
					parser.filterDBWizard(projectHandler, mapHandler.get(projectHandler.sName+"/"+projectHandler.sJobName), mapDBType.get(projectHandler.sServerName+"/"+projectHandler.sName), dbHandler);
					
				}
				else
				{
					parser.reportDBWizard(projectHandler, mapHandler.get(projectHandler.sName+"/"+projectHandler.sJobName), dbHandler);	
					
				}
				
				delay(500);
				
				if(parser.getAnalyzedFiles() != null)
					vcAnalyzedFiles.add(parser.getAnalyzedFiles().clone());
				
				// Keyed by "DBName|dirPath", the form UserExcuteHandler.backup reads.
				mapAnalyzedFiles.put(projectHandler.sDBName+"|"+projectHandler.sDirPath, vcAnalyzedFiles);
				// The completion message is sent after each project, not once per run.
				sendCompletedMessage(parser.getAnalysisCompletedHandler());
				
				delay(500);
			}
			if(!isStart) return;
			UserExcuteEvent event = new UserExcuteEvent(this, "mySql", dbHandler.sDriver, dbHandler.sURL, dbHandler.sId, dbHandler.sPw, vcDbName, mapAnalyzedFiles);
			excute(event);
		}
		
		System.gc();
	}
	
	/**
	 * DB Wizard 분석 완료 메시지를 클라이언트로 전송한다.
	 * @param vcCompletedHandler 분석 완료 정보를 담은 Vector 객체
	 */
	private void sendCompletedMessage(Vector<AnalysisCompletedHandler> vcCompletedHandler)
	{
		try
		{
			// Without a client connection, as in console use, no message is sent. Send errors are
			// printed and not rethrown.
			if(dataCommunication == null) return;

			SendMessage message = new SendMessage();
			
			// Protocol 30005 carries the completion handlers in objDefine1.
			message.iProtocol = Protocol.P_DBWIZ_ANALYZED_COMPLETED;
			message.objDefine1 = vcCompletedHandler;
			
			dataCommunication.writeToClient(message);	
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 로그 파일의 타입을 판단하여  ParserHandler를 생성한다.
	 * @param iType 로그 파일 타입
	 * @return 
	 */
	private ParserHandler getParser(int iType)
	{
		ParserHandler parser = null;
		
		if(iType == CommonData.TEXT_LOG)
			parser = (ParserHandler) LogParserFactory.openText();
		else
			parser = (ParserHandler) LogParserFactory.openBinary(iType);
		
		return parser;
	}
	
	/**
	 * 로그 파일 파싱 시, 처리한 로그 데이터 Count를 전송한다.
	 */
	@Override
	public void progressUpdate(ProgressEvent event)
	{
		// Progress is dropped when there is no client or its socket is closed.
		if(dataCommunication == null || dataCommunication.isSocketClose()) return;
		
		SendMessage msg = new SendMessage();
		
		// Protocol 9001 carries the processed record count, with iStatus set to -1.
		msg.iProtocol = Protocol.P_PROGRESS;
		msg.objDefine1 =  event.getRcdValue();
		msg.iStatus = -1;
		
		dataCommunication.writeToClient(msg);
	}

	/**
	 * UserExcuteHandler를 통해 이벤트를 실행한다.
	 * @param event User Defined Event
	 */
	@Override
	public void excute(UserExcuteEvent event)
	{
		UserExcuteHandler.excute(event);
	}
}
