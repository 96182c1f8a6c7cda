/*
 * A date field for Swing: a disabled text field shows the chosen date and a button beside it opens
 * a JCalendarPanel in a borderless popup JWindow placed at the button. The popup is built lazily
 * on first show and rebuilt when the panel's top-level window changes. It hides on clicks or moves
 * in the owner, window deactivation or focus loss, or when the calendar panel reports a pick. On
 * hiding, a changed date is written to the text field and _selected, passed to the optional
 * DateChangeListener, then announced to the registered ChangeListeners.
 */
package log.viewer.gui.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import de.wannawork.jcalendar.JCalendarPanel;
import log.viewer.common.DateChangeListener;
import log.viewer.gui.ImagePath;

public class JUserCalendarPanel extends JPanel implements ActionListener,
		AncestorListener, ChangeListener, SwingConstants {
	private static final long serialVersionUID = 3177174899189168021L;

	private DateChangeListener dateChangeListener;

	/**
	 * This start value is replaced by RIGHT in createGUI, so RIGHT is the effective default unless
	 * the five-argument constructor sets a location afterwards.
	 */
	private int _popupLocation = 2; // LEFT
	/**
	 * Set true by hideCalendar and false by showCalender.
	 */
	private boolean _calendarWindowFocusLost = false;

	/**
	 * Copy of the last committed date, refreshed by setCalendar and by hideCalendar when a change
	 * is committed.
	 */
	private Calendar _selected;
	private JButton _button;
	private JTextField _textField;
	private JWindow _calendarWindow;
	private JCalendarPanel _calendarPanel;
	private ArrayList _changeListener = new ArrayList();
	/**
	 * Re-entrancy guard for fireChangeEvent.
	 */
	private boolean _fireingChangeEvent = false;
	/**
	 * Set by stateChanged and cleared by hideCalendar once the change is committed.
	 */
	private boolean _changed = false;
	private DateFormat _dateFormat;

	public JUserCalendarPanel() {
		super();
		_calendarPanel = new JCalendarPanel();
		createGUI();
	}

	public JUserCalendarPanel(Calendar cal) {
		super();
		_calendarPanel = new JCalendarPanel(cal);
		createGUI();
	}

	public JUserCalendarPanel(DateChangeListener dateChangeListener, Calendar cal) {
		super();
		this.dateChangeListener = dateChangeListener;
		_calendarPanel = new JCalendarPanel(cal);
		createGUI();
	}
	
	public JUserCalendarPanel(Calendar cal, Locale locale) {
		super();
		_calendarPanel = new JCalendarPanel(cal, locale);
		createGUI();
	}

	public JUserCalendarPanel(Calendar cal, Locale locale, DateFormat dateFormat, int iLocation) {
		super();
		_calendarPanel = new JCalendarPanel(cal, locale, dateFormat);
		// Stored before createGUI so the default pattern is not applied over it.
		_dateFormat = dateFormat;
		createGUI();
		// Must follow createGUI, which sets the location to RIGHT.
		_popupLocation = iLocation;
	}

	private void createGUI() {
		// Text starts in yyyy-MM-dd unless a format was given; setDateFormatString changes it.
		if (_dateFormat == null) {
			setDateFormatString("yyyy-MM-dd");
		}
		this._calendarPanel.setListenerModus(2);
		// Cloned so later edits in the calendar panel do not alter _selected.
		_selected = (Calendar) _calendarPanel.getCalendar().clone();
		_calendarPanel.addChangeListener(this);
		_calendarPanel.setBorder(BorderFactory
				.createLineBorder(java.awt.Color.black));
		this.setLayout(new BorderLayout());

		// _dateFormat is non-null here, as the default pattern was set above if none was given.
		_textField = new JTextField(_calendarPanel.toString(_dateFormat));
		_textField.setEnabled(false);
		_textField.setHorizontalAlignment(SwingConstants.CENTER);

		_button = new JButton(ImagePath.getInstance().imgCalendar16);
		_button.addActionListener(this);
		_button.setEnabled(true);
		_button.setBorder(null);
		this.setPopupLocation(RIGHT);
		_button.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				if (e.getOppositeComponent() != null
						&& e.getOppositeComponent() instanceof JComponent) {
					JComponent opposite = (JComponent) e.getOppositeComponent();
					if (opposite.getTopLevelAncestor() != _calendarWindow) {
						if (!_calendarWindowFocusLost) {
							_calendarWindowFocusLost = false;
						}
					}
				}
			}
		});

		_button.setPreferredSize(new Dimension(20, 16));
		this.add(_textField, BorderLayout.CENTER);
		this.add(_button, BorderLayout.EAST);
	}

	private void createCalendarWindow() {
		// Needs the panel to sit in a window that is also a RootPaneContainer, such as a JFrame or
		// JDialog; the casts below fail otherwise.
		Window ancestor = (Window) getTopLevelAncestor();
		_calendarWindow = new JWindow(ancestor);
		JPanel pContent = (JPanel) _calendarWindow.getContentPane();
		pContent.setLayout(new BorderLayout());
		pContent.add(_calendarPanel);

		// add listeners that hide the calendar when the parent's content pane
		// is moved or clicked, the parent window is resized, moved, shown or
		// hidden, or the calendar window is deactivated or loses focus
		((JComponent) ((RootPaneContainer) ancestor).getContentPane())
				.addAncestorListener(this);
		((JComponent) ((RootPaneContainer) ancestor).getContentPane())
				.addMouseListener(new MouseAdapter() {
					public void mouseClicked(MouseEvent e) {
						hideCalendar();
					}
				});
		this._calendarWindow.addWindowListener(new WindowAdapter() {
			public void windowDeactivated(WindowEvent e) {
				hideCalendar();
			}
		});
		this._calendarWindow.addWindowFocusListener(new WindowAdapter() {
			public void windowLostFocus(WindowEvent e) {
				hideCalendar();
			}
		});

		ancestor.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				hideCalendar();
			}
			public void componentMoved(ComponentEvent e) {
				hideCalendar();
			}
			public void componentShown(ComponentEvent e) {
				hideCalendar();
			}
			public void componentHidden(ComponentEvent e) {
				hideCalendar();
			}
		});

		// Packing gives the window the size that showCalender reads to place it.
		_calendarWindow.pack();
	}

	/**
	 * Gives a copy of the current calendar
	 */
	public Calendar getCalendar() {
		return (Calendar) this._calendarPanel.getCalendar().clone();
	}
	
	public Date getDate() {
		return this.getCalendar().getTime();
	}
	
	/**
	 * Clearing HOUR, HOUR_OF_DAY and AM_PM together leaves no field from which the hour can be
	 * rebuilt, so a time of 14:35:10.250 becomes midnight of the same day in the calendar's time
	 * zone.
	 */
	public Date getDateClearTime() {
		Calendar calDate = this.getCalendar();
		calDate.clear(Calendar.HOUR);//Auffüllen mit 0
		calDate.clear(Calendar.HOUR_OF_DAY);//Auffüllen mit 0
		calDate.clear(Calendar.AM_PM);//Auffüllen mit 0
		calDate.clear(Calendar.MINUTE);//Auffüllen mit 0
		calDate.clear(Calendar.SECOND);//Auffüllen mit 0
		calDate.clear(Calendar.MILLISECOND);//Auffüllen mit 0
		return calDate.getTime();
	}
	
	/**
	 * Only replaces the format; the shown text changes on the next setCalendar or committed pick.
	 */
	public void setDateFormatString(String sDateFormat) {
		_dateFormat = new SimpleDateFormat(sDateFormat);
	}

	/**
	 * Saves the selected calendar and shows it in the text field
	 */
	public void setCalendar(Calendar cal) {
		// Separate clones keep _selected, the panel and the caller's object independent of one
		// another.
		_selected = (Calendar) cal.clone();
		this._calendarPanel.setCalendar((Calendar) cal.clone());
		this._textField.setText(this._calendarPanel.toString(_dateFormat));
	}

	public JCalendarPanel getCalendarPanel() {
		return this._calendarPanel;
	}
	
	public void setTextFieldHorizontalAlignment(int iValue) {
		this._textField.setHorizontalAlignment(iValue);
	}

	public void actionPerformed(ActionEvent e) {
		this.showCalender();
	}

	public void hideCalendar() {
		// A no-op when the popup was never built or is already hidden, so the many listeners
		// calling it are harmless.
		if (this._calendarWindow != null && _calendarWindow.isVisible()) {
			this._calendarWindowFocusLost = true;
			this._calendarWindow.setVisible(false);
			// Catches a date change that arrived without stateChanged setting _changed.
			if (!this._calendarPanel.toString(_dateFormat).equals(_textField.getText())) {
				_changed = true;
			}
			if (_changed) {
				this._textField.setText(this._calendarPanel.toString(_dateFormat));
				this._selected = (Calendar) _calendarPanel.getCalendar().clone();
				_changed = false;
				//DesktopDateChange
				if (dateChangeListener != null){
					dateChangeListener.setDateChange(_selected.getTime());
				}
				
				// Fired after the text and _selected are updated, so listeners reading this
				// component see the new date.
				this.fireChangeEvent();
			}
		}
	}

	public void showCalender() {
		Window ancestor = (Window) getTopLevelAncestor();
		// The popup is owned by one window, so moving the panel to another window needs a new
		// popup.
		if (this._calendarWindow == null
				|| ancestor != _calendarWindow.getOwner()) {
			createCalendarWindow();
		}
		this._calendarWindowFocusLost = false;
		Point pointLocation = this._button.getLocationOnScreen();

		// get the adjusted x-position
		int x;
		// With the button at x=500, width 20 and a popup 200 wide: RIGHT gives 500+20-200=320,
		// aligning the right edges; CENTER gives 500+(20-200)/2=410; any other value aligns the
		// left edges at 500.
		if (_popupLocation == RIGHT) {
			x = (int) pointLocation.getX() + _button.getSize().width
					- _calendarWindow.getSize().width;
		} else if (_popupLocation == CENTER) {
			x = (int) pointLocation.getX()
					+ (_button.getSize().width - _calendarWindow.getSize().width)
					/ 2;
		} else {
			x = (int) pointLocation.getX();
		}
		// Directly below the button.
		int y = (int) pointLocation.getY() + _button.getHeight();

		Rectangle screenSize = this.getDesktopBounds();
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}

		// Only the width and height of the desktop bounds are compared; with width 1920, popup
		// width 200 and x=1800, x becomes 1720.
		if (x + _calendarWindow.getWidth() > screenSize.getWidth()) {
			x = (int) screenSize.getWidth() - _calendarWindow.getWidth();
		}
		// With 30 pixels kept free, a popup that does not fit below is moved above: a button at
		// y=900 and a popup 180 high give y=720.
		if (y + 30 + _calendarWindow.getHeight() > screenSize.getHeight()) {
			// not enough room below the button -> show it above
			y = (int) pointLocation.getY() - _calendarWindow.getHeight();
		}

		this._calendarWindow.setBounds(x, y, _calendarWindow.getWidth(),
				this._calendarWindow.getHeight());
		this._calendarWindow.setVisible(true);
	}

	/**
	 * Union of all screen bounds, starting from an empty rectangle at the origin, so the result
	 * always covers (0,0).
	 */
	private Rectangle getDesktopBounds() {
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] gd = ge.getScreenDevices();
		Rectangle[] screenDeviceBounds = new Rectangle[gd.length];

		Rectangle rectangleDesktopBounds = new Rectangle();
		for (int i = 0; i < gd.length; i++) {
			GraphicsConfiguration gc = gd[i].getDefaultConfiguration();
			screenDeviceBounds[i] = gc.getBounds();
			rectangleDesktopBounds = rectangleDesktopBounds
					.union(screenDeviceBounds[i]);
		}
		return rectangleDesktopBounds;
	}

	/**
	 * The three ancestor callbacks come from the owner's content pane, registered in
	 * createCalendarWindow.
	 */
	public void ancestorAdded(AncestorEvent event) {
		this.hideCalendar();
	}

	public void ancestorMoved(AncestorEvent event) {
		this.hideCalendar();
	}

	public void ancestorRemoved(AncestorEvent event) {
		this.hideCalendar();
	}

	/**
	 * The calendar panel reports a pick; flagging it makes hideCalendar commit and notify even if
	 * the formatted text is unchanged.
	 */
	public void stateChanged(ChangeEvent e) {
		this._changed = true;
		this.hideCalendar();
	}

	// Event handling stuff
	public void addChangeListener(ChangeListener listener) {
		_changeListener.add(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		_changeListener.remove(listener);
	}

	public ChangeListener[] getChangeListener() {
		// Returns a snapshot, so callers cannot alter the listener list through it.
		return (ChangeListener[]) _changeListener.toArray(new ChangeListener[0]);
	}

	/** Notify changeListener */
	protected void fireChangeEvent() {
		// A change made by a listener during notification does not fire again; that nested event
		// is dropped rather than recursing.
		if (!this._fireingChangeEvent) {
			this._fireingChangeEvent = true;
			ChangeEvent event = new ChangeEvent(this);
			for (int i = 0; i < this._changeListener.size(); i++) {
				((ChangeListener) this._changeListener.get(i))
						.stateChanged(event);
			}
			this._fireingChangeEvent = false;
		}
	}

	/**
	 * The enabled state is taken from the button, not from this panel.
	 */
	public boolean isEnabled() {
		return this._button.isEnabled();
	}

	public int getPopupLocation() {
		return this._popupLocation;
	}

	public void setPopupLocation(int location) {
		_popupLocation = location;
	}

	public void setLocale(Locale locale) {
		this._calendarPanel.setLocale(locale);
	}

	public void setTextFieldEnbled(boolean b) {
		this._textField.setEnabled(b);
	}

	public void setButtonEnabled(boolean b) {
		// Hiding first commits any pending pick before the button is disabled.
		this.hideCalendar();
		this._button.setEnabled(b);
	}
	
	public void setDate(Date date) {
		// The calendar comes from the default time zone and locale, and keeps the time part of the
		// given date.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		this.setCalendar(cal);
	}
	
	public void setTextfieldText(String fromDate) {
		try {
			// Parsed with the current format; a string that does not match the pattern falls back
			// to the current date and time.
			Date date = _dateFormat.parse(fromDate);
			this.setDate(date);
		} catch (Exception e) {
			e.printStackTrace();
			this.setCalendar(Calendar.getInstance());
		}
	}
	
	public String getTextfieldText() {
		return _textField.getText();
	}
	
	/**
	 * Routes through setButtonEnabled, so disabling also closes an open popup.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.setButtonEnabled(enabled);
	}
}
