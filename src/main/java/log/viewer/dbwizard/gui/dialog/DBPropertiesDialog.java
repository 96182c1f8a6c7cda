/*
 * Modal dialog that edits the database connection and log-file schedule settings stored for one
 * log center, keyed by its name. The constructor builds a database tab and a schedule tab.
 * displayInfo then loads that log center's entry, parsed from the XML store, into the widgets, or
 * resets them when there is none. Two radio buttons choose between the created-date combo and the
 * file-name date combo. Their listeners and the combo item listeners keep the hour spinner enabled
 * only while index 0 of the active combo is selected. Closing asks whether to save: yes runs
 * inputCheck and then save, which modifies or appends the XML entry, while no discards the edits.
 */
package log.viewer.dbwizard.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import log.viewer.common.CommonData;
import log.viewer.common.DBPropertiesHandler;
import log.viewer.common.DBPropertiesXmlParser;
import log.viewer.common.LogCenterHandler;
import log.viewer.dbwizard.LogQuestDbWizardDaemon;
import log.viewer.dbwizard.gui.LogQuestDBWizardFrame;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.JSpinFieldPanel;

public class DBPropertiesDialog extends JDialog
{
	private JTextField tfContainFileName;
	/**
	 * Date format combo read when file-name mode is chosen; its selected index is stored in the
	 * same iLogFile field as the created-date combo's index.
	 */
	private JComboBox comboFileNameDate;
	private ResourceBundle rb;
	
	private JPanel pDbInfo;
	private JPanel pScheduleInfo;
	private JSpinFieldPanel spinHour;
	private JSpinFieldPanel spinMin;
	private JSpinFieldPanel spinSec;
	
	Map<String, LogCenterHandler> mapLogCenter;
	String sSelectLogCenter;
	
	LogQuestDbWizardDaemon daemon;
	private JComboBox comboDB;
	private JTextField tfDriver;
	private JTextField tfUrl;
	private JTextField tfId;
	private JPasswordField pfPasswd;
	private JComboBox comboLogFile;
	/**
	 * Both radios join one ButtonGroup in createSchedulePanel, so one is selected at a time; that
	 * choice decides which combo save reads and what isFlag becomes.
	 */
	final JRadioButton rdoCreateLogFileDate = new JRadioButton();
	final JRadioButton rdoLogFileNameDate = new JRadioButton();
	final JCheckBox checkContainFileName = new JCheckBox();
	/**
	 * Holds the last result of parsing the XML store, set by getDBProperties. save looks up the
	 * selected name here, so displayInfo must have run for an existing entry to be found and
	 * edited.
	 */
	private Map<String, DBPropertiesHandler> mapDBProperties;
	
	public DBPropertiesDialog(LogQuestDbWizardDaemon daemon, LogQuestDBWizardFrame dbFrame, String sTitle,
							  String sSelectLogCenter, Map<String, LogCenterHandler> mapLogCenter)
	{
		super(dbFrame, sTitle, true);
		
		// The shared language setting picks the localized bundle used for every label and message
		// in the dialog.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/DBPropertiesDialog", locale);
		
		this.sSelectLogCenter = sSelectLogCenter;
		this.mapLogCenter = mapLogCenter;
		this.daemon = daemon;
		
		// The listener below decides whether the dialog closes; the frame button alone does not hide it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// OK_OPTION has the same value as YES_OPTION, so Yes goes through close(), which
				// keeps the dialog open if validation fails. No, or dismissing the question,
				// returns another value and closes without saving.
				int i = JOptionPane.showConfirmDialog(DBPropertiesDialog.this, 
						Localization.getString(rb, "message.save.change"), 
						Localization.getString(rb, "dialog.title.confirm"), 
						JOptionPane.YES_NO_OPTION);
				
				if(i==JOptionPane.OK_OPTION)
				{
					close();
				}
				else
				{
					dispose();
					setVisible(false);
				}
			}
		});
		
		JPanel pNorth = new JPanel()
		{
			@Override
			public void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				// The banner is drawn at a fixed 595 by 54, matching the dialog width passed to
				// componentCenter and this panel's preferred height.
				g.drawImage(ImagePath.getInstance().imgMonitorDlgNorth.getImage(), 0, 0, 595, 54, null);
			}
		};
		// BorderLayout stretches a NORTH child to the full width, so only the height of 54 matters
		// here.
		pNorth.setPreferredSize(new Dimension(0, 54));
		pNorth.setLayout(new BorderLayout());
		getContentPane().add(pNorth, BorderLayout.NORTH);
		
		JPanel pMain = new JPanel();
		// Null layout means every child must set its own bounds, as all of the widgets below do.
		pMain.setLayout(null);
		getContentPane().add(pMain, BorderLayout.CENTER);
		
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBounds(10, 14, 577, 335);
		pMain.add(tabbedPane);
		
		// The panels must exist before displayInfo runs, because it writes straight into their
		// widgets.
		createDbPanel();
		createSchedulePanel();
		
		tabbedPane.addTab(Localization.getString(rb, "tab.set.db"), null, pDbInfo, null);
		tabbedPane.addTab(Localization.getString(rb, "tab.set.schedule"), null, pScheduleInfo, null);
		
		JButton btnClose = new JButton();
		btnClose.setText(Localization.getString(rb, "button.close"));
		btnClose.setBounds(485, 360, 90, 22);
		btnClose.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// This is the same prompt and branching as the window-close handler, so both ways
				// of leaving the dialog behave alike.
				int i = JOptionPane.showConfirmDialog(DBPropertiesDialog.this, 
						Localization.getString(rb, "message.save.change"), 
						Localization.getString(rb, "dialog.title.confirm"), 
						JOptionPane.YES_NO_OPTION);
				
				if(i==JOptionPane.OK_OPTION)
				{
					close();
				}
				else
				{
					dispose();
					setVisible(false);
				}
			}
		});
		pMain.add(btnClose);
		
		displayInfo(sSelectLogCenter);
		
		// Because the dialog is modal, setVisible(true) blocks the constructor's caller until the
		// dialog is disposed.
		setModal(true);
		setResizable(false);
		GUICommon.componentCenter(this, 595, 500);
		setVisible(true);
	}
	
	/**
	 * Reparses the XML store on every call, so the widgets show the latest saved state and
	 * mapDBProperties is refreshed for save. A null map and a missing entry for the name both fall
	 * back to init().
	 */
	public void displayInfo(String sLogCenter)
	{
		sSelectLogCenter = sLogCenter;
		Map<String, DBPropertiesHandler> mapDB = getDBProperties();
		if(mapDB != null)
		{
			DBPropertiesHandler dbHandler = mapDB.get(sLogCenter);
			if(dbHandler != null)
			{
				comboDB.setSelectedIndex(dbHandler.iDataBase);
				tfDriver.setText(dbHandler.sDriver);
				tfUrl.setText(dbHandler.sURL);
				tfId.setText(dbHandler.sId);
				pfPasswd.setText(dbHandler.sPw);
				
				if(!dbHandler.isFlag)
				{
					// doClick selects the radio and fires its action listener, which enables the
					// right combo before the stored index is applied. Setting the index afterwards
					// fires the combo's item listeners, which adjust the hour spinner again.
					rdoCreateLogFileDate.doClick();
					comboLogFile.setSelectedIndex(dbHandler.iLogFile);
					
					// The stored hour is restored only for index 0. For index 1 the hour is shown
					// as 0, matching what setEnabledScheduleHour enforces.
					if(dbHandler.iLogFile == 0)
						spinHour.setValue(dbHandler.iHour);
					else
						spinHour.setValue(0);
				}
				else
				{
					rdoLogFileNameDate.doClick();
					
					comboFileNameDate.setSelectedIndex(dbHandler.iLogFile);
					checkContainFileName.setSelected(dbHandler.isContainFileName);
					
					// The text field's enabled state is set directly because setSelected does not
					// fire the checkbox's action listener.
					tfContainFileName.setEnabled(dbHandler.isContainFileName);
					tfContainFileName.setText(dbHandler.sContainfileName);
					
					if(comboFileNameDate.getSelectedIndex() == 0)
						spinHour.setValue(dbHandler.iHour);
					else
						spinHour.setValue(0);
				}
				
				spinMin.setValue(dbHandler.iMin);
				spinSec.setValue(dbHandler.iSec);
			}
			else
			{
				init();
			}
		}
		else
		{
			init();
		}
	}
	
	/**
	 * Resets every widget to its default. The final doClick puts the dialog in created-date mode,
	 * so its listener re-enables comboLogFile and, with index 0, the hour spinner.
	 */
	private void init()
	{
		comboDB.setSelectedIndex(0);
		tfDriver.setText("");
		tfUrl.setText("");
		tfId.setText("");
		pfPasswd.setText("");
		
		comboLogFile.setSelectedIndex(0);
		comboFileNameDate.setSelectedIndex(0);
		
		tfContainFileName.setText("");
		checkContainFileName.setSelected(false);
		
		spinHour.setValue(0);
		spinMin.setValue(0);
		spinSec.setValue(0);
		
		rdoCreateLogFileDate.doClick();
	}
	
	/**
	 * Replaces the cached map with a fresh parse; displayInfo and save both treat a null result as
	 * having no stored entries.
	 */
	private Map<String, DBPropertiesHandler> getDBProperties()
	{
		mapDBProperties = DBPropertiesXmlParser.getInstance().parse();
		return mapDBProperties;
	}
	
	private void createDbPanel() 
	{
		pDbInfo = new JPanel();
		pDbInfo.setLayout(null);
		pDbInfo.setBounds(17, 16, 560, 325);
		
		JLabel laDatabase = new JLabel();
		laDatabase.setBounds(25, 25, 100, 22);
		laDatabase.setText(Localization.getString(rb, "label.database"));
		pDbInfo.add(laDatabase);
		
		// The combo has a single entry, so the saved iDataBase is 0 whenever an item is selected.
		comboDB = new JComboBox(new Object[] {"MySQL"});
		comboDB.setBounds(125, 25, 400, 22);
		comboDB.setFocusable(false);
		pDbInfo.add(comboDB);
		
		JLabel laDriver = new JLabel();
		laDriver.setBounds(25, 70, 100, 22);
		laDriver.setText(Localization.getString(rb, "label.driver"));
		pDbInfo.add(laDriver);
		
		tfDriver = new JTextField();
		tfDriver.setBounds(125, 70, 400, 22);
		pDbInfo.add(tfDriver);
		
		JLabel laUrl = new JLabel();
		laUrl.setBounds(25, 120, 100, 22);
		laUrl.setText(Localization.getString(rb, "label.url"));
		pDbInfo.add(laUrl);
		
		tfUrl = new JTextField();
		tfUrl.setBounds(125, 120, 400, 22);
		pDbInfo.add(tfUrl);
		
		JLabel laId = new JLabel();
		laId.setBounds(25, 165, 100, 22);
		laId.setText(Localization.getString(rb, "label.id"));
		pDbInfo.add(laId);
		
		tfId = new JTextField();
		tfId.setBounds(125, 165, 400, 22);
		pDbInfo.add(tfId);
		
		JLabel laPasswd = new JLabel();
		laPasswd.setBounds(25, 210, 100, 22);
		laPasswd.setText(Localization.getString(rb, "label.password"));
		pDbInfo.add(laPasswd);
		
		pfPasswd = new JPasswordField();
		pfPasswd.setBounds(125, 210, 400, 22);
		pDbInfo.add(pfPasswd);
	}
	
	private void createSchedulePanel() 
	{
		pScheduleInfo = new JPanel();
		pScheduleInfo.setLayout(null);
		pScheduleInfo.setBounds(17, 16, 560, 325);
		
		// One listener instance is shared by both date combos, and it acts on whichever combo
		// fired the event.
		ItemListener itemListener = new DateComboboxItemListener();
		// Index 1 of this list, like index 1 of the file-name formats, locks the hour spinner at
		// 0.
		String[] sLogFiles = {"Dday-1", "Hour-1"};
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.selected.logfile"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel.setLayout(null);
		panel.setBounds(15, 10, 541, 150);
		pScheduleInfo.add(panel);
		
		comboLogFile = new JComboBox(sLogFiles);
		comboLogFile.setBounds(155, 32, 355, 25);
		panel.add(comboLogFile);
		comboLogFile.setFocusable(false);
		comboLogFile.addItemListener(itemListener);
		
		ButtonGroup btnGroup = new ButtonGroup();
		
	    // No listener is attached yet, so this click only marks the radio as selected.
	    rdoCreateLogFileDate.doClick();
		rdoCreateLogFileDate.setFocusPainted(false);
		// When selected, this enables the created-date combo and disables the file-name controls.
		// setEnabledScheduleHour then settles the hour spinner and zeroes the hour if index 1 is
		// chosen.
		rdoCreateLogFileDate.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(rdoCreateLogFileDate.isSelected())
				{
					comboLogFile.setEnabled(true);
					
					if(comboLogFile.getSelectedIndex() == 0)
						spinHour.setEnabled(true);
					else
						spinHour.setEnabled(false);
					
					comboFileNameDate.setEnabled(false);
					checkContainFileName.setEnabled(false);
					
					setEnabledScheduleHour(comboLogFile);
				}
				else
				{
					comboLogFile.setEnabled(false);
					comboFileNameDate.setEnabled(true);
					
					if(comboFileNameDate.getSelectedIndex() == 0)
						spinHour.setEnabled(true);
					else
						spinHour.setEnabled(false);
					
					checkContainFileName.setEnabled(true);
					setEnabledScheduleHour(comboFileNameDate);
				}
			}
		});
		rdoCreateLogFileDate.setText(Localization.getString(rb, "radio.button.logfile.created.date"));
		rdoCreateLogFileDate.setBounds(20, 30, 134, 25);
		panel.add(rdoCreateLogFileDate);
		
		rdoLogFileNameDate.setFocusPainted(false);
		// Mirrors the other radio's listener: it enables the file-name combo and checkbox,
		// disables comboLogFile, and applies the hour rule to comboFileNameDate.
		rdoLogFileNameDate.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(rdoLogFileNameDate.isSelected())
				{
					comboLogFile.setEnabled(false);
					comboFileNameDate.setEnabled(true);
					
					if(comboFileNameDate.getSelectedIndex() == 0)
						spinHour.setEnabled(true);
					else
						spinHour.setEnabled(false);
					
					checkContainFileName.setEnabled(true);
					setEnabledScheduleHour(comboFileNameDate);
				}
				else
				{
					comboLogFile.setEnabled(true);
					
					if(comboLogFile.getSelectedIndex() == 0)
						spinHour.setEnabled(true);
					else
						spinHour.setEnabled(false);
					
					comboFileNameDate.setEnabled(false);
					checkContainFileName.setEnabled(false);
					setEnabledScheduleHour(comboLogFile);
				}
			}
		});
		rdoLogFileNameDate.setText(Localization.getString(rb, "radio.button.logfile.filename"));
		rdoLogFileNameDate.setBounds(20, 75, 130, 25);
		panel.add(rdoLogFileNameDate);
		
		checkContainFileName.setText(Localization.getString(rb, "check.box.indexof.filename"));
		checkContainFileName.setBounds(151, 107, 139, 25);
		panel.add(checkContainFileName);
		// Keeps the match text field editable only while the checkbox is ticked, for user clicks
		// and for doClick.
		checkContainFileName.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if(checkContainFileName.isSelected())
					tfContainFileName.setEnabled(true);
				else
					tfContainFileName.setEnabled(false);
			}
		});
		
		btnGroup.add(rdoCreateLogFileDate);
		btnGroup.add(rdoLogFileNameDate);
		
		Object[] oDateFormat = {
				"{day-1}{yyyy}{mm}{dd}", 
				"{hour-1}{yyyy}{mm}{dd}{hh}"};
		comboFileNameDate = new JComboBox(oDateFormat);
		// Both this listener and the shared itemListener added below run on each selection, and
		// both disable the hour spinner and set it to 0 for index 1.
		comboFileNameDate.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if(e.getStateChange() == ItemEvent.SELECTED)
				{
					if(comboFileNameDate.getSelectedIndex() == 1)
					{
						spinHour.setEnabled(false);
						spinHour.setValue(0);
					}
					else
						spinHour.setEnabled(true);
				}
			}
		});
		comboFileNameDate.setActionCommand("comboFileNameDate");
		comboFileNameDate.setBounds(155, 77, 355, 25);
		comboFileNameDate.addItemListener(itemListener);
		
		panel.add(comboFileNameDate);
		
		tfContainFileName = new JTextField();
		tfContainFileName.setEnabled(false);
		tfContainFileName.setBounds(290, 108, 220, 24);
		panel.add(tfContainFileName);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new TitledBorder(new LineBorder(Color.GRAY, 1, false),
				Localization.getString(rb, "title.border.selected.schedule"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
		panel_1.setLayout(null);
		panel_1.setBounds(15, 170, 542, 70);
		pScheduleInfo.add(panel_1);
		
		spinHour = new JSpinFieldPanel();
		spinHour.setBounds(136, 30, 80, 25);
		panel_1.add(spinHour);
		// The spinner ranges bound the schedule to hours 0 to 23 and minutes and seconds 0 to 59.
		spinHour.setMinimum(0);
		spinHour.setMaximum(23);
		spinHour.setValue(0);

		JLabel laSchedule = new JLabel();
		laSchedule.setBounds(20, 30, 117, 23);
		panel_1.add(laSchedule);
		laSchedule.setText(Localization.getString(rb, "label.select.time.for.schedule"));
		
		JLabel laHour = new JLabel();
		laHour.setBounds(221, 30, 42, 27);
		panel_1.add(laHour);
		laHour.setText(Localization.getString(rb, "label.hour"));
		
		spinMin = new JSpinFieldPanel();
		spinMin.setBounds(266, 30, 80, 25);
		panel_1.add(spinMin);
		spinMin.setMinimum(0);
		spinMin.setMaximum(59);
		spinMin.setValue(0);
		
		JLabel laMin = new JLabel();
		laMin.setBounds(351, 30, 38, 24);
		panel_1.add(laMin);
		laMin.setText(Localization.getString(rb, "label.minute"));
		
		spinSec = new JSpinFieldPanel();
		spinSec.setBounds(391, 30, 80, 25);
		panel_1.add(spinSec);
		spinSec.setMinimum(0);
		spinSec.setMaximum(59);
		spinSec.setValue(0);
		
		JLabel laSec = new JLabel();
		laSec.setBounds(477, 30, 36, 24);
		panel_1.add(laSec);
		laSec.setText(Localization.getString(rb, "label.second"));
	}
	
	/**
	 * inputCheck shows its own message on failure, and the dialog then stays open so the user can
	 * correct the fields; only valid input is saved and closes the dialog.
	 */
	protected void close()
	{
		boolean isInputValid = inputCheck();
		if(isInputValid)
		{
			save();
			
			dispose();
			setVisible(false);
		}
	}
	
	/**
	 * If the cached map has an entry for the selected name, that handler is overwritten in place
	 * and written with modifyXml. Otherwise a new handler is built and appended. In created-date
	 * mode the file-name fields are not touched, so an edited entry keeps its earlier values for
	 * them.
	 */
	private void save()
	{
		boolean isEdit = false;
		if(mapDBProperties != null && mapDBProperties.get(sSelectLogCenter) != null)
		{
			isEdit = true;
			
			DBPropertiesHandler dbHandler = mapDBProperties.get(sSelectLogCenter);

			if(dbHandler != null)
			{
				dbHandler.sLogCenterName = sSelectLogCenter;
				
				dbHandler.iDataBase = comboDB.getSelectedIndex();
				dbHandler.sDriver = tfDriver.getText().trim();
				dbHandler.sURL = tfUrl.getText().trim();
				dbHandler.sId = tfId.getText().trim();
				char[] cPasswd = pfPasswd.getPassword();
				// The password is read with getPassword and stored in the handler as a String.
				dbHandler.sPw = String.valueOf(cPasswd);
				
				if(rdoCreateLogFileDate.isSelected())
				{
					dbHandler.isFlag = false;
					dbHandler.iLogFile = comboLogFile.getSelectedIndex();
				}
				else
				{
					dbHandler.isFlag = true;
					dbHandler.iLogFile = comboFileNameDate.getSelectedIndex();
					
					// getSelectedItem returns null when nothing is selected; that case is stored
					// as an empty format string.
					if(comboFileNameDate.getSelectedItem() == null)
						dbHandler.sFileNameFormat = "";
					else
						dbHandler.sFileNameFormat = comboFileNameDate.getSelectedItem().toString();
					
					dbHandler.isContainFileName = checkContainFileName.isSelected();
					dbHandler.sContainfileName = tfContainFileName.getText().trim();
				}
				
				// When index 1 is chosen the hour spinner already holds 0, because the listeners
				// reset it, so 0 is what gets saved.
				dbHandler.iHour = spinHour.getValue();
				dbHandler.iMin = spinMin.getValue();
				dbHandler.iSec = spinSec.getValue();
				
				mapDBProperties.put(dbHandler.sLogCenterName, dbHandler);
			}
		}
		else
		{
			// Replaces the cache with a map holding only the new entry, keyed by the selected log
			// center name.
			mapDBProperties = new HashMap<String, DBPropertiesHandler>();
			DBPropertiesHandler dbHandler = new DBPropertiesHandler();
			
			dbHandler.sLogCenterName = sSelectLogCenter;
			
			dbHandler.iDataBase = comboDB.getSelectedIndex();
			dbHandler.sDriver = tfDriver.getText().trim();
			dbHandler.sURL = tfUrl.getText().trim();
			dbHandler.sId = tfId.getText().trim();
			char[] cPasswd = pfPasswd.getPassword();
			dbHandler.sPw = String.valueOf(cPasswd);
			
			if(rdoCreateLogFileDate.isSelected())
			{
				dbHandler.isFlag = false;
				dbHandler.iLogFile = comboLogFile.getSelectedIndex();
			}
			else
			{
				dbHandler.isFlag = true;
				dbHandler.iLogFile = comboFileNameDate.getSelectedIndex();
				
				if(comboFileNameDate.getSelectedItem() == null)
					dbHandler.sFileNameFormat = "";
				else
					dbHandler.sFileNameFormat = comboFileNameDate.getSelectedItem().toString();
				
				dbHandler.isContainFileName = checkContainFileName.isSelected();
				dbHandler.sContainfileName = tfContainFileName.getText().trim();
			}
			
			dbHandler.iHour = spinHour.getValue();
			dbHandler.iMin = spinMin.getValue();
			dbHandler.iSec = spinSec.getValue();
			
			mapDBProperties.put(dbHandler.sLogCenterName, dbHandler);
		}
		
		// Looks up the handler just stored under sSelectLogCenter, which equals its sLogCenterName
		// in both branches; isEdit chooses modify or append.
		saveDBProperties(mapDBProperties.get(sSelectLogCenter), isEdit);
	}
	
	private void saveDBProperties(DBPropertiesHandler dbHandler, boolean isEdit)
	{
		if(isEdit)
			DBPropertiesXmlParser.getInstance().modifyXml(dbHandler);
		else
			DBPropertiesXmlParser.getInstance().appendXml(dbHandler);
	}
	
	/**
	 * Accepts the connection fields only when all four are empty or all four are filled. Text
	 * fields are trimmed first, so whitespace alone counts as empty, while the password is checked
	 * by its raw length.
	 */
	private boolean inputCheck()
	{
		boolean isNotDBInput = false;
		boolean isDBInput = false;
		
		String sDriver = tfDriver.getText().trim();
		String sUrl = tfUrl.getText().trim();
		String sId = tfId.getText().trim();
		char[] cPws = pfPasswd.getPassword();

		// Either every connection field is empty or every one is filled in
		isNotDBInput = sDriver.equals("") && sUrl.equals("") && sId.equals("") && cPws.length == 0;
		isDBInput = !sDriver.equals("") && !sUrl.equals("") && !sId.equals("") && cPws.length != 0; 

		if(!isNotDBInput && !isDBInput)
		{
			String sMsg = "";
			// Only the first empty field is reported, in the order driver, URL, ID, password. For
			// example, with driver and URL filled but ID empty, the ID message is shown and false
			// is returned.
			if(sDriver.equals(""))
				sMsg = Localization.getString(rb, "message.input.a.driver");
			else if(sUrl.equals(""))
				sMsg = Localization.getString(rb, "message.input.a.url");
			else if(sId.equals(""))
				sMsg = Localization.getString(rb, "message.input.a.id");
			else if(cPws.length == 0)
				sMsg = Localization.getString(rb, "message.input.a.pw");
			
			JOptionPane.showMessageDialog(this, 
					sMsg, 
					Localization.getString(rb, "dialog.title.confirm"), 
					JOptionPane.INFORMATION_MESSAGE);
			
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Index 1 disables the hour spinner and forces it to 0; any other index, including -1 for no
	 * selection, enables it. For example, choosing "Hour-1" in comboLogFile sets the hour to 0 and
	 * locks it.
	 */
	void setEnabledScheduleHour(JComboBox combo)
	{	
		int iSelectedIndex = combo.getSelectedIndex();
		
		if(iSelectedIndex == 1)
		{
			spinHour.setEnabled(false);
			spinHour.setValue(0);
		}
		else
		{
			spinHour.setEnabled(true);
		}
	}
	
	/**
	 * Reacts only to SELECTED events, so the DESELECTED event fired for the previous item during a
	 * change does nothing.
	 */
	class DateComboboxItemListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			if(e.getStateChange() == ItemEvent.SELECTED)
			{
				JComboBox combo = (JComboBox) e.getSource();
				setEnabledScheduleHour(combo);
			}
		}
	}
}
