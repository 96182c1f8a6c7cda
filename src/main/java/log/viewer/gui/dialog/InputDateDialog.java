/*
 * Shows a non-modal child dialog of the filter wizard for entering a from/to date-time range
 * through an InputDatePanel. showDateInputDialog loads a handler's dates into the panel and shows
 * it beside the wizard. OK validates the panel, copies its values into a new FilterHandler, hands
 * that to the wizard's condition panel and pushes the twelve field strings into its date text. OK
 * and Cancel both dispose the dialog and clear the main frame's open flag.
 */
package log.viewer.gui.dialog;

import com.talnomex.localization.Localization;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.panel.InputDatePanel;

/*******************************************************************************************************
 * 설명 : 필터의 날짜범위를 입력하는 다이얼로그
 ******************************************************************************************************/
public class InputDateDialog extends JDialog {

	// 다국어 적용을 위한 리소스번들
	private ResourceBundle rb;	
	private InputDatePanel pDatePanel; 
	
	public FilterWizardDialog parent;
	public LogManagerFrame main;

	/**
	 * Copies of the last accepted range, filled only by setTextDateValue just before they are
	 * passed to the wizard's condition panel.
	 */
	private String sFromYear  = "";
	private String sFromMonth = "";
	private String sFromDay   = "";
	private String sFromHour  = "";
	private String sFromMin   = "";
	private String sFromSec   = "";
	private String sToYear  = "";
	private String sToMonth = "";
	private String sToDay   = "";
	private String sToHour  = "";
	private String sToMin   = "";
	private String sToSec   = "";
	
	/**
	 * Starts as the wizard's handler so the panel can be built from it; replaced by
	 * showDateInputDialog's argument and by a new handler on OK.
	 */
	private FilterHandler filterHandler;
	
	
	public InputDateDialog(LogManagerFrame main, FilterWizardDialog filterwizard, String sTitle) {
		
		// The wizard is the owner and the last argument makes this dialog non-modal.
		super(filterwizard, sTitle, false);
		
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/InputDateDialog", locale);
		
		// A fixed size, matching the absolute component bounds set in jbInit.
		this.setSize(422, 175);
		this.main = main;
		this.parent = filterwizard;
		// Must be set before jbInit, which passes this handler to the InputDatePanel constructor.
		this.filterHandler = this.parent.handler;
		
		jbInit();
		
		setResizable(false);
	}
	
	public void showDateInputDialog(LogManagerFrame main, FilterWizardDialog filterwizard, FilterHandler filterHandler) {
		
		this.filterHandler = filterHandler;
		// The handler's current dates are loaded into the panel before it is shown, so reopening
		// shows the range last set on that handler.
		pDatePanel.loadDateValue(filterHandler); 
		
		setLocationRelativeTo(filterwizard);
		this.setVisible(true);
		
		this.setResizable(false);
		// Raises the main frame's open flag; both buttons lower it again.
		main.isShow =true;
	}

	private void jbInit() {
		
		JPanel pMain = new JPanel();
		// Null layout: every component is placed by setBounds.
		pMain.setLayout(null);
		
		/*******************************************************************************************************
		 * 날짜입력 패널 
		 *  
		 * @param 
		 * @return
		 ******************************************************************************************************/
		pDatePanel = new InputDatePanel(this, filterHandler);
		pMain.add(pDatePanel, null);
		
		JButton btnOK = new JButton();
		btnOK.setBounds(250, 112, 73, 22);
		btnOK.setText(Localization.getString(rb, "button.ok"));
		
		btnOK.addActionListener(new ActionListener() {		// 확인버튼 클릭시
			public void actionPerformed(ActionEvent e) {
				
				// 입력값 체크
				if(pDatePanel.isInputCheck()) {
					
					// Runs only when isInputCheck passes; on failure nothing happens and the
					// dialog stays open for correction.
					setTextDateRange();
					InputDateDialog.this.setVisible(true);
					InputDateDialog.this.dispose();
					main.isShow =false;	
				}

			}
		});
		pMain.add(btnOK);
		
		JButton btnCancel = new JButton();
		btnCancel.setBounds(328, 112, 73, 22);
		btnCancel.setText(Localization.getString(rb, "button.cancel"));
		// Cancel leaves the wizard's condition panel untouched, so the typed range is discarded.
		btnCancel.addActionListener(new ActionListener() {		// 취소버튼 클릭시
			public void actionPerformed(ActionEvent e) {
				
				InputDateDialog.this.setVisible(true);
				InputDateDialog.this.dispose();
				main.isShow =false;	
			}
		});	
		pMain.add(btnCancel);
		
		this.getRootPane().setDefaultButton(btnOK);
		getContentPane().add(pMain);		
		
	}
	
	/*******************************************************************************************************
	 * 날짜입력 패널의 값을 핸들러에 설정
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	public FilterHandler getDateHandlerValue(FilterHandler handler){
		
		// 날짜타입 구분
		handler.iDateType     = pDatePanel.getDateType();

		// 시작날짜 가져오기
		handler.sFromYear     = pDatePanel.getFromYear();
		handler.sFromMonth    = pDatePanel.getFromMonth();
		handler.sFromDay      = pDatePanel.getFromDay();
		handler.sFromHour     = pDatePanel.getFromHour();
		handler.sFromMinute   = pDatePanel.getFromMinute();
		handler.sFromSecond   = pDatePanel.getFromSecond();

		// 종료날짜 가져오기
		handler.sToYear       = pDatePanel.getToYear();
		handler.sToMonth      = pDatePanel.getToMonth();
		handler.sToDay        = pDatePanel.getToDay();
		handler.sToHour       = pDatePanel.getToHour();
		handler.sToMinute     = pDatePanel.getToMinute();
		handler.sToSecond     = pDatePanel.getToSecond();

		// Fills the given handler in place and returns the same reference, so callers may use
		// either one.
		return handler;
	}
	
	/*******************************************************************************************************
	 * 날짜값 텍스트 필드에 반영
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void setTextDateRange() {
		
		// A new handler holds the accepted range, leaving the handler passed to
		// showDateInputDialog unchanged.
		filterHandler = new FilterHandler();
		filterHandler = getDateHandlerValue(filterHandler);
		
		// The condition panel keeps this handler, from which it later reads the date fields.
		parent.pRule.setDateFilterHandler(filterHandler);
		setTextDateValue(filterHandler);
	}	
	
	/*******************************************************************************************************
	 * 핸들러의 날짜값을 상위 패널의 텍스트에 반영
	 *  
	 * @param 
	 * @return
	 ******************************************************************************************************/
	private void setTextDateValue(FilterHandler filterHandler) {
		
		// 시작시간 지정
		sFromYear		= filterHandler.sFromYear;
		sFromMonth		= filterHandler.sFromMonth;
		sFromDay		= filterHandler.sFromDay;
		sFromHour		= filterHandler.sFromHour;
		sFromMin		= filterHandler.sFromMinute;
		sFromSec		= filterHandler.sFromSecond;

		// 종료시간 지정
		sToYear			= filterHandler.sToYear;
		sToMonth		= filterHandler.sToMonth;
		sToDay			= filterHandler.sToDay;
		sToHour			= filterHandler.sToHour;
		sToMin			= filterHandler.sToMinute;
		sToSec			= filterHandler.sToSecond;
		
		// 상위 패널에 반영
		parent.pRule.setTextDateValue(sFromYear, sFromMonth, sFromDay, sFromHour, sFromMin, sFromSec, 
				sToYear, sToMonth, sToDay, sToHour, sToMin, sToSec);
	}
}
