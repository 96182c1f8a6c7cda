/*
 * Runs a two-step wizard that collects a log filter definition: a file-list step and a
 * filter-condition step, swapped into the shared center panel as the phase counter moves. The
 * constructor keeps the edited filter's old name and group ID, builds both panels, sets the
 * buttons for the filter type and shows the dialog. On finish, both panels are validated and a new
 * FilterHandler is assembled from their values, the project settings and a local host check.
 * Depending on the filter type and the user's answer to a prompt, the handler is marked to run, to
 * save or as an edit, and is passed to the main frame's client thread. Cancel instead reloads the
 * log handler's filter pattern group from the format XML parser.
 */
package log.viewer.gui.dialog;

import com.talnomex.basis.util.Inner_StringUtil;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.common.LogFormatXmlParser;
import log.viewer.gui.ImagePath;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.FilterConditionPanel;
import log.viewer.gui.panel.FilterFileListPanel;

/*******************************************************************************************************
 * 설명 : 로그를 필터하기위해 필터규칙을 입력하는 마법사 스타일의 다이얼로그
 ******************************************************************************************************/
public class FilterWizardDialog extends AbstractDialog {

	// 다국어 적용을 위한 리소스번들
	private ResourceBundle rb;
	
	// 패널 클래스
	public FilterFileListPanel pFirst;
	public FilterConditionPanel pRule;

	// 기타변수
	public String sOldName;
	/**
	 * Captured from the incoming handler only when the type is not NEW_FILTER_PATTERN; otherwise
	 * it stays null and is copied into the new handler as null.
	 */
	public String sOldGroupId;
	/**
	 * Written by createFilterHandler from the project's filter save path, server name and project
	 * name, with backslashes turned into forward slashes.
	 */
	public String sOldPath;

	/**
	 * Filter being edited or rerun; initPanel reads its group ID and createFilterHandler its
	 * isText flag even for new filters, so it must not be null.
	 */
	public FilterHandler handler;
	/**
	 * Holds one of the four constants below; it chooses the finish button's label and enabling and
	 * the branch taken in createFilterHandler.
	 */
	public int iFilterType = NEW_FILTER_PATTERN;
	
	// 상수
	public static final int NEW_FILTER_PATTERN = 0;			// 새로운 필터규칙 설정 (새 범례 > 필터패턴)
	public static final int MODIFY_FILTER_PATTERN = 1;		// 필터규칙 재설정	(수정)
	public static final int RUN_FILTER_PATTERN = 2;			// 필터규칙 재설정 (재수행)
	public static final int DRAG_FILTER_PATTERN = 3;		// 트리위의 파일이나 에러로그에서 필터규칙 바로설정
		
	/*******************************************************************************************************
	 * FilterWizardDialog 생성자
	 * 
	 * @param Frame - 주 프레임 클래스,String - 타이틀,int - 필터 구분
	 * @return
	 ******************************************************************************************************/
	public FilterWizardDialog(LogManagerFrame main, FilterHandler handler, String sTitle, int iType) {
		
		super(main, sTitle, true);
		
		// The UI language code from CommonData picks the locale of the resource bundle used for
		// every label and message in this dialog.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FilterWizardDialog", locale);
		
		this.handler = handler;
		iFilterType = iType;
		
		// For modify, run and drag types the old name and group ID are kept here and later copied
		// into the new handler as sOldName and sOldGroupId.
		if(iType != NEW_FILTER_PATTERN) {
			sOldName = handler.sName;
			sOldGroupId = handler.getFilterGroupID();
		}
		
		// 패널 초기화
		initPanel();
	}

	/*******************************************************************************************************
	 * 패널초기화
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	public void initPanel() {
				
		// Both step panels are created once and reused; moving between steps only swaps which one
		// sits in the center panel, so entered values survive Back and Next.
		pFirst = new FilterFileListPanel(this);
		pRule = new FilterConditionPanel(this, handler.getFilterGroupID());
		
		setWestImage(ImagePath.getInstance().imgDialogWest.getImage());
		setNorthImage(ImagePath.getInstance().imgDialogNorth.getImage());
		
		// 첫번째 화면 설정
		getCenterPanel().add(pFirst, BorderLayout.CENTER);	
		// The first step uses the west image panel; twoProcess switches to the north panel.
		createWestPanel();					
		createWizardButton();
		
		setEnabledNextButton(true);
		setEnabledPrevButton(false);
		// A new filter must pass through the condition step, so Finish stays disabled here;
		// existing filters can finish from the first step and Finish becomes the Enter default.
		if (iFilterType == NEW_FILTER_PATTERN) {
			setEnabledFinishButton(false);
		} else {
			setEnabledFinishButton(true);
			getRootPane().setDefaultButton(btnFinish);
		}
		
		// Modify shows an OK label on the finish button; new, run and drag show Run.
		if (iFilterType == MODIFY_FILTER_PATTERN) {
			setNameFinishButton(Localization.getString(rb, "button.ok"));
		} else {
			setNameFinishButton(Localization.getString(rb, "button.run"));
		}

		
		// Phase 0 shows the file list and phase 1 the conditions; prevActionEvent and
		// nextActionEvent move between them.
		setMaxPhase(2);		
		// The main frame's open flag is raised before showing; cancel and a completed finish lower
		// it again.
		main.isShow = true;
		this.setVisible(true);
		// Makes Next the Enter default, replacing the Finish default chosen above for existing
		// filters.
		getRootPane().setDefaultButton(btnNext);	
	}

	/*******************************************************************************************************
	 * 화면1
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void oneProcess() {
						
		// removeAll before add keeps a single step panel in the center; the button states repeat
		// those set in initPanel.
		getCenterPanel().removeAll();
		getCenterPanel().add(pFirst, BorderLayout.CENTER);
		setEnabledNextButton(true);
		setEnabledPrevButton(false);
		if (iFilterType == NEW_FILTER_PATTERN) {
			setEnabledFinishButton(false);
		} else {
			setEnabledFinishButton(true);
			getRootPane().setDefaultButton(btnFinish);
		}
		createWestPanel();
					
	}
	
	/*******************************************************************************************************
	 * 화면2
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void twoProcess() {
		
		// Shows the condition step: Next is disabled because this is the last step that swaps a
		// panel, and Finish becomes the Enter default.
		getCenterPanel().removeAll();
		getCenterPanel().add(pRule, BorderLayout.CENTER);
		setEnabledNextButton(false);
		setEnabledPrevButton(true);
		setEnabledFinishButton(true);
		
		createNorthPanel();
		getRootPane().setDefaultButton(btnFinish);
		// Focusing and selecting the whole pattern name lets the user replace it by typing; for a
		// name of "error" the selection runs from 0 to 5.
		pRule.tfPatternName.requestFocusInWindow();
		pRule.tfPatternName.setSelectionStart(0);
		pRule.tfPatternName.setSelectionEnd(pRule.tfPatternName.getText().length());
	}
	
	/*******************************************************************************************************
	 * 화면3
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void threeProcess() {

		// Phases 2 to 4 swap no panel; they only redraw the north panel.
		createNorthPanel();
	}
	
	/*******************************************************************************************************
	 * 화면4
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void fourProcess() {

		createNorthPanel();
	}	
	
	/*******************************************************************************************************
	 * 화면5
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void fiveProcess() {

		createNorthPanel();
	}
	
	/*******************************************************************************************************
	 * 이전버튼 눌렀을시 이벤트처리
	 *  
	 * @param ActionEvent
	 * @return
	 ******************************************************************************************************/
	@Override
	public void prevActionEvent(ActionEvent e) {
		
		// Phase 0 is the first step, so Back does nothing there.
		if (getCurrentPhase() == 0) 
			return;

		// The phase is lowered first and then dispatched; from phase 1 this lands on case 0 and
		// returns to the file list.
		setCurrentPhase(getCurrentPhase() - 1);
		
		switch (getCurrentPhase()) {
		case 0:
			oneProcess();
			break;
			
		case 1:
			twoProcess();
			break;
			
		case 2:
			threeProcess();
			break;
			
		case 3:
			fourProcess();
			break;
			
		default:
			break;
		}
		
		repaint();
		System.out.println("이전 버튼을 클릭했습니다. :" + getCurrentPhase() + " 단계");
	}
	
	/*******************************************************************************************************
	 * 다음버튼 눌렀을시 이벤트처리
	 *  
	 * @param ActionEvent
	 * @return
	 ******************************************************************************************************/
	@Override
	public void nextActionEvent(ActionEvent e) {

		// The phase is advanced before validation; if the file list fails inputCheck it is rolled
		// back, so at phase 0 a failed Next goes to 1 and returns to 0 with the first panel still
		// shown.
		setCurrentPhase(getCurrentPhase() + 1);
		
		switch (getCurrentPhase()) {
		
		case 1:
				if(pFirst.inputCheck()) {
					twoProcess();
				} else {
					setCurrentPhase(getCurrentPhase() - 1);
				}
			break;
			
		// Cases 2 to 4 only redraw the north panel.
		case 2:
			threeProcess();
			break;
			
		case 3:
			fourProcess();
			break;
			
		case 4:
			fiveProcess();
			break;
		}
	}

	/*******************************************************************************************************
	 * 취소버튼 누르거나 닫기시 이벤트처리
	 *  
	 * @param ActionEvent
	 * @return
	 ******************************************************************************************************/
	@Override
	public void cancelActionEvent(ActionEvent e) {
		
		// After closing, the log handler's filter group map is replaced with the
		// FILTER_PATTERN_GROUP group read for that handler's group and format names.
		this.setVisible(false);
		this.dispose();
		main.isShow = false;
		main.projectInfo.logHandler.mapFilterGroup = LogFormatXmlParser.getInstance().getPatternGroup(main.projectInfo.logHandler.sGroupName, main.projectInfo.logHandler.sFormatName, LogFormatXmlParser.FILTER_PATTERN_GROUP);
	}

	/*******************************************************************************************************
	 * 확인버튼 눌렀을시 이벤트처리
	 *  
	 * @param ActionEvent
	 * @return
	 ******************************************************************************************************/
	@Override
	public void okActionEvent(ActionEvent e) {
		
		// Only logs to the console; the wizard's result is produced in finishActionEvent.
		System.out.println("확인 버튼을 클릭했습니다.");
	}
	
	/*******************************************************************************************************
	 * 마침버튼 눌렀을시 이벤트처리
	 * XML문서 내용 갱신
	 * 
	 * @param ActionEvent
	 * @return
	 ******************************************************************************************************/
	@Override
	public void finishActionEvent(ActionEvent e) {
		
		// 파일명 항목테이블이 수정모드일때 마침처리
		if (pRule.table.isEditing()) {
			// Commits a table cell still being edited so its typed value reaches the table model
			// before inputCheck and getFilterItems read it.
			pRule.table.getCellEditor().stopCellEditing();
		}
		
		// 입력체크
		if(pFirst.inputCheck() && pRule.inputCheck()) {
			
			// 로그필터 정보생성 
			createFilterHandler();
			
		} else {
			
			// When either panel rejects its input, only the open flag is cleared and no handler is
			// built.
			main.isShow =false;
		}			
		System.out.println("마침 버튼을 클릭했습니다.");		
	}
	
	/*******************************************************************************************************
	 * 로그필터 정보생성
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void createFilterHandler() {
		
		// A new handler is always built; the original handler is only read here, for its remote
		// flag, text flag and ID, and none of its fields are assigned.
		FilterHandler filterHandler = new FilterHandler();
		
		// New filters, or a null handler, take the remote flag from the project; other types keep
		// the original filter's flag.
		if(iFilterType == NEW_FILTER_PATTERN || handler == null) {
			filterHandler.isRemote = main.projectInfo.isRemote;	
		} else {
			filterHandler.isRemote = handler.isRemote;
		}
		filterHandler.vcFile = pFirst.getCheckFiles();
		
		// Save type 0 stores the trimmed typed file name and 1 an empty name; any other value
		// leaves sSaveFileName at the FilterHandler default.
		int iFileSaveType = pFirst.getFileSaveType();		
		switch(iFileSaveType) {
			case 0: filterHandler.sSaveFileName = pFirst.getSaveFileName().trim(); break;
			case 1: filterHandler.sSaveFileName = ""; break;
		}
		
		filterHandler.isOverwrite		=	pFirst.isOverWrite();	// 원본파일 덮어쓰기
		filterHandler.setFilterGroupID(pRule.getPatternGroupID());
		filterHandler.setFilterGroupName(pRule.getPatternGroupName().trim());
		filterHandler.sName				=	pRule.getPatternName().trim();
		filterHandler.sDescription		=	pRule.getDescription().trim();
		filterHandler.isRegExp			= 	pRule.isRegularExp();
		
		// A regular expression is stored as the single element of vcItem and switches the date
		// range off; item filters take the item vector and the date fields from the condition
		// panel.
		if(filterHandler.isRegExp) {
			filterHandler.vcItem.clear();
			filterHandler.vcItem.add(pRule.getRegularExpression().trim());
			filterHandler.isDateCheck = false;
		} else {
			filterHandler.vcItem        =   pRule.getFilterItems();
			filterHandler.isDateCheck	=	pRule.isDateCheck();
			// getDateValueHandler returns the handler to keep using, so the reference is
			// reassigned.
			filterHandler = pRule.getDateValueHandler(filterHandler);
		}
		
		sOldPath				= main.projectInfo.sFilterSavePath + "/" + main.projectInfo.sServerName+ "/" + main.projectInfo.sName + "/";
		
		// Example: save path C:\f, server s1 and project p give C:\f/s1/p/, which the replacement
		// turns into C:/f/s1/p/.
		if (sOldPath.indexOf("\\") != -1) {
			sOldPath = Inner_StringUtil.replaceString(sOldPath, "\\", "/");
		}
		// sSavePath is built from the same parts but without the backslash replacement.
		filterHandler.sSavePath 	= main.projectInfo.sFilterSavePath + "/" + main.projectInfo.sServerName + "/" + main.projectInfo.sName + "/";
				
		String sIp = "";
		try {
			// InetAddress.toString gives the host name and address joined by a slash, so the
			// server IP is matched below as a substring of that text.
			sIp = InetAddress.getLocalHost().toString().trim();
		} catch (UnknownHostException e) {
			System.out.println("[FilterWizardDialog] " + e.getMessage());
		}
		
		boolean isRemote = false;
		
		if(filterHandler.isRemote) {
			if(!main.projectInfo.sServerIp.trim().equals("127.0.0.1") && sIp.indexOf(main.projectInfo.sServerIp.trim()) == -1) {
				isRemote = true;
			} else {
				filterHandler.isRemote = false;
			}
		}
		
		// 원격접속일 경우 
		if(filterHandler.isRemote && isRemote) {
			// 원격접속일경우는 원본에 덮어쓰기가 없음 
			if (!main.pProject.filterTree.isFilterFileCheck() && !main.pProject.projectTree.isSplitFileCheck()) {
				// On a remote server with neither the filter-file nor the split-file tree check
				// set, the temp path is /filter/ plus the project name; otherwise it is /tmp.
				filterHandler.sTempPath = "/filter/" + main.projectInfo.sName;	
			} else {
				filterHandler.sTempPath = "/tmp";
			}				
		} else {			
			// 내부접속일 경우 덮어쓰기 할 때는 temp경로로 함
			if((!filterHandler.isRemote && filterHandler.isOverwrite) || (filterHandler.isRemote && !isRemote && filterHandler.isOverwrite)
					|| (main.pProject.filterTree.isFilterFileCheck() || main.pProject.projectTree.isSplitFileCheck())) {
				// Locally, /tmp is used when overwriting the original file or when a filter-file
				// or split-file check is set; otherwise the temp path is empty.
				filterHandler.sTempPath = "/tmp";	
			} else {
				filterHandler.sTempPath = "";
			}
				
		}
		// Old name and group ID are null for new filters; the name is trimmed only when present.
		filterHandler.sOldName = sOldName;
		if(filterHandler.sOldName != null) {
			filterHandler.sOldName = filterHandler.sOldName.trim();
		}
		filterHandler.sOldGroupId = sOldGroupId;
		if(iFilterType == NEW_FILTER_PATTERN) {
			filterHandler.isNew = true;
		} else {
			filterHandler.isNew = false;
		}
		
		// handler is dereferenced here for every filter type, including new filters.
		filterHandler.isText = handler.isText;
		
		// 로딩화면에서 필터메뉴 클릭시 설정
		if(filterHandler.vcFile.contains(CommonData.getIntance().sOpenFile) && CommonData.getIntance().isFilter) {
			// A filter whose file list holds the file open in the viewer while CommonData's filter
			// flag is set, or any filter while the filter tree check is set, is handled as local
			// text.
			filterHandler.isText	=	true;
			filterHandler.isRemote	=	false;
		} else if (main.pProject.filterTree.isFilterFileCheck()) {
			filterHandler.isText	=	true;
			filterHandler.isRemote	=	false;
		}
		
		filterHandler.projectHandler = main.projectInfo;
		// Existing filters not already in edit mode: run and drag ask Yes/No and prepare a
		// progress dialog on Yes; modify is saved as an edit without any prompt.
		if(iFilterType != NEW_FILTER_PATTERN && !handler.isEdit) {
			if(iFilterType == RUN_FILTER_PATTERN || iFilterType == DRAG_FILTER_PATTERN || handler.isEdit) {
				// 기존에 필터되었던것에서 수정만함
				int n=JOptionPane.showConfirmDialog(this,Localization.getString(rb, "message.filter"), Localization.getString(rb, "dialog.title.confirm"), 
						JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				
				// The rerun keeps the original ID and is marked neither as an edit nor as a save.
				filterHandler.sId = handler.sId;
				filterHandler.isEdit = false;
				filterHandler.isSave = false;
				
				// 0 is YES_OPTION; any other answer, including closing the prompt, returns with
				// the wizard still open and nothing sent.
				if(n == 0) {
					
					filterHandler.isSave = false;
					// The progress dialog is stored on the main frame before the request is sent,
					// with its counters shown as 0.
					main.progressBarDlg = new CommonProgressBarDialog(main, Localization.getString(rb, "dialog.title.progress.bar.for.filter"), main.projectInfo.iFormat);
					main.progressBarDlg.setVisibleCancelButton(true);
					
					main.progressBarDlg.setTextCurrent("0");
					main.progressBarDlg.setTextSavePath("0");
					
					main.progressBarDlg.setLabel1(Localization.getString(rb, "label.original.file.name"));
					main.progressBarDlg.setLabel2(Localization.getString(rb, "label.filtered.current.line"));
					main.progressBarDlg.setLabel3(Localization.getString(rb, "label.filter.line.count"));
				} else {
					return;
				}
			} else if(iFilterType == MODIFY_FILTER_PATTERN) {
				// A modify is saved as an edit; its ID is regenerated only when isChangeId reports
				// a changed date range, expression or item list.
				filterHandler.isEdit = true;
				filterHandler.isSave = true;
				if(isChangeId()) {
					// IDs are "lq" followed by the Date.getTime milliseconds at the moment of
					// saving.
					filterHandler.sId = "lq" + new Date().getTime() + "";
				} else {
					filterHandler.sId = handler.sId;
				}
			}
			
		} else {
			// New filters and existing filters already in edit mode land here: new ones always get
			// a fresh ID, others only when isChangeId reports a change.
			if(iFilterType == NEW_FILTER_PATTERN) {
				filterHandler.sId = "lq" + new Date().getTime() + "";
			} else {
				if(isChangeId()) {
					filterHandler.sId = "lq" + new Date().getTime() + ""; 
				} else {
					filterHandler.sId = handler.sId;
				}
			}
			
			// Three choices: index 0 runs the filter with a progress dialog, 1 only saves the
			// pattern, and 2 or closing the prompt returns without closing the wizard.
			Object[] objPols = {Localization.getString(rb, "button.run.filter"), Localization.getString(rb, "button.save.pattern"), Localization.getString(rb, "button.cancel")};
	        int n = JOptionPane.showOptionDialog(this, Localization.getString(rb, "message.filter.and.save"), Localization.getString(rb, "dialog.title.info"), -1, JOptionPane.QUESTION_MESSAGE, null, objPols, objPols[0]);
	        
	        filterHandler.isEdit = false;
	        
			if (n == 0) {
				
				filterHandler.isSave = false;
				main.progressBarDlg = new CommonProgressBarDialog(main, Localization.getString(rb, "dialog.title.progress.bar.for.filter"), main.projectInfo.iFormat);
				main.progressBarDlg.setVisibleCancelButton(true);
				// Unlike the rerun path, this path also shows the save file name in the progress
				// dialog.
				main.progressBarDlg.setTextFileName(filterHandler.sSaveFileName);
				main.progressBarDlg.setTextCurrent("0");
				main.progressBarDlg.setTextSavePath("0");
				
				main.progressBarDlg.setLabel1(Localization.getString(rb, "label.original.file.name"));
				main.progressBarDlg.setLabel2(Localization.getString(rb, "label.filtered.current.line"));
				main.progressBarDlg.setLabel3(Localization.getString(rb, "label.filter.line.count"));

			} else if (n == 1) {
				filterHandler.isSave = true;
			} else {
				return;
			}	
		}		
		// 윈도우 닫기
		this.setVisible(false);
		// The wizard closes only after a choice that goes ahead; the handler and the condition
		// panel's pattern group are then passed to the main frame's clientThread.cTOsSaveFilter.
		this.dispose();
		main.isShow =false;	
			
		// 입력된 동적필터정보 파일을 xml문서에 갱신 및 필터 실행
		main.clientThread.cTOsSaveFilter(filterHandler, pRule.getPatternGroup());
	}
	

	// 기존 필터와 비교해 날짜나 필터조건이 바뀌었는지 확인
	private boolean isChangeId() {

		// Returns true when the date range, the regex or item mode, the expression or any filter
		// item differs from the original handler; with a null handler it returns false.
		if (handler != null) {			
			// A date range on only one side counts as a change; when both have one, the twelve
			// from and to fields are compared after trimming, so a from day of "05" against "5"
			// counts as changed.
			if (handler.isDateCheck) {
				if(pRule.isDateCheck()) {
					FilterHandler filterHandlerNew = new FilterHandler();
					filterHandlerNew = pRule.getDateValueHandler(filterHandlerNew);
					if(!handler.sFromYear.trim().equals(filterHandlerNew.sFromYear.trim())
							|| !handler.sFromMonth.trim().equals(filterHandlerNew.sFromMonth.trim()) 
							|| !handler.sFromDay.trim().equals(filterHandlerNew.sFromDay.trim())
							|| !handler.sFromHour.trim().equals(filterHandlerNew.sFromHour.trim())
							|| !handler.sFromMinute.trim().equals(filterHandlerNew.sFromMinute.trim())
							|| !handler.sFromSecond.trim().equals(filterHandlerNew.sFromSecond.trim())						
							|| !handler.sToYear.trim().equals(filterHandlerNew.sToYear.trim())
							|| !handler.sToMonth.trim().equals(filterHandlerNew.sToMonth.trim()) 
							|| !handler.sToDay.trim().equals(filterHandlerNew.sToDay.trim())
							|| !handler.sToHour.trim().equals(filterHandlerNew.sToHour.trim())
							|| !handler.sToMinute.trim().equals(filterHandlerNew.sToMinute.trim())
							|| !handler.sToSecond.trim().equals(filterHandlerNew.sToSecond.trim())) {
						return true;
					}					
				} else {
					return true;
				}	
			} else {
				if(pRule.isDateCheck()) {
					return true;
				}	
			}			
			
			if(handler.isRegExp) {
				if(pRule.isRegularExp()) {
					// Both the old and the new expression are compared after trimming.
					if(!handler.vcItem.get(0).toString().trim().equals(pRule.getRegularExpression().trim())) {
						return true;
					}							
				} else {
					if(!pRule.isRegularExp()) {
						// Reached when the old filter used a regular expression and the new one
						// does not, so this returns true.
						return true;
					}		
				}							
			} else {
				// Switching from items to regex always counts as a change.
				if(pRule.isRegularExp()) {
					return true;
				}
				// Item filters compare the outer vectors by size, then each inner row element by
				// element after trimming, stepping over the old row's length; old row [a, b] and
				// new row [a, b, c] compare as equal here.
				Vector vcOld = handler.vcItem;
				Vector vcNew = pRule.getFilterItems();
				
				if(vcOld.size() != vcNew.size()) {
					return true;
				} else {
					for(int i = 0; i < vcOld.size(); i++) {
						Vector vcItemsOld = (Vector) vcOld.get(i);
						Vector vcItemsNew = (Vector) vcNew.get(i);
						
						for(int j = 0; j < vcItemsOld.size(); j++ ) {
							if(!vcItemsNew.get(j).toString().trim().equals(vcItemsOld.get(j).toString().trim())) {
								return true;
							}	
						}
					}
				}				
			}	
		}		
		
		// No difference was found, so the caller keeps the original ID.
		return false;
	}	
}
