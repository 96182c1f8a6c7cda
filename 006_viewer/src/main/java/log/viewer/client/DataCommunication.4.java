package log.viewer.client;
import com.talnomex.localization.Localization;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.PreviewDataHandler;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.SendMessage;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.gui.table.CreateTable;
import log.viewer.parser.LogParserFactory;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressListener;
import log.viewer.pool.DbManager;

public class DataCommunication implements Runnable, ProgressListener {
	
	private ResourceBundle			rb;
	public LogManagerFrame			main;
	private Vector					vcFilterFile;
	private SendMessage				message;
	private WaitDialog				wait;
	
	public boolean					isFlag;
	
	public void cTOsLoadData(final ProjectHandler projectHandler, int iLogFlag) {
		try {
			iProcessSelected = 0;
			// The shared wait dialog is used unless the loading window is showing or this is a
			// report load. Report loads use a dialog owned by reportViewDialog, which is created
			// once and reused.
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
			// A visible report dialog overrides the source name, type and file path. It also
			// clears isFilter, so filter mode alone no longer forces local loading.
			if(main.reportViewDialog != null && main.reportViewDialog.isVisible()) {
				isReportRemote = main.reportViewDialog.rptFormatHandler.isRemote;
				sName = main.reportViewDialog.rptFormatHandler.sDBurl;
				iType = (main.reportViewDialog.rptFormatHandler.isText?101:projectHandler.iType);
				sReportOpenFileName = main.reportViewDialog.rptFormatHandler.sPath;
				CommonData.getIntance().isFilter = false;
			}
			// Data is parsed locally in a new thread when the project or report is not remote, or
			// when filter or split mode is on. Otherwise a protocol 2001 message is sent to the
			// server.
			if(!projectHandler.isRemote || !isReportRemote || CommonData.getIntance().isFilter || CommonData.getIntance().isSplit) {
			// These final copies are needed because the anonymous class can only capture
			// effectively final locals, and sName and iType are reassigned above.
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
							// A negative start line means counting back from the end of the
							// report: start = count - end line. For example, a count of 1000 and
							// an end line of 100 give a start of 900. The result is cast to int.
							if (projectHandler.lStartReportLine < 0) {
								projectHandler.lStartReportLine = (int)(message.lMaxValue - projectHandler.lEndReportLine );
							}							
							// This check runs before the zero-count check, so the "최대값 0" message
							// only appears when the computed start is still negative.
							if(message.lMaxValue <= projectHandler.lStartReportLine) {
								nodata(projectHandler, message.sName, Localization.getString(rb, "message.over.line"));
								return;
							} 
							if(message.lMaxValue==0) {
								nodata(projectHandler, message.sName, "최대값 0. ");
								return;
							}
							
							// The start and end report line values are written into the SQL text.
							// Only the index key is bound as a parameter.
							String sSQL = " select limit " + projectHandler.lStartReportLine + " " + projectHandler.lEndReportLine + " place from placetable where keywd = ? ";
							pstmt = dbmanager.getPreparedStatement(sSQL);
							pstmt.setString(1, projectHandler.sIndexKey);
							result = dbmanager.excute(pstmt);
							long lPalce = 0L;
							while(result.next()) {
								lPalce = result.getLong("place");
								projectHandler.arIndex.add(new Long(lPalce));
							}
							// An empty result shows the message but does not return, so the parser
							// still runs with an empty index list.
							if(projectHandler.arIndex.isEmpty()) {
								nodata(projectHandler, message.sName, Localization.getString(rb, "message.not.read.data.not.existed.index.file"));
							}
						}catch (Exception ex) {
							ex.printStackTrace();
							nodata(projectHandler, message.sName, Localization.getString(rb, "message.not.read.data.not.existed.index.file"));
							return;
						} finally {
							dbmanager.closeConnection(result, pstmt, null);
							dbmanager.closeConnection();
							dbmanager = null;
						}
					}
					ParserHandler parser = getParser(message.iLogType, projectHandler.iFormat);
					try {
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
						// For non-report loads, the size reported is the parser's read size, which
						// replaces main.lFileSize set earlier.
						message.lSize = parser.getReadFileSize();
					}
					message.isLineOver = parser.isLineOver();
					message.isError = parser.isParsingError();
					message.iErrorType = parser.getErrorType();
					message.arData = parser.getData();
					message.arSrcData = parser.getSrcData();
					message.isReadLastPage = parser.isReadLastPage();
					message.isStop = parser.isStop();
					P_DATA_LOAD(message);
				}
				// isFlag stays set only while the report dialog is visible. The report wait dialog
				// is dropped, so the next load creates a new one.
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
				SendMessage message = new SendMessage();
				message.iProtocol = 2001;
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
	
	public void cTOsChangeProject(String sName, int iType) {
		main.clientThread = main.mapClient.get(sName);
		main.projectInfo = main.hmProject.get(sName);
		setProjectInfo(main.projectInfo, iType);
		if(main.projectInfo != null && main.projectInfo.isConnect) {
			main.pProject.changeMenuVisible(main.projectInfo.isRemote);
			// The project's own format settings are kept, but the filter and report patterns come
			// from the stored format found by group and format name.
			LogFormatHandler logHandlerTemp = (LogFormatHandler)main.projectInfo.logHandler.clone();
			main.projectInfo.logHandler = LogFormatXmlParser.getInstance().find( main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName);
			logHandlerTemp.mapFilterPattern = main.projectInfo.logHandler.mapFilterPattern;
			logHandlerTemp.mapReportPattern = main.projectInfo.logHandler.mapReportPattern;
			main.projectInfo.logHandler = logHandlerTemp;
			main.hmProject.put((main.projectInfo.sServerName+"/"+main.projectInfo.sName), main.projectInfo);
			main.pPattern.createTree(main.projectInfo);
			main.pPattern.iSelectedIndex = FilterPanel.FILTER_PATTERN_TAB;
			// The client is started only when its thread is not already running.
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
		if(main.projectInfo != null && !main.projectInfo.isVisible) {
			cTOsLoadProjectList(sName, -1);
		}
	}
	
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
		// A copy is kept so cTOsSaveProject can attach this preview to a new project. On failure
		// the copy is empty.
		CommonData.getIntance().vcPreview = (Vector)previewDataHandler.vcPreview.clone();
		return previewDataHandler;
	}
	
	/**
	 * Backslashes are turned into slashes so the substring test against the filter save path
	 * matches whichever separator the paths used. Types outside the listed ones yield null.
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
		// A file under the filter save path opened in filter mode, while no project dialog is
		// showing, is read as text whatever iType says.
		if(CommonData.getIntance().isFilter && (main.projectDialog == null || (!main.projectDialog.isVisible())) 
				&& CommonData.getIntance().sOpenFile.indexOf(main.projectInfo.sFilterSavePath) != -1) {
			if(vcFilterFile == null || vcFilterFile.isEmpty() || vcFilterFile.contains(CommonData.getIntance().sOpenFile)) {
			    isText = true;
			}
		}
		// 101: 텍스트 로그, 그 외 나열된 타입: 바이너리 로그
		if(isText || iType == 101) {
			parserHandler = (ParserHandler)LogParserFactory.openText();
		} else if( (iType == 201) || 
				(iType == 202) ||
				(iType == 203) || 
				(iType == 301) || 
				(iType == 401) || 
				(iType == 501)) {
			parserHandler = 
				(ParserHandler)LogParserFactory.openBinary(iType);
			// Choosing a binary parser clears the remembered filter files.
			if(vcFilterFile != null) vcFilterFile.clear();
		}
		return parserHandler;
	}
	private int iProcessSelected = 0;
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
				main.showMessage(Localization.getString(rb, "message.not.existed.in.file.list"));
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public ProjectHandler tmpHandler;
	private ProjectHandler handler;
	private boolean isSplit;
	
	/**
	 * An edit uses type 6 and replaces entries under the old "server/name" key. A new project uses
	 * type 4.
	 */
	public void cTOsSaveProject(ProjectHandler projectHandler) {
		try {
			handler = projectHandler;
			int iType = -1;
			if(!main.projectDialog.isNewProject) {
				iType = 6;
				ProjectListXmlParser.getInstance().modifyProjectXml(handler.sOldName, handler);
				if(main.hmProject.containsKey(handler.sOldServerName+"/"+handler.sOldName)) {
					main.hmProject.remove((handler.sOldServerName+"/"+handler.sOldName));
					main.mapClient.remove((handler.sOldServerName+"/"+handler.sOldName));
				}
				String sKey = CommonData.getIntance().sKey;
				String sName = (handler.sOldServerName+"/"+handler.sOldName);
				// The cached table key for the "Localhost/User Open" project also includes the
				// open file path.
				if(((handler.sOldServerName+"/"+handler.sName).equals("Localhost/User Open"))) {
					sName = sName + handler.sOpenFile;
				}
				if(CreateTable.mapTableModel.containsKey((sKey+sName))) {
					CreateTable.mapTableModel.remove((sKey+sName));
					CreateTable.mapTable.remove((sKey+sName));
				}
			} else {
				iType = 4;
				// The unique id is "lq" followed by the current epoch milliseconds.
				handler.sUniqueID = ("lq"+new Date().getTime());
				ProjectListXmlParser.getInstance().appendProjectXml(handler);
				// Output folders left under the same server and name are deleted, so a new project
				// starts without old filter, report, split or result files.
				String filterPath = handler.sFilterSavePath + "/" + handler.sServerName + "/" + handler.sName;
				CommonUtil.allFileDelete(filterPath);
				String reportPath = handler.sReportSavePath + "/" + handler.sServerName + "/" + handler.sName;
				CommonUtil.allFileDelete(reportPath);
		        String splitPath = handler.sSplitSavePath+"/" +handler.sServerName+"/"+handler.sName;
		        CommonUtil.allFileDelete(splitPath);	
		        String resultPath = System.getProperty("user.dir")+"/result/"+handler.sServerName+"/"+handler.sName;
		        CommonUtil.allFileDelete(resultPath);
				handler = ProjectListXmlParser.getInstance().find(handler.sServerName, handler.sName);
				handler.isConnect = true;
				handler.isVisible = true;
			}
			main.hmProject.put((handler.sServerName+"/"+handler.sName), handler);
			if(!main.projectDialog.isNewProject) {
				boolean isChangeGroupNProjectName = false;
				boolean isChangeGroupName = false;
				boolean isChangeProjectName = false;
				// These three flags are mutually exclusive. All false means neither name changed.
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
				// This must be computed before sOldServerName and sOldName are overwritten below.
				if(main.projectInfo != null && main.projectInfo.sOldServerName.equals(handler.sOldServerName) && main.projectInfo.sName.equals(handler.sOldName)) {
					isChange = true;
				}
				if(handler.sOldServerName.trim().equals(handler.sServerName.trim()) &&
						handler.sOldName.trim().equals(handler.sName.trim())) {
					if(main.projectInfo != null && main.projectInfo.sServerName.equals(handler.sServerName) && main.projectInfo.sName.equals(handler.sName)){
						handler.sOldName = handler.sName;
						main.projectInfo = handler;
					}
				} else {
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
					main.pProject.comboBoxUpdate((main.projectInfo.sServerName+"/"+main.projectInfo.sName), oProjects, -1);
					System.out.println("comboBoxUpdate : " + main.projectInfo.sServerName+"/"+main.projectInfo.sName);
					if(isChangeGroupNProjectName || isChangeProjectName) {
						editProjectName(handler, isChange);
						changeSavePath(handler);
						main.pProject.patternResultFileRename(handler);
					}
					// The old names are set to the new ones so the next edit compares against the
					// saved names.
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
				handler.vcPreview = (Vector)CommonData.getIntance().vcPreview.clone();
				//project의 tree 생성, combo box 갱신
				cTOsAppendProject(handler, iType);
				// The handler is read back so projectInfo is the instance stored under the key.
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
	
}
