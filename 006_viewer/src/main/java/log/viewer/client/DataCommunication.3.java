package log.viewer.client;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.common.ProgressRecord;
import log.viewer.common.ProjectHandler;
import log.viewer.common.ProjectListXmlParser;
import log.viewer.common.SendMessage;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.dialog.WaitDialog;
import log.viewer.gui.panel.FilterPanel;
import log.viewer.parser.ProgressListener;
import log.viewer.schedule.JobLauncher;

/**
 * Handles incoming messages from the server: filter results, pattern loading,
 * data loading, and progress updates for the log viewer client.
 */
public class DataCommunication implements Runnable, ProgressListener {

	private ResourceBundle rb;
	public Socket socket;
	public LogManagerFrame main;

	// 진행바(Progress Bar) 관련 변수들
	private String sOpenFileName;
	private String sSaveFileName;

	// 스케줄 관련 변수들
	public boolean isPatternSchedule;

	private Vector vcFilterFile;
	
	// 패턴 수행시 서버에 복사된 파일 리스트 보존
	private Vector<String> vcTransferFile = new Vector<String>();
	
	// 필터링 정합성 비교 체크 관련 변수 : 프로젝트의 선언과 동일한 변수 필요
	private boolean isIntegrity;
	private long lMaxSize;
	private boolean isSplit;	
	private int iProcessSelected = 0;
	
	// 필터링 및 스플릿 진행권 관련 변수들
	private WaitDialog wait;
	private String sSaveFilePath;

	LogQuestDbWizardDaemon dbWizard;
	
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
					main.pProject.setSelectTabIndex(1);
					main.pPattern.setSelectTabIndex(FilterPanel.FILTER_PATTERN_TAB);
				}
			} else {
				main.pPattern.setSelectTabIndex(FilterPanel.SEQUENCE_ANALYSIS_TAB);
			}

			// 파일리스트를 다시 가져오기 위해서 요청
			main.projectInfo.isConnect = true;
			main.projectInfo = ProjectListXmlParser.getInstance().getFilterFiles(main.projectInfo);
			main.hmProject.put(main.projectInfo.sServerName + "/" + main.projectInfo.sName, main.projectInfo);

			main.pProject.filterTreeReload(main.projectInfo);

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
		Map<String, Vector<FilterHandler>> mapPattern = (Map) message.objDefine1;
		main.projectInfo.logHandler.mapFilterPattern = mapPattern;
		main.pPattern.createTree(main.projectInfo);
	}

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
				if (message.iErrorType == 5) {
					main.showMessage(Localization.getString(rb, "message.not.move.line.wrong.file"));
				} else {
					main.showMessage(Localization.getString(rb, "message.over.line"));
				}
			}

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

			if (message.iErrorType == 0) {
				main.showMessage(Localization.getString(rb, "message.not.read.wrong.format"));
			} else if (message.iErrorType == 1) {
				// 프로젝트 컬럼, 컬럼별 필터값이 전혀 없는 트리 선택시 데이타 없음 무시 처리
				if ((main.projectInfo == null) || (main.projectInfo.mapLogFile == null) || (main.projectInfo.mapLogFile.size() != 0)) {
					main.showMessage(Localization.getString(rb, "message.not.existed.data"));
				}
			} else if (message.iErrorType == 2) {
				// ASCII인지 BINARY인지 확인
				if (main.projectInfo.iLogKind != 2) {
					main.showMessage(Localization.getString(rb, "message.not.ascii.type.or.wrong.select.character.encoding"));
				} else {
					main.showMessage(Localization.getString(rb, "message.not.binary.type.or.wrong.select.character.encoding"));
				}
			} else if (message.iErrorType == 3) {
				main.showMessage(Localization.getString(rb, "message.not.existed.file"));
			}

			// 에러 발생시 이전 파일명을 복원하고 입장선을 없앤다.
			main.sOpenFile = main.sOldOpenFile;
			CommonData.getIntance().sOpenFile = main.sOpenFile;
			main.projectInfo.sOpenFile = main.sOpenFile;
			main.pProject.setVisited("/", "");
		} else {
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
			CommonData.getIntance().lStartLineFirst = message.lStartLine;
			// 종료 라인
			CommonData.getIntance().iEndLineFirst = message.iEndLine;
			main.projectInfo.sLine = message.lStartLine;
			main.projectInfo.eLine = message.iEndLine;
			CommonData.getIntance().isOpen = true;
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

				String sPath = main.sOpenFile;
				// OpenFile 압축 처리 보완으로 프로젝트 클릭시 처리 여부에 대한 체크 필요
				boolean isCompressed = (sPath.trim().endsWith("gz") || sPath.trim().endsWith("zip")
						|| (CommonData.getIntance().sZipFile != null && CommonData.getIntance().sZipFile.trim().endsWith("zip")));

				if (!CommonData.getIntance().isSplit && !CommonData.getIntance().isFilter && !CommonData.getIntance().isReport
						&& (main.projectInfo.iType != 301) && !isCompressed) {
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
		case 2:
			main.setProgressInfo(rcdProgress, rcdProgress.sOpenFileName, (int) rcdProgress.lCurrent, rcdProgress.sSaveFileName,
					rcdProgress.lTotalSize, rcdProgress.lCurrentSize, rcdProgress.isKB, false);

			// 필터링에 대한 COPY, cancel, SHOW 처리 셋팅 필요
			sOpenFileName = rcdProgress.sOpenFileName;
			sSaveFileName = rcdProgress.sSaveFileName;
			lMaxSize = rcdProgress.lTotalSize;
			iProcessSelected = 2;
			isIntegrity = false;
			isSplit = true;
			break;
		case 3:
			main.setWaitProgressInfo(rcdProgress.lTotalSize, rcdProgress.lCurrentSize);

			lMaxSize = rcdProgress.lTotalSize;
			iProcessSelected = 2;
			isIntegrity = false;
			isSplit = false;
			break;
		case 4: // DataCollecting time
			dbWizard.setProgressValue(rcdProgress.sServerName, rcdProgress.sProjectID, rcdProgress.sProjectName, rcdProgress.sJobName,
					rcdProgress.iJobKind, rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
			break;
		case 403: // 보고서 출력
			main.progressBarDlg.setLabel2(Localization.getString(rb, "label.total.count.of.report.export"));
			main.setProgressInfo(rcdProgress.sOpenFileName, (int) rcdProgress.lCurrentSize, rcdProgress.sSaveFileName,
					rcdProgress.lTotalSize, rcdProgress.lCurrentSize);
			sOpenFileName = rcdProgress.sOpenFileName;
			sSaveFileName = rcdProgress.sSaveFileName;
			lMaxSize = rcdProgress.lTotalSize;
			iProcessSelected = 2;
			isIntegrity = false;
			isSplit = true;
			break;
		}
	}
	
	private void setProjectInfo(ProjectHandler projectHandler, int iType) {
		if (projectHandler != null) {
			if (iType != 6) {
				CommonData.getIntance().setProjectHandler(projectHandler);
			}
		}

		main.setProjectInfo(projectHandler, iType);
	}

}
