/*
 * Shows a third-party month calendar under a read-only, centred text field holding the selected
 * date as yyyy-MM-dd. The field changes only through setCalendar and setDateTextField, not when
 * the calendar itself changes.
 */
package log.viewer.gui.component;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

/**
 * 모니터링 화면의 날짜 선택 달력: 월 달력과 선택한 날짜(yyyy-MM-dd)를 표시하는 텍스트 필드
 */
public class JCalendarPanel extends JPanel
{
	private de.wannawork.jcalendar.JCalendarPanel pCalendar = new de.wannawork.jcalendar.JCalendarPanel();
	private JTextField tfDate = new JTextField();
	
	public JCalendarPanel()
	{
		super(new BorderLayout());
		tfDate.setEditable(false);
		tfDate.setHorizontalAlignment(JTextField.CENTER);
		// toString is this class's override, so the field starts with the calendar's initial date.
		tfDate.setText(toString());
		add(tfDate, BorderLayout.NORTH);
		add(pCalendar, BorderLayout.CENTER);
	}
	
	public void setListenerModus(int iModus)
	{
		pCalendar.setListenerModus(iModus);
	}
	
	public void addChangeListener(ChangeListener listener)
	{
		pCalendar.addChangeListener(listener);
	}
	
	public void setCalendar(Calendar cal)
	{
		pCalendar.setCalendar(cal);
		tfDate.setText(toString());
	}
	
	public void setDateTextField(String sDate)
	{
		// Only the text changes, so it can disagree with the calendar's date.
		tfDate.setText(sDate);
	}
	
	/** 선택한 날짜 (yyyy-MM-dd) */
	public String toString()
	{
		return pCalendar.toString(new SimpleDateFormat("yyyy-MM-dd"));
	}
}
