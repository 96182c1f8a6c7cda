/*
 * Stand-in for the JCalendar library's de.wannawork.jcalendar.JCalendarPanel (not on any registry),
 * written from its caller JUserCalendarPanel: a month calendar with previous/next month buttons and
 * one button per day; picking a day sets the calendar and tells the ChangeListeners.
 */
package de.wannawork.jcalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class JCalendarPanel extends JPanel {
	private static final long serialVersionUID = 1L;

	private final Calendar calendar;
	private final DateFormat footerFormat;
	private final List<ChangeListener> listeners = new ArrayList<ChangeListener>();
	/** 2: listeners hear only of a picked day; otherwise also of month changes. */
	private int iListenerModus = 1;
	private final JLabel lbMonth = new JLabel("", SwingConstants.CENTER);
	private final JLabel lbFooter = new JLabel("", SwingConstants.CENTER);
	private final JPanel pDays = new JPanel(new GridLayout(0, 7));

	public JCalendarPanel() {
		this(Calendar.getInstance());
	}

	public JCalendarPanel(Calendar cal) {
		this(cal, Locale.getDefault());
	}

	public JCalendarPanel(Calendar cal, Locale locale) {
		this(cal, locale, DateFormat.getDateInstance(DateFormat.MEDIUM, locale));
	}

	public JCalendarPanel(Calendar cal, Locale locale, DateFormat dateFormat) {
		super(new BorderLayout());
		calendar = (Calendar) cal.clone();
		footerFormat = dateFormat;
		JPanel pMonth = new JPanel(new BorderLayout());
		pMonth.add(monthButton("<", -1), BorderLayout.WEST);
		pMonth.add(lbMonth, BorderLayout.CENTER);
		pMonth.add(monthButton(">", 1), BorderLayout.EAST);
		add(pMonth, BorderLayout.NORTH);
		add(pDays, BorderLayout.CENTER);
		add(lbFooter, BorderLayout.SOUTH);
		setLocale(locale);
	}

	private JButton monthButton(String sText, final int iStep) {
		JButton button = new JButton(sText);
		button.setMargin(new Insets(0, 4, 0, 4));
		button.addActionListener(e -> {
			calendar.add(Calendar.MONTH, iStep);
			refresh();
			if (iListenerModus != 2)
				fireStateChanged();
		});
		return button;
	}

	public void setListenerModus(int iModus) {
		iListenerModus = iModus;
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setCalendar(Calendar cal) {
		calendar.setTimeInMillis(cal.getTimeInMillis());
		refresh();
	}

	public void addChangeListener(ChangeListener listener) {
		listeners.add(listener);
	}

	public String toString(DateFormat dateFormat) {
		return dateFormat.format(calendar.getTime());
	}

	public void setLocale(Locale locale) {
		super.setLocale(locale);
		refresh();
	}

	private void fireStateChanged() {
		ChangeEvent event = new ChangeEvent(this);
		for (ChangeListener listener : new ArrayList<ChangeListener>(listeners))
			listener.stateChanged(event);
	}

	/** Redraws the month title, the weekday row and the day buttons of the calendar's month. */
	private void refresh() {
		Locale locale = getLocale();
		lbMonth.setText(new SimpleDateFormat("yyyy MMMM", locale).format(calendar.getTime()));
		lbFooter.setText(footerFormat.format(calendar.getTime()));
		pDays.removeAll();
		String[] sWeekdays = new DateFormatSymbols(locale).getShortWeekdays();
		int iFirstDay = Calendar.getInstance(locale).getFirstDayOfWeek();
		for (int i = 0; i < 7; i++)
			pDays.add(new JLabel(sWeekdays[(iFirstDay - 1 + i) % 7 + 1], SwingConstants.CENTER));
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		for (int i = (first.get(Calendar.DAY_OF_WEEK) - iFirstDay + 7) % 7; i > 0; i--)
			pDays.add(new JLabel());
		int iSelected = calendar.get(Calendar.DAY_OF_MONTH);
		for (int iDay = 1; iDay <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); iDay++) {
			final int iPicked = iDay;
			JButton button = new JButton(String.valueOf(iDay));
			button.setMargin(new Insets(0, 0, 0, 0));
			if (iDay == iSelected)
				button.setForeground(Color.RED);
			button.addActionListener(e -> {
				calendar.set(Calendar.DAY_OF_MONTH, iPicked);
				refresh();
				fireStateChanged();
			});
			pDays.add(button);
		}
		revalidate();
		repaint();
	}
}
