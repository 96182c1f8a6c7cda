/*
 * Keeps one socket connection to a server and carries every exchange for the frame, the monitor or
 * the DB wizard, whichever constructor was used. certifyUser or startClient opens the socket and
 * starts a reader thread whose run loop calls processServerMessage. That method reads raw file
 * bytes, int progress values or a serialized SendMessage, chosen by iProcessSelected, and then
 * dispatches the message by protocol to a P_ handler. The cTOs methods either send a request
 * through sendMessageToServer or run a parser on a worker thread and pass a locally built message
 * to the same handler. Callers that need a reply wait on the static objSync lock until a handler
 * calls notifyCommand.
 */
package log.viewer.client;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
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
import log.viewer.common.Protocol;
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
import java.awt.Component;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.swing.SwingUtilities;
import log.viewer.common.AlertInfoHandler;
import log.viewer.common.CommonUtil;
import log.viewer.common.Counter;
import log.viewer.common.DBDataTypeHandler;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.EmailInfoHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PatternGroupRecord;
import log.viewer.common.PreviewDataHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.ReportFormatHandler;
import log.viewer.common.ReportHandler;
import log.viewer.common.SplitHandler;
import log.viewer.common.SubCountHandler;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.gui.panel.ProjectPanel;
import log.viewer.gui.table.CreateTable;
import log.viewer.indexer.FindFile;
import log.viewer.indexer.FindFileHandler;
import log.viewer.parser.LogParserFactory;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.TextParser;
import log.viewer.pool.DbManager;
import log.viewer.schedule.JobLauncher;
import log.viewer.schedule.biz.JobScheduler;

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
	
	/**
	 * Localized message bundle, loaded by every constructor for the language code held in
	 * CommonData; each dialog text in the handlers is looked up from it through
	 * Localization.getString.
	 */
	private ResourceBundle rb;
	
	/**
	 * Static, so one lock is shared by every instance: notifyCommand on any connection wakes all
	 * threads waiting in waitCommand or loadProject, whichever connection they are waiting for.
	 */
	private static Object objSync = new Object();
	
	/**
	 * Read buffer size in bytes, 40 * 1024 = 40960; it sets the length of bBufs and so the largest
	 * chunk a single read in processServerMessage can return.
	 */
	private static final int DEFAULT_BUFFER = 40 * 1024;
	
	/**Socket 인증 여부를 판독하는 변수*/
	public boolean isFlag;
	
	/**Socket 변수*/
	public Socket socket;
	
	/**
	 * Holds the last SendMessage decoded by processServerMessage until its protocol is dispatched;
	 * cTOsExportReport also builds its remote request in this field.
	 */
	private SendMessage message;
	/**LogQuest Main Class*/
	public LogManagerFrame main;
	/**
	 * Reader thread running run(). P_CLOSE sets it to null, which also makes a later P_CLOSE skip
	 * closing the streams, and certifyUser joins the previous thread before replacing it.
	 */
	private Thread thread;
	/**Thread Notify 상태 여부 판독 변수*/
	public boolean isCheck;
	/**
	 * Key of this connection's project in main.hmProject; when a send fails, that project is
	 * marked as not connected.
	 */
	private String sProjectName;
	
	/**
	 * Output side of the socket; every request goes through it in sendMessageToServer.
	 */
	private DataOutputStream dout;
	/**
	 * Input side of the socket, read only by processServerMessage on the reader thread.
	 */
	private DataInputStream din;
	
	/**
	 * The three values of iProcessSelected. They decide whether the next bytes read are a
	 * serialized message, raw file content ended by STOP, or ints ended by -100.
	 */
	private final int OBJECT_TRANSFER = 0;
	private final int FILE_TRANSFER = 1;
	private final int DATA_TRANSFER = 2;
	/**
	 * Starts in object mode. P_FILE_TRANSFER with status 0 switches to file mode. P_PROGRESS types
	 * 2, 3 and 403, P_INTEGRITY_PROGRESS and the last branch of progressUpdate switch to data
	 * mode. The STOP marker, the value -100, end of stream, P_FILE_SPLIT and cTOsLoadData switch
	 * back to object mode.
	 */
	private int iProcessSelected = OBJECT_TRANSFER;
	
	/**
	 * Counts consecutive reads that returned -1 while waiting for a message. Any read with data
	 * resets it, and the third in a row closes the connection.
	 */
	private int iFailCount = 0;

	/**
	 * While true, progress ints in data mode go to the integrity dialog. P_INTEGRITY_PROGRESS sets
	 * it, and P_PROGRESS types 2, 3 and 403 clear it.
	 */
	private boolean isIntegrity;
	/**
	 * File that receives content in file mode. P_FILE_TRANSFER with status 0 opens it,
	 * processServerMessage writes it, and status 2 or the end of the stream closes it.
	 */
	private RandomAccessFile rf = null;
	/**
	 * Total size used as the maximum of the progress bars; set by P_FILE_TRANSFER, P_PROGRESS and
	 * progressUpdate before the matching transfer starts.
	 */
	private long lMaxSize;
	/**
	 * When true, the received byte count is shown in kilobytes, so 5120 bytes received display as
	 * 5.
	 */
	private boolean isKByte = false;
	/**
	 * Path of the file being received; after status 2 it holds the name actually written, which
	 * P_USER_REPORT and P_FILTER_ADVANCE open as the remote result. cTOsCreateReport sets it to
	 * null before a remote report, so null here means no file came back.
	 */
	private String sSaveFilePath;
	@SuppressWarnings("unused")
	private String sRenameFile;
	/**
	 * Paths received while a pattern schedule runs. P_USER_REPORT and P_FILTER_ADVANCE take a copy
	 * as their result list and then clear it, so each run starts empty.
	 */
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
	
	/**
	 * Together with sOpenFileName, the file labels shown by progress updates in split mode; set by
	 * P_PROGRESS types 2 and 403 and by progressUpdate types 1 and 2.
	 */
	private String sSaveFileName;
	
	/**프로젝트의 ProjectHandler 변수*/
	private ProjectHandler handler;

	/**Pattern Scheduling 실행 여부 판독 변수*/
	public boolean isPatternSchedule;
	
	
	/**
	 * Wait dialog over the report view, created on demand by cTOsLoadData and cTOsLastPage.
	 * P_DATA_LOAD and the nodata helpers hide it and set it back to null, so the next load makes a
	 * new one.
	 */
	private WaitDialog wait;
	/**
	 * File paths of the current filter or report selection, copied in by cTOsSaveFilter and
	 * cTOsCreateReport. getParser reads it to decide whether the open file is filter output for
	 * the text parser, and clears it when it picks a binary parser.
	 */
	private Vector vcFilterFile;
	
	/**
	 * Scratch list of row sums while a report is built locally; it is cleared before and after
	 * each file, and a copy is kept in the report handler.
	 */
	private FastArrayList arChartData = new FastArrayList();
	
	/**
	 * Each constructor sets only one of main, monitor and dbWizard. The handlers of each protocol
	 * call the one that protocol belongs to, and ERROR and sendMessageToServer test which one is
	 * present.
	 */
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
		// Each constructor loads the same bundle for the configured language. This one also keeps
		// the frame and the project key that sendMessageToServer uses when a send fails.
		Locale l = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DataCommunication", l);
	    this.main = main;
	    sProjectName = sName;
	}
	
	/**
	 * Connection for the monitor: main stays null, so ERROR and sendMessageToServer report to the
	 * monitor instead of the frame.
	 */
	public DataCommunication(LogQuestMonitorDaemon monitor)
	{
		Locale l = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DataCommunication", l);
	    this.monitor = monitor;
	}
	
	
	/**
	 * Connection for the DB wizard: main and monitor stay null, and the DB wizard protocols report
	 * to dbWizard.
	 */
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
			// Blocks the caller until the next notifyCommand on the shared lock, then clears
			// isCheck. No condition is tested before waiting, so only a notify that happens after
			// the wait has begun ends it.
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
		// Wakes every thread waiting on the shared lock and sets isCheck, which ends the wait loop
		// in loadProject. Reply handlers such as P_LOGIN, P_OV_FILE_LIST and P_DIR_CHOOSER_DIRDEL
		// call it after their results are stored.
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
			// Called by parsers this object registered itself on, so local filter, split,
			// conversion and export work report here instead of over the socket. States 10 and 11
			// end the work and return; every other state updates the progress display according to
			// the record's progress type.
			ProgressRecord rcdProgress = event.getRcdValue();
			
			// 10 : 작업 완료, 11 : 작업 취소
			if(event.getState() == 10 || event.getState() == 11)
			{
				// End of work: the progress dialog is hidden and isShow cleared first, then a
				// completion or cancel message follows.
				System.out.println("[DataCommunication][progressUpdate] ProgressEvt.PROGRESS_END main.isShow : " + main.isShow +  ", getType : " + event.getType() );
				
				main.setVisibleProgressDialog(false);
				main.isShow = false;
				
				if(event.getState() == 10)
				{
					
					// Only on Windows, and only for event types 1 and 11, the user is offered to
					// open the save folder. Type 1 gets the filter-conversion text, and type 11
					// the download text.
					if(System.getProperty("os.name").startsWith("Windows")) 
					{
						if(event.getType() == 1 || event.getType() == 11)
						{
							String sMsg = "";
							
							if(event.getType() == 1) 
								sMsg = Localization.getString(rb, "message.completed.filter.conversion") + " " + Localization.getString(rb, "message.open.directory");
							else
								sMsg = Localization.getString(rb, "message.completed.download") + " " + Localization.getString(rb, "message.open.directory");
							
							// OK_CANCEL_OPTION dialog; only OK opens the folder, and cancel just
							// closes it.
							int n = JOptionPane.showConfirmDialog(
								main,
								sMsg,
								Localization.getString(rb, "dialog.title.info"),
								JOptionPane.OK_CANCEL_OPTION);
										
							if (n == JOptionPane.OK_OPTION)
							{
								System.out.println("파일 경로: " + event.getSavePath()); 
								
								String sSavePath = event.getSavePath();
								
								// explorer.exe receives the path with each / turned into the
								// platform separator, so a/b/c becomes a\b\c on Windows.
								if(event.getSavePath().indexOf("/") != -1)	
									sSavePath = Inner_StringUtil.replaceString(event.getSavePath(), "/", File.separator);
								
								try 
								{
									// waitFor blocks the thread that reported the progress until
									// the explorer process exits.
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
				
				// Type 2 finishes by reloading the current project through main.clientThread, the
				// frame's current connection, which may be another instance than this one, with
				// iType 2.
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

			// Transfer records with a non-negative size: type 403 shows the report totals, split
			// mode reuses the file names stored earlier, and anything else goes to the wait
			// dialog's bar.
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
				// Type 0 shows the record's own file names and sizes as they come.
				main.setProgressInfo(rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
			}
			else if(rcdProgress.iProgressType == 2)
			{
				// Type 2 shows progress when a size is present, stores the names and total, and
				// turns split mode on, so the transfer records that follow reuse these labels.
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
				// Type 403 is report export work; the second label is changed to the export total
				// before the record is shown.
				main.setProgressInfo(rcdProgress.sOpenFileName, (int)rcdProgress.lTotalSize, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);						
			}
			else if(rcdProgress.iProgressType == 1)
			{
				// 분석 보고서 작업 시
				if(rcdProgress.lCurrentSize >= 0)
					main.setProgressInfo(rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
				
				// Type 1 stores the names and total like type 2, but leaves split mode as it is.
				sOpenFileName = rcdProgress.sOpenFileName;
				sSaveFileName = rcdProgress.sSaveFileName;
				lMaxSize = rcdProgress.lTotalSize;
			}
			else
			{
				// Any other type updates the wait dialog bar and switches the reader to data mode
				// with split mode off, so the next values from the socket are read as progress
				// ints.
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
		// Any earlier connection and its reader thread are ended before a new one is opened.
		Thread oldThread = thread;
		P_CLOSE(null);
		// The join is skipped when certifyUser runs on the old reader thread itself, because a
		// thread joining itself would never return.
		if(oldThread != null && oldThread != Thread.currentThread())
			oldThread.join();
		
		socket = new Socket();
	    // The connect waits at most 500 ms; a failure throws to the caller, and loadProject relies
	    // on that to show its not-connected message.
	    socket.connect(new InetSocketAddress(sIp, iPort), 500);
		
		din = new DataInputStream(socket.getInputStream());
		dout = new DataOutputStream(socket.getOutputStream());

		// isFlag must be true before the thread starts, or run's loop condition fails at once and
		// the thread ends.
		isFlag = true;
	
		// A new Thread is made each time, because a thread that has finished cannot be started
		// again.
		thread = new Thread(this);
		
		thread.start();
		
		try
		{
			// The login request carries the credentials, the status passed in and the product
			// type. The reply comes back on the reader thread, and P_LOGIN branches on the reply's
			// status.
			SendMessage message = new SendMessage();
			message.iProtocol = Protocol.P_LOGIN;
			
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
		
	/**
	 * Like certifyUser, but it does not close an earlier connection and turns keep-alive on. It
	 * takes the credentials from the server property map, falling back to the CommonData defaults,
	 * and logs in as LOGQUEST_VF with status 1.
	 */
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
		 // A thread object is created only when none is held; P_CLOSE clears the field, so a
		 // reconnect after a close gets a fresh one.
		 if(thread == null)
			 thread = new Thread(this);
		 
		 thread.start();
		 try
		 {
			 SendMessage message = new SendMessage();
			 message.iProtocol = Protocol.P_LOGIN;
			 
			 message.sUserName = CommonData.mapServerProperty.getOrDefault("id", CommonData.DEFAULT_SERVER_USERID);
			 message.sUserPasswd = CommonData.mapServerProperty.getOrDefault("pw", CommonData.DEFAULT_SERVER_PASSWORD);		
			 message.iStatus = 1;
			 message.iSelectedProduct = LOGQUEST_VF;
			
			 sendMessageToServer(message);
		 }
		 catch (Exception ex)
		 {
			 System.out.println("[Datacommunication][userCertification]" + ex.getMessage());
		 }
	} 
	  catch(IOException io)
	  {
		  // A connect failure leaves isFlag false, so callers such as cTOsChangeProject will try
		  // again, and hides the frame's wait dialog; this path needs main to be set.
		  isFlag = false;
		  main.waitDialog.setWaitVisible(false);
	  }
	}
	
	/**
	 * Only a monitor connection tells the server it is leaving, with a P_CLOSE message; every
	 * connection then closes its own socket.
	 */
	public void stopClient()
	{
		try
		{
			if(monitor != null)
			{
				SendMessage message = new SendMessage();
				message.iProtocol = Protocol.P_CLOSE;
				sendMessageToServer(message);
			}
			
			P_CLOSE(null);
		}
		catch(Exception ex)
		{
			// If closing fails, the loop flag is cleared and the reader interrupted, and either
			// one ends run's loop.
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
		
		// Socket.isConnected stays true after close once a connection was made, so in practice the
		// loop ends through isFlag, which P_CLOSE clears, or through an interrupt.
		while(socket.isConnected() && isFlag && !thread.isInterrupted()) 
		{
			try 
			{
				processServerMessage();
			} 
			catch (Exception e)
			{
				// Any read or handling error closes the connection; P_CLOSE clears isFlag, so the
				// loop ends on its next test.
				P_CLOSE(null);
			}
		}
		
		// For the same reason, this close runs only for a socket that never connected at all.
		if(!socket.isConnected()) P_CLOSE(null);
	}
	
	
	public  boolean isConnected() 
	{
		
		try
		{
			// isClosed is checked as well, because isConnected alone stays true after P_CLOSE.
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
			// The message is cloned, serialized with MessageUtil.objectToBytes and written with no
			// length prefix. On this side, processServerMessage reads replies the same way,
			// retrying deserialization until the bytes form a whole object.
			byte[] bDatas = MessageUtil.objectToBytes(message.clone());
			dout.write(bDatas, 0, bDatas.length);
			dout.flush();
		}
		catch(Exception ex)
		{
			// Waiters are woken first, so a caller blocked for a reply, as in loadProject, does
			// not stay blocked when the request never went out.
			notifyCommand();
			
			System.out.println("[Client-DataCommunication sendMessageToServer(..)] " + ex.getMessage());
			// The exception is not rethrown, so write failures end here; the IOException handlers
			// around callers' calls never see them.
			P_CLOSE(null);
			
			isFlag = false;
			
			if(main != null)
			{				
				// The frame's entry for this connection's project is marked disconnected, the wait
				// dialog hidden, the menus set for a missing connection and the project tree
				// repainted.
				if(main.hmProject.containsKey(sProjectName))
				{
					ProjectHandler projectHandler = main.hmProject.get(sProjectName);
					projectHandler.isConnect = false;
				}
				
				main.waitDialog.setWaitVisible(false);
				main.setEnableMenuNotConnect(false);
				main.pProject.projectTree.projectVisible();
			}
			else if(monitor != null)
			{
				// A monitor connection tells the monitor instead that the server is gone.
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
	/**
	 * Handles one unit per call from run: a whole file up to its STOP marker, a run of progress
	 * ints up to -100, or one message, which is then dispatched. The file and data branches always
	 * return, so the protocol switch runs only after a message was read.
	 */
	public void processServerMessage() throws Exception
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		long iCount = 0;
		long iCurSize = 0;
		int n = 0;
				
		if (iProcessSelected == FILE_TRANSFER)
		{
			// Up to three trailing bytes from the previous read that might be the start of STOP,
			// and so are not yet written.
			byte[] bTail = new byte[0];
			while (true)
			{
				n = din.read(bBufs);
				// End of stream during a file: the mode goes back to object, the connection is
				// closed and the file is closed.
				if(n == -1)
				{
					iProcessSelected = OBJECT_TRANSFER;
					P_CLOSE(null);
					rf.close();
					return;
				}
				if(n > 0)
				{
					// The held tail and the new bytes are joined so that a marker split across two
					// reads is still found: a tail of STO followed by a read of P gives STOP, and
					// nothing more is written.
					byte[] bData = new byte[bTail.length + n];
					System.arraycopy(bTail, 0, bData, 0, bTail.length);
					System.arraycopy(bBufs, 0, bData, bTail.length, n);
					int iLen = bData.length;
					
					if(iLen >= 4)
					{
						// Only the last four bytes of the joined buffer are compared, so the
						// marker is recognised when it ends a read; a chunk abcdefSTOP writes
						// abcdef and finishes.
						String sStop = new String( bData, iLen - 4, 4 );
						
						if(sStop.equals("STOP"))
						{	
							rf.write(bData, 0, iLen - 4);
							// The file stays open; the status 2 P_FILE_TRANSFER message handled
							// afterwards closes it and records its name.
							iProcessSelected = OBJECT_TRANSFER;
							
							System.out.println("--------------------------------");
							System.out.println("파일전송 끝");
							System.out.println("--------------------------------");
							
							return;
						}
					}
					
					// The last bytes are held back in case they begin the stop marker.
					int iKeep = Math.min(3, iLen);
					// Ten joined bytes without the marker: seven are written and three kept. With
					// fewer than four bytes all are kept, so a two-byte read writes nothing and
					// waits for more.
					rf.write(bData, 0, iLen - iKeep);
					bTail = Arrays.copyOfRange(bData, iLen - iKeep, iLen);
					
					// Only bytes actually written are counted, so the progress never includes the
					// held tail or the marker.
					iCount += iLen - iKeep;
					
					if(isKByte) iCurSize = iCount / 1024;
					else iCurSize = iCount;
					
					// During a pattern schedule the progress goes to the job wizard when it is
					// shown; otherwise the frame's progress dialog shows the path and the count,
					// with lMaxSize as the limit of the bar.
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
				// readInt takes four big-endian bytes; at the end of the stream it throws
				// EOFException, which run turns into P_CLOSE.
				n = din.readInt();
				
				// -100은 진행 값 전송의 끝을 나타낸다.
				if(n == -100)
				{
					iProcessSelected = OBJECT_TRANSFER;
					return;
				}
				
				// Routing order: the integrity dialog first, then the report view, then split mode
				// with its stored file names, and finally the plain wait bar.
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
			// Local flag, separate from the field of the same name; it makes only the first read
			// of this message be tested for the ERROR reply.
			boolean isCheck = false;
			
			while(true)
			{	
				// One read returns at most 40960 bytes, so a larger message takes several passes
				// through this loop.
				n = din.read(bBufs, 0, bBufs.length);
				
				if(n == -1)
				{
					System.out.println("[DataCommunication][processServerMessage] n == -1");
					// Each -1 returns to run, which calls again. The count survives between calls,
					// so the third consecutive -1 closes the connection.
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
					// The first read is decoded with the platform charset and must be exactly the
					// five characters ERROR; then ERROR runs and no message is dispatched.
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
					// Deserialization is tried on all bytes so far after every read, and a failure
					// is taken to mean the object is not complete yet. A message arriving in three
					// reads fails twice and succeeds on the third.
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
		
		// Dispatch by protocol. Each case runs on this reader thread; some handlers touch Swing
		// directly, and others post their work with SwingUtilities.invokeLater.
		switch (message.iProtocol)
		{
			case Protocol.P_CLOSE: 
				P_CLOSE(message);
				break;	
				
			case Protocol.P_LOGIN:
				P_LOGIN(message);
				break;
				
			case Protocol.P_ACCOUNT_CHNAGE:
				P_ACCOUNT_CHNAGE(message);
				break;
			
			case Protocol.P_FILE_TRANSFER:
				P_FILE_TRANSFER(message);
				break;
				
			case Protocol.P_DIR_CHOOSER_SUBDIR:
				P_DIR_CHOOSER_SUBDIR(message);
				break;
				
			case Protocol.P_DIR_CHOOSER_DIRMAKE:
				P_DIR_CHOOSER_DIRMAKE(message);
				break;
				
			case Protocol.P_DIR_CHOOSER_DIRDEL:
				P_DIR_CHOOSER_DIRDEL(message);
				break;
			
			case Protocol.P_DIR_CHOOSER_ROOTDIR:
				P_DIR_CHOOSER_ROOTDIR(message);
				break;
				
			case Protocol.P_DATA_LOAD_PREVIEW:
				P_DATA_LOAD_PREVIEW(message);
				break;
				
			case Protocol.P_OV_FILE_LIST:
				P_OV_FILE_LIST(message);
				break;
				
			case Protocol.P_LAST_PAGE:				//가장 마지막 Page만 가져오는 기능
				P_LAST_PAGE(message);
				break;
			
			case Protocol.P_PARSER_RUNNING_CANCEL:
				P_PARSER_RUNNING_CANCEL(message);
				break;
				
			case Protocol.P_PATTERN_LIST_LOAD:			//등록된 PATTERN 정보 가져오는 작업
				P_PATTERN_LIST_LOAD(message);
				break;

			case Protocol.P_PROJECT_DELETE:
				P_PROJECT_DELETE(message);
				break;
			
			case Protocol.P_DATA_LOAD:				//Filtering 작업을 통한 Log 정보 가져오는 작업
				P_DATA_LOAD(message);
				break;
			
			case Protocol.P_FILTER_ADVANCE:
				P_FILTER_ADVANCE(message);
				break;
				
			case Protocol.P_USER_REPORT:
				P_USER_REPORT(message);
				break;
			
			case Protocol.P_FILTER_CANCEL:
				P_FILTER_CANCEL(message);
				break;
			
			case Protocol.P_FILTER_PROGRESS:
				P_FILTER_PROGRESS(message);
				break;
				
			case Protocol.P_REPORT_EXPORT:			//보고서 내보내기
				P_REPORT_EXPORT(message);
				break;
				
			case Protocol.P_PROGRESS:
				P_PROGRESS(message);
				break;
				
			case Protocol.P_PROGRESS_CANCEL:
				P_PROGRESS_CANCEL(message);
				break;
				
			case Protocol.P_FILE_SPLIT:				//File Spliting에 대한 작업
				P_FILE_SPLIT(message);
				break;
				
			case Protocol.P_INTEGRITY_SCAN:			//Integrity Scan 작업
				P_INTEGRITY_SCAN(message);
				break;
				
			case Protocol.P_INTEGRITY_PROGRESS:		//Integrity Progress 진행 
				P_INTEGRITY_PROGRESS(message);
				break;
				
				
			case Protocol.P_LUCENE_SEARCH:		//Lucene을 이용한 Search 작업
				P_LUCENE_SEARCH(message);
				break;
				
			case Protocol.P_LOAD_LOGCENTER_PROJECT:
				P_LOAD_LOGCENTER_PROJECT(message);
				break;
				
			case Protocol.P_DBWIZ_DB_PROPERTY_SAVE:
				P_DBWIZ_DB_PROPERTY_SAVE(message);
			    		    break;
				 
			case Protocol.P_DBWIZ_ALWAYS_LOGIN:
				 P_DBWIZ_ALWAYS_LOGIN(message);
				break;
			
			case Protocol.P_DBWIZ_ANALYZED_COMPLETED:
				P_DBWIZ_ANALYZED_COMPLETED(message);
				break;
			
			case Protocol.P_DBWIZ_STATUS:
				P_DBWIZ_STATUS(message);
				break;
				
			case Protocol.P_MONITOR_ALWAYS_LOGIN:
				P_MONITOR_ALWAYS_LOGIN(message);
				break;
				
			case Protocol.P_MONITOR_START:				//실시간 모드 시작 요청
				P_ALERT_START(message);
			   	break;
				    		
			case Protocol.P_MONITOR_STOP:				//실시간 모드 종료 요청하는 부분
				P_ALERT_STOP(message);
				break;
			
			case Protocol.P_MONITOR_COUNT:
				P_MONITOR_COUNT(message);
				break;
				
			case Protocol.P_MONITOR_LOG_VIEW_MONITOR:
				P_MONITOR_LOG_VIEW_MONITOR(message);
				break;
				
			case Protocol.P_MONITOR_FILE_LIST:
				P_MONITOR_FILE_LIST(message);
				break;
				
			case Protocol.P_MONITOR_LOG_VIEW_USER:
				P_MONITOR_LOG_VIEW_USER(message);
				break;
				
			default:
				// Unknown protocol: waiters are released and the frame's wait dialog hidden, which
				// needs main to be set.
				System.err.println("Case DEFAULT");
				notifyCommand();
				main.waitDialog.setWaitVisible(false);
				break;
		}
	}
	
	
	/**
	 * Status replies reuse the DB wizard's login update, passing the running flags, the server
	 * build and the project, pattern and DB property maps.
	 */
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
		 // objDefine1 carries a Vector of the analysis results.
		 dbWizard.setAnalysisCompleted((Vector)message.objDefine1);
	}
	
	/**
	 * Replies with this protocol are taken off the stream with no further action.
	 */
	private void P_DBWIZ_ALWAYS_LOGIN(SendMessage message)
	{
		
	}
	
	private void P_MONITOR_LOG_VIEW_USER(SendMessage message)
	{
		 // objDefine1 carries the rows of the requested log as a Vector of Vectors; the monitor
		 // window is hidden before the result is shown.
		 Vector<Vector> vcData = (Vector)message.objDefine1;
		 
		 monitor.window.setVisible(false);
		 
		 System.out.println("message.isLineOver : " + message.isLineOver);
		 
		 if(message.isError)
		 {
			 // Errors show one of two messages: no data when the file was not found, and a general
			 // exception text otherwise.
			 if(message.iErrorType == CommonData.PARSING_ERROR_FILE_NOT_FOUND)
				 monitor.showMessage(Localization.getString(rb, "message.not.existed.data"));
			 else
				 monitor.showMessage(Localization.getString(rb, "message.happend.exception"));
		 }
		 else
		 {
			 // The name, the server IP, the file name carried in sDate and the start line are kept
			 // in the monitor, with the read-last-page state, before the rows are loaded.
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
		// objDefine1 maps file names to their StatisticsHandler. The file list is loaded first,
		// and the log-center project map is replaced after it.
		Map<String, StatisticsHandler> mapFiles = (Map<String, StatisticsHandler>) message2.objDefine1;
		 
		monitor.loadFilterFileList(mapFiles, message2.isFlag);
		monitor.mapLogcenterProject = message2.mapLogCenterProject;
	}
	private void P_MONITOR_ALWAYS_LOGIN(SendMessage message2)
	{
		monitor.alwaysLogin(message2.sLocalIp);
	}


    private void P_MONITOR_COUNT(SendMessage message2) {
        // objDefine1 holds counts per key and objDefine2 sub-count handlers per key; the
        // statistics map is applied only when the reply carries one.
        Map<String, Integer> mapCount = (Map<String, Integer>) message2.objDefine1;
        Map<String, SubCountHandler> mapSubCount = (Map<String, SubCountHandler>) message2.objDefine2;

        if (message2.mapFiles != null) {
            monitor.setStatisCount(message2.mapFiles);
        }
        monitor.loadCount(message2.mapAlertInfo, message2.sName, mapCount, mapSubCount, message2.isFlag, message2.sPath,
                message2.date);
    }

    private void P_ALERT_STOP(SendMessage message2) {
        monitor.alertStop();
    }

    private void P_ALERT_START(SendMessage message2) {
        monitor.alertStart();
    }

    private void P_MONITOR_LOG_VIEW_MONITOR(SendMessage message) {
        // isFlag false means the map holds source log rows, true that it holds pattern log rows;
        // both come from objDefine1.
        Map<String, Vector> mapLog = (Map<String, Vector>) message.objDefine1;
        if (!message.isFlag) {
            monitor.loadSourceLog(message.sName, (Map<String, Vector>) message.objDefine1);
        } else {
            monitor.loadPatternLogMonitor(message.sName, mapLog);
        }
    }

    /**
     * Confirms a password change. The frame's handler under message.sName, a server/project key as
     * cTOsChangeAccount builds it, takes the new password, the project list file is updated, and
     * the list is reloaded with REFRESH.
     */
    private void P_ACCOUNT_CHNAGE(SendMessage message) {
        try {
            main.showMessage(Localization.getString(rb, "message.changed.password"));
            ProjectHandler projectHandler = main.hmProject.get(message.sName);
            projectHandler.sUserPasswd = message.sUserPasswd;
            ProjectListXmlParser.getInstance().changeAccount(projectHandler.sName, projectHandler.sServerIp,
                    projectHandler.iPort, projectHandler.sUserPasswd);

            cTOsLoadProjectList(null, CommonData.REFRESH);
            System.out.println("P_ACCOUNT_CHNAGE : " + message.sName);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Status 0 prepares the target file and switches the reader to file mode, status 2 closes that
     * file and records its real name, and status 3 releases waiters and clears the frame's show
     * and download flags.
     */
    private void P_FILE_TRANSFER(SendMessage message) {
        try {
            if (message.iStatus == 0) {
                // Backslashes become / so the path splits the same way on every platform:
                // C:\a\b.log becomes C:/a/b.log.
                if (message.sSaveFilePath.indexOf("\\") != -1) {
                    message.sSaveFilePath = Inner_StringUtil.replaceString(message.sSaveFilePath, "\\", "/");
                } // end if
                sRenameFile = message.sSaveFilePath;
                File file = new File(message.sSaveFilePath);
                // Missing parent folders are created before the file is opened.
                if (!new File(file.getParent()).exists()) {
                    new File(file.getParent()).mkdirs();
                } // end if
                // Without overwrite an existing file is kept, and the name from
                // CommonUtil.increaseFilenm is used instead; with overwrite the old file is
                // deleted first.
                if (!message.isOverWrite) {
                    if (file.exists()) {
                        sRenameFile = CommonUtil.increaseFilenm(file.getAbsolutePath());
                        file = new File(sRenameFile);
                    }
                } else {
                    if (file.exists()) {
                        file.delete();
                    }
                }

                // Opened read-write; the file pointer starts at 0, and the reader writes from
                // there onward.
                rf = new RandomAccessFile(file, "rw");
                if (!isPatternSchedule) {
                    if (main.jobWizardDialog == null || !main.jobWizardDialog.isVisible()) {
                        main.isShow = true;
                        // The title shows the transfer count as current/total, for example (2/5)
                        // for the second of five files.
                        main.progressBarDlg
                                .setTitle(Localization.getString(rb, "dialog.title.transfer.file") + " ("
                                        + message.iCurrentValue + "/" + message.iLine + ")");
                        // isFlag picks kilobyte or byte labels here and, through isKByte, also the
                        // unit of the counts shown while bytes arrive.
                        if (message.isFlag) {
                            main.progressBarDlg.setLabel2(Localization.getString(rb, "label.file.size"));
                            main.progressBarDlg.setLabel3(Localization.getString(rb, "label.transfer.size"));
                        } else {
                            main.progressBarDlg.setLabel2(Localization.getString(rb, "label.file.size.byte"));
                            main.progressBarDlg.setLabel3(Localization.getString(rb, "label.transfer.size.byte"));
                        }
                        main.progressBarDlg.setIndeterminate(false);
                    }
                    isKByte = message.isFlag;
                    main.setProgressInfo(message.sSaveFilePath, (int) message.lMaxSize, message.lCurrentSize + "",
                            message.lMaxSize, message.lCurrentSize);
                } else {
                    // During a pattern schedule the job wizard, when shown, gets the labels and
                    // the starting progress instead of the frame.
                    if (main.jobWizardDialog != null && main.jobWizardDialog.isVisible()) {
                        main.jobWizardDialog.setProgressLabel(
                                Localization.getString(rb, "label.analyzed.pattern.name"),
                                Localization.getString(rb, "label.on.transfer.file.name"));
                        main.jobWizardDialog.setProgressInfo(new File(message.sSaveFilePath).getName(),
                                (int) message.lMaxSize, message.lCurrentSize + "", message.lMaxSize,
                                message.lCurrentSize);

                    }
                }

                // These are set last: from the next read on, processServerMessage writes incoming
                // bytes to rf, with this size as the limit of the bar.
                lMaxSize = message.lMaxSize;
                sSaveFilePath = message.sSaveFilePath;
                iProcessSelected = FILE_TRANSFER;
            } else if (message.iStatus == 2) {
                // File finished: rf is closed, and sSaveFilePath now names the file as it was
                // written, including a changed name.
                rf.close();
                sSaveFilePath = sRenameFile;

                // During a pattern schedule each received file is queued for the result handlers.
                if (isPatternSchedule) {
                    vcTransferFile.add(sSaveFilePath);
                    System.out.println("vcTransferFile : " + vcTransferFile);
                }
                System.out.println("P_FILE_TRANSFER Complete   sSaveFilePath : " + sSaveFilePath);
            } else if (message.iStatus == 3) {
                // Releases any caller waiting for the whole transfer to finish.
                notifyCommand();
                main.isShow = false;
                main.isDown = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Closes this connection; it is called from the reader thread, on send failure and by other
     * methods, possibly more than once. Streams are closed only while a thread is recorded, and
     * the finally block always clears isFlag and closes the socket. Closing the socket makes a
     * read blocked on the reader thread throw, and run's catch then calls this again with thread
     * already null.
     */
    private void P_CLOSE(SendMessage message) {
        try {
            if (thread != null) {
                System.out.println("clinet : P_CLOSE  ");
                isFlag = false;
                dout.close();
                din.close();
                socket.close();
                thread = null;
            } // end if
        } catch (Exception ex) {
            System.out.println("[DataCommunication][clientStop] : " + ex.getMessage());
        } finally {
            try {
                isFlag = false;
                if (socket != null) {
                    socket.close();
                } // end if
                if (thread != null) {
                    thread = null;
                } // end if
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void P_LOGIN(SendMessage message) {
        // sLevel of the reply carries the server's OS name into CommonData.
        CommonData.getIntance().sOsName = message.sLevel;
        // Status 1 answers a login sent with status 1 by certifyUser or startClient. The
        // connection counts as logged in only when the build number in the client properties
        // equals the server's and the server's flag is true; waiters such as loadProject are then
        // released.
        if (message.iStatus == 1) {
            CommonData.loadClientProperties();
            sServerBuildNumber = message.sBuildNumber;
            sClientBuildNumber = CommonData.mapClientProperty.get("build").toString();
            if (!sClientBuildNumber.equals(message.sBuildNumber)) {
                main.isConnect = false;
            } else {
                main.isConnect = message.isFlag;
            } // end if
            notifyCommand();
            System.out.println("P_LOGIN");
        } else if (message.iStatus == 0) {
            // Status 0 updates the UI on the event thread for the product named in the reply: the
            // log-center panel for LOGQUEST_VF, the monitor or the DB wizard.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (message.iSelectedProduct == LOGQUEST_VF) {
                        main.projectDialog.repaint();
                        main.projectDialog.pLogCenter.setLogin(message.isFlag, message.sBuildNumber);
                    } else if (message.iSelectedProduct == LOGQUEST_MONITOR) {
                        System.out.println("Monitor Login");
                        monitor.emailHandler = (EmailInfoHandler) message.objDefine1;
                        monitor.mapAlertInfo = message.mapAlertInfo;
                        monitor.setLogin(message.isFlag, message.isAlertStart, message.sBuildNumber,
                                message.mapLogCenterProject);
                        if (message.isFlag) {
                            // A successful monitor login also opens a second connection to the
                            // monitor's server through StringCommunication.
                            StringCommunication stringCommunication = new StringCommunication(monitor);
                            stringCommunication.connect(monitor.sServerIP, 9910);
                        }
                    } else if (message.iSelectedProduct == LOGQUEST_DBWIZARD) {
                        System.out.println("DBWizard Login");
                        dbWizard.setLogin(message.isFlag, message.isAlertStart, message.sBuildNumber,
                                message.mapLogCenterProject, message.mapProject, message.mapPatternHandler,
                                message.dbPropHandler);
                    }
                }
            });

        }
    }

    /**
     * Reached both from the server's reply and from the local report thread in cTOsCreateReport;
     * objDefine1 must be the ReportHandler that was run.
     */
    private void P_USER_REPORT(SendMessage message) {
        ReportHandler repotHandler = (ReportHandler) message.objDefine1;
        // A scheduled run without a visible job wizard hands the result files to JobLauncher: the
        // received files for a remote report, the message's list for a local one. With a single
        // file, that file also becomes the frame's report file.
        if (isPatternSchedule) {
            if (main.jobWizardDialog == null || !main.jobWizardDialog.isVisible()) {
                Vector vcResult;
                if (repotHandler.isRemote) {
                    vcResult = (Vector) vcTransferFile.clone();
                    vcTransferFile.clear();
                } else {
                    vcResult = message.vcFile;
                }
                JobLauncher.nextPatternRun(vcResult);

                if (repotHandler.vcFileList.size() == 1) {
                    if (repotHandler.isRemote) {
                        if (sSaveFilePath != null) {
                            main.setReportFile(sSaveFilePath);
                        } // end if
                    } else {
                        main.setReportFile(repotHandler.sSaveFileName);
                    } // end if
                } // end if
                return;
            } // end if
        } // end if
        // Normal path: the current project is taken again from hmProject by its server/project
        // key, and the waiting dialogs are hidden.
        ProjectHandler projectHandler = main.hmProject
                .get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
        main.projectInfo = projectHandler;
        main.waitDialog.setWaitVisible(false);
        if (!isPatternSchedule) {
            main.progressBarDlg.setVisible(false);
            if (wait != null) {
                wait.setWaitVisible(false);
                wait = null;
            } // end if

            // A stopped report refreshes the report trees and tells the user why: a date format
            // mismatch when the parse error says so, a cancel message otherwise.
            if (message.isStop) {
                main.projectInfo.isConnect = true;
                main.pProject.setSelectTabIndex(ProjectPanel.REPORT_TAB);
                main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
                main.projectInfo = ProjectListXmlParser.getInstance().getReportFiles(main.projectInfo);
                main.pProject.reportTreeReload(main.projectInfo);
                main.pPattern.treeReload(main.projectInfo);
                main.isShow = false;
                if (message.isError && message.iErrorType == CommonData.PARSING_ERROR_NOT_DATEFORMAT) {
                    main.showMessage(Localization.getString(rb,
                            "message.not.equals.date.format.with.data.format"));
                } else {
                    main.showMessage(Localization.getString(rb, "message.cancel.report.create"));
                } // end if

                return;
            } // end if

            main.pProject.setSelectTabIndex(ProjectPanel.REPORT_TAB);
            main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
        } else {
            main.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB);
        } // end if

        // The report file lists are re-read for the current project, so the new report appears in
        // both trees.
        main.projectInfo.isConnect = true;
        main.projectInfo = ProjectListXmlParser.getInstance().getReportFiles(main.projectInfo);
        main.pProject.reportTreeReload(main.projectInfo);
        main.pPattern.treeReload(main.projectInfo);
        // With a visible job wizard the schedule flag is cleared before the next pattern starts
        // with this result list.
        if (isPatternSchedule) {
            System.out.println("P_USER_REPORT Finish");
            Vector vcResult = null;
            if (main.projectInfo.isRemote && repotHandler.isRemote) {
                vcResult = (Vector) vcTransferFile.clone();
                vcTransferFile.clear();
            } else {
                vcResult = message.vcFile;
            }
            setIsPatternSchedule("User Report ", false);
            main.jobWizardDialog.nextPatternRun(vcResult);
            main.isShow = true;
            return;
        } // end if

        // Exactly one report opens directly on the event thread; for a remote report that is the
        // received file, and a null path means none arrived. Several reports only get a completion
        // message.
        if (repotHandler.vcFileList.size() == 1) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    File fReport = null;
                    if (repotHandler.isRemote) {
                        if (sSaveFilePath == null) {
                            fReport = null;
                        } else {
                            main.setReportFile(sSaveFilePath);
                            fReport = new File(sSaveFilePath);
                        } // end if
                    } else {
                        main.setReportFile(repotHandler.sSaveFileName);
                        fReport = new File(repotHandler.sSaveFileName);
                    } // end if

                    if (fReport == null || !fReport.exists()) {
                        main.showMessage(Localization.getString(rb, "message.not.existed.report.result"));
                        main.isShowReport = false;
                        main.isShow = false;
                    } else {
                        main.openReport(repotHandler, fReport.getAbsolutePath());
                        main.pProject.setVisited(
                                main.projectInfo.sServerName + "/" + main.projectInfo.sName, repotHandler.sSaveFileName);
                    } // end if
                }
            });
        } else {
            main.showMessage(Localization.getString(rb, "message.completed.to.create.report"));
        } // end if

        // Logs the finish time, pairing with the start time cTOsCreateReport logged.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SS");
        String sTime = sdf.format(Calendar.getInstance().getTime());
        System.err.println(" >>>>>>> End time: " + sTime);
    }

    /**
     * Stores the server's preview and a copy of its rows in CommonData, then wakes the thread
     * waiting for it.
     */
    private void P_DATA_LOAD_PREVIEW(SendMessage message) {
        CommonData.getIntance().previewHandler = (PreviewDataHandler) message.objDefine1;
        CommonData.getIntance().vcPreview = (Vector) CommonData.getIntance().previewHandler.vcPreview.clone();
        notifyCommand();
    }

    private void P_LAST_PAGE(SendMessage message) {
        main.waitDialog.setWaitVisible(false);
        main.waitDialog.setCancel(false);
        if (wait != null) {
            wait.setWaitVisible(false);
        } // end if

        // A report-mode reply that has a project handler is answered by loading the page through
        // cTOsLoadData with flag -1, after its start line is recorded as the second pane's.
        ProjectHandler projectHandler = (ProjectHandler) message.projectHandler;
        if (projectHandler != null && message.isFlag) {
            CommonData.getIntance().lStartLineSecond = message.lStartLine;
            cTOsLoadData(projectHandler, -1);
            return;
        } // end if

        // A stopped read changes nothing.
        if (message.isStop) {
            return;
        } // end if

        // On error the first pane's start line goes back to OLD_LINE_ONE; an end-of-file error
        // also tells the user the last page could not be reached.
        if (message.isError) {
            if (message.iErrorType == CommonData.PARSING_ERROR_EOF) {
                main.showMessage(Localization.getString(rb, "message.not.move.last.page.wrong.file"));
            } // end if
            CommonData.getIntance().lStartLineFirst = main.OLD_LINE_ONE;
            return;
        } // end if

        CommonData.getIntance().lSize = message.lSize;
        // sKey one targets the first pane's start line and any other key the second; sKey must not
        // be null here.
        if (message.sKey.equals("one")) {
            CommonData.getIntance().lStartLineFirst = message.lStartLine;
        } else {
            CommonData.getIntance().lStartLineSecond = message.lStartLine;
        } // end if

        // The line range, size and last-page state are stored before the rows are loaded into the
        // table for that key.
        main.isShowReport = false;
        main.projectInfo.sLine = message.lStartLine;
        main.projectInfo.eLine = message.iEndLine;
        main.setReadLastPage(message.isReadLastPage);
        main.tableLoadData(message.sKey, message.arData, message.arSrcData, message.isLineOver, message.isError,
                message.iErrorType);
    }

    private void P_PARSER_RUNNING_CANCEL(SendMessage message) {
        // Clears the last-page flag, so a later empty page is not taken for the end of the file.
        CommonData.getIntance().isLastPage = false;
        main.waitDialog.setWaitVisible(false);
    }

    private void P_FILTER_PROGRESS(SendMessage message) {
        // Status 4 carries the file name, current count and filter hit count as strings in
        // value[0] to value[2]. A non-numeric count makes parseInt throw, and run then closes the
        // connection.
        if (message.iStatus == 4) {
            int iCurrent = Integer.parseInt(message.value[1]);
            int iFilter = Integer.parseInt(message.value[2]);
            main.progressBarDlg.setTextCurrent(iCurrent + "");
            main.progressBarDlg.setTextSavePath(iFilter + "");
            main.progressBarDlg.setTextFileName(message.value[0]);
            main.progressBarDlg.setVisibleCancelButton(true);
        } // end if
    }

    /**
     * The server's project handler, with the local filter and report file lists added, is left in
     * tmpHandler for the caller that notifyCommand wakes.
     */
    private void P_OV_FILE_LIST(SendMessage message) {
        main.waitDialog.setWaitVisible(false);
        tmpHandler = (ProjectHandler) message.projectHandler;
        tmpHandler = ProjectListXmlParser.getInstance().getFilterFiles(tmpHandler);
        tmpHandler = ProjectListXmlParser.getInstance().getReportFiles(tmpHandler);

        notifyCommand();
    }

    private void P_DIR_CHOOSER_DIRDEL(SendMessage message) {
        // isDelete takes the reply's isError value before the waiters are released.
        isDelete = message.isError;
        notifyCommand();
    }

    private void P_DIR_CHOOSER_DIRMAKE(SendMessage message) {
        System.out.println("[P_DIR_CHOOSER_DIRMAKE](client)");
    }

    /**
     * Fills the folder chooser picked by the last root-folder reply. The notify runs inside the
     * event-thread task, so the waiter wakes only after the list has changed.
     */
    private void P_DIR_CHOOSER_SUBDIR(SendMessage message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (message.vcDir != null) {
                    if (message.vcFile != null) {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), message.vcFile.toArray());
                    } else {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), null);
                    } // end if
                } else {
                    System.out.println(Localization.getString(rb, "message.not.get.sub.directory"));
                } // end if

                notifyCommand();
            } // run
        });
    }

    private void P_DIR_CHOOSER_ROOTDIR(SendMessage message) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Dialog type 0 selects the project dialog and 1 the split dialog; any other value
                // keeps the chooser that was chosen before.
                switch (message.iDirChooserDlgType) {
                case 0:
                    dirChooserDlg = main.projectDialog;
                    break;
                case 1:
                    dirChooserDlg = main.splitFileDialog;
                    break;
                } // end switch

                dirChooserDlg.chooser.setComboBoxModel(message.vcRoot, message.sPath);
                if (message.vcDir != null) {
                    if (message.vcFile != null) {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), message.vcFile.toArray());
                    } else {
                        dirChooserDlg.chooser.changeListDir(message.vcDir.toArray(), null);
                    } // end if
                } // end if
            }
        });
    }

    private void P_PROJECT_DELETE(SendMessage message) {
        // A deletion reply reloads the project list with PROJECT_DEL.
        cTOsLoadProjectList(null, CommonData.PROJECT_DEL);
    }

    /**
     * Reached from the server and from the local split thread in cTOsSplitFile. The reader goes
     * back to object mode and the progress dialog closes before the result message, and only a
     * success or a cancel reloads the split file tree.
     */
    private void P_FILE_SPLIT(SendMessage message) {
        iProcessSelected = OBJECT_TRANSFER;
        main.setVisibleProgressDialog(false);
        main.isShow = false;
        if (message.isError) {
            main.showMessage(Localization.getString(rb, "message.not.split.only.read"));
            return;
        } // end if
        if (message.isStop) {
            main.showMessage(Localization.getString(rb, "message.cancel.work"));
        } else {
            main.showMessage(Localization.getString(rb, "message.completed.work"));
        } // end if
        try {
            main.pProject.splitFileTreeLoad(main.projectInfo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
	
	/**
	 * Reached from the server and from the local filter thread, whose message carries the
	 * FilterHandler in objDefine1, the result line count in iLine and the output files in vcFile.
	 */
	private void P_FILTER_ADVANCE(SendMessage message) {
		try {
			FilterHandler rcdFilter = (FilterHandler) message.objDefine1;
			// 패턴에서 결과 받아올 때는 모니더어 보이지 않게
			if (isPatternSchedule) {
				if (main.jobWizardDialog == null || !main.jobWizardDialog.isVisible()) {
					Vector vcResult = null;
					if (rcdFilter.isRemote) {
						vcResult = (Vector<String>) vcTransferFile.clone();
						vcTransferFile.clear();
					} else {
						vcResult = message.vcFile;
						System.out.println("vcResult : " + vcResult);
					}
					JobLauncher.nextPatternRun(vcResult);
					return;
				}
			}

			// The current project is reloaded from hmProject and its checked files are cleared
			// before the result is shown.
			ProjectHandler project = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
			main.projectInfo = project;
			main.waitDialog.setWaitVisible(false);

			main.pProject.clearCheck(project);

			if (!isPatternSchedule) {
				main.progressBarDlg.setVisible(false);

				if (vcFilterFile != null) {
					vcFilterFile.clear();
				}

				if (message.isStop) {
					main.isShow = false;
					main.showMessage(Localization.getString(rb, "message.cancel.filter"));
				}

				// No result lines: the user is told, the project's format is re-read unless this
				// is the User Open project, a predefined format with iId 100 is rebuilt from the
				// preview, the pattern tree reloads, and the empty result folders are removed.
				if (message.iLine == 0) {
					main.isShow = false;
					main.showMessage(Localization.getString(rb, "message.not.existed.filter.result"));

					if (!(main.projectInfo.sServerName + "/" + main.projectInfo.sName).equals("Localhost/User Open")) {
						main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find(main.projectInfo.logHandler.sGroupName,
								main.projectInfo.logHandler.sFormatName);
					}

					// 기정의 포맷에 대한 처리
					if (main.projectInfo.logHandler.iId == 100) {
						main.projectInfo.logHandler = main.getStandardFormat(main.projectInfo.logHandler, main.projectInfo.vcPreview);
					}

					main.hmProject.put(main.projectInfo.sServerName + "/" + main.projectInfo.sName, main.projectInfo);
					main.pPattern.treeReload(main.projectInfo, ((FilterHandler) message.objDefine1).getFilterGroupID());

					// 스플릿, 포맷변환을
					// 비활성화
					main.setEnableFileConversion();

					// 필터링 결과파일, 폴더 삭제
					deleteAllFilterDir(message.sPath);

					return;
				} else {
					// 탭을 필터 선택되게 변경 처리
					main.pProject.setSelectTabIndex(ProjectPanel.FILTER_TAB);
					main.pPattern.setSelectTabIndex(FilterPanel.FILTER_PATTERN_TAB);
				}
			} else {
				main.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB);
			}

			// 파일리스트를 다시 가져오기 위해서 요청
			main.projectInfo.isConnect = true;
			// The filter file lists are re-read, so the new output appears in the filter tree.
			main.projectInfo = ProjectListXmlParser.getInstance().getFilterFiles(main.projectInfo);
			main.hmProject.put(main.projectInfo.sServerName + "/" + main.projectInfo.sName, main.projectInfo);

			main.pProject.filterTreeReload(main.projectInfo);

			// getLocalAddress().toString() puts a / before the address, so the first character is
			// dropped to leave the bare address.
			String sIP = socket.getLocalAddress().toString().trim();
			sIP = sIP.substring(1);
			boolean isRemote = false;
			if (rcdFilter.isRemote) {
				// 로컬 아닌 경우 서버 IP와 다를 경우에는 원격 연결된 상태
				if (!main.projectInfo.sServerIp.trim().equals("127.0.0.1") && sIP.indexOf(main.projectInfo.sServerIp.trim()) == -1) {
					isRemote = true;
				}
			}

			if (isPatternSchedule) {
				System.out.println("P_FILTER_ADVANCE Finish");
				Vector vcResult = null;
				// 원격이 지원되는 프로젝트 이면서 접속상태이고 파일 복사를 했어야 하는 경우인 경우 필터결과는 서버에서
				// 보내와서
				// vcTransferFile
				// 에 있고 필터결과 자체를 다음 pattern에 넘긴다. 이 작업은 wizardDialog에서 수행
				if (main.projectInfo.isRemote && isRemote && rcdFilter.isRemote) {
					vcResult = (Vector<String>) vcTransferFile.clone();
					System.err.println("vcResult : " + vcResult + " IP : " + sIP);
					vcTransferFile.clear();
				} else {
					vcResult = message.vcFile;
				}
				// The schedule flag is cleared before the next pattern starts, so that pattern's
				// own call sets it again.
				setIsPatternSchedule("Filter Advance ", false);
				main.jobWizardDialog.nextPatternRun(vcResult);
				// 탭을 패턴 선택되게 변경 처리
				main.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB);

				main.isShow = true;

				main.setEnableFileConversion();
				return;
			} else {
				// 필터트리를 다시 로딩
				main.pPattern.treeReload(main.projectInfo, ((FilterHandler) message.objDefine1).getFilterGroupID());
				// 스플릿, 포맷변환을
				// 비활성화
				main.setEnableFileConversion();
			}

			if (message.isResultView) {
				// When the filter asks for it, the user may open the result. Backslashes are
				// normalised, and for a remote non-text filter the received file in sSaveFilePath
				// is opened instead of the server path.
				int n = JOptionPane.showConfirmDialog(main, Localization.getString(rb, "message.confirm.filter.file"), Localization.getString(rb, "dialog.title.confirm"),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
				if (n == JOptionPane.YES_OPTION) {
					if (message.sPath.indexOf("\\") != -1) {
						message.sPath = CommonData.replaceChar(message.sPath, "\\", "/");
					}

					String sOpenPath = message.sPath;
					if (project.isRemote && isRemote && rcdFilter.isRemote) {
						if (rcdFilter.isText) {

						} else {
							sOpenPath = sSaveFilePath;
						}
					}

					// These flags mark the file being opened as filter output, which getParser and
					// the menus check.
					main.projectInfo.isFlag = false;
					CommonData.getIntance().isReport = false;
					CommonData.getIntance().isFilter = true;
					main.openProjectLogFile(sOpenPath, new File(sOpenPath).getName(), new File(sOpenPath).length());

					// Tree 방문 여부 설정
					main.pProject.setVisited(main.projectInfo.sServerName + "/" + main.projectInfo.sName, sOpenPath);
				} else {
					main.isShow = false;
				}
			} else {
				if (!message.isStop) {
					// Without a result view only a completion message is shown, and none at all
					// after a cancel.
					JOptionPane.showMessageDialog(main, Localization.getString(rb, "message.completed.filter"), Localization.getString(rb, "dialog.title.info"),
							JOptionPane.INFORMATION_MESSAGE);
					main.isShow = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void P_FILTER_CANCEL(SendMessage message) {
		main.waitDialog.setWaitVisible(false);
	}
	
	private void P_PATTERN_LIST_LOAD(SendMessage message) {
		// objDefine1 maps filter group ids to their FilterHandler lists; it replaces the current
		// format's filter patterns, and the tree is rebuilt from them.
		Map<String, Vector<FilterHandler>> mapPattern = (Map) message.objDefine1;
		main.projectInfo.logHandler.mapFilterPattern = mapPattern;
		main.pPattern.createTree(main.projectInfo);
	}

	/**
	 * Reached from the server and from the local read thread in cTOsLoadData. The wait dialogs
	 * close first, and then there are three outcomes: a line past the end, an error, or rows to
	 * show.
	 */
	private void P_DATA_LOAD(SendMessage message) {
		main.waitDialog.setWaitVisible(false);

		if (wait != null) {
			wait.setWaitVisible(false);
			wait = null;
		}

		// rcdData.sKey를 반드시 설정해야 사용가능하다.
		CommonData.getIntance().sKey = message.sKey;
		if (message.isLineOver) {
			// isLineOver == true : message.isFlag = rcdData.isReport;
			if (message.isFlag) {
				// isReport
				if (main.reportViewDialog != null && main.reportViewDialog.isVisible()) {
					main.showMessage(main.reportViewDialog, Localization.getString(rb, "message.over.line"));
				} else {
					main.showMessage(Localization.getString(rb, "message.over.line"));
				}
			} else {
				if (message.iErrorType == CommonData.PARSING_ERROR_EOF) {
					main.showMessage(Localization.getString(rb, "message.not.move.line.wrong.file"));
				} else {
					main.showMessage(Localization.getString(rb, "message.over.line"));
				}
			}

			// The pane's start line goes back to its value before the request, OLD_LINE_ONE or
			// OLD_LINE_REPORT, so the next page move starts from where the view still is.
			if (message.sKey.equals("one")) {
				CommonData.getIntance().lStartLineFirst = main.OLD_LINE_ONE;
			} else if (message.sKey.equals("Report")) {
				CommonData.getIntance().lStartLineSecond = main.OLD_LINE_REPORT;
			}

			main.isShowReport = false;
			return;
		}

		if (message.isError) {
			// message.isError == true : rcdData.isReport == message.isFlag
			if (message.isFlag) {
				// isReport
				if (main.reportViewDialog != null && main.reportViewDialog.isVisible()) {
					main.showMessage(main.reportViewDialog, Localization.getString(rb, "message.not.existed.data"));
				} else {
					main.showMessage(Localization.getString(rb, "message.not.existed.data"));
				}
				// The report flag of the reply is cleared, and the report pane with focus, or the
				// first one when there is no toolbar, is marked as not showing a report.
				message.isFlag = false;
				main.isShowReport = false;

				if (main.getSubToolbar() != null) {
					if (main.getSubToolbar().isFocus) {
						main.isReportFirst = false;
					} else {
						main.isReportSecond = false;
					}
				} else {
					main.isReportFirst = false;
				}
				return;
			}

			// Each error type maps to its own message; no-data is not reported when the project
			// has an empty file map.
			if (message.iErrorType == CommonData.PARSING_ERROR_IO) {
				main.showMessage(Localization.getString(rb, "message.not.read.wrong.format"));
			} else if (message.iErrorType == CommonData.PARSING_ERROR_NO_DATA) {
				// 프로젝트 컬럼, 컬럼별 필터값이 전혀 없는 트리 선택시 데이타 없음 무시 처리
				if ((main.projectInfo == null) || (main.projectInfo.mapLogFile == null) || (main.projectInfo.mapLogFile.size() != 0)) {
					main.showMessage(Localization.getString(rb, "message.not.existed.data"));
				}
			} else if (message.iErrorType == CommonData.PARSING_ERROR_NOT_TYPE) {
				// ASCII인지 BINARY인지 확인
				if (main.projectInfo.iLogKind != CommonData.BINARY_LOG) {
					main.showMessage(Localization.getString(rb, "message.not.ascii.type.or.wrong.select.character.encoding"));
				} else {
					main.showMessage(Localization.getString(rb, "message.not.binary.type.or.wrong.select.character.encoding"));
				}
			} else if (message.iErrorType == CommonData.PARSING_ERROR_FILE_NOT_FOUND) {
				main.showMessage(Localization.getString(rb, "message.not.existed.file"));
			}

			// 에러 발생시 이전 파일명을 복원하고 입장선을 없앤다.
			main.sOpenFile = main.sOldOpenFile;
			CommonData.getIntance().sOpenFile = main.sOpenFile;
			main.projectInfo.sOpenFile = main.sOpenFile;
			main.pProject.setVisited("/", "");
		} else {
			// Report data: the end point is start plus count, so start 200 with 100 lines gives
			// LINE_POINT_REPORT 300, and OLD_LINE_REPORT keeps 200 for a later restore.
			if (message.isFlag) {
				CommonData.getIntance().isReport = true;
				// 현재 라인
				main.projectInfo.lStartReportLine = message.lStartLine;
				// 종료 라인
				main.projectInfo.lEndReportLine = message.iEndLine;

				CommonData.getIntance().lStartLineSecond = message.lStartLine;
				CommonData.getIntance().iEndLineSecond = message.iEndLine;

				main.LINE_POINT_REPORT = CommonData.getIntance().lStartLineSecond + CommonData.getIntance().iEndLineSecond;
				main.OLD_LINE_REPORT = CommonData.getIntance().lStartLineSecond;

				main.reportViewDialog.changeTablePanel(message.sName, main.projectInfo.sIndexKey, message.arData, message.lMaxValue, message.lStartLine,
						message.iEndLine);
				main.isShow = true;
				main.isShowReport = false;
				return;
			}

			// 현재 라인
			CommonData.getIntance().isReport = false;
			// Log data: the first pane's range and the project's lines are updated, and the file
			// is marked open.
			CommonData.getIntance().lStartLineFirst = message.lStartLine;
			// 종료 라인
			CommonData.getIntance().iEndLineFirst = message.iEndLine;
			main.projectInfo.sLine = message.lStartLine;
			main.projectInfo.eLine = message.iEndLine;
			CommonData.getIntance().isOpen = true;
			// An empty page while the last-page flag is set is reported as the last page instead
			// of being loaded.
			if (message.arData.isEmpty() && CommonData.getIntance().isLastPage) {
				main.showMessage(Localization.getString(rb, "message.last.page"));
			} else {
				main.setReadLastPage(message.isReadLastPage);
				main.lFileSize = message.lSize;
				CommonData.getIntance().lSize = main.lFileSize;
				main.tableLoadData(message.sKey, message.arData, message.arSrcData, message.isLineOver, message.isError, message.iErrorType);
			}

			// 접속하고 있는 상태의 원격 서버인지 확인 필요해졌다.
			if (main.projectInfo.isRemote
					&& !main.pProject.projectTree.isConnect(main.projectInfo.sServerName + "/" + main.projectInfo.sName)) {
				main.setEnabledMenu(false);
			} else {
				main.setEnabledMenu(true);
				if (main.projectInfo.isRemote
						&& main.pProject.projectTree.isConnect(main.projectInfo.sServerName + "/" + main.projectInfo.sName)) {
					main.setEnableDownload(true);
				} else {
					main.setEnableDownload(false);
				}

				// 사용자 오픈 프로젝트에 대한 스케줄 작업 산출물 열기 처리
				String sCurrentPath = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
				String sUserOpenPath = "Localhost/User Open";
				if (sCurrentPath.equals(sUserOpenPath)) {
					main.setEnableJobMenu(false);
				}

				// A .gz or .zip name, or an open zip entry, counts as compressed. Splitting is
				// offered only for files that are not compressed, not SW_LOG, and not filter,
				// split or report output.
				String sPath = main.sOpenFile;
				// OpenFile 압축 처리 보완으로 프로젝트 클릭시 처리 여부에 대한 체크 필요
				boolean isCompressed = (sPath.trim().endsWith("gz") || sPath.trim().endsWith("zip")
						|| (CommonData.getIntance().sZipFile != null && CommonData.getIntance().sZipFile.trim().endsWith("zip")));

				if (!CommonData.getIntance().isSplit && !CommonData.getIntance().isFilter && !CommonData.getIntance().isReport
						&& (main.projectInfo.iType != CommonData.SW_LOG) && !isCompressed) {
					main.setEnableSplitMenu(true);
				} else {
					main.setEnableSplitMenu(false);
				}
				main.setEnableMenuOpenFile();
			}
		}

		main.isShowReport = false;
	}
	
	private void P_PROGRESS_CANCEL(SendMessage message) {
	}

	/**
	 * Status 10 ends work and 11 cancels it, as in progressUpdate; any other status marks the
	 * progress dialog as shown, and the record's progress type then decides what happens.
	 */
	private void P_PROGRESS(SendMessage message) {
		if (message.iStatus == 10) {
			System.out
					.println("ProgressEvt.PROGRESS_END main.isShow : " + main.isShow + ", iType : " + message.iType);
			main.setVisibleProgressDialog(false);
			main.isShow = false;
			
			// Progress 완료시 디렉토리 열기 처리
			if (System.getProperty("os.name").startsWith("Windows")) {
				// 다운로드, 필터 작업만 디렉토리 열기
				int n;
				String sMsg;
				// Types 1 and 11 offer to open the save folder on Windows, with the conversion or
				// the download text.
				if (message.iType == 1 || message.iType == 11) {
					sMsg = "";
					if (message.iType == 1) {
						sMsg = Localization.getString(rb, "message.completed.filter.conversion") + " " + Localization.getString(rb, "message.open.directory");
					} else {
						sMsg = Localization.getString(rb, "message.completed.download")  + " " + Localization.getString(rb, "message.open.directory");
					}
					n = JOptionPane.showConfirmDialog(main,
							 sMsg,
							Localization.getString(rb, "dialog.title.info"), JOptionPane.OK_CANCEL_OPTION);
					if (n == JOptionPane.OK_OPTION) {
						System.out.println("파일 경로: " + message.sSaveFilePath);
						if (message.sSaveFilePath.indexOf("/") != -1) {
							message.sSaveFilePath = Inner_StringUtil.replaceString(message.sSaveFilePath, "/", File.separator);
						}
						try{
						    Process p = Runtime.getRuntime().exec(new String[] { "explorer.exe", message.sSaveFilePath });
						    p.waitFor();		
						}catch(IOException e){
							System.out.println("IOException : " + e.getMessage());
						}catch(InterruptedException e){
							System.out.println("InterruptedException : " + e.getMessage());
						}
					}
				} else {
					main.showMessage(Localization.getString(rb, "message.completed.work"));
				}
			} else {
				main.showMessage(Localization.getString(rb, "message.completed.work"));
			}

			// 다운로드시만 예외 처리
			if (message.iType == 2) {
				try {
					// Type 2 reloads the current project through the frame's current connection
					// with iType 2.
					String sName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
					main.clientThread.cTOsLoadProjectList(sName, 2);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			return;
		} else if (message.iStatus == 11) {
			System.out.println("ProgressEvt.PROGRESS_CANCEL");
			main.setVisibleProgressDialog(false);
			main.isShow = false;

			// A cancel removes the partial output named in sCancelFile when it exists.
			if (new File(message.sCancelFile).exists()) {
				new File(message.sCancelFile).delete();
				System.out.println("sCancleFile : " + message.sCancelFile);
			}

			main.showMessage(Localization.getString(rb, "message.cancel.work"));

			return;
		} else if (main != null) {
			main.isShow = true;
		}

		ProgressRecord rcdProgress = (ProgressRecord) message.objDefine1;

		switch (rcdProgress.iProgressType) {
		// Type 0 goes to the job wizard during a schedule, and to the frame otherwise, with the
		// record's KB flag.
		case 0:
			// 스케줄이면
			if (isPatternSchedule) {
				if (main.jobWizardDialog != null && main.jobWizardDialog.isVisible()) {
					main.jobWizardDialog.setProgressInfo(rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName,
							rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
				}
			} else {
				main.setProgressInfo(rcdProgress, rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName,
						rcdProgress.lTotalSize, rcdProgress.lCurrentSize, rcdProgress.isKB, true);
			}
			break;
		case 1:
			main.setProgressInfo(rcdProgress, rcdProgress.sOpenFileName, rcdProgress.lCurrent, rcdProgress.sSaveFileName,
					rcdProgress.lTotalSize, rcdProgress.lCurrentSize, rcdProgress.isKB, false);
			break;
		// Type 2 stores the file names and total and switches to data mode with split labels, so
		// the ints that follow on the socket move this bar.
		case 2:
			main.setProgressInfo(rcdProgress, rcdProgress.sOpenFileName, (int) rcdProgress.lCurrent, rcdProgress.sSaveFileName,
					rcdProgress.lTotalSize, rcdProgress.lCurrentSize, rcdProgress.isKB, false);

			// 필터링에 대한 COPY, cancel, SHOW 처리 셋팅 필요
			sOpenFileName = rcdProgress.sOpenFileName;
			sSaveFileName = rcdProgress.sSaveFileName;
			lMaxSize = rcdProgress.lTotalSize;
			iProcessSelected = DATA_TRANSFER;
			isIntegrity = false;
			isSplit = true;
			break;
		// Type 3 switches to data mode for the plain wait bar.
		case 3:
			main.setWaitProgressInfo(rcdProgress.lTotalSize, rcdProgress.lCurrentSize);

			lMaxSize = rcdProgress.lTotalSize;
			iProcessSelected = DATA_TRANSFER;
			isIntegrity = false;
			isSplit = false;
			break;
		// Type 4 reports the DB wizard's data collection per server, project and job.
		case 4: // DataCollecting time
			dbWizard.setProgressValue(rcdProgress.sServerName, rcdProgress.sProjectID, rcdProgress.sProjectName, rcdProgress.sJobName,
					rcdProgress.iJobKind, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
			break;
		// Type 403 is report export: label, names and total are set, and data mode follows as for
		// type 2.
		case 403: // 보고서 출력
			main.progressBarDlg.setLabel2(Localization.getString(rb, "label.total.count.of.report.export"));
			main.setProgressInfo(rcdProgress.sOpenFileName, (int) rcdProgress.lCurrentSize, rcdProgress.sSaveFileName,
					rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
			sOpenFileName = rcdProgress.sOpenFileName;
			sSaveFileName = rcdProgress.sSaveFileName;
			lMaxSize = rcdProgress.lTotalSize;
			iProcessSelected = DATA_TRANSFER;
			isIntegrity = false;
			isSplit = true;
			break;
		}
	}
	
	/**
	 * iType 6, which cTOsSaveProject passes after editing a project, leaves the CommonData handler
	 * as it is; the frame is always told.
	 */
	private void setProjectInfo(ProjectHandler projectHandler, int iType) {
		if (projectHandler != null) {
			if (iType != 6) {
				CommonData.getIntance().setProjectHandler(projectHandler);
			}
		}

		main.setProjectInfo(projectHandler, iType);
	}
	
	/**
	 * Loads a page of the project's log or of a report. Local files, local reports, filter output
	 * and split output are parsed on a worker thread here; anything else is asked from the server
	 * with P_DATA_LOAD. Both paths end in P_DATA_LOAD.
	 */
	public void cTOsLoadData(final ProjectHandler projectHandler, int iLogFlag) {
		try {
			// Object mode is forced, so the reply is read as a message.
			iProcessSelected = OBJECT_TRANSFER;
			// The frame's wait dialog is used unless a report page is loading or the loading
			// window is up; in that case a wait dialog over the report view is shown.
			if(!main.loadingWindow.isVisible() && !projectHandler.isFlag) {
				main.waitDialog.setText(WaitDialog.FILE_READ_MESSAGE);
				main.waitDialog.setWaitVisible(true);
			} else if(main.reportViewDialog != null) {
			    if (wait == null) wait = new WaitDialog(main.reportViewDialog , main);
			    wait.setCancel(false);
			    wait.setText(WaitDialog.FILE_LOAD_MESSAGE);
			    wait.setWaitVisible(true);
			}
			// Thread 실행시 변경될 변수를 만듦.
			boolean isReportRemote = true;
			String sName = "";
			// 101: 텍스트 로그 타입
			int iType = (CommonData.getIntance().isFilter?101:projectHandler.iType);
			String sReportOpenFileName = null;
			// While the report view is open, its format handler decides remoteness, DB url, text
			// type and file, and filter mode is turned off.
			if(main.reportViewDialog != null && main.reportViewDialog.isVisible()) {
				isReportRemote = main.reportViewDialog.rptFormatHandler.isRemote;
				sName = main.reportViewDialog.rptFormatHandler.sDBurl;
				iType = (main.reportViewDialog.rptFormatHandler.isText?101:projectHandler.iType);
				sReportOpenFileName = main.reportViewDialog.rptFormatHandler.sPath;
				CommonData.getIntance().isFilter = false;
			}
			// The page is read locally when the project or the report is not remote, or when
			// filter or split output is being viewed.
			if(!projectHandler.isRemote || !isReportRemote || CommonData.getIntance().isFilter || CommonData.getIntance().isSplit) {
			final String sDBName = sName;
			final int iTypes = iType;
			new Thread(new Runnable() {
				 
				public void run() {
					SendMessage message = new SendMessage();
					message.sName = sDBName;
					message.iLogType = iTypes;
					message.sKey = "one";
					message.lSize = main.lFileSize;
					if(projectHandler.isFlag) {
						message.sKey = "Report";
						message.isFlag = projectHandler.isFlag;
						//데이터 가져와서 파서컴포넌트에 전달하자...
						DbManager dbmanager = new DbManager();
						PreparedStatement pstmt = null;
						ResultSet result = null;
						try {
							System.out.println("[DataCommunication] sIndexKey " + projectHandler.sIndexKey);
							
							dbmanager.getConnection(message.sName);
							projectHandler.arIndex = new ArrayList<Long>();
							message.lMaxValue = projectHandler.lCountReport;
							System.out.println("	[DataCommunication] message.lMaxValue: " + message.lMaxValue);
							// A negative start means the last page: with 1000 report lines and a
							// page of 100, the start becomes 900.
							if (projectHandler.lStartReportLine < 0) {
								projectHandler.lStartReportLine = (int)(message.lMaxValue - projectHandler.lEndReportLine );
							}							
							// A start at or past the total, or a total of 0, shows a message and
							// ends the task without loading.
							if(message.lMaxValue <= projectHandler.lStartReportLine) {
								nodata(projectHandler, message.sName, Localization.getString(rb, "message.over.line"));
								return;
							} 
							if(message.lMaxValue==0) {
								nodata(projectHandler, message.sName, "최대값 0. ");
								return;
							}
							
							// Fetches the file positions for this page from placetable for the
							// index key. They fill arIndex, which readIndexing uses to seek.
							String sSQL = " select limit " + projectHandler.lStartReportLine + " " + projectHandler.lEndReportLine + " place from placetable where keywd = ? ";
							pstmt = dbmanager.getPreparedStatement(sSQL);
							pstmt.setString(1, projectHandler.sIndexKey);
							result = dbmanager.excute(pstmt);
							long lPalce = 0L;
							while(result.next()) {
								lPalce = result.getLong("place");
								projectHandler.arIndex.add(new Long(lPalce));
							}
							if(projectHandler.arIndex.isEmpty()) {
								nodata(projectHandler, message.sName, Localization.getString(rb, "message.not.read.data.not.existed.index.file"));
							}
						}catch (Exception ex) {
							ex.printStackTrace();
							nodata(projectHandler, message.sName, Localization.getString(rb, "message.not.read.data.not.existed.index.file"));
							return;
						} finally {
							// Result, statement and connection are closed whether the query worked
							// or not.
							dbmanager.closeConnection(result, pstmt, null);
							dbmanager.closeConnection();
							dbmanager = null;
						}
					}
					ParserHandler parser = getParser(message.iLogType, projectHandler.iFormat);
					try {
						// Report pages are read by the index positions after earlier data is
						// cleared; log pages are read by the project's line range.
						if(message.isFlag) {
							parser.removeData();
							parser.readIndexing(projectHandler, -1L, -1);
						} else {
							parser.read(projectHandler);
						}
					}catch(Exception ex) {
						System.err.println("[DataCommunicaton][cTOsDataLoad] : " + ex.getMessage());
						ex.printStackTrace();
					}
					// message를 셋팅
					if(message.isFlag) {
						projectHandler.sOldIndexKey = projectHandler.sIndexKey;
						projectHandler.sOldIndexId = projectHandler.sIndexId;
						message.lStartLine = projectHandler.lStartReportLine;
						message.iEndLine = projectHandler.lEndReportLine;
						projectHandler.isFlag = true;
						CommonData.getIntance().isReport = true;
					} else {
						message.lStartLine = projectHandler.sLine;
						message.iEndLine = projectHandler.eLine;
						message.lSize = parser.getReadFileSize();
					}
					message.isLineOver = parser.isLineOver();
					message.isError = parser.isParsingError();
					message.iErrorType = parser.getErrorType();
					message.arData = parser.getData();
					message.arSrcData = parser.getSrcData();
					message.isReadLastPage = parser.isReadLastPage();
					message.isStop = parser.isStop();
					// The filled message goes to P_DATA_LOAD on this worker thread, not on the
					// event thread.
					P_DATA_LOAD(message);
				}
				// Stops the load: the report flag stays set only while the report view is visible,
				// the wait dialogs close and the message appears over the report view.
				private void nodata(ProjectHandler handler, String indexPath, String sMessage){
					handler.isFlag = (main.reportViewDialog != null && main.reportViewDialog.isVisible());
					
					if(wait != null){
						wait.setWaitVisible(false);
						wait = null;
					}
					main.waitDialog.setWaitVisible(false);
					
				        main.reportViewDialog.showMessage(sMessage);
				}
			}).start();
			} else {
				// Remote request: report pages send their count, range, DB url and log type, and
				// log pages their line range and type. iLogFlag goes in iStatus.
				SendMessage message = new SendMessage();
				message.iProtocol = Protocol.P_DATA_LOAD;
				message.sKey = "one";
				if(projectHandler.isFlag) {
					message.isFlag = projectHandler.isFlag;
					message.sKey = "Report";
					message.lMaxValue = projectHandler.lCountReport;
					message.lStartLine = projectHandler.lStartReportLine;
					message.iEndLine = projectHandler.lEndReportLine;					
					message.sName = sName;
					message.iLogType = iType;
					projectHandler.sReportOpenFileName = sReportOpenFileName;
				} else {
					message.lStartLine = projectHandler.sLine;
					message.iEndLine = projectHandler.eLine;
					message.iLogType = projectHandler.iType;
				}
				message.lSize = main.lFileSize;
				message.projectHandler = projectHandler;
				message.iStatus = iLogFlag;
				message.isLineOver = false;
				message.isError = false;
				sendMessageToServer(message);
			}
		} catch(Exception ex) { ex.printStackTrace(); }
	}
	
	/**
	 * Makes sName the current project: the frame switches to its connection and handler. For a
	 * connected project the format handler is cloned, the format is re-read from the XML file only
	 * to take its filter and report pattern maps into the clone, and the clone is kept.
	 */
	public void cTOsChangeProject(String sName, int iType) {
		main.clientThread = main.mapClient.get(sName);
		main.projectInfo = main.hmProject.get(sName);
		setProjectInfo(main.projectInfo, iType);
		if(main.projectInfo != null && main.projectInfo.isConnect) {
			main.pProject.changeMenuVisible(main.projectInfo.isRemote);
			LogFormatHandler logHandlerTemp = (LogFormatHandler)main.projectInfo.logHandler.clone();
			main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find( main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName);
			logHandlerTemp.mapFilterPattern = main.projectInfo.logHandler.mapFilterPattern;
			logHandlerTemp.mapReportPattern = main.projectInfo.logHandler.mapReportPattern;
			main.projectInfo.logHandler = logHandlerTemp;
			main.hmProject.put((main.projectInfo.sServerName+"/"+main.projectInfo.sName), main.projectInfo);
			main.pPattern.createTree(main.projectInfo);
			main.pPattern.iSelectedIndex = FilterPanel.FILTER_PATTERN_TAB;
			// A connection that is not logged in yet is started here.
			if(!main.clientThread.isFlag) {
				main.clientThread.startClient(main.projectInfo.sServerIp, main.projectInfo.iPort);
			}
			if(main.projectInfo.isRemote && main.projectInfo.isConnect) {
				main.setEnableDownload(true);
			} else {
				main.setEnableDownload(false);
			}
			main.setEnableFileConversion();
			if(main.isShowMessagePanel) {
				main.hideMessagePanel();
			}
			if(main.pFindMessage != null) {
				main.pFindMessage.reLoadColumns();
			}
		} else {
			main.setEnableDownload(false);
			main.pProject.changeMenuVisible(false);
		}
		// A project not yet visible is reloaded, so its connection and trees come up.
		if(main.projectInfo != null && !main.projectInfo.isVisible) {
			cTOsLoadProjectList(sName, CommonData.REFRESH);
		}
	}
	
	/**
	 * Reads a local preview with the parser for the type and format; on an exception the preview
	 * is an empty Vector. A copy of the rows always goes to CommonData.vcPreview.
	 */
	public PreviewDataHandler loadPreviewData(String sPath, int iType, int iFormat, int iVersion, String sEncoding, int iMergeLineCount) {
		PreviewDataHandler previewDataHandler = new PreviewDataHandler();
		ParserHandler parserHandler = getParser(iType, iFormat);
		try {
			previewDataHandler.vcPreview = parserHandler.readPreviewData(sPath, iVersion, sEncoding, iMergeLineCount);
			previewDataHandler.isAscii = parserHandler.isAscii();
			previewDataHandler.sZipFileName = parserHandler.getPreviewZipFileName();
			previewDataHandler.isEmpty = parserHandler.isParsingError();
			previewDataHandler.iErrorType = parserHandler.getErrorType();
		} catch(Exception ex) {
			System.out.println("[DataCommunication][loadPreviewData()] : " + ex.getMessage());
			ex.printStackTrace();
			previewDataHandler.vcPreview = new Vector<>();
			previewDataHandler.isAscii = parserHandler.isAscii();
		}
		CommonData.getIntance().vcPreview = (Vector)previewDataHandler.vcPreview.clone();
		return previewDataHandler;
	}
	
	/**
	 * Picks the parser for a type, first rewriting backslashes to / in the open file path and the
	 * filter save path. These are shared fields, so callers see the rewritten values.
	 */
	private ParserHandler getParser(int iType, int iFormat) {
		ParserHandler parserHandler = null;
		if(CommonData.getIntance().sOpenFile.indexOf("\\") != -1) {
			CommonData.getIntance().sOpenFile = CommonData.replaceChar(CommonData.getIntance().sOpenFile, "\\", "/");
		}
		if(main.projectInfo != null && main.projectInfo.sFilterSavePath.indexOf("\\") != -1) {
			main.projectInfo.sFilterSavePath = CommonData.replaceChar(main.projectInfo.sFilterSavePath, "\\", "/");
		}
		boolean isText = false;
		// The open file counts as filter output, read with the text parser, when filter mode is
		// on, the project dialog is hidden, the path lies under the filter save path, and
		// vcFilterFile is empty or lists it; save path C:/out/filter and open file
		// C:/out/filter/G/N/a.log match.
		if(CommonData.getIntance().isFilter && (main.projectDialog == null || (!main.projectDialog.isVisible())) 
				&& CommonData.getIntance().sOpenFile.indexOf(main.projectInfo.sFilterSavePath) != -1) {
			if(vcFilterFile == null || vcFilterFile.isEmpty() || vcFilterFile.contains(CommonData.getIntance().sOpenFile)) {
			    isText = true;
			}
		}
		// 101: 텍스트 로그, 그 외 나열된 타입: 바이너리 로그
		if(isText || iType == CommonData.TEXT_LOG) {
			// Text output or TEXT_LOG gets the text parser, the listed binary types get a binary
			// parser, and any other type leaves the result null.
			parserHandler = (ParserHandler)LogParserFactory.openText();
		} else if( (iType == CommonData.NXG_LOG) || 
				(iType == CommonData.NXG_IPS_LOG) ||
				(iType == CommonData.NXG_RESOURCE_LOG) || 
				(iType == CommonData.SW_LOG) || 
				(iType == CommonData.WTMP_LOG) || 
				(iType == CommonData.WIN_LOG)) {
			parserHandler = 
				(ParserHandler)LogParserFactory.openBinary(iType);
			// Choosing a binary parser clears vcFilterFile, so the next call starts without a
			// selection.
			if(vcFilterFile != null) vcFilterFile.clear();
		}
		return parserHandler;
	}
	/**
	 * Adds a project to the frame: createClientThread registers it, and the tree and combo are
	 * then rebuilt from the project keys read after that.
	 */
	public void cTOsAppendProject(ProjectHandler projectHandler, int iType) {
		try {
			main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
			Object[] objProjects = main.hmProject.keySet().toArray();
			main.createClientThread(projectHandler);
			objProjects = main.hmProject.keySet().toArray();
			main.pProject.createTree(main.hmProject, (projectHandler.sServerName+"/"+projectHandler.sName));
			main.pProject.comboBoxUpdate((projectHandler.sServerName+"/"+projectHandler.sName), objProjects, iType);
			main.waitDialog.setWaitVisible(false);
			main.waitDialog.setCancel(false);
			//project의 로그 파일 목록이 비어 있으면 메시지 창 표시
			if(main.hmProject.get(main.projectInfo.sServerName+"/"+main.projectInfo.sName).mapLogFile.size() == 0) {
				// Warns when the current project's log file map is empty.
				main.showMessage(Localization.getString(rb, "message.not.existed.in.file.list"));
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Saves the project from the project dialog. An edit updates the XML file under the old name
	 * and may rename folders and tree nodes; a new project is appended with a fresh id after its
	 * output folders are cleared.
	 */
	public void cTOsSaveProject(ProjectHandler projectHandler) {
		try {
			handler = projectHandler;
			int iType = -1;
			if(!main.projectDialog.isNewProject) {
				// iType 6 marks an edit. The old keys leave hmProject and mapClient, and the
				// cached table under sKey plus the old key, with the file name added for User
				// Open, is dropped.
				iType = 6;
				ProjectListXmlParser.getInstance().modifyProjectXml(handler.sOldName, handler);
				if(main.hmProject.containsKey(handler.sOldServerName+"/"+handler.sOldName)) {
					main.hmProject.remove((handler.sOldServerName+"/"+handler.sOldName));
					main.mapClient.remove((handler.sOldServerName+"/"+handler.sOldName));
				}
				String sKey = CommonData.getIntance().sKey;
				String sName = (handler.sOldServerName+"/"+handler.sOldName);
				if(((handler.sOldServerName+"/"+handler.sName).equals("Localhost/User Open"))) {
					sName = sName + handler.sOpenFile;
				}
				if(CreateTable.mapTableModel.containsKey((sKey+sName))) {
					CreateTable.mapTableModel.remove((sKey+sName));
					CreateTable.mapTable.remove((sKey+sName));
				}
			} else {
				// New project: the id is lq followed by the current time in milliseconds, and any
				// files already under its filter, report, split and result paths for that server
				// and name are deleted, so it starts empty.
				iType = 4;
				handler.sUniqueID = ("lq"+new Date().getTime());
				ProjectListXmlParser.getInstance().appendProjectXml(handler);
				String filterPath = handler.sFilterSavePath + "/" + handler.sServerName + "/" + handler.sName;
				CommonUtil.allFileDelete(filterPath);
				String reportPath = handler.sReportSavePath + "/" + handler.sServerName + "/" + handler.sName;
				CommonUtil.allFileDelete(reportPath);
		        String splitPath = handler.sSplitSavePath+"/" +handler.sServerName+"/"+handler.sName;
		        CommonUtil.allFileDelete(splitPath);	
		        String resultPath = System.getProperty("user.dir")+"/result/"+handler.sServerName+"/"+handler.sName;
		        CommonUtil.allFileDelete(resultPath);
				// The handler is read back from the XML file and marked connected and visible.
				handler = ProjectListXmlParser.getInstance().find(handler.sServerName, handler.sName);
				handler.isConnect = true;
				handler.isVisible = true;
			}
			main.hmProject.put((handler.sServerName+"/"+handler.sName), handler);
			if(!main.projectDialog.isNewProject) {
				// Three exclusive cases: the server and project names both changed, only the
				// server name changed, or only the project name changed.
				boolean isChangeGroupNProjectName = false;
				boolean isChangeGroupName = false;
				boolean isChangeProjectName = false;
				if(!handler.sOldServerName.trim().equals(handler.sServerName.trim()) &&
						!handler.sOldName.trim().equals(handler.sName.trim())) {
					isChangeGroupNProjectName = true;
				} 
				if(!handler.sOldServerName.trim().equals(handler.sServerName.trim()) &&
						handler.sOldName.trim().equals(handler.sName.trim())) {
					isChangeGroupName = true;
				} 
				if(handler.sOldServerName.trim().equals(handler.sServerName.trim()) &&
						!handler.sOldName.trim().equals(handler.sName.trim())) {
					isChangeProjectName = true;
				} 
				boolean isChange = false;
				// isChange is true when the edited project is the one currently shown, compared by
				// the old names.
				if(main.projectInfo != null && main.projectInfo.sOldServerName.equals(handler.sOldServerName) && main.projectInfo.sName.equals(handler.sOldName)) {
					isChange = true;
				}
				// Nothing renamed: only the current handler is replaced, and only when it is this
				// project.
				if(handler.sOldServerName.trim().equals(handler.sServerName.trim()) &&
						handler.sOldName.trim().equals(handler.sName.trim())) {
					if(main.projectInfo != null && main.projectInfo.sServerName.equals(handler.sServerName) && main.projectInfo.sName.equals(handler.sName)){
						handler.sOldName = handler.sName;
						main.projectInfo = handler;
					}
				} else {
					// Renamed: the jobs are updated, a server rename moves server nodes and save
					// paths, the combo is rebuilt from all keys, and a project rename renames its
					// nodes and folders.
					main.editJob(isChangeGroupName, isChangeProjectName, handler);
					if(isChangeGroupNProjectName || isChangeGroupName) {
						main.pProject.modifyServerNodeName(handler.sOldServerName, handler.sServerName);
						main.projectDialog.changeServerSavePath(handler);
						main.pProject.patternResultFileRename(handler);
						main.projectDialog.changeLogcenterName();
					}
					System.out.println("comboBoxUpdate : " + main.projectInfo.sServerName+"/"+main.projectInfo.sName);
					Object[] oProjects = null;
					Iterator iter = main.hmProject.keySet().iterator(); 
					List<String> arProject = new ArrayList<String>();
					while(iter.hasNext()) {
						tmpHandler = main.hmProject.get(iter.next());
						arProject.add((tmpHandler.sServerName+"/"+tmpHandler.sName));
					}
					oProjects = arProject.toArray();
					main.pProject.comboBoxUpdate((main.projectInfo.sServerName+"/"+main.projectInfo.sName), oProjects, CommonData.REFRESH);
					System.out.println("comboBoxUpdate : " + main.projectInfo.sServerName+"/"+main.projectInfo.sName);
					if(isChangeGroupNProjectName || isChangeProjectName) {
						editProjectName(handler, isChange);
						changeSavePath(handler);
						main.pProject.patternResultFileRename(handler);
					}
					// The old names take the new values, so later edits compare against the
					// current names.
					if(main.projectInfo != null 
							&& main.projectInfo.sOldServerName.equals(handler.sOldServerName) 
							&& main.projectInfo.sName.equals(handler.sOldName)) {
						handler.sOldServerName = handler.sServerName;
						handler.sOldName = handler.sName;
						main.projectInfo = handler;
					} else {
						handler.sOldServerName = handler.sServerName;
						handler.sOldName = handler.sName;
					}
				}
				//로그 리스트 변경
				cTOsLoadProjectList((handler.sServerName+"/"+handler.sName), 6);
			} else {
				// New project: it takes a copy of the current preview rows, joins the tree and
				// becomes the frame's project.
				handler.vcPreview = (Vector)CommonData.getIntance().vcPreview.clone();
				//project의 tree 생성, combo box 갱신
				cTOsAppendProject(handler, iType);
				handler = main.hmProject.get((handler.sServerName+"/"+handler.sName));
				main.setProjectInfo(handler, -1);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	private void editProjectName(ProjectHandler projectHandler, boolean isOtherTreeChange) {
		main.pProject.modifyNodeName(projectHandler, isOtherTreeChange);
	}
	



	/**
	 * Renames each of the five output folders from the old project name to the new one under the
	 * same server name, so out/filter/S/old becomes out/filter/S/new; missing folders are skipped.
	 */
	private void changeSavePath(ProjectHandler projectHandler) {		
		String [] sSavePaths = {projectHandler.sFilterSavePath, projectHandler.sSplitSavePath, projectHandler.sConverterSavePath, projectHandler.sReportSavePath, projectHandler.sDownloadSavePath};				
		String sPath = "";

		for(int i=0; i<sSavePaths.length; i++){
			sPath = sSavePaths[i];
			File fOldFile = new File(sPath + "/" + projectHandler.sServerName + "/" + projectHandler.sOldName);	    	

			if(fOldFile.exists()){
				boolean isSuccess = fOldFile.renameTo(new File(sPath + "/" + projectHandler.sServerName + "/" + projectHandler.sName));
				System.err.println(">>>> Project >> isSuccess : " + isSuccess);			
			}
		}		
	}
	

	/**
	 * 파일을 로컬에서 삭제하거나 서버에 삭제를 요청한다.
	 * @param sProjectName
	 * @param sFile
	 * @param isRemote
	 */
	public void cTOsDeleteFile(String sProjectName, String sFile, boolean isRemote) {
		try {
			System.out.println("Delete File : " + sFile);
			// Local files are deleted here, and remote ones by asking the server with
			// P_DELETE_FILE.
			if(!isRemote) {
				new File(sFile).delete();				
			}
			else {
				SendMessage message = new SendMessage();
				message.iProtocol = Protocol.P_DELETE_FILE;
				message.sName = sProjectName;
				message.sPath=sFile;
				sendMessageToServer(message);
			}			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}	
	}

	/**
	 * 리포트 인덱스 파일을 로컬에서 삭제하거나 서버에 삭제를 요청한다.
	 * @param isRemote
	 * @param sId
	 */	
	public void cTOsDeleteReportIndexFile(boolean isRemote, String sId) {
		System.out.println(
				"[" + this.getClass() + "]" +
				"[cTOsDeleteReportIndexFile] : " + sId		
		);				
		try {
			// Local: every file in the parent folder whose name starts with the index name and a
			// dot is deleted, so for sId .../DB/r1 that is r1.* in DB.
			if(!isRemote) {				
				String sDBFileName = "";
				File fRoot  = new File(sId);
				sDBFileName = fRoot.getName() + ".";
				File fDB = fRoot.getParentFile();

				File[] files = fDB.listFiles();
				if(files != null){
					for(int i=0; i<files.length; i++){
						if(files[i].getName().startsWith(sDBFileName)) {
							files[i].delete();
						}
					}
				}
				
				//Data file이 있는 경로를 역으로 찾아서 조건에 맞게 delete한다.
				if(fDB.delete()){
					// Then the folder and up to two parents are removed, each only if the one
					// below was. File.delete fails on a folder that is not empty, so the chain
					// stops at the first folder that still has content.
					if(fDB.getParentFile().delete()){
						fDB.getParentFile().getParentFile().delete();
					}
					
				}
				
			} 
			else {
				SendMessage message = new SendMessage();
				message.iProtocol = Protocol.P_DELETE_INDEX_FILE;
				message.sKey = sId;
				sendMessageToServer(message);					
			}				
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}				
	}
	

	/**
	 * Runs or saves a filter. With isSave false, filtering runs on the server, whose reply comes
	 * back as P_FILTER_ADVANCE, or in a local thread that calls P_FILTER_ADVANCE itself; with
	 * isSave true only the format and the pattern tree are refreshed.
	 */
	public void cTOsAdvanceFilter(final FilterHandler  filterHandler, final String sFileTargetKind) {			
		setIsPatternSchedule("cTOsAdvanceFilter ", filterHandler.isPatternSchedule);

		String sIp = "";
		try {
			// InetAddress.toString gives the form name/address; the server IP is searched for in
			// this string below.
			sIp = InetAddress.getLocalHost().toString();
		} catch(NullPointerException e) {
			System.out.println(" [DataCommunication-C]" + e.getMessage());	
			
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
	 	final String sLocalHost=sIp;
		
		
		
		if(!filterHandler.isSave) {

			main.isShow = true;
			boolean isRemote = false;

			if (filterHandler.isRemote && !filterHandler.projectHandler.sServerIp.trim().equals("127.0.0.1") && sLocalHost.indexOf(filterHandler.projectHandler.sServerIp.trim()) == -1) {
				isRemote = true;
			}

			if(!isPatternSchedule) {				
				// Filtering filter output, meaning the open filter file or files checked in the
				// filter tree, always runs locally and as text.
				if(filterHandler.vcFile.contains(CommonData.getIntance().sOpenFile) && CommonData.getIntance().isFilter) {
					filterHandler.isText = true;								
					filterHandler.isRemote = false;					
				}
		
				
				else if (main.pProject.filterTree.isFilterFileCheck()){				
					filterHandler.isText = true;								
					filterHandler.isRemote = false;
				}
				
				//ProgressBarDialog에서 사용 하기 위해. 
				main.progressBarDlg.setIsRemote(filterHandler.isRemote);
			}

			// Sent to the server when it is really remote, or whenever a schedule runs; the send
			// happens off the caller's thread.
			if(filterHandler.isRemote && (isRemote || isPatternSchedule)) {  				
				new Thread(new Runnable() {
					public void run() {					
						try {
							SendMessage message = new SendMessage();
							message.iProtocol = Protocol.P_FILTER_ADVANCE;						
							message.objDefine1 = filterHandler;
							message.sName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
							message.sServerIp = main.projectInfo.sServerIp;
							message.sPath = CommonData.getIntance().sOpenFile;
							sendMessageToServer(message);	
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}				
				}).start();
			}			
			else {				
				new Thread(new Runnable() {
					public void run() {						
						SendMessage msg = new SendMessage();
						msg.objDefine1 = filterHandler;
						int iType;
						ParserHandler parser;

						try {							
							// The output path is fixed by getFilterSavePath before parsing starts.
							msg.sPath = getFilterSavePath(filterHandler);

							//파서 생성 후 vcFilterFile을 비워야 하는지 여부
							boolean isTemp = false;

							// The text type is used for text filters and for scheduled runs over
							// filter logs; otherwise the project's own type is used.
							if((filterHandler.isPatternSchedule && sFileTargetKind.equals("Filter Logs")) || filterHandler.isText) {
								iType = 101;
							}							
							else {								
								iType = filterHandler.projectHandler.iType;									

								if(filterHandler.isPatternSchedule) {

									if(vcFilterFile == null) {
										vcFilterFile = new Vector();
									}									
									// Adding any element makes the list non-empty, and a Boolean
									// never equals the open file path, so getParser cannot pick
									// the text parser for this call; the element is removed right
									// after.
									vcFilterFile.add(filterHandler.isPatternSchedule);
									isTemp = true;									
								}
							}

							parser = getParser(iType ,filterHandler.projectHandler.iFormat);


							//파서 생성 후 vcFilterFile을 비워줌.
							if(isTemp) {
								vcFilterFile.removeAllElements();
							}				

							// Removing first keeps this listener from being registered twice on a
							// parser that already holds it.
							parser.removeProgressListener(DataCommunication.this);					
							parser.addProgressListener(DataCommunication.this);

							parser.setServerIp(sLocalHost);				
							// Filtering runs on this thread; the results are then read back from
							// the parser.
							parser.filter(filterHandler);

							msg.isStop = parser.isStop();
							msg.iLine = parser.getFilterLine();

							msg.isResultView = parser.isResultView();

							Vector<String> vcFiles = null;
							if(parser.getFilterFiles() != null) {
								vcFiles = (Vector)parser.getFilterFiles().clone();
							}
							msg.vcFile = new Vector();

							// In overwrite mode the output went to a temporary path. Each file is
							// copied to savePath/group/name/file, replacing one already there, and
							// the temporary file is deleted; a single result becomes msg.sPath.
							if(filterHandler.isOverwrite){
								if(vcFiles != null && !vcFiles.isEmpty()){
									String sOriginalPath = "";											

									File fileRead = null;
									File fileWrite = null;
									String sFilterPath = "";
									for(int i=0; i < vcFiles.size();i++){
										fileRead = new File(vcFiles.get(i));													

										//원본 파일이 저장될 경로											
										if(filterHandler.sSavePath.endsWith("/")){
											sOriginalPath = filterHandler.sSavePath;
										} 
										else {
											sOriginalPath = filterHandler.sSavePath + "/"; 
										}
										sOriginalPath = sOriginalPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + fileRead.getName();

										//원본파일의 저장경로를 저장해 놓음.
										msg.vcFile.add(sOriginalPath);

										fileWrite = new File(sOriginalPath);

										//원본파일 overwrite																								
										if(fileWrite.exists()) {
											fileWrite.delete();
											fileWrite = new File(sOriginalPath);
										}
										else {
											new File(fileWrite.getParent()).mkdirs();
										}

										if(vcFiles.size() == 1){
											msg.sPath = sOriginalPath;
										}

										//원본파일 copy
										CommonData.copyFile(fileRead, fileWrite);

										if(sFilterPath.equals("")){
											sFilterPath = fileRead.getParent(); 
										}

										fileRead.delete();

									}


									// If the temporary folder path contains tmp, the folder two
									// levels above it is deleted, so files in .../tmp/G/N remove
									// .../tmp.
									if(!sFilterPath.equals("") && sFilterPath.indexOf("tmp")!=-1){										
										File f = new File(sFilterPath);
										f = new File(new File(f.getParent()).getParent());													
										if(f.isDirectory()) deleteAllFile(f.getAbsolutePath());
									}

								}
							}
							else {							
								// Otherwise the output stays where it was written, and a single
								// file gets its display path under savePath/group/name.
								if(vcFiles.size() == 1){
									msg.sPath = filterHandler.sSavePath + (filterHandler.sSavePath.endsWith("/") ? "" : "/") + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File(vcFiles.get(0).toString()).getName();
								}
								msg.vcFile.addAll(vcFiles);
							}
						} 
						catch (Exception ex){
							ex.printStackTrace(); 
							System.out.println("[DataCommunication][P_FILTER_ADVANCE()] : " + ex.getMessage());
						}

						// Called even after an exception, with whatever msg holds by then, so the
						// dialogs still close.
						P_FILTER_ADVANCE(msg);							
					}
				}).start();	
			}

		} 
		else { 
			// On save no filtering runs. The project's log format is reloaded, and the pattern tab
			// is refreshed for this filter group. A non-fixed format's file gives no column width, so the
			// project's own is kept.
			ProjectHandler projectHandlerTemp = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
			Vector<Integer> vcColWidth = projectHandlerTemp.logHandler.vcColWidth;
			projectHandlerTemp.logHandler = LogFormatXmlParser.getInstance().find(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName);
			if (projectHandlerTemp.logHandler.vcColWidth.isEmpty()) projectHandlerTemp.logHandler.vcColWidth = vcColWidth;

			// Predefined format with iId 100: names, patterns, types and widths are rebuilt from
			// the preview with the standard format.
			if(projectHandlerTemp.logHandler.iId == 100){
				LogFormatHandler logHandler = main.getStandardFormat(projectHandlerTemp.logHandler, projectHandlerTemp.vcPreview);										

				projectHandlerTemp.logHandler.vcColName = logHandler.vcColName;
				projectHandlerTemp.logHandler.vcColPattern = logHandler.vcColPattern;
				projectHandlerTemp.logHandler.vcColType = logHandler.vcColType;
				projectHandlerTemp.logHandler.vcColWidth = logHandler.vcColWidth;
			}

			main.projectInfo.logHandler = projectHandlerTemp.logHandler;					
			main.hmProject.put(projectHandlerTemp.sServerName + "/" + projectHandlerTemp.sName, projectHandlerTemp);	
			
			main.pPattern.setSelectTabIndex(FilterPanel.FILTER_PATTERN_TAB);	
			main.pPattern.treeReload(projectHandlerTemp, filterHandler.getFilterGroupID());
		}
	}


	/**
	 * 필터 결과를 저장할 파일 경로를 만든다.
	 * @return 저장 경로
	 */
	private String getFilterSavePath(FilterHandler filterHandler) {
		// Builds the filter output path. Overwrite mode writes under user.dir plus the temp path,
		// otherwise under the save path, and both add group and filter name. Without a save name
		// the first input file's name is used, with its extension made .log; with one, that name
		// plus .log. user.dir /home/u, temp path /tmp, group G, filter N and input /logs/app.txt
		// give /home/u/tmp/G/N/app.log.
		String sPath = "";

		if(filterHandler.isOverwrite){
			if(filterHandler.sSaveFileName.equals("")){									

				if(filterHandler.sTempPath.endsWith("/")) {
					sPath = System.getProperty("user.dir") + filterHandler.sTempPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File(filterHandler.vcFile.get(0)).getName();
				}
				else {
					sPath = System.getProperty("user.dir") + filterHandler.sTempPath + "/" +   filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File(filterHandler.vcFile.get(0)).getName();
				}

				// A .gz name loses its last extension first, so access.log.gz becomes access.log
				// and then keeps .log.
				if(sPath.lastIndexOf(".") != -1){

					if(sPath.lastIndexOf(".gz") != -1) 
						sPath = sPath.substring(0, sPath.lastIndexOf(".")); 

					// For example app.txt becomes app.log, and a.json becomes a.json.log.
					String sTemp = sPath.substring(sPath.lastIndexOf(".") + 1);

					//확장자 명이 세자릿수이면 log를 붙이지 않고 세자릿수가 아니라면 .log를 붙여준다. 이때 확장자명을 .log로 변경해 준다.
					if(sTemp.length() == 3)
						sPath = sPath.substring(0, sPath.lastIndexOf(".")) + ".log";
					else
						sPath = sPath + ".log";
				}
				else {
					sPath = sPath + ".log";
				}																										
			}
			else
			{	
				if(filterHandler.sTempPath.endsWith("/")) {
					sPath = System.getProperty("user.dir") + filterHandler.sTempPath;
				}
				else {
					sPath = System.getProperty("user.dir") + filterHandler.sTempPath + "/";
				}

				sPath = sPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + filterHandler.sSaveFileName + ".log";
			}
		}
		else 
		{
			if(filterHandler.sSaveFileName.equals("")){							
				if(filterHandler.sSavePath.endsWith("/")){
					sPath = filterHandler.sSavePath;
				}
				else { 
					sPath =  filterHandler.sSavePath + "/"; 
				}

				sPath = sPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File(filterHandler.vcFile.get(0)).getName();								

				if(sPath.lastIndexOf(".") != -1){

					if(sPath.lastIndexOf(".gz") != -1) 
						sPath = sPath.substring(0, sPath.lastIndexOf(".")); 

					String sTemp = sPath.substring(sPath.lastIndexOf(".") + 1);

					//확장자 명이 세자릿수이면 log를 붙이지 않고 세자릿수가 아니라면 .log를 붙여준다. 이때 확장자명을 .log로 변경해 준다.
					if(sTemp.length() == 3)
						sPath = sPath.substring(0, sPath.lastIndexOf(".")) + ".log";
					else
						sPath = sPath + ".log";
				}
				else{
					sPath = sPath + ".log";
				}

			}
			else 
			{
				if(filterHandler.sSavePath.endsWith("/")){
					sPath = filterHandler.sSavePath;
				} 
				else { 
					sPath =  filterHandler.sSavePath + "/"; 
				}

				sPath = sPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + filterHandler.sSaveFileName + ".log";																								
			}
		}


		//해당 파일을 저장할 경로가 없을 경우 파일경로 생성
		if(!new File(new File(sPath).getParent()).exists()) new File(new File(sPath).getParent()).mkdirs();


		//해당파일이 존재할 경우								
		boolean isExist = new File(sPath).exists();
		// An existing file is avoided with a name from CommonUtil.increaseFilenm only when
		// overwriting is off.
		if(!filterHandler.isOverwrite && isExist) {
			sPath = CommonUtil.increaseFilenm(new File(sPath).getAbsolutePath());										
		}

		// A path with neither a drive letter at its second character nor a leading / is prefixed
		// with /, so data/x.log becomes /data/x.log.
		if (!sPath.equals(".") && sPath.charAt(1)!= ':'  && !sPath.startsWith("/")) 
			sPath = "/" + sPath;

		return sPath;
	}

	/**
	 * Deletes a folder tree depth first: files, then each subfolder, then the folder itself.
	 */
	public void deleteAllFile(String sFilePath) {    	
		if(!new File(sFilePath).exists()) {
			return;
		}

		File[] files = new File(sFilePath).listFiles();

		for(int i=0; i < files.length; i++) {
			if(files[i].isFile())files[i].delete();
			else deleteAllFile(files[i].getPath());
		}    

		new File(sFilePath).delete();   	 
	}

	/**
	 * Removes empty folders upward from the folder of sFilePath, stopping at a folder named filter
	 * or at the first one with content. For .../filter/G/N/out.log with N and G empty, N and then
	 * G are deleted, and filter remains.
	 */
	private void deleteAllFilterDir(String sFilePath) {

		File filePatternName = new File(new File(sFilePath).getParent());
		File[] files = filePatternName.listFiles();

		while(filePatternName.isDirectory() && !filePatternName.getName().equals("filter")) {
			files = filePatternName.listFiles();

			if(files == null || files.length == 0){
				filePatternName.delete();					
				deleteAllFilterDir(filePatternName.getAbsolutePath());
			}
			else break;

		}

	}

	public void cTOsDeleteProject(String sName) {
		try {
			// The key splits at its first /, so Srv/Proj gives server Srv and project Proj.
			String sExcute = sName.substring(0, sName.indexOf("/"));
			String sProject = sName.substring(sName.indexOf("/") + 1);

			ProjectListXmlParser.getInstance().deleteProject(sName);

			// The cached table for this project under the current sKey is dropped along with the
			// project.
			if(CreateTable.mapTableModel.containsKey(CommonData.getIntance().sKey + sName)) {
				CreateTable.mapTableModel.remove(CommonData.getIntance().sKey + sName);
				CreateTable.mapTable.remove(CommonData.getIntance().sKey + sName);			
			}			

			main.mapClient.remove(sName);
			main.hmProject.remove(sName);	      
			//콤보 이외 프로젝트 Tree의 정보를 삭제한다.
			main.pProject.deleteNode(sName);

			//삭제된 프로젝트가 현재 기준정보의 프로젝트일 경우
			if(main.projectInfo != null && main.projectInfo.sName.equals(sProject) && main.projectInfo.sServerName.equals(sExcute)) {
				//콤보에서 현재 프로젝트의 정보를 삭제
				main.pProject.deleteComboBoxModel(sName, true);

				//메시지 패널이 보이는 경우 메시지 패널을 숨김 
				if(main.isShowMessagePanel) { 
					main.hideMessagePanel();
				}

				//미리 보기 삭제
				main.getTextAreaFirst().setText("");									

				// When projects remain, the edit and file-filter buttons follow the selected one:
				// off for User Open or a disconnected remote project, and on otherwise.
				if(main.pProject.model.getSize() != 0) {

					ProjectHandler projectHadler = main.hmProject.get(main.pProject.comboProject.getSelectedItem());
					if(projectHadler != null) {
						if((projectHadler.sServerName + "/" + projectHadler.sName).equals("Localhost/User Open")) {
							main.pProject.btnEditProject.setEnabled(false);							
							main.pProject.btnFileFilter.setEnabled(false);								
							//프로젝트 수정  메뉴는 디스에이블
							main.getEditProjectMenuItem().setEnabled(false);
						}
						else {					
							//연결상태이면 에디트 프로젝트 버튼 활성화
							if(projectHadler.isRemote && projectHadler.isConnect || !projectHadler.isRemote) {
								main.pProject.btnEditProject.setEnabled(true);	
								main.pProject.btnFileFilter.setEnabled(true);

								main.getEditProjectMenuItem().setEnabled(false);
							}
							else {
								main.pProject.btnEditProject.setEnabled(false);							
								main.pProject.btnFileFilter.setEnabled(false);

								main.getEditProjectMenuItem().setEnabled(true);
							} 
						}
					}
					else {
						main.pProject.btnEditProject.setEnabled(false);							
						main.pProject.btnFileFilter.setEnabled(false);

						//프로젝트 수정  메뉴는 디스에이블
						main.getEditProjectMenuItem().setEnabled(false);
					}
				}				
			}
			//현재 기준정보의 프로젝트를 건드린게 아닌경우 콤보에서 프로젝트 정보만 삭제	
			else {
				// Deleting another project only updates the combo, and disables the buttons when
				// no project is left.
				main.pProject.deleteComboBoxModel(sName, true);

				//삭제후 콤보모델의 사이즈가 0이면 버튼 디스에이블
				if(main.pProject.model.getSize() == 0) {
					main.pProject.btnEditProject.setEnabled(false);							
					main.pProject.btnFileFilter.setEnabled(false);		      	  
					main.getEditProjectMenuItem().setEnabled(false);
				}
			}

			// After the toolbar is refreshed, the find, filter, report and job actions stay on
			// only when the current project has filter files and is visible.
			main.enableProjectToolbar();

			//해당 프로젝트 보기 버튼과 메뉴에 적용
			if(main.projectInfo != null && main.projectInfo.mapFilterFile != null && main.projectInfo.mapFilterFile.size() > 0) {
				if(main.projectInfo != null && main.projectInfo.isVisible) {
					main.getFindButton().setEnabled(true);	      
					main.getFindMenuItem().setEnabled(true);
					main.setEnableFilterMenu(true);
					main.setEnableReportMenu(true);
					main.setEnableJobMenu(true);
				}
			}
			else {
				main.getFindButton().setEnabled(false);	      
				main.getFindMenuItem().setEnabled(false);
				main.setEnableFilterMenu(false);
				main.setEnableReportMenu(false);					
				main.setEnableJobMenu(false);
			}
		} 

		catch (Exception ex){ 
			ex.printStackTrace(); 
		}
	}


	/**
	 * Asks for a folder's entries; the P_DIR_CHOOSER_SUBDIR reply fills the chooser and releases
	 * waiters.
	 */
	public void cTOsChangeDirectory(String sDirPath, boolean isFile, int iDlgType){
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DIR_CHOOSER_SUBDIR;
		message.sPath = sDirPath;
		message.isFlag = isFile;
		message.iDirChooserDlgType = iDlgType;

		try {
			sendMessageToServer(message);							
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Asks for the roots and the listing of sCurrentDir; the reply picks the chooser dialog by
	 * iDlgType.
	 */
	public void cTOsGetRootDirectory(String sCurrentDir, int iDlgType ){
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DIR_CHOOSER_ROOTDIR;
		message.sPath = sCurrentDir;
		message.isFlag = true;
		message.iDirChooserDlgType = iDlgType;

		try {
			sendMessageToServer(message);							
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public void cTOsCreateDirectory(String sDirPath) {
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DIR_CHOOSER_DIRMAKE; 
		message.sPath = sDirPath;		
		try {
			sendMessageToServer(message);							
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Sent from a new thread; the reply sets isDelete and releases waiters.
	 */
	public void cTOsDeleteDirectory(final String sDirPath) {		
		new Thread(new Runnable() {
			public void run() {			
				SendMessage message = new SendMessage();
				message.iProtocol = Protocol.P_DIR_CHOOSER_DIRDEL;
				message.sPath = sDirPath;		
				try {
					sendMessageToServer(message);							
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}).start();
	}


	/**
	 * The count travels in iEndLine and the vendor in sName; P_OV_FILE_LIST handles the reply and
	 * hides the wait dialog shown here.
	 */
	public void cTOsLoadFileList(String sProjectPath, String sDate, int iCount, String sVender){		
		//파일을 불러 오는 동안 wait다이얼로그를 표시 한다.																										
		main.waitDialog.setText(WaitDialog.FILE_LOAD_MESSAGE);										
		main.waitDialog.setWaitVisible(true);			

		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_OV_FILE_LIST;
		message.sPath = sProjectPath;	
		message.sDate = sDate;
		message.iEndLine = iCount;
		message.sName = sVender;
		try {
			sendMessageToServer(message); 							
		} catch (IOException ie) {
			ie.printStackTrace();
		}	
	}
	/**
	 * Moves to the last page. Report mode and log mode use different wait dialogs; remote log
	 * pages are asked for with P_LAST_PAGE, and everything else is computed here on a worker
	 * thread.
	 */
	public void cTOsLastPage() {
		if (main.projectInfo.isFlag) {
			if (wait == null)
				wait = new WaitDialog(main.reportViewDialog, main);
			wait.setCancel(false);
			wait.setText(WaitDialog.FILE_LOAD_MESSAGE);
			wait.setWaitVisible(true);
		} else {
			main.waitDialog.setText(WaitDialog.FILE_LOAD_MESSAGE);
			main.waitDialog.setCancel(true);
			main.waitDialog.setWaitVisible(true);
		}
		
		boolean isReportRemote = true;
		if(main.reportViewDialog != null && main.reportViewDialog.isVisible()){
			 isReportRemote = main.reportViewDialog.rptFormatHandler.isRemote;
			 CommonData.getIntance().isFilter = false;
		 }
		
		if (main.projectInfo.isRemote &&  isReportRemote && !CommonData.getIntance().isFilter && !CommonData.getIntance().isSplit) {
			SendMessage message = new SendMessage();
			message.iProtocol = Protocol.P_LAST_PAGE;
			message.projectHandler = main.projectInfo;
			message.isFlag = main.projectInfo.isFlag;
			message.sKey = "one";
			if (message.isFlag) {
				// The report's last page starts at the total minus the page size, so 1000 lines
				// with a page of 100 start at 900.
				main.projectInfo.lStartReportLine = (int) (
						main.projectInfo.lCountReport - main.projectInfo.lEndReportLine);
				message.lStartLine = main.projectInfo.lStartReportLine;
				message.iEndLine = main.projectInfo.lEndReportLine;
				message.lMaxValue = main.projectInfo.lCountReport;
				message.sKey = "Report";
				message.sName = main.reportViewDialog.rptFormatHandler.sDBurl;
				message.iLogType = main.reportViewDialog.rptFormatHandler.isText?
						101: main.projectInfo.iType;
			}
			
			try {
				sendMessageToServer(message);
			} catch (IOException ie) {
				ie.printStackTrace();
			}
		} else {
			
			new Thread (new Runnable(){
				
				public void run() {
					ProjectHandler projectHandler = main.projectInfo;
		
					// A report page is loaded through cTOsLoadData with its start set to the last
					// page.
					if (projectHandler.isFlag) {
						try {
							projectHandler.lStartReportLine = (int) (
									projectHandler.lCountReport - projectHandler.lEndReportLine);
							
							cTOsLoadData(projectHandler, 0);
							return;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					SendMessage msg = new SendMessage();
					msg.iProtocol = Protocol.P_LAST_PAGE;
					msg.sKey = CommonData.getIntance().sKey;
					
					int iLogType = CommonData.getIntance().isFilter?
							101: projectHandler.iType;
					
					ParserHandler parserHandler = getParser (iLogType,
							projectHandler.iFormat);
					parserHandler.removeProgressListener(DataCommunication.this);
					parserHandler.addProgressListener(DataCommunication.this);
					// For text files readTxtTail returns the start line of the tail, clamped at 0.
					if (parserHandler instanceof TextParser) {
						int iLine = (int) parserHandler.readTxtTail(projectHandler.sOpenFile, projectHandler.sZipFile,
								projectHandler.eLine);
						
						if (iLine < 0)
							iLine = 0;
						msg.isLineOver = parserHandler.isLineOver();
						msg.isError = parserHandler.isParsingError();
						msg.iErrorType = parserHandler.getErrorType();
						msg.isStop = parserHandler.isStop();

						msg.lSize = new File(projectHandler.sOpenFile).length();
						msg.arData = parserHandler.getData();
						msg.arSrcData = parserHandler.getSrcData();
						msg.lStartLine = iLine;
						msg.isReadLastPage = parserHandler.isReadLastPage();
						
						P_LAST_PAGE(msg);
					} else {
						long iLine = 0;
						// For binary files the start is the record count from readBinTail minus
						// the page size, never below 0, so 5000 records with a page of 200 start
						// at 4800; the page is then read.
						iLine = parserHandler.readBinTail(projectHandler.sOpenFile, projectHandler.sZipFile, 
								projectHandler.iVersion) - projectHandler.eLine;

							if (iLine < 0)
								iLine = 0;
							projectHandler.sLine = iLine;

							if (!parserHandler.isStop()) {
								try {
									parserHandler.read(projectHandler);
								} catch (Exception ex) {
									msg.isError = true;
								}
							}

							msg.isStop = parserHandler.isStop();
							msg.isLineOver = parserHandler.isLineOver();
							// A read exception also counts as an error, together with the parser's
							// own error flag.
							msg.isError = msg.isError || parserHandler.isParsingError();
							msg.iErrorType = parserHandler.getErrorType();

							msg.lSize = new File(projectHandler.sOpenFile).length();
							msg.arData = parserHandler.getData();
							msg.arSrcData = parserHandler.getSrcData();
							msg.lStartLine = iLine;
							msg.iEndLine = projectHandler.eLine;
							msg.isReadLastPage = parserHandler.isReadLastPage();

							P_LAST_PAGE(msg);
					}
					// The listener is removed after the page, so later use of the parser does not
					// report here.
					parserHandler.removeProgressListener(DataCommunication.this);	
				}
			}).start();
		}
	}
	
	/**
	 * Asks the server to cancel a filter of the given type with the current log format.
	 */
	public void cTOsStopFilter (final int iType) {
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_FILTER_CANCEL;
		message.iLogFormat= CommonData.getIntance().iLogFormat;
		message.iLogType = iType;
		
		try {
			sendMessageToServer(message);
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}
	
	public void cTOsCancelRunningParser() {
		SendMessage message = new SendMessage();
	    message.iProtocol = Protocol.P_PARSER_RUNNING_CANCEL;
	    	message.projectHandler = main.projectInfo;
	    try {
	    	sendMessageToServer(message);
	    } catch (Exception ex) {
	    	System.out.println("[DataCommunication][cTOsParserRunningCancel()]");
	    }
	}
	
	/**
	 * Remote preview request; its P_DATA_LOAD_PREVIEW reply stores the rows and releases waiters.
	 */
	public void cTOsLoadPreviewData(String sPath, int iType, int iFormat, int iVersion, String sCharEncoding, int iMergeLineCount) {
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DATA_LOAD_PREVIEW;
		message.sPath = sPath;
		message.iLogType = iType;
		message.iLogFormat = iFormat;
		message.iVersion = iVersion;
		message.sEncoding = sCharEncoding;
		message.iMergeLineCount = iMergeLineCount;	
		
		try {
			sendMessageToServer(message);
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	/**
	 * Reloads projects on a new thread. With a name, only that project is loaded by loadProject.
	 * Without one, the list is re-read from the XML file and the last-opened project, kept as key,
	 * file path, zip entry, size and column names, is restored.
	 */
	public void cTOsLoadProjectList(final String sName, final int iType) {
		new Thread(new Runnable() {
			 public void run() {
				try {
					CommonData.getIntance().isLastPage = false;
					main.waitDialog.setCancel(false);
					
					if (sName != null) {
						loadProject(sName, iType);
					} else {
						main.hmProject = ProjectListXmlParser.getInstance().parse();
						// The User Open project is not in the file, so the current one is put back
						// into the new map.
						if (main.projectInfo != null && (main.projectInfo.sServerName + "/" +
								  	main.projectInfo.sName).equals(
								  			"Localhost/User Open")) {
							main.hmProject.put(main.projectInfo.sServerName + "/" +
									main.projectInfo.sName, main.projectInfo);
						}
						List arLastOpen = ProjectListXmlParser.getInstance().getLastFile();

						if (main.hmProject == null 
								|| main.hmProject.isEmpty())
							main.hmProject = new TreeMap<String, ProjectHandler>();
						
				  		String sProjectName = null;
				  		
						if (arLastOpen != null) {
							
							// The last session used User Open: the first project key is the one
							// selected in the tree.
							if (arLastOpen.get(0).toString().trim().equals("Localhost/User Open")) {
								Object[] oProjects = null;
								if ( main.hmProject.isEmpty()) {
									oProjects = new Object[1];
									oProjects[0] = arLastOpen.get(0).toString().trim();
									sProjectName = oProjects[0].toString();
								} else {
									Iterator iter = main.hmProject.keySet().iterator();
									List<String> arProject = new ArrayList<String>();
				  		
									while (iter.hasNext()) {
										ProjectHandler projectHandlerTemp = main.hmProject
														.get(iter.next());
										arProject.add(
												projectHandlerTemp.sServerName + "/"
														+ projectHandlerTemp.sName);
									}
									oProjects = arProject.toArray();
									sProjectName = oProjects[0].toString();
								}
								if (arLastOpen.get(1) != null) {
				  					String sPath = arLastOpen.get(1).toString();
				  						// If the file still exists, a User Open project is rebuilt
				  						// for it with the saved column names and opened; a .zip
				  						// file shows as path(entry) in the tree.
				  						if (!sPath.equals("") && new File(sPath).exists()) {
					  						String sZip = arLastOpen.get(2).toString();
					  						long lSize = Long.parseLong(arLastOpen.get(3).toString());
					  						if (new File(sPath).exists()) {
					  							hideLoadingWindow();
					  							main.projectInfo = new ProjectHandler();
					  							main.projectInfo = main.createUserOpenProject(
					  									main.projectInfo, sPath);
					  							main.projectInfo.logHandler.vcColName = (Vector) arLastOpen.get(4);
					  							main.pProject.comboBoxUpdate("Localhost/User Open", main.hmProject.keySet().toArray(), 4);
					  							
					  								main.createClientThread(main.projectInfo);
					  							
					  							main.pProject.createTreeNoThread(
					  									main.hmProject, sProjectName);
					  							main.openProjectLogFile(sPath, sZip, lSize, "one", true);
					  							main.pProject.projectTree.setSelectedProject(
										  					main.projectInfo.sServerName + "/" + 
										  					main.projectInfo.sName);
					  							String sFilePath = "";
												if(sPath.endsWith(".zip")){
													sFilePath = sPath + "(" + sZip + ")";
												}else{
													sFilePath = sPath;
												}
					  							main.pProject.setVisited(
					  									main.projectInfo.sServerName + "/" + 
					  									main.projectInfo.sName, sFilePath);
					  						}
				  						} else {	//Can not open file
				  						  	// File gone: the first project is opened instead.
				  						  	ProjectHandler projectHandler = main.hmProject.get(sProjectName);									
											if(projectHandler != null){
												main.createClientThread(projectHandler);
				  								main.pProject.createTreeNoThread(main.hmProject, sProjectName);
				  								main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
												main.pProject.projectTree.setSelectedProject(sProjectName);
											}	
				  						}
									
								} else {
				  					// No file path recorded: the User Open project is created when
				  					// missing and then selected.
				  					if (!main.hmProject.containsKey(sProjectName)) 
										main.createUserOpenProject(new ProjectHandler(), arLastOpen.get(1).toString());
									
										main.createClientThread(main.hmProject.get(sProjectName));
									
									main.pProject.createTreeNoThread(main.hmProject, sProjectName);
				  					main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
				  					main.pProject.projectTree.setSelectedProject(sProjectName);
								}
				  				
				  		} else {
				  		
								Iterator iter = main.hmProject.keySet().iterator();
								List<String> arProject = new ArrayList<String>();
								
								while (iter.hasNext()) {
									ProjectHandler projectHandlerTemp = main.hmProject.get(iter.next());
									arProject.add(projectHandlerTemp.sServerName + "/" + projectHandlerTemp.sName);
								}
								
								Object[] oProjects = arProject.toArray();
								
								// The last session's project still exists: it is opened, and its
								// file is reopened only when the project is connected, the
								// connection logged in and the size above 0.
								if (main.hmProject.containsKey(arLastOpen.get(0).toString())) {
									sProjectName = arLastOpen.get(0).toString();
									
										main.createClientThread(main.hmProject.get(sProjectName));
								
									main.pProject.createTreeNoThread(main.hmProject, sProjectName);
									main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
				  						
									if (arLastOpen.get(1) != null) {
										String sPath = arLastOpen.get(1).toString();
				  						if (!sPath.equals("")) {
				  							String sZip = arLastOpen.get(2).toString();
				  							long lSize = Long.parseLong(arLastOpen.get(3).toString());
				  								if(main.projectInfo != null && main.projectInfo.isConnect && 
				  										main.clientThread.isFlag && !sPath.equals("") && (lSize > 0)) {
													main.openProjectLogFile(sPath, sZip, lSize, "one", true);
						  							String sFilePath = "";
													if(sPath.endsWith(".zip")){
														sFilePath = sPath + "(" + sZip + ")";
													}else{
														sFilePath = sPath;
													}
													main.pProject.setVisited(sProjectName, sFilePath);
												}
											
				  						} else
				  							main.pProject.projectTree.setSelectedProject(sProjectName);
									} else {
				  						main.pProject.projectTree.setSelectedProject(sProjectName);
									}
					  		} else {
					  			// Otherwise the first project is opened.
					  			if (!main.hmProject.isEmpty()) {
					  				sProjectName = oProjects[0].toString();
									main.createClientThread(main.hmProject.get(sProjectName));
									main.pProject.createTreeNoThread(main.hmProject, sProjectName);
									main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
					  			}
							}
						}
				  		
					} else {
				  		// No last-open record: the first project is opened when any exist.
				  		if (!main.hmProject.isEmpty()) {
				  			Object[] oProjects = main.hmProject.keySet().toArray();
				  			sProjectName = oProjects[0].toString();
							main.createClientThread(main.hmProject.get(sProjectName));
							main.pProject.createTreeNoThread(main.hmProject, sProjectName);
							main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
				  		}
					}
				}
				} catch (Exception ex) {
					ex.printStackTrace();
					
					System.out.println("[DataComunication][cTosLoadProjectList] : "+ex.getMessage());
				}	
				// Runs after every load: the loading window goes, the menus follow the open state,
				// and a disconnected project is reported.
				hideLoadingWindow();
				if (!CommonData.getIntance().isOpen) {
					main.setEnableMenuNotOpenFile();
					main.setEnableMovePageMenu(false);
				}

				if (main.projectInfo!=null && !(main.projectInfo.sServerName + "/" + 
					  	main.projectInfo.sName).equals(
					  			"Localhost/User Open")) {
					if (main.projectInfo != null && !main.projectInfo.isConnect) {
						main.projectInfo.isVisible = false;
						main.pProject.btnEditProject.setEnabled(false);
						main.pProject.btnFileFilter.setEnabled(false);
						main.getEditProjectMenuItem().setEnabled(false);
						main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));
					}
				} else {
					main.pProject.btnEditProject.setEnabled(false);
					main.pProject.btnFileFilter.setEnabled(false);
					main.getEditProjectMenuItem().setEnabled(false);
				}

				if (main.projectInfo!=null&& main.projectInfo.mapLogFile != null && main.projectInfo.mapLogFile.size() == 0) {
					main.showMessage(Localization.getString(rb, "message.not.existed.in.file.list"));
				}	
				main.enableProjectToolbar();
			}
		}).start();
	}

    /**
     * Loads one project by its server/project key. User Open drops missing files and reloads its
     * lists, a remote project logs in first and waits for the answer, and a local one is found in
     * the map or the XML file; then the trees and buttons are updated.
     */
    public void loadProject(String sName, int iType) {
        String sExcute = sName.substring(0, sName.indexOf("/"));
        String sProject = sName.substring(sName.indexOf("/") + 1);

        // User Open: files no longer on disk are removed, iterating backwards over a copied key
        // list.
        if (sName.equals("Localhost/User Open")) {
            ArrayList<String> ar = new ArrayList(main.projectInfo.mapLogFile.keySet());
            int iSize = ar.size();
            for (int i = iSize - 1; i >= 0; i--) {
                File fTemp = new File(ar.get(i));
                if (!fTemp.exists()) {
                    main.projectInfo.mapLogFile.remove(ar.get(i));
                }
            }

            main.projectInfo = ProjectListXmlParser.getInstance().getFilterFiles(main.projectInfo);
            main.projectInfo = ProjectListXmlParser.getInstance().getReportFiles(main.projectInfo);
            main.pProject.treeReload(main.projectInfo);
            main.pProject.splitFileTreeLoad(main.projectInfo);
            main.pProject.btnEditProject.setEnabled(false);
            main.pProject.btnFileFilter.setEnabled(false);

            hideLoadingWindow();

            String sPath = CommonData.getIntance().sOpenFile;
            String sZip = CommonData.getIntance().sZipFile;
            if (sPath.endsWith(".zip")) {
                main.pProject.setVisited("Localhost/User Open", sPath + "(" + sZip + ")");
            } else {
                main.pProject.setVisited("Localhost/User Open", sPath);
            }
            return;
        }

        ProjectHandler projectHandler = main.hmProject.get(sName);

        // sOldName defaults to the current name, since the later comparisons use it.
        if (projectHandler != null && projectHandler.sOldName == null) {
            projectHandler.sOldName = projectHandler.sName;
        }

        if (projectHandler != null && projectHandler.isRemote) {
            try {
                // Logs in with status 1, so the reply takes the P_LOGIN branch that calls
                // notifyCommand; ERROR and a failed send call it too, so any of the three ends the
                // wait below.
                certifyUser(projectHandler.sServerIp, projectHandler.iPort, projectHandler.sUserId, projectHandler.sUserPasswd, 1, LOGQUEST_VF);
                // The test and the wait share the lock, so a reply that arrives first is not
                // missed. The flag is reset once it has been seen.
                synchronized (objSync) {
                    while (!isCheck) {
                        objSync.wait();
                    }
                    isCheck = false;
                }

                main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
                main.waitDialog.setWaitVisible(true);
                main.createClientThread(projectHandler);
                main.waitDialog.setVisible(false);

                projectHandler = main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName);
                projectHandler.isVisible = true;
            } catch (Exception se) {
                // A connect failure leaves the project not visible and the buttons off, then turns
                // the buttons back on if the current project is still usable.
                projectHandler.isVisible = false;
                main.waitDialog.setVisible(false);
                main.pProject.btnEditProject.setEnabled(false);
                main.pProject.btnFileFilter.setEnabled(false);
                main.getEditProjectMenuItem().setEnabled(false);

                main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));

                if (main.projectInfo != null && main.projectInfo.isVisible && ((main.projectInfo.isRemote && main.projectInfo.isConnect) || !main.projectInfo.isRemote)) {
                    main.pProject.btnEditProject.setEnabled(true);
                    main.pProject.btnFileFilter.setEnabled(true);
                }
                return;
            }
        } else if (projectHandler != null && !projectHandler.isVisible && projectHandler.isRemote) {
            try {
                if (!isConnected()) {
                    projectHandler.isConnect = true;
                    main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
                    main.waitDialog.setWaitVisible(true);
                    main.createClientThread(projectHandler);
                    main.waitDialog.setVisible(false);

                    projectHandler = main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName);
                }

                projectHandler.isVisible = true;
            } catch (Exception se) {
                projectHandler.isVisible = false;
                main.waitDialog.setVisible(false);
                main.pProject.btnEditProject.setEnabled(false);
                main.pProject.btnFileFilter.setEnabled(false);
                main.getEditProjectMenuItem().setEnabled(false);

                if (main.projectInfo != null && main.projectInfo.isVisible && ((main.projectInfo.isRemote && main.projectInfo.isConnect) || !main.projectInfo.isRemote)) {
                    main.pProject.btnEditProject.setEnabled(true);
                    main.pProject.btnFileFilter.setEnabled(true);
                }

                main.showMessage(Localization.getString(rb, "message.not.connect.to.server"));
                return;
            }
        } else {
            // Local or unknown project: it is taken from the map, or looked up in the XML file by
            // server and project name.
            if (projectHandler == null) {
                projectHandler = ProjectListXmlParser.getInstance().find(sExcute, sProject);
            }

            if (projectHandler != null) {
                projectHandler.isConnect = true;
                main.waitDialog.setText(WaitDialog.PROJECT_LOAD_MESSAGE);
                main.waitDialog.setWaitVisible(true);
                main.createClientThread(projectHandler);
                main.waitDialog.setVisible(false);

                projectHandler = main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName);
                projectHandler.isVisible = true;
            }
        }

        // Only when the loaded project is the one shown, matched by old name, and connected: the
        // trees reload and the project info is set. iType 10 skips this step, and iType 9 skips
        // the pattern tree.
        if (projectHandler != null && iType != 10 && main.projectInfo != null && (main.projectInfo.sServerName + "/" + main.projectInfo.sName).equals(projectHandler.sServerName + "/" + projectHandler.sOldName) && projectHandler.isConnect) {
            main.pProject.treeReload(projectHandler);
            setProjectInfo(projectHandler, iType);

            if (iType != 9) {
                main.pPattern.treeReload(main.hmProject.get(projectHandler.sServerName + "/" + projectHandler.sName));
            }

            projectHandler.sOpenFile = CommonData.getIntance().sOpenFile;
            projectHandler.sZipFile = CommonData.getIntance().sZipFile;

            String sPath = CommonData.getIntance().sOpenFile;
            String sZip = CommonData.getIntance().sZipFile;

            if (sPath.endsWith(".zip")) {
                main.pProject.setVisited(main.projectInfo.sServerName + "/" + main.projectInfo.sName, sPath + "(" + sZip + ")");
            } else {
                main.pProject.setVisited(main.projectInfo.sServerName + "/" + main.projectInfo.sName, sPath);
            }
        }

        main.enableProjectToolbar();

        // The edit buttons come on for a visible project other than User Open, when the current
        // project is visible, or when there is none and this was the last visited one.
        if (projectHandler != null && projectHandler.isVisible && !sName.equals("Localhost/User Open") && ((main.projectInfo != null && main.projectInfo.isVisible) || (main.projectInfo == null && sName.equals(main.pProject.projectTree.sOldVisitedProject) && projectHandler.isVisible))) {
            main.pProject.treeReload(projectHandler);

            if (main.projectInfo != null) {
                setProjectInfo(main.projectInfo, iType);
            } else {
                setProjectInfo(projectHandler, iType);
            }

            main.pProject.btnEditProject.setEnabled(true);
            main.pProject.btnFileFilter.setEnabled(true);
        }
    }

    /**
     * <p>Loading 표시창을 숨긴다.</p>
     */
    public void hideLoadingWindow() {
        // swing EDT를 사용해서 동작시킨다.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Runs on the event thread: the loading window is swapped for the frame, and the
                // wait dialog is hidden.
                if (main.loadingWindow.isVisible()) {
                    main.loadingWindow.setVisible(false);
                    main.setVisible(true);
                }

                main.waitDialog.setWaitVisible(false);
            }
        });
    }

    /**
     * 컨버터 : 필터링 파일
     */
    public void cTOsConverterFilterFile(final int iType, final int iLine, final FastArrayList arData, final boolean isOverWrite, final boolean isAll, final ProjectHandler projectHandler) {

        // Converts the listed filter output files to CSV for iType 0 or XML for iType 1 on a new
        // thread with the text-type parser, writing under converter
        // path/server/project/group/pattern.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    ParserHandler parser = getParser(101, 0);
                    parser.removeProgressListener(DataCommunication.this);
                    parser.addProgressListener(DataCommunication.this);

                    String sSaveDirPath = projectHandler.sConverterSavePath + "/" + main.projectInfo.sServerName + "/" + main.projectInfo.sName;
                    String sAddSeparator = null;
                    String sExtension = null;
                    String sSavePath = null;
                    // The sum of all input sizes is the progress total across all files.
                    int iCount = arData.size();
                    long lTotalSize = 0;
                    ArrayList<String> arTempSave = null;
                    String sTempDirPath = sSaveDirPath;

                    for (int i = 0; i < iCount; i++) {
                        File f = new File((String) arData.get(i));
                        lTotalSize += f.length();
                    }

                    File fDir = new File(sSaveDirPath);
                    if (!fDir.exists()) {
                        // mkdir creates one folder level only.
                        fDir.mkdir();
                    }

                    switch (iType) {
                        case 0:
                            sAddSeparator = ",";
                            sExtension = ".csv";

                            // The loop ends early once the parser is stopped.
                            for (int i = 0; i < iCount && !parser.isStop(); i++) {
                                String sFilePath = (String) arData.get(i);
                                // With overwriting off, the name from CommonUtil.increaseFilenm is
                                // used in place of the plain output name.
                                sSavePath = getConversionSaveFile(sFilePath, sTempDirPath, sExtension);
                                if (!isOverWrite) {
                                    sSavePath = CommonUtil.increaseFilenm(sSavePath);
                                }

                                if (sFilePath.indexOf("\\") != -1) {
                                    sFilePath = sFilePath.replace('\\', '/');
                                }
                                if (sSavePath.indexOf("\\") != -1) {
                                    sSavePath = sSavePath.replace('\\', '/');
                                }

                                if (arTempSave != null) {
                                    arTempSave.add(sSavePath);
                                }

                                parser.conversionCSV(sFilePath, sAddSeparator, projectHandler, sSavePath, iLine, i, lTotalSize, isAll);
                            }

                            break;
                        case 1:
                            sExtension = ".xml";

                            for (int i = 0; i < iCount && !parser.isStop(); i++) {
                                String sFilePath = (String) arData.get(i);
                                sSavePath = getConversionSaveFile(sFilePath, sTempDirPath, sExtension);
                                if (!isOverWrite) {
                                    sSavePath = CommonUtil.increaseFilenm(sSavePath);
                                }
                                if (arTempSave != null) {
                                    arTempSave.add(sSavePath);
                                }

                                if (sFilePath.indexOf("\\") != -1) {
                                    sFilePath = sFilePath.replace('\\', '/');
                                }
                                if (sSavePath.indexOf("\\") != -1) {
                                    sSavePath = sSavePath.replace('\\', '/');
                                }
                                parser.setFinalSavePath(sSavePath);
                                parser.conversionXML(sFilePath, projectHandler, sSavePath, iLine, i, lTotalSize, isAll);
                            }
                            break;
                    }

                    // The folder of the last output is reported with a trailing /, and the stop
                    // flag is reset for the next run.
                    String sSavedDirPath = new File(new File(sSavePath).getParent()).getAbsolutePath();
                    if (!sSavedDirPath.endsWith("/")) {
                        sSavedDirPath += "/";
                    }
                    parser.workEnd(parser.isStop(), 1, sSavedDirPath);
                    parser.removeProgressListener(DataCommunication.this);
                    parser.setStop(false);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    System.err.println("[DataCommunicaton][conversion] : " + ex.getMessage());
                }
            }
        }).start();
    }

    /**
     * Builds the output name from the input's last two folders: /f/G/P/a.log with /c/S/N and .csv
     * gives /c/S/N/G/P/a.csv.
     */
    private String getConversionSaveFile(String sFilePath, String sSaveDirPath, String sExtension) {
        File file = new File(sFilePath);
        String sSaveFilePath = "";
        try {
            String sFileName = file.getName();
            if (sFileName.lastIndexOf(".") != -1) {
                sFileName = sFileName.substring(0, sFileName.lastIndexOf("."));
            }

            String sGroupName = new File(new File(file.getParent()).getParent()).getName();
            String sPatternName = new File(file.getParent()).getName();

            sSaveFilePath = sSaveDirPath + "/" + sGroupName + "/" + sPatternName + "/" + sFileName + sExtension;
        } catch (Exception ex) {
            System.err.println("[DataCommunicaton][getConversionSaveFile] : " + ex.getMessage());
        }

        return sSaveFilePath;
    }

    /**
     * Splits the open file. The save path is normalised to / with a trailing /. A really remote
     * project asks the server with P_FILE_SPLIT; otherwise the split runs on a new thread that
     * ends in P_FILE_SPLIT.
     */
    public void cTOsSplitFile(SplitHandler splitHandler) {
        try {
            if (splitHandler.sSaveFilePath.indexOf("\\") != -1) {
                splitHandler.sSaveFilePath = CommonData.replaceChar(splitHandler.sSaveFilePath, "\\", "/");
            }

            if (!splitHandler.sSaveFilePath.trim().endsWith("/")) {
                splitHandler.sSaveFilePath = splitHandler.sSaveFilePath.trim() + "/";
            }

            String sLocalHost = InetAddress.getLocalHost().toString();
            boolean isRemote = false;

            if (main.projectInfo.isRemote && !main.projectInfo.sServerIp.trim().equals("127.0.0.1") && sLocalHost.indexOf(main.projectInfo.sServerIp.trim()) == -1) {
                isRemote = true;
            }

            if (main.projectInfo.isRemote && isRemote) {
                SendMessage message = new SendMessage();
                message.iProtocol = Protocol.P_FILE_SPLIT;
                message.objDefine1 = splitHandler;
                message.projectHandler = main.projectInfo;
                message.sLocalIp = sLocalHost;
                sendMessageToServer(message);
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        SendMessage message = new SendMessage();

                        try {
                            ProjectHandler projectHandler = main.projectInfo;
                            int iLogFormat = projectHandler.iFormat;
                            int iLogType = projectHandler.iType;
                            int iVersion = projectHandler.iVersion;

                            ParserHandler parserHandler = getParser(iLogType, iLogFormat);
                            String sOpenFilePath = splitHandler.sPath;
                            String sSavePath = splitHandler.sSaveFilePath;
                            // With overwrite, the split goes to user.dir plus the temp folder
                            // first and is moved afterwards.
                            if (splitHandler.isOverwrite) {
                                sSavePath = System.getProperty("user.dir") + splitHandler.sTempDirPath;
                            } else {
                                sSavePath = splitHandler.sSaveFilePath;
                            }

                            if (sSavePath.indexOf("\\") != -1) {
                                sSavePath = sSavePath.replace('\\', '/');
                            }

                            if (sOpenFilePath.indexOf("\\") != -1) {
                                sOpenFilePath = sOpenFilePath.replace('\\', '/');
                            }

                            String sDirPath = new File(sSavePath).getPath();

                            // An existing path is deleted, which works for a file or an empty
                            // folder; if it is then absent, mkdirs must succeed, or the split ends
                            // with an error reply.
                            if (new File(sSavePath).exists()) {
                                new File(sSavePath).delete();
                            }

                            if (!new File(sSavePath).exists()) {

                                java.io.File fileTemp = new java.io.File(sDirPath);
                                if (!fileTemp.mkdirs()) {
                                    message.isError = true;
                                    P_FILE_SPLIT(message);
                                    return;
                                }
                            }

                            parserHandler.removeProgressListener(DataCommunication.this);
                            parserHandler.addProgressListener(DataCommunication.this);

                            parserHandler.split(sOpenFilePath, splitHandler.iType, splitHandler.sSplitValue, sSavePath, iVersion, splitHandler.isOverwrite, main.projectInfo.sEncoding);

                            message.isStop = parserHandler.isStop();
                            Vector vcFile = null;

                            if (parserHandler.getSplitFiles() != null) {
                                vcFile = (Vector) parserHandler.getSplitFiles().clone();
                            }

                            if (!sSavePath.endsWith("/")) {
                                sSavePath += "/";
                            }

                            if (!splitHandler.sSaveFilePath.endsWith("/")) {
                                splitHandler.sSaveFilePath += "/";
                            }

                            // Files are moved only when the temp folder differs from the target:
                            // each file is copied over, replacing one already there, and removed
                            // from the temp folder.
                            if (splitHandler.isOverwrite && !sSavePath.trim().equals(splitHandler.sSaveFilePath.trim()) && vcFile != null && !vcFile.isEmpty()) {
                                String sOrginalPath = "";

                                java.io.File fileRead = null;
                                java.io.File fileWrite = null;
                                String sSplitDirPath = "";
                                for (int i = 0; i < vcFile.size(); i++) {
                                    fileRead = new java.io.File((String) vcFile.get(i));

                                    sOrginalPath = splitHandler.sSaveFilePath + fileRead.getName();
                                    fileWrite = new java.io.File(sOrginalPath);

                                    if (fileWrite.exists()) {
                                        fileWrite.delete();

                                        fileWrite = new java.io.File(sOrginalPath);
                                    } else {
                                        new java.io.File(fileWrite.getParent()).mkdirs();
                                    }

                                    CommonData.copyFile(fileRead, fileWrite);

                                    if (sSplitDirPath.equals("")) {
                                        sSplitDirPath = fileRead.getParent();
                                    }

                                    fileRead.delete();
                                }

                                // The temp folder is removed once it is empty.
                                if (!sSplitDirPath.equals("")) {
                                    java.io.File f = new java.io.File(sSplitDirPath);
                                    if (f.isDirectory() && (f.listFiles() == null || f.listFiles().length == 0)) {
                                        f.delete();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            System.err.println("[DataCommunicaton][P_FILE_SPLIT] Exception : " + ex.getMessage());
                        }

                        // Reported even after an exception, so the progress dialog closes.
                        P_FILE_SPLIT(message);
                    }
                }).start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A remote project with isRemote asks the server to cancel; otherwise stop is called on the
     * parser that getParser returns for the type and format.
     */
    public void cTOsCancelProgress(int iFormat, int iType, boolean isRemote) {
        System.out.println("Client P_PROGRESS_CANCEL");
        if (main.projectInfo.isRemote && isRemote) {
            SendMessage message = new SendMessage();
            message.iProtocol = Protocol.P_PROGRESS_CANCEL;
            message.iLogFormat = iFormat;
            message.iLogType = iType;

            try {
                sendMessageToServer(message);
            } catch (IOException ie) {
                ie.printStackTrace();
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ParserHandler parserHandler = getParser(iType, iFormat);
                        parserHandler.stop();
                    } catch (Exception ex) {
                        System.err.println("[DataCommunicaton][P_PROGRESS_CANCEL] : " + ex.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * Defaults isRemote to true, so the server is asked whenever the project is remote.
     */
    public void cTOsCancelProgress(int iFormat, int iType) {
        cTOsCancelProgress(iFormat, iType, true);
    }
    
    /**
     * Saves a filter pattern and then runs it; vcFilterFile takes a copy of its files for
     * getParser. A new filter joins its group's list, created if missing, and is added to the
     * format file and to hmProject; an existing one is changed in the file.
     */
    public void cTOsSaveFilter(FilterHandler filterHandler, Map mapPatternGroup) {
        try {
            vcFilterFile = (Vector) filterHandler.vcFile.clone();
            if (filterHandler.isNew) {
                // 새로 추가된 Filter 등록
                if (main.projectInfo.logHandler.mapFilterPattern == null) {
                    main.projectInfo.logHandler.mapFilterPattern = new HashMap();
                }
                Vector<FilterHandler> vcPattern = null;
                if (main.projectInfo.logHandler.mapFilterPattern.containsKey(filterHandler.getFilterGroupID())) {
                    vcPattern = (Vector) main.projectInfo.logHandler.mapFilterPattern.get(filterHandler.getFilterGroupID());
                } else {
                    vcPattern = new Vector<FilterHandler>();
                    main.projectInfo.logHandler.mapFilterPattern.put(filterHandler.getFilterGroupID(), vcPattern);
                }
                vcPattern.add(filterHandler);
                LogFormatXmlParser.getInstance().appendFilterFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, filterHandler, mapPatternGroup);
                // 현재 선택된 Project 의 LogHandler Filter Map 정보 변경
                ProjectHandler projectHandlerTemp = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
                projectHandlerTemp.logHandler.mapFilterPattern.put(filterHandler.getFilterGroupID(), vcPattern);
                main.hmProject.put(projectHandlerTemp.sServerName + "/" + projectHandlerTemp.sName, projectHandlerTemp);
            } else {
                // 기존에 등록된 Filter 수정
                LogFormatXmlParser.getInstance().modifyFilterFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, filterHandler, mapPatternGroup);
            }
            // ProjectHandler 의 속해있는 LogHandler 업데이트
            if (main.projectInfo.logHandler.iId == 100) {
                // 추가된 pattern 은 standard 형식일 경우, 기존에 선택된 Standard 의 LogPreivew 정보 내용을 Paterh 정보를 이용해서
                // standard 파서를 이용해서 파싱한다
                // logHandler.vcPreview 변경
                main.projectInfo.logHandler = main.getStandardFormat(main.projectInfo.logHandler, main.projectInfo.vcPreview);
            } else {
                // The handler is reloaded so projectInfo reflects the format file just written. A non-fixed
                // format's file gives no column width, so the project's own is kept.
                Vector<Integer> vcColWidth = main.projectInfo.logHandler.vcColWidth;
                // cTOsAdvanceFilter then runs with an empty target kind, so the scheduled
                // filter-logs case does not apply.
                main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName);
                if (main.projectInfo.logHandler.vcColWidth.isEmpty()) main.projectInfo.logHandler.vcColWidth = vcColWidth;
            }
            cTOsAdvanceFilter(filterHandler, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks for the remote file list; the wait dialog shows only when nothing else is shown and the
     * job scheduler is not running.
     */
    public void loadRemoteLogFile(ProjectHandler projectHandler) {
        if (!main.loadingWindow.isVisible() && !main.waitDialog.isVisible() && !JobScheduler.getInstance().isStart) {
            main.waitDialog.setWaitVisible(true);
        }

        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        message.iProtocol = Protocol.P_OV_FILE_LIST;
        message.projectHandler = projectHandler;
        try {
            // MASTER 에게 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (Exception e) {
            System.out.println("[DataCommunication][loadRemoteLogFile]");
        }
    }

    /**
     * Builds a local project's preview and file list; on any failure the handler comes back with
     * an empty preview.
     */
    public ProjectHandler loadLocalLogFile(ProjectHandler projectHandler) {
        try {
            String sPath = projectHandler.sSelectedFileName;
            sPath = sPath.replace('\\', '/');
            // 모드 설정 다이얼로그에서 설정한 미리보기 정보 읽기
            PreviewDataHandler previewHandler = loadPreviewData(sPath, projectHandler.iType, projectHandler.iFormat, projectHandler.iVersion, projectHandler.sEncoding, projectHandler.iMergeLineCount);
            projectHandler.vcPreview = previewHandler.vcPreview;
            projectHandler.previewHandler = previewHandler;
            // 데이터 디렉토리의 파일 목록을 가져온다
            File[] files = new File(projectHandler.sDirPath).listFiles();
            return ProjectListXmlParser.getInstance().getLogFiles(projectHandler, files);
        } catch (Exception ex) {
            projectHandler.vcPreview = new Vector();
            return projectHandler;
        }
    }

    /**
     * Asks the server to send files; P_FILE_TRANSFER handles the replies, with the raw bytes in
     * between read in file mode.
     */
    public void cTOsSaveAsLogFile(Vector vcFile, String sSaveFilePath, String sWorkDirPath, boolean isOverwrite) {
        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        // protocol 명시
        message.iProtocol = Protocol.P_FILE_TRANSFER;
        message.vcFile = vcFile;
        message.sSaveFilePath = sSaveFilePath;
        message.isOverWrite = isOverwrite;
        message.sPath = sWorkDirPath;

        try {
            // MASTER 에게 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public void cTOsCompletedProgress(String sSaveFilePath) {
        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        message.iProtocol = Protocol.P_PROGRESS_COMPLETE;
        message.sSaveFilePath = sSaveFilePath;
        try {
            // MASTER 에게 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * sKind filter deletes a filter pattern from the format file, and any other kind a report
     * pattern.
     */
    public void cTOsDeletePattern(String sGroupID, String sPatternName, String sKind) {
        try {
            // kind 에 따라 필터 또는 레포트를 삭제요청한다
            if (sKind.equals("filter")) {
                LogFormatXmlParser.getInstance().deleteFilterFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sPatternName, sGroupID);
            } else {
                LogFormatXmlParser.getInstance().deleteReportFormat(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sPatternName, sGroupID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cTOsDeletePatternGroup(String sGroupID, String sKind) {
        try {
            // kind 에 따라 필터그룹 또는 리포트그룹을 삭제요청한다
            if (sKind.equals("filter")) {
                LogFormatXmlParser.getInstance().deleteFilterGroup(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sGroupID);
            } else {
                LogFormatXmlParser.getInstance().deleteReportGroup(main.projectInfo.logHandler.sGroupName,
                main.projectInfo.logHandler.sFormatName, sGroupID);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void cTOsChangeAccount(String sId, String sPasswd) {
        // The local project list is updated before the server is told, and the P_ACCOUNT_CHNAGE
        // reply writes it again.
        ProjectListXmlParser.getInstance().changeAccount(main.projectInfo.sName, main.projectInfo.sServerIp, main.projectInfo.iPort, sPasswd);
        SendMessage message = new SendMessage();
        // 서버에 계정 등록변경 전송
        message.iProtocol = Protocol.P_ACCOUNT_CHNAGE;
        // 서버이름/프로젝트이름
        message.sName = main.projectInfo.sServerName + "/" + main.projectInfo.sName;
        message.sUserName = sId;
        message.sUserPasswd = sPasswd;
        try {
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    public void cTOsDeleteSplitFile(String[] sFiles, int iType) {
        // MASTER 에게 전송할 요청 메세지를 생성한다
        SendMessage message = new SendMessage();
        // Log 파일에 대한 Split Files 의 삭제를 요청
        message.iProtocol = Protocol.P_SPLIT_FILE_DELETE;
        // The split file paths travel in value.
        message.value = sFiles;
        try {
            // 메세지를 전송요청한다
            sendMessageToServer(message);
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Saves and runs a report pattern. A new pattern is added to its group and the format file,
     * and when only saving, the tree reloads and nothing runs. A run of an existing pattern
     * updates the format unless scheduled. An edit updates it, moves it between groups when its
     * group changed, and runs nothing.
     */
    public void cTOsCreateReport(final ReportHandler reportHandler, Map<String, PatternGroupRecord> mapPatternGroup) {
        try {
            setIsPatternSchedule("cTOsCreateReport ", reportHandler.isPatternSchedule); //pattern schedule 경우에 true 아닌 경우 에 false
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SS");
            String sTime = sdf.format(Calendar.getInstance().getTime());
            System.err.println(" >>>>>>> start time: " + sTime);
            // vcFilterFile takes the report's file list for getParser.
            vcFilterFile = (Vector) reportHandler.vcFileList.clone();
            if (reportHandler.isNew) {
                // 새로 추가된 Report 등록
                Vector<ReportHandler> vcPattern = null;
                if (reportHandler.projectHandler.logHandler.mapReportPattern.containsKey(reportHandler.getReportGroupId())) {
                    vcPattern = (Vector) reportHandler.projectHandler.logHandler.mapReportPattern.get(reportHandler.getReportGroupId());
                } else {
                    vcPattern = new Vector<ReportHandler>();
                    reportHandler.projectHandler.logHandler.mapReportPattern.put(reportHandler.getReportGroupId(), vcPattern);
                }
                vcPattern.add(reportHandler);
                LogFormatXmlParser.getInstance().appendReportFormat(reportHandler.projectHandler.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, reportHandler,
                mapPatternGroup);
                if (reportHandler.isSave) {
                    // 확인버튼 등록
                    main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
                    // 레포트 Pattern Tree Reload
                    main.pPattern.treeReload(reportHandler.projectHandler, reportHandler.getReportGroupId());
                    return;
                }
            } else if (reportHandler.isEdit == false) {
                // pattern schedule 이 아닌 경우에만 저장된 레포트 형식을 갱신한다
                if (!isPatternSchedule) {
                    LogFormatXmlParser.getInstance().modifyReportFormat(reportHandler.projectHandler.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, reportHandler,
                    mapPatternGroup);
                }
            } else if (reportHandler.isEdit) {
                // 기존에 등록된 Report 수정
                LogFormatXmlParser.getInstance().modifyReportFormat(reportHandler.projectHandler.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, reportHandler,
                mapPatternGroup);
                // logHandler 의 Map 갱신
                if (!reportHandler.getOldGroupId().equals(reportHandler.getReportGroupId())) {
                    Vector<ReportHandler> vcPattern = null;
                    if (reportHandler.projectHandler.logHandler.mapReportPattern.containsKey(reportHandler.getOldGroupId())) {
                        vcPattern = (Vector) reportHandler.projectHandler.logHandler.mapReportPattern.get(reportHandler.getOldGroupId());
                        vcPattern.remove(reportHandler);
                    }
                    if (reportHandler.projectHandler.logHandler.mapReportPattern.containsKey(reportHandler.getReportGroupId())) {
                        vcPattern = (Vector) reportHandler.projectHandler.logHandler.mapReportPattern.get(reportHandler.getReportGroupId());
                    } else {
                        vcPattern = new Vector<ReportHandler>();
                        reportHandler.projectHandler.logHandler.mapReportPattern.put(reportHandler.getReportGroupId(), vcPattern);
                    }
                    vcPattern.add(reportHandler);
                }
                // 확인버튼 등록
                main.pPattern.setSelectTabIndex(FilterPanel.REPORT_PATTERN_TAB);
                // 레포트 Pattern Tree Reload
                main.pPattern.treeReload(main.projectInfo, reportHandler.getReportGroupId());
                return;
            }
            main.isShow = true;
            // The report runs locally for split files or non-remote reports, and is otherwise sent
            // to the server.
            if (CommonData.getIntance().isSplit || !reportHandler.isRemote) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        SendMessage msg = new SendMessage();
                        try {
                            msg.objDefine1 = reportHandler;
                            msg.iLogType = reportHandler.isText ? 101 : reportHandler.projectHandler.iType;
                            ParserHandler parser = getParser(msg.iLogType, reportHandler.projectHandler.iFormat);
                            reportHandler.sSavePath = reportHandler.projectHandler.sReportSavePath + "/" + reportHandler.projectHandler.sServerName;
                            msg.vcFile = new Vector();

                            // Files are reported one at a time; a stop deletes that report's DB
                            // files and ends the loop.
                            for (int iFile = 0; iFile < reportHandler.vcFileList.size(); iFile++) {
                                parser.removeProgressListener(DataCommunication.this);
                                parser.addProgressListener(DataCommunication.this);
                                reportHandler.sCurrentFile = reportHandler.vcFileList.get(iFile).toString();
                                parser.report(reportHandler);
                                // Waits one second after each report before checking the stop
                                // state.
                                Thread.sleep(1000);
                                msg.isStop = parser.isStop();
                                if (parser.isStop()) {
                                    dbDelete(reportHandler, parser);
                                    break;
                                }
                                FastArrayList arData = parser.getReportData();
                                reportHandler.lMaxCount = parser.getReportTotalRows();
                                // A total of -1 from the parser means the row count is taken from
                                // the size of the data.
                                if (reportHandler.lMaxCount == -1) {
                                    reportHandler.lMaxCount = arData.size();
                                }
                                reportHandler.lTotals = new long[reportHandler.iTotalCount];
                                if (!arData.isEmpty()) {
                                    // Columns: one list per total column, and one per word of the
                                    // first row's counter.
                                    Counter counter = (Counter) arData.get(0);
                                    arChartData.clear();
                                    reportHandler.arTotal = new FastArrayList[reportHandler.iTotalCount];
                                    for (int j = 0; j < reportHandler.iTotalCount; j++) {
                                        reportHandler.arTotal[j] = new FastArrayList(reportHandler.iMaxRow);
                                    }
                                    reportHandler.arChartField = new FastArrayList[counter.arWord.size()];
                                    for (int j = 0; j < reportHandler.arChartField.length; j++) {
                                        reportHandler.arChartField[j] = new FastArrayList(reportHandler.iMaxRow);
                                    }
                                    long lMax = 0;
                                    long lMin = 0;
                                    int iRowCount = arData.size();
                                    for (int i = 0; i < iRowCount; i++) {
                                        counter = (Counter) arData.get(i);
                                        // Min and max of the row sums: sums 5, 9 and 3 give max 9
                                        // and min 3, and the first row sets both.
                                        if (i == 0) {
                                            lMax = counter.iSum;
                                            lMin = counter.iSum;
                                        }
                                        if (lMax < counter.iSum) {
                                            lMax = counter.iSum;
                                        } else if (lMin > counter.iSum) {
                                            lMin = counter.iSum;
                                        }
                                        arChartData.add(counter.iSum + "");
                                        for (int j = 0; j < reportHandler.iTotalCount; j++) {
                                            reportHandler.arTotal[j].add(counter.lTotal[j] + "");
                                            reportHandler.lTotals[j] += counter.lTotal[j];
                                        }
                                        for (int j = 0; j < counter.arWord.size(); j++) {
                                            Object objData = counter.arWord.get(j);
                                            reportHandler.arChartField[j].add(objData == null ? "" : objData);
                                        }
                                    }
                                    reportHandler.lMaxValue = lMax;
                                    reportHandler.lMinValue = lMin;
                                    reportHandler.arChartData = (FastArrayList) arChartData.clone();
                                    msg.objDefine1 = reportHandler;
                                    arChartData.clear();
                                    // Only a report with chart data is saved and listed in the
                                    // result.
                                    if (reportHandler != null && reportHandler.arChartData != null && !reportHandler.arChartData.isEmpty()) {
                                        try {
                                            main.saveReport(reportHandler.sSaveFileName, CommonUtil.makeReportFormatHandler(reportHandler));
                                            msg.vcFile.add(reportHandler.sSaveFileName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    // No rows: the report's DB files are deleted.
                                    dbDelete(reportHandler, parser);
                                }
                                arData.clear();
                                arData = null;
                                // The data is released and the parser's report ended before the
                                // next file.
                                System.gc();
                                parser.endReport();
                            }
                            msg.isError = parser.isParsingError();
                            msg.iErrorType = parser.getErrorType();
                            P_USER_REPORT(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            P_USER_REPORT(msg);
                        }
                    }

                    // Ends the report and deletes files in the sibling DB folder that start with
                    // the report's base name and a dot, so r1.irf removes r1.*; the DB folder goes
                    // too if it is then empty.
                    private void dbDelete(ReportHandler reportHandler, ParserHandler parserHandler) {
                        parserHandler.endReport();
                        File fPath = new File(reportHandler.sSaveFileName);
                        String sDBFileName = fPath.getName().replace(".irf", "") + ".";
                        File fDB = new File(fPath.getParentFile(), "DB");
                        File[] files = fDB.listFiles();
                        if (files != null) {
                            for (int i = 0; i < files.length; i++) {
                                if (files[i].getName().startsWith(sDBFileName)) {
                                    files[i].delete();
                                }
                            }
                            fDB.delete();
                        }
                    }

                }).start();
            } else {
                System.err.println("[DataCommunication][cTOsMakeReport] Report request to remote.");
                // Cleared so P_USER_REPORT can tell whether the server sent a file back.
                sSaveFilePath = null;
                // MASTER 에게 전송할 요청 메세지를 생성한다
                SendMessage message = new SendMessage();
                // protocol 명시
                message.iProtocol = Protocol.P_USER_REPORT;
                message.objDefine1 = reportHandler;
                message.iLogType = reportHandler.isText ? 101 : reportHandler.projectHandler.iType;
                message.iLogFormat = reportHandler.projectHandler.iFormat;
                message.sServerIp = reportHandler.projectHandler.sServerIp;
                reportHandler.sSavePath = reportHandler.projectHandler.sReportSavePath + "/" + reportHandler.projectHandler.sServerName;
                sendMessageToServer(message);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Runs when the first read of a message is exactly ERROR.
     */
    public void ERROR() {
        // Connections made for the monitor or DB wizard have no frame. Waiters are released and
        // the monitor or wizard is told that the login failed.
        if (main == null) {
            notifyCommand();
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (monitor != null) {
                        monitor.setLogin(false, false, "NULL", null);
                    } else if (dbWizard != null) {
                        dbWizard.setLogin(false, false, "NULL", null, null, null, null);
                    }
                }
            });
            return;
        }
        // Frame connection: the loading and wait dialogs close, the connection is marked not
        // connected, waiters are released, and the log-center panel shows a build error when it is
        // open.
        if (main.loadingWindow.isVisible()) {
            main.loadingWindow.setVisible(false);
            main.setVisible(true);
        }
        if (main.waitDialog.isVisible()) {
            main.waitDialog.setWaitVisible(false);
        }
        main.isConnect = false;
        notifyCommand();
        if (main.projectDialog.isVisible() && main.projectDialog.pLogCenter.isVisible()) {
            main.projectDialog.pLogCenter.showBuildNumberError("NULL");
        }
    }


	//-------------------------------------------------------------
	//*  Report EXPORT
	public void cTOsExportReport(String sFilename, String sDBUrl, boolean isOverwrite, int iExportKind, final boolean isRemote, final ReportFormatHandler reportFormatHandler)
	{
		// Exports the selected report. The output goes under converter path/server/project,
		// followed by the two folders above the selected report file, so .../G/P/r.irf contributes
		// G/P.
		String sTemp;
		if(CommonData.getIntance().sSelectedReportPath.indexOf('\\') >= 0)
		{
			sTemp = CommonData.getIntance().sSelectedReportPath.replace('\\', '/');
		}
		else
		{
			sTemp = CommonData.getIntance().sSelectedReportPath;
		}

		// The selected path must have at least three parts for iLast-2 to exist.
		String[] sOpenFiles = sTemp.split("/");
		int iLast = sOpenFiles.length-1;

		String sExportParentPath = main.projectInfo.sConverterSavePath+"/"+main.projectInfo.sServerName+"/"+main.projectInfo.sName+"/"+sOpenFiles[iLast-2]+"/"+sOpenFiles[iLast-1];
		
		File f = new File(sExportParentPath, sFilename);

		// An existing file is deleted when overwriting, or else replaced by the name from
		// CommonUtil.increaseFilenm; a new file gets its parent folders created.
		if(f.exists())
		{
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
			// Remote: the request built in this.message carries the DB url in sPath; the server's
			// P_REPORT_EXPORT reply ends it.
			try
			{
				this.message = new SendMessage();
				this.message.iProtocol = Protocol.P_REPORT_EXPORT;
				this.message.objDefine1 = this.main.projectInfo;
				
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
			new Thread(new Runnable()
			{		
				public void run()
				{
					//-------------------------------------------------------------
					//*  메시지 객체 생성
					SendMessage message = new SendMessage();
					message.iProtocol = Protocol.P_REPORT_EXPORT;
					message.objDefine1 = main.projectInfo;
					
					message.iLogType = (main.reportViewDialog.rptFormatHandler.isText) ? 101 : main.projectInfo.iType;
					message.iLogFormat = main.projectInfo.iFormat;
					message.iType = iExportKind;
					message.isOverWrite = isOverwrite;
					message.sSaveFilePath = sSaveFilePath;
		
					main.projectInfo.sReportOpenFileName = reportFormatHandler.sPath;
					main.projectInfo.sReportZipFile = reportFormatHandler.sZipFile;
					
					// Local: the report file is read using its index positions from the DB and
					// written out chunk by chunk.
					DbManager dbmanager = new DbManager();
					String sSQL = "";
					PreparedStatement pstmt = null;
					ResultSet result = null;
					BufferedOutputStream bOutWrite = null;
					Object objReadFile = null;
					ZipFile zfile = null;
				
					try
					{
						bOutWrite = new BufferedOutputStream(new FileOutputStream(sSaveFilePath));
						dbmanager.getConnection(sDBUrl);
			
						//-------------------------------------------------------------
						//*  리포트 청크를 위한 키와 라인수를 가져오는 쿼리 스트링
						if(main.projectInfo.lCountReport < 0)
						{
							// When the report line count is not known yet it is read from
							// reporttable; no matching row ends the export with a message.
							sSQL = " select keycnt as totalnumber from reporttable where keywd = ? ";
		
							pstmt = dbmanager.getPreparedStatement(sSQL);
							pstmt.setString(1, main.projectInfo.sIndexKey);
		
							result = dbmanager.excute(pstmt);
		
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
						long lLineBuffer = 10000;	// 리포트 청크 단위
						long iStartLineRpt = 0;		// 시작 라인
						long iEndLineRpt = lLineBuffer;		// 끝 라인
						
						ParserHandler parser = getParser(message.iLogType, message.iLogFormat);
						
						parser.removeProgressListener(DataCommunication.this);
						parser.addProgressListener(DataCommunication.this);

						objReadFile = null;

						System.out.println("[DataCommunication] sReportOpenFile : "+main.projectInfo.sReportOpenFileName);
						System.out.println("[DataCommunication] sZipFile : "+main.projectInfo.sZipFile);
						
						// A .zip report is read from its named entry, a .gz one through
						// GZIPInputStream with its original size, and anything else with
						// RandomAccessFile.
						if(main.projectInfo.sReportOpenFileName.toLowerCase().endsWith(".zip"))
						{
							//-------------------------------------------------------------
							//*  ZIP 처리
							zfile = new ZipFile(new File(main.projectInfo.sReportOpenFileName));
							ZipEntry ze = null;
			
							if((ze = zfile.getEntry(main.projectInfo.sReportZipFile)) == null)
							{
								zfile.close();
								return;
							}

							DataInputStream bIn = new DataInputStream(zfile.getInputStream(ze));
							objReadFile = bIn;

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
						
						long lCurrentPosition = 0;
						
						// 페이지별 위치를 조회한다.
						sSQL = " select limit ? ? place" + " from placetable" + " where keywd = ? ";
						// One statement is reused for every chunk, with start, count and index key
						// bound again each time.
						pstmt = dbmanager.getPreparedStatement(sSQL);
						
						//-------------------------------------------------------------
						//*  리포트 파일을 EXPORT한다.
						do
						{
							main.projectInfo.arIndex.clear();
							parser.removeData();
		
							main.projectInfo.lStartReportLine = (int)iStartLineRpt;
		
							/* 리포트 청크를 위한 시작 위치. 여기서는 위치를 리턴한다. */
							pstmt.setLong(1, iStartLineRpt);	// 시작라인
							pstmt.setLong(2, lLineBuffer);		// 가져올 개수
							pstmt.setString(3, main.projectInfo.sIndexKey);
							result = dbmanager.excute(pstmt);
		
							long lPalce = 0l;
							while(result.next())
							{
								lPalce = result.getLong("place");
								main.projectInfo.arIndex.add(new Long(lPalce));
							}
		
							result.close();
		
							// lCurrentPosition carries the last position of the previous chunk,
							// and is 0 for the first one.
							parser.exportReport(main.projectInfo, objReadFile, bOutWrite, lCurrentPosition, iStartLineRpt, iExportKind);
							
							lCurrentPosition = lPalce;
							
							message.isStop = parser.isStop();
		
							if(parser.isStop())
							{
								System.out.println("stop!!!");
								message.sDate = Localization.getString(rb, "message.cancel.to.export.report");
								Thread.sleep(1000);
								break;
							}
							
							// Next chunk: 25000 lines give starts 0, 10000 and 20000, and 30000
							// exceeds the count and ends the loop. A count of exactly 20000 still
							// runs the chunk starting at 20000.
							iStartLineRpt = iEndLineRpt;
							iEndLineRpt += lLineBuffer;
		
							result.close();
		
							//-------------------------------------------------------------
							//* iStartLineRpt : 현재 리포트 페이지의 시작 라인이 전체 리포트 라인보다 작거나 같을 경우
						}while(iStartLineRpt <= main.projectInfo.lCountReport);
		
						//-------------------------------------------------------------
						//*  파일 객체를 종료한다.
						bOutWrite.close();
						
						// Streams are closed here and again in finally; Closeable.close has no
						// effect on a stream that is already closed.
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
						// Errors are reported through isError and the text in sDate, which
						// P_REPORT_EXPORT shows.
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
						closeQuietly(bOutWrite);
						if(objReadFile instanceof Closeable)
						{
							closeQuietly((Closeable)objReadFile);
						}
						closeQuietly(zfile);
						
						//-------------------------------------------------------------
						//*  커넥션, 스테이트먼트, 리절트 객체 종료한다.
						if(dbmanager != null)
						{
							dbmanager.closeConnection(result, pstmt, null);
							dbmanager.closeConnection();
							dbmanager = null;
						}
					}
					
					// The result goes to P_REPORT_EXPORT on this worker thread.
					P_REPORT_EXPORT(message);
				}
				
				//-------------------------------------------------------------
				//*  대기 창을 닫고 데이터가 없다는 메시지를 표시한다.
				private void nodata(ProjectHandler projectHandler, String sIndexPath, String sMessage)
				{
					// Clears the report flag, closes the wait dialogs and shows the message over
					// the report view.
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
	
	/**
	 * Closes and logs any IOException instead of throwing, so one failed close does not skip the
	 * closes after it.
	 */
	private void closeQuietly(Closeable c)
	{
		try
		{
			if(c != null) c.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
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
	 * Resets the integrity bar and shows the target hash carried in sDate.
	 */
	private void P_INTEGRITY_SCAN(SendMessage message)
	{
        System.err.println("P_INTEGRITY_SCAN");
		main.integrityDialog.pIntegrity.setProgressValue(0);
		main.integrityDialog.pIntegrity.setTargetHash(message.sDate);
	}
	
	private void P_INTEGRITY_PROGRESS(SendMessage message)
	{
		// Progress ints from the server follow on the socket, and they go to the integrity dialog.
		iProcessSelected = DATA_TRANSFER;
		isIntegrity = true;
	}
	
	private void P_LUCENE_SEARCH(SendMessage message)
	{
		// Results are shown only while the find dialog is open.
		if(main.findDialog != null && main.findDialog.isVisible())
		{
			main.findDialog.loadSearchFiles(message.vcFile, message.isError);
		}
	}
	
	public void cTOsScanIntegrity(String sFilePath, String sAlgorithm, String sEncoding)
	{
		SendMessage message = new SendMessage();
		// The file path goes in sPath, the algorithm in sKey and the encoding in sPattern.
		message.iProtocol = Protocol.P_INTEGRITY_SCAN;
		message.sPath = sFilePath;
		message.sKey = sAlgorithm;
		message.sPattern = sEncoding;
		
		try {
			sendMessageToServer(message);
		} catch(IOException ie) {
			ie.printStackTrace();
		}
	}
	
	public void cTOsFindLucene(ProjectHandler projectHandler, String sFindData)
	{
		// The index folder is Index_Dir under the project's data folder. Remote projects search on
		// the server; local ones search here and call P_LUCENE_SEARCH directly, setting isError
		// for a missing folder or a null result.
		String sIndexDirPath = projectHandler.sDirPath + "/Index_Dir";
		SendMessage message = new SendMessage();
		
		if(projectHandler.isRemote)
		{
			message.iProtocol = Protocol.P_LUCENE_SEARCH;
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
					vcFile = FindFile.getInstance().searchFiles(sIndexDirPath, sFindData);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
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
	
	private void setIsPatternSchedule(String sPart, boolean isPattternSchedule)
	{
		// Sets the flag that makes the filter, report and transfer handlers feed the job wizard or
		// the launcher.
		this.isPatternSchedule = isPattternSchedule;
	}
	
	/**
	 * Asks the server to start alerting; a P_MONITOR_START reply runs the monitor's alertStart.
	 */
	public void cTOsAlertStart()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_MONITOR_START;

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
	 * Asks the server to stop alerting; a P_MONITOR_STOP reply runs the monitor's alertStop.
	 */
	public void cTOsAlertStop()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_MONITOR_STOP;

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
		message.iProtocol = Protocol.P_MONITOR_EMAIL;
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

	/**
	 * isEdit travels in isFlag and the date in sDate.
	 */
	public void cTOsAlertInfoSave(AlertInfoHandler alertHandler, boolean isEdit, String sDate)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_MONITOR_ALERT;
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
	
	/**
	 * The P_MONITOR_FILE_LIST reply loads the filtered file list into the monitor.
	 */
	public void cTOsMonitoringFilterFileList(String date)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_MONITOR_FILE_LIST;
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
	 * Requests a page of a monitored log; the P_MONITOR_LOG_VIEW_USER reply shows it and records
	 * the request fields in the monitor.
	 */
	public void cTOsMonitorUserLogView(boolean isLast, String name, String ip, String file, long lStartLine, int iEndLine, String pattern)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_MONITOR_LOG_VIEW_USER;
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
	 * isCompleted starts false, and only a reply with it set to true shows the saved message.
	 * isEdit goes in isFlag and the selected server in sName.
	 */
	public void cTOsSaveDBProperties(Map<String, DBPropertiesHandler> mapDBProperties, boolean isEdit)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DBWIZ_DB_PROPERTY_SAVE;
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

	private void P_DBWIZ_DB_PROPERTY_SAVE(SendMessage message)
	{
		if(message.isCompleted)
		{
			this.dbWizard.dbFrame.showMessage(Localization.getString(rb, "message.completed.to.save"));
		}
	}

	/**
	 * The job map travels in mapPatternHandler.
	 */
	public void cTOsDBWizardStart(Map<String, Map<String, ProjectHandler>> mapProject, Map<String, Map<String, Vector>> mapJob, Map<String, DBDataTypeHandler> mapDBType, DBPropertiesHandler dbPropHandler)
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DBWIZ_START;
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
		message.iProtocol = Protocol.P_DBWIZ_STOP;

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
	 * The P_DBWIZ_STATUS reply updates the wizard's state.
	 */
	public void cTOsDBWizardStatus()
	{
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DBWIZ_STATUS;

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
		message.iProtocol = Protocol.P_LOAD_LOGCENTER_PROJECT;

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
	 * objDefine1 is the log-center project map, shown in the project dialog's preview panel.
	 */
	public void P_LOAD_LOGCENTER_PROJECT(SendMessage message)
	{
		Map mapLCProject = (Map)message.objDefine1;
		
		this.main.projectDialog.pPreview.showLCListWindow(mapLCProject);
	}

	// DB Wizard 기본쿼리문 생성 패킷
	public void cTOsDBWizardMakeDefaultWebViewerTable(Map mapProject, Map<String, Map<String, Vector>> mapJob, DBPropertiesHandler dbPropHandler)
	{
		// Jobs travel in mapPatternHandler, as in cTOsDBWizardStart.
		SendMessage message = new SendMessage();
		message.iProtocol = Protocol.P_DBWIZ_WEBVIEWER_DEFAULT_TABLE;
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
