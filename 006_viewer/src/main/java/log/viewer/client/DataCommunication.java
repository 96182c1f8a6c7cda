package log.viewer.client;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import log.viewer.common.CommonData;
import log.viewer.common.MessageUtil;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.SendMessage;
import log.viewer.common.StatisticsHandler;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.AbstractDialog;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.monitor.LogQuestMonitorDaemon;
import log.viewer.parser.ProgressEvent;
import log.viewer.parser.ProgressListener;

import org.apache.commons.collections.FastArrayList;

/**
 * DataCommunication은 Client가 Server와 통신을 담당하는 부분으로 Object, Datas, 실시간 모드 처리 핸들러로 구성 된다.
 * 
 * DataCommunication는 Thread 로 동작하는 부분이며 Event는 Message 형태로서 SendMessage 클래스를 사용하여 Server와 통신한다.<br>
 * 외부 Class는 지정된 protocol number를 설정하고 기타 정보를 담아서 Server에 Message를 보내는 동작을 한다.<br>
 * 
 * 또한 DataCommunication은 Client뿐만 아니라 DbWizard, Monitor의 Server와의 통신을 담당하고 두 클래스에서 생성되었는지를 구분하는 Type 을 지닌다.
 * <pre>
 * 사용법
 * SendMessage를 원하는 Data를 set한다.	
 * protocol number를 setting한다.
 * sendMessageToServer(message);
 * </pre>
 * 
 */

public class DataCommunication implements Runnable, ProgressListener
{
	/**
	 * LogQuest의 VF 생성자 타입 상수 변수
	 */
	public static final int LOGQUEST_VF = 0;
	
	/**
	 * LogQuest의 Monitor 생성자 타입 상수 변수
 	 */
	public static final int LOGQUEST_MONITOR = 1;
	
	/**
	 * LogQuest의 DBWizard 생성자 타입 상수 변수
	 */
	public static final int LOGQUEST_DBWIZARD = 2;
	
	/**생성자 타입 변수*/
	public int sSelctedProduct;
	
	private ResourceBundle rb;
	
	private static Object objSync = new Object();
	
	private static final int DEFAULT_BUFFER = 40 * 1024;
	
	/**Socket 인증 여부를 판독하는 변수*/
	public boolean isFlag;
	
	/**Socket 변수*/
	public Socket socket;
	
	private SendMessage message;
	/**LogQuest Main Class*/
	public LogManagerFrame main;
	private Thread thread;
	/**Thread Notify 상태 여부 판독 변수*/
	public boolean isCheck;
	private String sProjectName;
	
	private DataOutputStream dout;
	private DataInputStream din;
	
	private final int OBJECT_TRANSFER = 0;
	private final int FILE_TRANSFER = 1;
	private final int DATA_TRANSFER = 2;
	private int iProcessSelected = 0;
	
	private int iFailCount = 0;

	private boolean isIntegrity;
	private RandomAccessFile rf = null;
	private long lMaxSize;
	private boolean isKByte = false;
	private String sSaveFilePath;
	@SuppressWarnings("unused")
	private String sRenameFile;
	private Vector<String> vcTransferFile = new Vector<String>();
	
	
	public static final int CONNECT_CHECK = 0;
	public static final int PROJECT_CHECK = 1;
	
	/**Server Build Number*/
	public String sServerBuildNumber;
	/**Client Build Number*/
	public String sClientBuildNumber;
	/**Project Hanlder*/
	public ProjectHandler tmpHandler;
	/**Directroy Delete 여부 판독 변수*/
	public boolean isDelete;
	/** Server의 directory list를 보여주는 Dialog*/
	private AbstractDialog dirChooserDlg = null;

	/**Spliting Flag 판독 변수*/
	private boolean isSplit;
	/**Server 원본 File Name*/
	private String sOpenFileName;
	
	private String sSaveFileName;
	
	/**프로젝트의 ProjectHandler 변수*/
	private ProjectHandler handler;

	/**Pattern Scheduling 실행 여부 판독 변수*/
	public boolean isPatternSchedule;
	
	
	private WaitDialog wait;
	private Vector vcFilterFile;
	
	private FastArrayList arChartData = new FastArrayList();
	
	LogQuestMonitorDaemon monitor;
	LogQuestDbWizardDaemon dbWizard;
	
	/**  
	 * Constructor
	 * <pre>
	 * DataCommunication(LogManagerFrame main, String sName)	
	 * DataCommunication(LogQuestMonitorDaemon monitor)
	 * DataCommunication(LogQuestDbWizardDaemon dbWizard)
	 * </pre>
	 */
 
	public DataCommunication(LogManagerFrame main, String sName)
	{
		Locale l = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DataCommunication", l);
	    this.main = main;
	    sProjectName = sName;
	}
	
	public DataCommunication(LogQuestMonitorDaemon monitor)
	{
		Locale l = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DataCommunication", l);
	    this.monitor = monitor;
	}
	
	
	public DataCommunication(LogQuestDbWizardDaemon dbWizard)
	{
		Locale l = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DataCommunication", l);
	    this.dbWizard = dbWizard;
	}
	
	/**
	 * objSync lock을 이용하여 notify 될 때까지 대기한다.
	 * 
	 */

	public void waitCommand()
	{
		try 
		{
			synchronized(objSync)
			{
				System.out.println(">>Wait Commond");
				objSync.wait();
				isCheck = false;
			}
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * objSync lock에서 대기 중인 Thread를 깨운다.
	 * 
	 */

	public void notifyCommand()
	{
		try 
		{
			synchronized (objSync)
			{
				System.out.println(">>Notify Commond");
				objSync.notifyAll();
				isCheck = true;
			}
		} 
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Log Center 상태 값을 가지고 progress dialog를 보이고 감추는 작업을 한다.
	 */
	
	public void progressUpdate(ProgressEvent event) 
	{
		try 
		{
			ProgressRecord rcdProgress = event.getRcdValue();
			
			// 10 : 작업 완료, 11 : 작업 취소
			if(event.getState() == 10 || event.getState() == 11)
			{
				System.out.println("[DataCommunication][progressUpdate] ProgressEvt.PROGRESS_END main.isShow : " + main.isShow +  ", getType : " + event.getType() );
				
				main.setVisibleProgressDialog(false);
				main.isShow = false;
				
				if(event.getState() == 10)
				{
					
					if(System.getProperty("os.name").startsWith("Windows")) 
					{
						if(event.getType() == 1 || event.getType() == 11)
						{
							String sMsg = "";
							
							if(event.getType() == 1) 
								sMsg = Localization.getString(rb, "message.completed.filter.conversion") + " " + Localization.getString(rb, "message.open.directory");
							else
								sMsg = Localization.getString(rb, "message.completed.download") + " " + Localization.getString(rb, "message.open.directory");
							
							int n = JOptionPane.showConfirmDialog(
								main,
								sMsg,
								Localization.getString(rb, "dialog.title.info"),
								JOptionPane.OK_CANCEL_OPTION);
										
							if (n == JOptionPane.OK_OPTION)
							{
								System.out.println("파일 경로: " + event.getSavePath()); 
								
								String sSavePath = event.getSavePath();
								
								if(event.getSavePath().indexOf("/") != -1)	
									sSavePath = Inner_StringUtil.replaceString(event.getSavePath(), "/", File.separator);
								
								try 
								{
									Process p = Runtime.getRuntime().exec(new String[] {"explorer.exe", sSavePath});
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
							main.showMessage(Localization.getString(rb, "message.completed.work"));
					}
					else
						main.showMessage(Localization.getString(rb, "message.completed.work"));
				}
				else
					main.showMessage(Localization.getString(rb, "message.cancel.work"));
				
				if(event.getType() == 2) 
				{
					try
					{
						String sName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
						main.clientThread.cTOsLoadProjectList(sName, 2);
						return;
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
						return;
					}
				}
				
				return;
			}

			if(rcdProgress.isDataTransfer && rcdProgress.lCurrentSize >= 0)
			{
				//필터작업이 서버에서 일어나고 다운로드하는 경우
				if(rcdProgress.iProgressType == 403) 
				{
					// 보고서 출력 
					main.setProgressInfo(rcdProgress.sOpenFileName, (int)rcdProgress.lTotalSize, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
				}
				else if(isSplit)
					main.setProgressInfo(sOpenFileName, rcdProgress.lCurrent, sSaveFileName, lMaxSize, rcdProgress.lCurrentSize);
				else
					main.setWaitProgressInfo(lMaxSize, rcdProgress.lCurrentSize);
			}
			else if(rcdProgress.iProgressType == 0)
			{
				main.setProgressInfo(rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
			}
			else if(rcdProgress.iProgressType == 2)
			{
				if(rcdProgress.lCurrentSize >= 0)
					main.setProgressInfo(rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
					
				sOpenFileName = rcdProgress.sOpenFileName;
				sSaveFileName = rcdProgress.sSaveFileName;
				lMaxSize = rcdProgress.lTotalSize;
				isSplit = true;
			}
			else if(rcdProgress.iProgressType == 403 )
			{
				// 종합 보고서 작업 
				main.progressBarDlg.setLabel2(Localization.getString(rb, "label.total.count.of.report.export"));
				main.setProgressInfo(rcdProgress.sOpenFileName, (int)rcdProgress.lTotalSize, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);						
			}
			else if(rcdProgress.iProgressType == 1)
			{
				// 분석 보고서 작업 시
				if(rcdProgress.lCurrentSize >= 0)
					main.setProgressInfo(rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
				
				sOpenFileName = rcdProgress.sOpenFileName;
				sSaveFileName = rcdProgress.sSaveFileName;
				lMaxSize = rcdProgress.lTotalSize;
			}
			else
			{
				main.setWaitProgressInfo(rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
				
				lMaxSize = rcdProgress.lTotalSize;
				iProcessSelected = DATA_TRANSFER;
				isSplit = false;
			}			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * 지정한 IP와 port로 연결한 후 사용자 인증 Message를 Server에 보낸다.
	 * 
	 * @param sIp
	 * @param iPort
	 * @throws Exception
	 */
	 
	public void certifyUser(String sIp, int iPort, String sUser, String sPasswd, int iStatus, int iProduct) throws Exception
	{
		socket = new Socket();
	    socket.connect(new InetSocketAddress(sIp, iPort), 500);
		
		din = new DataInputStream(socket.getInputStream());
		dout = new DataOutputStream(socket.getOutputStream());

		isFlag = true;
	
		thread = new Thread(this);
		
		thread.start();
		
		try
		{
			SendMessage message = new SendMessage();
			message.iProtocol = 30;
			
			message.sUserName = sUser;
			message.sUserPasswd = sPasswd;		
			message.iStatus = iStatus;
			message.iSelectedProduct = iProduct;
			
			sendMessageToServer(message);
		}
		catch (Exception ex)
		{
			System.out.println("[Datacommunication][userCertification]" + ex.getMessage());
		}
	}
		
	public void startClient(String sIp, int iPort)
	{
	  try
	  {
		  socket = new Socket();
		  socket.connect(new InetSocketAddress(sIp, iPort), 500);
		  socket.setKeepAlive(true);
		  din = new DataInputStream(socket.getInputStream());
		  dout = new DataOutputStream(socket.getOutputStream());
		  
		 isFlag = true;
		 if(thread == null)
			 thread = new Thread(this);
		 
		 thread.start();
		 try
		 {
			 SendMessage message = new SendMessage();
			 message.iProtocol = 30;
			 
			 message.sUserName = "admin";
			 message.sUserPasswd = "CHANGE_ME";		
			 message.iStatus = 1;
			 message.iSelectedProduct = 0;
			
			 sendMessageToServer(message);
		 }
		 catch (Exception ex)
		 {
			 System.out.println("[Datacommunication][userCertification]" + ex.getMessage());
		 }
	} 
	  catch(IOException io)
	  {
		  isFlag = false;
		  main.waitDialog.setWaitVisible(false);
	  }
	}
	
	public void stopClient()
	{
		try
		{
			if(monitor != null)
			{
				SendMessage message = new SendMessage();
				message.iProtocol = 10;
				sendMessageToServer(message);
			}
			
			P_CLOSE(null);
		}
		catch(Exception ex)
		{
			isFlag = false;
			thread.interrupt();
			
			ex.printStackTrace();
		}
	}
	
	/**
	 * 연결되어 있는 동안 processServerMessage()를 반복 호출하여 Server의 Message를 기다린다.
	 * Exception 발생 시 또는 연결이 끊어진 경우 P_CLOSE를 호출한다.
	 */
	 
	
	public void run()
	{
		System.out.println("Client run : Initialize the Socket to the Client");
		
		while(socket.isConnected() && isFlag && !thread.isInterrupted()) 
		{
			try 
			{
				processServerMessage();
			} 
			catch (Exception e)
			{
				P_CLOSE(null);
			}
		}
		
		if(!socket.isConnected()) P_CLOSE(null);
	}
	
	
	public  boolean isConnected() 
	{
		
		try
		{
			if(socket == null || socket.isClosed() || !socket.isConnected()) return false;
			
			return true;
		}
		catch(Exception ex)
		{
			return false;
		}
	}
	
	/**
	 * Server에 작업을 요청 시 Message를 Socket을 이용하여 보낸다.
	 * 
	 * @param message
	 * @throws IOException
	 */
	
	public void sendMessageToServer(SendMessage message) throws IOException
	{
		try
		{
			byte[] bDatas = MessageUtil.objectToBytes(message.clone());
			dout.write(bDatas, 0, bDatas.length);
			dout.flush();
		}
		catch(Exception ex)
		{
			notifyCommand();
			
			System.out.println("[Client-DataCommunication sendMessageToServer(..)] " + ex.getMessage());
			P_CLOSE(null);
			
			isFlag = false;
			
			if(main != null)
			{				
				if(main.hmProject.containsKey(sProjectName))
				{
					ProjectHandler projectHandler = (ProjectHandler)main.hmProject.get(sProjectName);
					projectHandler.isConnect = false;
				}
				
				main.waitDialog.setWaitVisible(false);
				main.setEnableMenuNotConnect(false);
				main.pProject.projectTree.projectVisible();
			}
			else if(monitor != null)
			{
				monitor.serverClosed();
			}
		}
	}
	
	/**
	 * Server와 통신을 하여 얻어지는 Message 및 Datas를 처리하는 부분이다.
	 * File Transfer 상태이면 "STOP"을 받을 때까지 파일 내용을 받아 쓰고,
	 * Data Transfer 상태이면 -100을 받을 때까지 진행 값을 받아 progress에 표시하며,
	 * Object Transfer 상태이면 Message를 받아 protocol에 따라 처리한다.
	 */
	
	byte[] bBufs = new byte[DEFAULT_BUFFER];
	public void processServerMessage() throws Exception
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		long iCount = 0;
		long iCurSize = 0;
		int n = 0;
				
		if (iProcessSelected == FILE_TRANSFER)
		{
			while (true)
			{
				n = din.read(bBufs);
				if(n > 0)
				{
					if(n == 4)
					{
						String sStop = new String( bBufs, 0, n );
						
						if(sStop.equals("STOP"))
						{	
							iProcessSelected = OBJECT_TRANSFER;
							
							System.out.println("--------------------------------");
							System.out.println("파일전송 끝");
							System.out.println("--------------------------------");
							
							return;
						}
					}
					
					rf.write(bBufs, 0, n);
					
					iCount += n;
					
					if(isKByte) iCurSize = iCount / 1024;
					else iCurSize = iCount;
					
					if(isPatternSchedule) 
					{
						if(main.jobWizardDialog != null && main.jobWizardDialog.isVisible())
						{
							main.jobWizardDialog.setProgressValue(iCurSize);
						}
					}
					else
					{
						main.setProgressInfo(sSaveFilePath, (int)lMaxSize, iCurSize + "", lMaxSize, iCurSize);
					}
				}
			}
		}
		
		if (iProcessSelected == DATA_TRANSFER)
		{
			while (true)
			{
				n = din.readInt();
				
				// -100은 진행 값 전송의 끝을 나타낸다.
				if(n == -100)
				{
					iProcessSelected = OBJECT_TRANSFER;
					return;
				}
				
				if(isIntegrity)
					main.integrityDialog.pIntegrity.setProgressValue(n);
				else if(main.isShowReport)
					main.setProgressInfo(sOpenFileName, (int)lMaxSize, String.valueOf(n), lMaxSize, n);
				else if(isSplit)
					main.setProgressInfo(sOpenFileName, n, sSaveFileName, lMaxSize);
				else
					main.setWaitProgressInfo(lMaxSize, n);
			}
		}
		
		if(iProcessSelected == OBJECT_TRANSFER)
		{
			boolean isCheck = false;
			
			while(true)
			{	
				n = din.read(bBufs, 0, bBufs.length);
				
				if(n == -1)
				{
					System.out.println("[DataCommunication][processServerMessage] n == -1");
					iFailCount++;	
					
					if(iFailCount > 2)
					{
						P_CLOSE(null);
					}
					
					return;
				}
				else
				{
					iFailCount = 0;
				}
				
				if(!isCheck)
				{ 
					String sError = new String(bBufs, 0, n);
					if(sError.equals("ERROR"))
					{
						ERROR();
						return;
					}
					isCheck = true;
				}
				
				bout.write(bBufs, 0, n);
				bout.flush();
				
				// Message 전체를 받을 때까지 계속 읽는다.
				try
				{
					message = (SendMessage)MessageUtil.bytesToObject(bout.toByteArray());
					bout.close();
					break;
				} 
				catch(Exception ex)
				{
					continue;
				}
			}
		}
		
		if(bout != null)
			bout.close();
		
		switch (message.iProtocol)
		{
			case 10: 
				P_CLOSE(message);
				break;	
				
			case 30:
				P_LOGIN(message);
				break;
				
			case 50:
				P_ACCOUNT_CHNAGE(message);
				break;
			
			case 200:
				P_FILE_TRANSFER(message);
				break;
				
			case 312:
				P_DIR_CHOOSER_SUBDIR(message);
				break;
				
			case 313:
				P_DIR_CHOOSER_DIRMAKE(message);
				break;
				
			case 314:
				P_DIR_CHOOSER_DIRDEL(message);
				break;
			
			case 319:
				P_DIR_CHOOSER_ROOTDIR(message);
				break;
				
			case 400:
				P_DATA_LOAD_PREVIEW(message);
				break;
				
			case 500:
				P_OV_FILE_LIST(message);
				break;
				
			case 600:				//가장 마지막 Page만 가져오는 기능
				P_LAST_PAGE(message);
				break;
			
			case 602:
				P_PARSER_RUNNING_CANCEL(message);
				break;
				
			case 800:			//등록된 PATTERN 정보 가져오는 작업
				P_PATTERN_LIST_LOAD(message);
				break;

			case 1003:
				P_PROJECT_DELETE(message);
				break;
			
			case 2001:				//Filtering 작업을 통한 Log 정보 가져오는 작업
				P_DATA_LOAD(message);
				break;
			
			case 4002:
				P_FILTER_ADVANCE(message);
				break;
				
			case 4003:
				P_USER_REPORT(message);
				break;
			
			case 4004:
				P_FILTER_CANCEL(message);
				break;
			
			case 4006:
				P_FILTER_PROGRESS(message);
				break;
				
			case 4007:			//보고서 내보내기
				P_REPORT_EXPORT(message);
				break;
				
			case 9001:
				P_PROGRESS(message);
				break;
				
			case 9002:
				P_PROGRESS_CANCEL(message);
				break;
				
			case 10001:				//File Spliting에 대한 작업
				P_FILE_SPLIT(message);
				break;
				
			case 14000:			//Integrity Scan 작업
				P_INTEGRITY_SCAN(message);
				break;
				
			case 14001:		//Integrity Progress 진행 
				P_INTEGRITY_PROGRESS(message);
				break;
				
				
			case 15000:		//Lucene을 이용한 Search 작업
				P_LUCENE_SEARCH(message);
				break;
				
			case 16000:
				P_LOAD_LOGCENTER_PROJECT(message);
				break;
				
			case 30002:
				P_DBWIZ_DB_PROPERTY_SAVE(message);
			    		    break;
				 
			case 30004:
				 P_DBWIZ_ALWAYS_LOGIN(message);
				break;
			
			case 30005:
				P_DBWIZ_ANALYZED_COMPLETED(message);
				break;
			
			case 30006:
				P_DBWIZ_STATUS(message);
				break;
				
			case 20000:
				P_MONITOR_ALWAYS_LOGIN(message);
				break;
				
			case 20001:				//실시간 모드 시작 요청
				P_ALERT_START(message);
			   	break;
				    		
			case 20002:				//실시간 모드 종료 요청하는 부분
				P_ALERT_STOP(message);
				break;
			
			case 20005:
				P_MONITOR_COUNT(message);
				break;
				
			case 20006:
				P_MONITOR_LOG_VIEW_MONITOR(message);
				break;
				
			case 20008:
				P_MONITOR_FILE_LIST(message);
				break;
				
			case 20010:
				P_MONITOR_LOG_VIEW_USER(message);
				break;
				
			default:
				System.err.println("Case DEFAULT");
				notifyCommand();
				main.waitDialog.setWaitVisible(false);
				break;
		}
	}
	
	
	private void P_DBWIZ_STATUS(SendMessage message)
	{
		dbWizard.setLogin(message.isFlag,
						  message.isAlertStart, 
						  message.sBuildNumber,
						  message.mapLogCenterProject, 
						  message.mapProject, 
						  message.mapPatternHandler, 
						  message.dbPropHandler);
	}
	
	private void P_DBWIZ_ANALYZED_COMPLETED(SendMessage message)
	{
		 dbWizard.setAnalysisCompleted((Vector)message.objDefine1);
	}
	
	private void P_DBWIZ_ALWAYS_LOGIN(SendMessage message)
	{
		
	}
	
	private void P_MONITOR_LOG_VIEW_USER(SendMessage message)
	{
		 Vector<Vector> vcData = (Vector)message.objDefine1;
		 
		 monitor.window.setVisible(false);
		 
		 System.out.println("message.isLineOver : " + message.isLineOver);
		 
		 if(message.isError)
		 {
			 if(message.iErrorType == 3)
				 monitor.showMessage(Localization.getString(rb, "message.not.existed.data"));
			 else
				 monitor.showMessage(Localization.getString(rb, "message.happend.exception"));
		 }
		 else
		 {
			 monitor.sOldProjectName = message.sName; 
			 monitor.sOldIP = message.sServerIp;
			 monitor.sOldFileName = message.sDate;
			 monitor.lStartLine = message.lStartLine;
			 monitor.setFileterReadButtonEnabled(message.isReadLastPage);
			 monitor.setStatus(message.sName, message.sPath);
			 monitor.loadPatternLogUser(message.sName, vcData, message.sPattern);
		 }
	}
	private void P_MONITOR_FILE_LIST(SendMessage message2)
	{
		Map<String, StatisticsHandler> mapFiles = (Map<String, StatisticsHandler>) message2.objDefine1;
		 
		monitor.loadFilterFileList(mapFiles, message2.isFlag);
		monitor.mapLogcenterProject = message2.mapLogCenterProject;
	}
	private void P_MONITOR_ALWAYS_LOGIN(SendMessage message2)
	{
		monitor.alwaysLogin(message2.sLocalIp);
	}
	
}
