package log.viewer.client;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;
import log.viewer.common.CommonData;
import log.viewer.common.CommonUtil;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.SendMessage;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.gui.table.CreateTable;
import log.viewer.parser.ParserHandler;
import log.viewer.parser.ProgressListener;

/**
 * Runs filters locally or through the server and registers itself as a progress listener on each
 * parser it uses.
 */
public class DataCommunication implements Runnable, ProgressListener {
	private SendMessage message;
	public LogManagerFrame main;

	public boolean isPatternSchedule = false; 
	private Vector vcFilterFile;	



	/**
	 * Renames the sOldName folder under each of the five save roots and the server name to sName.
	 * Roots without that folder are skipped, and a failed rename is only printed.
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
			// A failed local delete is not reported.
			if(!isRemote) {
				new File(sFile).delete();				
			}
			else {
				SendMessage message = new SendMessage();
				message.iProtocol = 7001;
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
			if(!isRemote) {				
				String sDBFileName = "";
				File fRoot  = new File(sId);
				// The trailing dot limits deletion to files named after the index plus an
				// extension: for "idx", "idx.dat" goes but "idx2.dat" stays.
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
					if(fDB.getParentFile().delete()){
						fDB.getParentFile().getParentFile().delete();
					}
					
				}
				
			} 
			else {
				SendMessage message = new SendMessage();
				message.iProtocol = 7002;
				message.sKey = sId;
				sendMessageToServer(message);					
			}				
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}				
	}	

	public void cTOsAdvanceFilter(final FilterHandler  filterHandler, final String sFileTargetKind) {			
		setIsPatternSchedule("cTOsAdvanceFilter ", filterHandler.isPatternSchedule);

		String sIp = "";
		try {
			// InetAddress.toString yields "hostname/address". It stays empty if the lookup fails.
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

			// The filter runs remotely only if the server address is neither the loopback literal
			// nor part of this host's "name/address" string.
			if (filterHandler.isRemote && !filterHandler.projectHandler.sServerIp.trim().equals("127.0.0.1") && sLocalHost.indexOf(filterHandler.projectHandler.sServerIp.trim()) == -1) {
				isRemote = true;
			}

			// Filtering the currently opened file, or a checked filter file, always runs locally
			// as text, even for a remote project.
			if(!isPatternSchedule) {				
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

			// The request is sent on its own thread so the caller is not blocked by network I/O.
			if(filterHandler.isRemote && (isRemote || isPatternSchedule)) {  				
				new Thread(new Runnable() {
					public void run() {					
						try {
							SendMessage message = new SendMessage();
							message.iProtocol = 4002;						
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
							msg.sPath = getFilterSavePath(filterHandler);

							//파서 생성 후 vcFilterFile을 비워야 하는지 여부
							boolean isTemp = false;

							// Pattern schedules over "Filter Logs" and text filtering use parser
							// type 101 instead of the project's own type.
							if((filterHandler.isPatternSchedule && sFileTargetKind.equals("Filter Logs")) || filterHandler.isText) {
								iType = 101;
							}							
							else {								
								iType = filterHandler.projectHandler.iType;									

								if(filterHandler.isPatternSchedule) {

									if(vcFilterFile == null) {
										vcFilterFile = new Vector();
									}									
									// vcFilterFile is filled just before getParser and emptied
									// right after, so the entry exists only while the parser is
									// being created.
									vcFilterFile.add(filterHandler.isPatternSchedule);
									isTemp = true;									
								}
							}

							parser = getParser(iType ,filterHandler.projectHandler.iFormat);


							//파서 생성 후 vcFilterFile을 비워줌.
							if(isTemp) {
								vcFilterFile.removeAllElements();
							}				

							// Removing before adding keeps this listener registered at most once,
							// even if getParser hands back a parser that already has it.
							parser.removeProgressListener(DataCommunication.this);					
							parser.addProgressListener(DataCommunication.this);

							parser.setServerIp(sLocalHost);				
							parser.filter(filterHandler);

							msg.isStop = parser.isStop();
							msg.iLine = parser.getFilterLine();

							msg.isResultView = parser.isResultView();

							Vector<String> vcFiles = null;
							if(parser.getFilterFiles() != null) {
								// The copy keeps the loop below independent of later changes to
								// the parser's own list.
								vcFiles = (Vector)parser.getFilterFiles().clone();
							}
							msg.vcFile = new Vector();

							// In overwrite mode the parser writes under the temp path, and each
							// result is moved to sSavePath/group/name/file. Any existing target is
							// replaced, and the temp copy is deleted after copying.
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

										// msg.sPath is overwritten only when there is exactly one
										// result file. Otherwise it keeps the value from
										// getFilterSavePath.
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


									// sFilterPath is the folder of the first parser output, so two
									// getParent calls reach the temp root: ".../tmp/grp/name"
									// becomes ".../tmp", which is then removed as a whole.
									if(!sFilterPath.equals("") && sFilterPath.indexOf("tmp")!=-1){										
										File f = new File(sFilterPath);
										f = new File(new File(f.getParent()).getParent());													
										if(f.isDirectory()) deleteAllFile(f.getAbsolutePath());
									}

								}
							}
							else {							
								if(vcFiles.size() == 1){
									msg.sPath = filterHandler.sSavePath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File(vcFiles.get(0).toString()).getName();
								}
								msg.vcFile.addAll(vcFiles);
							}
						} 
						catch (Exception ex){
							ex.printStackTrace(); 
							System.out.println("[DataCommunication][P_FILTER_ADVANCE()] : " + ex.getMessage());
						}

						// This runs even after an exception, so the result handler always receives
						// msg, possibly with an empty file list.
						P_FILTER_ADVANCE(msg);							
					}
				}).start();	
			}

		} 
		else { 
			// On save no filtering runs. The project's log format is reloaded, and the pattern tab
			// is refreshed for this filter group.
			ProjectHandler projectHandlerTemp = main.hmProject.get(main.projectInfo.sServerName + "/" + main.projectInfo.sName);
			projectHandlerTemp.logHandler = LogFormatXmlParser.getInstance().find(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName);

			// For format id 100, the column definitions are rebuilt from the project's preview
			// lines.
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
		// Builds the output file path, using the temp folder under user.dir in overwrite mode and
		// sSavePath otherwise. Missing parent folders are created.
		String sPath = "";

		if(filterHandler.isOverwrite){
			if(filterHandler.sSaveFileName.equals("")){									

				if(filterHandler.sTempPath.endsWith("/")) {
					// sTempPath is appended directly to the working directory with no separator in
					// between.
					sPath = System.getProperty("user.dir") + filterHandler.sTempPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File((String)filterHandler.vcFile.get(0)).getName();
				}
				else {
					sPath = System.getProperty("user.dir") + filterHandler.sTempPath + "/" +   filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File((String)filterHandler.vcFile.get(0)).getName();
				}

				// Extension rule, for example: "app.log.gz" loses ".gz" and keeps the 3-letter
				// extension as "app.log", while "trace.1" becomes "trace.1.log".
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

				sPath = sPath + filterHandler.getFilterGroupName() + "/" + filterHandler.sName + "/" + new File((String)filterHandler.vcFile.get(0)).getName();								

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
		// Without overwrite, an existing file is not replaced; the name returned by
		// CommonUtil.increaseFilenm is used instead.
		if(!filterHandler.isOverwrite && isExist) {
			sPath = CommonUtil.increaseFilenm(new File(sPath).getAbsolutePath());										
		}

		// A second character of ':' marks a drive-letter path such as "C:/logs". Any other
		// relative path gets a leading "/".
		if (!sPath.equals(".") && sPath.charAt(1)!= ':'  && !sPath.startsWith("/")) 
			sPath = "/" + sPath;

		return sPath;
	}

	/**
	 * sFilePath must be a directory, because listFiles returns null for a plain file. Contents are
	 * removed depth-first before the folder itself.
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
	 * Removes empty ancestor folders of sFilePath one at a time, stopping at the first non-empty
	 * one or at a folder named "filter", which is kept.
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
			// sName is "server/project", for example "Localhost/User Open" gives "Localhost" and
			// "User Open". Without a "/" this throws, and the catch below ends the deletion.
			String sExcute = sName.substring(0, sName.indexOf("/"));
			String sProject = sName.substring(sName.indexOf("/") + 1);

			ProjectListXmlParser.getInstance().deleteProject(sName);

			// Table models and tables are keyed by the CommonData key followed by the project
			// name, and both are removed together.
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

				if(main.pProject.model.getSize() != 0) {

					ProjectHandler projectHadler = (ProjectHandler)main.hmProject.get(main.pProject.comboProject.getSelectedItem());
					if(projectHadler != null) {
						// The "Localhost/User Open" project cannot be edited or file-filtered.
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
				main.pProject.deleteComboBoxModel(sName, true);

				//삭제후 콤보모델의 사이즈가 0이면 버튼 디스에이블
				if(main.pProject.model.getSize() == 0) {
					main.pProject.btnEditProject.setEnabled(false);							
					main.pProject.btnFileFilter.setEnabled(false);		      	  
					main.getEditProjectMenuItem().setEnabled(false);
				}
			}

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


	public void cTOsChangeDirectory(String sDirPath, boolean isFile, int iDlgType){
		SendMessage message = new SendMessage();
		message.iProtocol = 312;
		message.sPath = sDirPath;
		message.isFlag = isFile;
		message.iDirChooserDlgType = iDlgType;

		try {
			sendMessageToServer(message);							
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public void cTOsGetRootDirectory(String sCurrentDir, int iDlgType ){
		SendMessage message = new SendMessage();
		message.iProtocol = 319;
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
		message.iProtocol = 313; 
		message.sPath = sDirPath;		
		try {
			sendMessageToServer(message);							
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}

	public void cTOsDeleteDirectory(final String sDirPath) {		
		new Thread(new Runnable() {
			public void run() {			
				SendMessage message = new SendMessage();
				message.iProtocol = 314;
				message.sPath = sDirPath;		
				try {
					sendMessageToServer(message);							
				} catch (IOException ie) {
					ie.printStackTrace();
				}
			}
		}).start();
	}


	public void cTOsLoadFileList(String sProjectPath, String sDate, int iCount, String sVender){		
		//파일을 불러 오는 동안 wait다이얼로그를 표시 한다.																										
		main.waitDialog.setText(WaitDialog.FILE_LOAD_MESSAGE);										
		main.waitDialog.setWaitVisible(true);			

		SendMessage message = new SendMessage();
		message.iProtocol = 500;
		message.sPath = sProjectPath;	
		message.sDate = sDate;
		// The requested file count travels in iEndLine.
		message.iEndLine = iCount;
		message.sName = sVender;
		try {
			sendMessageToServer(message); 							
		} catch (IOException ie) {
			ie.printStackTrace();
		}	
	}

}
