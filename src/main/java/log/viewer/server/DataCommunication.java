/*
 * Serves one client connection. A reader thread reads serialized request objects, checks their
 * classes against a filter, and dispatches each one by protocol number to a handler method; most
 * handlers answer with a serialized message. Long jobs run on threads of their own: loading,
 * filtering, splitting, reports, exports and file transfers. These jobs share the parser field,
 * the output stream and the isStop flag. They report progress through progressUpdate and
 * writeToClient, whose lock keeps one message's bytes together. Until a login succeeds, only login
 * and close requests are served. The class also drives pattern monitoring: it writes pattern
 * files, runs an external command, keeps one monitoring thread per project and totals a day's hit
 * counts from .fil and .cnt files.
 */
package log.viewer.server;

import com.talnomex.basis.util.Inner_StringUtil;

import talnomex.logtrap.common.ProjectHandler;
import talnomex.logtrap.common.ProjectListXmlParser;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import log.viewer.common.AlertEmailXmlParser;
import log.viewer.common.AlertInfoHandler;
import log.viewer.common.AlertInfoXmlParser;
import log.viewer.common.CheckSumFile;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.Counter;
import log.viewer.common.EmailInfoHandler;
import log.viewer.common.FileFilterHandler;
import log.viewer.common.FilterHandler;
import log.viewer.common.IntegrityHandler;
import log.viewer.common.MessageUtil;
import log.viewer.common.MonitorPatternHandler;
import log.viewer.common.PreviewDataHandler;
import log.viewer.common.ProgressRecord;
import log.viewer.common.Protocol;
import log.viewer.common.ReportHandler;
import log.viewer.common.ReportXmlParser;
import log.viewer.common.SendMessage;
import log.viewer.common.SplitHandler;
import log.viewer.common.StatisticsHandler;
import log.viewer.common.StreamHandler;
import log.viewer.indexer.FindFile;
import log.viewer.indexer.FindFileHandler;
import log.viewer.parser.LogParserFactory;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressEvent;
import log.viewer.parser.ProgressListener;
import log.viewer.pool.DbManager;

import org.apache.commons.collections.FastArrayList;

/** 
 * Server side handler of one client connection: receives client requests and answers them.
 */	
public class DataCommunication implements Runnable, ProgressListener, IntegrityHandler {
    /**
     * Save path on the client of the file being sent by a transfer of work type 11, and null
     * otherwise. P_PROGRESS_COMPLETE reports it as the cancelled file while isStop is set.
     */
    private String sDownCancleFile = null;
	/**
	 * Buffered stream to the client. It carries serialized replies, raw progress ints, the "ERROR"
	 * text and transferred file bytes. Only writers that go through writeToClient, or hold this
	 * object's lock, are kept from interleaving. Some callers also lock this stream object, which
	 * is a different lock.
	 */
	public DataOutputStream dos;         
	private DataInputStream dis;
	/**
	 * The reader thread. run keeps looping only while this field is non-null and not interrupted,
	 * so close and the login handover end the loop by interrupting or clearing it.
	 */
	private Thread thread;
	private Socket socket;	
	/**
	 * Key under which logServer holds this handler; close and the wizard handover pass it to
	 * removeServer.
	 */
	String sKey;
	private LogQuest logServer;
	/**
	 * Copy of the file list of the last filter request. getParser uses it to choose the text
	 * parser for filter output and clears it after each choice for the four binary log types.
	 */
	private Vector vcFilterFile;
	/**
	 * Parser of the most recent request. Handler threads replace it through getParser, and close
	 * and the cancel requests stop whatever instance it holds at that moment.
	 */
	ParserHandler parser;
	/**
	 * Holds the request being processed. processClientMessage sets it to null before each read and
	 * fills it with the deserialized message that is dispatched.
	 */
	private SendMessage msg = new SendMessage();
	/**
	 * Set once an integrity hash has been sent. While it is set, setProgressValue writes nothing
	 * more to the stream.
	 */
	private boolean isEnd;	
	/**
	 * Product chosen at login: 1 is monitoring, 2 is the database wizard and any other value is
	 * the viewer. close uses it to pick which login flags to clear and whether to unregister the
	 * handler.
	 */
	public int iSelectedProduct;
	/**
	 * True while this handler has started monitoring or the wizard scheduler. It is returned to
	 * clients at login and on wizard status requests.
	 */
	public boolean isProductStart;
	/**
	 * Gate checked by launcherMessage. It is set only by P_LOGIN and cleared by close.
	 */
	private boolean isLogin;
    /**
     * One monitoring thread per project name. Entries are added by monitorLoadPattern and
     * P_MONITOR_ALERT and removed by checkJombiMonitoring.
     */
    private Map<String, MonitoringThread> mapMonitor = new HashMap<String, MonitoringThread>();
    /** The classes a client message may hold; any other class is refused before it is made. */
    private static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
            "log.viewer.**;talnomex.logtrap.common.*;java.lang.*;java.util.*;"
            + "org.apache.commons.collections.FastArrayList;org.apache.commons.collections.FastTreeMap;!*");
    /**
     * Takes over a socket whose input stream the caller has already wrapped, and starts the reader
     * thread at minimum priority. If getting the output stream fails, the error is printed and no
     * thread starts.
     */
    public DataCommunication(LogQuest logServer, Socket clientsocket, DataInputStream is, String sKey) {	
		this.logServer = logServer;
		this.socket = clientsocket;
		this.sKey = sKey;
		
		try {				
			socket.setKeepAlive(true);		
			dis = is;			
			dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		} catch(IOException ex) {
			ex.printStackTrace();
			System.out.println("[DataCommunication][DataCommunication()] : " + ex.getMessage());
		}
	}

	/**
	 * Rebinds this handler to a new connection while its other state, such as the wizard thread
	 * and the monitors, stays in place. close first shuts the old socket and streams and clears
	 * isLogin, which the following P_LOGIN sets again. Then the same setup as in the constructor
	 * runs on the new socket.
	 */
	public void changeSocket(Socket clientsocket, DataInputStream is){
		close();
		this.socket = clientsocket;
		try {					
			socket.setKeepAlive(true);				 	
			dis = is;								
			dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));			
			
			thread = new Thread(this);
			thread.setPriority(Thread.MIN_PRIORITY);
			thread.start();
		}catch(IOException ex){
			ex.printStackTrace();
			System.out.println("[DataCommunication][DataCommunication()] : " + ex.getMessage());
		}
	}
	
	public Socket getSocket(){
		return socket;		
	}
	
	/** 
	 * Keeps processing client messages while the connection is alive.
	 */
	public void run() {
		System.out.println("Server run : Initialize the Socket to the Client");		
		
		// Each pass handles exactly one message. An exception closes the connection, which clears
		// thread and ends the loop. Socket.isConnected stays true after close once the socket has
		// connected, so the loop ends through the thread check.
		while(socket.isConnected() && (thread != null && !thread.isInterrupted())) {             
			try {
				processClientMessage();				
			} catch(Exception ex) {
				ex.printStackTrace();
				close();
			}
		}		
		// For a viewer handler this closes again only when the socket reports it never connected;
		// for other products nothing more happens here.
		if(iSelectedProduct == 0 && !socket.isConnected()) {
			close();
		}		
	}
	
	/** 
	 * Forwards parser progress to the client.
	 */
	public void progressUpdate(ProgressEvent event) {		
		// States 4 and 5 send the event value as filter progress. States 10 and 11 send the event
		// type in progress and progress-cancel messages. Any other state that carries a progress
		// record goes to sendProgressStatus, and any other state without a record sends nothing.
		if(event.getState() == 4) {
			SendMessage msg = new SendMessage();
			msg.iProtocol = Protocol.P_FILTER_PROGRESS;		
			msg.iStatus = 4;
			msg.value = event.getValue();			
			writeToClient(msg);
		} else if(event.getState() == 5) {
			SendMessage msg = new SendMessage();
			msg.iProtocol = Protocol.P_FILTER_PROGRESS;		
			msg.iStatus = 5;
			msg.value = event.getValue();			
			writeToClient(msg);
		} else if(event.getState() == 10) {
			SendMessage msg = new SendMessage();
			msg.iProtocol = Protocol.P_PROGRESS;		
			msg.iStatus = 10;
			msg.iType = event.getType();
			writeToClient(msg);	
		} else if(event.getState() == 11) {
			SendMessage msg = new SendMessage();
			msg.iProtocol = Protocol.P_PROGRESS_CANCEL;		
			msg.iStatus = 11;
			msg.iType = event.getType();
			writeToClient(msg);	
		} else if(event.getRcdValue() != null) {					
			sendProgressStatus(event.getRcdValue());
		}
	}
	
	/** 
	 * Reads from the client until a complete message can be deserialized, then dispatches it.
	 *    
	 * @exception Exception
	 */
	public void processClientMessage() throws Exception {
		// 40 KB read buffer. The bytes gathered in bout can grow past this size over several reads
		// of one message.
		byte[] bBufs = new byte[1024*40];		
		msg = null;
		ByteArrayOutputStream bout = new ByteArrayOutputStream();		
		int n = 0;
		// After each read, everything gathered so far is deserialized again from the start. Any
		// failure other than InvalidClassException is taken to mean the message is still
		// incomplete, so reading continues; a message that arrives in N chunks can be parsed up to
		// N times. dis.read blocks until data arrives.
		while(true) {
			n = dis.read(bBufs);
			// A negative count means the client closed its side. close then clears thread, so
			// run's loop ends.
			if(n < 0) {			
				bout.close();
				System.err.println("processClientMessage return");
				close();
				return;
			} else {
				bout.write(bBufs, 0, n);	
				bout.flush();
				try {
					ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bout.toByteArray()));
					// The filter refuses any class outside the allowed list before it is built. A
					// refused class raises InvalidClassException, which is answered with "ERROR"
					// and drops the bytes gathered so far.
					ois.setObjectInputFilter(MESSAGE_FILTER);
					msg = (SendMessage) ois.readObject();
				} catch(InvalidClassException ie) {									
					ie.printStackTrace();
					System.out.println("InvalidClassException");					
					dos.writeBytes("ERROR");
					dos.flush();
					return;
				} catch(Exception ex) {
					// message not complete yet, keep reading
					continue;
				}
				// Each call handles a single object. bout is discarded here, so the next call
				// starts from new bytes.
				bout.close();
				launcherMessage(msg);
				return;
			}
		}
	}
	
	/** 
	 * Dispatches a client request by its protocol number.
	 *    
	 * @param	msg - client message
	 */
	public void launcherMessage(SendMessage msg) {            
		// Before a successful login only P_LOGIN and P_CLOSE get through. Any other request is
		// answered with the raw text "ERROR" instead of a serialized reply.
		if(!isLogin && msg.iProtocol != Protocol.P_LOGIN && msg.iProtocol != Protocol.P_CLOSE) {
			try {
				dos.writeBytes("ERROR");
				dos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		// Some handlers reply on this reader thread and others start a thread and return at once.
		// Requests handled on their own thread let the next request be read while they work.
		// Unknown protocol numbers are answered with "ERROR".
		switch(msg.iProtocol) {			
			case Protocol.P_LOGIN:				
				P_LOGIN(msg);
				break;
			case Protocol.P_ACCOUNT_CHNAGE:				
				P_ACCOUNT_CHNAGE(msg);				
				break;				
            case Protocol.P_DATA_LOAD_PREVIEW:
            	P_DATA_LOAD_PREVIEW(msg);            	
            	break;             
            case Protocol.P_OV_FILE_LIST:            	
            	P_OV_FILE_LIST(msg);
            	break;
            case Protocol.P_LAST_PAGE:        
                P_LAST_PAGE(msg);
                break;
            case Protocol.P_PROJECT_DELETE:
            	P_PROJECT_DELETE(msg);
            	break;             
            case Protocol.P_PARSER_RUNNING_CANCEL:
            	P_PARSER_RUNNING_CANCEL(msg);
            	break;
            case Protocol.P_DATA_LOAD:
            	P_DATA_LOAD(msg);
            	break;
            case Protocol.P_CLOSE:
                P_CLOSE(msg);
                break;
            case Protocol.P_PROGRESS_CANCEL:
            	P_PROGRESS_CANCEL(msg);
                break;
            case Protocol.P_DIR_CHOOSER_SUBDIR:
            	P_DIR_CHOOSER_SUBDIR(msg);
                break;
            case Protocol.P_DIR_CHOOSER_ROOTDIR:
            	P_DIR_CHOOSER_ROOTDIR(msg);
            	break;
            case Protocol.P_DIR_CHOOSER_DIRMAKE:
            	P_DIR_CHOOSER_DIRMAKE(msg);
            	break;
            case Protocol.P_DIR_CHOOSER_DIRDEL:
            	P_DIR_CHOOSER_DIRDEL(msg);
            	break;
            case Protocol.P_PROGRESS_COMPLETE:
            	P_PROGRESS_COMPLETE(msg);
            	break;
            case Protocol.P_PATTERN_LIST_LOAD:
            	P_PATTERN_LIST_LOAD(msg);
            	break;           
            case Protocol.P_SPLIT_FILE_DELETE:
            	P_SPLIT_FILE_DELETE(msg);
            	break;
            case Protocol.P_FILE_SPLIT:
            	P_FILE_SPLIT(msg);
            	break;
            case Protocol.P_FILE_TRANSFER:
            	P_FILE_TRANSFER(msg);
            	break;
            case Protocol.P_FILTER_CANCEL:
            	P_FILTER_CANCEL(msg);
            	break;
            case Protocol.P_FILTER_ADVANCE:            			            
            	P_FILTER_ADVANCE(msg);            	            
            	break;
            case Protocol.P_SAVE_FILE_FILTER:
            	P_SAVE_FILE_FILTER(msg);
            	break;
            case Protocol.P_DELETE_FILE:
            	P_DELETE_FILE(msg);
            	break; 
            case Protocol.P_DELETE_INDEX_FILE:
            	P_DELETE_INDEX_FILE(msg);
            	break; 
            case Protocol.P_INTEGRITY_SCAN:
            	P_INTEGRITY_SCAN(msg);
            	break; 
            case Protocol.P_LUCENE_SEARCH:
            	P_LUCENE_SEARCH(msg);
            	break;            	         	            	
            case Protocol.P_USER_REPORT:
            	P_USER_REPORT(msg);
            	break;                                   
            case Protocol.P_REPORT_EXPORT:
                P_REPORT_EXPORT(msg);
                break;
            case Protocol.P_LOAD_LOGCENTER_PROJECT:
            	P_LOAD_LOGCENTER_PROJECT(msg);
            	break;
            case Protocol.P_MONITOR_START:
            	P_MONITOR_START(msg);            	
            	break;
            case Protocol.P_MONITOR_STOP:
            	P_MONITOR_STOP(msg);
            	break;
            case Protocol.P_MONITOR_EMAIL:
            	P_MONITOR_EMAIL(msg);
            	break;
            case Protocol.P_MONITOR_ALERT:
            	P_MONITOR_ALERT(msg);
            	break;     
            case Protocol.P_MONITOR_FILE_LIST:
            	P_MONITOR_FILE_LIST(msg);
            	break;
            case Protocol.P_MONITOR_LOG_VIEW_USER:
            	P_MONITOR_LOG_VIEW_USER(msg);
            	break;  
            case Protocol.P_DBWIZ_START:
            	P_DBWIZ_START(msg);
            	break;
            case Protocol.P_DBWIZ_STOP:
            	P_DBWIZ_STOP(msg);
            	break;
            case Protocol.P_DBWIZ_DB_PROPERTY_SAVE:
            	P_DBWIZ_DB_PROPERTY_SAVE(msg);
            	break;  
            case Protocol.P_DBWIZ_STATUS:
            	P_DBWIZ_STATUS(msg);
            	break;
            case Protocol.P_DBWIZ_WEBVIEWER_DEFAULT_TABLE:
            	P_DBWIZ_WEBVIEWER_DEFAULT_TABLE(msg);
            	break;
            default:				            	
            	System.err.println("Case DEFAULT");            	
            	try {
					dos.writeBytes("ERROR");
					dos.flush();
				} catch (IOException e) {					
					e.printStackTrace();
				}
				break;
		}		
	}	
	
	private void P_DBWIZ_WEBVIEWER_DEFAULT_TABLE(SendMessage message) {        
        // Builds the default report table from the projects, patterns and DB properties carried by
        // the request. Nothing is sent back.
        DefaultReportMaker.makeDefaultReportTable(message.mapProject, 
                message.mapPatternHandler, 
                message.dbPropHandler);		
	}

	/**
	 * Location of the alternate project list that P_LOAD_LOGCENTER_PROJECT reads.
	 */
	private final String LC_PATH = "/usr/local/tomcat5/webapps/LT10/LTProjectList.xml";
    /**
     * Wizard scheduler. It is created on the first start request and kept by this handler after
     * the connection closes, because close does not unregister wizard handlers.
     */
    DBWizardThread dbWizThread;
	private void P_LOAD_LOGCENTER_PROJECT(SendMessage message){		  
		// Points the singleton parser at the alternate list for one parse and restores the
		// previous path right afterwards, so later parses read the default list again.
		String sOldPath = ProjectListXmlParser.getInstance().PATH;
		ProjectListXmlParser.getInstance().PATH = LC_PATH;
		Map mapLCProject = ProjectListXmlParser.getInstance().parse();
		ProjectListXmlParser.getInstance().PATH = sOldPath;
		
		try{		
			message.objDefine1 = mapLCProject;
			writeToClient(message);
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	private void P_DBWIZ_STATUS(SendMessage message){		
		try{			
			// Reports whether the scheduler was started and, when a wizard thread exists, the
			// configuration it currently holds.
			message.isAlertStart = isProductStart;
			if(dbWizThread != null) {
			    message.mapProject = dbWizThread.mapProject;
                message.mapPatternHandler = dbWizThread.mapPatternHandler;
                message.dbPropHandler = dbWizThread.dbHandler;
			}
			writeToClient(message);
		}catch(Exception ex){
			ex.printStackTrace();
		}		
	}
	
	
	private void P_DBWIZ_START(SendMessage message){
		// Reuses an existing wizard thread, so repeated start requests reschedule the same thread
		// instead of making a second one.
		if(dbWizThread == null) {
		    dbWizThread = new DBWizardThread(this);
		}
		dbWizThread.startScheduler(message.mapProject, 
		    message.mapPatternHandler, 
		    message.mapDBType, 
		    message.dbPropHandler);
		isProductStart = true;
		
	}
	
	private void P_DBWIZ_STOP(SendMessage message){		
		// Needs an earlier P_DBWIZ_START on this handler, or on the handler that took over this
		// socket, because dbWizThread is used here without a null check.
		dbWizThread.stopScheduler();
		isProductStart = false;
	}
	
	
	private void P_MONITOR_LOG_VIEW_USER(SendMessage message) {
	    // Reads part of one monitor filter file. The path is
	    // <save>/<project>/patten/<day>/<sPath>_<sServerIp>.fil, where <day> is the first eight
	    // characters of sPath.
	    Map hmLogcenterHandler = ProjectListXmlParser.getInstance().parse(0);
	    ProjectHandler lcHandler = (ProjectHandler) hmLogcenterHandler.get(message.sName);
	    
	    String sDate = message.sPath;
	    // Only the first eight characters name the day directory. A yyyyMMddHH value is therefore
	    // cut to yyyyMMdd, while the full value is kept for the file name.
	    if(sDate.length() > 8) {
	    	sDate = sDate.substring(0, 8);	    	
	    }	    	    
	    
	    String sFilterPath = lcHandler.sSYSSavePath + "/" + lcHandler.sName + "/patten/" 
	    	+ sDate + "/" + message.sPath + "_" + message.sServerIp + ".fil";
	    ParserHandler parser = (ParserHandler) LogParserFactory.openText();
	    // There are three modes. Last page returns the start line it chose, an empty pattern reads
	    // the line range as it is, and any other pattern searches within that range.
	    if(message.isReadLastPage){	    	
	    	message.lStartLine = parser.readMonitorLastPage(sFilterPath, message.iEndLine, message.sPattern);	    	
	    } else if( message.sPattern.equals("")) {	    	
	    	parser.readMonitorFilterFile(sFilterPath, message.lStartLine, message.iEndLine);
	    }else {
	    	parser.readMonitorSearchPattern(sFilterPath, message.lStartLine, message.iEndLine, message.sPattern);
	    }
	    
	    message.objDefine1 = parser.getMoniterData();
	    message.isError = parser.isParsingError();
	    message.iErrorType = parser.getErrorType();
        message.isLineOver = parser.isLineOver();
        message.isReadLastPage = parser.isReadLastPage();
        // The reply carries the original value back in sDate and the resolved file path in sPath.
        message.sDate = message.sPath;
        message.sPath = sFilterPath;
        synchronized(dos) {
        	writeToClient(message);
        }
	}

    /**
     * Day stamp, compared with the requested day to decide whether it is today.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd");
    
    /**
     * Hour stamp. Count files whose names start with it belong to the current hour and are skipped
     * for today.
     */
    SimpleDateFormat sf2 = new SimpleDateFormat("yyyyMMddHH");
	
    /**
     * Scratch map rebuilt for each project in getMonitorDayToCount. Its key is "HH|pattern" and
     * its value lists the hosts whose count file had a positive count. The finished map is handed
     * to that project's StatisticsHandler.
     */
    Map<String, ArrayList<String>> mapIP = new HashMap<String, ArrayList<String>>();
    
    public void P_MONITOR_FILE_LIST(final SendMessage message) {
                // Answers with the project list and, for the requested day, the statistics of
                // every project. sDate is cut to eight characters first, so an hour-stamped
                // request still names a day.
                String sDate = message.sDate;
                if(sDate.length() > 8) {
                	sDate = sDate.substring(0, 8);	    	
                }
                System.out.println("Selected sDate : " + sDate);
                // isToday decides whether count files of the current hour are left out of the
                // totals.
                boolean isToday = sDate.equals(sf.format(new Date()));								
				String sTodayHour = sf2.format(new Date());
                System.out.println("Current sHour : " + sDate);
                synchronized(dos) {
                    message.mapLogCenterProject = ProjectListXmlParser.getInstance().parse(0);    
                    message.objDefine1 = getMonitorDayToCount(message.mapLogCenterProject, sDate, isToday, sTodayHour);
                    writeToClient(message);
                }
	}
	
	/**
	 * Collects the monitored files and pattern hit counts of one day for every project.
	 * Count files of the current hour are skipped for today.
	 */
	private Map getMonitorDayToCount(Map hmLogcenterHandler, String sDate, boolean isToday, String sTodayHour) {
        // Walks every project of the list. A null handler is skipped, and a project without a day
        // directory still gets an empty StatisticsHandler, so the client sees every project.
        Iterator iter = hmLogcenterHandler.keySet().iterator();
        Map<String, StatisticsHandler> mapFiles = new TreeMap<String, StatisticsHandler>();        
        while(iter.hasNext()) {
            ProjectHandler lcHandler = (ProjectHandler) hmLogcenterHandler.get(iter.next()); 
            if(lcHandler == null) continue;
            // listFiles returns null when the directory is missing or cannot be listed, which
            // leads to the empty entry below.
            File[] files = new File(lcHandler.sSYSSavePath + "/" + lcHandler.sName + "/patten/" + sDate).listFiles();
            StatisticsHandler statHandler = new StatisticsHandler();                            
            statHandler.sName = lcHandler.sName;
            statHandler.sDate = sDate;
            if(files == null) {
            	mapFiles.put(lcHandler.sName, statHandler);
                continue;
            }
            // A new map for each project, so hosts are not carried over from one project to the
            // next.
            mapIP = new HashMap<String, ArrayList<String>>();
            for(int i=0; i<files.length; i++) {          	
                // Empty files and subdirectories are ignored.
                if(files[i].isFile() && files[i].length() > 0) {
                    String name = files[i].getName();                    
                    if(name.endsWith(".fil")) {                    	
                    	// Names must look like <prefix>_<host>.fil. The prefix is what comes
                    	// before the first underscore, and the host is what lies between that
                    	// underscore and the last dot. A name without an underscore makes
                    	// substring throw, and that exception leaves this method.
                    	String date = name.substring(0, name.indexOf("_"));
                        String ip = name.substring(name.indexOf("_") + 1, name.lastIndexOf("."));
                        if(statHandler.mapFiles.containsKey(ip)) {
                        	Vector<String> vcFiles = statHandler.mapFiles.get(ip);
                        	vcFiles.add(date);
                        } else {
                        	Vector<String> vcFiles = new Vector<String>();
                        	vcFiles.add(date);
                        	statHandler.mapFiles.put(ip, vcFiles);
                        }                         
                    } else if (name.endsWith(".cnt")) {       
                    	try {        
                    		// For today, files named with the current hour stamp are skipped, so
                    		// only earlier hours are counted.
                    		if(isToday && name.startsWith(sTodayHour)) {
    							continue;    							
    						}
                            String ip = name.substring(name.indexOf("_") + 1, name.lastIndexOf("."));
                            // Characters 8 and 9 of the name are taken as the hour, which assumes
                            // the name starts with yyyyMMddHH.
                            String hour = name.substring(8, 10);                            
                            RandomAccessFile rfCnt = new RandomAccessFile(files[i], "r");
                            String sData = null;                    
                            // RandomAccessFile.readLine turns each byte into one char, so pattern
                            // names outside ASCII arrive byte by byte.
                            while( (sData = rfCnt.readLine()) != null) {
                                // Each line is "pattern!@count". Lines with fewer than two fields
                                // are skipped. A count that is not a number throws
                                // NumberFormatException, which the I/O catches below do not
                                // handle.
                                String[] sStrs = sData.split("\\!@");                            
                                if(sStrs.length < 2) continue;
                                long lCount = Long.parseLong(sStrs[1]);
                                // Only positive counts list the host, but every count enters the
                                // sums. For example, the line "ERR!@3" in the hour-14 file of host
                                // h1 adds h1 to mapIP["14|ERR"] and adds 3 to
                                // mapHourToCount["14|ERR"] and mapTotCount["ERR"].
                                if(mapIP.containsKey(hour + "|" + sStrs[0])  && lCount > 0) {
            						ArrayList<String> arIP = mapIP.get(hour + "|" + sStrs[0]);
            						arIP.add(ip);
            					} else if(lCount > 0){
            						ArrayList<String> arIP = new ArrayList<String>();
            						arIP.add(ip);
            						mapIP.put(hour + "|" + sStrs[0], arIP);
            					}
                                if(statHandler.mapHourToCount.containsKey(hour + "|" + sStrs[0])) {
                                    statHandler.mapHourToCount.put(hour + "|" + sStrs[0], 
                                        statHandler.mapHourToCount.get(hour + "|" + sStrs[0]) + lCount);
                                } else {
                                    statHandler.mapHourToCount.put(hour + "|" + sStrs[0], lCount);
                                }
                                
                                if(statHandler.mapTotCount.containsKey(sStrs[0])) {
                                    statHandler.mapTotCount.put(sStrs[0], statHandler.mapTotCount.get(sStrs[0]) + lCount);
                                } else {
                                    statHandler.mapTotCount.put(sStrs[0], lCount);
                                }
                                
                            }
                            rfCnt.close();
                    	} catch(FileNotFoundException e) {
                            e.printStackTrace();
                        } catch(IOException e) {
                            e.printStackTrace();
                        }
                    }
                }               
            }      
            // Attaches this project's host map after all its files have been read.
            statHandler.mapIP = mapIP;
            mapFiles.put(lcHandler.sName, statHandler);            
        }                        
        return mapFiles;
    }
    
    private void P_MONITOR_EMAIL(SendMessage message) {
    	// Stores the email settings sent in the request. Nothing is sent back.
    	EmailInfoHandler emailHandler = (EmailInfoHandler) message.objDefine1;    	
    	AlertEmailXmlParser.getInstance().modifyXml(emailHandler);
    }
    
    private void P_MONITOR_ALERT(SendMessage message) {
    	AlertInfoHandler alertHandler = (AlertInfoHandler) message.objDefine1;    
    	// isFlag true edits an existing alert, and false appends a new one.
    	if(message.isFlag) {
        	AlertInfoXmlParser.getInstance().modifyXml(alertHandler);        		
    	} else {
    		AlertInfoXmlParser.getInstance().appendXml(alertHandler);
    	}
    	
    	Map hmLogcenterHandler = ProjectListXmlParser.getInstance().parse(0);
        // The alert's project must appear in the project list. Otherwise lcHandler is null and
        // building the path below throws, which the IOException catch does not handle.
        ProjectHandler lcHandler = (ProjectHandler) hmLogcenterHandler.get(alertHandler.sProjectName); 
	
    	FileOutputStream fos = null;        
    	try {    	    
    		// Truncates and rewrites the project's pattern file. Each enabled pattern becomes one
    		// line "name!@data!@kind!@". An alert with no enabled patterns leaves the file empty.
    		fos = new FileOutputStream(new File(lcHandler.sSYSSavePath + "/" + lcHandler.sName + "/" + MONITOR_PATTERN_FILE_NAME), false);
    		if(alertHandler != null && !alertHandler.mapPattern.isEmpty()) {                    
                StringBuffer sbPattern = new StringBuffer();
                for (MonitorPatternHandler patternHandler : alertHandler.mapPattern.values()) {
                    if(patternHandler.isEnable) {
                    	sbPattern.append(patternHandler.sPatternName).append("!@");
                    	// For term kind 1 a trailing "|" is appended to the data when it is
                    	// missing. The change is made on the handler object itself, so the alert
                    	// map keeps it.
                    	if(patternHandler.iTermKind == 1 && !patternHandler.sPatternData.endsWith("|")) {
                    		patternHandler.sPatternData = patternHandler.sPatternData + "|";
                    	} 
                    	sbPattern.append(patternHandler.sPatternData).append("!@");
                    	sbPattern.append(patternHandler.iTermKind).append("!@").append("\n");
                    	// Lines are encoded as EUC-KR rather than in the platform default
                    	// encoding.
                    	fos.write( sbPattern.toString().getBytes("EUC-KR"));
                        sbPattern.setLength(0);
                    }
                }
            }
            fos.close();            
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            try { if(fos != null) fos.close(); } catch(IOException e) { e.printStackTrace(); }
        }
    	// Tells the external command to append the patterns. Unlike P_MONITOR_START, no "start" is
    	// sent here.
    	runtimeExe(UDP_SET_PATTERN + " " + alertHandler.sProjectName + " " + "append");
    	// A project that already has a monitor keeps it unchanged. A new project gets a thread
    	// that follows its count file.
    	if(!mapMonitor.containsKey(alertHandler.sProjectName)) {
    		MonitoringThread monitoring = new MonitoringThread(alertHandler.sProjectName, this, 
    				lcHandler.sSYSSavePath + "/" + lcHandler.sName + "/" + MONITOR_PATTERN_COUNT_NAME);
    		mapMonitor.put(alertHandler.sProjectName, monitoring);
    	}
    	// Reuses the request as a file-list request, so the reply is the refreshed day statistics.
    	message.iProtocol = Protocol.P_MONITOR_FILE_LIST;
    	message.isFlag = true;
    	P_MONITOR_FILE_LIST(message);
    }
    
    
    /**
     * The pattern file written into each project directory.
     */
    public final String MONITOR_PATTERN_FILE_NAME = "patten.ini";
    /**
     * The count file that each MonitoringThread is given, in the same project directory.
     */
    public final String MONITOR_PATTERN_COUNT_NAME = "patten.cnt";
    /**
     * External command, run as "<command> <project> <action>", where the action is append, start
     * or stop.
     */
    public final String UDP_SET_PATTERN = "/var/www/bin/udp_set_patten";
    /**
     * Name given at login. It stays null until P_LOGIN reaches its assignment, and close and
     * P_ACCOUNT_CHNAGE compare it.
     */
    public String sUserName;
    private void P_MONITOR_START(SendMessage message) {            		
    	// Starts monitoring for every stored alert whose project is still in the project list;
    	// alerts of removed projects are skipped.
    	Map<String, AlertInfoHandler> hmAlertHandler = AlertInfoXmlParser.getInstance().parse();
    	Map hmLogcenterHandler = ProjectListXmlParser.getInstance().parse(0);
    	
    	for (AlertInfoHandler alertHandler : hmAlertHandler.values()) {
    	    if(hmLogcenterHandler.containsKey(alertHandler.sProjectName)) {
    	        System.out.println("Start Project : " + alertHandler.sProjectName);
    	    } else {
    	        continue;
    	    }
    	    ProjectHandler lcHandler = (ProjectHandler) hmLogcenterHandler.get(alertHandler.sProjectName);
    	    monitorLoadPattern(alertHandler, lcHandler.sSYSSavePath + "/" + lcHandler.sName);
    	    try {
                // A half-second pause between projects spaces out the external command runs.
                Thread.sleep(500);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }
    	}
    	// The flag is set even when no alert matched a project.
    	isProductStart = true; 
    }
    
    
    /**
     * Shared cancel flag. Close and cancel requests set it, and each fileTransfer clears it when
     * it begins. Transfers stop between chunks and between files once it is set, and
     * P_PROGRESS_COMPLETE reports a cancel while it is set.
     */
    boolean isStop;
    /**
     * Writes the enabled patterns of a project, registers them with the pattern tool and starts monitoring.
     */
    private void monitorLoadPattern(AlertInfoHandler alertHandler, String projectPath) {
        
        // Rewrites the pattern file the same way as P_MONITOR_ALERT. This method then sends both
        // "append" and "start", and reloads an existing monitor instead of leaving it alone.
        FileOutputStream fos = null;        
        try {                   
            fos = new FileOutputStream(new File(projectPath + "/" + MONITOR_PATTERN_FILE_NAME), false);
            if(alertHandler != null && !alertHandler.mapPattern.isEmpty()) {                    
                StringBuffer sbPattern = new StringBuffer();
                for (MonitorPatternHandler patternHandler : alertHandler.mapPattern.values()) {
                    if(patternHandler.isEnable) {
                        sbPattern.append(patternHandler.sPatternName).append("!@");
                        if(patternHandler.iTermKind == 1 && !patternHandler.sPatternData.endsWith("|")) {
                            patternHandler.sPatternData = patternHandler.sPatternData + "|";
                        } 
                        sbPattern.append(patternHandler.sPatternData).append("!@");
                        sbPattern.append(patternHandler.iTermKind).append("!@").append("\n");
                        fos.write( sbPattern.toString().getBytes("EUC-KR"));
                        sbPattern.setLength(0);
                    }
                }
            }
            // Closed before the command runs, so all pattern lines are written to disk by the time
            // the external process starts.
            fos.close();            
            
            runtimeExe(UDP_SET_PATTERN + " " + alertHandler.sProjectName + " " + "append");
            runtimeExe(UDP_SET_PATTERN + " " + alertHandler.sProjectName + " " + "start");
            MonitoringThread monitoring = null;
            if(!mapMonitor.containsKey(alertHandler.sProjectName)) {                
                monitoring = new MonitoringThread(alertHandler.sProjectName, this, 
                        projectPath + "/" + MONITOR_PATTERN_COUNT_NAME);
                mapMonitor.put(alertHandler.sProjectName, monitoring);
            } else {
                monitoring = mapMonitor.get(alertHandler.sProjectName);
                // A project that is already monitored rereads its settings instead of getting a
                // second thread.
                monitoring.loadInfo();
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            try { if(fos != null) fos.close(); } catch(IOException e) { e.printStackTrace(); }
        }
    }
    
    private void runtimeExe(String cmd) {
        // Runtime.exec(String) splits the command on whitespace, so a project name containing
        // spaces becomes several arguments. The process is not waited for. Two StreamHandler
        // threads are handed its error and output streams.
        Runtime rt = Runtime.getRuntime();    
        Process proc = null;
        try {
            proc = rt.exec(cmd);
            StreamHandler error = new StreamHandler(proc.getErrorStream(), "ERROR");
            StreamHandler output = new StreamHandler(proc.getInputStream(), "OUTPUT");
            error.start();
            output.start();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }
    
    private void P_MONITOR_STOP(SendMessage message) {
        // Clears the flag first, then sends "stop" for the project of every stored alert, whether
        // or not it was started. The threads in mapMonitor stay in the map.
        isProductStart = false; 
        Map<String, AlertInfoHandler> hmAlertHandler = AlertInfoXmlParser.getInstance().parse();    
        for (AlertInfoHandler alertHandler : hmAlertHandler.values()) {                 
            runtimeExe(UDP_SET_PATTERN + " " + alertHandler.sProjectName + " " + "stop");
        }
    }

    private void P_REPORT_EXPORT(SendMessage message) {                   
        // Writes the report lines of an indexed log into a temp file under ./tmpExport. The file
        // is then sent to the client directory of sSaveFilePath, deleted afterwards, and the
        // request is echoed back.
        log.viewer.common.ProjectHandler projectHandler = (log.viewer.common.ProjectHandler) message.objDefine1;
        
        DbManager dbmanager = new DbManager(); 
        PreparedStatement pstmt = null;
        ResultSet result = null;
        BufferedOutputStream bwrite = null; 
        String sIndexPath = message.sPath;
        Object objReadFile = null;
        ZipFile zfile = null;
        try {        		            
            // Only the file name of the client path is used for the temp file. The client
            // directory is added when the file is transferred.
            String sSaveName = new File(message.sSaveFilePath).getName();
            String sTempPath = "./tmpExport/" + sSaveName;
            File fTmp = new File(sTempPath);
            
            if(!fTmp.exists()) {                
                fTmp.getParentFile().mkdirs();
            }
            bwrite = new BufferedOutputStream(new FileOutputStream(fTmp));
            
            // sPath names the index database that holds the line positions.
            dbmanager.getConnection(sIndexPath);       
            
            projectHandler.arIndex = new ArrayList<Long>();
            // Positions are read in blocks of 10000 index rows, with block starts at 0, 10000,
            // 20000 and so on, while the start is at most lCountReport. For example, lCountReport
            // 25000 runs the blocks at 0, 10000 and 20000 and stops when the start reaches 30000.
            long lLineBuffer = 10000;
            long lSlineRpt = 0;      
            long lElineRpt = lLineBuffer;
            parser = getParser(message.iLogType, message.iLogFormat);
            // Removing before adding keeps this handler registered once, even when the parser
            // instance already had it as a listener.
            parser.removeProgressListener(this);
			parser.addProgressListener(this);							

            // The source is opened by extension. A .zip gives the stream of the named entry, a .gz
            // gives the decompressed stream with its size from getGZOrginalFileSize, and anything
            // else gives a RandomAccessFile. A missing zip entry returns without any reply.
            if(projectHandler.sReportOpenFileName.toLowerCase().endsWith(".zip")) {
                zfile = new ZipFile(new File(projectHandler.sReportOpenFileName));
                ZipEntry ze = null;
                if((ze = zfile.getEntry(projectHandler.sReportZipFile)) == null) {
                    zfile.close();
                    return;
                }                
                DataInputStream bis = new DataInputStream(zfile.getInputStream(ze));
                objReadFile = bis;
                projectHandler.lFileSize = ze.getSize();
            } else if(projectHandler.sReportOpenFileName.toLowerCase().endsWith(".gz")) {
                projectHandler.lFileSize = CommonData.getGZOrginalFileSize(projectHandler.sReportOpenFileName);
                GZIPInputStream gzFile = new GZIPInputStream(new FileInputStream(projectHandler.sReportOpenFileName));
                objReadFile = gzFile;
            } else {                
                RandomAccessFile rf = new RandomAccessFile(projectHandler.sReportOpenFileName, "r");
                projectHandler.lFileSize = rf.length();
                objReadFile = rf;
            }       
            long lCurrentPosition = 0;
        	
            // The two limit parameters are the block start and the block length; the third
            // parameter is the index key.
            String sSQL = " select limit ? ? place from placetable where keywd = ? ";
            
            pstmt = dbmanager.getPreparedStatement(sSQL);
            
            // export the indexed lines in blocks of lLineBuffer rows
            do {         
                projectHandler.arIndex.clear();
                parser.removeData();
                projectHandler.lStartReportLine = (int)lSlineRpt;                
                pstmt.setLong(1, lSlineRpt);
                pstmt.setLong(2, lLineBuffer);
                pstmt.setString(3, projectHandler.sIndexKey);
                result = dbmanager.excute(pstmt);                
                long lPalce = 0;
                while (result.next()) {
                    lPalce = result.getLong("place");
                    projectHandler.arIndex.add(new Long(lPalce));              
                }                
                // Hands the block's positions to the parser, which writes the lines to bwrite,
                // starting from the position reached by the previous block.
                parser.exportReport(projectHandler, objReadFile, bwrite, lCurrentPosition, lSlineRpt, message.iType);
                
                lCurrentPosition = lPalce;
                // msg here is the field holding the request being processed, the same object as
                // message, so the reply tells whether the export was stopped.
                msg.isStop = parser.isStop();
    			// When stopped, the loop ends after a one-second pause and leaves the open result
    			// set to the finally block.
    			if(parser.isStop()) {
    				Thread.sleep(1000);
    				break;        			
    			} else {
    				lSlineRpt = lElineRpt;
    				lElineRpt += lLineBuffer;
    				result.close();
    			}    			
            } while(lSlineRpt <= projectHandler.lCountReport);
            
            
            ProgressRecord proHandler = new ProgressRecord();
            // Progress type 403 is not type 2, so sendProgressStatus writes lCurrentSize, -100, as
            // a raw int on the stream.
            proHandler.iProgressType = 403;            
            proHandler.isDataTransfer = true;
            proHandler.lCurrentSize = -100;                
            ProgressEvent event = new ProgressEvent(this, proHandler);
            progressUpdate(event);
            
            // The temp file is closed before the transfer so it is complete. The finally block
            // closes these streams a second time.
            bwrite.close();  
            if(objReadFile instanceof DataInputStream) {
                ((DataInputStream) objReadFile).close();              
            } else if(objReadFile instanceof GZIPInputStream) {
                ((GZIPInputStream) objReadFile).close();
            } else {
                ((RandomAccessFile) objReadFile).close();
            }            
            
            Vector<String> vcFile = new Vector<String>();
            vcFile.add(sTempPath);     
			// The client directory is the parent of sSaveFilePath followed by "/".
			String sTarget = new File(message.sSaveFilePath).getParent() + "/";
			System.out.println("[Server][DataCommunication] sTarget : " + sTarget);            
            // Work type 0 leaves sDownCancleFile null for this transfer.
            fileTransfer(vcFile, sTarget, null, 0, message.isOverWrite);
            String sFile = "";
			String sFilterPath = "";
			for(int i=0;i<vcFile.size();i++){
				sFile = vcFile.get(i);				
				File file = new File(sFile);
				if(sFilterPath.equals("")){
					sFilterPath = file.getParent();
				}				
				file.delete();
			}
			// Removes the temp directory only when nothing else is left in it.
			if(!sFilterPath.equals("")){
				File f = new File(sFilterPath);
				if(f.isDirectory()){								
					if(f.listFiles() == null || f.listFiles().length == 0){
						f.delete();							
					}						
				}
			}			
			
			writeToClient(message);
        } catch(Exception ex) {            
            System.err.println("[DataCommunicaton][cTOsDataLoad] : " + ex.getMessage());
            ex.printStackTrace();
        } finally {
            try { if(bwrite != null) bwrite.close(); } catch(IOException e) { e.printStackTrace(); }
            try {
                if(objReadFile instanceof DataInputStream) {
                    ((DataInputStream) objReadFile).close();
                } else if(objReadFile instanceof GZIPInputStream) {
                    ((GZIPInputStream) objReadFile).close();
                } else if(objReadFile instanceof RandomAccessFile) {
                    ((RandomAccessFile) objReadFile).close();
                }
            } catch(IOException e) { e.printStackTrace(); }
            try { if(zfile != null) zfile.close(); } catch(IOException e) { e.printStackTrace(); }
            // Runs even after the early return for a missing zip entry, so the statement and the
            // connection are always released.
            dbmanager.closeConnection(result, pstmt, null);
            dbmanager.closeConnection();
            dbmanager = null;                
        }
    }
	
	/** 
	 * Client login: checks id and password against the server properties.
	 *  
	 * @param	msg - client message (id, pw)
	 */
	public void P_LOGIN(SendMessage msg) {
		try {		
			System.out.println("P_LOGIN");
			
			// Server properties are reloaded on every login, so a password change takes effect
			// without a restart.
			CommonData.loadServerProperties();
			iSelectedProduct = msg.iSelectedProduct;
			
			// A monitoring login also receives the email settings, the alert info, whether
			// monitoring runs and the project list.
			if(iSelectedProduct == 1){
				msg.objDefine1 = AlertEmailXmlParser.getInstance().parse();
				msg.mapAlertInfo = AlertInfoXmlParser.getInstance().parse();
				msg.isAlertStart = isProductStart;			
				
				msg.mapLogCenterProject = ProjectListXmlParser.getInstance().parse(0);
				System.out.println("[P_LOGIN] LQ Monitor");
			}else if(iSelectedProduct == 2){				
				// the wizard's handler kept from its closed connection, with the running analysis, takes this socket
				DataCommunication dbWiz = (dbWizThread == null) ? logServer.findDBWizard(socket.getInetAddress().getHostAddress()) : null;
				if(dbWiz != null) {
					thread = null;
					logServer.removeServer(sKey);
					dbWiz.changeSocket(socket, dis);
					dbWiz.P_LOGIN(msg);
					return;
				}
				msg.isAlertStart = isProductStart;
				if(dbWizThread != null) {
	                msg.mapProject = dbWizThread.mapProject;
	                msg.mapPatternHandler = dbWizThread.mapPatternHandler;
	                msg.dbPropHandler = dbWizThread.dbHandler;
				}
				System.out.println("[P_LOGIN] DB Wizard");
			} else{
				System.out.println("[P_LOGIN] LQ VF");
			}
			
			System.out.println("iSelectedProduct : " + iSelectedProduct);
			System.out.println("isProductStart : " + isProductStart);
			
			Map mapProp = CommonData.mapServerProperty;				
			String sId = (String) mapProp.get("id");
			String sPw = (String)mapProp.get("pw");
			// For the monitoring product, guest/guest also logs in; any other login must match the
			// id and pw properties. A request without a name or password throws here, and the
			// catch below then sends the reply with isFlag as received while isLogin stays
			// unchanged.
			if(iSelectedProduct == 1 && msg.sUserName.equals("guest") && msg.sUserPasswd.equals("guest")) {
			    msg.isFlag = true;	
			} else if(msg.sUserName.equals(sId) && msg.sUserPasswd.equals(sPw)) {       		        
				msg.isFlag = true;	
			} else {
			    msg.isFlag = false;
			}
			// A failed login after a successful one locks the connection again.
			isLogin = msg.isFlag;
			// An admin login to monitoring starts filter monitoring on the server, and close stops
			// it again.
			if(iSelectedProduct == 1 && msg.sUserName.equals("admin") && msg.isFlag){
				logServer.startFilterMonitoring();
			}
			sUserName = msg.sUserName;
			// sLevel carries the server's OS name back to the client.
			msg.sLevel = System.getProperty("os.name");				
			CommonData.loadClientProperties();									
			msg.sBuildNumber = CommonData.mapClientProperty.get("build").toString();
		} catch(Exception ex) {
			System.out.println("[DataCommunication][P_LOGIN()] : " + ex.getMessage());
		}  
		// The reply is sent even after an exception, so the client always gets an answer.
		writeToClient(msg);
	}	
	
	/** 
	 * Changes the account password in the server properties; only a login with that account may.
	 */
	private void P_ACCOUNT_CHNAGE(SendMessage msg) {
		try {							
			// Only a session logged in under the configured id may change the password, so a guest
			// session gets "ERROR". Before any login, sUserName is null, but launcherMessage
			// refuses this request then.
			if(!sUserName.equals(CommonData.mapServerProperty.get("id"))) {
				dos.writeBytes("ERROR");
				dos.flush();
				return;
			}
			// The properties are reloaded after writing, so the next login checks the new
			// password. A reply is sent also after an exception.
			CommonData.changeProperties("pw", msg.sUserPasswd, "server.properties");	
			CommonData.loadServerProperties();
		} catch(Exception ex) {
			System.out.println("[DataCommunication][P_LOGIN()] : " + ex.getMessage());
		}  
		writeToClient(msg);
	}


	private void P_CLOSE(SendMessage msg) {				
		close();
	}
	
	/** 
	 * Closes the client connection and releases its resources.
	 */
	public void close() {
		try {
			// Clears the login flag of the product this handler served. For monitoring, sUserName
			// must already be set, because it is compared with "admin" here.
			if(iSelectedProduct == 1) {
				logServer.setMonitorLogin(false);
				if(sUserName.equals("admin")) {
					logServer.stopFilterMonitoring();
				}
			} else if(iSelectedProduct == 2) {
				logServer.setDBWizLogin(false);
			}
			// The flags are set and the parser is stopped before the streams close, so running
			// jobs see the stop before their writes start to fail.
			isStop = true;
			isLogin = false;
			if(parser != null)
				parser.stop();
			if(thread != null){                   				
				thread.interrupt();
				thread = null;				
			}			
			if(dis != null)
				dis.close();
			if(dos != null)
				dos.close();
			// The socket is closed here and again in finally, in case an earlier step threw.
			socket.close();			
			
			// Also raises the stop flag of the shared project-list parser.
			log.viewer.common.ProjectListXmlParser.getInstance().isStop = true;
			System.out.println("server : P_CLOSE");
		} catch(Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
	        	if(socket != null) {
				socket.close();
			}        	
	        	if(thread != null) { 
	            	thread = null; 
	        	}
			} catch (Exception ex) {
				ex.printStackTrace();
			}                       
			// Only viewer and monitoring handlers are unregistered. A wizard handler stays
			// registered together with its dbWizThread.
			if(iSelectedProduct == 0 || iSelectedProduct == 1)
			logServer.removeServer(sKey);
		}
	}
	
		
	private void P_PATTERN_LIST_LOAD(SendMessage msg) {
		// Echoes the request unchanged.
		writeToClient(msg);
	}
	
	/** 
	 * Deletes the given split files.
	 */	
	private void P_SPLIT_FILE_DELETE(SendMessage msg) {        
        try {                		
    		// Each entry of value is taken as a path, and only regular files are deleted. The
    		// result is stored in isFlag, but no reply is sent.
    		if(msg.value != null){				
    			for(int i=0;i<msg.value.length;i++) {
    				File f = new File(msg.value[i].toString());
    				if(f.isFile())
    					f.delete();									
    			}
    		}            
            msg.isFlag = true;
        } catch(Exception ex) {            
        	msg.isFlag = false;
            System.err.println("[DataCommunicaton][P_SPLIT_DIR_DELETE] : " + ex.getMessage());
        }
	}
	
	/** 
	 * Saves the file filter of a project.
	 */
	private void P_SAVE_FILE_FILTER(SendMessage msg) {		
		try {					
			// Stores the filter under the project named by sName. A reply is sent even when saving
			// fails.
			log.viewer.common.ProjectListXmlParser.getInstance().modifyFileFilterXml(msg.sName, (FileFilterHandler) msg.objDefine1);
		} 
		catch(Exception ex) {
			System.out.println("[DataCommunication][P_SAVE_FILE_FILTER()] : " + ex.getMessage());
		}  
		writeToClient(msg);
	}	
	
	private void P_DATA_LOAD_PREVIEW(SendMessage msg) {
		try {
			// A failure is only logged, and the reply then carries whatever objDefine1 held
			// before.
			msg.objDefine1 = getPreviewData(msg.sPath, msg.iLogType, msg.iLogFormat, 
					msg.iVersion, msg.sEncoding, msg.iMergeLineCount);			
		} 
		catch(Exception ex) {			
			System.out.println("[DataCommunication][P_DATA_LOAD_PREVIEW()] : " + ex.getMessage());
		}  
		writeToClient(msg);
	}


    private PreviewDataHandler getPreviewData(String sPath, int iType, int iFormat,    			  		
    			int iVersion, String sEncoding, int iMergeLineCount){
        PreviewDataHandler handler = new PreviewDataHandler();
       
        // Replaces the shared parser field with the parser for this log type and format.
        parser = getParser(iType, iFormat);        
        try {        	
            handler.vcPreview = parser.readPreviewData(sPath, iVersion, sEncoding, iMergeLineCount);
            handler.isAscii = parser.isAscii();
            handler.sZipFileName = parser.getPreviewZipFileName();
            handler.isEmpty = parser.isParsingError();
            handler.iErrorType = parser.getErrorType();            
        } catch (Exception ex) {
            System.out.println("[DataCommunication][loadPreviewData()] : " + ex.getMessage());
            // After a failure the caller still gets an empty preview instead of null.
            handler.vcPreview = new Vector<String>();
            handler.isAscii = parser.isAscii();
        }
        return handler;
    }
    
	private void P_PARSER_RUNNING_CANCEL(SendMessage msg) {
		// Runs on its own thread, so the reader stays free. It stops the parser that getParser
		// returns for the project's type and format and sets isStop for running transfers.
		new Thread(new Runnable(){
			public void run(){
				try {        		
				log.viewer.common.ProjectHandler handler = (log.viewer.common.ProjectHandler) msg.projectHandler;
                parser = getParser(handler.iType, handler.iFormat);
				parser.stop();				
				isStop = true;
				System.err.println("[DataCommunicaton][P_PARSER_RUNNING_CANCEL]");
				} catch(Exception ex) {
					System.out.println("[DataCommunication][P_PARSER_RUNNING_CANCEL()] : " + ex.getMessage());
				}  
			}
		}).start();
	}
	
	/**
	 * Reads the last page of the opened file.
	 */
	private void P_LAST_PAGE(final SendMessage msg) {
		new Thread(new Runnable() {
		    public void run() {	    
		        log.viewer.common.ProjectHandler handler = (log.viewer.common.ProjectHandler) msg.projectHandler;		        
		        parser = getParser(handler.iType, handler.iFormat);
		        parser.removeProgressListener(DataCommunication.this);
		        parser.addProgressListener(DataCommunication.this);
		        		        
		        // A report request, flagged on the handler, is served as a data load instead of a
		        // tail read.
		        if(handler.isFlag) {		            
		        	msg.iProtocol = Protocol.P_DATA_LOAD;
		    		P_DATA_LOAD(msg);		    		
		            return;		            
		        }
		    	
		        if(handler.iType != CommonData.TEXT_LOG) {		        
		        	// For binary logs the start line is the value from readBinTail minus eLine,
		        	// clamped at 0. For example, 1200 minus eLine 100 gives 1100, and 50 minus 100
		        	// gives 0.
		        	int iSline = (int) (parser.readBinTail(handler.sOpenFile, handler.sZipFile,  handler.iVersion) - handler.eLine);
		        	if(iSline < 0) iSline = 0;	        		
		        	handler.sLine = iSline;
		        	
		        	try {		        		
						parser.read(handler);
					}
					catch (Exception ex) {
					    msg.isError = true;
						msg.iErrorType = 0;		            
					}
		        		        
		        	msg.isStop = parser.isStop();		        
		        	// lSize is the file's current length on disk.
		        	msg.lSize = new File(handler.sOpenFile).length();		        
		        	msg.arData = parser.getData();
		        	msg.arSrcData = parser.getSrcData();
		        	msg.lStartLine = iSline;
		        	msg.iEndLine = handler.eLine;
		        	msg.isReadLastPage = parser.isReadLastPage();
		        	writeToClient(msg);
		        } else {
		            try {		                
		        		// For text logs readTxtTail returns the start line itself, which is
		        		// clamped at 0 in the same way.
		        		int iStartLine = (int) parser.readTxtTail(handler.sOpenFile, handler.sZipFile, handler.eLine);
		        		if(iStartLine < 0) iStartLine = 0;		        	
		        		msg.isStop = parser.isStop();							
		        		msg.lSize = new File(handler.sOpenFile).length();
		        		msg.arData = parser.getData();
		        		msg.arSrcData = parser.getSrcData();
		        		msg.lStartLine = iStartLine;		        	
		        		msg.isReadLastPage = parser.isReadLastPage();
		            }
		            catch (Exception ex) {
		            	msg.isError = true;
						msg.iErrorType = 0;		            
		            }		            
		            writeToClient(msg);		            
		        }		        
		    }
		}).start();
		
	}
	
	/**
	 * Loads the preview of the selected file and the log file list of its directory.
	 */
	private void P_OV_FILE_LIST(final SendMessage msg) {
		new Thread(new Runnable() {
		    public void run() {    	    
		        try {
		        	System.err.println("P_OV_FILE_LIST");
		        	log.viewer.common.ProjectHandler handler = (log.viewer.common.ProjectHandler) msg.projectHandler;
		            // Sends the server OS name with the handler, the same as sLevel does at login.
		            handler.sOsName = System.getProperty("os.name");
		            String path = handler.sSelectedFileName;
		            // Backslashes become slashes before the preview is read.
		            path = path.replace('\\', '/');		        	            
		            
					PreviewDataHandler previewHandler = getPreviewData(path, handler.iType, 
							handler.iFormat, handler.iVersion, handler.sEncoding, handler.iMergeLineCount);					
					handler.vcPreview = previewHandler.vcPreview;
					
					// listFiles returns null for a missing directory, and that null is passed on
					// to getLogFiles as it is.
					File[] files = new File(handler.sDirPath).listFiles();
					
					msg.projectHandler = log.viewer.common.ProjectListXmlParser.getInstance()
    				.getLogFiles(handler, files);
					
		        } catch(Exception ex) {
		            System.out.println("[DataCommunication][P_OV_FILE_LIST()] : " + ex.getMessage());
		        }
				System.out.println("P_OV_FILE_LIST");
		        writeToClient(msg);
            }
		}).start();		
	}
    
    private void P_PROJECT_DELETE(SendMessage msg) {
        try {
        	// A reply is sent whether or not the deletion succeeded.
        	msg.iProtocol = Protocol.P_PROJECT_DELETE;
        	log.viewer.common.ProjectListXmlParser.getInstance().deleteProject(msg.sName);            		
        } catch(Exception ex) {
        	
			System.out.println("[DataCommunication][P_PROJECT_DELETE()] : " + ex.getMessage());
        }
        writeToClient(msg);        
        
    }    
	
	/** 
	 * Runs the filter in a separate thread and sends the result files to the client if remote.
	 */		    
	private void P_FILTER_ADVANCE(SendMessage msg) {
		msg.iProtocol = Protocol.P_FILTER_ADVANCE;
		
		new Thread(new Runnable() {
			public void run() {
				try {	
					FilterHandler filterHandler = (FilterHandler) msg.objDefine1;
				    // The list is copied because getParser clears vcFilterFile after choosing a
				    // parser. Without the copy, the request's own list would be emptied.
				    vcFilterFile = (Vector) filterHandler.vcFile.clone();
				    // InetAddress.toString gives "hostname/address", with the hostname part
				    // possibly empty.
				    String sIp = socket.getInetAddress().toString();
				    parser = getParser(filterHandler.projectHandler.iType, filterHandler.projectHandler.iFormat);
					parser.removeProgressListener(DataCommunication.this);
					parser.addProgressListener(DataCommunication.this);
					parser.setServerIp(sIp);
					parser.filter(filterHandler);
					msg.isStop = parser.isStop();
					msg.iLine = parser.getFilterLine();
					msg.isResultView = parser.isResultView();
					
					String sFilterDirPath = "";
					// Makes sure the save path ends with a slash before the subdirectories are
					// appended.
					if(filterHandler.sSavePath.endsWith("/")) {
					    sFilterDirPath = filterHandler.sSavePath;
					} else {
					    sFilterDirPath = filterHandler.sSavePath + "/";
					}					
					Vector<String> vcFiles = parser.getFilterFiles();					
					// A scheduled pattern filter that was stopped replies first, then deletes its
					// result files without sending them.
					if(filterHandler.isPatternSchedule && msg.isStop) {
						writeToClient(msg);
		                fileDelete(vcFiles);
		                return;
		            }					
					
					// For remote clients the result files go to <save>/<group>/<name>/ on the
					// client and are then deleted here together with their emptied directories.
					if(filterHandler.isRemote && (vcFiles != null) && vcFiles.size() > 0) {
						Thread.sleep(500);						
						sFilterDirPath = sFilterDirPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/";
						fileTransfer(vcFiles, sFilterDirPath, null, 0, filterHandler.isOverwrite);   
						fileDelete(vcFiles);	
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					System.out.println("[DataCommunication][P_FILTER_ADVANCE()] : " + ex.getMessage());
				}
				// Sent after a failure as well, so each filter request gets exactly one reply.
				writeToClient(msg);
			}		
		}).start();
	}

	private void fileDelete(Vector<String> vcFiles) {
		// The directory of the first file is taken as the one to prune after all files are
		// deleted.
		String sFilterPath = "";
		for (String sFile : vcFiles) {
		    File file = new File(sFile);
		    if(sFilterPath.equals("")) {
		        sFilterPath = file.getParent();
		    }               
		    file.delete();
		}        
		if(!sFilterPath.equals("")) {
		    File f = new File(sFilterPath);
		    if(f.isDirectory()) {
		        deleteAllFilterDirPath(f.getAbsolutePath());
		    }
		}
	}
	
	/**
	 * Deletes empty directories upward until the "filter" directory is reached.
	 *      
	 * @param	sFilterFilePath - directory to start from
	 */
	private void deleteAllFilterDirPath(String sFilterFilePath) {
	    // Deletes empty directories upward. Each empty one is removed and the method recurses into
	    // its parent. For example, with empty .../filter/g/n, n is removed, then g, and the climb
	    // stops at "filter". After the recursion, the deleted directory fails isDirectory, which
	    // ends this level's loop.
	    File filePatternName = new File(sFilterFilePath);
	    File[] files = filePatternName.listFiles();
	    while(filePatternName.isDirectory() && !filePatternName.getName().equals("filter")) {	        
	        files = filePatternName.listFiles();	        
	        if(files == null || files.length == 0) {
	            filePatternName.delete();
	        } else {
	            break;
	        }	        
	        deleteAllFilterDirPath((new File(filePatternName.getParent()).getAbsolutePath()));
	    }
	}    

	/**	 
	 * Sends files to the client: a header message, the raw file bytes followed by "STOP",
	 * then a completion message per file.
	 *  
	 * @param	vcFile - files to send
	 * @param	sSave - target directory on the client
	 * @param	isOverWrite - whether the client may overwrite existing files
	 */		 
	private void fileTransfer(Vector<String> vcFile, String sSave, String sWorkPath, int iWorkType, boolean isOverWrite) {
	    // Per file: a header message with iStatus 0, a one-second pause, the raw bytes, a pause,
	    // "STOP", and then iStatus 2. After every file has been sent, iStatus 3 follows. Each step
	    // waits a second.
	    SendMessage msg = new SendMessage();
	    // Clears any earlier cancel, so a new transfer starts even after a previous stop.
	    isStop = false;   
	    sDownCancleFile = null;
	    boolean isSuccess = false;
		long lTotSize = 0;		
		long lSize = 0;
		int iPos = 0;	
		int iCount = 0;
		try {	
			for (String sOpenFile:vcFile) {
			    if(isStop) {			        
			        break;
			    }
				if(sOpenFile.indexOf("\\") != -1) {                
		        	sOpenFile = sOpenFile.replace('\\', '/');
		        } 
				lTotSize = new File(sOpenFile).length();
				
				// Empty files are skipped without a header. They still count in iLine, but not in
				// iCurrentValue.
				if(lTotSize == 0) {
					continue;
				}else if((lTotSize + "").length() > 4) {
					msg.isFlag = true;	
					lTotSize /= 1024;
				} else {
					msg.isFlag = false;					
				}
				msg.iProtocol = Protocol.P_FILE_TRANSFER;
				// With a work path, the file's path relative to that path is kept under sSave.
				// Without one, only the file name is used.
				if(sWorkPath != null) {
					if(!sWorkPath.endsWith("/")) {
						sWorkPath = sWorkPath + "/";
					}
					msg.sSaveFilePath = sSave + Inner_StringUtil.replaceString(sOpenFile, sWorkPath, "");
				}else {
					msg.sSaveFilePath = sSave + new File(sOpenFile).getName();
				}
				// Only work type 11, which P_FILE_TRANSFER uses, records the save path for a
				// cancel report.
				if(iWorkType == 11) {
				    sDownCancleFile = msg.sSaveFilePath;
				} else {
				    sDownCancleFile = null;
				}
				
				msg.iStatus = 0;
				msg.lCurrentSize = 0;					
				msg.lMaxSize = lTotSize;	
				iCount++;
				msg.iCurrentValue = iCount;
				msg.iLine = vcFile.size();
				msg.iWorkType = iWorkType;
				msg.isOverWrite = isOverWrite;            	
				// Header, bytes and "STOP" go out under writeToClient's lock: a reply written in between
				// would land in the client's file.
				synchronized(this) {
				// writeToClient is a synchronized method on this same object, and Java locks are
				// reentrant, so calling it while holding the lock works.
				isSuccess = writeToClient(msg);
				if (!isSuccess) { 
					break;
				}
				Thread.sleep(1000);
				RandomAccessFile rf = new RandomAccessFile(sOpenFile, "r");
				lSize = new File(sOpenFile).length();
				byte[] bBuffers = null;
				
				// The buffer is at most 40 KB; a smaller file gets a buffer of its exact size.
				if(lSize > 1024*40) {
					bBuffers = new byte[1024*40];	        	
				} else {
					bBuffers = new byte[(int)lSize];        	
				}                
                iPos = 0;
				try {
					// Reads until end of file or a cancel. A cancel mid-file still sends "STOP"
					// and iStatus 2, and the next loop pass then ends the transfer.
					while((iPos = rf.read(bBuffers)) > 0 && !isStop){
				        dos.write(bBuffers, 0, iPos);
					}	
					dos.flush();
					Thread.sleep(1000);
					dos.write("STOP".getBytes());
					dos.flush();
				} finally {
					rf.close();
				}
            	Thread.sleep(1000);
				}
            	msg.iStatus = 2;					
                isSuccess = writeToClient(msg);
                // A failed write has already closed the connection through writeToClient, so the
                // remaining files are given up.
                if (!isSuccess) { 
                	break;
				}
                Thread.sleep(1000);
			}  
			
			if(isSuccess){
				msg.iStatus = 3;
				writeToClient(msg);
				Thread.sleep(1000);
			}    
			
		} catch(Exception ex) {
		    // If the failure came after a header went out, the client still gets iStatus 2 and
		    // then 3, so its progress ends. If nothing was sent, nothing more is written.
		    if(isSuccess) {
				try {					
					Thread.sleep(1000);
					msg.iStatus = 2;
					writeToClient(msg);
					Thread.sleep(1000);
					msg.iStatus = 3;
					Thread.sleep(1000);								
				} 
				catch (Exception exx) {					
				}				
	        	writeToClient(msg);	
				System.out.println("[DataCommunication][fileTransfer] : " + ex.getMessage());
			}			
		}		
	}

    private void P_DELETE_FILE(SendMessage msg) {
        try {                        
            // No reply is sent, and a failed delete goes unnoticed.
            new File(msg.sPath).delete();            
            System.out.println("Delete File : " + msg.sPath);
        } catch(Exception ex) {            
            System.out.println("[DataCommunication][P_DELETE_FILE()] : " + ex.getMessage());            
        }
    } 
    
    private void P_FILTER_CANCEL(SendMessage msg) {    
        try 
        {
			// Runs on the reader thread and stops the parser getParser returns for the given type
			// and format.
			parser = getParser(msg.iLogType, msg.iLogFormat);
			parser.stop();
        }
        catch(Exception ex) {
            System.out.println("[DataCommunication][P_FILTER_CANCEL()] : " + ex.getMessage());            
        }
    }
    
    /** 
     * Loads data in a separate thread. For reports the line positions are read from the index DB first.
     */          
    private void P_DATA_LOAD(final SendMessage msg) {
        new Thread(new Runnable() {
            public void run() {	
                log.viewer.common.ProjectHandler handler = (log.viewer.common.ProjectHandler) msg.projectHandler;
                DbManager dbmanager = new DbManager(); 
                PreparedStatement pstmt = null;
                ResultSet result = null;
                
                // In report mode the line positions of the requested page are read from the index
                // database named by sName.
                if(handler.isFlag) {               	
                    try {
                        File f = new File(handler.sReportOpenFileName);
                        String sDBName = f.getName();
                        int iIndex = sDBName.lastIndexOf(".");
                        if(iIndex >= 0) {
                            sDBName = sDBName.substring(0, iIndex);
                        }                        
                        
                        String indexPath = msg.sName;
                        System.out.println("	[DataCommunication][P_DATA_LOAD] indexPath: " + indexPath);
                        msg.isFlag = true;                 
                        
                        dbmanager.getConnection(indexPath);        
                        
                        handler.arIndex = new ArrayList<Long>();        
                        // A negative start means the last page: start is count minus end, so count
                        // 5000 and end 100 give 4900.
                        if(handler.lStartReportLine < 0) {
                        	handler.lStartReportLine = (int) (handler.lCountReport - handler.lEndReportLine);
                        }
                        
                        // The return below still runs the finally block, where the empty arIndex
                        // produces the line-over reply.
                        if(msg.lMaxValue <= handler.lStartReportLine) {
                        	msg.isLineOver = true;
                        	return;
                        }
                        // The numbers are placed directly in the SQL text, and only the key is
                        // bound as a parameter.
                        String sSQL = " select limit " + handler.lStartReportLine + " " + handler.lEndReportLine 
                        + " place from placetable where keywd = ? ";                        
                        
                        pstmt = dbmanager.getPreparedStatement(sSQL);
                        pstmt.setString(1, handler.sIndexKey);
                        
                        result = dbmanager.excute(pstmt);                
                        long lPalce = 0;
                        
                        while (result.next()) {
                            lPalce = result.getLong("place");
                            handler.arIndex.add(new Long(lPalce));              
                        }    
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    } finally {
                        dbmanager.closeConnection(result, pstmt, null);
                        dbmanager.closeConnection();
                        dbmanager = null;                
                        // A null index list only happens when the failure came before the list was
                        // created. Such a failure returns with an error reply, and an empty list
                        // returns with a line-over reply.
                        if(handler.arIndex == null) {
                            msg.isError = true;
                            writeToClient(msg);
                        } else {
                            if(handler.arIndex.isEmpty()) {
                            	msg.isLineOver = true;
                            	writeToClient(msg);
                            	return;
                            }
                        }
                    }                    
                }
               
                parser = getParser(msg.iLogType, handler.iFormat);
                // No progress listener is added for this read.
                parser.removeProgressListener(this);                                
                try {                	
					// Read errors are only logged, and the reply then carries the parser's own
					// error state.
					parser.read((log.viewer.common.ProjectHandler) msg.projectHandler);					
                } catch(Exception ex) {
                    System.out.println("[DataCommunicaton][P_DATA_LOAD] : " + ex.getMessage());   
                }                                
                msg.isLineOver = parser.isLineOver();
                msg.isError = parser.isParsingError();
                msg.iErrorType = parser.getErrorType();                
                msg.arData = parser.getData();
                msg.arSrcData = parser.getSrcData();
                msg.isReadLastPage = parser.isReadLastPage();
                msg.isStop = parser.isStop();
                msg.lSize = parser.getReadFileSize();
                writeToClient(msg);	                
            }
        }).start();                       
    }
    
	/**
	 * Sends the sub directories (and optionally files) of a directory.
	 */	
	private void P_DIR_CHOOSER_SUBDIR(SendMessage msg) {		
		Vector vcDir = null;
		Vector vcSubFile = null;
		try {
			vcDir = getSubDirPaths(msg.sPath);
			// isFlag asks for the files of the directory as well. Without it, vcFile is null in
			// the reply.
			if(msg.isFlag) {
				vcSubFile = getSubFilePaths(msg.sPath);		
			}
			msg.vcDir = vcDir;
			msg.vcFile = vcSubFile;
        } catch (NullPointerException ex) {
            System.err.println("[DataCommunicaton][P_DIR_CHOOSER_SUBDIR] : " + ex.getMessage());
        }
        writeToClient(msg);
	}
	
	/**
	* Sends the root directories together with the content of the current directory.
	*/
	private void P_DIR_CHOOSER_ROOTDIR(SendMessage msg) {
		Vector vcRoot = getRootDirectory();
		Vector vcSubDir = null;
		Vector vcFile = null; 
		try {
			// A path that does not exist falls back to the server's working directory, and the
			// reply returns the absolute path that was actually listed.
			if(!new File(msg.sPath).exists()){
				msg.sPath = System.getProperty("user.dir");
			}
			vcSubDir = getSubDirPaths(msg.sPath);
			if(msg.isFlag) {
				vcFile = getSubFilePaths(msg.sPath);
			}
			String sCurrentDir = new File(msg.sPath).getAbsolutePath();
			msg.vcRoot = vcRoot;
			msg.vcDir = vcSubDir;
			msg.vcFile = vcFile;
			msg.sPath = sCurrentDir;
		} catch (NullPointerException ex) {
			System.err.println("[DataCommunicaton][P_DIR_CHOOSER_ROOTDIR] : " + ex.getMessage());        	
        }       
        writeToClient(msg);
	}
	
	private void P_DIR_CHOOSER_DIRMAKE(SendMessage msg) {
		try {
			File f = new File(msg.sPath);			
			// Creates missing parent directories too. No reply is sent.
			if(!f.exists())
				new File(msg.sPath).mkdirs();
		} catch (Exception ex) {
			System.err.println("[DataCommunicaton][P_DIR_CHOOSER_DIRMAKE] : " + ex.getMessage());
		}
	}
	
	private void P_DIR_CHOOSER_DIRDEL(SendMessage msg) {
		boolean isDel = false;
		try {
			isDel = deleteAllDirPath(msg.sPath);
		} catch (Exception ex) {
			System.err.println("[DataCommunicaton][P_DIR_CHOOSER_DIRDEL] : " + ex.getMessage());
		}
		// isError carries the deletion result, and true means the directory was removed.
		msg.isError = isDel;
		writeToClient(msg);
	}
	
	/** 
	 * Deletes a directory with all its content recursively.
	 */
	protected boolean deleteAllDirPath(String sDirPath) {
		System.err.println("Del Path : " + sDirPath);
		
		// listFiles is null for a path that is not a directory. The loop then throws, and the
		// caller reports false.
		File[] files = new File(sDirPath).listFiles();
		
		for(int i=0; i<files.length; i++) {
			if(files[i].isFile()) {
				files[i].delete();
			} else {
				deleteAllDirPath(files[i].getAbsolutePath());
			}
		}
		// Files and subdirectories go first, because File.delete removes only empty directories.
		// The return value says only whether the top directory was removed.
		return new File(sDirPath).delete();
	}
	
	private void P_PROGRESS_CANCEL(final SendMessage message) {				
		// Runs on its own thread. It stops the parser for the given type and sets isStop, which
		// fileTransfer checks between chunks.
		new Thread(new Runnable(){
			public void run(){
				try {        		
					parser = getParser(message.iLogType, message.iLogFormat);
					parser.stop();
    				isStop = true;
    				System.err.println("[DataCommunicaton][P_PROGRESS_CANCEL]");
				} catch(Exception ex) {
					System.err.println("[DataCommunicaton][P_PROGRESS_CANCEL] : " + ex.getMessage());
				}				
			}
		}).start();		
	}
	
	
	private void P_PROGRESS_COMPLETE(SendMessage message) {			
		// The reply is always progress type 11. Status 11 carries the cancelled file when isStop
		// is set, and status 10 is sent otherwise.
		message.iProtocol = Protocol.P_PROGRESS;
		message.iType = 11;	
		if(isStop) {
			message.iStatus = 11;				
			message.sCancelFile = sDownCancleFile;
		} else {
            message.iStatus = 10;
        }
		writeToClient(message);		
	}    
	
	private void P_FILE_TRANSFER(final SendMessage message) {				
		new Thread(new Runnable(){
			public void run(){				
			// sPath is used as the work path, so the files keep their layout relative to it, and
			// work type 11 enables cancel reporting.
			fileTransfer(message.vcFile, message.sSaveFilePath, message.sPath, 11, message.isOverWrite);				
			}
		}).start();		
	}    
	  
	/**
	 * Splits a file and, for remote clients, transfers the split files.
	 */			
	private void P_FILE_SPLIT(final SendMessage message) {
		new Thread(new Runnable(){
			public void run(){				
				try{        		
				log.viewer.common.ProjectHandler handler = (log.viewer.common.ProjectHandler) message.projectHandler;
				int iLogFormat = handler.iFormat;
				int iLogType = handler.iType;
				int iVersion = handler.iVersion;
				parser = getParser(iLogType, iLogFormat);
				if(parser != null){
					SplitHandler splitHandler = (SplitHandler) message.objDefine1;
					String sOpenFile = splitHandler.sPath;
					// Split files are first written to a temp directory under the working
					// directory, with backslashes turned into slashes.
					String sSavePath = System.getProperty("user.dir") + splitHandler.sTempDirPath;
					if(sSavePath.indexOf("\\") != -1) {                
						sSavePath = sSavePath.replace('\\', '/');
		            }			  
					if(sOpenFile.indexOf("\\") != -1) {                
						sOpenFile = sOpenFile.replace('\\', '/');
		            }
					String sPath = new File(sSavePath).getPath();					
					if(!new File(sSavePath).exists()){
						File tmpFile = new File(sPath);
						// If the temp directory cannot be made, an error reply is sent and the
						// split is skipped.
						if(! tmpFile.mkdirs()){
							message.isError = true;								
							System.out.println("[P_FILE_SPLIT] isError = true; tmpFile.mkdirs() ");								
							writeToClient(message);
							return;
						}			
					}
					parser.removeProgressListener(DataCommunication.this);				
					parser.addProgressListener(DataCommunication.this);					
					parser.split(sOpenFile, splitHandler.iType, splitHandler.sSplitValue, 
						sSavePath, iVersion, splitHandler.isOverwrite, handler.sEncoding);					
					parser.removeProgressListener(DataCommunication.this);
					message.isStop = parser.isStop();
					System.out.println("parser.isStop() : " + parser.isStop());
					// Files are sent only to a client on another host, meaning the server IP is
					// not loopback and is not a suffix of the client's local IP, and only when at
					// least one line was split.
					if(splitHandler.isRemote && 
					!handler.sServerIp.trim().equals("127.0.0.1") &&
					!message.sLocalIp.endsWith(handler.sServerIp.trim()) &&	
					parser.getSplitLine() != 0 ) {	
						
						Vector vcTemp = new Vector();
						FastArrayList alTmpSave =  parser.getSplitedFiles();
						vcTemp.addAll(alTmpSave);
						Thread.sleep(1000);						
					    // Work type 2 leaves sDownCancleFile null. After sending, the local split
					    // files and their emptied directory are removed.
					    fileTransfer(vcTemp, splitHandler.sSaveFilePath, null, 2, splitHandler.isOverwrite);
						String sFile = "";
						String sSplitPath = "";
						for(int i=0;i<alTmpSave.size();i++){
							sFile = (String) alTmpSave.get(i);				
							File file = new File(sFile);
							if(sSplitPath.equals("")){
							    sSplitPath = file.getParent();
							}				
							file.delete();
						}
						if(!sSplitPath.equals("")){
							File f = new File(sSplitPath);
							if(f.isDirectory()){								
								if(f.listFiles() == null || f.listFiles().length == 0){
									f.delete();							
								}						
							}
						}						
					} 				
					else if(splitHandler.isRemote && parser.getSplitLine() == 0) {
						// With nothing split, a remote request removes the temp directory, which
						// File.delete does only when it is empty. A local request removes the
						// target path instead.
						new File(System.getProperty("user.dir") + splitHandler.sTempDirPath).delete();
					} else if(parser.getSplitLine() == 0){	
						new File(splitHandler.sSaveFilePath).delete();
					} 											
				}
				else{
					System.out.println("[DataCommunication][fileSplit] parser = null ");
				}					
            } catch(Exception ex) {
                System.err.println("[DataCommunicaton][P_FILE_SPLIT] Exception : " + ex.getMessage());
            }
            	
            message.iProtocol = Protocol.P_FILE_SPLIT;
            // A reply is sent on every path, including after an exception.
            writeToClient(message);						
			}
		}).start();		
	}
	
    /**
     * Returns the parser for the given log type. Filter result files are read with the text parser.
     */
    private ParserHandler getParser(int iType, int iFormat) {
        // Types other than the five handled below return null.
        ParserHandler parser = null;
        // For the four binary types the same rule applies. The text parser is chosen when the
        // shared state says a filter result is open, that is isFilter is set and sOpenFile lies
        // under "/filter/", and vcFilterFile is empty or contains that file. Otherwise the type's
        // binary parser is used.
        if(iType == CommonData.NXG_LOG || iType == CommonData.NXG_IPS_LOG || iType == CommonData.NXG_RESOURCE_LOG) {
            // Normalizes backslashes in the shared open-file path itself, so every later reader
            // sees the slashed form.
            if(CommonData.getIntance().sOpenFile.indexOf("\\") != -1) {                
            	CommonData.getIntance().sOpenFile = CommonData.replaceChar(CommonData.getIntance().sOpenFile, "\\", "/");
            }
            if(CommonData.getIntance().isFilter && CommonData.getIntance().sOpenFile.indexOf("/filter/") != -1 &&
            		(vcFilterFile == null || vcFilterFile.isEmpty() || vcFilterFile.contains(CommonData.getIntance().sOpenFile))) 
            {
                parser = (ParserHandler) LogParserFactory.openText();
            } else 
            { 
        		parser = (ParserHandler) LogParserFactory.openBinary(iType);
            	
            }                 
            // The filter list is cleared after every choice for these types, so it affects only
            // the first parser chosen after a filter.
            if(vcFilterFile != null) {
                vcFilterFile.clear();
            }
        } else if(iType == CommonData.SW_LOG) {
            if(CommonData.getIntance().sOpenFile.indexOf("\\") != -1) {                
            	CommonData.getIntance().sOpenFile = CommonData.replaceChar(CommonData.getIntance().sOpenFile, "\\", "/");
            }
            if(CommonData.getIntance().isFilter && CommonData.getIntance().sOpenFile.indexOf("/filter/") != -1 &&
                    (vcFilterFile == null || vcFilterFile.isEmpty() || vcFilterFile.contains(CommonData.getIntance().sOpenFile))) 
            {
                parser = (ParserHandler) LogParserFactory.openText();
            } else 
            {                 
        		parser = (ParserHandler) LogParserFactory.openBinary(iType);
            }                 
            if(vcFilterFile != null) {
                vcFilterFile.clear();
            }            
        } else if(iType == CommonData.WTMP_LOG) {
            if(CommonData.getIntance().sOpenFile.indexOf("\\") != -1) {
            	CommonData.getIntance().sOpenFile = CommonData.replaceChar(CommonData.getIntance().sOpenFile, "\\", "/");
            }
            if(CommonData.getIntance().isFilter && CommonData.getIntance().sOpenFile.indexOf("/filter/") != -1 &&
                    (vcFilterFile == null || vcFilterFile.isEmpty() || vcFilterFile.contains(CommonData.getIntance().sOpenFile))) 
            {
                parser = (ParserHandler) LogParserFactory.openText();
            } else 
            {                 
        		parser = (ParserHandler) LogParserFactory.openBinary(iType);
            }                 
            if(vcFilterFile != null) {
                vcFilterFile.clear();
            }
        } else if(iType == CommonData.WIN_LOG) {
            if(CommonData.getIntance().sOpenFile.indexOf("\\") != -1) {
                CommonData.getIntance().sOpenFile = CommonData.replaceChar(CommonData.getIntance().sOpenFile, "\\", "/");
            }
            if(CommonData.getIntance().isFilter && (CommonData.getIntance().sOpenFile.indexOf("/filter/") != -1) &&
                    (vcFilterFile == null || vcFilterFile.isEmpty() || vcFilterFile.contains(CommonData.getIntance().sOpenFile))) 
            {
                parser = (ParserHandler) LogParserFactory.openText();
            } else 
            {                 
                parser = (ParserHandler) LogParserFactory.openBinary(iType);
            }                 
            if(vcFilterFile != null) {
                vcFilterFile.clear();
            }
        } else if(iType == CommonData.TEXT_LOG) {            
            // Text logs always use the text parser and leave vcFilterFile unchanged.
            parser = (ParserHandler) LogParserFactory.openText();
        }
        return parser;
    }
	
    /** 
     * Sends a progress record to the client, either as a raw int or as a message.
     */
	private void sendProgressStatus(ProgressRecord rcdProgress) {
		try {
			// Data-transfer progress goes out as a raw int, outside writeToClient's lock. Type 2
			// sends lCurrent and every other type sends lCurrentSize. The long is cast to int, so
			// values beyond the int range wrap.
			if(rcdProgress.isDataTransfer){
				 if(rcdProgress.iProgressType == 2) {                    
                    dos.writeInt((int)rcdProgress.lCurrent);
                } else {
                    dos.writeInt( (int)rcdProgress.lCurrentSize);                   
                }
				dos.flush();
			}else{				
				SendMessage msg  = new SendMessage();				
				msg.iProtocol = Protocol.P_PROGRESS;
				msg.objDefine1 = rcdProgress;
				// Other records are wrapped in a P_PROGRESS message with status -1.
				msg.iStatus = -1;
				writeToClient(msg);					
			}	        
		} catch(Exception ex) {
			System.err.println("[DataCommunicaton][sendProgressStatus] : " + ex.getMessage());			
		}
	}
    
	/** 
     * Sends a serialized message to the client; closes the connection on failure.
     *   
     * @param	message - message to send
     */
	public synchronized boolean writeToClient(SendMessage message) {     	
		try {
			// Serializes the whole message first, so the message is either written whole or not
			// written at all.
			byte[] bDatas = MessageUtil.objectToBytes(message);						
			dos.write(bDatas, 0, bDatas.length);
    		dos.flush();	
			return true;
        } catch(Exception e) {	
        	// A failed write closes the whole connection, and false tells callers such as
        	// fileTransfer to stop.
        	P_CLOSE(message);
            e.printStackTrace();
            System.out.println("SERVER writeToClient EXCEPTION : " + e);
            return false;
        } 
	}

    public Vector getSubDirPaths(String sDirPath) {
    	Vector<String> vcDirPaths = new Vector<String>();	
    	try {
    		// A relative path other than "." that is not a drive path gets a leading slash. For
    		// example, "var/log" becomes "/var/log", while "C:/x" and a single character stay as
    		// they are.
    		if(!sDirPath.equals(".") && !sDirPath.startsWith("/")) {  
    			if(sDirPath.length() > 1 && sDirPath.charAt(1) != ':')
    				sDirPath = "/" + sDirPath;
    		}
	    	File[] files = new File(sDirPath).listFiles();
	    	// A directory that cannot be listed gives an empty result instead of null.
	    	if(files == null) {
	    	    return vcDirPaths;
	    	}
	        for(int i=0; i<files.length; i++) {               			
	            if(files[i].isDirectory()) {	                
	                vcDirPaths.add(files[i].getAbsolutePath());	                
	            }	        
	        }
    	}
    	catch(Exception ex) {
            ex.printStackTrace();
    	}	   
    	return vcDirPaths;
    }
    
    /** 
     * Returns the files of a directory.
     *   
     * @param	sDirPath - directory to list
     */  
    public Vector getSubFilePaths(String sDirPath) {
    	Vector<String> vcFilePaths = new Vector<String>();	
    	try {  
    		// Normalizes the path the same way as getSubDirPaths.
    		if(!sDirPath.equals(".") && !sDirPath.startsWith("/")) {  
    			if(sDirPath.length() > 1 && sDirPath.charAt(1) != ':')
    				sDirPath = "/" + sDirPath;
    		}
	    	File[] files = new File(sDirPath).listFiles();
	    	if(files == null) {
	    	    return vcFilePaths;
	    	}
	        for(int i=0; i<files.length; i++) {        	
	            if(files[i].isFile()) {	                
	                vcFilePaths.add(files[i].getAbsolutePath());
	            }
	        }	        
	    } catch(Exception ex) {
	        System.err.println("[DataCommunicaton][getSubFiles] : " + ex.getMessage());
	    }
	    return vcFilePaths;
    }
    
    /** 
     * Returns the file system roots.
     */
    public Vector getRootDirectory() {
    	Vector<String> vcRoot = new Vector<String>();
    	try {
	    	// Each root is given by its absolute path.
	    	File[] root = File.listRoots();	    	
	        for(int i=0; i<root.length; i++) {
	        	vcRoot.add(root[i].getAbsolutePath());
	        }
    	}
    	catch(Exception ex) {
    		System.err.println("[DataCommunicaton][getRootDirectory] : " + ex.getMessage());
    	}
    	return vcRoot;
    }
    
    private void P_DELETE_INDEX_FILE(SendMessage msg) {
    	try {                        
            // sKey names the database; files in its parent directory whose names start with
            // "<name>." are deleted.
            String sId = msg.sKey;
            String sDBFileName = "";
            File fRoot = new File(sId);
            sDBFileName = fRoot.getName() + ".";
            File fDB = fRoot.getParentFile();
            File[] files = fDB.listFiles();
            if(files != null) {
            	for(int i=0; i<files.length; i++) {
            		if(files[i].getName().startsWith(sDBFileName)) {
            			files[i].delete();
            		}
            	}
            }
           
            // Then the parent directory and up to two more ancestors are removed, each only once
            // the one below it was deleted, because File.delete fails on non-empty directories. No
            // reply is sent.
            if(fDB.delete()) {
            	if(fDB.getParentFile().delete()) {
            		fDB.getParentFile().getParentFile().delete();
            	}
            }
        } catch(Exception ex) {            
        	msg.isFlag = false;
            System.err.println("[DataCommunicaton][P_SPLIT_DIR_DELETE] : " + ex.getMessage());
        }
    }
    
    private void P_INTEGRITY_SCAN(SendMessage msg) {    	
    	// Sets the shared open-file path before the scan thread starts.
    	CommonData.getIntance().sOpenFile = msg.sPath;    	
    	try {
		    new Thread(){
		        public void run() {
		            try {                            
		                // The client first gets P_INTEGRITY_PROGRESS. After a second, CheckSumFile
		                // reports back through setProgressValue and setTargetHash on this handler.
		                msg.iProtocol = Protocol.P_INTEGRITY_PROGRESS;
		                
		                writeToClient(msg);
		                Thread.sleep(1000);	
		                isEnd = false;
		                new CheckSumFile(DataCommunication.this, msg.sPath, msg.sKey, msg.sPattern);
		                // A failed checksum sets no hash; an empty one still ends the client's progress.
		                if (!isEnd) setTargetHash("");
		            } catch(Exception ex) {
		                ex.printStackTrace();
		            }
		        }
		    }.start();
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    private void P_LUCENE_SEARCH(SendMessage msg) {
        String sIndexDir = msg.sPath;        
        
        Vector<FindFileHandler> vcFiles = new Vector<FindFileHandler>();
        if(new File(sIndexDir).exists()) {
            try {
                // A missing index directory, or a null result, gives an error reply with an empty
                // list.
                vcFiles = FindFile.getInstance().searchFiles(sIndexDir, msg.sDate);
            } catch(Exception e) {                
                e.printStackTrace();
            }
            if(vcFiles == null) {
                vcFiles = new Vector<FindFileHandler>();
                msg.isError = true;
            }
        } else {            
            msg.isError = true;
        }        
        msg.vcFile = vcFiles;
        writeToClient(msg);
    }
    
    /* IntegrityHandler */    
    public void setTargetHash(String sHash) { 
    	System.err.println("hash : " + sHash);
    	// isEnd is set first, so late setProgressValue calls write nothing after the closing int.
    	isEnd = true;
    	try {
	    	// A raw -100 precedes the result message, which follows after a second with the hash
	    	// in sDate.
	    	dos.writeInt(-100);
	    	Thread.sleep(1000);
	        SendMessage msg = new SendMessage();
	        msg.iProtocol = Protocol.P_INTEGRITY_SCAN;	        
	        msg.sDate = sHash;
	        msg.objDefine1 = new Vector();
	        writeToClient(msg);
	        System.err.print("P_INTEGRITY_SCAN");
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    public void setProgressValue(int iValue) {
    	try {
    		// Each value is written as a raw int until a hash has been sent.
    		if(!isEnd) {
	    		dos.writeInt(iValue);
	    		dos.flush();
    		}
    	}catch(Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    public boolean isEnd(){
    	return isEnd;
    }
    
    public void setEnd(boolean isEnd){
    	this.isEnd = isEnd;
    }
    
    public boolean isSocketClose(){    	
    	return socket.isClosed();
    }
    
    private void P_USER_REPORT(SendMessage msg) {
        new Thread(new Runnable() {
            public void run() {
                Vector<String> vcExistFiles = new Vector<String>();
                ReportHandler rptHandler = null;
                try {
                    int iFile = 0;
                    ArrayList<Long> arChartData = new ArrayList<Long>();
                    rptHandler = (ReportHandler) msg.objDefine1;
                    
                    // One parser serves all files of the request. The listener is re-added for
                    // each file, with removal first so it is never registered twice.
                    parser = getParser(msg.iLogType, msg.iLogFormat);                                        
                    long lMax = 0;
                    long lMin = 0;                    
                    for(iFile = 0; iFile < rptHandler.vcFileList.size(); iFile++) {
                        rptHandler.sCurrentFile = rptHandler.vcFileList.get(iFile).toString();
                        parser.removeProgressListener(DataCommunication.this);
                        parser.addProgressListener(DataCommunication.this);
                        
                        parser.report(rptHandler);                                                
                        Thread.sleep(1000);
                        msg.isStop = parser.isStop();                        
                        // A stop removes the current file's database and ends the loop. Earlier
                        // reports stay and are still sent to remote clients.
                        if(parser.isStop()) {                           
                            dbDelete(rptHandler, parser);
                            break;                            
                        }                        
                        FastArrayList arData = parser.getReportData();                                               
                        rptHandler.lMaxCount = parser.getReportTotalRows();
                        // When the parser gives -1 as the total row count, the number of rows
                        // returned is used instead.
                        if(rptHandler.lMaxCount == -1) {
                            rptHandler.lMaxCount = arData.size();
                        }                        
                        rptHandler.lTotals = new long[rptHandler.iTotalCount];                                                
                        if(!arData.isEmpty()) {
                            Counter counter = (Counter) arData.get(0);
                            
                            vcExistFiles.add(rptHandler.sSaveFileName);                            

                            arChartData.clear();                            
                            rptHandler.arTotal = new FastArrayList[rptHandler.iTotalCount];
                            for(int j=0; j<rptHandler.iTotalCount; j++) {
                                rptHandler.arTotal[j] = new FastArrayList(rptHandler.iMaxRow);
                            }
                            rptHandler.arChartField = new FastArrayList[counter.arWord.size()];
                            for(int j=0; j<rptHandler.arChartField.length; j++) {
                                rptHandler.arChartField[j] = new FastArrayList(rptHandler.iMaxRow);
                            }
                            int iRowCount = arData.size();
                            lMax = 0;
                            lMin = 0;
                            for(int i=0; i<iRowCount; i++) {
                                counter = (Counter)arData.get(i);
                                // The first row sets both the largest and the smallest sum, and
                                // later rows move one of them. For example, the sums 5, 2, 9 give
                                // max 9 and min 2.
                                if(i == 0) {
                                    lMax = counter.iSum;
                                    lMin = counter.iSum;
                                }                                
                                if(lMax < counter.iSum) {
                                    lMax = counter.iSum;
                                } else if(lMin > counter.iSum) {
                                    lMin = counter.iSum;
                                }                                                                
                                arChartData.add(new Long(counter.iSum));                                
                                // Each total column keeps its per-row values as strings and its
                                // grand total in lTotals.
                                for(int j=0; j<rptHandler.iTotalCount; j++) {
                                    rptHandler.arTotal[j].add((counter.lTotal[j]) + "");
                                    rptHandler.lTotals[j] += counter.lTotal[j];
                                }                                
                                // A null word becomes an empty string in its chart column.
                                for(int j=0; j<counter.arWord.size(); j++) {                                    
                                    Object objData = counter.arWord.get(j);                                    
                                    rptHandler.arChartField[j].add((objData == null) ? "" : objData);
                                }
                            }
                            rptHandler.lMaxValue = lMax;
                            rptHandler.lMinValue = lMin;
                            rptHandler.arChartData = (ArrayList) arChartData.clone();
                            arChartData.clear();
                            
                            ReportXmlParser.getInstance().createXml(rptHandler.sSaveFileName, 
                                    CommonUtil.makeReportFormatHandler(rptHandler));                            
                            Runtime.getRuntime().gc();
                        } else {
                            dbDelete(rptHandler, parser);
                        }
                        arData.clear();
                        arData = null;
                        System.gc();
                        parser.endReport();
                    }
                    msg.isError = parser.isParsingError();
                    msg.iErrorType = parser.getErrorType();
                } catch(Exception e) {
                    e.printStackTrace();
                }                
                
                // Only remote requests get a reply. Their report files go to
                // <save>/<project>/<group>/<name>/ and are then deleted here.
                if(rptHandler.isRemote) {                    
                    if(!vcExistFiles.isEmpty()) {
                        fileTransfer(vcExistFiles, rptHandler.sSavePath + "/" + rptHandler.sProjectName + "/" + rptHandler.getReportGroupName() + "/" 
                                + rptHandler.sName + "/", null, 0, rptHandler.isOverwrite);
                        String sFile = "";
            			String sFilterPath = "";
            			for(int i=0;i<vcExistFiles.size();i++){
            				sFile = vcExistFiles.get(i);				
            				File file = new File(sFile);
            				if(sFilterPath.equals("")){
            					sFilterPath = file.getParent();
            				}				
            				file.delete();
            			}
            			if(!sFilterPath.equals("")){
            				File f = new File(sFilterPath);
            				if(f.isDirectory()){								
            					if(f.listFiles() == null || f.listFiles().length == 0){
            						f.delete();							
            					}						
            				}
            			}
                    }
                    writeToClient(msg);
                }
            }    
            
            private void dbDelete(ReportHandler rptHandler, ParserHandler parser) {
                // Ends the report first, then deletes the files in the sibling "DB" directory
                // named "<report name without .irf>." and that directory if it is empty.
                parser.endReport();
                File fPath = new File(rptHandler.sSaveFileName);
                String sDbFileName = fPath.getName().replace(".irf", "") + ".";
                File fDb = new File(fPath.getParentFile(), "DB");
                File[] files = fDb.listFiles();
                if(files != null) { 
                    for(int i=0; i<files.length; i++) {
                        if(files[i].getName().startsWith(sDbFileName)) {
                            files[i].delete();
                        }
                    }
                    fDb.delete();
                }
            }
        }).start();
    }            
    
    public void P_DBWIZ_DB_PROPERTY_SAVE(SendMessage message){
    	// Replies on its own thread with isCompleted set.
    	message.iProtocol = Protocol.P_DBWIZ_DB_PROPERTY_SAVE;
    	new Thread(new Runnable(){
			public void run(){
				try {  	
				if(message.isFlag){
						
				}
				} catch(Exception ex) {
					ex.printStackTrace();
					System.out.println("[DataCommunication][P_DBWIZ_DB_PROPERTY_SAVE()] : " + ex.getMessage());
				}  
				message.isCompleted = true;
				writeToClient(message);
			}
		}).start();
	}
    
    /**
     * Stops monitoring threads whose project no longer has alert information.
     */
    public void checkJombiMonitoring(Map mapAlertInfo) {
    	// Keys are gathered first and removed afterwards, because removing during the key-set
    	// iteration would throw ConcurrentModificationException.
    	Iterator iter = mapMonitor.keySet().iterator();
    	Vector<Object> vcTmp = new Vector<Object>();
    	while(iter.hasNext()) {
    		Object key = iter.next(); 
    		if(!mapAlertInfo.containsKey(key)) {
    			vcTmp.add(key);
    		}
    	}
    	for (Object key : vcTmp) {
            // Each removed thread is stopped, so a project whose alert is gone is no longer
            // followed.
            MonitoringThread monitoring = mapMonitor.remove(key);
            monitoring.stopMonitoring();
        }
    }
    
    public Map<String, StatisticsHandler> getMonitorFiles(String sDate) {
        // Same day statistics as P_MONITOR_FILE_LIST, returned to the caller instead of being
        // sent.
        if(sDate.length() > 8) {
        	sDate = sDate.substring(0, 8);	    	
        }
        System.out.println("sDate : " + sDate);
        boolean isToday =sDate.equals(sf.format(new Date()));
        String sTodayHour = sf2.format(new Date());
        return getMonitorDayToCount(ProjectListXmlParser.getInstance().parse(0), sDate, isToday, sTodayHour);                
  }

	public void setFilterMonitorSocket(Socket socket) {
		try {
			// A second output stream, on a separate socket, used only by writeToClientMonitor.
			mSocket = socket;
			mDos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	private Socket mSocket;
	private DataOutputStream mDos;
	
	/**
	 * Shares this object's lock with writeToClient. Before setFilterMonitorSocket, mDos is null,
	 * so the write throws, is caught and returns false.
	 */
	public synchronized boolean writeToClientMonitor(byte[] buffer) {     	
		try {				
			mDos.write(buffer);
			mDos.flush();				
			return true;
        } catch(Exception e) {	        	          
            e.printStackTrace();
            System.out.println("SERVER writeToClientMonitor EXCEPTION : " + e);
            return false;
        } 
	}
}
