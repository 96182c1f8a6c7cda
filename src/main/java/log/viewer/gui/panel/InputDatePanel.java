/*
 * Builds a Swing panel for entering a date/time range filter, with a "from" row and a "to" row,
 * each holding year, month and day combo boxes and hour, minute and second spin fields. On
 * construction it fills the combos with today's date and, for a non-regexp filter, loads the
 * stored range from a filter handler or from the parent dialog's handler. setEnableDateComponents
 * reads the project's log date pattern through the dialog and enables only the fields whose
 * pattern letters appear in it. Callers read the range back through the getters, getFilterDate
 * turns each row into epoch milliseconds in the log's own pattern, and isInputCheck compares the
 * two rows.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.Component;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.common.FilterHandler;
import log.viewer.gui.component.JSpinFieldPanel;
import log.viewer.gui.dialog.InputDateDialog;

/**
 * Uses absolute positioning, so every child gets explicit bounds, and all state lives in the child
 * components themselves.
 */
public class InputDatePanel extends JPanel {
	
	/**
	 * Bundle kept for the range error message shown by isInputCheck; the constructor fills it
	 * through a local of the same name.
	 */
	private ResourceBundle rb;
	
	/** 날짜타입 - 날짜*/
	public static final int DATE = 0;
	/** 날짜타입 - 시간*/
	public static final int TIME = 1;
	/** 날짜타입 - 날짜 및 시간*/
	public static final int DATE_TIME = 2;
	
	/** From 날짜 필터 */
	private final int FROM_DATE = 0;
	
	/** 연도(From) */
	private JComboBox comboYearFrom;
	/** 월(From) */
	private JComboBox comboMonthFrom;
	/** 일(From) */
	private JComboBox comboDayFrom;
	/** 시간(From) */
	private JSpinFieldPanel pHourFrom;
	/** 분(From) */
	private JSpinFieldPanel pMinuteFrom;
	/** 초(From) */
	private JSpinFieldPanel pSecondFrom;

	/** 연도(To) */
	private JComboBox comboYearTo;
	/** 월(To) */
	private JComboBox comboMonthTo;
	/** 일(To) */
	private JComboBox comboDayTo;
	/** 시간(To) */
	private JSpinFieldPanel pHourTo;
	/** 분(To) */
	private JSpinFieldPanel pMinuteTo;
	/** 초(To) */
	private JSpinFieldPanel pSecondTo;
	
	/** 라벨- (From - 연도) */
	private JLabel laYearFrom;
	/** 라벨- (From - 월) */
	private JLabel laMonthFrom;
	/** 라벨- (To - 연도) */
	private JLabel laYearTo;
	/** 라벨- (To - 월) */
	private JLabel laMonthTo;
	/** 라벨- (From - 시간) */
	private JLabel laHourFrom;
	/** 라벨- (From - 분) */
	private JLabel laMinuteFrom;
	/** 라벨- (To - 시간) */
	private JLabel laHourTo;
	/** 라벨- (To - 분) */
	private JLabel laMinuteTo;
	/** 라벨- (~) */
	private JLabel laWave;

	/** 날짜 입력 다이얼로그 */
	private InputDateDialog dlgDateInput;
	
	/** 테이블 filter Handler */
	private FilterHandler filterHandler;

	/***
	 * 생성자 
	 * 
	 * @param parent
	 * @param filterHandler
	 */
	public InputDatePanel(InputDateDialog parent, FilterHandler filterHandler) {
		// The locale comes from the shared language code, and ResourceBundle.getBundle throws
		// MissingResourceException when no bundle matches this base name.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		ResourceBundle rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/InputDatePanel", locale);
		this.rb = rb;
		
		// Assigned before jbInit because jbInit may call loadDateValue, which reaches the
		// project's log handler through this dialog.
		dlgDateInput = parent;
		setLayout(null);
		// Must be set before jbInit, which reads this field to decide whether to load stored
		// values.
		this.filterHandler = filterHandler;
		
		jbInit();
	}
	
	/**
	 * Creates the twelve input widgets and their separator labels in two rows at y=20 (from) and
	 * y=60 (to), then fills and preselects the combo boxes.
	 */
	private void jbInit() {
		TitledBorder titledBorder = new TitledBorder(new LineBorder(Color.GRAY, 1, false), "", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null);
		setBorder(titledBorder);
		// Fixed size matching the two rows below; moving a widget means editing its hard-coded
		// coordinates, since the layout is null.
		setBounds(5, 5, 405, 102);
		
		// 연도(From)
		comboYearFrom = new JComboBox();
		comboYearFrom.setBounds(22, 20, 75, 22);
		comboYearFrom.setFocusable(false);
		add(comboYearFrom);

		// 라벨(-)
		laYearFrom = new JLabel();
		laYearFrom.setText("-");
		laYearFrom.setBounds(100, 23, 10, 15);
		add(laYearFrom);

		// 월(From)
		comboMonthFrom = new JComboBox();
		comboMonthFrom.setBounds(111, 20, 44, 22);
		comboMonthFrom.setFocusable(false);
		add(comboMonthFrom);

		// 라벨(-)
		laMonthFrom = new JLabel();
		laMonthFrom.setText("-");
		laMonthFrom.setBounds(157, 23, 10, 15);
		add(laMonthFrom);

		// 일(From)
		comboDayFrom = new JComboBox();
		comboDayFrom.setBounds(165, 20, 45, 22);
		comboDayFrom.setFocusable(false);
		add(comboDayFrom);

		// 시간(From)
		pHourFrom = new JSpinFieldPanel();
		pHourFrom.setBounds(217, 20, 45, 22);
		// Hour spin limited to 0-23 and minute/second spins to 0-59, the same ranges as the
		// default whole-day values used elsewhere.
		pHourFrom.setMinimum(0);
		pHourFrom.setMaximum(23);
		add(pHourFrom);

		// 라벨(:)
		laHourFrom = new JLabel(":");
		laHourFrom.setBounds(263, 20, 5, 22);
		add(laHourFrom);

		// 분(From)
		pMinuteFrom = new JSpinFieldPanel();
		pMinuteFrom.setBounds(268, 20, 45, 22);
		pMinuteFrom.setMinimum(0);
		pMinuteFrom.setMaximum(59);
		add(pMinuteFrom);

		// 라벨(:)
		laMinuteFrom = new JLabel(":");
		laMinuteFrom.setBounds(313, 18, 5, 22);
		add(laMinuteFrom);

		// 초(From)
		pSecondFrom = new JSpinFieldPanel();
		pSecondFrom.setBounds(318, 20, 45, 22);
		pSecondFrom.setMinimum(0);
		pSecondFrom.setMaximum(59);
		add(pSecondFrom);

		// 라벨(~)
		laWave = new JLabel("~");
		laWave.setBounds(371, 20, 10, 22);
		add(laWave);
		

		
		// 연도(To)
		comboYearTo = new JComboBox();
		comboYearTo.setBounds(22, 60, 75, 22);
		comboYearTo.setFocusable(false);
		add(comboYearTo);
		
		// 라벨(-)
		laYearTo = new JLabel();
		laYearTo.setText("-");
		laYearTo.setBounds(100, 63, 10, 15);
		add(laYearTo);
		
		// 월(To)
		comboMonthTo = new JComboBox();
		comboMonthTo.setBounds(111, 60, 44, 22);
		comboMonthTo.setFocusable(false);
		add(comboMonthTo);
		
		// 라벨(-)
		laMonthTo = new JLabel();
		laMonthTo.setText("-");
		laMonthTo.setBounds(157, 63, 10, 15);
		add(laMonthTo);
		
		// 일(To)
		comboDayTo = new JComboBox();
		comboDayTo.setBounds(165, 60, 45, 22);
		comboDayTo.setFocusable(false);
		add(comboDayTo);
		
		// 시간(To)
		pHourTo = new JSpinFieldPanel();
		pHourTo.setBounds(217, 60, 45, 22);
		pHourTo.setMinimum(0);
		pHourTo.setMaximum(23);
		add(pHourTo);
		
		// 라벨(:)
		laHourTo = new JLabel(":");
		laHourTo.setBounds(263, 60, 5, 22);
		add(laHourTo);
		
		// 분(To)
		pMinuteTo = new JSpinFieldPanel();
		pMinuteTo.setBounds(269, 60, 45, 22);
		pMinuteTo.setMinimum(0);
		pMinuteTo.setMaximum(59);
		add(pMinuteTo);
		
		// 라벨(:)
		laMinuteTo = new JLabel(":");
		laMinuteTo.setBounds(314, 60, 5, 22);
		add(laMinuteTo);
		
		// 초(To)
		pSecondTo = new JSpinFieldPanel();
		pSecondTo.setBounds(319, 60, 45, 22);
		pSecondTo.setMinimum(0);
		pSecondTo.setMaximum(59);
		add(pSecondTo);
		
		// Groups each from/to pair so one loop per field fills both rows identically.
		Component[] comYears = { comboYearFrom, comboYearTo };
		Component[] comMonths = { comboMonthFrom, comboMonthTo };
		Component[] comDays = { comboDayFrom, comboDayTo };
		
		JComboBox combo = null;
		Calendar calToday = Calendar.getInstance();
		int iYear = calToday.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to match the items "1".."12".
		int iMonth = calToday.get(Calendar.MONTH) + 1;
		int iDay = calToday.get(Calendar.DATE);
		
		for(int i=0; i<comYears.length; i++) {
			// Adds 201 string items, "1900" through "2100"; selection must therefore use strings
			// such as iYear+"", and a value outside this range leaves the current selection
			// unchanged.
			for(int j=1900; j<=2100; j++) {
				combo = (JComboBox)comYears[i];
				combo.addItem(j+"");
			}
			// The combo variable is assigned inside the inner loop, so here it refers to the combo
			// just filled.
			if(combo != null) {
				combo.setSelectedItem(iYear+"");
			}
		}
		
		for(int i=0; i<comMonths.length; i++) {
			for(int j=1; j<=12; j++) {
				combo = (JComboBox)comMonths[i];
				combo.addItem(j+"");
			}
			if(combo != null) {
				combo.setSelectedItem(iMonth+"");
			}
		}
		
		for(int i=0; i<comDays.length; i++) {
			// Every day combo offers 1-31 whatever the month, so a day such as 31 can be chosen
			// for a 30-day month.
			for(int j=1; j<=31; j++) {
				combo = (JComboBox)comDays[i];
				combo.addItem(j+"");
			}
			if(combo != null) {
				combo.setSelectedItem(iDay+"");
			}
		}
		
		// Stored date values are only loaded for a non-regexp filter; otherwise the rows keep
		// today's date and the spins their initial values.
		if(filterHandler != null && !filterHandler.isRegExp) {
			loadDateValue(filterHandler);
		}
		
	}
	
	/*** 날짜 필터 속성을 로드한다. */
	public void loadDateValue(FilterHandler filterHandler) {
		// Enables the fields to match the log pattern first, then fills in values; values are set
		// whether or not a field ends up enabled.
		setEnableDateComponents();
		// Filter type 0 takes the range from the given handler; any other type takes it from the
		// parent dialog's own handler.
		if(dlgDateInput.parent.iFilterType == 0) {
			if(filterHandler != null) {
				setDateValue(filterHandler.sFromYear, filterHandler.sFromMonth, filterHandler.sFromDay, 
						filterHandler.sFromHour, filterHandler.sFromMinute, filterHandler.sFromSecond,
						filterHandler.sToYear, filterHandler.sToMonth, filterHandler.sToDay, 
						filterHandler.sToHour, filterHandler.sToMinute, filterHandler.sToSecond);
			} else {
				// With no handler the rows keep today's date and the times cover the whole day,
				// 00:00:00 to 23:59:59.
				pHourFrom.setValue(0);
				pMinuteFrom.setValue(0);
				pSecondFrom.setValue(0);
				pHourTo.setValue(23);
				pMinuteTo.setValue(59);
				pSecondTo.setValue(59);
			}
		} else {
			try {
				// All twelve values are strings taken from the parent dialog's handler;
				// setDateValue converts them to numbers.
				setDateValue(dlgDateInput.parent.handler.sFromYear, dlgDateInput.parent.handler.sFromMonth, dlgDateInput.parent.handler.sFromDay, 
						dlgDateInput.parent.handler.sFromHour, dlgDateInput.parent.handler.sFromMinute, dlgDateInput.parent.handler.sFromSecond,
						dlgDateInput.parent.handler.sToYear, dlgDateInput.parent.handler.sToMonth, dlgDateInput.parent.handler.sToDay, 
						dlgDateInput.parent.handler.sToHour, dlgDateInput.parent.handler.sToMinute, dlgDateInput.parent.handler.sToSecond);
			} catch(NumberFormatException e) {
				// Exception 발생시 Default값을 설정한다. (From - 00:00:00, To - 23:59:59)
				pHourFrom.setValue(0);
				pMinuteFrom.setValue(0);
				pSecondFrom.setValue(0);
				pHourTo.setValue(23);
				pMinuteTo.setValue(59);
				pSecondTo.setValue(59);
			}
		}
	}
	
	/***
	 * 로그 포맷의 날짜타입에 따라 Component들을 enable처리한다.
	 */
	private void setEnableDateComponents() {
		int iType = -1;
		String sDateFormat = "";
		iType = getDateType();
		
		// Used only to test which pattern letters are present.
		sDateFormat = dlgDateInput.main.projectInfo.logHandler.sDateFormat;
		
		// A negative type (no date pattern, or no recognised letters) disables every field, so
		// every getter then returns its zero placeholder.
		if(iType < 0) {
			comboYearFrom.setEnabled(false);
			comboMonthFrom.setEnabled(false);
			comboDayFrom.setEnabled(false);
			pHourFrom.setEnabled(false);
			pMinuteFrom.setEnabled(false);
			pSecondFrom.setEnabled(false);
			laWave.setEnabled(false);
			
			comboYearTo.setEnabled(false);
			comboMonthTo.setEnabled(false);
			comboDayTo.setEnabled(false);
			pHourTo.setEnabled(false);
			pMinuteTo.setEnabled(false);
			pSecondTo.setEnabled(false);
			
		} else {
			switch(iType) {
			// Date-only pattern: year is enabled by y or Y, month only by uppercase M (lowercase m
			// means minutes), day by d or D; for example "yyyy/MM" enables year and month but not
			// day.
			case DATE:
				if(sDateFormat.indexOf("y") == -1 && sDateFormat.indexOf("Y") == -1) {
					comboYearFrom.setEnabled(false);
					comboYearTo.setEnabled(false);
				} else {
					comboYearFrom.setEnabled(true);
					comboYearTo.setEnabled(true);
				}
				
				if(sDateFormat.indexOf("M") == -1) {
					comboMonthFrom.setEnabled(false);
					comboMonthTo.setEnabled(false);
				} else {
					comboMonthFrom.setEnabled(true);
					comboMonthTo.setEnabled(true);
				}
				
				if(sDateFormat.indexOf("d") == -1 && sDateFormat.indexOf("D") == -1) {
					comboDayFrom.setEnabled(false);
					comboDayTo.setEnabled(false);
				} else {
					comboDayFrom.setEnabled(true);
					comboDayTo.setEnabled(true);
				}
				
				// A date-only pattern carries no time, so all six spins are off.
				pHourFrom.setEnabled(false);
				pMinuteFrom.setEnabled(false);
				pSecondFrom.setEnabled(false);
				pHourTo.setEnabled(false);
				pMinuteTo.setEnabled(false);
				pSecondTo.setEnabled(false);
				laWave.setEnabled(true);
				break;
			case TIME:
				comboYearFrom.setEnabled(false);
				comboMonthFrom.setEnabled(false);
				comboDayFrom.setEnabled(false);
				
				comboYearTo.setEnabled(false);
				comboMonthTo.setEnabled(false);
				comboDayTo.setEnabled(false);
				
				// Any of h, H, k or K counts as an hour field.
				if(sDateFormat.indexOf("h") == -1 && sDateFormat.indexOf("H") == -1 
						&& sDateFormat.indexOf("k") == -1 && sDateFormat.indexOf("K") == -1) {
					pHourFrom.setEnabled(false);
					pHourTo.setEnabled(false);
				} else {
					pHourFrom.setEnabled(true);
					pHourTo.setEnabled(true);
				}
				
				// Only lowercase m means minutes here, because uppercase M is taken by month.
				if(sDateFormat.indexOf("m") == -1) {
					pMinuteFrom.setEnabled(false);
					pMinuteTo.setEnabled(false);
				} else {
					pMinuteFrom.setEnabled(true);
					pMinuteTo.setEnabled(true);
				}

				// S (milliseconds) also enables the second spins, so the seconds row stays usable
				// when a pattern carries milliseconds.
				if(sDateFormat.indexOf("s") == -1 && sDateFormat.indexOf("S") == -1) {
					pSecondFrom.setEnabled(false);
					pSecondTo.setEnabled(false);
				} else {
					pSecondFrom.setEnabled(true);
					pSecondTo.setEnabled(true);
				}
				laWave.setEnabled(true);
				break;
			// Applies both sets of letter checks; for example "yyyy-MM-dd HH:mm" enables
			// everything except the second spins.
			case DATE_TIME:
				if(sDateFormat.indexOf("y") == -1 && sDateFormat.indexOf("Y") == -1) {
					comboYearFrom.setEnabled(false);
					comboYearTo.setEnabled(false);
				} else {
					comboYearFrom.setEnabled(true);
					comboYearTo.setEnabled(true);
				}
				
				if(sDateFormat.indexOf("M") == -1) {
					comboMonthFrom.setEnabled(false);
					comboMonthTo.setEnabled(false);
				} else {
					comboMonthFrom.setEnabled(true);
					comboMonthTo.setEnabled(true);
				}
				
				if(sDateFormat.indexOf("d") == -1 && sDateFormat.indexOf("D") == -1) {
					comboDayFrom.setEnabled(false);
					comboDayTo.setEnabled(false);
				} else {
					comboDayFrom.setEnabled(true);
					comboDayTo.setEnabled(true);
				}
				
				if(sDateFormat.indexOf("h") == -1 && sDateFormat.indexOf("H") == -1 
						&& sDateFormat.indexOf("k") == -1 && sDateFormat.indexOf("K") == -1) {
					pHourFrom.setEnabled(false);
					pHourTo.setEnabled(false);
				} else {
					pHourFrom.setEnabled(true);
					pHourTo.setEnabled(true);
				}
				
				if(sDateFormat.indexOf("m") == -1) {
					pMinuteFrom.setEnabled(false);
					pMinuteTo.setEnabled(false);
				} else {
					pMinuteFrom.setEnabled(true);
					pMinuteTo.setEnabled(true);
				}

				if(sDateFormat.indexOf("s") == -1 && sDateFormat.indexOf("S") == -1) {
					pSecondFrom.setEnabled(false);
					pSecondTo.setEnabled(false);
				} else {
					pSecondFrom.setEnabled(true);
					pSecondTo.setEnabled(true);
				}
				
				laWave.setEnabled(true);
				break;
			}
		}
	}
	
	
	/**
	 * 날짜 타입을 구한다.
	 * @return int 날짜 타입
	 */
	public int getDateType() {
		String sDateFormat = "";
		int iDateType = -1;

		// Classification happens only when the log handler says it has a date format; otherwise
		// the result stays -1.
		if(dlgDateInput.main.projectInfo.logHandler.isDateFormat) {
			sDateFormat = dlgDateInput.main.projectInfo.logHandler.sDateFormat;
			// Date letters decide between DATE and DATE_TIME, and time letters alone give TIME;
			// for example "yyyyMMdd" gives DATE, "HH:mm:ss" gives TIME, "yyyy-MM-dd HH:mm:ss"
			// gives DATE_TIME, and a pattern with none of these letters gives -1.
			if(sDateFormat.indexOf("y") != -1 || sDateFormat.indexOf("Y") != -1 || sDateFormat.indexOf("M") != -1 
					|| sDateFormat.indexOf("d") != -1 || sDateFormat.indexOf("D") != -1) {
				if(sDateFormat.indexOf("h") != -1 || sDateFormat.indexOf("H") != -1 || sDateFormat.indexOf("k") != -1 
						|| sDateFormat.indexOf("K") != -1 || sDateFormat.indexOf("m") != -1 || sDateFormat.indexOf("s") != -1 
						|| sDateFormat.indexOf("S") != -1) {
					iDateType = DATE_TIME;				// 날짜 및 시간
				} else {
					iDateType = DATE;						// 날짜
				}
			} else {
				if(sDateFormat.indexOf("h") != -1 || sDateFormat.indexOf("H") != -1 || sDateFormat.indexOf("k") != -1 
						|| sDateFormat.indexOf("K") != -1 || sDateFormat.indexOf("m") != -1 || sDateFormat.indexOf("s") != -1 
						|| sDateFormat.indexOf("S") != -1) {
					iDateType = TIME;					// 시간
				}
			}
		}
		return iDateType;
	}
	
	/**
	 * 날짜정보에 따라 해당Component에 값을 넣어준다.
	 */
	private void setDateValue(String sFromYear, String sFromMonth, String sFromDay, String sFromHour, String sFromMin, String sFromSec,
    		String sToYear, String sToMonth, String sToDay, String sToHour, String sToMin, String sToSec) {
		// Parsing stops at the first non-numeric field; date fields set before it keep their new
		// values, later ones keep their old values, and the times fall back to the whole day.
		try {
			// parseInt followed by +"" normalises input such as "03" to "3", the form the combo
			// items use; a year outside 1900-2100 leaves the old selection.
			comboYearFrom.setSelectedItem(Integer.parseInt(sFromYear)+"");
			comboMonthFrom.setSelectedItem(Integer.parseInt(sFromMonth)+"");
			comboDayFrom.setSelectedItem(Integer.parseInt(sFromDay)+"");
			// Spin values are passed as ints; this code gives them no range check of its own.
			pHourFrom.setValue(Integer.parseInt(sFromHour));
			pMinuteFrom.setValue(Integer.parseInt(sFromMin));
			pSecondFrom.setValue(Integer.parseInt(sFromSec));
			
			comboYearTo.setSelectedItem(Integer.parseInt(sToYear)+"");
			comboMonthTo.setSelectedItem(Integer.parseInt(sToMonth)+"");
			comboDayTo.setSelectedItem(Integer.parseInt(sToDay)+"");
			pHourTo.setValue(Integer.parseInt(sToHour));
			pMinuteTo.setValue(Integer.parseInt(sToMin));
			pSecondTo.setValue(Integer.parseInt(sToSec));
		} catch(NumberFormatException e) {
			// Exception 발생시 Default값을 설정한다. (From - 00:00:00, To - 23:59:59)
			pHourFrom.setValue(0);
			pMinuteFrom.setValue(0);
			pSecondFrom.setValue(0);
			pHourTo.setValue(23);
			pMinuteTo.setValue(59);
			pSecondTo.setValue(59);
		} 
	}
	
	/**
	 * 연도(from)를 가져온다.
	 * @return String
	 */
	public String getFromYear() {
		// A disabled year yields the placeholder "0000" instead of the combo's value.
		String sYear = "0000";
		if(comboYearFrom.isEnabled()) {
			sYear = comboYearFrom.getSelectedItem() + "";
		} 
		return sYear;
	}
	
	/**
	 * 월(from)을 가져온다.
	 * @return String
	 */
	public String getFromMonth() {
		String sMonth = "00";

		if(comboMonthFrom.isEnabled()) {
			// Pads single digits to two characters, for example "3" becomes "03" while "12" is
			// unchanged; a disabled month yields "00".
			sMonth = (comboMonthFrom.getSelectedItem() + "").length() == 1 ? "0" + comboMonthFrom.getSelectedItem() : comboMonthFrom.getSelectedItem() + "";
		}
		return sMonth;
	}
	
	/**
	 * 일(from)을 가져온다.
	 * @return String
	 */
	public String getFromDay() {
		String sDay = "00";
		
		if(comboDayFrom.isEnabled()) {
			sDay = (comboDayFrom.getSelectedItem() + "").length() == 1 ? "0" + comboDayFrom.getSelectedItem() : comboDayFrom.getSelectedItem() + "";
		}
		return sDay;
	}
	
	/**
	 * 시간(from)을 가져온다.
	 * @return String
	 */
	public String getFromHour() {
		String sHour = "00";
		
		if(pHourFrom.isEnabled()) {
			// Same two-digit padding as the date getters, applied to the spin's numeric value; for
			// example 7 becomes "07".
			sHour = (pHourFrom.getValue() + "").length() == 1 ? "0" + pHourFrom.getValue() : pHourFrom.getValue() + "";
		}
		return sHour;
	}
	
	/**
	 * 분(from)을 가져온다.
	 * @return String
	 */
	public String getFromMinute() {
		String sMin = "00";
		
		if(pMinuteFrom.isEnabled()) {
			sMin = (pMinuteFrom.getValue() + "").length() == 1 ? "0" + pMinuteFrom.getValue() : pMinuteFrom.getValue() + "";
		}
		return sMin;
	}
	
	/**
	 * 초(from)를 가져온다.
	 * @return String
	 */
	public String getFromSecond() {
		String sSec = "00";
		
		if(pSecondFrom.isEnabled()) {
			sSec = (pSecondFrom.getValue() + "").length() == 1 ? "0" + pSecondFrom.getValue() : pSecondFrom.getValue() + "";
		}
		return sSec;
	}
	
	/**
	 * 연도(to)를 가져온다.
	 * @return String
	 */
	public String getToYear() {
		// The to-row getters mirror the from-row ones: a placeholder when disabled, otherwise the
		// value, padded to two digits where needed.
		String sYear = "0000";
		if(comboYearTo.isEnabled()) {
			sYear = comboYearTo.getSelectedItem() + "";
		}
		return sYear;
	}
	
	/**
	 * 월(to)을 가져온다.
	 * @return String
	 */
	public String getToMonth() {
		String sMonth = "00";

		if(comboMonthTo.isEnabled()) {
			sMonth = (comboMonthTo.getSelectedItem() + "").length() == 1 ? "0" + comboMonthTo.getSelectedItem() : comboMonthTo.getSelectedItem() + "";
		}
		return sMonth;
	}
	
	/**
	 * 일(to)을 가져온다.
	 * @return String
	 */
	public String getToDay() {
		String sDay = "00";
		
		if(comboDayTo.isEnabled()) {
			sDay = (comboDayTo.getSelectedItem() + "").length() == 1 ? "0" + comboDayTo.getSelectedItem() : comboDayTo.getSelectedItem() + "";
		}
		return sDay;
	}
	
	/**
	 * 시간(to)을 가져온다.
	 * @return String
	 */
	public String getToHour() {
		String sHour = "00";
		
		if(pHourTo.isEnabled()) {
			// For example an hour of 23 stays "23" and 5 becomes "05".
			sHour = (pHourTo.getValue() + "").length() == 1 ? "0" + pHourTo.getValue() : pHourTo.getValue() + "";
		}
		return sHour;
	}
	
	/**
	 * 분(to)을 가져온다.
	 * @return String
	 */
	public String getToMinute() {
		String sMin = "00";
		
		if(pMinuteTo.isEnabled()) {
			sMin = (pMinuteTo.getValue() + "").length() == 1 ? "0" + pMinuteTo.getValue() : pMinuteTo.getValue() + "";
		}
		return sMin;
	}
	
	/**
	 * 초(to)를 가져온다.
	 * @return String
	 */
	public String getToSecond() {
		String sSec = "00";
		
		if(pSecondTo.isEnabled()) {
			sSec = (pSecondTo.getValue() + "").length() == 1 ? "0" + pSecondTo.getValue() : pSecondTo.getValue() + "";
		}
		return sSec;
	}
	
	/** Input된 날짜정보를 체크한다. */
	public boolean isInputCheck() {
		// FROM_DATE is 0, which selects the from row in getFilterDate.
		long lFromDate = getFilterDate(FROM_DATE);
		// ~0 is -1, and -1 & 0x1 is 1, so this selects the to row.
		long lToDate = getFilterDate(~FROM_DATE & 0x1);
		// Equal from and to values pass; only a from value strictly later than the to value is
		// rejected with the localized message.
		if(lFromDate > lToDate) {
			dlgDateInput.main.showMessage(Localization.getString(rb, "message.wrong.date.range"));
			return false;
		}
		return true;
	}
	
	/**
	 * 날짜값에 대한 Long 타입의 Value를 가져온다.
	 * iType = 0(fromDate), iType = 1(toDate)
	 */
	public long getFilterDate(int iType) {
		long lDate = 0;
		// The log's own pattern is used so that the returned millis are comparable to timestamps
		// parsed with that same pattern.
		SimpleDateFormat format = new SimpleDateFormat(dlgDateInput.main.projectInfo.logHandler.sDateFormat);
		String sDate = "";
		String sYear = "";
		String sMonth = "";
		String sDay = "";
		String sHour = "";
		String sMin = "";
		String sSec = "";
		
		// 0 reads the from row; any other value reads the to row.
		if(iType == 0) {
			sYear = getFromYear();
			sMonth = getFromMonth();
			sDay = getFromDay();
			sHour = getFromHour();
			sMin = getFromMinute();
			sSec = getFromSecond();
		} else {
			sYear = getToYear();
			sMonth = getToMonth();
			sDay = getToDay();
			sHour = getToHour();
			sMin = getToMinute();
			sSec = getToSecond();
		}
		
		// A type of -1 matches no case, so lDate stays 0.
		switch(getDateType()) {
		case InputDatePanel.DATE:
			try {
				// The getters' fields are joined in a fixed pattern, parsed, formatted in the
				// log's pattern and parsed again, which drops any field the log pattern lacks; for
				// example a log pattern "yyyy-MM" makes the day irrelevant to the result.
				SimpleDateFormat filterformat = new SimpleDateFormat("yyyy-MM-dd");
				sDate = sYear + "-" + sMonth + "-" + sDay;
				sDate = format.format(filterformat.parse(sDate));
				lDate = format.parse(sDate).getTime();
			} catch(ParseException e) {
				// On a parse failure the input is logged to standard error and the method returns
				// 0.
				System.err.println("[AbstractParser][getFilterDate] sDate : " + sDate);
				e.printStackTrace();
			}
			break;
		case InputDatePanel.TIME:
			try {
				// With only a time, the fields missing from both patterns fall back to
				// SimpleDateFormat's defaults, so the result is a time of day on the epoch day;
				// for example, if the log pattern is "HH:mm", 10:15:30 becomes 10:15.
				SimpleDateFormat filterformat = new SimpleDateFormat("HH:mm:ss");
				sDate = sHour + ":" + sMin + ":" + sSec;
				sDate = format.format(filterformat.parse(sDate));
				lDate = format.parse(sDate).getTime();
			} catch(ParseException e) {
				System.err.println("[AbstractParser][getFilterDate] sDate : " + sDate);
				e.printStackTrace();
			}
			break;
		case InputDatePanel.DATE_TIME:
			try {
				SimpleDateFormat filterformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Builds the full "yyyy-MM-dd HH:mm:ss" string; placeholder "00" and "0000" parts
				// from disabled fields are parsed leniently by SimpleDateFormat's default
				// settings.
				sDate = sYear + "-" + sMonth + "-" + sDay + " " + sHour + ":" + sMin + ":" + sSec;
				sDate = format.format(filterformat.parse(sDate));
				lDate = format.parse(sDate).getTime();
			} catch(ParseException e) {
				System.err.println("[AbstractParser][getFilterDate] sDate : " + sDate);
				e.printStackTrace();
			}
			break;
		}
		// Milliseconds since the epoch for the chosen row, or 0 when the type is -1 or parsing
		// failed.
		return lDate;
	}
}
