/*
 * Shows a modal dialog for editing the alert settings the monitor daemon keeps for each project: a
 * table of pattern rows (enabled flag, pattern name, pattern text, term kind) plus checkboxes for
 * on-screen display and email. Choosing a project in the combo reads that project's stored
 * AlertInfoHandler from the daemon's map into the table and checkboxes. Save validates the rows,
 * builds a new handler from them, puts it in the daemon's map under the project name, asks the
 * monitor frame to reload and sends the handler through the daemon's client thread. A multi-term
 * pattern gets a trailing pipe added on save, and loading strips it again for display. The
 * constructor builds the whole window and calls setVisible(true), so, being modal, it returns only
 * after the dialog is closed.
 */
package log.viewer.monitor.gui.dialog;

import com.talnomex.basis.swing.GUICommon;
import com.talnomex.localization.Localization;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import log.viewer.common.AlertInfoHandler;
import log.viewer.common.CommonData;
import log.viewer.common.MonitorPatternHandler;
import log.viewer.gui.ImagePath;
import log.viewer.gui.component.TextFiledPopup;
import log.viewer.gui.event.DefaultDeleteKeyListener;
import log.viewer.gui.event.IDeleteKeyListener;
import log.viewer.monitor.LogQuestMonitorDaemon;

public class AlertControlDialog extends JDialog {

	private JComboBox comboProject;
	private ResourceBundle rb; // 자원Resource 접근시

	private JTable table;
	/**
	 * Table model shared by the table, both validation passes and getAlertInfo; columns are 0
	 * enabled Boolean, 1 pattern name, 2 pattern text, 3 term label.
	 */
	UserTableModel model = new UserTableModel();
	/**
	 * The array index is the term kind stored in MonitorPatternHandler.iTermKind (0 simple, 1
	 * multi), so loadAlertInfo can index it directly and getAlertInfo maps a label back by
	 * comparing it with sTerm[0].
	 */
	private String[] sTerm = new String[] { "Simple Term", "Multi Term" };
	private LogQuestMonitorDaemon daemon;

	/**
	 * Assigned in every UserDefaultCellEditor constructor, so it holds the text field of the last
	 * such editor created.
	 */
	private JTextField editFiled;
	final JCheckBox checkDisplay = new JCheckBox();
	final JCheckBox checkEmail = new JCheckBox();
	final JButton btnEmailAdd = new JButton();
	final JButton btnAdd = new JButton();
	final JButton btnDel = new JButton();
	/**
	 * Set by Add and cleared by the vertical scrollbar listener after it has jumped to the bottom
	 * once.
	 */
	private boolean isAddExtends;
	/**
	 * Row being edited; written by UserDefaultCellEditor.getTableCellEditorComponent and read by
	 * its stopCellEditing so that the row is not compared with itself.
	 */
	private int iRow;
	/**
	 * Project currently chosen in the combo; getAlertInfo uses it as the key of the saved handler.
	 */
	private String sProjectName;

	public AlertControlDialog(final LogQuestMonitorDaemon daemon) {
		super(daemon.monitorFrame);

		// The configured language code picks the bundle that supplies every label and message
		// shown here.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle(
				"com/talnomex/localization/res/monitor/AlertControlDialog",
				locale);

		this.daemon = daemon;
		// Closing from the title bar is routed through close() by the listener below instead of
		// the default action.
		this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				AlertControlDialog.this.close();
			}
		});
		this.setModal(true);
		setResizable(false);

		setTitle(Localization.getString(rb, "dialog.title.set.alert"));

		JPanel pMain = new JPanel();
		// Null layout: every child is placed with absolute pixel bounds, so moving one control
		// means editing its setBounds numbers.
		pMain.setLayout(null);
		getContentPane().add(pMain, BorderLayout.CENTER);

		javax.swing.JSeparator separator = new javax.swing.JSeparator();
		separator.setBounds(10, 345, 565, 10);
		pMain.add(separator);

		JButton btnClose = new JButton();
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing saves nothing; table edits that were not saved are discarded with the
				// window.
				AlertControlDialog.this.dispose();
				setVisible(false);
			}
		});
		btnClose.setText(Localization.getString(rb, "button.close"));
		btnClose.setBounds(481, 354, 90, 22);
		pMain.add(btnClose);

		btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Before a row is added, any open edit must commit; if the editor refuses, for
				// instance a duplicate name, nothing is added. Then the first row with a blank
				// name or pattern stops the add and is reported by its 1-based number, so a blank
				// pattern in the third row yields a message containing 3.
				if (model.getRowCount() != 0) {
					if (table.getCellEditor() != null
							&& !table.getCellEditor().stopCellEditing()) {
						return;
					}
					
					for (int i = 0; i < model.getRowCount(); i++) {
						int j = 0;
						for (j = 1; j < 3; j++) {
							if (model.getValueAt(i, j) == null || model.getValueAt(i, j).toString().trim().equals("")) {
								if (j == 1) {
									showMessage(Localization.getString(rb, "message.input.pattern.name1") + " "+ (i + 1) + " "
														+ Localization.getString(rb, "message.input.pattern.name2"));
								} else if (j == 2) {
									showMessage(Localization.getString(rb, "message.input.pattern1") + " "+ (i + 1) + " "
														+ Localization.getString(rb, "message.input.pattern2"));
								}
								return;
							}
						}
					}
				}

				// New row: unchecked, empty name and pattern, Simple Term.
				model.addRow(new Object[] { new Boolean(false), "", "", sTerm[0] });
				
				model.fireTableDataChanged();

				if (!btnDel.isEnabled())
					btnDel.setEnabled(true);

				// Makes the next scrollbar adjustment, caused by the new row, scroll to the bottom
				// so the row is visible.
				isAddExtends = true;
			}
		});
		btnAdd.setText(Localization.getString(rb, "button.add"));
		btnAdd.setBounds(405, 218, 80, 22);
		pMain.add(btnAdd);

		btnDel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				// Gathers the indexes of rows whose checkbox holds Boolean true; the checkbox, not
				// the table selection, decides what is deleted.
				ArrayList alSels = new ArrayList();
				for (int i = 0; i < table.getRowCount(); i++) {
					Object obj = table.getValueAt(i, 0);
					if (obj.equals(true))
						alSels.add(i + "");
				}
				Object[] iSels = alSels.toArray();
				if (iSels.length > 0) {

					int iOption = JOptionPane.showConfirmDialog(
							AlertControlDialog.this,
							Localization.getString(rb,
									"message.delete.pattern"), Localization
									.getString(rb, "dialog.title.confirm"),
							JOptionPane.YES_NO_OPTION);

					if (iOption == JOptionPane.YES_OPTION) {
						// Cancelling first drops a pending edit rather than letting it be written
						// back while rows are being removed.
						if (table.getCellEditor() != null)
							table.getCellEditor().cancelCellEditing();
						
						// Removing from the highest index down keeps lower indexes valid: with
						// rows 1 and 3 checked, row 3 goes first, whereas removing row 1 first
						// would shift the old row 3 to index 2.
						for (int i = iSels.length - 1; i >= 0; i--) {
							model.removeRow(Integer.parseInt(iSels[i] + ""));
							model.fireTableDataChanged();
						}

						int iLastRow = table.getRowCount() - 1;
						if (iLastRow >= 0)
							table.getSelectionModel().setSelectionInterval(
									iLastRow, iLastRow);

						// Delete stays enabled only while at least one row exists.
						if (model.getRowCount() < 1) {
							btnDel.setEnabled(false);
						} else
							btnDel.setEnabled(true);
					}
				} else {
					showMessage(Localization.getString(rb,
							"message.select.pattern.to.delete"));
				}
			}
		});
		btnDel.setText(Localization.getString(rb, "button.delete"));
		btnDel.setBounds(490, 218, 80, 22);
		pMain.add(btnDel);

		JPanel panel = new JPanel();
		panel.setLayout(null);
		panel.setBorder(new TitledBorder(null, Localization.getString(rb,
				"title.border.alert"), TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		panel.setBounds(15, 250, 558, 85);
		pMain.add(panel);

		checkDisplay.setBounds(35, 19, 219, 22);
		checkDisplay.setText(Localization.getString(rb,
				"check.box.display"));
		checkDisplay.setFocusable(false);
		panel.add(checkDisplay);

		checkEmail.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Register email is usable only while Send mail is checked.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					btnEmailAdd.setEnabled(true);
				} else
					btnEmailAdd.setEnabled(false);
			}
		});

		checkEmail.setText(Localization.getString(rb,
				"check.box.send.mail"));
		checkEmail.setFocusable(false);
		checkEmail.setBounds(35, 50, 259, 22);
		panel.add(checkEmail);

		// The checkbox starts unchecked and the listener fires only on changes, so the button's
		// first state is set here by hand.
		if (checkEmail.isSelected())
			btnEmailAdd.setEnabled(true);
		else
			btnEmailAdd.setEnabled(false);

		btnEmailAdd.setText(Localization.getString(rb,"button.register.user.email"));
		btnEmailAdd.setBounds(389, 48, 161, 22);
		panel.add(btnEmailAdd);

		btnEmailAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is kept on the daemon; inputCheck later requires daemon.emailHandler
				// to be set whenever email is checked.
				daemon.emailDlg = new EmailControlDialog(daemon);
			}
		});

		JPanel panel_1 = new JPanel();
		panel_1.setLayout(null);
		panel_1.setBorder(new TitledBorder(null, Localization.getString(rb,
				"title.border.add.pattern"),
				TitledBorder.DEFAULT_JUSTIFICATION,
				TitledBorder.DEFAULT_POSITION, null, null));
		panel_1.setBounds(16, 44, 554, 173);
		pMain.add(panel_1);

		JScrollPane scrollPattern = new JScrollPane();
		scrollPattern.setBounds(10, 25, 535, 136);
		panel_1.add(scrollPattern);

		String[] sHeaders = new String[] {
				Localization.getString(rb, "table.header.check"),
				Localization.getString(rb, "table.header.pattern.name"),
				Localization.getString(rb, "table.header.pattern"),
				Localization.getString(rb, "table.header.rule") };

		// The header order fixes the column indexes 0 to 3 that every other method uses.
		for (int i = 0; i < sHeaders.length; i++) {
			model.addColumn(sHeaders[i]);
		}

		table = new JTable(model);
		table.setRowHeight(19);
		table.setGridColor(new Color(211, 211, 211));

		TableColumn col = table.getColumnModel().getColumn(0);
		col.setCellEditor(new MyCheckBoxEditor(new JCheckBox()));
		col.setCellRenderer(new MyCheckBoxRenderer());
		col.setHeaderRenderer(new TableHeaderRenderer());

		col = table.getColumnModel().getColumn(1);
		col.setCellEditor(new MyCellEditor(new JTextField())); 
		col.setCellRenderer(new MyCellRenderer());
		col.setHeaderRenderer(new TableHeaderRenderer());

		col = table.getColumnModel().getColumn(2);
		col.setCellEditor(new MyCellEditor(new JTextField()));
		col.setCellRenderer(new MyCellRenderer());
		col.setHeaderRenderer(new TableHeaderRenderer());

		col = table.getColumnModel().getColumn(3);
		col.setCellEditor(new MyComboBoxEditor(sTerm));
		col.setCellRenderer(new MyComboBoxRenderer(sTerm));
		col.setHeaderRenderer(new TableHeaderRenderer());

		// Pressing Delete in the table runs the same path as the Delete button and then gives
		// focus back to the table.
		DefaultDeleteKeyListener tableFiledeleteKeyListener = new DefaultDeleteKeyListener();
		tableFiledeleteKeyListener.addDeleteKeyListener(new IDeleteKeyListener() {
			public boolean delete() {
				btnDel.doClick();
				table.requestFocus();
				return false;
			}
		});
		table.addKeyListener(tableFiledeleteKeyListener);

		JTableHeader header = table.getTableHeader();		
		header.setReorderingAllowed(false);
		// Widths are indexed by column; the loop below starts at 1, so entry 0 is not applied and
		// column 0 keeps its default width.
		int[] iWidths = new int[] { 70, 100, 320, 120 };
		TableColumnModel tmodel = table.getColumnModel();

		// With four columns, columns 1 and 2 get a UserDefaultCellEditor, replacing the
		// MyCellEditor set above, and column 3 keeps its combo editor; every column from 1 on
		// receives its width.
		for (int i = 1; i < table.getColumnCount(); i++) {

			if (i < table.getColumnCount()-1) {
				tmodel.getColumn(i).setCellEditor(new UserDefaultCellEditor());
			}

			tmodel.getColumn(i).setPreferredWidth(iWidths[i]);
		}
		
		// A white viewport makes the empty area below the rows match the table.
		scrollPattern.getViewport().setBackground(Color.WHITE);
		
		// scroll to the bottom once after a row has been added
		final JScrollBar verScrollBar = scrollPattern.getVerticalScrollBar();
		verScrollBar.addAdjustmentListener(new AdjustmentListener() {
			public void adjustmentValueChanged(AdjustmentEvent ae) {

				// One-shot: only the adjustment that follows an Add scrolls, so ordinary scrolling
				// is left alone.
				if (isAddExtends) {
					verScrollBar.setValue(verScrollBar.getMaximum());
					isAddExtends = false;
				}
			}
		});
		
		scrollPattern.setViewportView(table);

		JButton btnSave = new JButton();
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Saving happens only after inputCheck passes; the map is created the first time
				// any project is saved.
				if (inputCheck()) {
					AlertInfoHandler alertHandler = getAlertInfo();							

					if(daemon.mapAlertInfo == null)
						daemon.mapAlertInfo = new HashMap<String, AlertInfoHandler>();

					// Whether the project already had settings is read before put, since
					// afterwards containsKey would always be true; the flag goes to the server
					// call along with the calendar text with every hyphen removed.
					boolean isExisted = daemon.mapAlertInfo.containsKey(alertHandler.sProjectName);
					daemon.mapAlertInfo.put(alertHandler.sProjectName, alertHandler);

					daemon.monitorFrame.loadAlertHandler();

					daemon.clientThread.cTOsAlertInfoSave(alertHandler, isExisted, daemon.monitorFrame.pCalendar.toString().replaceAll("-", ""));
					showMessage(Localization.getString(rb, "message.successful.save"));
				}
			}
		});
		btnSave.setBounds(386, 354, 90, 22);
		pMain.add(btnSave);
		btnSave.setText(Localization.getString(rb, "button.save"));

		// The table is still empty here, so Delete starts disabled; loadAlertInfo below sets it
		// again.
		if (model.getRowCount() == 0)
			btnDel.setEnabled(false);
		else
			btnDel.setEnabled(true);
		
		JLabel laProject = new JLabel();
		laProject.setText(Localization.getString(rb, "label.project"));
		laProject.setBounds(21, 13, 102, 22);
		
		pMain.add(laProject);

		// Projects come from the keys of the daemon's log center project map, in that map's key
		// order.
		comboProject = new JComboBox(daemon.mapLogcenterProject.keySet().toArray());
		comboProject.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// A change fires DESELECTED for the old item and SELECTED for the new one; only
				// the new one is loaded, which replaces any unsaved rows when the daemon has an
				// alert map.
				if (e.getStateChange() == ItemEvent.SELECTED) {					
					loadAlertInfo(e.getItem().toString());
					sProjectName = e.getItem().toString();
				}
			}
		});		
		
		// Loads the combo's initially selected project, since setting up the list fires no
		// selection event.
		loadAlertInfo(comboProject.getSelectedItem().toString());
		sProjectName = comboProject.getSelectedItem().toString();
		comboProject.setBounds(125, 13, 225, 22);		
		pMain.add(comboProject);

		// Banner panel that paints the header image scaled to 595 by 54 pixels.
		JPanel pNorth = new JPanel() {
			public void paintComponent(Graphics g) {
				super.paintComponent(g);
				g.drawImage(ImagePath.getInstance().imgMonitorDlgNorth
						.getImage(), 0, 0, 595, 54, null);
			}
		};

		pNorth.setPreferredSize(new Dimension(0, 54));
		pNorth.setLayout(new BorderLayout());
		getContentPane().add(pNorth, BorderLayout.NORTH);

		GUICommon.componentCenter(this, 595, 500);
		// The dialog is modal, so this call blocks until the dialog is hidden.
		setVisible(true);
	}
	
	protected void close() {
		dispose();
		setVisible(false);
	}

	/**
	 * Builds a new handler from the current rows and checkboxes. Patterns go into a TreeMap keyed
	 * by name, so they are ordered by name, and a later row with the same name replaces an earlier
	 * one. A multi-term row whose text is a|b is stored as a|b| with the trailing pipe.
	 */
	protected AlertInfoHandler getAlertInfo() {
		AlertInfoHandler alertHandler = new AlertInfoHandler();
		alertHandler.sProjectName = sProjectName;
		Map<String, MonitorPatternHandler> mapPattern = new TreeMap<String, MonitorPatternHandler>();
		for (int i = 0; i < model.getRowCount(); i++) {
			MonitorPatternHandler patternHandler = new MonitorPatternHandler();
			// Column 0 holds a Boolean, so its string form is true or false and Boolean.valueOf
			// turns it back.
			patternHandler.isEnable = Boolean.valueOf((model.getValueAt(i, 0)).toString());
			patternHandler.sPatternName = model.getValueAt(i, 1).toString();
			patternHandler.sPatternData = model.getValueAt(i, 2).toString();
			patternHandler.iTermKind = model.getValueAt(i, 3).equals(sTerm[0]) ? 0: 1;
			if(patternHandler.iTermKind == 1)
				patternHandler.sPatternData = patternHandler.sPatternData +"|";

			mapPattern.put(patternHandler.sPatternName, patternHandler);
		}
		alertHandler.mapPattern = mapPattern;
		alertHandler.isDisplay = checkDisplay.isSelected();
		alertHandler.isEmail = checkEmail.isSelected();

		// The daemon's email handler is attached only when email is checked.
		if (alertHandler.isEmail)
			alertHandler.emailHandler = daemon.emailHandler;

		return alertHandler;
	}

	/**
	 * True when the loaded project had no stored settings; inputCheck then refuses to save an
	 * empty table, while a project that already had settings may be saved with no rows.
	 */
	boolean isFirstSave = false;
	public void loadAlertInfo(String project) {

		// Without an alert map the table, checkboxes and isFirstSave are all left as they were.
		if(daemon.mapAlertInfo == null)
			return ;

		// The loaded handler also becomes daemon.alertHandler, which the daemon shares with other
		// code.
		daemon.alertHandler = daemon.mapAlertInfo.get(project);
		
		// removeAll fires no event; fireTableDataChanged in both branches below tells the table
		// the rows changed.
		model.removeAll();
		
		if (daemon.alertHandler != null) {			
			Iterator iter = daemon.alertHandler.mapPattern.keySet().iterator();
			while (iter.hasNext()) {
				String pattern = iter.next().toString();
				MonitorPatternHandler patternHandler = daemon.alertHandler.mapPattern.get(pattern);
				
				// strip the trailing pipe that is appended on save for multi-term patterns, in the
				// row only: the daemon's stored handler keeps its data
				String sPatternData = patternHandler.sPatternData;
				// Only the final pipe is removed: a|b| becomes a|b, and a|b|| becomes a|b|.
				if(patternHandler.iTermKind == 1 && sPatternData.endsWith("|"))
					sPatternData = sPatternData.substring(0, sPatternData.lastIndexOf("|"));
				
				// sTerm[patternHandler.iTermKind] requires the stored kind to be 0 or 1.
				model.addRow(new Object[] {
						new Boolean(patternHandler.isEnable),
						patternHandler.sPatternName, 
						sPatternData,
						sTerm[patternHandler.iTermKind] });
				isFirstSave = false;
			}
			model.fireTableDataChanged();
			checkDisplay.setSelected(daemon.alertHandler.isDisplay);
			checkEmail.setSelected(daemon.alertHandler.isEmail);
		} else {
			isFirstSave = true;
			model.fireTableDataChanged();
			checkDisplay.setSelected(false);
			checkEmail.setSelected(false);
		}
		
		if (model.getRowCount() == 0)
			btnDel.setEnabled(false);
		else
			btnDel.setEnabled(true);
	}

	/**
	 * Removes every row from the bottom up, firing a change after each removal.
	 */
	public void removeTableData()
	{
		int iCount = table.getRowCount();

		for (int i = iCount - 1; i >= 0; i--) 
		{
			model.removeRow(i);
			model.fireTableDataChanged();
		}
	}

	/**
	 * Checks run in order: empty table for a project with no stored settings, email checked
	 * without a registered address, then each row for a blank name or pattern, and finally a Multi
	 * Term row with no pipe. The first failure shows a message and returns false. For example,
	 * error marked Multi Term is rejected, while error|timeout passes.
	 */
	protected boolean inputCheck() {
		if (isFirstSave && model.getRowCount() == 0) {
			showMessage(Localization.getString(rb, "message.not.existed.pattern.to.save"));
			return false;
		}

		if (checkEmail.isSelected() && daemon.emailHandler == null) {
			showMessage(Localization.getString(rb, "message.input.user.email"));
			return false;
		}

		for (int i = 0; i < model.getRowCount(); i++) {
			int j = 0;
			for (j = 1; j < 3; j++) {
				if (model.getValueAt(i, j) == null || model.getValueAt(i, j).toString().trim().equals("")) {
					if (j == 1) {
						showMessage(Localization.getString(rb, "message.input.pattern.name1") + " "+ (i + 1) + " "
											+ Localization.getString(rb, "message.input.pattern.name2"));
					} else {
						showMessage(Localization.getString(rb, "message.input.pattern1") + " " + (i + 1) + " "
											+ Localization.getString(rb, "message.input.pattern2"));
					}
					return false;
				}
			}
			
			if (model.getValueAt(i, 3).equals(sTerm[1])) {
				if(model.getValueAt(i, 2).toString().indexOf("|") == -1) {
					showMessage(Localization.getString(rb, "message.divide.according.to.pipe1") + sTerm[1] +
							Localization.getString(rb, "message.divide.according.to.pipe2"));
					return false;
				}
			}				
		}
		return true;
	}

	/**
	 * Every notice in this dialog is shown as a modal information box titled from the bundle.
	 */
	private void showMessage(String msg) {
		JOptionPane.showMessageDialog(this, msg,
				Localization.getString(rb, "dialog.title.info"),
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * One label instance paints every header cell; JTableHeader takes the header height from its
	 * preferred height of 24.
	 */
	class TableHeaderRenderer extends JLabel implements TableCellRenderer {

		public TableHeaderRenderer() {
			super();
			setHorizontalTextPosition(JLabel.LEFT);
			setHorizontalAlignment(JLabel.CENTER);
			this.setPreferredSize(new Dimension(1, 24));
			setBackground(new Color(231, 231, 231));
			setBorder(BorderFactory.createLineBorder(Color.gray));
			setOpaque(true);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus,
				int iRow, int iColumn) {

			// A null value returns the label still showing the text from its previous use.
			if (objValue == null)
				return this;

			setText((objValue == null) ? "" : objValue.toString());

			return this;
		}
	}

	/**
	 * Text editor for the pattern name and pattern columns; pattern name edits are checked against
	 * the other rows for duplicates.
	 */
	class UserDefaultCellEditor extends DefaultCellEditor {
		boolean isDefault;
		String sValue = "";
		
		public UserDefaultCellEditor() {
			super(new JTextField());
			editFiled = (JTextField) editorComponent;
		}

		public Component getTableCellEditorComponent(
													JTable table, 
													Object objValue, 
													boolean isSelected, 
													int row, 
													int iColumn) {

				JTextField myField = (JTextField) super.getTableCellEditorComponent(table, objValue, isSelected, row, iColumn);
				// Stored in the dialog's shared iRow, which stopCellEditing reads to skip the
				// edited row itself.
				iRow = row;

				myField.setText(objValue.toString());
				return myField;
		}

		/**
		 * Keeps the editor open, by returning false, when a pattern name is edited and another
		 * row's value in column 1 equals the trimmed text; an empty value is never compared.
		 */
		public boolean stopCellEditing() {
			
			sValue = delegate.getCellEditorValue().toString().trim();
						
			for (int i = 0; i < table.getRowCount(); i++) {
				// For example, typing foo with spaces around it in row 2 while row 0 holds foo
				// shows the message and keeps the editor open.
				if (table.getEditingColumn() == 1 && i != iRow && !sValue.equals("")) {
					if (table.getValueAt(i, 1).toString().trim().equals(sValue)) {
						showMessage(Localization.getString(rb, "message.already.existed.pattern.name"));
						return false;
					}
				}
			}
			// Only the trimmed copy is compared; super commits the untrimmed text to the model.
			return super.stopCellEditing();
		}
	}

	/**
	 * Text editor with a TextFiledPopup attached to its field; for columns 1 and 2 the loop in the
	 * constructor replaces it with UserDefaultCellEditor.
	 */
	class MyCellEditor extends DefaultCellEditor {

		public MyCellEditor(JTextField tfPopup) {
			super(tfPopup);
			new TextFiledPopup(tfPopup);
		}
	}

	/**
	 * Paints text cells with the table's selection or normal colours and no border, showing null
	 * as empty text.
	 */
	class MyCellRenderer extends DefaultTableCellRenderer {

		public MyCellRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
													Object objValue, 
													boolean isSelected,
													boolean hasFocus, 
													int iRow, 
													int iColumn) {
			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setText((objValue == null) ? "" : objValue.toString());

			setBorder(BorderFactory.createEmptyBorder());
			return this;
		}
	}
	
	/**
	 * One combo box instance paints every term cell by selecting the cell's value in it before
	 * painting.
	 */
	class MyComboBoxRenderer extends JComboBox implements TableCellRenderer {

		public MyComboBoxRenderer(Object[] objItems) {
			super(objItems);
		}

		public MyComboBoxRenderer(Vector vcItems) {
			super(vcItems);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus,
				int iRow, int iColumn) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setSelectedItem(objValue);
			setEnabled(true);

			setBorder(BorderFactory.createEmptyBorder());
			return this;
		}
	}

	/**
	 * Both constructors build the same borderless combo editor; they differ only in whether the
	 * items come from an array or a Vector.
	 */
	class MyComboBoxEditor extends DefaultCellEditor {

		public MyComboBoxEditor(String[] sItems) {
			super(new JComboBox(sItems));
			Object obj = getComponent();

			if (obj instanceof JComboBox) {
				JComboBox comboBox = (JComboBox) obj;
				comboBox.setBorder(BorderFactory.createEmptyBorder());
			}
		}

		public MyComboBoxEditor(Vector vcItem) {
			super(new JComboBox(vcItem));
			Object obj = getComponent();

			if (obj instanceof JComboBox) {
				JComboBox comboBox = (JComboBox) obj;
				comboBox.setBorder(BorderFactory.createEmptyBorder());
			}
		}
	}

	/**
	 * Every cell is editable, and each column reports String, so each column's editor and renderer
	 * are set explicitly in the constructor, while column 0 still stores Boolean objects.
	 */
	class UserTableModel extends DefaultTableModel {

		public UserTableModel() {
			super();
		}

		public boolean isCellEditable(int iRow, int iColumn) {
			return true;
		}

		public Class getColumnClass(int col) {
			return String.class;
		}

		/**
		 * Clears the rows without firing any event, so callers must fire a table change
		 * afterwards.
		 */
		public void removeAll() {
			dataVector.removeAllElements();
		}
	}
	
	/**
	 * Checkbox editor with the box centred in the cell; the committed value is the Boolean state
	 * of the checkbox.
	 */
	private class MyCheckBoxEditor extends DefaultCellEditor {
		public MyCheckBoxEditor(JCheckBox check) {
			super(check);
			check.setHorizontalAlignment(JCheckBox.CENTER);
			check.setVerticalAlignment(JCheckBox.CENTER);			
		}

		public Component getTableCellEditorComponent(JTable table, Object obj,
				boolean isSelected, int iRow, int iColumn) {

			return (JCheckBox) super.getTableCellEditorComponent(table, obj, isSelected, iRow, iColumn);
		}		
	}
	
	class MyCheckBoxRenderer extends JCheckBox implements TableCellRenderer {

		public MyCheckBoxRenderer() {
			super();
		}

		public Component getTableCellRendererComponent(JTable table,
				Object objValue, boolean isSelected, boolean hasFocus,
				int iRow, int iColumn) {

			if (isSelected) {
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			setBorder(BorderFactory.createEmptyBorder());
			
			setHorizontalAlignment(JCheckBox.CENTER);
			// Checked when the value's string form is true in any letter case, so a Boolean true
			// shows checked and null shows unchecked.
			setSelected(Boolean.parseBoolean(objValue+""));

			return this;
		}
	}
}
