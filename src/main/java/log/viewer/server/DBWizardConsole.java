package log.viewer.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import log.viewer.common.CommonData;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.DBPropertiesXmlParser;
import log.viewer.common.FilterHandler;
import log.viewer.common.JobPropertiesHandler;
import log.viewer.common.JobPropertiesXmlParser;
import log.viewer.common.LogCenterHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportHandler;
import log.viewer.convertor.UserExcuteHandler;
import log.viewer.parser.LogParserFactory;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressEvent;
import log.viewer.parser.ProgressListener;
import log.viewer.parser.UserExcuteEvent;
import log.viewer.pool.JDBCConnect;

public class DBWizardConsole implements ProgressListener
{
	public Map<String, ProjectHandler> mapProject;
	Map<String, Vector<File[]>> mapAnalyzedFiles = new HashMap<String, Vector<File[]>> ();
	Vector<String> vcDbName = new Vector<String>();
	ParserHandler parser;

    public static void main(String args[])
    {
        new DBWizardConsole();
    }
    
	@Override
	public void progressUpdate(ProgressEvent event) {
	}
	
	/**
	 * Runs the whole analysis inside the constructor, so main only has to construct the object.
	 * Names and analysed files collect per log center and go out in one UserExcuteEvent per center,
	 * with that center's DB settings.
	 */
	public DBWizardConsole()
	{
		mapAnalyzedFiles.clear();
		vcDbName.clear();
		
		SimpleDateFormat simple = new SimpleDateFormat("HH' 시 'mm' 분 'ss' 초'");
		Date startDate = new Date();
		
		mapProject = ProjectListXmlParser.getInstance().parse();
		Map<String, Map> mapJobProperties = JobPropertiesXmlParser.getInstance().parse(1);
		System.out.println(">>>>>>>>mapJobProperties : " +mapJobProperties);
		
		Map<String, LogCenterHandler> mapLogCenter = ProjectListXmlParser.getInstance().getLogCenterList();
		Iterator iter = mapLogCenter.keySet().iterator();
		DBPropertiesHandler dbPropHandler = null;
		while(iter.hasNext())
		{
			String sLogCenter = iter.next().toString();
			Map<String, Map<String, Vector>> mapSelectedJob = getSelectedJob(sLogCenter, mapJobProperties);
			Map mapSelectedProject = getSelectedProject(sLogCenter, mapSelectedJob);
			System.out.println("sLogCenter : " + sLogCenter);
			Map<String, DBPropertiesHandler> mapDBPropHandler = DBPropertiesXmlParser.getInstance().parse();
			
			// Skips a log center without DB settings or with no jobs and goes on with the next
			// one, so each center that was analysed still gets its UserExcuteEvent.
			if(mapDBPropHandler == null || !mapDBPropHandler.containsKey(sLogCenter))
			{	
				System.out.println("DB 설정이 안되어 있습니다.");			
				continue;
			}
			else
			{
				if(mapSelectedJob.isEmpty())
				{
					System.out.println("등록된 작업이 없습니다.");
					continue;
				}
				else
				{
					// The center analysed before goes out with its own settings before the next
					// center starts.
					if(dbPropHandler != null)
					{
						excute(new UserExcuteEvent(this, "mySql", dbPropHandler.sDriver, dbPropHandler.sURL, dbPropHandler.sId, dbPropHandler.sPw, vcDbName, mapAnalyzedFiles));
						vcDbName = new Vector<String>();
						mapAnalyzedFiles = new HashMap<String, Vector<File[]>>();
					}
					dbPropHandler = mapDBPropHandler.get(sLogCenter);
					Map<String, DBDataTypeHandler> mapDBType = new HashMap<String, DBDataTypeHandler>();
					startScheduler(mapSelectedProject, mapSelectedJob, mapDBType, dbPropHandler);
				}
			}
		}
		// dbPropHandler holds the settings of the last log center analysed (none: no event); its
		// DB names and files go out with that center's driver, URL and account.
		if(dbPropHandler != null)
		{
			UserExcuteEvent event = new UserExcuteEvent(this, "mySql", dbPropHandler.sDriver, dbPropHandler.sURL, dbPropHandler.sId, dbPropHandler.sPw, vcDbName, mapAnalyzedFiles);
			excute(event);
		}
		
    	Date endDate = new Date();
    	System.out.println(" 분석 시작  시간  : "+simple.format(startDate));
    	System.out.println(" 분석 완료  시간  : "+simple.format(endDate));
	}
	
	/**
	 * Job Handler 를 통하여 등록된 Project 정보를 가져온다.
	 * @param sLogCenter 로그 센터 명
	 * @param mapSelectedJob Job HashMap
	 * @return 
	 */
	protected Map<String, Map<String, ProjectHandler>> getSelectedProject(String sLogCenter, Map<String, Map<String, Vector>> mapSelectedJob)
	{
		Map<String, Map<String, ProjectHandler>> mapSelectedProject = new HashMap<String, Map<String, ProjectHandler>>();
		Iterator iter = mapSelectedJob.keySet().iterator();
		while(iter.hasNext()) {
			String key = iter.next().toString();

			Object[] objects = mapSelectedJob.get(key).keySet().toArray();
			Map<String, ProjectHandler> mapTmp = new TreeMap<String, ProjectHandler>();
			String server = sLogCenter;
			
			for(int i=0;i<objects.length;i++)
			{
				String jobKey = objects[i].toString(); 
				// Each job key must have the form "project/job", split at the first slash. For
				// example "web/daily" gives project "web" and job "daily". A key with no slash
				// makes substring throw.
				String project = jobKey.substring(0,jobKey.indexOf("/"));
				String jobName = jobKey.substring(jobKey.indexOf("/")+1);
				
				if(mapProject.containsKey(server+"/"+project))
				{
					// The outer key is the job type and must parse as an integer.
					JobPropertiesHandler jobHandler = JobPropertiesXmlParser.getInstance().find(server, project, jobName, Integer.parseInt(key));
					// A copy per job, keyed "server/project/job", so that two jobs of one project
					// each keep their own job and DB name.
					ProjectHandler projectHandler = (ProjectHandler) mapProject.get(server+"/"+project).clone();
					projectHandler.sJobName = jobName;
					projectHandler.sDBName = jobHandler.sDBName;
					System.out.println("projectHandler.sDBName : " + projectHandler.sDBName);
					mapTmp.put(server+"/"+project+"/"+jobName, projectHandler);
				}
			}
			mapSelectedProject.put(key, mapTmp);
		}
		return mapSelectedProject;
	}
	/**
	 * 작업 정보에 등록된 Report Pattern 정보를 가져온다.
	 * @param server 로그 센터 명
	 * @param project 프로젝트 명
	 * @param jobHandler Job Properites Handler 객체
	 * @return 
	 */
	public Vector getSelectedReportPattern(String server, String project, JobPropertiesHandler jobHandler)
	{
		Vector<ReportHandler> vcReportPattern = new Vector<ReportHandler>();
		ProjectHandler projectHandler = mapProject.get(server+"/"+project);
		if(projectHandler == null)
			return vcReportPattern;
		
		Iterator iter = jobHandler.mapPattern.keySet().iterator();
		while(iter.hasNext())
		{
			String groupID = iter.next().toString();
			// Group ids in the job's pattern map that are missing from the project's
			// mapReportPattern are skipped.
			Vector<ReportHandler> vcReportHandler = (Vector) projectHandler.logHandler.mapReportPattern.get(groupID);
			if(vcReportHandler == null)
				continue;
			Vector<String> vcPattern = (Vector) jobHandler.mapPattern.get(groupID);
			
			for(int i=0;i<vcPattern.size();i++)
			{
				String patternID = vcPattern.get(i);
				
				// The result follows the job's pattern order, then the project's order. A pattern
				// id listed twice is added twice.
				for(int j=0;j<vcReportHandler.size();j++)
				{
					ReportHandler reportHandler = vcReportHandler.get(j);
					if(reportHandler.sId.equals(patternID))
					{
						vcReportPattern.add(reportHandler);
					}
				}
			}
		}
		return vcReportPattern;
	}
	
	/**
	 * 로그 센터에 등록된 작업 중 Report Pattern이 있는 작업을 가져온다.
	 * @param sLogCenter 로그 센터 명
	 * @param mapReportJobHandler 로그 센터별 작업 정보 Map
	 * @return Job Handler
	 */
	public Map<String, Map<String, Vector>> getSelectedJob(String sLogCenter, Map<String, Map> mapReportJobHandler)
	{
		Object[] keys = mapReportJobHandler.keySet().toArray();
		Map<String, Map<String, Vector>> mapJob = new TreeMap<String, Map<String, Vector>>();
		// A log center without an entry in the job properties map has no jobs.
		Map<String, Map> mapSelJob = mapReportJobHandler.get(sLogCenter);
		System.out.println(">>> sLogCenter : " + sLogCenter);
		for(int i=0;i<keys.length;i++){
			System.out.println(">>> keys :" + keys[i]);
		}
		if(mapSelJob == null)
			return mapJob;
		Iterator iter = mapSelJob.keySet().iterator();
		Map<String, Vector> mapTmp = new HashMap<String, Vector>();
		while(iter.hasNext())
		{
			String projectName = iter.next().toString();
			System.out.println("projectName : " + projectName);
			Map<String, JobPropertiesHandler> mapJobs = (Map<String, JobPropertiesHandler>) mapSelJob.get(projectName);
			Iterator iter2 = mapJobs.keySet().iterator();
			
			while(iter2.hasNext()){
				String sJob = iter2.next().toString();
				System.out.println("sJob : " + sJob);
				JobPropertiesHandler jobHandler = mapJobs.get(sJob);
				Vector vcPattern = getSelectedReportPattern(sLogCenter, projectName, jobHandler);
				// Jobs whose patterns match no report handler are dropped here. A log center can
				// therefore end up with no jobs at all.
				if(!vcPattern.isEmpty())
				{
					mapTmp.put(projectName+"/"+jobHandler.sJobName, vcPattern);
				}
			}
		}
		// All selected jobs go under key "1", which startScheduler treats as report jobs. Key "0"
		// would select the filter branch.
		mapJob.put("1", mapTmp);
		return mapJob;
	}
	
	/**
	 * 전체 로그파일에 대한 분석을 진행한다.(Main 메소드)
	 * @param mapProject Project Map
	 * @param mapPatternHandler Filter/Report Pattern Map
	 * @param mapDBType DB Data Type Map
	 * @param dbHandler DB Property Handler
	 */
	private void startScheduler(Map<String, Map<String, ProjectHandler>> mapProject, Map<String, Map<String, Vector>> mapPatternHandler, Map<String, DBDataTypeHandler> mapDBType, DBPropertiesHandler dbHandler)	
	{
		System.out.println("********************************************");
		System.out.println("DBWizard Analysis START~~");
		System.out.println("********************************************");
		Calendar calendar = Calendar.getInstance();
		long heapSize		= Runtime.getRuntime().totalMemory();
		long heapFreeSize	= Runtime.getRuntime().freeMemory();
		// Used heap is shown in whole megabytes, truncated. For example 268435456 - 134217728
		// bytes gives 128M.
		System.out.println("사용 메모리 : "+((heapSize-heapFreeSize)/1024/1024)+"M");
		JDBCConnect jdbConnect = JDBCConnect.getInstance();
		
		try
		{
			// The connection is opened and then closed right away in finally. A failure is only
			// printed, and the analysis below still runs.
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
			// Jobs are processed in sorted "server/project/job" key order.
			Arrays.sort(oKeys);
	
			for(Object oKey : oKeys)
			{
				Vector<File[]> vcAnalyzedFiles = new Vector<File[]>();
				ProjectHandler projectHandler = mapTmp.get(oKey);
				
				// Each DB name is recorded only once, even when several projects share it.
				if(!vcDbName.contains(projectHandler.sDBName))
					vcDbName.add(projectHandler.sDBName);
				
				parser = getParser(projectHandler.iType);
				// Removing before adding keeps this listener registered at most once if the
				// factory returns a parser that already has it.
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
				
				// Keyed by "DBName|dirPath". A later project with the same DB and directory
				// replaces the earlier entry.
				mapAnalyzedFiles.put(projectHandler.sDBName+"|"+projectHandler.sDirPath, vcAnalyzedFiles);
				
				delay(500);
			}
		}
		
		System.gc();
	}
	/**
	 * UserExcuteHandler를 통해 이벤트를 실행한다.
	 * @param event User Defined Event
	 */
	public void excute(UserExcuteEvent event)
	{
		UserExcuteHandler.excute(event);
	}
	
	/**
	 * 쓰래드를 대기 상태로 한다.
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
	 * 로그 타입에 따라  ParserHandler를 생성한다.
	 * @param iType 로그 파일 타입
	 * @return 
	 */
	private ParserHandler getParser(int iType)
	{
		ParserHandler parser = null;
		
		// Type 101 opens the text parser. Every other type is passed through to the binary parser.
		if(iType == CommonData.TEXT_LOG)
			parser = (ParserHandler) LogParserFactory.openText();
		else
			parser = (ParserHandler) LogParserFactory.openBinary(iType);
		
		return parser;
	}
}
