package log.viewer.client;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

import log.viewer.common.AlertInfoHandler;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.EmailInfoHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ReportFormatHandler;
import log.viewer.common.SendMessage;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.indexer.FindFile;
import log.viewer.indexer.FindFileHandler;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressListener;
import log.viewer.pool.DbManager;

/**
 * Builds protocol-coded SendMessage requests for the server through sendMessageToServer, and
 * reacts to results in the P_ methods. A report export with no remote server is done here on a
 * worker thread.
 */
public class DataCommunication implements Runnable, ProgressListener
{
	private ResourceBundle rb;	//다국어 처리
	
	public boolean isFlag;
	private SendMessage message;
	public LogManagerFrame main;

	private int iProcessSelected = 0;
	private boolean isIntegrity = false;
	private RandomAccessFile rf = null;
	private String sSaveFilePath;
	public boolean isPatternSchedule;
	private WaitDialog wait;
	LogQuestDbWizardDaemon dbWizard;


	//-------------------------------------------------------------
	//*  Report EXPORT
	public void cTOsExportReport(String sFilename, String sDBUrl, boolean isOverwrite, int iExportKind, final boolean isRemote, final ReportFormatHandler reportFormatHandler)
	{
		String sTemp;
		// Backslashes become '/' so the split below works on Windows paths too.
		if(CommonData.getIntance().sSelectedReportPath.indexOf('\\') >= 0)
		{
			sTemp = CommonData.getIntance().sSelectedReportPath.replace('\\', '/');
		}
		else
		{
			sTemp = CommonData.getIntance().sSelectedReportPath;
		}

		// The selected report path needs at least three segments. The two folders above the file
		// are reused, so "x/a/b/r.rpt" gives ".../a/b". Fewer segments throw
		// ArrayIndexOutOfBoundsException.
		String[] sOpenFiles = sTemp.split("/");
		int iLast = sOpenFiles.length-1;

		String sExportParentPath = main.projectInfo.sConverterSavePath+"/"+main.projectInfo.sServerName+"/"+main.projectInfo.sName+"/"+sOpenFiles[iLast-2]+"/"+sOpenFiles[iLast-1];
		
		File f = new File(sExportParentPath, sFilename);

		if(f.exists())
		{
			// Overwrite deletes the old file first. Otherwise CommonUtil.increaseFilenm picks
			// another name in the same existing folder, so no mkdirs is needed on this branch.
			if(isOverwrite)
			{
				f.delete();
			}
			else
			{
				f = new File(CommonUtil.increaseFilenm(f.getAbsolutePath()));
			}
		}
		else
		{
			//-------------------------------------------------------------
			//*  폴더를 생성한다.
			f.getParentFile().mkdirs();
		}

		String sOrgFilePath = f.getAbsolutePath();

		if(sOrgFilePath.indexOf('\\') >= 0)
		{
			sOrgFilePath = sOrgFilePath.replace('\\', '/');
		}
		
		//-------------------------------------------------------------
		//*  SERVER logType/logFormat/리포트파일경로/지우기/파일반환등
		final String sSaveFilePath = sOrgFilePath;
		
		System.out.println("sSaveFilePath : "+sSaveFilePath);
		
		if(isRemote)
		{
			try
			{
				this.message = new SendMessage();
				this.message.iProtocol = 4007;
				this.message.objDefine1 = this.main.projectInfo;
				
				// Text reports are sent as log type 101 instead of the project's own type.
				this.message.iLogType = (this.main.reportViewDialog.rptFormatHandler.isText) ? 101 : this.main.projectInfo.iType;
				this.message.iLogFormat = this.main.projectInfo.iFormat;
				this.message.iType = iExportKind;
				this.message.isOverWrite = isOverwrite;
				this.message.sPath = sDBUrl;
				this.message.sSaveFilePath = sSaveFilePath;
	
				this.main.projectInfo.sReportOpenFileName = reportFormatHandler.sPath;
				this.main.projectInfo.sReportZipFile = reportFormatHandler.sZipFile;
				
				sendMessageToServer(this.message);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			// The local export runs off the caller's thread. P_REPORT_EXPORT is called at its end,
			// except on the early returns.
			new Thread(new Runnable()
			{		
				public void run()
				{
					//-------------------------------------------------------------
					//*  메시지 객체 생성
					message = new SendMessage();
					message.iProtocol = 4007;
					message.objDefine1 = main.projectInfo;
					
					message.iLogType = (main.reportViewDialog.rptFormatHandler.isText) ? 101 : main.projectInfo.iType;
					message.iLogFormat = main.projectInfo.iFormat;
					message.iType = iExportKind;
					message.isOverWrite = isOverwrite;
					message.sSaveFilePath = sSaveFilePath;
		
					main.projectInfo.sReportOpenFileName = reportFormatHandler.sPath;
					main.projectInfo.sReportZipFile = reportFormatHandler.sZipFile;
					
					DbManager dbmanager = new DbManager();
					String sSQL = "";
					PreparedStatement pstmt = null;
					ResultSet result = null;
					BufferedOutputStream bOutWrite = null;
				
					try
					{
						bOutWrite = new BufferedOutputStream(new FileOutputStream(sSaveFilePath));
						dbmanager.getConnection(sDBUrl);
			
						//-------------------------------------------------------------
						//*  리포트 청크를 위한 키와 라인수를 가져오는 쿼리 스트링
						if(main.projectInfo.lCountReport < 0)
						{
							sSQL = " select keycnt as totalnumber from reporttable where keywd = ? ";
		
							pstmt = dbmanager.getPreparedStatement(sSQL);
							pstmt.setString(1, main.projectInfo.sIndexKey);
		
							result = dbmanager.excute(pstmt);
		
							// No row for the index key: close the waits, show the message and
							// return. The export then never reaches P_REPORT_EXPORT.
							if(!result.next())
							{
								nodata(main.projectInfo, message.sName, Localization.getString(rb, "message.not.read.data.not.existed.index.file"));
								
								dbmanager.closeConnection(result, pstmt, null);
								dbmanager.closeConnection();
								dbmanager = null;
								return;
							}
							
							main.projectInfo.lCountReport = result.getLong("totalnumber");
						}
		
						//-------------------------------------------------------------
						//*  리포트 파일의 읽기를 위한 while 문 파라미터 설정
						main.projectInfo.arIndex= new ArrayList<Long>();
						// The report is read in chunks of 10000 lines. Each chunk's file positions
						// come from one placetable query.
						long lLineBuffer = 10000;	// 리포트 청크 단위
						long iStartLineRpt = 0;		// 시작 라인
						long iEndLineRpt = lLineBuffer;		// 끝 라인
						
						ParserHandler parser = getParser(message.iLogType, message.iLogFormat);
						
						// Removing before adding keeps this listener registered only once when the
						// parser is reused.
						parser.removeProgressListener(DataCommunication.this);
						parser.addProgressListener(DataCommunication.this);

						Object objReadFile = null;

						System.out.println("[DataCommunication] sReportOpenFile : "+main.projectInfo.sReportOpenFileName);
						System.out.println("[DataCommunication] sZipFile : "+main.projectInfo.sZipFile);
						
						// The reader is chosen by extension: a zip entry, a gzip stream, or a
						// plain RandomAccessFile. The same object is passed to every exportReport
						// call, so reading continues across chunks.
						if(main.projectInfo.sReportOpenFileName.toLowerCase().endsWith(".zip"))
						{
							//-------------------------------------------------------------
							//*  ZIP 처리
							ZipFile zfile = new ZipFile(new File(main.projectInfo.sReportOpenFileName));
							ZipEntry ze = null;
			
							// A missing entry returns after closing the zip. The finally still
							// closes the DB connection, but no result is reported.
							if((ze = zfile.getEntry(main.projectInfo.sReportZipFile)) == null)
							{
								zfile.close();
								return;
							}

							DataInputStream bIn = new DataInputStream(zfile.getInputStream(ze));
							objReadFile = bIn;

							// ZipEntry.getSize() is -1 when the archive does not record the
							// uncompressed size.
							main.projectInfo.lFileSize = ze.getSize();
						}
						else if(main.projectInfo.sReportOpenFileName.toLowerCase().endsWith(".gz"))
						{
							//-------------------------------------------------------------
							//*  GZIP 처리
							main.projectInfo.lFileSize = CommonData.getGZOrginalFileSize(main.projectInfo.sReportOpenFileName);
							
							GZIPInputStream fileIn = new GZIPInputStream(new FileInputStream(main.projectInfo.sReportOpenFileName));
							
							//-------------------------------------------------------------
							//*  파일 읽기를 위한 객체 생성
							objReadFile = fileIn;
						}
						else
						{
							RandomAccessFile rf = new RandomAccessFile(main.projectInfo.sReportOpenFileName, "r");
							main.projectInfo.lFileSize = rf.length();
							objReadFile = rf;
						}
						
						// Byte position where the next chunk starts. It is set to the last place
						// returned for the previous chunk.
						long lCurrentPosition = 0;
						
						// 페이지별 위치를 조회한다.
						sSQL = " select limit ? ? place" + " from placetable" + " where keywd = ? ";
						pstmt = dbmanager.getPreparedStatement(sSQL);
						
						//-------------------------------------------------------------
						//*  리포트 파일을 EXPORT한다.
						do
						{
							// arIndex holds only the current chunk's places, so it is cleared
							// every round.
							main.projectInfo.arIndex.clear();
							parser.removeData();
		
							// This is narrowed to int, so start lines past Integer.MAX_VALUE wrap.
							main.projectInfo.lStartReportLine = (int)iStartLineRpt;
		
							/* 리포트 청크를 위한 시작 위치. 여기서는 위치를 리턴한다. */
							pstmt.setLong(1, iStartLineRpt);	// 시작라인
							pstmt.setLong(2, lLineBuffer);		// 가져올 개수
							pstmt.setString(3, main.projectInfo.sIndexKey);
							result = dbmanager.excute(pstmt);
		
							// If a chunk returns no rows this stays 0, and the next chunk starts
							// from position 0.
							long lPalce = 0l;
							while(result.next())
							{
								lPalce = result.getLong("place");
								main.projectInfo.arIndex.add(new Long(lPalce));
							}
		
							result.close();
		
							parser.exportReport(main.projectInfo, objReadFile, bOutWrite, lCurrentPosition, iStartLineRpt, iExportKind);
							
							lCurrentPosition = lPalce;
							
							message.isStop = parser.isStop();
		
							// On cancel, the text in sDate and isStop make P_REPORT_EXPORT show
							// the cancel message instead of the completion prompt.
							if(parser.isStop())
							{
								System.out.println("stop!!!");
								message.sDate = Localization.getString(rb, "message.cancel.to.export.report");
								Thread.sleep(1000);
								break;
							}
							
							// With lCountReport = 25000 the chunks start at 0, 10000 and 20000,
							// then 30000 ends the loop. Because of do-while and "<=", at least one
							// chunk always runs, even with a count of 0.
							iStartLineRpt = iEndLineRpt;
							iEndLineRpt += lLineBuffer;
		
							result.close();
		
							//-------------------------------------------------------------
							//* iStartLineRpt : 현재 리포트 페이지의 시작 라인이 전체 리포트 라인보다 작거나 같을 경우
						}while(iStartLineRpt <= main.projectInfo.lCountReport);
		
						//-------------------------------------------------------------
						//*  파일 객체를 종료한다.
						bOutWrite.close();
						
						// Each reader type is closed by its own class. Anything not a
						// DataInputStream or GZIPInputStream is the RandomAccessFile.
						if(objReadFile instanceof DataInputStream)
						{
							((DataInputStream)objReadFile).close();
						}
						else if(objReadFile instanceof GZIPInputStream)
						{
							((GZIPInputStream)objReadFile).close();
						}
						else
						{
							((RandomAccessFile)objReadFile).close();
						}
					}
					catch (FileNotFoundException fe)
					{
						fe.printStackTrace();
						message.isError = true;
						message.sDate = Localization.getString(rb, "message.not.existed.data");
					}
					catch (Exception ex)
					{
						message.isError = true;
						message.sDate = Localization.getString(rb, "message.not.read.data.not.existed.index.file");
		
						System.err.println("[DataCommunicaton][cTOsDataLoad] : "+ex.getMessage());
		
						ex.printStackTrace();
					}
					finally
					{
						//-------------------------------------------------------------
						//*  커넥션, 스테이트먼트, 리절트 객체 종료한다.
						if(dbmanager != null)
						{
							dbmanager.closeConnection(result, pstmt, null);
							dbmanager.closeConnection();
							dbmanager = null;
						}
					}
					
					P_REPORT_EXPORT(message);
				}
				
				//-------------------------------------------------------------
				//*  대기 창을 닫고 데이터가 없다는 메시지를 표시한다.
				private void nodata(ProjectHandler projectHandler, String sIndexPath, String sMessage)
				{
					projectHandler.isFlag = false;
					
					if(wait != null)
					{
						wait.setWaitVisible(false);
						wait = null;
					}
					
					main.waitDialog.setWaitVisible(false);
					main.reportViewDialog.showMessage(sMessage);
				}
			}).start();
		}
	}
	
	//-------------------------------------------------------------
	//*  Report Export 처리
	private void P_REPORT_EXPORT(SendMessage message)
	{
		main.progressBarDlg.setVisible(false);
		
		main.isShowReport = false;

		//-------------------------------------------------------------
		//*  메시지는 표시한다.
		if(!message.isStop && !message.isError)
		{
			String sMsg = Localization.getString(rb, "message.completed.to.export.report")+" "+Localization.getString(rb, "message.open.directory");
			Component com1 = null;
			if(main.reportViewDialog == null)
			{
				com1 = main;
			}
			else
			{
				com1 = main.reportViewDialog;
			}
			int n = JOptionPane.showConfirmDialog(com1, sMsg, Localization.getString(rb, "dialog.title.info"), JOptionPane.OK_CANCEL_OPTION);

			// 0 is JOptionPane.OK_OPTION.
			if(n == 0)
			{
				//-------------------------------------------------------------
				//*  파일 경로 추출
				String sSaveDirPath = new File(new File(message.sSaveFilePath).getParent()).getAbsolutePath();
				System.out.println("\ud30c\uc77c \uacbd\ub85c: " + sSaveDirPath);

				//-------------------------------------------------------------
				//*  파일 경로 변환
				if(sSaveDirPath.indexOf("/") != -1)
				{
					sSaveDirPath = Inner_StringUtil.replaceString(sSaveDirPath, "/", File.separator);
				}

				//-------------------------------------------------------------
				//*  저장된 경로 열기
				Process p;
				try
				{
					p = Runtime.getRuntime().exec(new String[] { "explorer.exe", sSaveDirPath });
					// This blocks until the explorer process exits.
					p.waitFor();
				}
				catch (IOException e)
				{
					System.out.println("IOException : " + e.getMessage());
				}
				catch (InterruptedException e)
				{
					System.out.println("InterruptedException : " + e.getMessage());
				}
			}
		}
		else
		{
			main.projectInfo.isConnect = true;
			main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
			main.pProject.treeReload(main.projectInfo);

			// The message goes over the report dialog when it is showing, otherwise over the main
			// frame.
			if(main.reportViewDialog != null && main.reportViewDialog.isVisible())
			{
				main.showMessage(main.reportViewDialog, message.sDate);
			}
			else
			{
				main.showMessage(message.sDate);
			}
		}
	}

	/**
	 * The target hash arrives in sDate, and progress restarts at 0.
	 */
	private void P_INTEGRITY_SCAN(SendMessage message)
	{
        System.err.println("P_INTEGRITY_SCAN");
		main.integrityDialog.pIntegrity.setProgressValue(0);
		main.integrityDialog.pIntegrity.setTargetHash(message.sDate);
	}
	
	private void P_INTEGRITY_PROGRESS(SendMessage message)
	{
		iProcessSelected = 2;
		isIntegrity = true;
	}
	
	/**
	 * Results are dropped unless the find dialog is open and visible.
	 */
	private void P_LUCENE_SEARCH(SendMessage message)
	{
		if(main.findDialog != null && main.findDialog.isVisible())
		{
			main.findDialog.loadSearchFiles(message.vcFile, message.isError);
		}
	}
	
	/**
	 * Protocol 14000 reuses sKey for the hash algorithm and sPattern for the encoding.
	 */
	public void cTOsScanIntegrity(String sFilePath, String sAlgorithm, String sEncoding)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 14000;
		message.sPath = sFilePath;
		message.sKey = sAlgorithm;
		message.sPattern = sEncoding;
		
		try {
			sendMessageToServer(message);
		} catch(IOException ie) {
			ie.printStackTrace();
		}
	}
	
	/**
	 * Remote projects send the search text in sDate (15000). Local ones search
	 * projectHandler.sDirPath/Index_Dir directly.
	 */
	public void cTOsFindLucene(ProjectHandler projectHandler, String sFindData)
	{
		String sIndexDirPath = projectHandler.sDirPath + "/Index_Dir";
		SendMessage message = new SendMessage();
		
		if(projectHandler.isRemote)
		{
			message.iProtocol = 15000;
			message.sDate = sFindData;
			message.sPath = sIndexDirPath;
			
			try {
				sendMessageToServer(message);
			} catch(IOException ie) {
				ie.printStackTrace();
			}
		}
		else
		{
			Vector<FindFileHandler> vcFile = new Vector<FindFileHandler>();
			
			if(new File(sIndexDirPath).exists())
			{
				try
				{
					// If this throws, vcFile stays the empty Vector and isError stays false.
					vcFile = FindFile.getInstance().searchFiles(sIndexDirPath, sFindData);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// A null result or a missing index folder gives an empty list with isError set.
				if(vcFile == null)
				{
					vcFile = new Vector<FindFileHandler>();
					message.isError = true;
				}
			}
			else
			{
				message.isError = true;
			}

			message.vcFile = vcFile;
			
			P_LUCENE_SEARCH(message);
		}
	}
	
	/**
	 * sPart is ignored. Only the flag is stored.
	 */
	private void setIsPatternSchedule(String sPart, boolean isPattternSchedule)
	{
		this.isPatternSchedule = isPattternSchedule;
	}
	
	public void cTOsAlertStart()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 20001;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void cTOsAlertStop()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 20002;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void cTOsAlertEmilInfoSave(EmailInfoHandler emailHandler)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 20003;
		message.objDefine1 = emailHandler;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void cTOsAlertInfoSave(AlertInfoHandler alertHandler, boolean isEdit, String sDate)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 20004;
		message.objDefine1 = alertHandler;
		message.isFlag = isEdit;
		message.sDate = sDate;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}
	
	public void cTOsMonitoringFilterFileList(String date)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 20008;
		message.sDate = date;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * isReadLastPage carries isLast. The start line is a long but the end line is an int.
	 */
	public void cTOsMonitorUserLogView(boolean isLast, String name, String ip, String file, long lStartLine, int iEndLine, String pattern)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 20010;
		message.sName = name;
		message.sServerIp = ip;
		message.sPath = file;
		message.lStartLine = lStartLine;
		message.iEndLine = iEndLine;
		message.sPattern = pattern;
		message.isReadLastPage = isLast;
		
		System.out.println("[message.isError]"+message.isError);

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * dbWizard must be set, since its selected server is sent as sName. isCompleted starts false
	 * and is shown only once a reply sets it.
	 */
	public void cTOsSaveDBProperties(Map<String, DBPropertiesHandler> mapDBProperties, boolean isEdit)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 30002;
		message.mapDBProperties = mapDBProperties;
		message.isCompleted = false;
		message.isFlag = isEdit;
		message.sName = this.dbWizard.sSelectedServer;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * Nothing is shown unless the reply reports completion.
	 */
	private void P_DBWIZ_DB_PROPERTY_SAVE(SendMessage message)
	{
		if(message.isCompleted)
		{
			this.dbWizard.dbFrame.showMessage(Localization.getString(rb, "message.completed.to.save"));
		}
	}

	/**
	 * mapJob travels in mapPatternHandler.
	 */
	public void cTOsDBWizardStart(Map<String, Map<String, ProjectHandler>> mapProject, Map<String, Map<String, Vector>> mapJob, Map<String, DBDataTypeHandler> mapDBType, DBPropertiesHandler dbPropHandler)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 30000;
		message.mapProject = mapProject;
		message.mapPatternHandler = mapJob;
		message.mapDBType = mapDBType;
		message.dbPropHandler = dbPropHandler;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void cTOsDBWizardStop()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 30001;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void cTOsDBWizardStatus()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 30006;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	public void cTOsLoadLogCenterProjectList()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 16000;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}

	/**
	 * objDefine1 is expected to hold a Map, and anything else fails the cast.
	 */
	public void P_LOAD_LOGCENTER_PROJECT(SendMessage message)
	{
		Map mapLCProject = (Map)message.objDefine1;
		
		this.main.projectDialog.pPreview.showLCListWindow(mapLCProject);
	}

	// DB Wizard 기본쿼리문 생성 패킷
	public void cTOsDBWizardMakeDefaultWebViewerTable(Map mapProject, Map<String, Map<String, Vector>> mapJob, DBPropertiesHandler dbPropHandler)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = 30007;
		message.mapProject = mapProject;
		message.mapPatternHandler = mapJob;
		message.dbPropHandler = dbPropHandler;

		try
		{
			sendMessageToServer(message);
		}
		catch(IOException ie)
		{
			ie.printStackTrace();
		}
	}
	
}
