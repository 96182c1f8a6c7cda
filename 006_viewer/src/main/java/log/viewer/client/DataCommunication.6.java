package log.viewer.client;

import com.talnomex.localization.Localization;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;
import log.viewer.common.CommonData;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.SendMessage;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressListener;
import log.viewer.parser.TextParser;

/**
 * Issues view requests for the log viewer: each one is either sent to the server as a SendMessage
 * or handled by parsing locally on a background thread. Parser progress is reported back through
 * ProgressListener.
 */
public class DataCommunication implements Runnable, ProgressListener {

	private ResourceBundle rb;
	public boolean isFlag;
	private SendMessage message;
	public LogManagerFrame main;
	private String sProjectName;
	private boolean isSplit;
	private WaitDialog wait;
	/**
	 * Loads the last page of the current log or report. Report mode uses its own lazily created
	 * wait dialog with cancel disabled. Otherwise the frame's shared wait dialog is used with
	 * cancel enabled.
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
		// A visible report dialog decides remoteness from its format handler and clears the filter
		// flag, so a stale filter cannot force the local path.
		if(main.reportViewDialog != null && main.reportViewDialog.isVisible()){
			 isReportRemote = main.reportViewDialog.rptFormatHandler.isRemote;
			 CommonData.getIntance().isFilter = false;
		 }
		
		// The server is asked only when the project and report are remote and no filter or split
		// view is active. Otherwise the page is read locally.
		if (main.projectInfo.isRemote &&  isReportRemote && !CommonData.getIntance().isFilter && !CommonData.getIntance().isSplit) {
			SendMessage message = new SendMessage();
			message.iProtocol = 600;
			message.projectHandler = main.projectInfo;
			message.isFlag = main.projectInfo.isFlag;
			message.sKey = "one";
			if (message.isFlag) {
				// The start line is the count minus the page size, e.g. 1000 - 100 = 900. The int
				// cast keeps only the low 32 bits, so the difference must fit in an int.
				main.projectInfo.lStartReportLine = (int) (
						main.projectInfo.lCountReport - main.projectInfo.lEndReportLine);
				message.lStartLine = main.projectInfo.lStartReportLine;
				message.iEndLine = main.projectInfo.lEndReportLine;
				message.lMaxValue = main.projectInfo.lCountReport;
				message.sKey = "Report";
				message.sName = main.reportViewDialog.rptFormatHandler.sDBurl;
				// Text-format reports are sent with log type 101, the same type the local path
				// uses while filtering.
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
		
					if (projectHandler.isFlag) {
						try {
							projectHandler.lStartReportLine = (int) (
									projectHandler.lCountReport - projectHandler.lEndReportLine);
							
							// Report mode delegates to cTOsLoadData and returns. If that throws,
							// control falls through to the plain last-page read below.
							cTOsLoadData(projectHandler, 0);
							return;
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
					
					SendMessage msg = new SendMessage();
					msg.iProtocol = 600;
					msg.sKey = CommonData.getIntance().sKey;
					
					int iLogType = CommonData.getIntance().isFilter?
							101: projectHandler.iType;
					
					ParserHandler parserHandler = getParser (iLogType,
							projectHandler.iFormat);
					// Removing before adding keeps this object registered once, even if the parser
					// still holds it from an earlier read.
					parserHandler.removeProgressListener(DataCommunication.this);
					parserHandler.addProgressListener(DataCommunication.this);
					if (parserHandler instanceof TextParser) {
						int iLine = (int) parserHandler.readTxtTail(projectHandler.sOpenFile, projectHandler.sZipFile,
								projectHandler.eLine);
						
						// A negative result, e.g. a file shorter than one page, is clamped so the
						// page starts at line 0.
						if (iLine < 0)
							iLine = 0;
						msg.isLineOver = parserHandler.isLineOver();
						msg.isError = parserHandler.isParsingError();
						msg.iErrorType = parserHandler.getErrorType();
						msg.isStop = parserHandler.isStop();

						// Gives the size of the file on disk, not of a zip entry. It is 0 if the
						// file is missing.
						msg.lSize = new File(projectHandler.sOpenFile).length();
						msg.arData = parserHandler.getData();
						msg.arSrcData = parserHandler.getSrcData();
						msg.lStartLine = iLine;
						msg.isReadLastPage = parserHandler.isReadLastPage();
						
						P_LAST_PAGE(msg);
					} else {
						long iLine = 0;
						// The start is total lines minus the page size, e.g. 5000 - 200 = 4800,
						// and is clamped to 0 for shorter files.
						iLine = parserHandler.readBinTail(projectHandler.sOpenFile, projectHandler.sZipFile, 
								projectHandler.iVersion) - projectHandler.eLine;

							if (iLine < 0)
								iLine = 0;
							projectHandler.sLine = iLine;

							// A tail scan that was stopped skips the full read, and the stop is
							// reported in msg.
							if (!parserHandler.isStop()) {
								try {
									parserHandler.read(projectHandler);
								} catch (Exception ex) {
									msg.isError = true;
								}
							}

							msg.isStop = parserHandler.isStop();
							msg.isLineOver = parserHandler.isLineOver();
							msg.isError = parserHandler.isParsingError();
							msg.iErrorType = parserHandler.getErrorType();

							msg.lSize = new File(projectHandler.sOpenFile).length();
							msg.arData = parserHandler.getData();
							msg.arSrcData = parserHandler.getSrcData();
							msg.lStartLine = iLine;
							msg.iEndLine = projectHandler.eLine;
							msg.isReadLastPage = parserHandler.isReadLastPage();

							P_LAST_PAGE(msg);
					}
					parserHandler.removeProgressListener(DataCommunication.this);	
				}
			}).start();
		}
	}
	
	public void cTOsStopFilter (final int iType) {
		SendMessage message = new SendMessage();
		message.iProtocol = 4004;
		message.iLogFormat= CommonData.getIntance().iLogFormat;
		message.iLogType = iType;
		
		try {
			sendMessageToServer(message);
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}
	
	/**
	 * A failure here is only logged. The local state is left as it is.
	 */
	public void cTOsCancelRunningParser() {
		SendMessage message = new SendMessage();
	    message.iProtocol = 602;
	    	message.projectHandler = main.projectInfo;
	    try {
	    	sendMessageToServer(message);
	    } catch (Exception ex) {
	    	System.out.println("[DataCommunication][cTOsParserRunningCancel()]");
	    }
	}
	
	public void cTOsLoadPreviewData(String sPath, int iType, int iFormat, int iVersion, String sCharEncoding, int iMergeLineCount) {
		SendMessage message = new SendMessage();
		message.iProtocol = 400;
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
	 * Runs on its own thread. A non-null sName loads that one project. A null sName rebuilds the
	 * list from the project XML and restores the last opened project and file.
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
						// Parsing replaces the map, so the in-memory "Localhost/User Open" project
						// is put back in.
						if (main.projectInfo != null && (main.projectInfo.sServerName + "/" +
								  	main.projectInfo.sName).equals(
								  			"Localhost/User Open")) {
							main.hmProject.put(main.projectInfo.sServerName + "/" +
									main.projectInfo.sName, main.projectInfo);
						}
						List arLastOpen = ProjectListXmlParser.getInstance().getLastFile();

						// A null or empty result becomes an empty TreeMap, so the code below can
						// call isEmpty and keySet.
						if (main.hmProject == null 
								|| main.hmProject.isEmpty())
							main.hmProject = new TreeMap<String, ProjectHandler>();
						
				  		String sProjectName = null;
				  		
						// arLastOpen holds the project key, file path, zip entry, size and
						// column-name Vector at indexes 0 to 4.
						if (arLastOpen != null) {
							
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
				  						// The file is reopened only if it still exists. Otherwise
				  						// the first listed project is selected instead.
				  						if (!sPath.equals("") && new File(sPath).exists()) {
					  						String sZip = arLastOpen.get(2).toString();
					  						// A non-numeric size throws here, and the outer catch
					  						// logs it. The cleanup after the catch still runs.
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
												// Zip files are labelled as archive path plus entry,
												// e.g. "a.zip(b.log)".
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
				  						  	ProjectHandler projectHandler = main.hmProject.get(sProjectName);									
											if(projectHandler != null){
												main.createClientThread(projectHandler);
				  								main.pProject.createTreeNoThread(main.hmProject, sProjectName);
				  								main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
												main.pProject.projectTree.setSelectedProject(sProjectName);
											}	
				  						}
									
								} else {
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
								
								// The last project is restored only if it is still in the list.
								// Otherwise the first one is used.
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
				  								// The file is reopened only with a live connection,
				  								// a running client thread and a positive saved size.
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
					  			// Keys come from a sorted map here, so "first" means first in key
					  			// order.
					  			if (!main.hmProject.isEmpty()) {
					  				sProjectName = oProjects[0].toString();
									main.createClientThread(main.hmProject.get(sProjectName));
									main.pProject.createTreeNoThread(main.hmProject, sProjectName);
									main.pProject.comboBoxUpdate(sProjectName, oProjects, iType);
					  			}
							}
						}
				  		
					} else {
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
				// Reached after success or a caught exception, so the wait dialog is always hidden
				// and the menus refreshed.
				hideLoadingWindow();
				if (!CommonData.getIntance().isOpen) {
					main.setEnableMenuNotOpenFile();
					main.setEnableMovePageMenu(false);
				}

				// Editing and file filtering are disabled for the user-open project and for
				// projects with no server connection.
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
	
}
