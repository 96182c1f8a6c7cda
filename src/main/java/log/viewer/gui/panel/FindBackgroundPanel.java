/*
 * A search bar over the table view keyed "one". It has a column chooser, where index 0 is "All
 * Columns" and later entries are the project's columns, and an auto-complete search box. It also
 * has a current-page button that runs a find on that view, and a next/previous-page button that
 * pages the main frame in the chosen direction. setEnbleButton recomputes both buttons' enabled
 * state and the paging button's label from the search text, the direction radio and whether the
 * frame's first/last menu items are enabled. It runs after radio clicks, key releases and
 * programmatic text changes. Enter in the search box clicks the current-page button.
 */
package log.viewer.gui.panel;

import com.talnomex.localization.Localization;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import log.viewer.common.AutoFillHandler;
import log.viewer.common.CommonData;
import log.viewer.gui.LogManagerFrame;
import log.viewer.gui.component.AutoCompleteComboBox;
import log.viewer.gui.table.TableUserDefine;

public class FindBackgroundPanel extends JPanel implements AutoFillHandler{
	private ResourceBundle rb;
	public AutoCompleteComboBox comboSearch; 
	private JRadioButton rbForward = new JRadioButton();
	private JRadioButton rbBackward = new JRadioButton();
	private JButton btnNext = new JButton();
	private JButton btnCurrent = new JButton();
	private DefaultComboBoxModel comboModel = new DefaultComboBoxModel();
	private JComboBox comboColumns = new JComboBox(comboModel);
	private LogManagerFrame main;
	private JLabel laDirection = new JLabel();
	/**
	 * Stays -1 until a find runs, then holds the combo index minus one, so the "All Columns" entry
	 * also yields -1.
	 */
	public int iFindColumn = -1;	
		
	public FindBackgroundPanel(LogManagerFrame main) {		
		// The language code from CommonData picks which localized bundle supplies every label and
		// message in this panel.
		Locale locale = new Locale(CommonData.getIntance().sLanguage);
		rb = ResourceBundle.getBundle("com/talnomex/localization/res/logquest/FindBackgroundPanel", locale);
		// Layout failures are printed, not rethrown, so the panel can exist with only part of its
		// components added.
		try {
			this.main= main;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	private void jbInit() throws Exception {		
		this.setLayout(null);
		// This panel is passed in as the AutoFillHandler, so the box's key events come back
		// through pressedKeyEvent and releasedKeyEvent.
		comboSearch = new AutoCompleteComboBox(this, 1);
		comboSearch.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboSearch.setBounds(new Rectangle(155, 2, 181, 24));
		ButtonGroup group = new ButtonGroup();
		laDirection.setText(Localization.getString(rb, "label.direction") + " :");
		laDirection.setBounds(new Rectangle(600, 4, 60, 22));
		// The radios start just right of the measured label text. For a 50-pixel label iNextX is
		// 655, so Backward sits at x=655 and Forward at x=760.
		FontMetrics fm = laDirection.getFontMetrics(laDirection.getFont());
		int iStrWidth = fm.stringWidth(laDirection.getText());
		int iNextX = 605 + iStrWidth;
		rbForward.setOpaque(false);
		rbForward.setFocusable(false);
		rbForward.setText(Localization.getString(rb, "radio.button.forward"));
		rbForward.setBounds(new Rectangle(iNextX+105, 3, 92, 22));
		// Forward is the default direction, so the paging button first reads as "next page".
		rbForward.setSelected(true);
		rbForward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setEnbleButton();
			}
		});
		rbBackward.setBounds(new Rectangle(iNextX, 3, 100, 22));
		rbBackward.setFocusable(false);
		rbBackward.setOpaque(false);
		rbBackward.setText(Localization.getString(rb, "radio.button.backward"));
		rbBackward.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				setEnbleButton();
			}
		});
		group.add(rbForward);
		group.add(rbBackward);
		btnNext.setBounds(new Rectangle(461, 2, 125, 24));
		btnNext.setText(Localization.getString(rb, "button.next.page"));
		btnNext.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				if (comboColumns.getSelectedIndex() < 0) {
					JOptionPane.showMessageDialog(FindBackgroundPanel.this, Localization.getString(rb, "message.select.a.column"), Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
					return;
				}
				
				String sKey = null;
				int iLineBuffer = 0;
				
				// The page size comes from the sub toolbar's buffer combo, so that combo's
				// selected item must be an integer string or parseInt throws.
				sKey = "one";
				iLineBuffer = Integer.parseInt(main.getSubToolbar().comboBuffer.getSelectedItem().toString());			
				
				// Only the direction radio decides between nextPage and prevPage. Both calls get
				// the same key, buffer and flag arguments.
				if (rbForward.isSelected())
					main.nextPage(sKey, iLineBuffer, true, false);
				else 
					main.prevPage(sKey, iLineBuffer, true, false);
				
			}
		});
		btnCurrent.setText(Localization.getString(rb, "button.current.page"));
		btnCurrent.setBounds(new Rectangle(337, 2, 123, 24));
		btnCurrent.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				currentFind();	
			}
		});
		comboColumns.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));
		comboColumns.setBounds(new Rectangle(3, 2, 147, 24));
		comboColumns.setFocusable(false);
		// reLoad runs before the components are added. Without a project it returns at once,
		// leaving the column combo empty, and any find is then refused by the no-column check.
		reLoad();
		this.add(rbForward, null);
		this.add(comboColumns, null);
		this.add(comboSearch, null);
		this.add(btnCurrent, null);
		this.add(btnNext, null);
		this.add(laDirection, null);
		this.add(rbBackward, null);
		// Sets the initial state: with an empty search box both buttons start disabled.
		setEnbleButton();
	}
	
	/**
	 * Unlike find, this records the search text in the box's history and fetches the view before
	 * checking for a selected column. Selecting combo index 0 sends column -1, and index 3 sends
	 * column 2.
	 */
	public void currentFind() {
		
		String sKey = "one";
		TableUserDefine userView = (TableUserDefine) main.getSelectTableView(sKey);
		comboSearch.addItem();
		if (comboColumns.getSelectedIndex() < 0) {
			JOptionPane.showMessageDialog(this, Localization.getString(rb, "message.select.a.column"), Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
			return;			
		}		
		iFindColumn = comboColumns.getSelectedIndex() -1 ;
		System.out.println("[currentFind()][iFindColumn] iFindColumn : "  + iFindColumn);
		// Passes the column index, the entry's display name (RecordColumn.toString) and the
		// trimmed search text.
		userView.find(iFindColumn,
				comboColumns.getSelectedItem().toString(), 
				comboSearch.getSelectedItem().toString().trim()
				);
	}

	/**
	 * Rebuilds the column list while keeping the previous selection index. If that index no longer
	 * fits, for example index 5 when the new project has only three columns (four entries),
	 * setSelectedIndex throws and the first entry is chosen instead.
	 */
	public void reLoad() {
		if (main.projectInfo == null)
			return;
		int iSelect = comboColumns.getSelectedIndex();
		System.out.println("[reLoad()] iSelect : " + iSelect);
		comboModel.removeAllElements();
		Vector<String> vcColumns = main.getNewColumnName(main.projectInfo); 
		// Entry numbers match combo positions: "All Columns" is 0 and the project's column i is
		// i+1.
		RecordColumn rcdColumn = new RecordColumn(0, "All Columns");
		comboModel.addElement(rcdColumn);
		for(int i=0; i<vcColumns.size(); i++) {
			rcdColumn = new RecordColumn(i+1, vcColumns.get(i));
			comboModel.addElement(rcdColumn);
		}
		try {
			comboColumns.setSelectedIndex(iSelect);
		} catch(IllegalArgumentException ex) {
			comboColumns.setSelectedIndex(0);
		}
	}

	/**
	 * Copies the table's selected cells into the search box and selects the entry for the first
	 * selected column. Every cell is followed by a space, nulls become empty, and the result is
	 * trimmed, so {{"a",null},{"b"}} gives "a  b". Any exception here is caught and only logged.
	 */
	public void setSelectData() {
		
		String[][] sTexts = null;
		sTexts = main.getSelectedTableCell("one");	
		int[] iCols = main.getSelectedTableCol("one");
		
		if (sTexts != null) {
			try { 
				StringBuffer sbData = new StringBuffer();
				for(int i=0; i<sTexts.length; i++) {
					for(int j=0; j<sTexts[i].length; j++) {
						sbData.append(sTexts[i][j] != null ? sTexts[i][j] : "").append(" ");
					}
				}
				comboSearch.setItem(sbData.toString().trim());
				// The +1 skips the "All Columns" entry at index 0.
				comboColumns.setSelectedIndex(iCols[0] + 1);
				setEnbleButton();
			} catch (Exception e) {
				System.out.println("[FindBackgroundPanel][setSelectData()] Exception e");
			}
		}
	}

	public void find() {
		
		// Like currentFind, the search is refused while no column is selected.
		if (comboColumns.getSelectedIndex() < 0) {
			JOptionPane.showMessageDialog(this, Localization.getString(rb, "message.select.a.column"), Localization.getString(rb, "dialog.title.info"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		// Index 0 ("All Columns") becomes -1 here.
		iFindColumn = comboColumns.getSelectedIndex()-1;
		System.err.println("iFindColumn : " + iFindColumn);
		String sKey = "one";
		
		TableUserDefine userView = (TableUserDefine) main.getSelectTableView(sKey);
		comboSearch.addItem();
		userView.find(iFindColumn,
				comboColumns.getSelectedItem().toString(), 
				comboSearch.getSelectedItem().toString().trim()
				);
	}

	/**
	 * A null or blank word disables both buttons directly, so in that case the paging button's
	 * label is not refreshed.
	 */
	public void setFindWord(String sData) {
		comboSearch.setItem(sData);
		if (sData == null || sData.trim().equals("")) {
			btnCurrent.setEnabled(false);
			btnNext.setEnabled(false);
		}else {
			setEnbleButton();
		}
	}
	
	public void setSelectedColumn(int iIndex) {
		// iIndex must lie within the combo's entries, otherwise JComboBox throws
		// IllegalArgumentException.
		comboColumns.setSelectedIndex(iIndex);
	}
	
	@Override
	public void setEnbleButton() {
		if (!comboSearch.getText().equals("")) {
			btnCurrent.setEnabled(true);
			if (!main.getFirstMenuItem().isEnabled() && !main.getLastMenuItem().isEnabled()) {
				btnNext.setEnabled(false);
			}else if (!main.getLastMenuItem().isEnabled() && rbForward.isSelected()) {
				btnNext.setEnabled(false);
			}else if (!main.getFirstMenuItem().isEnabled() && rbBackward.isSelected()) {
				btnNext.setEnabled(false);
			}else {
				btnNext.setEnabled(true);
			}
		}else {
			btnCurrent.setEnabled(false);
			btnNext.setEnabled(false);
		}
		
		if (rbForward.isSelected()) 
			btnNext.setText(Localization.getString(rb, "button.next.page"));
		else
			btnNext.setText(Localization.getString(rb, "button.previous.page"));
			
	}

	public void run() {
		// doClick fires the listener, and so currentFind, only while btnCurrent is enabled.
		btnCurrent.doClick();
	}
	
	public int getCheckType() {
		return -1; 
	}
	
	
	@Override
	public void showMessage(String sMessage) {
		main.showMessage(sMessage);
	}
	
	/**
	 * One combo entry; toString supplies both the shown text and the column name passed to find.
	 */
	class RecordColumn {
		public String sColumnName;
		public int iColumnNo;
		RecordColumn(int iColumnNo, String sColumnName) {
			this.iColumnNo = iColumnNo;
			this.sColumnName = sColumnName;
		}
		public String toString() {
			return sColumnName;
		}
	}
	
	public void currentButtonFocus() {
		btnCurrent.requestFocusInWindow();
	}

	@Override
	public void pressedKeyEvent(KeyEvent e) {
		// Enter triggers a search only when the box holds text.
		if(!comboSearch.getText().equals("")) {
			if ( e.getKeyCode() == KeyEvent.VK_ENTER )
				this.run();
		}
	}

	@Override
	public void releasedKeyEvent(KeyEvent e) {
		// Runs after every key release, so typing the first character enables the buttons and
		// deleting the last one disables them.
		setEnbleButton();
		
	}
}
